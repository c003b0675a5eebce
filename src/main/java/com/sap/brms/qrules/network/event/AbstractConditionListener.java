package com.sap.brms.qrules.network.event;

/**
 * This class implements {@link ConditionListener}.
 * Helper class if someone wants to implement single methods.
 */
public abstract class AbstractConditionListener implements ConditionListener{

	/**
	 * Both callbacks do nothing, so a subclass overrides just the outcome it cares about.
	 */
	public void conditionSatisfied(ConditionEvent evaluation) {

	}

	public void conditionNotSatisfied(ConditionEvent evaluation) {

	}

}
