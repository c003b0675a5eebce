/*
 * Declares the header of an additional action column. It has a settable name and comment, widths
 * read and written per index, and a grid of AdditionalActionCellEntry objects addressed by row and
 * column, with save and abandonChanges.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface AdditionalActionStubEntry extends
		RuleEditorAPIBaseInterface, Serializable {
	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getComment();

	public abstract void setComment(String comment);

	public abstract int getWidth(int index);

	public abstract void setWidth(int index, int width)
			throws RuleEditorException;

	public abstract int getCellEntriesCount() throws RuleEditorException;

	public abstract AdditionalActionCellEntry getCellEntry(int row,
			int column) throws RuleEditorException;

	public abstract void deleteCellEntry(int row, int column)
			throws RuleEditorException;

	/**
	 * Takes no index, unlike ActionStubEntry.deleteAllCellEntries(int), and may throw
	 * RuleEditorException.
	 */
	public abstract void deleteAllCellEntries() throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;
}
