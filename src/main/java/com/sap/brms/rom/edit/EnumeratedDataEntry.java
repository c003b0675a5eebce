package com.sap.brms.rom.edit;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.BaseAlias;

import java.io.Serializable;

/**
 * This represents an enumerated data entry which can either be a static 
 * value or a dynamic value.
 */
public interface EnumeratedDataEntry extends 
        RuleEditorAPIBaseInterface, Serializable {
    /**
     * Gets the alias of the static datum.
     * 
     * @return Base alias. If this is a static datum, the based alias 
     *      is an alias special, otherwise it is a default alias
     */
    BaseAlias getAlias();
    
    /**
     * Gets the value of the enumerated datum as a string.
     * 
     * @return The value of the enumerated datum as a string
     */
    String getValue();
    
    /**
     * Sets the static value to this enumerated entry.
     * 
     * @param staticValue Static string to be set to this enumerated entry
     */
    void setStaticValue(String staticValue);
    
    /**
     * Sets the dynamic value to this enumerated entry.
     * 
     * @param qrulesAlias Qrules alias of this entry
     */
    void setDynamicValue(Alias qrulesAlias);
    
    /**
     * Checks if this enumerated data is a static alias.
     * 
     * @return True if this enumerated data is an static alias
     */
    boolean isStatic();
    
    /**
     * Saves all the changes.
     * 
     * @throws RuleEditorException
     */
    void save() throws RuleEditorException;
    
    /**
     * Abandons the changes since the last save.
     */
    void abandonChanges();
}
