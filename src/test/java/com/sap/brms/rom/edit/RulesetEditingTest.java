package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8.2: rulesets, rules and definitions, committed and read back by a second API.
 */
public class RulesetEditingTest {

	@TempDir
	Path folder;

	@Test
	public void editsRulesAndReadsThemBack() throws Exception {
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString());
		ProjectEntry project = EditorFixture.newShop(api);
		RulesetEntry ruleset = project.addNewRuleset("Orders");

		DefinitionEntry limit = ruleset.addDefinition("fixeddefinition");
		limit.setName("limit");
		limit.setReturnType("int");
		limit.save();
		ruleset.save();
		ruleset.renameDefinition("limit", "maxAmount");

		RuleEntry rule = ruleset.addNewRule("Big");
		ConditionEntry condition = rule.addCondition();
		condition.getLValueEntries()[0].setDynamicValue("Order.getAmount");
		condition.setComparator("Greater Than");
		condition.getRValueEntries()[0].setStaticValue("100");
		condition.save();
		ActionEntry action = rule.addAction();
		action.setActionMethod("Order.setStatus ( {String} )");
		action.getArguments()[0].setStaticValue("big");
		action.save();
		rule.save();

		ruleset.renameRule("Big", "Large");
		ruleset.deleteRule(ruleset.duplicateRule(ruleset.getRule("Large"), "Copy"));
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "first");

		RulesetEntry readBack = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString())
				.getProject("Shop").getRuleset("Orders");
		assertArrayEquals(new String[] { "Large" }, readBack.getRuleNames());
		RuleEntry large = readBack.getRule("Large");
		assertEquals("Order.getAmount Greater Than 100", large.getConditions()[0].toString().trim());
		assertEquals("Order.setStatus ( big )", large.getActions()[0].getEntry());
		assertEquals("maxAmount", readBack.getDefinitions()[0].getName());
	}
}
