/*
 * Edits the additional action stub of a decision table: its name, comment, per-cell widths and its
 * cells. Cells are addressed by a virtual index together with a span.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface AdditionalActionStubEntry extends
		RuleEditorAPIBaseInterface, Serializable {

	public String getName();

	public void setName(String name);

	public String getComment();

	public void setComment(String comment);

	public int getWidth(int index);

	public void setWidth(int index, int width) throws RuleEditorException;

	public int getCellEntriesCount() throws RuleEditorException;

	public AdditionalActionCellEntry getCellEntry(int virtualIndex, int span)
			throws RuleEditorException;

	public void deleteCellEntry(int virtualIndex, int span)
			throws RuleEditorException;

	/**
	 * Unlike deleteAllCellEntries on the plain action stub, this one takes no length argument and
	 * declares RuleEditorException.
	 */
	public void deleteAllCellEntries() throws RuleEditorException;

	public void save() throws RuleEditorException;
}
