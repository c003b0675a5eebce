package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the compound range expression.
 * A compound range expression is a collection of
 * range expressions seperated by a logical operator
 * (AND/OR).
 * @see RangeExpressionDetail
 * 
 */
public abstract class CompoundRangeExpressionDetail extends RangeExpressionDetail {
	
	/**
	 * These are lower case, so an operator compared against CompoundFactDetail's "AND"/"OR" will
	 * not match. Both fields are non-final.
	 */
	public static String AND = "and";
	public static String OR = "or";
	
	protected String operator;
	protected List rangeExpressions;
	
	public CompoundRangeExpressionDetail(String projectName,
		String rulesetName, String decisionTableName) {
		super(projectName, rulesetName, decisionTableName);
		// An initial capacity of 2 covers one pair of range expressions. The list grows if more
		// are added.
		rangeExpressions = new ArrayList(2);
	}
	
	public String getOperator() {
		return operator;
	}
	
	/**
	 * Returns a new array on each call. Every element must be a RangeExpressionDetail.
	 */
	public RangeExpressionDetail[] getRangeExpressionDetails() {
		return (RangeExpressionDetail[])
			rangeExpressions.toArray(new RangeExpressionDetail[0]);
	}
}
