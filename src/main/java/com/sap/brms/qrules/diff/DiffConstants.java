/*
 * Holds the property labels that RuleDiff compares, the placeholder text it returns for an unknown
 * property or missing rule, and the two position indexes used to pick a side of a rule pair.
 */
package com.sap.brms.qrules.diff;

public class DiffConstants {
    /*
     * Rule/RuleTable properties
     */
    public static final String EFFECTIVITY = "Effective";
    public static final String STATUS = "Status";
    public static final String PRIORITY = "Priority";
    public static final String SUB_PRIORITY = "Sub-Priority";
    public static final String MUTEX_RULE = "Mutex Rule";
    public static final String COMMENTS = "Comments";
    
    /**
     * RuleDiff.valueOfProperty returns this exact constant for unknown labels and null rules, so
     * isModified's reference check treats two such results as equal.
     */
    public static final String PROPERTY_NOT_SPECIFIED = "Not Specified";
    public static final String NUMBER_RULES = "No. of Rules";
    public static final String NUMBER_DECISION_TABLES = "No. of Decision Tables";
    public static final String NUMBER_VARIABLES = "No. of variables";
    public static final String NUMBER_MUTEX_RULES = "No. of mutexes";
    public static final String NOCHANGE = "No Change";
    public static final String REVALUATE_OPTION = "Re-valuate Conditions after firing actions";
    /**
     * These double as indexes into RuleDiff's two-element rules array, so they must stay 0 and 1.
     */
    public static final int FIRST_POSITION = 0;
  	public static final int SECOND_POSITION = 1;
  	public static final String GROUPING_REASON = "Grouping Reason";
}
