/*
 * Base class for fact details that keeps the project, ruleset and decision table names that
 * subclass constructors pass in.
 */
package com.sap.brms.qrules.eventdetails;

public abstract class FactDetail extends AbstractEventDetails {
    protected String  projectName;
    protected String  rulesetName;
    protected String  decisionTableName;

    /**
     * Stores the names as given, with no null check.
     */
    public FactDetail(String projectName, String rulesetName, String decisionTableName) {
        this.projectName = projectName;
        this.rulesetName = rulesetName;
        this.decisionTableName = decisionTableName;
    }

}
