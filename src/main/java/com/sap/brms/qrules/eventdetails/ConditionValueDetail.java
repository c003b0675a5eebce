/*
 * Abstract holder for the value side of a condition in a decision table: the constructor stores
 * three names without checks and starts an empty business object list, while the header
 * expression, range expression, fact detail and value stay null until a subclass assigns them.
 */
package com.sap.brms.qrules.eventdetails;

import com.sap.brms.qrules.engine.ValueObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the condition value detail
 * for a condition event.
 * 
 */
public abstract class ConditionValueDetail extends AbstractEventDetails {
	protected String projectName;
	protected String rulesetName;
	protected String decisionTableName;
	
	protected ExpressionDetail headerExpressionDetail;
	protected RangeExpressionDetail rangeExpressionDetail;
	protected FactDetail factDetail;
	protected ValueObject value;
	
	protected List businessObjects;
	
	public ConditionValueDetail(String projectName, String rulesetName,
		String decisionTableName) {
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.decisionTableName = decisionTableName;
		this.businessObjects = new ArrayList();
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public String getRulesetName() {
		return rulesetName;
	}
	
	public String getDecisionTableName() {
		return decisionTableName;
	}
	
	public ExpressionDetail getHeaderExpressionDetail() {
		return headerExpressionDetail;
	}
	
	public RangeExpressionDetail getRangeExpressionDetail() {
		return rangeExpressionDetail;
	}
	
	public FactDetail getFactDetails() {
		return factDetail;
	}
	
	public ValueObject getValue() {
		return value;
	}
	
	/**
	 * Returns the internal list itself, so a caller adding to it changes what this object reports.
	 */
	public List getBusinessObjectsInvolvedInCondition() {
		return businessObjects;
	}
}
