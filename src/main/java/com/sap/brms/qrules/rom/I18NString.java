package com.sap.brms.qrules.rom;

import java.io.Serializable;

/**
 * The class is used to represent Internationalizable (I18N) values of
 * attributes. A attribute that should later on support localization has
 * both the I18N value and the default value.
 */
public class  I18NString implements Cloneable , Serializable {
        
    private String luid;
    private String value;

    /**
     * Instantiate a new I18NString on both values as <code>null</code>.
     */
    public I18NString() {
        // Both values start null, and toString then returns "".
        this(null, null);
    }

    /**
     * Instantiate a new I18NString on the given values.
     * 
     * @param value should have a non <code>null</code> value.
     * @param luid May be <code>null</code>
     */
    public I18NString (String value, String luid) {
        this.value = value;
        this.luid = luid;
    }

    /**
     * Create a new I18NString on this existing one.
     * 
     * @return a new independent I18NString instance.
     * 
     * @throws CloneNotSupportedException (shouln't be thrown)
     */
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy suffices because both fields are Strings, which are immutable.
        I18NString retVal = (I18NString) super.clone();
        return retVal;
    }

    /**
     * Gets the localized unique ID.
     * 
     * @return  the luid, may be <code>null</code>
     */
    public String getLuid() {
        return this.luid;
    }

    /**
     * Gets the value of this I18NString.
     * 
     * @return the value, may be <code>null</code>
     */
    public String getValue () {
        return this.value;
    }
    
    /**
     * Sets the localized unique ID (Lc::Luid).
     * 
     * @param luid The new Luid value.
     */
    public void setLuid (String luid) {
          this.luid = luid;
    }
    
    /**
     * Sets the value of this attribute.
     * 
     * @param value the new value.
     */
    public void setValue (String value) {
        this.value = value;
    }

    /**
     * Returns the value of this instance if it has one, else
     * it returns the empty string "".
     * 
     * @return never <code>null</code>
     */    
    public String toString () {
    	// Never returns null, so a missing value concatenates as "" rather than "null". For
    	// example, new I18NString(null, "x") prints as an empty string.
    	if (this.value != null) {
    		return this.value;    	
    	}
    	else {
    		return "";
    	}
    }

}
