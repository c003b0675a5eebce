package com.sap.brms.qrules.network.event;

/**
 * this class's methods will be called just before or after the actions of the corresponding rule node is activated.
 *
 */
public interface RuleListener extends EngineListener{
	/**
	 * This method will be called before firing the actions at the corresponding rule node.
	 *
	 * @param ruleEvent
	 */
	public void beforeFiringRule(RuleEvent ruleEvent);

	/**
	 * This method will be called after firing the actions at the corresponding rule node.
	 *
	 * @param ruleEvent
	 */
	public void afterFiringRule(RuleEvent ruleEvent);

	/**
	 * This method will be called when a  rule with a lower rank than the current rule , is supressed  by a rule with a higher rank.
	 *
	 * @param mutex
	 */
	public void ruleSuppresedByMutex(MutexEvent mutex);

}
