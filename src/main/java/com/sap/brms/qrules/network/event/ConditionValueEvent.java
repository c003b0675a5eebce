/*
 * Describes one condition value in a decision-table row. The constructor fixes the table name and
 * the condition value. The token, detail, header expression and left value are filled in later
 * through reset and the setters, and each reads null until its call.
 */
package com.sap.brms.qrules.network.event;

import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.network.RuleToken;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.util.Value;

/**
 * This class identifies the condition value being evaluated (for a row).<br>
 *
 */
public class ConditionValueEvent extends AbstractEngineEvent {
	protected String decisionTableName;
	protected RuleToken token;
	protected ConditionValueDetail conditionValueDetail;
	protected ConditionValue conditionValue;
	protected Expression headerExpression;
	protected Value lValue;

	public ConditionValueEvent(String projectName, String rulesetName, String decisionTableName, ConditionValue condValue){
		super(projectName, rulesetName);
		this.decisionTableName = decisionTableName;
		conditionValue = condValue;
	}

	/**
	 * Set the conditionValue event details
	 *
	 * @param condValDetail
	 */
	public void setConditionValueDetail(ConditionValueDetail condValDetail){
		conditionValueDetail = condValDetail;
	}
	
	/**
	 * return the conditionValue event details
	 * 
	 * @return
	 */
	public ConditionValueDetail getConditionValueDetail(){
		return conditionValueDetail;
	}
	
	public RuleToken getToken(){
		return token;
	}

	/**
	 * Replaces only the token; the detail, header expression and left value keep what earlier
	 * calls stored, so an instance reused across rows must have those set again.
	 */
	public void reset(RuleToken token){
		this.token = token;
	}

	/**
	 * @return the decisionTableName
	 */
	public String getDecisionTableName() {
		return decisionTableName;
	}

	/**
	 * @return the conditionValue
	 */
	public ConditionValue getConditionValue() {
		return conditionValue;
	}

	public void setHeaderExpression(Expression headerExpression) {
		this.headerExpression = headerExpression;
	}

	public Expression getHeaderExpression() {
		return headerExpression;
	}

	public void setLValue(Value lValue) {
		this.lValue = lValue;
	}

	/**
	 * Returns the value stored by setLValue, or null if that setter was never called.
	 */
	public Value getlValue() {
		return lValue;
	}
}
