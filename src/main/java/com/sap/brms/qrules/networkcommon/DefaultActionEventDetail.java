package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ActionEventDetail;

/**
 * A basic helper implementation of the {@link ActionEventDetail}
 */
public class DefaultActionEventDetail extends ActionEventDetail {

	/**
	 * Constuts a helper implementation of the
	 * 
	 * @see ActionEventDetail
	 * @param projectName
	 * @param rulesetName
	 * @param ruleName
	 * @param actionString
	 */
	public DefaultActionEventDetail(String projectName, String rulesetName,
			String ruleName, String actionString) {
		super(projectName, rulesetName, ruleName, actionString);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ActionEventDetail#toString()
	 */
	public String toString() {
		// Only the action string is shown. Project, ruleset and rule names are left out, and a
		// null action string is returned as null.
		return actionString;
	}

}
