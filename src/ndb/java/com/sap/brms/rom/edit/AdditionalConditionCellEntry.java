/*
 * Holds the conditions of one cell in the additional condition stub, together with its visibility,
 * span, cell index and a textual value. Conditions are added, deleted and reordered, and changes
 * can be saved or abandoned.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface AdditionalConditionCellEntry extends
		RuleEditorAPIBaseInterface, Serializable {

	public boolean isVisible() throws RuleEditorException;

	public String getValue() throws RuleEditorException;

	public int getSpan() throws RuleEditorException;

	public int getCellIndex();

	// just a getter, should never throw exceptions
	public ConditionEntry[] getConditions();

	/**
	 * This overload of getConditions takes an isSaved flag.
	 */
	public ConditionEntry[] getConditions(boolean isSaved);

	public ConditionEntry addCondition() throws RuleEditorException;

	public void save() throws RuleEditorException;

	/**
	 * Redeclares abandonChanges from the base interface with the same signature.
	 */
	public void abandonChanges() throws RuleEditorException;

	public void deleteCondition(ConditionEntry con)
			throws RuleEditorException;

	/**
	 * Reorders conditions: motionOperation is an int direction code, and index picks the condition
	 * to move.
	 */
	public boolean swapConditions(int motionOperation, int index)
			throws RuleEditorException;
}
