/*
 * Checks RulesetDiff and RuleDiff on rulesets built in memory, without parsing. Rules that share a
 * GUID and a name but differ in priority are reported as modified, with the new-side object
 * returned. Rules present on only one side are reported as added or deleted. A decision present
 * only in the new ruleset marks the whole ruleset modified. A mutex rule that exists only in the
 * new ruleset and names the rule makes RuleDiff report that rule as modified.
 */
package com.sap.brms.qrules.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;

class RulesetDiffTest {

	/**
	 * Builds an ActionRule with only a GUID, a name and a priority set, so any difference the diff
	 * finds comes from these three fields.
	 */
	private static ActionRule rule(String guid, String name, int priority) {
		ActionRule rule = new ActionRule();
		rule.setGUID(guid);
		rule.setName(name);
		rule.setPriority(priority);
		return rule;
	}

	@Test
	void findsAddedDeletedAndChangedRules() {
		Ruleset oldRuleset = new Ruleset();
		oldRuleset.setName("Pricing");
		oldRuleset.addActionRule(rule("g1", "Discount", Rule.DEFAULT));
		oldRuleset.addActionRule(rule("g2", "Surcharge", Rule.DEFAULT));
		oldRuleset.addActionRule(rule("g3", "Rebate", Rule.DEFAULT));

		Ruleset newRuleset = new Ruleset();
		newRuleset.setName("Pricing");
		newRuleset.addActionRule(rule("g1", "Discount", Rule.DEFAULT));
		ActionRule changed = rule("g2", "Surcharge", Rule.HIGH);
		newRuleset.addActionRule(changed);
		ActionRule added = rule("g4", "Bonus", Rule.DEFAULT);
		newRuleset.addActionRule(added);

		RulesetDiff diff = new RulesetDiff(oldRuleset, newRuleset);

		// g4 exists only in the new ruleset, so it is the single added rule, returned as the very
		// same object.
		List addedRules = diff.getAddedRules(1);
		assertEquals(1, addedRules.size());
		assertSame(added, addedRules.get(0));

		// g3 exists only in the old ruleset, so it is the single deleted rule.
		List deletedRules = diff.getDeletedRules(1);
		assertEquals(1, deletedRules.size());
		assertEquals("Rebate", ((Rule) deletedRules.get(0)).getName());

		// g2 differs only in priority, DEFAULT against HIGH, and the new-side object is the one
		// listed. g1 is equal on both sides and is not listed.
		List modifiedRules = diff.getModifiedRules(1);
		assertEquals(1, modifiedRules.size());
		assertSame(changed, modifiedRules.get(0));
		assertTrue(diff.getRenamedRules(1).isEmpty());
	}

	@Test
	void addedDecisionMakesRulesetModified() {
		Ruleset oldRuleset = new Ruleset();
		oldRuleset.setName("Pricing");
		oldRuleset.addActionRule(rule("g1", "Discount", Rule.DEFAULT));

		Ruleset newRuleset = new Ruleset();
		newRuleset.setName("Pricing");
		newRuleset.addActionRule(rule("g1", "Discount", Rule.DEFAULT));
		// Two rulesets with equal contents are not reported as modified, which is the baseline
		// before the decision is added.
		assertFalse(new RulesetDiff(oldRuleset, newRuleset).isModified());

		Decision decision = new Decision();
		decision.setGuid("d1");
		newRuleset.addDecision(decision);

		RulesetDiff diff = new RulesetDiff(oldRuleset, newRuleset);
		// A decision with only a GUID set is enough to be counted as added and to mark the ruleset
		// modified.
		assertEquals(1, diff.getAddedDecisions(1).size());
		assertTrue(diff.isModified());
	}

	@Test
	void ruleWithNewMutexIsModified() {
		Ruleset oldRuleset = new Ruleset();
		ActionRule oldRule = rule("g1", "Discount", Rule.DEFAULT);
		oldRuleset.addActionRule(oldRule);
		Ruleset newRuleset = new Ruleset();
		ActionRule newRule = rule("g1", "Discount", Rule.DEFAULT);
		newRuleset.addActionRule(newRule);
		MutexRule mutex = new MutexRule();
		mutex.setName("m1");
		mutex.setRulehigher("Discount");
		mutex.setRulelower("Surcharge");
		newRuleset.addMutexRule(mutex);

		// The two rules are equal in GUID, name and priority, and RuleDiff receives only the rules
		// themselves. It still reports the rule as modified once the new ruleset holds a mutex
		// that names Discount as the higher rule.
		assertTrue(new RuleDiff(oldRule, newRule).isModified());
	}
}
