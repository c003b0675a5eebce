package com.sap.brms.qrules.network.event;

/**
 * The methods of an implementation of this class will be called during rule evaluation
 * 
 */
public interface EventsCollector extends RuleListener, ConditionListener,
		ActionListener {

}
