package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.RulePriority;

/**
 * Factory creating Activation objects that share one ExpressionEvaluator.
 */
public class DefaultActivationFactory implements ActivationFactory {

	/**
	 * All activations created by this factory share this one evaluator.
	 */
	protected ExpressionEvaluator eEval = new ExpressionEvaluator();

	public DefaultActivationFactory() {
	}

	/**
	 * This will create a new activation for each call
	 */
	public Activation createActivation(ReteToken rt, String rule,
			RulePriority priority) {
		return new Activation(rt, rule, priority, eEval);
	}

	/**
	 * Does nothing.
	 */
	public void clearActivations(String rulesetName) {
	}
}
