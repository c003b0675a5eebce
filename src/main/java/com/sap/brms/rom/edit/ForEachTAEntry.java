package com.sap.brms.rom.edit;

/**
 * Lets you manage the 'For Each' Task and Actions. This interface holds the
 * loop Condition object and a list of TaskActionEntry objects that make the
 * body of the loop.
 */

public interface ForEachTAEntry extends TaskActionEntry {

	/**
	 * Gets all Task and Action objects that make the body of the loop.
	 * 
	 * @return an array of TaskActionEntry objects
	 */
	TaskActionEntry[] getTaskActions();

	/**
	 * Sets a new Task and Action object at the position newActionPos.
	 * 
	 * @param newActionPos
	 *            the position of the Task and Action.
	 * @param newAction
	 *            the new Task and Action object that is to be placed at
	 *            position newActionPos.
	 * @return the newly placed Task and Action object
	 * @throws RuleEditorException
	 */
	TaskActionEntry setTaskActionAt(int newActionPos,
			TaskActionEntry newAction) throws RuleEditorException;

	/**
	 * Convenience method. Adds a new Task and Action at the end of the list of
	 * Task and Action Objects.
	 * 
	 * @param taskActionType
	 *            the type of the new Task and Action
	 * @return an empty assign if the Task and Action can be added, null
	 *         otherwise
	 * @throws RuleEditorException
	 */
	TaskActionEntry addTaskAction(
			int taskActionType) throws RuleEditorException;

	/**
	 * Convenience method. Adds a new Task and Action of the type taActionType
	 * at the nPos position.
	 * 
	 * @param nPos
	 *            the position to insert the action, nPos = lenght of the list
	 *            for appending at the end
	 * @param taActionType
	 *            the new task action to add
	 * @throws RuleEditorException
	 * @return an empty assign if the Task and Action can be added, null
	 *         otherwise
	 */
	TaskActionEntry addTaskActionAt(
			int nPos, int taActionType) throws RuleEditorException;

	/**
	 * Duplicates and adds taskActionsToCopy Task and Action objects to the
	 * current list of Tasks and Actions. If insertIndex is less than or equal
	 * to size of the Task and Actions then objects are inserted at
	 * insertIndex+1 to insertIndex+index of taskActionsToCopy objects inclusive
	 * else the taskActionsToCopy are appended to the list. The copies are
	 * returned.
	 * 
	 * @param taskActionsToCopy
	 *            the list of TaskActionEntry objects to copy. Must be from the
	 *            same rule.
	 * @param insertIndex
	 *            the position to insert the copied objects.
	 * @return the list of copied objects, null if the copy failed.
	 * @throws RuleEditorException
	 */
	TaskActionEntry[] copyTaskActions(
			TaskActionEntry[] taskActionsToCopy, int insertIndex)
			throws RuleEditorException;

	/**
	 * Removes the Task and Action object passed as the argument.
	 * 
	 * @param taskAction
	 *            the TaskActionEntry object to be removed from the Rule
	 * @return true if removed, false otherwise.
	 * @throws RuleEditorException
	 */
	boolean deleteTaskAction(TaskActionEntry taskAction)
			throws RuleEditorException;

	/**
	 * Gets the Condition Object for for each condition
	 * 
	 * @return the Condition Object for for each condition
	 */
	ConditionEntry getForEachCondition();

	/**
	 * Sets the lvalue of the loop condition.
	 * 
	 * @param lValue
	 *            the lValue alias as a string.
	 * @throws RuleEditorException
	 */
	void setLValue(String lValue) throws RuleEditorException;

	/**
	 * Sets the lvalue of the loop condition.
	 * 
	 * @param lValue
	 *            the lValue alias.
	 * @throws RuleEditorException
	 */
	void setLValue(IAliasHolder lValue) throws RuleEditorException;

	/**
	 * Sets the rvalue of the loop condition to rValue.
	 * 
	 * @param rValue
	 *            the rvalue alias.
	 * @throws RuleEditorException
	 */
	void setRValue(String rValue) throws RuleEditorException;

	/**
	 * Sets the rvalue of the loop condition to rValue.
	 * 
	 * @param rValue
	 *            the rvalue alias
	 * @throws RuleEditorException
	 */
	void setRValue(IAliasHolder rValue) throws RuleEditorException;

	/**
	 * Sets a blank rvalue. The ExpressionEntry for rvalue is removed and rvalue
	 * string is set to blank.
	 * 
	 * @throws RuleEditorException
	 */
	void unsetRValue() throws RuleEditorException;

	/**
	 * Retrieves the string representing the lvalue of the loop condition.
	 * 
	 * @return the string representing the lvalue of the loop condition.
	 */
	String getLValueString();

	/**
	 * Retrieves the string representing the rvalue of the loop condition.
	 * 
	 * @return the string representing the rvalue of the loop condition.
	 */
	String getRValueString();

	/**
	 * Retrieves the aliased lvalue string of the loop condition
	 * 
	 * @return the aliased lvalue string of the loop condition
	 */
	String getAliasedLValueString();

	/**
	 * Retrieves the aliased rvalue string of the loop condition
	 * 
	 * @return the aliased rvalue string of the loop condition
	 */
	String getAliasedRValueString();

	/**
	 * Returns an ordered array of aliases that can be used as the RValue for
	 * this condition.
	 * 
	 * @param choicesOverAllClasses
	 *            Fetch choices across all the classes
	 * @return an array of aliases that can be used for this entry
	 */
	IAliasHolder[] getAliasChoicesForRValue(
			boolean choicesOverAllClasses);

	/**
	 * Returns an ordered array of aliases that can be used as the LValue for
	 * this condition.
	 * 
	 * @param choicesOverAllClasses
	 *            Fetch choices across all the classes
	 * @return an array of aliases that can be used for this entry
	 */
	IAliasHolder[] getAliasChoicesForLValue(
			boolean choicesOverAllClasses);

	/**
	 * This is needed for trying parse strings as aliased strings. The
	 * recommended procedure is to get a copy of this entry, set the values
	 * entered by the user and then get this method.
	 * 
	 * @throws RuleEditorException
	 */
	public ExpressionEntry[] getLValueExpression() throws RuleEditorException;

	/**
	 * This is needed for trying parse strings as aliased strings. The
	 * recommended procedure is to get a copy of this entry, set the values
	 * entered by the user and then get this method.
	 * 
	 * @throws RuleEditorException
	 */
	public ExpressionEntry[] getRValueExpression() throws RuleEditorException;
}
