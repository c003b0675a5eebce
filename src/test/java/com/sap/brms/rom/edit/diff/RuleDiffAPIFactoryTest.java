/*
 * Tests for the diff entries that RuleDiffAPIFactory builds for a ruleset, a rule, a flow ruleset
 * and the shared resources. Version 1 of project Shop is built and committed. A second editor API
 * then reads it back, and that copy is edited into version 2. The asserts check added, deleted and
 * modified names. With 1 as the index, the getters report version 2 against version 1, and
 * getAddedRules(0) gives Small, which only version 1 has.
 */
package com.sap.brms.rom.edit.diff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The diff of two versions of a ruleset, a rule, a flow ruleset and the shared resources:
 * version 1 is committed, version 2 is the same project read by a second API and changed.
 */
public class RuleDiffAPIFactoryTest {

	@TempDir
	Path folder;

	@Test
	public void reportsAddedRemovedAndChangedEntities() throws Exception {
		ProjectEntry v1 = ToolsFixture.newShop(folder);
		RulesetEntry orders1 = ToolsFixture.newOrders(v1);
		// Small is added to the fixture's ruleset so that version 2 has a rule to delete.
		ToolsFixture.addRule(orders1, "Small", "Less Than", "10", "small");
		orders1.save();
		FlowRulesetEntry process1 = v1.addNewFlowRuleset("Process");
		process1.addNewFlow("Main").save();
		process1.addNewRuleScript("Mark").save();
		process1.save();
		ToolsFixture.addDefinition(v1.getSharedResourceEntry(), "limit");
		v1.commitRulesets(new RulesetEntry[] { orders1 }, "v1");
		v1.commitFlowRulesets(new FlowRulesetEntry[] { process1 }, "v1");
		v1.commitSharedResources();

		// Version 2 is read by a separate API, so the version 1 entries stay as they were and can
		// be compared.
		ProjectEntry v2 = ToolsFixture.readShop(folder);
		RulesetEntry orders2 = v2.getRuleset("Orders");
		ToolsFixture.addRule(orders2, "Medium", "Equals", "50", "medium");
		orders2.deleteRule(orders2.getRule("Small"));
		RuleEntry big2 = orders2.getRule("Big");
		// Only the right-hand value of Big's condition changes, from 100 to 200. The condition and
		// then the rule are saved so that the ruleset holds the change.
		big2.getConditions()[0].getRValueEntries()[0].setStaticValue("200");
		big2.getConditions()[0].save();
		big2.save();
		orders2.save();
		FlowRulesetEntry process2 = v2.getFlowRuleset("Process");
		process2.addNewFlow("Second").save();
		process2.deleteRuleScript("Mark");
		process2.save();
		// rate is saved but not committed, because the diffs compare the entries held in memory.
		ToolsFixture.addDefinition(v2.getSharedResourceEntry(), "rate");

		RulesetDiffEntry rulesets = RuleDiffAPIFactory.createRulesetDiffEntry(orders1, orders2);
		assertArrayEquals(new String[] { "Medium" }, rulesets.getAddedRules(1));
		assertArrayEquals(new String[] { "Small" }, rulesets.getDeletedRules(1));
		assertArrayEquals(new String[] { "Big" }, rulesets.getModifiedRules(1));
		// Index 0 reverses the view, so the rule deleted in version 2 shows as added.
		assertArrayEquals(new String[] { "Small" }, rulesets.getAddedRules(0));

		RuleDiffEntry rules = RuleDiffAPIFactory.createRuleDiffEntry(orders1.getRule("Big"), big2);
		assertTrue(rules.isModified());
		// The changed condition shows up as one added condition and one deleted condition, not as
		// a modified one.
		assertEquals("Order.getAmount Greater Than 200", rules.getAddedConditions(1)[0].toString().trim());
		assertEquals("Order.getAmount Greater Than 100", rules.getDeletedConditions(1)[0].toString().trim());
		// The unchanged action, read back from the store, is neither added nor deleted.
		assertEquals(0, rules.getAddedActions(1).length + rules.getDeletedActions(1).length);

		FlowRulesetDiffEntry flows = RuleDiffAPIFactory.createFlowRulesetDiffEntry(process1, process2);
		assertArrayEquals(new String[] { "Second" }, flows.getAddedFlows(1));
		assertArrayEquals(new String[] { "Mark" }, flows.getDeletedRuleScripts(1));

		// The folder store keeps no shared resources, so version 2 starts from empty ones.
		SharedResourceDiffEntry shared = RuleDiffAPIFactory.createSharedResourceDiffEntry(
				v1.getSharedResourceEntry(), v2.getSharedResourceEntry());
		assertArrayEquals(new String[] { "rate" }, shared.getAddedDefinitions(1));
		assertArrayEquals(new String[] { "limit" }, shared.getDeletedDefinitions(1));
	}
}
