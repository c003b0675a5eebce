package com.sap.brms.qrules.eventdetails;

/**
 * This class represents the detail of a constant
 * expression, such as '20' or '35'.
 * @see ExpressionDetail
 * 
 */
public abstract class  ConstantValueExpressionDetail  extends ExpressionDetail 
{
}
