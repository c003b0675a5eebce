/*
 * Abstract wrapper for one method-call argument around a required expression detail, rejected with
 * IllegalArgumentException when null; subclasses supply the argument's numeric type code and its
 * type name.
 */
package com.sap.brms.qrules.eventdetails;

/**
 * This class represents the argument detail
 * in a method call.
 * 
 */
public abstract class ArgumentDetail extends AbstractEventDetails {

	protected ExpressionDetail expDetail;
	
	
	public ArgumentDetail(ExpressionDetail expressionDetail) {
		
		if (expressionDetail == null) {
			throw new IllegalArgumentException("argument can not be null");
		}
		
		this.expDetail = expressionDetail;
	}
	
	public ExpressionDetail getExpression() {
		return expDetail;
	}
	
	public abstract int getType();
	
	public abstract String getArgumentType();
}
