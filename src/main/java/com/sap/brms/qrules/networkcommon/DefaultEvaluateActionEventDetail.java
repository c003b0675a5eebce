package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.EvaluateActionEventDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;

import java.util.List;

/**
 * A basic helper implementation of the EvaluateActionEventDetail
 */
public class DefaultEvaluateActionEventDetail extends EvaluateActionEventDetail {

	/**
	 * Constructor with evaluateActionEventDetail
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param ruleName
	 * @param actionString
	 * @param expressionDetail
	 */
	public DefaultEvaluateActionEventDetail(String projectName,
			String rulesetName, String ruleName, String actionString,
			ExpressionDetail expressionDetail) {
		super(projectName, rulesetName, ruleName, actionString, expressionDetail);
	}

	/**
	 * Sets action objects
	 * 
	 * @param actionObjects
	 */
	public void setActionObjects(List actionObjects) {
		// Keeps the caller's list itself rather than a copy.
		this.actionObjects = actionObjects;
	}

	/**
	 * returns the action string
	 * 
	 * @return action string
	 */
	public String toString() {
		// Only the action string is returned; the expression detail and action objects are not
		// included.
		return actionString;
	}

	/**
	 * Overwrites the inherited id after construction.
	 */
	public void setEventId(int id) {
		this.id = id;
	}

}
