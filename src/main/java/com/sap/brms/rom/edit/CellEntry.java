/*
 * Declares one table cell with visibility, a span and two indexes. Its value is set as a static
 * string, as an alias taken from getDynamicChoices, or as an ordered list of ExpressionEntry
 * items. canTakeStaticValue and canValueBeComplex can be queried first to choose between these
 * forms.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface CellEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	public abstract boolean isVisible() throws RuleEditorException;

	public abstract String getValue() throws RuleEditorException;

	public abstract boolean canTakeStaticValue() throws RuleEditorException;

	public abstract IAliasHolder[] getDynamicChoices() throws RuleEditorException;

	/**
	 * Overloaded with setValue(IAliasHolder). setValue(null) does not compile as ambiguous, so
	 * cast null to String or IAliasHolder.
	 */
	public abstract void setValue(String value)
			throws RuleEditorException;

	public abstract void setInitialValue() throws RuleEditorException;

	public abstract void setValue(IAliasHolder alias)
			throws RuleEditorException;

	/**
	 * getCellIndex and getHCellIndex are two separate int indexes, the same pair that
	 * AdditionalActionCellEntry exposes.
	 */
	public abstract int getCellIndex();

	public abstract int getHCellIndex();

	public abstract int getSpan() throws RuleEditorException;

	public abstract ExpressionEntry[] getValueEntries()
			throws RuleEditorException;

	public abstract ExpressionEntry getExpression(int index)
			throws RuleEditorException;

	public abstract boolean canValueBeComplex() throws RuleEditorException;

	/**
	 * addExpression comes with or without an index, and deleteExpression takes either an entry or
	 * an int index.
	 */
	public abstract ExpressionEntry addExpression() throws RuleEditorException;

	public abstract ExpressionEntry addExpression(int index)
			throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void deleteExpression(ExpressionEntry expression)
			throws RuleEditorException;

	public abstract void deleteExpression(int index)
			throws RuleEditorException;
}
