package com.sap.brms.rom.edit;

/**
 * Lets you manage a list of named conditions.
 */
public interface NamedConditionEntry  extends RuleEditorAPIBaseInterface {

	/**
	 * Gets the name of this named condition.  This method is to be used only for 
	 * decision table and decision tree related to flow
	 * @return the name of this named condition.
	 */
	String getName();

	/**
	 * Sets a new name for this named condition. This method is to be used only for 
	 * decision table and decision tree related to flow
	 * @param string
	 *            the name of this named condition.
	 * @throws RuleEditorException
	 */
	void setName(String string) throws RuleEditorException;

	/**
	 * Returns a GUID of this entry
	 * 
	 * @return the GUID of this entry
	 */
	public String getGuid();

	/**
	 * Gets all the Condition objects belonging to this named condition.
	 * 
	 * @return an array of all the conditions within this named condition
	 *         object.
	 */
	ConditionEntry[] getConditions();

	/**
	 * Creates a new Condition object and adds it to the end of the array of
	 * Conditions in this Named Condition.
	 * @return the new Condition object
	 * 
	 * @throws RuleEditorException
	 */
	ConditionEntry addCondition() throws RuleEditorException;

	/**
	 * removes the supplied condition from this named condition
	 * 
	 * @param condition
	 *            the condition to be removed from this named condition.
	 * @return true if successfully removed, false otherwise.
	 * @throws RuleEditorException
	 *             if any while removing
	 */
	boolean removeCondition(ConditionEntry condition) throws RuleEditorException;

	/**
	 * Use to alter the position of conditions in a Named Condition.
	 * 
	 * @param source_val
	 *            the index of the coordinate to be moved/swapped (zero based).
	 * @param dest_val
	 *            the index of the coordinate to be moved/swapped with source
	 *            (zero based).
	 * @return true, so long as the provided indexes are within the acceptable
	 *         range.
	 * @throws RuleEditorException
	 */
	boolean swapConditions(int source_val, int dest_val)
			throws RuleEditorException;

}
