package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * This class represents a piece of <code>Expression</code> which can
 * act as an identifier, static value, cors value or a parameterized value.
 */
public interface ExpressionEntry extends RuleEditorAPIBaseInterface, 
    Serializable {
    /** Open bracket operator. */
    String OPEN_BRACKET = "(";
    
    /** Close bracket operator. */
    String CLOSE_BRACKET = ")";
    
    /**
     * Gets the entry of the <code>Expression</code>. It can
     * be built concatenating the alias string, alias details and 
     * operator.
     * 
     * @return The string representation of the <code>Expression</code>.
     */
    String getEntry();
    
    /**
     * Gets the elias string containing the initial portion of the definition. 
     * An empty string is returned if an appropriate alias string can not be 
     * returned.
     * 
     * @return The alias string containing the initial portion of the 
     *      definition
     */
    String getAliasString();

    /**
     * Gets whether it is a static value or not.
     * 
     * @return True for static value. False for dynamic
     */
    boolean isStatic();

    /**
     * Gets the choices for drop down list containing all the possible 
     * operators.
     * 
     * @return The operators to be displayed in the drop down list.
     */
    String[] getChoicesForOperator();

    /**
     * Gets the operator.
     * 
     * @return The operator based on the index value
     */
    String getOperator();

    /**
     * Gets the number of open brackets.
     * 
     * @return The number of open brackets
     */
    int getCountOfOpenBrackets();

    /**
     * Gets the number of closed brackets.
     * 
     * @return The number of closed brackets
     */
    int getCountOfCloseBrackets();

    /**
     * Sets the operator. Sets the operator to the <code>Expression</code>
     * based on the index provided.
     * 
     * @param operator The text to be displayed in the drop down
     * @throws RuleEditorException
     */
    void setOperator(String operator) 
        throws RuleEditorException;
    
    /**
     * Sets the open bracket count.
     * 
     * @param openBracketCount Number of opened brackets
     */
    void setOpenBrackets(int openBracketCount);

    /**
     * Sets the close bracket count.
     * 
     * @param closeBracketCount Number of closed brackets
     */
    void setCloseBrackets(int closeBracketCount);
    
    /**
     * Checks if this expression entry is a bracket operator.
     * 
     * @return True if this expression is a bracket operator 
     *      such as ( or )
     */
    boolean isBracketOperator();
    
    /**
     * Checks whether this expression entry can take a static value. This is
     * true when it is an equality expression having an assignable definition
     * or a decision table alias on its LHS.
     * 
     * @return True if this expression entry can take a static value
     *   for its RHS
     */
    boolean canTakeAStaticValue();
    
    /**
     * Checks whether this term can be a relative date.
     * 
     * @return True if a relative date can be used as RHS
     */
    boolean canTakeRelativeDateValue();
    
    /**
     * Checks whether this term can be an absolute date.
     * 
     * @return True if an absolute date can be used as RHS
     */
    boolean canTakeAbsoluteDateValue();
    
    /**
     * Determines whether a date can be taken as the RHS of this expression.
     * 
     * @return True if this expression can take a date value
     */
    boolean canBeTreatedAsDate();
    
    /**
     * Determines whether a boolean value or exression can be used as in a 
     * given expression entry.
     *   
     * @return True if this expression entry's RHS can just have a boolean value
     *      or boolean value containing expressions
     */
    boolean canBeTreatedAsBoolean();

    /**
     * Checks whether this boolean expression can take a dynamic value. This is
     * true when it is an equality expression having an assignable definition
     * or a decision table alias on its LHS.
     *   
     * @return True if this expression can take a dynamic value as the 
     *      right hand side term. Otherwise we just have a static 
     *      expression entry which has diverse values.
     */
    boolean canTakeDynamicValue();
  
    /**
     * Gets the values of choices for dynamic value which can be added to the
     * <code>RHSValue</code> drop-down.
     * 
     * @return Array of strings that conatin entries to be displayed
     * in the drop-down
     * @throws RuleEditorException
     */
    String[] getChoicesForDynamicValue() 
        throws RuleEditorException;

    /**
     * Gets the array of arguments in case the part is a method alias.
     * 
     * @return The array of arguments of the parameter.
     * @throws RuleEditorException
     */
    ArgumentEntry[] getArguments() 
        throws RuleEditorException;
    
    /**
     * Sets static value to this <code>Expression</code>. Please look at the 
     * description of 
     * {@link com.sap.brms.rom.edit.ExpressionEntry#setDynamicValue(String) 
     * setDynamicValue(String value)} to know the disadvantages of using this 
     * API and its benefits.
     * 
     * @param value The static value to be set as RHS value
     * @throws RuleEditorException
     */
    void setStaticValue(String value) 
        throws RuleEditorException;

    /**
     * Sets a dynamic value to this <code>Expression</code>.
     * 
     * @param value The dynamic value to be set as RHS value.
     *      The user should ensure that the string belongs to
     *      the array returned by {@link #getChoicesForDynamicValue
     *      getChoicesForDynamicValue()}. In addition to this 
     *      the strings inputted for method can be appended to the 
     *      name representing the alias and contain extra information. 
     * @throws RuleEditorException
     */
    void setDynamicValue(String value) 
        throws RuleEditorException;

    /**
     * Sets the method alias object as the dynamic value.
     * 
     * @param alias An {@link IAliasHolder}
     * @throws RuleEditorException
     */
    void setDynamicValue(IAliasHolder alias)
        throws RuleEditorException;

    /**
     * Saves the expression. The changed value will have to be retrieved
     * using {@link #getEntry() getEntry()}.
     * 
     * @throws RuleEditorException
     */
    void save() throws RuleEditorException;

    /**
     * Abandons the expression. The expression becomes invalid.
     * 
     * @throws RuleEditorException
     */
    void abandonChanges() throws RuleEditorException;
    
    /**
     * Gets the choices for dynamic value which can be used to build the 
     * <code>RHSValue</code> drop-down.
     * 
     * @param returnAll Whether all the choices for this 
     *      <code>ExpressionEntry</code> entry should be displayed in the 
     *      choices drop-down
     * @return The string array of choices for the RHS drop-down
     * @throws RuleEditorException
     */
    String[] getChoicesForDynamicValue(boolean returnAll) 
        throws RuleEditorException;
  
    /**
     * Gets the alias choices for dynamic value which can be added to the 
     * <code>RHSValue</code> drop down.
     * 
     * @param returnAll Whether all the choices for this 
     *      <code>ExpressionEntry</code> entry should be displayed in the 
     *      choices drop down.
     * @return The array of {@link IAliasHolder} representing entries 
     *      in the RHS drop down.
     * @throws RuleEditorException
     */
    IAliasHolder[] getAliasChoicesForDynamicValue(boolean returnAll) 
        throws RuleEditorException;

    /**
     * Gets the string representation of the type of the expression entry.
     * 
     * @return The type of this expression entry
     */
    String getTypeOfExpressionEntry();
    
    /**
     * Gets the alias object of the <code>ExpressionEntry</code> if the RHS or 
     * LHS value is any object specified by an {@link IAliasHolder} object.
     * 
     * @return It returns the alias object representing a method added on 
     *      the right hand side or left hand side of the expression.
     */
    IAliasHolder getAliasDetails();

    /**
     * Adds a new argument at the end of list of arguments.
     * 
     * @return The newly added argument
     * @throws RuleEditorException
     */
    ArgumentEntry addNewVarArgument() 
        throws RuleEditorException;

    /**
     * Deletes the argument from list of arguments.
     * 
     * @param arguments Entry of an argument to be deleted
     * @throws RuleEditorException
     */
    void deleteVarArgument(ArgumentEntry arguments) 
        throws RuleEditorException;
}
