/*
 * Declares one cell of an additional condition column. It holds visibility, a value, a span and a
 * cell index, plus an ordered list of ConditionEntry items that can be added, deleted and swapped
 * by position.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface AdditionalConditionCellEntry extends
		RuleEditorAPIBaseInterface, Serializable {
	public abstract boolean isVisible() throws RuleEditorException;

	public abstract String getValue() throws RuleEditorException;

	public abstract int getSpan() throws RuleEditorException;

	public abstract int getCellIndex();

	public abstract ConditionEntry[] getConditions();

	/**
	 * Overloads getConditions() with a boolean flag whose effect the implementation decides.
	 * Neither form declares an exception.
	 */
	public abstract ConditionEntry[] getConditions(boolean flag);

	public abstract ConditionEntry addCondition() throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;

	public abstract void deleteCondition(ConditionEntry condition)
			throws RuleEditorException;

	/**
	 * Returns a boolean and may also throw, so both outcomes need handling.
	 */
	public abstract boolean swapConditions(int firstIndex, int secondIndex)
			throws RuleEditorException;
}
