package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * All implementating classes inherit from this interface to support the rule-actions functionality
 */

public interface TaskActionEntry    extends RuleEditorAPIBaseInterface, Serializable
{
    /**
     * Values returned by getType(). They are plain int codes running from 0 to 11 with no gaps, so
     * the numbers themselves are the contract; renumbering breaks any caller that stores or
     * compares the raw value.
     */
    int TYPE_APPLY_RULE      = 0;
    int TYPE_APPLY_RULESET   = 1;
    int TYPE_EXECUTE         = 2;
    int TYPE_ASSIGN          = 3;
    int TYPE_ASSERT          = 4;
    int TYPE_RETRACT         = 5;
    int TYPE_EVAL_CONDITION  = 6;
    int TYPE_FOREACH         = 7;
    int TYPE_WHILE           = 8;
    int TYPE_EVAL_TABLE      = 9;
    int TYPE_LOOP_BREAK      = 10;
    int TYPE_LOOP_CONTINUE   = 11;
    
    /**
     * Returns the type of this TaskAction
     * @return The type of this TaskAction
     */
    int getType();
    
    /**
     * Returns the alias-string of this TaskAction
     * @return the alias-string of this TaskAction
     */
    public String getAliasString();
    
    /**
     * Saves the value back to this entry
     * @throws RuleEditorException on generic errors
     */
     void save() throws RuleEditorException;
    
    
    /**
     * confirms that components of this  class will not be required to be saved in the db as its changes
     * will be disregarded
     * @throws RuleEditorException on generic errors
     * */
     void abandonChanges() throws RuleEditorException;
}
