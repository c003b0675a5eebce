package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

/**
 * An expression that is compiled from simple range expression(s)
 * by using AND or OR operator.
 * 
 */
public class CompoundRangeExpression extends RangeExpression {
	/** The operator "and".<i>Here the operator is only applicable for the rangeExpressionList.  </i>*/
	public static final String AND_OPERATOR = "and";
	/** The operator "or".<i>Here the operator is only applicable for the rangeExpressionList.  </i>*/
	public static final String OR_OPERATOR = "or";
	/** 
	 * The operator defines how the range expressions in the expression list are combined. 
	 * <i>Here the operator is only applicable for the rangeExpressionList.  </i>
	 * 
	 * And means that all rangeExpressions must hit when using them and OR means at least one of
	 * the rangeExpressions
	 */
	private String operator = "";
	/** The list of range expressions. */
	private List rangeExpressionList;

	/**
	 * Allow actions that are required to be done during the recursive
	 * operation
	 * 
	 */
	@Override
	public void doRecursive(RecursiveOperation oper) {
		// Pre-order walk: this node is visited first, then each child in list order, with nested
		// compounds recursing.
		oper.operateOnCompoundRangeExpression(this);

		// The list is null until the first addExpression, and again after
		// clearCompoundRangeExpression.
		if (rangeExpressionList == null)
			return;

		for (int i = 0; i < rangeExpressionList.size(); i++) {
			RangeExpression exp = (RangeExpression) rangeExpressionList.get(i);
			exp.doRecursive(oper);
		}
	}
	/**
  	 * Sets the the operator, can be either and or or.
  	 * And means that all expressions must hit when using them and OR means at least one of
  	 * the expressions.
  	 * 	
  	 */
	public void setOperator(String operator) {
		//contains either CompoundRangeExpression.AND_OPERATOR or CompoundRangeExpression.OR_OPERATOR
		if (operator == null)
			throw new IllegalArgumentException();

		// The value is not checked against AND_OPERATOR or OR_OPERATOR; any non-null string is
		// stored.
		this.operator = operator;
	}
	/**
  	 * Adds child range expression to the list of expressions.
 	 * 
  	 * @param exp SimpleRangeExpression or CompoundRangeExpression. Cannot be null.
  	 * @throws IllegalArgumentException if rangeExpression object is null.
  	 */	
	public void addExpression(RangeExpression exp) {
		if (exp == null)
			throw new IllegalArgumentException();

		// The list is created lazily on first add.
		if (rangeExpressionList == null)
			rangeExpressionList = new ArrayList();

		rangeExpressionList.add(exp);
	}
	/**
	 * Gets expression list of the expression.
 	 * 
 	 * @return list of range expressions.
 	 */
	public List getExpressionList() {
		return rangeExpressionList;
	}
	/**
	 * Gets operator of the expression .
 	 * 
 	 * @return operator of the expression; can be either and or or.
 	 */
	public String getOperator() {
		return operator;
	}
	/**
	 * Clears expression list of the compound range expression.
	 * 
	 */
	public void clearCompoundRangeExpression(){
		// This sets the list to null rather than an empty list. equals treats null and empty as
		// different, and getExpressionList returns null afterwards.
		rangeExpressionList = null;
		
	}
	/**
	 * Creates and returns a deep copy clone of the CompoundRangeExpression.
 	 * 
 	 * @return cloned CompoundRangeExpression.
  	 * 
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		CompoundRangeExpression cvExp = (CompoundRangeExpression)super.clone();
		// String 'operator' is immutable, so the clone shares the operator with the original.
		
		//create the cloned list
		cvExp.rangeExpressionList = null;
		// Resetting the list to null first matters: super.clone copies the list reference, and
		// addExpression would otherwise append the clones to the original's list.
		if (rangeExpressionList != null) {
			cvExp.rangeExpressionList = new ArrayList();
			for(int i=0; i<rangeExpressionList.size(); i++) {
				Object exp= rangeExpressionList.get(i);
				// A null entry clones to null, which addExpression rejects with
				// IllegalArgumentException.
				exp = exp!=null?((RangeExpression)exp).clone():null;
				cvExp.addExpression((RangeExpression)exp);
				 
			}
		}

		return cvExp;
	}

	/** 
	 * Returns a string representation of the CompoundRangeExpression.
	 *
	 * @return a string representation of the CompoundRangeExpression.
	 */
	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer(30);

		if (rangeExpressionList != null) {

			for (int i = 0; i < rangeExpressionList.size(); i++) {

				// The operator goes between entries only. For example, A, B, C with "and" give "A
				// and B and C". A nested compound is wrapped in parentheses, as in "A or (B and
				// C)".
				if (i != 0) {
					if (operator == null)
						operator = "";
					
					buffer.append(" " + operator + " ");
				}
				Object expression = rangeExpressionList.get(i);
				if (expression == null)
				{
					buffer.append("");
				}

				// An entry that is neither compound nor simple adds no text, though the separator
				// before it is still written.
				if (expression instanceof CompoundRangeExpression) {
					buffer.append("(" + ((CompoundRangeExpression) expression).toString() + ")");
				} else if (expression instanceof SimpleRangeExpression) {
					buffer.append(((SimpleRangeExpression) expression).toString());
				}
			}
		}

		return buffer.toString();
	}

	/*
	 *  (non-Javadoc)
  	 * 
  	 * @see RangeExpression#toShortString(AliasResolver)
	 */
	@Override
	public String toShortString(AliasResolver resolver){
		StringBuffer buffer = new StringBuffer(30);

		if (rangeExpressionList != null) {

			for (int i = 0; i < rangeExpressionList.size(); i++) {

				if (i != 0) {
					if (operator == null)
						operator = "";
					
					buffer.append(" " + operator + " ");
				}
				Object expression = rangeExpressionList.get(i);
				if (expression == null)
				{
					buffer.append("");
				}

				if (expression instanceof CompoundRangeExpression) {
					// The same resolver is passed down to nested expressions.
					buffer.append("(" + ((CompoundRangeExpression) expression).toShortString(resolver) + ")");
				} else if (expression instanceof SimpleRangeExpression) {
					buffer.append(((SimpleRangeExpression) expression).toShortString(resolver));
				}
			}
		}

		return buffer.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || !( obj instanceof CompoundRangeExpression))
			return false;
		
		CompoundRangeExpression objExp = (CompoundRangeExpression)obj;
		if(this == objExp)
			return true;
		
		// operator is never null here: it starts as "" and setOperator rejects null.
		if(!operator.equals(objExp.getOperator()))
			return false;
		
		// The same list object, or both lists null, means equal. Otherwise entries are compared
		// pairwise in order, so "a and b" differs from "b and a".
		if(rangeExpressionList == objExp.getExpressionList()) // e.g. when both are null
			return true;
		else if(rangeExpressionList == null || objExp.getExpressionList() == null)
			return false;
		
		if(!(rangeExpressionList.size() == objExp.getExpressionList().size()))
			return false;
		
		for(int i =0; i<rangeExpressionList.size(); i++) {
			if(!(rangeExpressionList.get(i).equals(objExp.getExpressionList().get(i))))
				return false;	
		}
		
		return true;
	}
}
