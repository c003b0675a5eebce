package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ConstantValueExpressionDetail;

/**
 * Detail of a constant expression such as '20'. The value is set once the constant has been
 * evaluated; until then it is null.
 */
public class DefaultConstValueExpressionDetail extends ConstantValueExpressionDetail
        implements SettableExpressionDetail {

	public void setValueObject(ValueObject value) {
		this.value = value;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setNoOfOpenBrackets(int openBracketCount) {
		this.noOfOpenBrackets = openBracketCount;
	}

	public void setNoOfCloseBrackets(int closeBracketCount) {
		this.noOfCloseBrackets = closeBracketCount;
	}

	/**
	 * The constant's value as text, e.g. "20"; "null" while no value is set.
	 */
	public String toString() {
		return String.valueOf(value);
	}
}
