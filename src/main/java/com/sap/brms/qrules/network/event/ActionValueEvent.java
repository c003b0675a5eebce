package com.sap.brms.qrules.network.event;

import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.network.ReteToken;
import com.sap.brms.qrules.rom.ActionValue;

/**
 * This class identifies the action value (of a row) being fired
 */
public class ActionValueEvent extends AbstractEngineEvent {

	String decisonTableName;

	ActionValue actionValue;
	
	/**
	 * Null until setActionValueDetail is called.
	 */
	ActionValueDetail actionValueDetail;
	
	/**
	 * Null until reset supplies it; the constructor never sets it.
	 */
	ReteToken token;

	public ActionValueEvent(String projectName, String rulesetName, String decisionTableName, ActionValue av){
		super(projectName, rulesetName);
		decisonTableName = decisionTableName;
		actionValue = av;
	}

	public String getDecisionTableName() {
		return decisonTableName;
	}
	
	public ActionValue getActionValue() {
		return actionValue;
	}
	/**
	 * Set the action value event details
	 *
	 * @param actionValueDetail
	 */
	public void setActionValueDetail(ActionValueDetail actionValueDetail){
		this.actionValueDetail = actionValueDetail;
	}

	/**
	 * Return the action value event details
	 *
	 * @return
	 */
	public ActionValueDetail getActionValueDetail(){
		return actionValueDetail;
	}
	
	public ReteToken getToken(){
		return token;
	}
	
	/**
	 * Not to be called by Users!
	 *
	 * @param token
	 */
	public void reset(ReteToken token){
		// Replaces only the token; table name and action value stay as constructed.
		this.token = token;
	}
}
