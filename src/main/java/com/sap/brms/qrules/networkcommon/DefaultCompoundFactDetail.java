package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.CompoundFactDetail;
import com.sap.brms.qrules.eventdetails.FactDetail;

/**
 * A basic helper implementation of the {@link CompoundFactDetail}
 */
public class DefaultCompoundFactDetail extends CompoundFactDetail {

	/**
	 * Constructs a helper implementation of the {@link CompoundFactDetail}
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param decisionTableName
	 */
	public DefaultCompoundFactDetail(String projectName, String rulesetName,
			String decisionTableName) {
		super(projectName, rulesetName, decisionTableName);
	}

	/**
	 * Sets the operator of the compound fact detail
	 * 
	 * @param operator
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Adds the given FactDetail to the CompoundFactDetail
	 * 
	 * @param factDetails
	 */
	public void addFactDetails(FactDetail factDetails) {
		// Entries are printed in the order they were added.
		conditionEvents.add(factDetails);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.CompoundFactDetail#toString()
	 */
	public String toString() {
		// Entries are joined by the operator with spaces, and nested compound details are wrapped
		// in parentheses to keep grouping. For example, a and a nested (c OR d) joined with AND
		// give "a AND (c OR d)". An empty list gives "".
		int size = conditionEvents.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (i != 0)
				sb.append(" ").append(operator).append(" ");
			if (conditionEvents.get(i) instanceof CompoundFactDetail)
				sb.append("(");
			sb.append(conditionEvents.get(i));
			if (conditionEvents.get(i) instanceof CompoundFactDetail)
				sb.append(")");
		}
		return sb.toString();
	}

}
