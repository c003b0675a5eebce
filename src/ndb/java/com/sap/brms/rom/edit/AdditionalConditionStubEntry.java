package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface AdditionalConditionStubEntry extends
		RuleEditorAPIBaseInterface, Serializable {

	/**
	 * These codes differ from ConditionStubEntry, where UP is 2 and DOWN is 3. DOWN here is 1,
	 * which ConditionStubEntry reads as RIGHT.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;

	public String getName();

	public void setName(String name);

	public void setComment(String comment);

	public String getComment();

	/**
	 * A single width for the whole stub, unlike the per-cell widths of the action stubs.
	 */
	public int getWidth() throws RuleEditorException;

	public void setWidth(int width) throws RuleEditorException;

	public int getCellEntriesCount() throws RuleEditorException;

	public AdditionalConditionCellEntry getCellEntry(int index)
			throws RuleEditorException;

	public void moveCell(int motionOperation, int index)
			throws RuleEditorException;

	/**
	 * Cells here are addressed by a plain index, not by the virtual index plus span used in the
	 * action stubs.
	 */
	public void deleteCellEntry(int index) throws RuleEditorException;

	public void deleteAllCellEntries() throws RuleEditorException;

	public boolean canSplitCell(int index) throws RuleEditorException;

	public void splitCell(int index) throws RuleEditorException;

	// add width number of cells of width 1 each whose content is equal to the
	// content of this cell
	public void addCells(String value, int index, int width, int count);

	/**
	 * Adds an empty cell at position index
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public void addCell(int index) throws RuleEditorException;

	public void save() throws RuleEditorException;

	public void abandonChanges() throws RuleEditorException;

	/**
	 * Copies a cell entry in the given direction.
	 * 
	 * @param cell
	 * @param motionOperation
	 * @param error
	 * @return
	 */
	public boolean copyCellEntry(AdditionalConditionCellEntry cell,
			int motionOperation, StringBuffer error);

}
