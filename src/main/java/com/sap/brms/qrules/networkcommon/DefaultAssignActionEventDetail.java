package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.AssignActionEventDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;

/**
 * A basic helper implementation of the AssignActionEventDetail
 */
public class DefaultAssignActionEventDetail extends AssignActionEventDetail {

	/**
	 * Constructor with assignActionEvent details
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param ruleName
	 * @param varName
	 * @param expressionDetail
	 * @param value
	 * @param actionString
	 */
	public DefaultAssignActionEventDetail(String projectName,
			String rulesetName, String ruleName, String varName,
			ExpressionDetail expressionDetail, ValueObject value,
			String actionString) {
		super(projectName, rulesetName, ruleName, varName, expressionDetail,
				value, actionString);
	}

	/**
	 * String representation of AssignActionEventDetail
	 * 
	 * @return action string
	 */
	public String toString() {
		// Only the action string is returned; variable name, expression and value are not part of
		// the text.
		return actionString;
	}

	/**
	 * Overwrites the inherited id, so the event's identifier can be assigned after construction.
	 */
	public void setEventId(int id) {
		this.id = id;
	}

}
