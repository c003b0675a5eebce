package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.FactDetail;
import com.sap.brms.qrules.eventdetails.RangeExpressionDetail;

import java.util.List;

/**
 * A basic helper implementation of the {@link ConditionValueDetail}
 */
public class DefaultConditionValueDetail extends ConditionValueDetail {

	/**
	 * Constructs a helper implementation of the {@link ConditionValueDetail}
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param decisionTableName
	 */
	public DefaultConditionValueDetail(String projectName, String rulesetName,
			String decisionTableName) {
		super(projectName, rulesetName, decisionTableName);
	}

	/**
	 * Sets the headerExpressionDetail to the ConditionValueDetail
	 * 
	 * @param expDetail
	 */
	public void setHeaderExpressionDetail(ExpressionDetail expDetail) {
		headerExpressionDetail = expDetail;
	}

	/**
	 * Sets the given rangeExpressionDetail to the ConditionValueDetail
	 * 
	 * @param rangeExpressionDetail
	 */
	public void setRangeExpressionDetail(
			RangeExpressionDetail rangeExpressionDetail) {
		this.rangeExpressionDetail = rangeExpressionDetail;
	}

	/**
	 * Sets the given factDetail to the ConditionValueDetail
	 * 
	 * @param factDetail
	 */
	public void setFactDetail(FactDetail factDetail) {
		this.factDetail = factDetail;
	}

	/**
	 * Sets the given value to the ConditionValueDetail
	 * 
	 * @param value
	 */
	public void setValue(ValueObject value) {
		this.value = value;
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ConditionValueDetail#toString()
	 */
	public String toString() {
		// A fact detail, when set, takes precedence over the header, value and range parts.
		// Otherwise rangeExpressionDetail must be set or this throws NullPointerException; a null
		// header or value prints as "null".
		if (factDetail != null)
			return factDetail.toString();
		else
			return headerExpressionDetail + "[" + value + "] "
					+ rangeExpressionDetail.toString();
	}

	/**
	 * Stores the caller's list in the inherited field without copying it.
	 */
	public void setBusinessObjectsInvolvedInCondition(List objList) {
		businessObjects = objList;
	}

	/**
	 * Package-private, and null until setConditionValueID is called.
	 */
	String condValueId;

	public String getConditionValueID() {
		return condValueId;
	}

	public void setConditionValueID(String conditionValueID) {
		condValueId = conditionValueID;
	}

}
