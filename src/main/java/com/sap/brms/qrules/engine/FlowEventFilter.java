package com.sap.brms.qrules.engine;

import java.io.Serializable;

/**
 * Says which kinds of flow events a run of a flow ruleset collects. The kinds are numbered:
 * 1 flow, 2 activity, 3 decision, 4 task, 5 apply-ruleset action, 6 evaluate-decision-table
 * action, 7 execute-task action, 8 assign-task action, 9 assert-task action.
 */
public abstract class FlowEventFilter implements Serializable {

	/**
	 * @param eventType the number of a kind of flow event
	 * @return whether events of that kind are collected
	 */
	public abstract boolean getEventStatus(int eventType);
}
