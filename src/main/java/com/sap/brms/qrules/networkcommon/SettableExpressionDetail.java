/*
 * Setters through which an expression's operator, value object and counts of opening and closing
 * brackets are assigned.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;

public interface SettableExpressionDetail {

	public void setOperator(String operator);
	public void setValueObject(ValueObject valueObject);
	
	public void setNoOfOpenBrackets(int noOfOpenBrackets);
	public void setNoOfCloseBrackets(int noOfCloseBrackets);
	
}
