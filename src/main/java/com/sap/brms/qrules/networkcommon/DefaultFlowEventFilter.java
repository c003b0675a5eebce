package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.FlowEventFilter;

/**
 * Flow event filter whose switches all start off. Each kind of flow event is switched by its
 * number (see FlowEventFilter). Set it on a ruleset context with setFlowEventFilter to collect the
 * flow events of a flow ruleset run.
 */
public class DefaultFlowEventFilter extends FlowEventFilter {

	private boolean[] eventStatus = new boolean[10];

	/**
	 * @param eventType the number of a kind of flow event, 1 to 9
	 * @param enable whether events of that kind are collected
	 */
	public void enableCollectionOfEvents(int eventType, boolean enable) {
		eventStatus[eventType] = enable;
	}

	public boolean getEventStatus(int eventType) {
		return eventStatus[eventType];
	}
}
