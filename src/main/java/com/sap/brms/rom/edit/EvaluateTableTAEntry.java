package com.sap.brms.rom.edit;

/**
 * This interface represents a task action which is 
 * generated out of a decision table. It is either used to evaluate any 
 * decision table user-defined java-implemented method alias or 
 * resolve the value of variable whose value is to be checked
 * for evaluating the decision table that needs to be invoked.
 * 
 */
public interface EvaluateTableTAEntry extends TaskActionEntry  {
    /**
     * Sets the decision table name.
     * 
     * @param decisionTableName The name of decision 
     *      table to be evaluated
     * @throws RuleEditorException
     */
    void setDecisionTableName(String decisionTableName)  
        throws RuleEditorException;

    /**
     * Gets the decision table name.
     * 
     * @return The name of decision table to be evaluated
     */
    String getDecisionTableName();

    /**
     * Sets the reference decision table details.
     * 
     * @param referenceEntityHolder Object containing the reference decision 
     *      table entity details
     * @throws RuleEditorException
     */
    void setReferenceDTDetails(
        ReferenceEntityHolder referenceEntityHolder)
        throws RuleEditorException;

    /**
     * Gets the reference of the decision table entity in the form of value 
     * holder which will also have the properties of the entity.
     * 
     * @return The reference decision table entity
     */
    ReferenceEntityHolder getReferenceDTDetails();

    /**
     * Sets the name of the variable which is to be evaluated to get 
     * the name of the decision table at runtime.
     * 
     * @param variableName Name of the variable
     * @throws RuleEditorException
     */
    void setVariableToEvaluateToGetDecisionTableName(
        String variableName) 
        throws RuleEditorException;

    /**
     * Gets the name of the variable which will be evaluated at runtime to get
     * the name of the decision table to be evaluated.
     * 
     * @return Name of the variable
     */
    String getVariableThatIsEvaluatedToGetDecisionTableName();
    
    /**
     * Gets a list of possible variables whose values can be used
     * to evaluate the decision table to be invoked at runtime.
     * 
     * @return Array of string of the variables
     */
    String[] getDecisionTableVariableNameChoices();

    /**
     * Gets the reference decision table guid.
     * 
     * @return Guid of the decision table entity to be invoked
     */
    String getReferenceDecisionTableGuid();

    /**
     * Gets a list of possible decision table names which 
     * can be used as alias for evaluation.
     * 
     * @return Array of decision table names
     */
    String[] getDecisionTableNameChoices();
}
