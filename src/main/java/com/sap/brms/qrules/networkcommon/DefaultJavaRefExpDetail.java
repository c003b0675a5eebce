package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ArgumentDetail;
import com.sap.brms.qrules.eventdetails.JavaReferenceExpressionDetail;

/**
 * A basic helper implementation of the ExpressionDetail
 */
public class DefaultJavaRefExpDetail extends JavaReferenceExpressionDetail
		implements ArgumentSettableExpressionDetail {

	/**
	 * Constructor with class name and member information
	 * 
	 * @param className
	 * @param memberName
	 */
	public DefaultJavaRefExpDetail(String className, String memberName) {
		super(className, memberName);
	}

	/**
	 * Sets the valueObject of the expression.
	 * 
	 * @param value
	 */
	public void setValueObject(ValueObject value) {
		this.value = value;
	}

	/**
	 * Sets the operator of the expression.
	 * 
	 * @param operator
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Adds ArgumentDetail implementations to an ExpressionDetail implementation
	 * 
	 * @param argDetail
	 */
	public void addArgumentDetail(ArgumentDetail argDetail) {
		// Arguments are kept in the order they are added.
		arguments.add(argDetail);
	}

	/**
	 * String representation of JavaReferenceExpressionDetail
	 * 
	 * @see ExpressionDetail#toString()
	 */
	public String toString() {
		// Arguments and bracket counts are not printed, and a null operator prints as "null". For
		// example, operator "+", class "Math" and member "max" give "+ Math.max".
		return operator + " " + className + "." + memberName;
	}

	/**
	 * Sets the number of closing parantheses
	 * 
	 * @param closeBracketCount
	 */
	public void setNoOfCloseBrackets(int closeBracketCount) {
		// The count is stored as given, with no range check.
		noOfCloseBrackets = closeBracketCount;
	}

	public void setNoOfOpenBrackets(int openBracketCount) {
		noOfOpenBrackets = openBracketCount;
	}
}
