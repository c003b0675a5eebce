/*
 * Declares the header of a condition column. Its expression is set as an ExpressionEntry array, a
 * string or an alias, and it has a comment and a width. Its CellEntry objects are addressed by one
 * index and can be moved, split, added and deleted, with save and abandonChanges.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface ConditionStubEntry extends
		RuleEditorAPIBaseInterface, Serializable {
	/**
	 * Direction codes for moveCell. UP and DOWN are 2 and 3 here but 0 and 1 in
	 * AdditionalConditionStubEntry, so pass this interface's constants to this interface's
	 * moveCell.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	public static final int DOWN = 3;

	public abstract String getName();

	public abstract ExpressionEntry[] getExpressionEntries()
			throws RuleEditorException;

	/**
	 * The array form declares no exception, while the String and IAliasHolder forms may throw.
	 * With three reference-type overloads, a bare null argument does not compile.
	 */
	public abstract void setExpressionEntry(ExpressionEntry[] expressions);

	public abstract void setComment(String comment);

	public abstract String getComment();

	public abstract void setExpressionEntry(String expression)
			throws RuleEditorException;

	public abstract void setExpressionEntry(IAliasHolder alias)
			throws RuleEditorException;

	public abstract int getWidth() throws RuleEditorException;

	public abstract void setWidth(int width) throws RuleEditorException;

	public abstract boolean isHorizontal() throws RuleEditorException;

	public abstract int getCellEntriesCount() throws RuleEditorException;

	public abstract CellEntry getCellEntry(int index)
			throws RuleEditorException;

	public abstract void moveCell(int index, int direction)
			throws RuleEditorException;

	public abstract void deleteCellEntry(int index)
			throws RuleEditorException;

	public abstract void deleteAllCellEntries() throws RuleEditorException;

	public abstract boolean canSplitCell(int index)
			throws RuleEditorException;

	/**
	 * splitCell and addCell here take a value string along with the index, unlike the index-only
	 * forms on AdditionalConditionStubEntry.
	 */
	public abstract void splitCell(int index, String value)
			throws RuleEditorException;

	public abstract void addCells(String value, int first,
			int second, int third);

	public abstract void addCell(int index, String value)
			throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;

	public abstract String getType();

	public abstract IAliasHolder getAliasForConditionStub()
			throws RuleEditorException;
}
