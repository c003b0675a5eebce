package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * Width and cell methods address cells by the virtual numbering described below: vertical cells
 * first, then horizontal ones.
 */
public interface ActionStubEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	public String getName();

	// cell indices are virtual: vertical cells come first, followed by the
	// horizontal cells, i.e. the i'th cell of
	// Union_of([v0,v1,...,vx-1] and [h0,h1,...,hy-1])

	public String getComment();

	public void setComment(String comment);

	// returns the width of the cell at the virtual concatenated index passed in
	public int getWidth(int innerCellIndex);

	// setter corresponding to getWidth
	public void setWidth(int innerCellIndex, int width) throws RuleEditorException;

	// return the total Count of all vertical cells + horizontal cells
	public int getCellEntriesCount() throws RuleEditorException;

	// returns the cellEntry from the virtual concatenated index
	public CellEntry getCellEntry(int virtualIndex, int span)
			throws RuleEditorException;

	// delete a cell with a particular span
	public void deleteCellEntry(int virtualIndex, int span)
			throws RuleEditorException;

	/**
	 * Unlike the other deleteAllCellEntries methods, this one takes a length and declares no
	 * checked exception.
	 */
	public void deleteAllCellEntries(int length);

	public ActionEntry getActionEntry() throws RuleEditorException;

	// sets the Action for the entire ActionStub
	public void setActionEntry(IAliasHolder actionType)
			throws RuleEditorException;

	public void save() throws RuleEditorException;

	public IAliasHolder getAliasForActionStub() throws RuleEditorException;

	public String getType() throws RuleEditorException;

	/**
	 * Same signature as RuleEditorAPIBaseInterface.getParent, so redeclaring it adds nothing to
	 * the contract.
	 */
	public RuleEditorAPIBaseInterface getParent();

}
