package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface ConditionStubEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	/**
	 * Direction codes for moveCell. They differ from AdditionalConditionStubEntry, where UP is 0
	 * and DOWN is 1; here 0 and 1 mean LEFT and RIGHT.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	public static final int DOWN = 3;

	/**
	 * returns the Name(virtual name for the views===(alias.type.name)) of the
	 * Stub
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * returns the expression that represents/setup this stub
	 * 
	 * @throws RuleEditorException
	 */
	public ExpressionEntry[] getExpressionEntries() throws RuleEditorException;

	/**
	 * Sets the expressionEntry that represents/setup this stub.
	 * 
	 * @param expressionEntry
	 */
	public void setExpressionEntry(ExpressionEntry[] expressionEntry);

	/**
	 * set the comment for the stub
	 * 
	 * @param comment
	 */
	public void setComment(String comment);

	/**
	 * returns the comment for the stub
	 * 
	 * @return
	 */
	public String getComment();

	/**
	 * Sets the expression that represents/setup this stub.
	 * 
	 * @param alias
	 * @throws RuleEditorException
	 */
	public void setExpressionEntry(IAliasHolder alias)
			throws RuleEditorException;

	/**
	 * Returns the width
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public int getWidth() throws RuleEditorException;

	/**
	 * Sets the width
	 * 
	 * @param width
	 * @throws RuleEditorException
	 */
	public void setWidth(int width) throws RuleEditorException;

	/**
	 * tells whether CS representing an expression is horizontal
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public boolean isHorizontal() throws RuleEditorException;

	/**
	 * returns the number of CellEntries for this stub
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public int getCellEntriesCount() throws RuleEditorException;

	/**
	 * returns the specified cellEntry
	 * 
	 * @param index
	 * @return
	 * @throws RuleEditorException
	 */
	public CellEntry getCellEntry(int index) throws RuleEditorException;

	/**
	 * Move a cell in insert mode
	 * 
	 * @param motionOperation
	 * @param index
	 * @throws RuleEditorException
	 */
	public void moveCell(int motionOperation, int index)
			throws RuleEditorException;

	/**
	 * Cells here are addressed by a plain index, as in getCellEntry.
	 */
	public void deleteCellEntry(int index) throws RuleEditorException;

	public void deleteAllCellEntries() throws RuleEditorException;

	/**
	 * 
	 * @param index
	 * @return
	 * @throws RuleEditorException
	 */
	public boolean canSplitCell(int index) throws RuleEditorException;
	

	/**
	 * Needs a nodeGuid, unlike the single-argument splitCell of AdditionalConditionStubEntry.
	 */
	public void splitCell(int index, String nodeGuid)
			throws RuleEditorException;

	/**
	 * Argument order is nodeGuid, index, span, width. The three ints compile in any order, so a
	 * swap goes unnoticed. addCell below puts index before nodeGuid.
	 */
	public void addCells(String nodeGuid, int index, int span, int width);

	public void addCell(int index, String nodeGuid) throws RuleEditorException;

	public void save() throws RuleEditorException;

	/**
	 * Declares no checked exception, unlike ActionStubEntry.getType.
	 */
	public String getType();

	// gives back alias with type + node details
	public IAliasHolder getAliasForConditionStub() throws RuleEditorException;

}
