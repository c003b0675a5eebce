package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.CompoundRangeExpressionDetail;
import com.sap.brms.qrules.eventdetails.RangeExpressionDetail;

/**
 * A basic helper implementation of the {@link CompoundRangeExpressionDetail}
 */
public class DefaultCompoundRangeExpressionDetail extends
		CompoundRangeExpressionDetail {

	/**
	 * Constructs a helper implementation of {@link CompoundRangeExpressionDetail}
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param decisionTableName
	 */
	public DefaultCompoundRangeExpressionDetail(String projectName,
			String rulesetName, String decisionTableName) {
		super(projectName, rulesetName, decisionTableName);
	}

	/**
	 * Sets the operator to the CompoundRangeExpressionDetail
	 * 
	 * @param operator
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Adds the RangeExpressionDetail to the CompoundRangeExpressionDetail
	 * 
	 * @param rangeExpressionDetail
	 */
	public void add(RangeExpressionDetail rangeExpressionDetail) {
		// The order of adding sets the printed order. A null operator prints as "null" between
		// entries.
		rangeExpressions.add(rangeExpressionDetail);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.CompoundRangeExpressionDetail#toString()
	 */
	public String toString() {
		// Ranges are joined by the operator with spaces, and nested compound ranges are wrapped in
		// parentheses to keep grouping. For example, r1 and a nested (r2 OR r3) joined with AND
		// give "r1 AND (r2 OR r3)". An empty list gives "".
		int size = rangeExpressions.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (i != 0)
				sb.append(" ").append(operator).append(" ");
			if (rangeExpressions.get(i) instanceof CompoundRangeExpressionDetail)
				sb.append("(");
			sb.append(rangeExpressions.get(i));
			if (rangeExpressions.get(i) instanceof CompoundRangeExpressionDetail)
				sb.append(")");
		}
		return sb.toString();
	}

}
