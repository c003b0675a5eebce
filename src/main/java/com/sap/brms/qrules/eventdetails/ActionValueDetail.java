/*
 * Abstract holder for the value assigned during an action event, keyed by project, ruleset and
 * decision table names, which the constructor stores without checks.
 */
package com.sap.brms.qrules.eventdetails;

import com.sap.brms.qrules.engine.ValueObject;

/**
 * This is the class which provides the details
 * about the assigment values during an action event.
 * 
 */
public abstract class ActionValueDetail  extends AbstractEventDetails {
	protected String projectName;
	protected String rulesetName;
	protected String decisionTableName;
	/**
	 * Neither actionDetails nor value is set by the constructor, so getActionEventDetail and
	 * getValue return null until a subclass assigns them.
	 */
	protected ActionEventDetail actionDetails;
	protected ValueObject value;
	
	public ActionValueDetail(String projectName, String rulesetName,
		String decisionTableName) {
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.decisionTableName = decisionTableName;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public String getRulesetName() {
		return rulesetName;
	}
	
	public String getDecisionTableName() {
		return decisionTableName;
	}
	
	public ActionEventDetail getActionEventDetail() {
		return actionDetails;
	}
	
	public ValueObject getValue() {
		return value;
	}
}
