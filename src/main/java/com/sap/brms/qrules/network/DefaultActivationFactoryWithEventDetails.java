package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.rom.RulePriority;

/**
 * Factory creating activations that report event details to the given EventsCollector.
 */
public class DefaultActivationFactoryWithEventDetails extends DefaultActivationFactory {

	/**
	 * Every activation created here shares this evaluator and the collector passed to the
	 * constructor. The inherited eEval is not used by createActivation.
	 */
	protected ExpressionEvaluatorWithEventDetails eEvalWD = new ExpressionEvaluatorWithEventDetails();
	private EventsCollector eventsCollector;

	public DefaultActivationFactoryWithEventDetails(EventsCollector eCollector) {
		eventsCollector = eCollector;
	}

	/**
	 * This will create a new activation for each call
	 */
	public Activation createActivation(ReteToken rt, String rule, RulePriority priority) {
		return new ActivationWithEventDetails(rt, rule, priority, eEvalWD, eventsCollector);
	}

	/**
	 * Does nothing.
	 */
	public void clearActivations(String rulesetName) {
	}
}
