package com.sap.brms.rom.edit;

import java.io.Serializable;

/****************************************************************************
 * 
 * 
 * This interface provides an abstraction of the Condition entry of a Rule. A
 * condition entry is a sentence, something like
 * "IF x.y.z = alsdkfj AND ( x + y + z ) < 10". As the name suggests it is a
 * logical expression.
 * 
 * 
 ***************************************************************************/

public interface ConditionEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	/**
	 * returns the logical operator of the condition entry
	 * 
	 * @return
	 */
	public String getLogicalOperator();

	/**
	 * returns the comparator of the condition entry
	 * 
	 * @return
	 */
	public String getComparator();

	/**
	 * returns the String representing LHS of the condition
	 * 
	 * @return
	 */
	public String getLValueString();

	/**
	 * returns the String representing RHS of the condition
	 * 
	 * @return
	 */
	public String getRValueString();

	/**
	 * Sets the logical operator for the condition entry.
	 * 
	 * @param logicalOp
	 */
	public void setLogicalOperator(String logicalOp);

	/**
	 * sets the comparator for the condition entry
	 * 
	 * @param comparator
	 * @throws RuleEditorException
	 */
	public void setComparator(String comparator) throws RuleEditorException;

	/**
	 * @return expressions representing LHS of the condition
	 * @throws RuleEditorException
	 */
	public ExpressionEntry[] getLValueEntries() throws RuleEditorException;

	/**
	 * @param expressionIndex
	 * @return ExpressionEntry at expressionIndex representing LHS of the
	 *         condition.
	 * @throws RuleEditorException
	 */
	public ExpressionEntry getExpressionFromLValue(int expressionIndex)
			throws RuleEditorException;

	/**
	 * @return expressions representing RHS of a condition entry
	 * @throws RuleEditorException
	 */
	public ExpressionEntry[] getRValueEntries() throws RuleEditorException;

	/**
	 * @param expressionIndex
	 * @return ExpressionEntry at expressionIndex representing RHS of the
	 *         condition.
	 * @throws RuleEditorException
	 */
	public ExpressionEntry getExpressionFromRValue(int expressionIndex)
			throws RuleEditorException;

	/**
	 * An empty expression is added representing LHS of the condition
	 * 
	 * @return new ExpressionEntry added
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToLValue() throws RuleEditorException;

	/**
	 * An empty expression is added at expressionIndex representing LHS of the
	 * condition
	 * 
	 * @param expressionIndex
	 * @return
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToLValue(int expressionIndex)
			throws RuleEditorException;

	/**
	 * An empty expression is added representing RHS of the condition
	 * 
	 * @return new ExpressionEntry added
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToRValue() throws RuleEditorException;

	/**
	 * An empty expression is added at expressionIndex representing RHS of the
	 * condition
	 * 
	 * @param expressionIndex
	 * @return new ExpressionEntry added
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToRValue(int expressionIndex)
			throws RuleEditorException;

	/**
	 * Deletes an expression from LHS of the condition
	 * 
	 * @param expression
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromLValue(ExpressionEntry expression)
			throws RuleEditorException;

	/**
	 * Deletes an expression at expressionIndex from LHS of the condition
	 * 
	 * @param expressionIndex
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromLValue(int expressionIndex)
			throws RuleEditorException;

	/**
	 * Deletes an expression from RHS of the condition
	 * 
	 * @param expression
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromRValue(ExpressionEntry expression)
			throws RuleEditorException;

	/**
	 * Deletes an expression at expressionIndex from RHS of the condition
	 * 
	 * @param expressionIndex
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromRValue(int expressionIndex)
			throws RuleEditorException;

	/**
	 * To verify LHS of the condition can be complex or not
	 * 
	 * @return true if LHS can be complex else false.
	 */
	public boolean canLValueBeComplex();

	/**
	 * To verify RHS of the condition can be complex or not
	 * 
	 * @return true if RHS can be complex else false.
	 * @throws RuleEditorException
	 */
	public boolean canRValueBeComplex() throws RuleEditorException;

	/**
	 * Same signature as RuleEditorAPIBaseInterface.save(). Exceptions above are asymmetric:
	 * setLogicalOperator and canLValueBeComplex declare none, while setComparator and
	 * canRValueBeComplex declare RuleEditorException. A null passed to deleteExpressionFromLValue
	 * or deleteExpressionFromRValue resolves to the ExpressionEntry overload, since the int
	 * overloads cannot take null.
	 */
	public void save() throws RuleEditorException;

	/**
	 * Returns the possible combinations of logical operators
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public String[] getLogicalOperatorChoices() throws RuleEditorException;

	/**
	 * Returns possible values of comparators.
	 */
	public String[] getComparatorChoices();


	/**
	 * Brackets are stored per condition as plain int counts, not as separate entries. For "(A AND
	 * B) OR C", A has a before count of 1 and all other counts are 0 except B's after count.
	 */
	public int getNoOfBracketsJustBeforeThisCondition(); // Left Bracket

	/**
	 * Continuing the example, B has an after count of 1, which closes the bracket A opened. Across
	 * all conditions, the total of before counts should equal the total of after counts.
	 */
	public int getNoOfBracketsJustAfterThisCondition(); // Right Bracket

	/**
	 * The setters take any int and declare no exception, so a negative or unbalanced count is
	 * never reported through a checked exception here.
	 */
	public void setNoOfBracketsJustAfterThisCondition(int count);

	public void setNoOfBracketsJustBeforeThisCondition(int count);

}
