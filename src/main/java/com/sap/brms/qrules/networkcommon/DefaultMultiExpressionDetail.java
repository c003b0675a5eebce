package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.MultiExpressionDetail;

/**
 * A a basic helper implementation of the ExpressionDetail
 */
public class DefaultMultiExpressionDetail extends MultiExpressionDetail {

	/**
	 * Sets the valueObject of the multiexpressio.
	 * 
	 * @param value
	 */
	public void setValueObject(ValueObject value) {
		this.value = value;
	}

	/**
	 * Adds an ExpressionDetail implementation to the
	 * MultiExpressionDetail.
	 * 
	 * @param expDetail
	 */
	public void addExpressionDetail(ExpressionDetail expDetail) {
		// The order of adding is the printed order.
		expDetails.add(expDetail);
	}

	/**
	 * String representation of MultiExpressionDetail
	 * 
	 * @see ExpressionDetail#toString()
	 */
	public String toString() {
		// Parts are joined with no separator, so "a", "+" and "b" give "a+b". An empty list gives
		// an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < expDetails.size(); i++)
			sb.append(expDetails.get(i));
		return sb.toString();
	}
}
