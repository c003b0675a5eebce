/*
 * Declares one argument slot with a display name and a type. Its value is a static string, a
 * dynamic choice given as a string or an alias, or an ordered list of ExpressionEntry items. The
 * var-arg and generics flags, canBeDeleted and canNewVarArgBeAdded let owners such as ActionEntry
 * and AssertTAEntry pick which add or delete call to make.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface ArgumentEntry extends RuleEditorAPIBaseInterface,
		Serializable {
	public abstract String getDisplayName();

	public abstract String getType();

	public abstract String getEntry();

	public abstract String getAliasString() throws RuleEditorException;

	public abstract boolean isStatic() throws RuleEditorException;

	/**
	 * Declares no exception, while isStatic may throw RuleEditorException.
	 */
	public abstract boolean canTakeAStaticValue();

	public abstract void setStaticValue(String value)
			throws RuleEditorException;

	/**
	 * Dynamic choices are listed three ways: as strings with no argument, as strings with a
	 * default flag, or as IAliasHolder entries with a default flag.
	 */
	public abstract String[] getChoicesForDynamicValue();

	public abstract String[] getChoicesForDynamicValue(boolean isWithDefault);

	public abstract IAliasHolder[] getAliasChoicesForDynamicValue(boolean isWithDefault);

	public abstract void setDynamicValue(String value)
			throws RuleEditorException;

	/**
	 * Overloaded with setDynamicValue(String). A bare null does not compile as ambiguous, so cast
	 * null to the intended type.
	 */
	public abstract void setDynamicValue(IAliasHolder alias)
			throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;

	public abstract ExpressionEntry[] getValueEntries()
			throws RuleEditorException;

	public abstract ExpressionEntry getExpression(int index)
			throws RuleEditorException;

	public abstract ExpressionEntry addExpression(int index)
			throws RuleEditorException;

	public abstract void deleteExpressionFromValue(
			ExpressionEntry expression) throws RuleEditorException;

	/**
	 * canValueBeComplex and isValueComplex are separate queries, and both may throw
	 * RuleEditorException.
	 */
	public abstract boolean canValueBeComplex() throws RuleEditorException;

	public abstract boolean isValueComplex() throws RuleEditorException;

	public abstract boolean isVarArg();

	public abstract boolean isGenericsArg();

	public abstract boolean canBeDeleted() throws RuleEditorException;

	public abstract boolean canNewVarArgBeAdded() throws RuleEditorException;
}
