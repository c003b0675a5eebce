package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.rom.RulePriority;

/**
 * Factory creating activations that report string messages to the given EventsCollector.
 */
public class DefaultActivationFactoryWithStringMessage extends DefaultActivationFactory {

	protected ExpressionEvaluatorWithStringMessage eEvalWSM = new ExpressionEvaluatorWithStringMessage();
	private EventsCollector eventsCollector;

	public DefaultActivationFactoryWithStringMessage(EventsCollector eCollector) {
		eventsCollector = eCollector;
	}

	/**
	 * This will create a new activation for each call
	 */
	public Activation createActivation(ReteToken rt, String rule, RulePriority priority) {
		// Each call returns a new activation, but all of them share eEvalWSM and the collector
		// given to the constructor.
		return new ActivationWithStringMessage(rt, rule, priority, eEvalWSM, eventsCollector);
	}

	/**
	 * Does nothing.
	 */
	public void clearActivations(String rulesetName) {
	}
}
