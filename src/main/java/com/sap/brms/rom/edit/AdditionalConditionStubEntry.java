/*
 * Declares the header of an additional condition column with a single width. Its
 * AdditionalConditionCellEntry objects are addressed by one index and can be moved, split, added,
 * deleted and copied. Edits are closed by save or abandonChanges.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface AdditionalConditionStubEntry extends
		RuleEditorAPIBaseInterface, Serializable {
	/**
	 * Direction codes for moveCell. ConditionStubEntry uses different codes, with UP as 2 and DOWN
	 * as 3, so passing ConditionStubEntry.UP (2) here matches neither UP (0) nor DOWN (1).
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;

	public abstract String getName();

	public abstract void setName(String name);

	public abstract void setComment(String comment);

	public abstract String getComment();

	public abstract int getWidth() throws RuleEditorException;

	public abstract void setWidth(int width) throws RuleEditorException;

	public abstract int getCellEntriesCount() throws RuleEditorException;

	public abstract AdditionalConditionCellEntry getCellEntry(int index)
			throws RuleEditorException;

	public abstract void moveCell(int index, int direction)
			throws RuleEditorException;

	public abstract void deleteCellEntry(int index)
			throws RuleEditorException;

	public abstract void deleteAllCellEntries() throws RuleEditorException;

	/**
	 * canSplitCell and splitCell take the same index, so the check can be made on the exact cell
	 * about to be split.
	 */
	public abstract boolean canSplitCell(int index)
			throws RuleEditorException;

	public abstract void splitCell(int index) throws RuleEditorException;

	/**
	 * Takes a value and three ints and, unlike addCell, declares no RuleEditorException.
	 */
	public abstract void addCells(String value, int first,
			int second, int third);

	public abstract void addCell(int index) throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;

	/**
	 * Takes a StringBuffer along with the cell and index. StringBuffer is mutable, so the caller's
	 * buffer may hold changes after the call.
	 */
	public abstract boolean copyCellEntry(AdditionalConditionCellEntry cellEntry, int index, StringBuffer buffer);
}
