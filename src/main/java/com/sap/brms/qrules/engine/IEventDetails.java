package com.sap.brms.qrules.engine;

/**
 * The events an engine run collected, as messages. Each getter returns an empty array when no
 * event of its kind was collected.
 */
public interface IEventDetails {

	/**
	 * @return a message for each condition that held
	 */
	public String[] getConditionSatisfiedEventMessages();

	/**
	 * @return a message for each condition that did not hold
	 */
	public String[] getConditionFailedEventMessages();

	/**
	 * @return a message for each evaluate action that ran
	 */
	public String[] getEvaluateActionEventMessages();

	/**
	 * @return a message for each assign action that ran
	 */
	public String[] getAssignActionEventMessages();

	/**
	 * @return a message for each decision table event
	 */
	public String[] getDecisionTableEventMessages();

	/**
	 * Drops every collected event.
	 */
	public void clear();
}
