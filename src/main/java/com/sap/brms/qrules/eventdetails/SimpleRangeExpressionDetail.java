package com.sap.brms.qrules.eventdetails;

/**
 * This is the SimpleRangeExpressionDetail in rangeCondition.
 * This contains the simple expression detail and the comparator
 * 
 */
public abstract class SimpleRangeExpressionDetail extends RangeExpressionDetail {
    /**
     * The values use the same spellings as the keys of SimpleFactDetail's compMap. A comparator
     * held here can therefore be looked up there to get its int code.
     */
    public static final String BETWEEN   = "Between";
    /**
     * comparator starts as an empty string, so getComparator returns "" rather than null until a
     * subclass sets it. expressionDetail starts as null.
     */
    protected String           comparator = "";
    protected ExpressionDetail expressionDetail;
    public static final String EQUALS    = "Equals";
    public static final String GREATER_THAN = "Greater Than";
    public static final String GREATER_THAN_EQUALS = "Greater Than Equals";
    public static final String IN        = "In";
    public static final String LESS_THAN = "Less Than";
    public static final String LESS_THAN_EQUALS = "Less Than Equals";
    public static final String LIKE      = "Like";
    public static final String NOT_EQUALS = "Not Equals";
    public static final String NOT_IN    = "Not In";
    public static final String NOT_LIKE  = "Not Like";

    /**
     *Creates a new instance of the SimpleRangeExpressionDetail given
     * the project,ruleset,dec tbl name
     */
    public SimpleRangeExpressionDetail(String projectName, String rulesetName, String decisionTableName) {
        // The names are passed through unchecked, so any of them may be null.
        super(projectName, rulesetName, decisionTableName);
    }

    /**
     * Returns the comparator of simple expression detail.This could be 
     * one of EQUALS,NOT_EQUALS,GREATER_THAN ,GREATER_THAN_EQUALS,LESS_THAN ,
     * LESS_THAN_EQUALS,IN ,NOT_IN,LIKE ,NOT_LIKE ,BETWEEN
     * 
     */
    public String getComparator() {
        return comparator;
    }

    /**
     * Returns the simple Expression Detail 
     * 
     */
    public ExpressionDetail getExpressionDetail() {
        return expressionDetail;
    }
}
