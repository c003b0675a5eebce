package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface CellEntry extends RuleEditorAPIBaseInterface, Serializable {

	public boolean isVisible() throws RuleEditorException;

	public String getValue() throws RuleEditorException;

	public boolean canTakeStaticValue() throws RuleEditorException;

	public IAliasHolder[] getDynamicChoices() throws RuleEditorException;

	/**
	 * setValue(null) does not compile, because null matches both the String and the IAliasHolder
	 * overload. Cast the null to pick one.
	 */
	public void setValue(String value) throws RuleEditorException;

	public void setInitialValue() throws RuleEditorException;

	public void setValue(IAliasHolder alias) throws RuleEditorException;

	/**
	 * getCellIndex and getHCellIndex declare no checked exception, unlike getSpan.
	 */
	public int getCellIndex();

	public int getHCellIndex();

	public int getSpan() throws RuleEditorException;

	public ExpressionEntry[] getValueEntries() throws RuleEditorException;

	public ExpressionEntry getExpression(int expressionIndex)
			throws RuleEditorException;

	/**
	 * 
	 * @return true if value of the cell can be complex else false
	 */
	public boolean canValueBeComplex() throws RuleEditorException;

	/**
	 * Adds a new expression to the value of the cell
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpression() throws RuleEditorException;
	
	/**
	 * Add an expression at the specified position
	 * 
	 * @param index
	 * @return
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpression(int index) throws RuleEditorException;

	public void save() throws RuleEditorException;

	/**
	 * @param expression
	 *            expression to be deleted
	 * @throws RuleEditorException
	 */
	public void deleteExpression(ExpressionEntry expression)
			throws RuleEditorException;
	
	/**
	 * deleteExpression(null) always resolves to the ExpressionEntry overload, since an int
	 * parameter cannot take null.
	 */
	public void deleteExpression(int index) throws RuleEditorException;
	
}
