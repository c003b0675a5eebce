/*
 * Declares one cell of an additional action column. It holds visibility, a value string, a span
 * and two cell indexes, plus an ordered list of ActionEntry items. Those items can be added,
 * deleted by entry or by index, copied in at an index and swapped by position.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface AdditionalActionCellEntry extends
		RuleEditorAPIBaseInterface, Serializable {
	public abstract boolean isVisible() throws RuleEditorException;

	public abstract String getValue() throws RuleEditorException;

	public abstract int getSpan() throws RuleEditorException;

	public abstract int getCellIndex();

	public abstract int getHCellIndex();

	public abstract ActionEntry[] getActions();

	public abstract void setInitialValue() throws RuleEditorException;

	public abstract ActionEntry addAction() throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;

	public abstract void deleteAction(ActionEntry action)
			throws RuleEditorException;

	public abstract void deleteActionAt(int index)
			throws RuleEditorException;

	/**
	 * Takes the actions to copy and the position to place them at, and returns an ActionEntry
	 * array.
	 */
	public abstract ActionEntry[] copyActions(
			ActionEntry[] actions, int index)
			throws RuleEditorException;

	/**
	 * Reports its outcome as a boolean and may also throw RuleEditorException, so callers must
	 * handle both.
	 */
	public abstract boolean swapActions(int firstIndex, int secondIndex)
			throws RuleEditorException;

	/**
	 * Filters choices by an action type string. The withLiteral flag selects whether a literal
	 * entry is part of the result.
	 */
	public abstract IAliasHolder[] getChoicesForActionType(
			String actionType, boolean withLiteral);
}
