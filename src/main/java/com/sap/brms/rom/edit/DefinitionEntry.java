package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * This interface represents the definition entry.
 */
public interface DefinitionEntry extends RuleEditorAPIBaseInterface, 
    Serializable {

    /**
     * Gets the ruleset entry having this definition. This is possible only 
     * on <code>FlowRulesetEntry</code>s.
     * 
     * @return The ruleset entry having this definition
     */
    RulesetEntry getRulesetEntry();
    
    /**
     * Checks if the definition is a common definition which can be shared across
     * many rule scripts.
     * 
     * @return True if this definition is an assignable definition and shared 
     * with other rule scripts
     */
    boolean isCommonDefinition();
    
    /**
     * Checks if the definition is defined as a variable. Only the variables of 
     * complex types can have this value. <code>Tree</code> can be defined as a 
     * variable to create scenarios like
     * <code>def setTrunk(tree object, integer x) return Boolean 
     * begin tree = object, end definition</code>.
     * 
     * @return True if this definition is treated as a variable
     */
    boolean isDefinitionVariableType();
    
    /**
     * Gets the name of the definition.
     * 
     * @return The name of the definition entry
     */
    String getName();

    /**
     * Sets the name of the definition.
     * 
     * @param name Name to be set. Should not contain spaces.
     * @throws RuleEditorException
     */
	void setName(String name)
		throws RuleEditorException;
	
    /**
     * Gets the return type of the definition. Return type <code>Boolean
     * </code> is used to create rules like <code>Has Bought this Year</code>
     * which returns <code>true</code> to become the rule's condition.
     * 
     * @return The return type of this definition
     */
    String getReturnType();

    /**
     * Sets the return type of this expression.
     * 
     * @param type Type of this definition. The type should be non-empty.
     */
    void setReturnType(String type);

    /**
     * Specifies a generic type for this definition. 
     * 
     * @param typeName This can be a pre-defined type or the data entry of a
     *      complex data entry or Java primitive
     * @return The generic type entry
     * @throws RuleEditorException
     */
    GenericTypeEntry setGenericReturnType(
            String typeName) 
        throws RuleEditorException;
    
    /**
     * Gets the return type of a given definition as a generic type.
     * 
     * @return The type of this expression
     */
    GenericTypeEntry getGenericReturnType();
    
    /**
     * Gets the value of definition as a string. This is only the starting term.
     * If there is an empty {@link ExpressionEntry} attached to its 
     * <code>ExpressionEntry</code> list, it is not returned. An exception 
     * should be thrown if the value does not end with an RHS term.
     * 
     * @return String value of the current definition's first 
     *      {@link ExpressionEntry}
     */
    String getValueString();

    /**
     * Gets the expression at the given index.
     * 
     * @param expressionIndex Index of the expression in the current expression
     * @return The expression entry
     * @throws RuleEditorException 
     */
    ExpressionEntry getExpression(int expressionIndex) 
        throws RuleEditorException;

    /**
     * Gets the array of all 
     * {@link com.sap.brms.rom.edit.ExpressionEntry ExpressionEntry} 
     * of a definition. The last entry of the array's expression does not
     * have to have an RHS value.
     * 
     * @return The array of the expression entries
     * @throws RuleEditorException 
     */
    ExpressionEntry[] getValueEntries() 
        throws RuleEditorException;

    /**
     * It adds an expression object at <code>index</code>. If the given
     * expression is empty, exception will be thrown. On successful save
     * and retrieval, the definition will only return expressions having
     * an rhs term.
     * 
     * @param index Index where the expression needs to be stubbed
     * @return The expression object
     * @throws RuleEditorException
     */
    ExpressionEntry addExpression(
        int index) 
        throws RuleEditorException;
    
    /**
     * Deletes the provided expression from the definition. If this
     * was the last expression in the definition, the definition 
     * will be represented as assignable. The complexity of the definition
     * is determined by the state of this call.
     * 
     * @param expressionEntry Expression entry to be deleted.
     */
    void deleteExpressionFromValue(
        ExpressionEntry expressionEntry);  

    /**
     * Determines whether the first <code>ExpressionEntry</code> contains 
     * <code>lHSAndOperator</code>. We check whether the first letter in first 
     * expression is either an operator or a bracket operator. If there are 
     * more than one expressions having no value as lhs or rhs, exception is 
     * thrown as this definition does indicate a design problem.
     * 
     * @return The value of definition. If true, the definition is complex 
     *      otherwise it is assignable.
     * @throws RuleEditorException 
     */
    boolean canValueBeComplex() 
        throws RuleEditorException;

    /**
     * Saves the definition.
     * 
     * @throws RuleEditorException 
     */
    void save() throws RuleEditorException;

    /**
     * Abandons the definition.
     * 
     * @throws RuleEditorException 
     */
    void abandonChanges() throws RuleEditorException;
  
    /**
     * Gets the properties entry of this definition. 
     * 
     * @return Properties entry
     */
    PropertiesEntry getPropertiesEntry();
    
    /**
     * Gets the user friendly display string of this definition.
     * 
     * @return User friendly display string
     */
    String getAliasString();
    
    /**
     * Marks this definition as an assignment definition.
     */
    void makeDefinitionAssignable(); 
    
    /**
     * Gets the entry of the shared resource having this definitions.
     * 
     * @return The entry of the shared resource having this definitions
     */
    SharedResourceEntry getSharedResourceEntry();
}
