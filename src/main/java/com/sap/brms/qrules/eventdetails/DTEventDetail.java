package com.sap.brms.qrules.eventdetails;

/**
 * This class represents the Decision Table Event
 * during the BRMS Execution flow. 
 * 
 */
public abstract class DTEventDetail extends AbstractEventDetails {

	protected String projectName;
	protected String rulesetName;
	protected String decisionTableName;
	protected String ruleName;
	protected int id;
	
	public DTEventDetail(String projectName, String rulesetName,
		String decisionTableName, String ruleName) {
		// The id stays -1 until a subclass sets it.
		id = -1;
		// Unlike ActionEventDetail, no name is checked for null here, so any getter may return
		// null.
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.decisionTableName = decisionTableName;
		this.ruleName = ruleName;
	}
	
	public String getDecisionTableName() {
		return decisionTableName;
	}
	
	public abstract ActionEventDetail[] getFiredActionsOfDecsionTable();
	
	public String getProjectName() {
		return projectName;
	}
	
	public String getRuleName() {
		return ruleName;
	}
	
	public String getRulesetName() {
		return rulesetName;
	}

	public abstract ConditionEventDetail[] getSatisfiedConditionsOfDecisionTable();
	
	/**
	 * 
	 * @return RowDetails, which contain all ActionEventDetails, ConditionEventDetails etc to each individual row of the DT 
	 */
	public abstract RowDetail[] getRowDetails();
	
	public int getEventId() {
		return id;
	}
}
