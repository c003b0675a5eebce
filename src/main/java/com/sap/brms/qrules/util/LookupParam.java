/*
 * Holds one lookup parameter: a required name and return type plus an optional default value. Name
 * and return type are checked as non-blank both on construction and when set later, while the
 * default may stay null. Equality compares name and return type only.
 */
package com.sap.brms.qrules.util;

import java.io.Serializable;

/**
 * Holds information about a lookup call
 *
 */
public class LookupParam implements Cloneable, Serializable {

    private String name;

    private String returnType;

    private String defaultValue;

    /**
     * Both arguments go through the setters, so a null or blank name or return type throws
     * IllegalArgumentException before the object is usable.
     */
    public LookupParam(String paramName, String returnType) {
        setName(paramName);
        setReturnType(returnType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trimming first means whitespace-only input such as "  " is rejected as well.
        if (name == null || name.trim().equals("")) {
            throw new IllegalArgumentException("Name can not be null or an empty string.");
        }
        this.name = name;
    }
    
    public String getReturnType() {
        return returnType;
    }
    
    public void setReturnType(String returnType) {
        if (returnType == null || returnType.trim().equals("")) {
            throw new IllegalArgumentException(" The return type can not be null or an empty string.");
        }
        this.returnType = returnType;
    }
    
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String toString() {
        // With no default set, a parameter named rate prints as "rate=?"; with default "5" it
        // prints "rate=5".
        if (defaultValue == null) {
            return name + "=?";
        }
       
        return name + "=" + defaultValue; 
    }

    public boolean equals(Object obj) {
        if (obj instanceof LookupParam) {
            LookupParam param = (LookupParam) obj;
            // The default value is ignored, so two params that differ only in their default are
            // equal.
            if (name.equals(param.name) && returnType.equals(param.returnType)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Return a clone of this object.
     * @return the cloned object.
     * @exception CloneNotSupportedException in case clone is not supported.
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; the clone shares this object's String fields.
        return super.clone();
    }
    
}
