package com.sap.brms.rom.edit;

/**
 * Represents a while action in Rule flow
 */
public interface WhileTAEntry extends TaskActionEntry
{

  /**
  * Returns a list of action-entries of this Task
  * @return a list of action-entries of this Task
  */
   TaskActionEntry[] getTaskActions();
    
    
   /**
		  * sets the taskActions at the index in the list of actions of this Task
	   * @param taskActionEntry TaskActionEntry to set
     * @param index index at which the taskActionEntry is to be added
	   * @return The task action that is replaced
     * @throws RuleEditorException on generic errors
		  */

   TaskActionEntry setTaskActionAt(int index,TaskActionEntry taskActionEntry) throws RuleEditorException;
    
    
   /**
    * Inserts a new action of the proper type at the given position in case of a block action
    * like ForEach and While
    * @param actionIndex action index at which a new task action has to be added
	  * @return The task action that is added
    * @throws RuleEditorException on generic errors
    */
   TaskActionEntry addTaskAction(int actionIndex ) throws RuleEditorException;
     
    
   /** 
     * Inserts a new action of the default type at the given position
     * @param type type of task action
     * @param index index at which new task action to be added
     * @return  the newly created task action entry
     * @throws RuleEditorException on generic errors
     */
    TaskActionEntry addTaskActionAt(int type, int index ) throws RuleEditorException;
  

   /**
    * copies the taskActions at the given position in the list of actions of this Task
	  * @param taskActionEntries  Array of TaskActionEntry types of task action to be copied
	  * @param indexToCopy  Index at which the task action to be copied
	  * @return  copied task action entries
    * @throws RuleEditorException on generic errors
	  */
   TaskActionEntry[] copyTaskActions(TaskActionEntry[] taskActionEntries, int indexToCopy) throws RuleEditorException;
   
   
   /**
    * Deletes the task action entry from this Task
	  * @param taskActionEntriesToDelete task action entries to delete
	  * @return true if taskActionEntry is deleted successfully
    * @throws RuleEditorException on generic errors
	  */
  
   boolean deleteTaskAction(TaskActionEntry taskActionEntriesToDelete) throws RuleEditorException;
    
    
   /**
     * Returns a list of the conditions of this WhileTask
	  * @return a list of the conditions of this WhileTask
	  */
   ConditionEntry[] getConditions();
   
   
   /**
    * create a new default whileCondition at the end of the list
	  * @return The new  condition entry that is added to the While
    * @throws RuleEditorException on generic error
	  */
   ConditionEntry addWhileCondition()  throws RuleEditorException;

   
   /**
		  * deletes the condition from the list of conditions
	   * @param conditionEntry Condition entry to delete
	   * @return true if condition is deleted successfully
    * @throws RuleEditorException on generic error
		  */
   boolean deleteWhileCondition(ConditionEntry conditionEntry) throws RuleEditorException;
   
   /**
    * Indicate whether the condition bracket are
    * valid 
    * @return true if the condition brackets are
    * valid 
    */
   boolean areWhileConditionBracketsValid();
   
   /**
    * The condition brackets of this 
    * are adjusted in case a condition has been
    * deleted or moved
    */
   void adjustWhileConditionBrackets();

   /**
    * Swap the conditionIndex1 and conditionIndex2 of this 
    * @param conditionIndex1 first index
    * @param conditionIndex2 second index
    * @return true if the swap worked
    * @throws RuleEditorException on generic errors
    * */
   
   boolean swapConditions(int conditionIndex1, int conditionIndex2) throws RuleEditorException;
   
}
