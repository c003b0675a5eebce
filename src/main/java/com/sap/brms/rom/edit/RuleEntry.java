package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * The object representation of the rule
 */
public interface RuleEntry extends RuleEditorAPIBaseInterface, Serializable
{
  /**
   * The minimum priority value
   */
  public static final int MINIMUM_PRIORITY = 0;
  
  /**
   * The low priority value
   */
  public static final int LOW_PRIORITY = 25000;
  
  /**
   * The medium priority value
   */
  public static final int MEDIUM_PRIORITY = 50000;
  
  /**
   * The high priority value
   */
  public static final int HIGH_PRIORITY = 75000;
  
  /** 
   * The maximum priority value
   */
  public static final int MAXIMUM_PRIORITY = 100000;

  /**
   * The default priority value
   */
  public static final int DEFAULT_PRIORITY = MEDIUM_PRIORITY;
  
  /**
   * Status Value of a rule
   */
  public static final int ACTIVE = 0;
  
  /**
	* Status Value of a rule
  */
  public static final int INACTIVE = 1;
  
  /**
	 * Get the parent Ruleset entry
	 * @return Return the ruleset entry that is parent of this rule entry
   */
  RulesetEntry getRulesetEntry();
  
  /**
	 * Get the parent properties entry of the rule
   * @return Return the properties entry of this rule
	 */
  PropertiesEntry getPropertiesEntry();

  /**
	 * Get name of the rule
   * @return Return the name of this rule
	 */
  String getName();

  /**
	 * Get preconditions of the rule
   * @return Return the preconditions of this rule
	 */
  PreconditionEntry[] getPreconditions();

  /**
	 * Get choices for adding new precondition.
   * @return The possible choices for adding new precondition
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  String[] getPreconditionChoices() throws RuleEditorException;

  /**
	 * Add new precondition
   * @return Return the precondition entry that is added
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  PreconditionEntry addPrecondition() throws RuleEditorException;

  /**
	 * Delete a precondition
   * @param preconditionEntry The precondition entry that is to be deleted
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void deletePrecondition(PreconditionEntry preconditionEntry) throws RuleEditorException;

  /**
	 * Get conditions of the rule
   * @return Return the condition part of this rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  ConditionEntry [] getConditions() throws RuleEditorException;

  /**
	 * Add new condition
   * @return Return the added condition entry to this rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  ConditionEntry addCondition() throws RuleEditorException;
  
  /**
	 * add a condition to the rule. If the rule contains a decision table alias, 
   * the condition will be inserted into the same decision table, else 
   * a new decision table alias will be inserted. If expression is a valid 
   * decision table alias, and the currently selected condition contains a decision table
   * alias different than expression, we throw RuleEditorException
   * @param insertionIndex the insertion position of the new condition. Can be -1
   * @param expression New condition
   * @return Return condition entry that was added
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  ConditionEntry addConditionAt(int insertionIndex, String expression) throws RuleEditorException;

  /**
	 * Delete a condition
   * @param conditionEntry The condition entry that is to be deleted
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void deleteCondition(ConditionEntry conditionEntry) throws RuleEditorException;

  /**
	 * Get the actions defined in this rule.
   * @return Return a list of actions defined in this rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
   */
  ActionEntry[] getActions() throws RuleEditorException;
  
  /** 
	 * Add new action and returns it. 
	 * @return Return new ActionEntry that is added to this rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  ActionEntry addAction() throws RuleEditorException;
  
  /**
	 * Delete an action for this rule.
   * @param actionEntry Entry whose action needs to be deleted
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void deleteAction(ActionEntry actionEntry) throws RuleEditorException;
  
  /**
	 * Delete an action from a specified index.
   * @param index Index where the entry needs to be deleted
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void deleteActionAt(int index) throws RuleEditorException; 

  /**
	 * Copies Actions List inserted to specified index. Also ensures that actions
	 * will follow conditions.
   * @param actionsV List of Actions entries that needs to copied
   * @param indexToCopy The index where the actions need to be copied
	 * @return Return new ActionEntries that is copied to this rule
   * @throws RuleEditorException on errors while pasting the actions
	 */
  ActionEntry[] copyActions(ActionEntry[] actionsV, int indexToCopy) throws RuleEditorException;

  /**
	 * Save all business vocabulary entries in this rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void save() throws RuleEditorException;

  /**
    * Get the status of this rule
    * @return Return the status of this rule
    */
  int getRuleStatus();
  
  /**
	 * set the status of this rule
   * @param status The status of the rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void setRuleStatus(int status) throws RuleEditorException;
  
  /**
	 * Get the comment for this rule
   * @return The comment for this rule
	 */
  String getComment();
  
  /**
	 * set the comment for this rule
   * @param comment Set the comment for this rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void setComment(String comment) throws RuleEditorException;
  
  /**
	 * true if the priority of the rule is editable
   * @return true if the priority of the rule is editable
	 */
  boolean isPriorityEditable();

  /**
	 * Get priority of a rule
   * @return Return the priority of a rule
	 */
  int getPriority();
  
    /**
	 * Get GUID of a rule
     * @return Return the rule GUID
	 */
    public String getRuleGuid();

  
  /**
	 * set priority of a rule. Priority needs to be in range of [0, 100000]
   * @param priority Sets the priority of a rule
   * @exception RuleEditorException Throws RuleEditorException if there is any 
   * exception
	 */
  void setPriority(int priority) throws RuleEditorException;
  
  /**
   * Return the effective tiem of the rule
   * @return The effective time of rule
   */
  EffectiveDateAndTimeEntry getEffectiveDateAndTimeEntry();
  
  
  /**
   * Swap the two conditions in the rule
   * @param from first index
   * @param to second index
   * @throws RuleEditorException on generic errors
   * */
  void swapConditions(int from, int to) throws RuleEditorException;
  
  /**
   * Swap the two actions in the rule
   * @param from first index
   * @param to second index
   * */
  
  void swapActions(int from, int to);
  
  /**
   * Indicate whether the condition bracket are
   * valid in this rule
   * @return true if the condition brackets are
   * valid in this rule
   */
  boolean areConditionBracketsValid() ;
  
  /**
   * The condition brackets of this rule
   * are adjusted in case a condition has been
   * deleted or moved
   */
  void adjustConditionBrackets();
  
  /**
   * abandons the changes which were not saved and reverts
   * back to the saved state
   * @throws RuleEditorException on generic errors
   *
   */
  void abandonChanges() throws RuleEditorException;
  
  /**
   * Delete condition at the index
   * @param index index at which condition is to be deleted
   */
  void deleteConditionAt(int index);
  
  /**
   * get the alias choices for an action of the given type in this rule
   * @param type Type of the action
   * @param includeDuplicates true if you want to include duplicates
   * @return IAliasHolder[] 
   */
  IAliasHolder[] getChoicesForActionType(String type, boolean includeDuplicates);
  
  
  /**
   * get the alias choices for the left value of a condition in this rule
   * @param includeDuplicates true if you want to include duplicates
   * @return  IAliasHolder[] 
   */
  IAliasHolder[] getChoicesForConditionLValue(boolean includeDuplicates);
  
}
