package com.sap.brms.rom.edit;

/**
 * This class represents a rule action which invokes a user implemented method, 
 * which is independent of the class user wants to add as the rule action. 
 * 
 */
public interface ExecuteTAEntry extends TaskActionEntry {
    
    /**
     * Sets the <code>Execute</code> method alias to the provided value.
     * 
     * @param alias Alias of the method to be used for execution
     * @throws RuleEditorException
     */
    void setExecuteMethodAlias(String alias) 
        throws RuleEditorException;
    
    /**
     * Gets the user implemented method alias.
     * 
     * @return The execute method implemented by the user
     */
    String getExecuteMethodAlias();
    
    /**
     * It gets all the arguments entered by the user in the Execute Method maps 
     * and returns them in an array. It returns an empty array even if 
     * the arguments are not provided for self defined execute method
     * but the method is valid.
     * 
     * @return The array of the argument entries
     */
    ArgumentEntry[] getArgumentsOfExecuteMethod();
    
    /**
     * Gets the alias details of the execute method.
     * 
     * @return Alias details of the execute method
     */
    IAliasHolder getAliasDetails();
    
    /**
     * Gets the alias choices for the execute method map.
     * 
     * @param returnAll If all technical alias should be returned
     * @return The array of all the choices of execute method alias
     */
    IAliasHolder[] getAliasChoicesForExecute(boolean returnAll);

    /**
     * Adds a new argument at the end of the argument list.
     * 
     * @return The newly added argument
     * @throws RuleEditorException
     */
    ArgumentEntry addNewVarArgument() 
        throws RuleEditorException;
    
    /**
     * Deletes the argument provided as <tt>argument</tt>.
     * 
     * @param argument Argument to be deleted
     * @throws RuleEditorException
     */
    void deleteVarArgument(ArgumentEntry argument) 
        throws RuleEditorException;
}
