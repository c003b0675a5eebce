/*
 * Declares one condition built from a left value and a right value, each an ordered list of
 * ExpressionEntry items, plus a comparator and a logical operator as strings. It also holds counts
 * of brackets before and after it. String getters render each part, and add and delete methods
 * edit either side by entry or by index.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface ConditionEntry extends RuleEditorAPIBaseInterface,
		Serializable {
	/**
	 * Operator and comparator are plain strings. The lists offered for them come from
	 * getLogicalOperatorChoices and getComparatorChoices, not from a fixed enum here.
	 */
	public abstract String getLogicalOperator();

	public abstract String getComparator();

	public abstract String getLValueString();

	public abstract String getRValueString();

	/**
	 * setLogicalOperator declares no exception, while setComparator may throw RuleEditorException.
	 */
	public abstract void setLogicalOperator(String logicalOperator);

	public abstract void setComparator(String comparator)
			throws RuleEditorException;

	public abstract ExpressionEntry[] getLValueEntries()
			throws RuleEditorException;

	public abstract ExpressionEntry getExpressionFromLValue(int index)
			throws RuleEditorException;

	public abstract ExpressionEntry[] getRValueEntries()
			throws RuleEditorException;

	public abstract ExpressionEntry getExpressionFromRValue(int index)
			throws RuleEditorException;

	/**
	 * Each side has the same four edit forms: add with or without an index, and delete by entry or
	 * by index.
	 */
	public abstract ExpressionEntry addExpressionToLValue()
			throws RuleEditorException;

	public abstract ExpressionEntry addExpressionToLValue(int index)
			throws RuleEditorException;

	public abstract ExpressionEntry addExpressionToRValue()
			throws RuleEditorException;

	public abstract ExpressionEntry addExpressionToRValue(int index)
			throws RuleEditorException;

	public abstract void deleteExpressionFromLValue(
			ExpressionEntry expression) throws RuleEditorException;

	public abstract void deleteExpressionFromLValue(int index)
			throws RuleEditorException;

	public abstract void deleteExpressionFromRValue(
			ExpressionEntry expression) throws RuleEditorException;

	public abstract void deleteExpressionFromRValue(int index)
			throws RuleEditorException;

	/**
	 * canLValueBeComplex declares no exception, while canRValueBeComplex may throw
	 * RuleEditorException.
	 */
	public abstract boolean canLValueBeComplex();

	public abstract boolean canRValueBeComplex() throws RuleEditorException;

	public abstract void save() throws RuleEditorException;

	public abstract void abandonChanges() throws RuleEditorException;

	public abstract String[] getLogicalOperatorChoices()
			throws RuleEditorException;

	public abstract String[] getComparatorChoices();

	/**
	 * Bracket counts are plain ints, so the signatures accept zero or negative values. Nothing
	 * here ties the before and after counts to each other.
	 */
	public abstract int getNoOfBracketsJustBeforeThisCondition();

	public abstract int getNoOfBracketsJustAfterThisCondition();

	public abstract void setNoOfBracketsJustAfterThisCondition(
			int count);

	public abstract void setNoOfBracketsJustBeforeThisCondition(
			int count);

	/**
	 * Redeclaring toString and equals does not force implementors to override them, because Object
	 * already provides both. An equals override needs a matching hashCode.
	 */
	public abstract String toString();

	public abstract boolean equals(Object obj);
}
