package com.sap.brms.qrules.network.event;

import com.sap.brms.qrules.eventdetails.ActionEventDetail;
import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.RowDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * This class identifies the decision table that is being evaluated.<br>
 */
public class DecisionTableEvents extends AbstractEngineEvent {
	private String decisionTableName;
	/**
	 * The satisfied-condition and action lists hold ConditionEventDetail and ActionEventDetail,
	 * and the message lists hold String, as the add methods show.
	 */
	private List conditionSatisfiedEvents;
	private List conditionSatisfiedEventMessages;
	private List actionEvents;
	private List actionEventMessages;
	private String ruleName;
	private List conditionValueEvents;
	private List actionValueEvents;
	private List rowDetails;
	/**
	 * -1 marks an id that was never set; reset restores it.
	 */
	private int eventId = -1;

	public DecisionTableEvents(String projectName, String rulesetName, String dtName){
		super(projectName, rulesetName);
		decisionTableName = dtName;
		// Capacities 20 and 5 are sizing hints only; the lists grow past them.
		conditionSatisfiedEvents = new ArrayList(20);
		conditionSatisfiedEventMessages = new ArrayList(20);
		actionEvents = new ArrayList(5);
		actionEventMessages = new ArrayList(5);
		conditionValueEvents = new ArrayList();
		actionValueEvents = new ArrayList();
		rowDetails = new ArrayList();
	}

	/**
	 * @return the ruleName
	 */
	public String getRuleName() {
		return ruleName;
	}

	public void setDecisionTableName(String dtName) {
		decisionTableName = dtName;
	}

	public String getDecisionTableName() {
		return decisionTableName;
	}

	/**
	 *
	 * @param eventDetail
	 */
	public void addSatisfiedConditionEvent(ConditionEventDetail eventDetail) {
		conditionSatisfiedEvents.add(eventDetail);
	}

	public void addSatisfiedConditionEventMessage(String message) {
		conditionSatisfiedEventMessages.add(message);
	}

	/**
	 *
	 * @param eventDetail
	 */
	public void addActionEvent(ActionEventDetail eventDetail) {
		actionEvents.add(eventDetail);
	}

	public void addActionEventMessage(String message) {
		actionEventMessages.add(message);
	}

	/**
	 * Get all conditions that were satisfied during the evaluation of this decision table
	 *
	 * @return a list containing the ConditionEventDetail objects of all conditions satisfied during the
	 * 		   evaluation of the decision table
	 */
	public List getSatisfiedConditionEvents() {
		// Getters return the internal lists, not copies, so a caller's changes alter this event.
		return conditionSatisfiedEvents;
	}

	public List getSatisfiedConditionEventMessages() {
		return conditionSatisfiedEventMessages;
	}

	/**
	 * Get all actions that were executed during the evaluation of this decision table
	 *
	 * @return a list containing the ActionEventDetail objects of all actions executed during the
	 * 		   evaluation of the decision table
	 */
	public List getActionEvents() {
		return actionEvents;
	}

	public List getActionEventMessages() {
		return actionEventMessages;
	}


	/**
	 * @param string
	 */
	public void setRuleName(String string) {
		ruleName = string;
	}

	public void addConditionValueEvent(ConditionValueDetail condValDetail){
		conditionValueEvents.add(condValDetail);
	}

	public void addActionValueEvent(ActionValueDetail actionValDetail){
		actionValueEvents.add(actionValDetail);
	}

	public void addRowDetail(RowDetail rowDetail){
		rowDetails.add(rowDetail);
	}

	/**
	 * @return the conditionValueEvents
	 */
	public List getConditionValueEvents() {
		return conditionValueEvents;
	}

	/**
	 * @return the actionValueEvents
	 */
	public List getActionValueEvents() {
		return actionValueEvents;
	}

	/**
	 * @return the rowDetails
	 */
	public List getRowDetails() {
		return rowDetails;
	}

	/**
	 * Clears the satisfied-condition and action lists and their messages and nulls both names.
	 * Condition value events, action value events and row details are cleared as well.
	 */
	public void reset() {
		conditionSatisfiedEvents.clear();
		conditionValueEvents.clear();
		actionValueEvents.clear();
		rowDetails.clear();
		actionEvents.clear();
		conditionSatisfiedEventMessages.clear();
		actionEventMessages.clear();
		decisionTableName = null;
		ruleName = null;
		eventId = -1;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
}
