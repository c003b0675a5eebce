package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * This class represents the decision entry.
 */
public interface DecisionEntry extends  
        RuleEditorAPIBaseInterface, Serializable {

    /**
     * Gets the decision name.
     * 
     * @return The name of the decision entry
     */
    String getName();

    /**
     * Sets the name of the decision entry.
     * 
     * @param name Name of this <code>DecisionEntry</code>
     * @throws RuleEditorException
     */
    void setName(String name) 
        throws RuleEditorException;

    /**
     * Gets the associated comments with this object.
     * 
     * @return Comments of this entry 
     */
	String getComments();

	/**
	 * Sets the comments of this decision entry.
	 * 
	 * @param comment The comment to be set. It can be any string.
	 * @throws RuleEditorException
	 */
	void setComments(String comment)
	    throws RuleEditorException;

    /**
     * Gets the array of named conditions.
     * 
     * @return Returns array of {@link NamedConditionEntry}
     */
    NamedConditionEntry[] getNamedConditions(); 

    /**
     * Adds a named condition entry to the container.
     * 
     * @return The added named condition entry
     * @throws RuleEditorException
     */
    NamedConditionEntry addNamedCondition() 
        throws RuleEditorException; 

    /**
     * Removes the specified named condition.
     * 
     * @param namedCondition The Named Condition to be deleted
     * @return True if named condition is deleted successfully
     * @throws RuleEditorException
     */
    boolean removeNamedCondition(
        NamedConditionEntry namedCondition) 
        throws RuleEditorException;
    
    /**
     * Gets the <code>NamedCondition</code> entry specified by the <code>name
     * </code>.
     * 
     * @param name Name of the named condition entry
     * @return Named condition with the name
     */
    NamedConditionEntry getNamedCondition(String name);

    /**
     * Swaps the named conditions positioned at <code>index1</code> 
     * and <code>index2</code>.
     * 
     * @param index1 Index of the first named condition
     * @param index2 Index of the second named condition
     * @throws RuleEditorException
     */
    void swapNamedConditions(
            int index1, int index2) 
        throws RuleEditorException;

	/**
	 * Lists all the decision definitions like it is listed under Definitions
	 * tab
	 * 
	 * @return returns array of definition entries
	 */
	DefinitionEntry[] getDefinitions();

	/**
	 * Adds a decision definition.
	 * 
	 * @param definitionName Name of the definition to be added.
	 * @return Entry of the definition object added.
	 * @throws RuleEditorException
	 */
	DefinitionEntry addDefinition(String definitionName)
			throws RuleEditorException;
	
	/**
     * Deletes a <code>Definition</code> if the <code>Definition</code> is not
     * referred to in any place.
     * 
     * @param definitionName Name of the definition to be deleted.
     * @return True if the deletion is successful.
     * @throws RuleEditorException
     */
    boolean deleteDefinition(String definitionName)
            throws RuleEditorException;
    
    /**
     * Deletes a <code>Definition</code>. If it is forced deletion, no checks 
     * are made to see whether the given <code>Definition</code> is referred to 
     * in some other part of the model.
     * 
     * @param definitionName Name of the definition to be deleted.
     * @param forceDelete Whether the deletion has to be forced on
     * @return True if the deletion is successful.
     * @throws RuleEditorException
     */
    boolean deleteLocalVariable(String definitionName, 
        boolean forceDelete) 
        throws RuleEditorException;

    /**
     * Duplicates a Definition.
     * 
     * @param sourceDefinitionName Name of the definition which has to be
     *      duplicated
     * @param targetDefinitionName Name of the new duplicated Definition
     * @return The duplicated definition
     * @throws RuleEditorException
     */
    DefinitionEntry duplicateDefinition(
            String sourceDefinitionName,
            String targetDefinitionName) 
        throws RuleEditorException;

    /**
     * Renames a definition.
     * 
     * @param oldDefinitionName Function name of the definition that has to
     *      be renamed
     * @param newDefinitionName Name to be modified with
     * @return True if the rename is successful
     * @throws RuleEditorException
     */
    boolean renameDefinition(
            String oldDefinitionName, 
            String newDefinitionName)
        throws RuleEditorException;

    /**
     * Copies a Definition to the current Decision.
     * 
     * @param source Definition Entry to be copied
     * @return True after successfully copying.
     * @throws RuleEditorException
     */
    boolean copyDefinition(DefinitionEntry source)
            throws RuleEditorException;
    
	/**
     * Gets the array of task actions.
     * 
     * @return The array of the task actions
     */
    TaskActionEntry[] getTaskActions();

    /**
     * Swaps the task actions positioned at <code>index1</code> and 
     * <code>index2</code>.
     * 
     * @param index1 Index of the first task action
     * @param index2 Index of the second task action
     * @throws RuleEditorException
     */
    void swapTaskActions(
            int index1, int index2) 
        throws RuleEditorException;

    /**
     * Adds the task action at the provided index.
     * 
     * @param index Index on which the task action needs to be added
     * @return The added task action
     * @throws RuleEditorException
     */
    TaskActionEntry addTaskAction(int index)
        throws RuleEditorException;

    /**
     * Adds a new task action entry containing the 
     * <code>methodAliasIndex</code> alias from the given <code>Class</code>
     * <code>index</code> at the class hierarchy information.
     * 
     * @param index Index of the class from the class hierarchy information
     *      whose alias should be added as a new task action
     * @param methodAliasIndex Index of the method alias from the class 
     *      added at <code>index</code> of class hierarchy information
     * @return The added task action
     * @throws RuleEditorException
     */
    TaskActionEntry addTaskActionAt(int index, int methodAliasIndex) 
        throws RuleEditorException;
    
    /**
     * Copies the list of task actions to the given position.
     * 
     * @param taskActions The task actions to be copied
     * @param position Position of the first index from where
     * a copied task action should be inserted
     * @return Array of the added task actions
     * @throws RuleEditorException
     */
    TaskActionEntry[] copyTaskActions(
        TaskActionEntry[] taskActions, int position) 
        throws RuleEditorException;

    /**
     * Deletes a task action.
     * 
     * @param taskAction {@link TaskActionEntry} to be deleted
     * @return True if the task action is deleted.
     * @throws RuleEditorException
     */
    boolean deleteTaskAction(TaskActionEntry taskAction) 
        throws RuleEditorException;

    /**
     * Gets the the properties entry. 
     * 
     * @return Properties entry of this object
     */
    PropertiesEntry getPropertiesEntry();

    /**
     * Saves the cached changes of decision and its subclassed entries into the 
     * model. Subclassed entries of the object need to be separately abandoned
     * or saved to the the original temporary object.
     * 
     * @throws RuleEditorException 
     */
    void save() throws RuleEditorException;
        
    /**
     * Abandons the cached changes of decision, its condition entries and 
     * action entries. The successful execution of this API makes this
     * the object invalid, but to the parent object, which means the object 
     * can be retrieved again from its parent.
     * @throws RuleEditorException 
     */
    void abandonChanges() throws RuleEditorException;

    /**
     * Gets the definition object specified by the definition name.
     * 
     * @param definitionName Name of the definition object to be retrieved
     * @return Definition object represented by the definition name
     * @throws RuleEditorException
     */
    DefinitionEntry getDefinition(String definitionName) 
        throws RuleEditorException;

    /**
     * Gets choices for the <code>Assignment</code> drop down. 
     * 
     * @return Array of strings that conatin entries to be displayed
     * in the drop down
     */
    String[] getChoicesForAssignment();

    /**
     * Gets the flow ruleset entry having this object.
     * 
     * @return Flow ruleset entry
     */
    FlowRulesetEntry getFlowRulesetEntry();
 
    /**
     * Gets the alias information of method alias that can be contained in 
     * task action as per the <tt>taskActionChoice</tt> specified.
     * 
     * @param taskActionChoice Type of task action. The constants exist in
     * {@link TaskActionEntry}
     * @param returnAll If all alias details should be returned irrespective
     * of whether some task action is contained in the decision
     * @return Array of {@link IAliasHolder}
     */
    IAliasHolder[] getAliasChoicesForTaskActionType(
        int taskActionChoice, boolean returnAll);
}
