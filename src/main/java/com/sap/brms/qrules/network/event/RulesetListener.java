package com.sap.brms.qrules.network.event;

/**
 * This class's methods will be called just before and after an input is submitted for ruleset execution, 
 * 
 */
public interface RulesetListener extends EngineListener{

	/**
	 * This method will be called before actual invocation ruleset execution
	 * 
	 * @param rulesetEvent
	 */
	public void beforeInvokingRuleset(RulesetEvent rulesetEvent);
	
	/**
	 * This method will be called after ruleset execution
	 * 
	 * @param rulesetEvent
	 */
	public void afterInvokingRuleset(RulesetEvent rulesetEvent);
}
