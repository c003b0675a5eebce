package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.RulePriority;

/**
 * This is the interface to create an activation.
 *
 */
public interface ActivationFactory {
	
	/**
	 * Create an Activation
	 * 
	 * @param token
	 * @param ruleName
	 * @param priority
	 * @return The newly created Activation
	 */
	Activation createActivation(ReteToken token, String ruleName, RulePriority priority);

	/**
	 * Clear all the activations in the given rule
	 * 
	 * @param ruleName
	 */
	void clearActivations(String ruleName);

}
