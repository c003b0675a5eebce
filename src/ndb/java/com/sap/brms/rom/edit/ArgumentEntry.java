package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface ArgumentEntry extends RuleEditorAPIBaseInterface, Serializable {


	/**
	 * @return name of the parameter e.g. msg
	 */
	public String getDisplayName();

	/**
	 * @return data type of the parameter e.g. java.lang.String
	 */
	public String getType();

	/**
	 * @return Expression in textual form applied to the parameter
	 */
	public String getEntry();

	/**
	 * Unlike getEntry and getType, reading the alias string can throw the checked
	 * RuleEditorException.
	 */
	public String getAliasString() throws RuleEditorException;
	/**
	 * Differentiates between a dynamic and static parameter. A static
	 * parameter, declared statiically in a method signature expects a value to
	 * be a constant. A dynamic one declared in the signature expects a non
	 * constant expression.
	 * 
	 * @return true if the expression applied to the parameter is a static value
	 * @throws RuleEditorException
	 */
	public boolean isStatic() throws RuleEditorException;

	/**
	 * @return true if parameter can take a static value else false.
	 */
	public boolean canTakeAStaticValue();

	/**
	 * To update arguments of a flow step. This also removes the existing
	 * expression from the arguments while setting a new argument.
	 * 
	 * @param argValue
	 *            A static value to be passed as an argument to a flow step's
	 *            method.
	 * @throws RuleEditorException
	 */
	public void setStaticValue(String argValue) throws RuleEditorException;

	/**
	 * @param onlyVisibleProperties
	 * @return Return alias choices applicable for dynamic value
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(
			boolean onlyVisibleProperties);

	/**
	 * To set dynamic arguments of a flow step. This removes the existing
	 * expressions from the arguments list while adding a dynamic argument.
	 * 
	 * @param alias
	 *            A non-static value to be passed as an argument to a flow
	 *            step's method.
	 * @throws RuleEditorException
	 */
	public void setDynamicValue(IAliasHolder alias) throws RuleEditorException;

	/**
	 * Only valid operation that be done on an already existing arguments.
	 * Applying any other operation to change the argument will throw an
	 * exception
	 * 
	 * @throws RuleEditorException
	 */
	public void save() throws RuleEditorException;

	/**
	 * These methods work on the list of expressions that makes up the argument's value. CellEntry
	 * and DefinitionEntry follow the same pattern.
	 */
	public ExpressionEntry[] getValueEntries() throws RuleEditorException;

	public ExpressionEntry getExpression(int expressionIndex)
			throws RuleEditorException;

	/**
	 * Only the positional form exists here. CellEntry also offers an addExpression without an
	 * index.
	 */
	public ExpressionEntry addExpression(int index)
			throws RuleEditorException;

	/**
	 * Removal is by entry only. To remove by position, fetch the entry with getExpression(index)
	 * first.
	 */
	public void deleteExpressionFromValue(ExpressionEntry expression)
			throws RuleEditorException;
	
	
	public boolean canValueBeComplex() throws RuleEditorException;
	
	public boolean isValueComplex() throws RuleEditorException;
	
	/**
	 * isVarArg declares no checked exception, while canBeDeleted and canNewVarArgBeAdded both
	 * declare RuleEditorException.
	 */
	public boolean isVarArg();

	public boolean canBeDeleted() throws RuleEditorException;
	
	public boolean canNewVarArgBeAdded() throws RuleEditorException;
	
	
}
