/*
 * Enumerates six activity kinds and gives each one a display label through toString, backed by one
 * string constant per label.
 */
package com.sap.brms.rom.edit;

public enum ActivityType {
    Rule, RuleFlow, RuleScript, DecisionTable, Ruleset, FlowRuleset;

	public static final String ACTIVITY_RULE = "Rule";
	public static final String ACTIVITY_RULEFLOW = "Rule Flow";
	public static final String ACTIVITY_RULESCRIPT = "Rule Script";
	public static final String ACTIVITY_DECISIONTABLE = "Decision Table";
	public static final String ACTIVITY_RULESET = "Ruleset";
	public static final String ACTIVITY_FLOWRULESET = "FlowRuleset";

	@Override
	public String toString() {
		// Each of the six constants has its own branch, so the super.toString() fallback runs only
		// for a constant added without one. RuleFlow.toString() returns "Rule Flow" while its
		// name() is "RuleFlow", so ActivityType.valueOf(RuleFlow.toString()) throws
		// IllegalArgumentException; map labels back through name() or a loop over values().
		if (equals(Rule))
			return ACTIVITY_RULE;
		else if (equals(RuleFlow))
			return ACTIVITY_RULEFLOW;
		else if (equals(RuleScript))
			return ACTIVITY_RULESCRIPT;
		else if (equals(DecisionTable))
			return ACTIVITY_DECISIONTABLE;
		else if (equals(Ruleset))
			return ACTIVITY_RULESET;
		else if (equals(FlowRuleset))
			return ACTIVITY_FLOWRULESET;
		else
			return super.toString();
	}

}
