package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ArgumentDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.util.PrimitiveUtil;

/**
 * A basic helper implementation of the ArgumentDetail
 */
public class DefaultArgumentDetail extends ArgumentDetail {

	private String type;

	/**
	 * Constructor with ExpressionDetail and ArgumentType information
	 * 
	 * @param expDetail
	 * @param type
	 */
	public DefaultArgumentDetail(ExpressionDetail expDetail, String type) {
		super(expDetail);
		this.type = type;
	}

	/**
	 * Generate String representation of the ArgumentDetail
	 * 
	 * @see ExpressionDetail#toString()
	 */
	public String toString() {
		// expDetail must be non-null. An expression printing "qty" with value 5 gives "qty[5]".
		return expDetail.toString() + "[" + expDetail.getValue() + "]";
	}

	/**
	 * Returns the type code of the argument: numeric, boolean, date or
	 * general
	 * 
	 * @return type
	 */
	public int getType() {
		// Checks run in this order, so a type that passes both the numeric and boolean tests gets
		// 16. A type matching none gets 10.
		if (PrimitiveUtil.canBeTreatedAsNumeric(type))
			return 16;
		else if (PrimitiveUtil.canBeTreatedAsBoolean(type))
			return 3;
		else if (PrimitiveUtil.canBeTreatedAsDate(type))
			return 9;
		return 10;
	}

	/**
	 * Gets argument type
	 * 
	 * @return argument type
	 */
	public String getArgumentType() {
		return type;
	}
}
