package com.sap.brms.qrules.eventdetails;

import com.sap.brms.qrules.engine.ValueObject;

/**
 * 
 * This class represents the event which
 * relates to an assignment of value to a
 * given variable. It is also known as
 * a "set" operation.
 *
 */
public abstract class AssignActionEventDetail extends ActionEventDetail {
	
	protected String varName;
	protected ExpressionDetail expDetail;
	protected ValueObject value;
	
	/**
	 * Only the three names are checked by the base constructor. Variable name, expression and
	 * value may be null. The value is returned as given, unchanged, by
	 * getValueOfVariableAfterAssignment.
	 */
	public AssignActionEventDetail(String projectName, String rulesetName,
		String ruleName, String variableName, ExpressionDetail expressionDetail,
		ValueObject value, String actionString) {
		super(projectName, rulesetName, ruleName, actionString);
		this.varName = variableName;
		this.expDetail = expressionDetail;
		this.value = value;
	}
	
	public ExpressionDetail getExpression() {
		return expDetail;
	}
	
	public String getNameOfVariableAssigned() {
		return varName;
	}
	
	public ValueObject getValueOfVariableAfterAssignment() {
		return value;
	}
}
