package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * A Task is part of a RuleFlow and represents the logic executed in the Node.
 * A Task can have:
 * <UL>
 *   <LI> A list of actions </LI>
 *   <LI> A list of local variables </LI>
 *   <LI> Comments </LI>
 * </UL>
 */

public interface TaskEntry    extends RuleEditorAPIBaseInterface, Serializable
{
    /**
     * Returns the name of this Task
     * @return the name of this Task
     */
      String getName();


     /**
      * Sets the name of this Task
      * @param newTaskName Name of this Task
      * @throws RuleEditorException on generic errors
      */      
      void setName(String newTaskName) throws RuleEditorException;

    /**
     * Returns the comments as String associated with this Task
     * @return the comments associated with this Task
     */
      String getComments();
    
    /**
    * Sets the comment associated with this Task entry
    * @param comments New comments
    * @throws RuleEditorException on generic errors
    */      
      void setComments(String comments) throws RuleEditorException;

    /**
     * Returns a list variable-entries of this Task
     * @return a list variable-entries of this Task
     */
      DefinitionEntry[] getLocalVariables();

   /**
    * Adds a variable to this Task with the specified name. The returned VariableEntry contains
    * any default values which were applied.
    * @param name Name of the variable that needs to be added
    * @return VariableEntry of the added variable
    * @throws RuleEditorException on generic errors
    */
    DefinitionEntry addLocalVariable(String name ) throws RuleEditorException;
    
    /**
     * deletes the definition from this task and returns true if deletion is successful
     * will throw an exception if definition with the name not present
     * @param definitionToDeleteFromTask name of the definition to delete from this task
     * @return true - if deletion from this task was successful
     * @throws RuleEditorException on generic errors
     */
    boolean deleteLocalVariable(String definitionToDeleteFromTask) throws RuleEditorException;

    /**
     * deletes the definition from this task and returns true if deletion is successful
     * will throw an exception if definition with the name not present
     * @param definitionToDeleteFromTask name of the definition to delete from this task
     * @param forced  true if forced deletion to be done
     * @return true - if deletion from this task was successful
     * @throws RuleEditorException on generic errors
     */
     boolean deleteLocalVariable(String definitionToDeleteFromTask, boolean forced) throws RuleEditorException;

    /**
	 * duplicates the definition from this task to the new definition in the task
     * will throw an exception if definition already exists with name newDefName
     * @param oldDefName name of the definition to be duplicated in this task
     * @param newDefName  new name of the definition
     * @return DefinitionEntry  that is duplicated
     * @throws RuleEditorException on generic errors
	 */
    DefinitionEntry  duplicateLocalVariable(String oldDefName, String newDefName) throws RuleEditorException;

    /**
     * renames the definition from oldDefName to NewDefName in this task
     * @param oldDefName old name of the definition
     * @param newDefName new name of the definition
     * @return true if the definition is renamed successfully
     * @throws RuleEditorException on generic errors
	 */
    boolean renameLocalVariable(String oldDefName, String newDefName) throws RuleEditorException;

    /**
     * copies the definition from the definition to this task entry
     * @param definitionEntry definition to copy to this task entry
     * @return true if definition is copied to this task entry
     * @throws RuleEditorException on generic errors
     */
    boolean copyDefinition(DefinitionEntry definitionEntry) throws RuleEditorException;

    /**
     * Returns a list of action-entries of this Task
     * @return a list of action-entries of this Task
     */
      TaskActionEntry[] getTaskActions();
   
    /**
		  * Puts the taskAction at the index in the list of actions
      * @param indexToSet positon at which the task action needs to be added
      * @param taskActionEntry  The task action entry tht is to be added
      * @return The task action which is added
      * @throws RuleEditorException on generic errors
      */
     TaskActionEntry setTaskActionAt(int indexToSet,TaskActionEntry taskActionEntry ) throws RuleEditorException;
     
    /**
    * copies the taskActions at the given position in the list of actions of this Task
    * @param taskActionsToCopy entries of the task Actions to copy
    * @param indexToCopy  The position to insert the task action at
    * @return The task actions which are added to the flow
    * @throws RuleEditorException on generic errors
	 */
    TaskActionEntry[] copyTaskActions(TaskActionEntry[] taskActionsToCopy, int indexToCopy ) throws RuleEditorException;
    
    /**
		  * swaps the taskActions at the fromIndex and toIndex in the list of actions of this Task
      * @param fromIndex  position to swap
      * @param toIndex position to swap
      * @throws RuleEditorException on generic errors
		  */

    void swapTaskActions(int fromIndex, int toIndex) throws RuleEditorException;

     /** 
     * Inserts a new action of the proper type at the given position in case of a block action
     * like ForEach and While
     * @param actionIndex position of the action to be added
     * @return The task action that is added in the block
     * @throws RuleEditorException on generic errors
     */
     TaskActionEntry addTaskAction(int actionIndex ) throws RuleEditorException;
     
    /** 
     * Inserts a new action of the specified type at the given position
     * @param type type of task action to be added
     * @param index position in the task action where to add the task action
     * @return the task action that was added
     * @throws RuleEditorException on generic errors
     */
    TaskActionEntry addTaskActionAt(int index, int type) throws RuleEditorException;
  
    /**
     * Deletes the task action entry from this Task
     * @param taskActionEntry TaskActionEntry to deletes
     * @return true if taskActionEntry is deleted successfully
     * @throws RuleEditorException on generic errors
     */
     boolean deleteTaskAction(TaskActionEntry taskActionEntry) throws RuleEditorException;
     
    /**
     * gets the Properties of this Task
     * @return Properties of this Task
    */  
     PropertiesEntry getPropertiesEntry();
     
    /**
     * Saves this TaskEntry and the containing lower level entries
     * @throws RuleEditorException on generic errros
     */
     void save() throws RuleEditorException;
     
     
     /**
      * abandons the changes which were not saved and reverts
      * back to the saved state 
      * @throws RuleEditorException on generic errros
      * */
	 void abandonChanges() throws RuleEditorException;
    
    
    /**
    * returns the DefinitionEntry that is named definitionName as a local variable in the given TaskEntry
     * @param definitionName name of Definition
     * @return definition present in this Task
     * @throws RuleEditorException on generic errors
	*/
	DefinitionEntry getDefinition(String definitionName) throws RuleEditorException;
    
     /** get choices for assignment -- all normal definitions and local variables defined for the task
     * @return list of strings of all names of definitions
     */
     String[] getChoicesForAssignment();

    /**
     * Returns the alias-string of this TaskEntry
     * @throws RuleEditorException on generic errors
     * @return the alias-string of this TaskEntry
     */
    String getAliasString() throws RuleEditorException;
    
     /**
     * Returns the flow ruleset containing the TaskEntry
     * @return the flow ruleset that contains this entry
     */
    FlowRulesetEntry getFlowRuleset();
    
    
  /**
   * get the list All possible definitions of tasks and ruleset which can be used by an action
   * @param taskActionType indicates the type of task aciotn such as TYPE_ASSERT etc
   * @param includeDuplicates true if you want to include duplicate aliases
   * @return IAliasHolder[] 
   */
  IAliasHolder[] getAliasChoicesForTaskActionType(int taskActionType, boolean includeDuplicates);
  
  /**
   * get the guid for the task
   * @return  String guid
   */
  String getGuid();
}
