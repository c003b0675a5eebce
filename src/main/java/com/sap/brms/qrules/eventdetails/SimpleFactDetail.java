package com.sap.brms.qrules.eventdetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SimpleFactDetail extends FactDetail {
    /**
     * The codes run from 101 to 111. initialize maps the comparator names to these constants.
     */
    public static final int           BETWEEN   = 111;
    /**
     * Shared by all instances. It stays null until initialize is first called.
     */
    protected static Map           compMap;
    public static final int           EQUALS    = 101;
    public static final int           GREATER_THAN = 103;
    public static final int           GREATER_THAN_EQUALS = 104;
    public static final int           IN        = 107;
    public static final int           LESS_THAN = 105;
    public static final int           LESS_THAN_EQUALS = 106;
    public static final int           LIKE      = 109;
    public static final int           NOT_EQUALS = 102;
    public static final int           NOT_IN    = 108;
    public static final int           NOT_LIKE  = 110;
    /**
     * Defaults to false until a subclass records the outcome.
     */
    protected boolean          wasSatisfied;

    public SimpleFactDetail(String projectName, String rulesetName, String decisionTableName) {
        super(projectName, rulesetName, decisionTableName);
    }

    /**
    Returns all the business Objects involved in a condition.
    */
    public abstract List getBusinessObjectsInvolvedInCondition();

    /**
     * Returns the comparison operator.
     * The compairson operator could be anyone of the public static final ints of this class.
     */
    public abstract int getComparator();

    /**
     * Returns an object representing the value on  left side of the condition.
     */
    public abstract ExpressionDetail getLeftSideValue();

    /**
     * Returns true if the fact condition was satisifed, false otherwise.
     */
    public boolean wasSatisfied() {
        return wasSatisfied;
    }

    /**
     * Returns the project name of the simple fact..
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns an object representing the value on right side of the condition.
     */
    public abstract ExpressionDetail getRightSideValue();

    /**
     * Returns the ruleset name of the simple fact..
     */
    public String getRulesetName() {
        return rulesetName;
    }

    /**
     * Fills the map from comparator names to comparator constants once.
     */
    protected static synchronized void initialize() {
        // Synchronized on the class, so concurrent first calls fill the map only once. Later calls
        // do nothing.
        if (compMap == null) {
            // A capacity of 12 becomes a table of 16 with a threshold of 12, so the 11 entries fit
            // without a resize.
            compMap = new HashMap(12);
            // The keys use the same spellings as the string constants in
            // SimpleRangeExpressionDetail, for example "Greater Than" maps to 103.
            compMap.put("Equals", new Integer(EQUALS));
            compMap.put("Not Equals", new Integer(NOT_EQUALS));
            compMap.put("Greater Than", new Integer(GREATER_THAN));
            compMap.put("Greater Than Equals", new Integer(GREATER_THAN_EQUALS));
            compMap.put("Less Than", new Integer(LESS_THAN));
            compMap.put("Less Than Equals", new Integer(LESS_THAN_EQUALS));
            compMap.put("In", new Integer(IN));
            compMap.put("Not In", new Integer(NOT_IN));
            compMap.put("Like", new Integer(LIKE));
            compMap.put("Not Like", new Integer(NOT_LIKE));
            compMap.put("Between", new Integer(BETWEEN));
        }
    }
}
