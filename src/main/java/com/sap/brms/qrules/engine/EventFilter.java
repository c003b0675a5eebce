package com.sap.brms.qrules.engine;

import java.io.Serializable;

/**
 * Says which kinds of engine events a run collects into the context's event details. Each kind
 * can be collected and returned as a message string; all start off.
 */
public abstract class EventFilter implements Serializable {

	protected boolean collectFailedConditionEventsAsString = false;
	protected boolean collectSatisfiedConditionEventsAsString = false;
	protected boolean collectDecisionTableEventsAsString = false;
	protected boolean collectEvaluateActionEventsAsString = false;
	protected boolean collectAssignActionEventsAsString = false;

	public abstract void enableCollectionOfConditionFailedEvents(boolean enable, boolean returnEventAsAMessageString);

	public abstract void enableCollectionOfConditionSatisfiedEvents(boolean enable, boolean returnEventAsAMessageString);

	public abstract boolean isCollectionOfConditionFailedEventsAsStringEnabled();

	public abstract boolean isCollectionOfConditionSatisfiedEventsAsStringEnabled();

	public abstract boolean isCollectionOfDecisionTableEventsAsStringEnabled();

	public abstract boolean isCollectionOfEvaluateActionEventsAsStringEnabled();

	public abstract boolean isCollectionOfAssignActionEventsAsStringEnabled();
}
