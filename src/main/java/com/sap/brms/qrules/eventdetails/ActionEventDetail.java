/*
 * Abstract base for an action event in a rule, holding the project, ruleset and rule names and the
 * action text, plus an event id that starts at -1 and that nothing in this class changes.
 */
package com.sap.brms.qrules.eventdetails;

/**
 * 
 * This class represents the Action Event
 * 
 */
public abstract class ActionEventDetail extends AbstractEventDetails {
	
	protected String actionString;
	protected String projectName;
	protected String rulesetName;
	protected String ruleName;
	protected int id;
	
	public ActionEventDetail(String projectName, String rulesetName,
		String ruleName, String actionString) {
		// Assigned before the null checks, so getEventId returns -1 unless a subclass sets id.
		id = -1;
		
		// The three names must be non-null or an IllegalArgumentException is thrown, while
		// actionString is stored unchecked and may be null.
		if (projectName == null)
			throw new IllegalArgumentException("project name can not be null");
		
		if (rulesetName == null)
			throw new IllegalArgumentException("Ruleset can not be null");
		
		if (ruleName == null)
			throw new IllegalArgumentException("Rule name can not be null");
		
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.ruleName = ruleName;
		this.actionString = actionString;
	}
	
	public String getActionString() {
		return actionString;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public String getRuleName() {
		return ruleName;
	}
	
	public String getRulesetName() {
		return rulesetName;
	}
	
	public int getEventId() {
		return id;
	}
}
