package com.sap.brms.qrules.eventdetails;

import java.util.List;

public abstract class RowDetail extends AbstractEventDetails {
    protected String  decisonTableName;
    /**
     * A row counts as a full match until a subclass sets this to false.
     */
    protected boolean isFullMatch = true;
    protected String  projectName;
    /**
     * Both lists are left null here and stay null unless a subclass assigns them.
     */
    protected List    satistfiedCVDetails;
    protected String  rulesetName;
    protected List    firedAVDetails;

    public RowDetail(String projectName, String rulesetName, String decisionTableName) {
        super();
        this.projectName = projectName;
        this.rulesetName = rulesetName;
        // The decisionTableName parameter is stored in decisonTableName, and the getter keeps that
        // spelling. Renaming either side breaks callers.
        this.decisonTableName = decisionTableName;
    }

    /**
     * Returns the project name of the current decision table.
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns the ruleset name of the current decision table.
     */
    public String getRulesetName() {
        return rulesetName;
    }

    /**
     * Returns the decison table name of the current decision table.
     */
    public String getDecisonTableName() {
        return decisonTableName;
    }

    /**
     * Returns true if the row is a full match.
     */
    public boolean isFullMatch() {
        return isFullMatch;
    }

    /**
     * Returns the satisfied condition values of this row
     */
    public abstract ConditionValueDetail[] getSatistfiedConditionValueDetails();

    /**
     * Returns the fired action values of this row
     */
    public abstract ActionValueDetail[] getFiredActionValueDetails();
}
