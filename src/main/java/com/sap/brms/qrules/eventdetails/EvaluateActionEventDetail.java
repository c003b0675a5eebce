/*
 * Event for an evaluate action, adding an unchecked expression detail and a list of action objects
 * to the names and action text checked by the base class.
 */
package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class represents the event
 * for an evaluate action.
 * 
 */
public abstract class EvaluateActionEventDetail extends ActionEventDetail {
	
	protected List actionObjects;
	protected ExpressionDetail expDetail;
	
	public EvaluateActionEventDetail(String projectName, String rulesetName,
		String ruleName, String actionString, ExpressionDetail expressionDetail) {
		super(projectName, rulesetName, ruleName, actionString);
		this.expDetail = expressionDetail;
		this.actionObjects = new ArrayList(5);
	}
	
	/**
	 * Returns the internal list, initially empty, so callers can change its contents.
	 */
	public List getActionObjects() {
		return actionObjects;
	}
	
	public ExpressionDetail getExpression() {
		return expDetail;
	}
}
