/*
 * Builds each kind of diff entry by directly constructing the matching implementation class with
 * the two entries to compare. Nothing is cached or validated here, so any RuleEditorException
 * thrown by a constructor reaches the caller unchanged.
 */
package com.sap.brms.rom.edit.diff.impl;

import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.diff.FlowRulesetDiffEntry;
import com.sap.brms.rom.edit.diff.RuleDiffAPIFactory;
import com.sap.brms.rom.edit.diff.RuleDiffEntry;
import com.sap.brms.rom.edit.diff.RulesetDiffEntry;
import com.sap.brms.rom.edit.diff.SharedResourceDiffEntry;

public class DefaultRuleDiffAPIFactory extends RuleDiffAPIFactory {
	/**
	 * Either rule may be null. In that case the RuleDiffEntryImpl constructor hands null to the
	 * underlying RuleDiff instead of unwrapping the rule.
	 */
	protected RuleDiffEntry createRuleDiffEntryImpl(
			RuleEntry firstRule, RuleEntry secondRule)
			throws RuleEditorException {
		RuleDiffEntry ruleDiffEntry = new RuleDiffEntryImpl(firstRule,
				secondRule);
		return ruleDiffEntry;
	}

	protected RulesetDiffEntry createRulesetDiffEntryImpl(
			RulesetEntry firstRuleset, RulesetEntry secondRuleset)
			throws RuleEditorException {
		RulesetDiffEntry rulesetDiffEntry = new RulesetDiffEntryImpl(
				firstRuleset, secondRuleset);
		return rulesetDiffEntry;
	}

	/**
	 * The flow entries go through the ruleset diff setup inherited by FlowRulesetDiffEntryImpl,
	 * which adds flow-specific queries on top of it.
	 */
	protected FlowRulesetDiffEntry createFlowRulesetDiffEntryImpl(
			FlowRulesetEntry firstRuleset, FlowRulesetEntry secondRuleset)
			throws RuleEditorException {
		FlowRulesetDiffEntry flowRulesetDiffEntry = new FlowRulesetDiffEntryImpl(
				firstRuleset, secondRuleset);
		return flowRulesetDiffEntry;
	}

	protected SharedResourceDiffEntry createSharedResourceDiffEntryImpl(
			SharedResourceEntry fitstSharedRes,
			SharedResourceEntry secondSharedRes) throws RuleEditorException {
		SharedResourceDiffEntry sharedResourceDiffEntry = new SharedResourceDiffEntryImpl(
				fitstSharedRes, secondSharedRes);
		return sharedResourceDiffEntry;
	}
}
