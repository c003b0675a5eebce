package com.sap.brms.qrules.network.event;

import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.network.RuleToken;
import com.sap.brms.qrules.rom.SimpleFact;

/**
 * This class identifies the condition being evaluated.
 *
 */
public class ConditionEvent extends AbstractEngineEvent {

	protected String[] ruleNames;

	protected SimpleFact sFact;

	protected RuleToken token;

	protected boolean isFromAntiNetwork;

	protected ConditionEventDetail conditionEventDetail;
	
	protected String eventMessage;

	public ConditionEvent(String projectName, String rulesetName, String[] ruleNames, SimpleFact sFact){
		super(projectName, rulesetName);
		this.ruleNames = ruleNames;
		this.sFact = sFact;
		// The four-argument form is never from a negation network; the five-argument constructor
		// overrides this after chaining.
		isFromAntiNetwork = false;
	}

	public ConditionEvent(String projectName, String rulesetName, String[] ruleNames, SimpleFact sFact, boolean isFromAntiNetwork){
		this(projectName, rulesetName, ruleNames, sFact);

		this.isFromAntiNetwork = isFromAntiNetwork;
	}

	/**
	 * Indicates whether the condition is true from a negation network or not
	 */
	public boolean isFromAntiNetwork() {
		return isFromAntiNetwork;
	}

	public SimpleFact getSimpleFact() {
		return sFact;
	}
	
	/**
	 * Message form: token and detail are cleared. The leading line break that each message line
	 * starts with is dropped, so "\nabc" is kept as "abc"; an empty message stays empty. A null
	 * message throws NullPointerException.
	 */
	public void setConditionEventMessage(String message){
		token = null;
		conditionEventDetail = null;
		eventMessage = message.isEmpty() ? message : message.substring(1);
	}

	public String getConditionEventMessage(){
		return eventMessage;
	}
	
	/**
	 * Set the condition event details
	 *
	 * @param conditionEventDetail
	 */
	public void setConditionEventDetail(ConditionEventDetail conditionEventDetail){
		// Detail and message exclude each other; setting the detail discards any message.
		this.eventMessage = null;
		this.conditionEventDetail = conditionEventDetail;
	}

	/**
	 * Return the condition event details
	 *
	 * @return
	 */
	public ConditionEventDetail getConditionEventDetail(){
		return conditionEventDetail;
	}

	public RuleToken getToken(){
		return token;
	}
	
	/**
	 * @return the name of the rule which uses this condition
	 */
	public String[] getNameOfRulesUsingThisCondition(){
		// Returns the stored array itself, so a caller's changes to it show up here.
		return ruleNames;
	}
	
	public String toString(){
		// Throws NullPointerException if the event was built with a null fact.
		return sFact.toString();
	}

	/**
	 * Not to be called by Users!
	 *
	 * @param token
	 */

	public void reset(RuleToken token){
		this.token = token;
	}
}
