package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * This interface represents the conditional piece of the condition or 
 * task action. 
 */
public interface ConditionalTAPieceEntry extends
        RuleEditorAPIBaseInterface, Serializable {

    /**
     * Gets the array of condition entries.
     * 
     * @return Array of condition entries
     */
    ConditionEntry[] getConditions(); 

    /**
     * Adds a new condition entry to the end of the conditions list.
     * 
     * @return The newly added condition entry
     * @throws RuleEditorException
     */
    ConditionEntry addCondition() throws RuleEditorException;

    /**
     * Deletes the condition entry.
     * 
     * @param condition An entry of class {@link ConditionEntry}
     *      to be deleted 
     * @return True if the condition is successfully deleted
     * @throws RuleEditorException
     */
    boolean deleteCondition(ConditionEntry condition) 
        throws RuleEditorException;

    /**
     * Swaps the conditions positioned at <code>index1</code> and 
     * <code>index2</code>.
     * 
     * @param index1 Index of the first condition
     * @param index2 Index of the second condition
     * @return True if the conditions are successfully swapped
     * @throws RuleEditorException
     */
    boolean swapConditions(int index1, int index2) 
        throws RuleEditorException;

    /**
     * Checks if the condition brackets are valid.
     * 
     * @return True if the condition brackets are valid
     */
    boolean areConditionBracketsValid();

    /**
     * Removes the invalid brackets from the conditions.
     */
    void adjustConditionBrackets();

    /**
     * Gets all the task actions
     * 
     * @return Task action array
     */
    TaskActionEntry[] getTaskActions();  
    
    /**
     * Set the task action at the given <code>index</code> 
     * 
     * @param index The position where the task action needs to be set
     * @param taskAction {@link TaskActionEntry} to be placed at the given
     * <code>index</code>
     * @return <code>TaskActionEntry</code> that was there at the given
     * <code>index</code> before the new <code>taskAction</code> 
     * was set 
     * @throws RuleEditorException
     */
    TaskActionEntry setTaskActionAt(int index,
            TaskActionEntry taskAction) 
        throws RuleEditorException;
    
    /**
     * Adds a task action to specify the rule activation. This also removes
     * the <code>retract</code> task action in case there is one. 
     * 
     * @param index The position where the new task action should be added
     * @return The added task action.
     * @throws RuleEditorException
     */
    TaskActionEntry addTaskAction(int index) 
        throws RuleEditorException;
    
    /**
     * Adds a task action to specify the rule activation. This also removes
     * the <code>retract</code> task action in case there is one. 
     * 
     * @param index The position where the new task action should be added
     * @param methodIndex Index of the method of the class whose alias 
     * is added as a task action 
     * @return The added task action
     * @throws RuleEditorException
     */
    TaskActionEntry addTaskActionAt(int index, int methodIndex) 
        throws RuleEditorException;
    
    /**
     * Copies the rule activation task actions. If a retract task action
     * exists amongst the given one's it is removed from the list only
     * and subsequently from the task actions of activation or else
     * exception is thrown. 
     * 
     * @param taskActions The task actions to be copied
     * @param index The start index from where the new task actions
     * should get added
     * @return The added task actions
     * @throws RuleEditorException
     */
    TaskActionEntry[] copyTaskActions(
            TaskActionEntry[] taskActions, int index) 
        throws RuleEditorException;
    
    /**
     * Deletes the provided task action.
     * 
     * @param taskAction Task action to be deleted
     * @return True if single task action is deleted. False if all 
     * task actions are deleted.
     * @throws RuleEditorException
     */
    boolean deleteTaskAction(TaskActionEntry taskAction) 
        throws RuleEditorException;

    /**
     * Saves all the changes to the brms model. After the method is successfully
     * executed, the entry object still remains valid.
     * 
     * @throws RuleEditorException
     */
    void save() throws RuleEditorException;

    /**
     * Abandons all the changes which were not saved. The entry object becomes
     * invalid after the successful execution of this method.
     * 
     * @throws RuleEditorException
     */
    void abandonChanges() throws RuleEditorException;

    /**
     * Gets the user friendly string for this entry. 
     * 
     * @return User friendly string like
     *      <code>methodInput1 - Customer Classification</code>
     */
    String getAliasString();
}
