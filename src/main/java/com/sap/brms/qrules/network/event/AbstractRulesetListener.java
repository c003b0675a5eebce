package com.sap.brms.qrules.network.event;

/**
 * This class implements {@link RulesetListener}.
 * Helper class if someone wants to implement single methods.
 *
 */
public abstract class AbstractRulesetListener implements RulesetListener {
    /**
     * Both hooks are empty; a subclass overrides whichever side of the invocation it needs.
     */
    public void beforeInvokingRuleset(RulesetEvent ruleSetEvent) {
    }

    public void afterInvokingRuleset(RulesetEvent ruleSetEvent) {
    }
}
