/*
 * Holds on/off switches for which kinds of events are collected: failed and satisfied conditions,
 * decision tables, evaluate and assign actions, and business objects inside events. Each enable
 * method writes a collection flag declared here together with a matching as-string flag inherited
 * from EventFilter. The is-methods read those same flags back, so a caller enables first and
 * queries afterwards.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.RuleException;

public class DefaultEventFilter extends EventFilter {

	/**
	 * All six collection flags start false, so a fresh filter collects no events until an enable
	 * method is called.
	 */
	protected boolean collectBusinessObjectsInEvents = false;
	protected boolean collectDecisionTableEvents = false;
	protected boolean collectEvaluateActionEvents = false;
	protected boolean collectAssignActionEvents = false;
	protected boolean collectFailedConditionEvent = false;
	protected boolean collectSatisfiedConditionEvent = false;

	/**
	 * Both flags are written on every call, so passing enable as false still overwrites the
	 * as-string choice; the two stay independent, and the as-string flag can be true while
	 * collection is off.
	 */
	public void enableCollectionOfConditionFailedEvents(boolean enable, boolean returnEventAsAMessageString) {
		collectFailedConditionEvent = enable;
		collectFailedConditionEventsAsString = returnEventAsAMessageString;
	}

	public void enableCollectionOfConditionSatisfiedEvents(boolean enable, boolean returnEventAsAMessageString) {
		collectSatisfiedConditionEvent = enable;
		collectSatisfiedConditionEventsAsString = returnEventAsAMessageString;
	}

	public void enableCollectionOfDecisionTableEvents(boolean enable, boolean returnEventAsAMessageString) {
		collectDecisionTableEvents = enable;
		collectDecisionTableEventsAsString = returnEventAsAMessageString;
	}

	public void enableCollectionOfEvaluateActionEvents(boolean enable, boolean returnEventAsAMessageString) {
		collectEvaluateActionEvents = enable;
		collectEvaluateActionEventsAsString = returnEventAsAMessageString;
	}

	public void enableCollectionOfAssignActionEvents(boolean enable, boolean returnEventAsAMessageString) {
		collectAssignActionEvents = enable;
		collectAssignActionEventsAsString = returnEventAsAMessageString;
	}

	/**
	 * Business objects have no as-string counterpart, so this switch takes a single flag.
	 */
	public void enableReturningOfBusinessObjectsInEvents(boolean enable) {
		collectBusinessObjectsInEvents = enable;
	}

	public boolean isCollectionOfConditionFailedEventsAsStringEnabled() {
		return collectFailedConditionEventsAsString;
	}

	public boolean isCollectionOfConditionFailedEventsEnabled() {
		return collectFailedConditionEvent;
	}

	public boolean isCollectionOfConditionSatisfiedEventsAsStringEnabled() {
		return collectSatisfiedConditionEventsAsString;
	}

	public boolean isCollectionOfConditionSatisfiedEventsEnabled() {
		return collectSatisfiedConditionEvent;
	}

	public boolean isCollectionOfDecisionTableEventsAsStringEnabled() {
		return collectDecisionTableEventsAsString;
	}

	public boolean isCollectionOfDecisionTableEventsEnabled() {
		return collectDecisionTableEvents;
	}

	public boolean isCollectionOfEvaluateActionEventsAsStringEnabled() {
		return collectEvaluateActionEventsAsString;
	}
	
	public boolean isCollectionOfAssignActionEventsAsStringEnabled() {
		return collectAssignActionEventsAsString ;
	}

	public boolean isCollectionOfEvaluateActionEventsEnabled() {
		return collectEvaluateActionEvents;
	}

	public boolean isCollectionOfAssignActionEventsEnabled() {
		return collectAssignActionEvents;
	}

	public boolean isReturningOfBusinessObjectsInEventsEnabled() {
		return collectBusinessObjectsInEvents;
	}
	
	/**
	 * Returns a new filter each time, with the six flags declared here set false; nothing in the
	 * body throws RuleException, though the signature declares it.
	 */
	public static EventFilter createEventFilter() throws RuleException
	{
		return new DefaultEventFilter();
	}
}
