/*
 * Groups several fact details under one operator, named by the AND and OR constants; the
 * constructor only passes its three names to FactDetail, leaving operator null and the list empty.
 */
package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class represents more than one fact detail.
 * @see FactDetail
 * 
 */
public class CompoundFactDetail extends FactDetail{
	
	public static final String AND_OPERATOR = "AND";
	public static final String OR_OPERATOR = "OR";
	
	protected String operator;
	protected List conditionEvents = new ArrayList();
	
	public CompoundFactDetail(String projectName, String rulesetName,
		String decisionTableName) {
		super(projectName, rulesetName, decisionTableName);
	}
	
	
	public String getOperator() {
		return operator;
	}
	
	/**
	 * Builds a new array on each call; toArray throws ArrayStoreException if any stored element is
	 * not a FactDetail.
	 */
	public FactDetail[] getFactDetails() {
		return (FactDetail[])conditionEvents.toArray(new FactDetail[0]);
	}
}
