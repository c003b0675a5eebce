/*
 * Describes one action firing: the rule name, the action object, the token, and either a detail
 * object or a text message. The engine can refill one instance for each firing through reset.
 * getActionType maps the action object to a type code.
 */
package com.sap.brms.qrules.network.event;

import com.sap.brms.qrules.eventdetails.ActionEventDetail;
import com.sap.brms.qrules.network.ReteToken;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.XmlAction;

/**
 * This class identifies the action being fired
 */
public class ActionEvent extends AbstractEngineEvent{

	public static final int EVALUATE = 1;

	public static final int ASSERT = 2;

	public static final int REVALUATE = 3;

	public static final int RETRACT = 4;

	public static final int ASSIGN = 5;
	
	/**
	 * getActionType returns this code for a RefAction, set apart from the codes 1 to 5 above.
	 */
	public static final int EVALUATE_DT = 1001;

	protected String ruleName;

	protected Object action; //Action, XmlAction or RefAction
	
	protected ReteToken token;
	
	protected ActionEventDetail actionEventDetail;
	
	protected String eventMessage;
	
	public ActionEvent(String projectName, String rulesetName){
		super(projectName, rulesetName);
	}

	public ActionEvent(String projectName, String rulesetName, String ruleName, Object action) {
		this(projectName, rulesetName);
		this.ruleName = ruleName;
		this.action = action;
	}
	
	public String getRuleName() {
		return ruleName;
	}

	public Object getAction() {
		return action;
	}
	
	public ReteToken getToken(){
		return token;
	}
	
	/**
	 * Switches the event to message form by clearing the detail and the token, so a listener finds
	 * only the message; setActionEventDetail leaves an earlier message in place.
	 */
	public void setActionEventMessage(String message){
		actionEventDetail = null;
		token = null;
		eventMessage = message;
	}

	public String getActionEventMessage(){
		return eventMessage;
	}
	/**
	 * Set the action event details
	 *
	 * @param actionEventDetail
	 */
	public void setActionEventDetail(ActionEventDetail actionEventDetail){
		this.actionEventDetail = actionEventDetail;
	}
	
	/**
	 * Return the action event details
	 *
	 * @return
	 */
	public ActionEventDetail getActionEventDetail(){
		return actionEventDetail;
	}
	
	public String toString() {
		return getActionString();
	}

	/**
	 * With no action set this throws IllegalStateException, so toString also throws for an event
	 * built with the two-argument constructor and never reset.
	 */
	public String getActionString() {
		if (action != null)
			return action.toString();
		else throw new IllegalStateException("No knowlage of  generating action. action object is null");

	}

	/**
	 * An Action or XmlAction reports its own type, and a RefAction always gives EVALUATE_DT
	 * (1001); a null action or any other class throws IllegalStateException.
	 */
	public int getActionType() {
		if (action == null)
			throw new IllegalStateException("No knowlage of  generating action. action object is null");
		else if (action instanceof Action){
			Action act = (Action)action;
			return act.getType();
		}
		else if (action instanceof XmlAction){
			XmlAction act = (XmlAction)action;
			return act.getType();
		}
		else if (action instanceof RefAction){
			return EVALUATE_DT;
		}
		else throw new IllegalStateException("Unknown type of action");
	}

	/**
	 * Not to be called by Users!
	 *
	 * @param ruleName
	 * @param action
	 * @param token
	 */
	public void reset(String ruleName, Object action, ReteToken token){
		// Overwrites the rule, action and token in place; the detail and message keep whatever an
		// earlier use of this instance stored.
		this.ruleName = ruleName;
		this.action = action;
		this.token = token;
	}
}
