package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rulesets, rules and definitions, committed and read back by a second API.
 */
public class RulesetEditingTest {

	@TempDir
	Path folder;

	@Test
	public void editsRulesAndReadsThemBack() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		ToolsFixture.addDefinition(ruleset, "limit", "int");
		ruleset.renameDefinition("limit", "maxAmount");
		ToolsFixture.addRule(ruleset, "Big", "Greater Than", "100", "big");

		ruleset.renameRule("Big", "Large");
		ruleset.deleteRule(ruleset.duplicateRule(ruleset.getRule("Large"), "Copy"));
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "first");

		RulesetEntry readBack = ToolsFixture.readShop(folder).getRuleset("Orders");
		assertArrayEquals(new String[] { "Large" }, readBack.getRuleNames());
		RuleEntry large = readBack.getRule("Large");
		assertEquals("Order.getAmount Greater Than 100", large.getConditions()[0].toString().trim());
		assertEquals("Order.setStatus ( big )", large.getActions()[0].getEntry());
		assertEquals("maxAmount", readBack.getDefinitions()[0].getName());
	}

	/** Rulesets committed with properties and no flow rulesets reach the store without an error. */
	@Test
	public void commitsRulesetsWithoutFlowRulesets() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = ToolsFixture.newOrders(project);
		project.commitRulesets(new RulesetEntry[] { ruleset }, null, new Properties());

		assertArrayEquals(new String[] { "Big" }, ToolsFixture.readShop(folder).getRuleset("Orders").getRuleNames());
	}

	/** Abandoning a changed return type restores the type the definition compares new ones to. */
	@Test
	public void returnTypeCanBeChangedAgainAfterAbandon() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		ToolsFixture.addDefinition(ruleset, "limit", "int");
		DefinitionEntry limit = ruleset.getDefinition("limit");
		limit.setReturnType("double");
		limit.abandonChanges();
		assertEquals("int", limit.getReturnType());

		limit.setReturnType("double");
		assertEquals("double", limit.getReturnType());
	}

	/** Abandoning the deletion of a shared definition keeps it in the saved shared resources. */
	@Test
	public void sharedDefinitionSurvivesAbandonedDelete() throws Exception {
		SharedResourceEntry shared = ToolsFixture.newShop(folder).getSharedResourceEntry();
		ToolsFixture.addDefinition(shared, "limit");
		shared.deleteDefinition(shared.getDefinition("limit"));
		shared.abandonChanges();
		shared.save();

		shared.abandonChanges();
		assertEquals(1, shared.getDefinitions().length);
	}
}
