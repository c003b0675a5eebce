package com.sap.brms.qrules.network.event;

/**
 * This class implements {@link RuleListener}.
 * Helper class if someone wants to implement single methods.
 */
public abstract class AbstractRuleListener implements RuleListener {

	/**
	 * Each callback is a no-op; a subclass overrides only the ones it needs.
	 */
	public void beforeFiringRule(RuleEvent ruleEvent) {

	}

	public void afterFiringRule(RuleEvent ruleEvent) {

	}

	public void ruleSuppresedByMutex(MutexEvent mutex) {

	}

}
