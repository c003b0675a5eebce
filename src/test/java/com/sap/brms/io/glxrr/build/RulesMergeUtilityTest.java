/*
 * Exercises RulesMergeUtility on objects built with RepositoryFixture. Rulesets and alias sets are
 * written to XML with NewParserMain or AliasParserMain, merged, and loaded back, so every check is
 * made on the reparsed result. Reused rules are merged from Ruleset objects and a map from ruleset
 * name to ruleset. Only the rules that a reference names are taken over, with the priority the
 * reference sets.
 */
package com.sap.brms.io.glxrr.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Rules archives, the merges of the runtime objects: a ruleset with the shared resource, a
 * project alias set with the shared resource alias set, a ruleset with the rules it reuses.
 */
class RulesMergeUtilityTest {

	@Test
	void mergesSharedResourceIntoRulesetAndAliasSet() throws Exception {
		Project project = RepositoryFixture.project("test.vendor~merge", "Pricing");
		Ruleset pricing = RepositoryFixture.ruleset(project, "Pricing", "discount");
		Ruleset sharedRes = RepositoryFixture.sharedResource(project, "taxRate");

		// The merge works on XML text: both rulesets are serialised, merged, and the result is
		// parsed back into a Ruleset.
		Ruleset merged = (Ruleset) NewParserMain.loadRuleset(
				RulesMergeUtility.mergeRulesetWithSharedResource(NewParserMain.writeXml(pricing), NewParserMain.writeXml(sharedRes)));

		String[] definitions = merged.getDefinitionNames();
		Arrays.sort(definitions);
		assertEquals(Arrays.asList("discount", "taxRate"), Arrays.asList(definitions));
		// Definitions taken from the shared resource are flagged, and the ruleset's own definition
		// stays unflagged.
		assertTrue(merged.getDefinition("taxRate").isSharedResource());
		assertFalse(merged.getDefinition("discount").isSharedResource());

		AliasSet projectAliasSet = RepositoryFixture.aliasSet(project.getName(), project.getName(), "length of text");
		AliasSet sharedAliasSet = new AliasSet();
		sharedAliasSet.setName(project.getName() + "_sharedres.aliasset");
		sharedAliasSet.setProjectName(project.getName());
		Alias isEmpty = new Alias(String.class, String.class.getMethod("isEmpty"));
		isEmpty.setAliasName("text is empty", AliasSet.DEFAULT_LANGUAGE_CODE);
		sharedAliasSet.addAlias(isEmpty);

		// The shared alias set holds an isEmpty alias and the project alias set a length alias, so
		// a count of 2 shows that one alias came from each.
		AliasSet mergedAliasSet = (AliasSet) AliasParserMain.loadAliasSet(RulesMergeUtility.mergeProjectAliasSetWithSharedResAliasSet(
				AliasParserMain.writeXml(projectAliasSet), AliasParserMain.writeXml(sharedAliasSet)));
		// The merged alias set keeps the project alias set's name, not the name of the shared
		// resource alias set.
		assertEquals(project.getName(), mergedAliasSet.getName());
		assertEquals(2, mergedAliasSet.getAliases().size());
	}

	@Test
	void mergesReusedRulesIntoRuleset() throws Exception {
		Project project = RepositoryFixture.project("test.vendor~reuse", "Pricing", "Common");
		Ruleset common = RepositoryFixture.ruleset(project, "Common", "baseRate");
		// Common is marked reusable so that its rules can be taken into other rulesets.
		common.setIsReusable(true);
		ActionRule baseRule = new ActionRule();
		baseRule.setName("BaseRule");
		baseRule.setGUID("RULE-base");
		common.addActionRule(baseRule);
		ActionRule otherRule = new ActionRule();
		otherRule.setName("OtherRule");
		otherRule.setGUID("RULE-other");
		common.addActionRule(otherRule);

		Ruleset pricing = RepositoryFixture.ruleset(project, "Pricing", "discount");
		EntityReferencesList references = new EntityReferencesList();
		references.setProjectGuid(project.getGUID());
		references.setRulesetGuid(common.getGUID());
		// Only RULE-base is referenced, with priority 50000, so after the merge OtherRule is
		// absent and BaseRule carries that priority.
		EntityRef reference = new EntityRef(null, "Rule", "RULE-base");
		reference.setProperty(EntityRef.RULE_PRIORITY, "50000");
		references.addEntityRef(reference);
		pricing.getReusedResources().addEntityReferencesList(references);

		Ruleset merged = (Ruleset) NewParserMain.loadRuleset(
				RulesMergeUtility.mergeRulesetWithReusedRulesetResources(pricing, project, Collections.singletonMap("Common", common)));

		assertEquals(50000, merged.getActionRule("BaseRule").getPriority());
		assertNull(merged.getActionRule("OtherRule"));
		// The definitions of the reused ruleset come along with the rule.
		assertTrue(merged.getDefinition("baseRate") != null);
		// Common has no reused-resource references of its own, so merging it returns null instead
		// of XML.
		assertNull(RulesMergeUtility.mergeRulesetWithReusedRulesetResources(common, project, Collections.singletonMap("Common", common)));
	}
}
