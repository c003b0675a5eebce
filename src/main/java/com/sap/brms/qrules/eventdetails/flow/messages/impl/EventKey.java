/*
 * Keys the event map. Each key carries an identifier, a type bit pattern, a sequence index and a
 * Properties set. Ordering uses the index only. Entity matching uses the identifier and the type,
 * and filtering combines a type mask test with a property comparison.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class EventKey implements Comparable, Serializable {

    private int type;
    private int index;
    private String identifier;
    private Properties props;
    
    /**
     * @param identifier
     * @param type
     * @param index
     */
    public EventKey(String identifier, int type, int index) {
        this.identifier = identifier;
        this.type = type;
        this.index = index;
        this.props = new Properties();
    }
    
    public boolean isTypeOf(int compareType) {
        // True when every bit of this key's type is also in the mask; a type of 0 matches any
        // mask.
        return ((type & compareType) == type);
    }
        
    public boolean representsSameEntity(EventKey other) {
        if (null != other) {
            String identity = other.getIdentifier();
            if (null != identity) {
                // Index and properties play no part in this comparison.
                return identity.equals(identifier) && (type==other.type);
            } else {
                return ( (null == identifier) && (type==other.type) );
            }
        }
        return false;   
    }
    
    public boolean representsSameEntity(EventKey other, Properties properties) {
        if (null != other) {
            String identity = other.getIdentifier();
            if (null != identity) {
                // A null properties argument skips the property check.
                return identity.equals(identifier) && (type==other.type) 
                      && ((null == properties)? true: compareProperties(properties));
            } else {
                return ( (null == identifier) && (type==other.type)
                        && ((null == properties)? true: compareProperties(properties)) );
            }
        }
        return false;   
    }
    
    public String getIdentifier() {
        return identifier;
    }
    
    public void setProperty(Properties props) {
        // Stores the reference itself, which may be null; compareProperties then rejects any
        // non-null request.
        this.props = props;
    }
    
    public void setProperty(String key, String value) {
        if (null == key) {
            throw new IllegalArgumentException("Key can not be null");
        }
        props.setProperty(key, value);
    }
    
    public String getProperty(String key){       
        return props.getProperty(key);
    }
    
    public Properties getProperties() {
        return props;
    }
    
    /* @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object compareTo) {
        if (compareTo instanceof EventKey) {
            EventKey comp = (EventKey)compareTo;
            int compIndex = comp.index;
            // Ordering follows the sign of the index difference; equal indexes compare as equal,
            // and a TreeMap then treats the two keys as one.
            return (index - compIndex);
        } else if (null == compareTo) {
            throw new IllegalArgumentException("Null can not be compared.");
        } else {
            throw new ClassCastException("Passed entity is of type: "
                    + compareTo.getClass().getName()
                    + ". It must be of type EventType.");
        }
    }

    
    public boolean compareProperties(Properties properties) {
        boolean ret = true;
        
        if (null != props) {
            if (null != properties) {
                Enumeration enumeration = properties.propertyNames();
                // The loop stops at the first mismatch; requested properties whose value is null
                // are ignored.
                while (ret && enumeration.hasMoreElements()) {
                    String key = (String)enumeration.nextElement();
                    String value = properties.getProperty(key);
                    if (null != value) {
                        // A missing own value reads as null, which never equals the requested
                        // value; for example, asking for isDefaultPath=false on a key without that
                        // property returns false.
                        ret = value.equals(props.getProperty(key));
                    }
                } 
            } else {
                //DO Nothing
            }
        } else { 
            if (null != properties) {
                ret = false;
            }
        }
        return ret;
    }
}
