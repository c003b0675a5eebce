package com.sap.brms.qrules.eventdetails;

/**
 * Holds the project, ruleset and decision table names the range belongs to. None is checked, so
 * any may be null.
 */
public abstract class RangeExpressionDetail extends AbstractEventDetails {
    protected String  projectName;
    protected String  rulesetName;
    protected String  decisionTableName;

    public RangeExpressionDetail(String projectName, String rulesetName, String decisionTableName) {
        super();
        this.projectName = projectName;
        this.rulesetName = rulesetName;
        this.decisionTableName = decisionTableName;
    }

    /**
     * Returns the project name of the range expression.
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns the ruleset name of the range expression.
     */
    public String getRulesetName() {
        return rulesetName;
    }

    /**
     * Returns the dec table name of the range expression.
     */
    public String getDecisionTableName() {
        return decisionTableName;
    }
}
