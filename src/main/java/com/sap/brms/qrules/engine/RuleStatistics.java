package com.sap.brms.qrules.engine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How often the rules fired, per ruleset.
 */
public abstract class RuleStatistics implements Serializable {

	/**
	 * Ruleset name to a map of rule name to its fire counter.
	 */
	protected Map rulesetVsRulesFired = new HashMap();

	/**
	 * @param rulesetName the ruleset
	 * @return the names of the rules of that ruleset that fired
	 */
	public abstract String[] getRulesFired(String rulesetName);

	/**
	 * @param ruleName the rule
	 * @return how often the rule fired
	 */
	public abstract int getFiredRuleCount(String ruleName);
}
