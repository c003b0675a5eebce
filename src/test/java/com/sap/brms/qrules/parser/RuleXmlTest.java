/*
 * Checks that the object model survives XML: sample objects from SampleRules are written by each
 * parser's writeXml, loaded back with the matching loader and compared field by field against the
 * objects that were written. For the new ruleset, project and alias-set formats the loaded object
 * is also written again and compared byte for byte, so a field the writer drops or the reader
 * changes shows up as a byte difference. The old alias and project formats are checked only by
 * reading back selected fields. Each test builds its own data from SampleRules.
 */
package com.sap.brms.qrules.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Effectivity;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

/**
 * Ruleset, project and alias-set XML, new and old formats. Each document is written by the
 * project's writer and read back; the new formats are written again to the same bytes.
 */
class RuleXmlTest {

	@Test
	void roundTripsRulesetProjectAndAliasSet() throws Exception {
		// SampleRules gives every call new GUIDs, so GUIDs are compared against the written
		// object, never against constants.
		Ruleset ruleset = SampleRules.ruleset("Shop", "Pricing");
		Ruleset read = (Ruleset) NewParserMain.loadRuleset(NewParserMain.writeXml(ruleset));
		assertEquals("Pricing", read.getName());
		assertEquals(ruleset.getGUID(), read.getGUID());
		assertArrayEquals(new String[] {"BigOrder"}, read.getRuleNames());
		assertArrayEquals(new String[] {"limit"}, read.getDefinitionNames());
		// Condition stub 0 of "Discounts" holds the two values "< 100" and ">= 100" that
		// SampleRules adds, hence a count of 2.
		assertEquals(2, read.getDecisionTableByName("Discounts").getConditionStubAt(0).getConditionValueCount());
		assertEquals("test", read.getProperty("author"));
		// Read back, an absent guidRef of the effective dates becomes guidRef="" (see
		// EffectiveDateAndTimeConversionHandler); from then on the document stays the same.
		byte[] again = NewParserMain.writeXml(read);
		assertArrayEquals(again, NewParserMain.writeXml((Ruleset) NewParserMain.loadRuleset(again)));

		Project project = SampleRules.project("Shop", ruleset);
		byte[] projectXml = NewProjectParserMain.writeXml(project);
		Project readProject = (Project) NewProjectParserMain.loadProject(projectXml);
		assertEquals(project.getGUID(), readProject.getGUID());
		// SampleRules.project registers each ruleset under its name with its GUID, so looking up
		// "Pricing" must give back the ruleset's GUID.
		assertEquals(ruleset.getGUID(), readProject.getRulesetGuid("Pricing"));
		// Unlike the ruleset, the project and alias set are compared from their very first write,
		// so their round trip must be stable at once.
		assertArrayEquals(projectXml, NewProjectParserMain.writeXml(readProject));

		AliasSet aliasSet = SampleRules.aliasSet("Shop", "Shop");
		byte[] aliasXml = AliasParserMain.writeXml(aliasSet);
		AliasSet readAliases = (AliasSet) AliasParserMain.loadAliasSet(aliasXml);
		assertEquals(aliasSet.getGUID(), readAliases.getGUID());
		// The alias text "set discount {0}" is bound to Order.setDiscount(int), which takes one
		// parameter.
		assertEquals("setDiscount", readAliases.getAlias("set discount {0}", null).getMemberName());
		assertEquals(1, readAliases.getAlias("set discount {0}", null).getNumberOfParams());
		assertArrayEquals(aliasXml, AliasParserMain.writeXml(readAliases));
	}

	@Test
	void keepsTheDescriptionOfAnEffectivity() throws Exception {
		Ruleset ruleset = SampleRules.ruleset("Shop", "Pricing");
		// The round trip above has no effectivity, so the description field is only exercised by
		// adding one here.
		Effectivity effectivity = new Effectivity();
		effectivity.setName("Summer");
		effectivity.setGuid("EF-summer");
		effectivity.setDescription("only in summer");
		ruleset.addEffectivity(effectivity);
		Ruleset read = (Ruleset) NewParserMain.loadRuleset(NewParserMain.writeXml(ruleset));
		assertEquals("only in summer", read.getEffectivityByName("Summer").getDescription());
	}

	@Test
	void readsOldAliasAndProjectFormats() throws Exception {
		AliasSet aliasSet = SampleRules.aliasSet("Shop", "Shop");
		// The old alias format is written and read by OldAliasParserMain; there is no byte
		// comparison for old formats, only field checks.
		AliasSet read = (AliasSet) OldAliasParserMain.loadAliasSet(OldAliasParserMain.writeXml(aliasSet));
		assertEquals("Shop", read.getProjectName());
		assertEquals(aliasSet.getClasses(), read.getClasses());
		Alias amount = read.getAlias("Order amount", null);
		assertNotNull(amount);
		// The pair is the class and member behind "Order amount", that is Order and getAmount.
		assertEquals(aliasSet.getAlias("Order amount", null).getPair(), amount.getPair());
		// Parameter 0 is "int" because the alias was built from setDiscount(int).
		assertEquals("int", read.getAlias("set discount {0}", null).getPair().getParamType(0));
		assertEquals("Shop", read.getProperty("owner"));

		Project project = SampleRules.project("Shop", SampleRules.ruleset("Shop", "Pricing"));
		Project readProject = ProjectParserMain.loadProject(ProjectParserMain.writeXml(project));
		assertEquals("Shop", readProject.getName());
		assertEquals(project.getGUID(), readProject.getGUID());
		assertArrayEquals(new String[] {"Pricing"}, readProject.getRulesetNames());
		// "test" is the author name SampleRules.project sets.
		assertEquals("test", readProject.getAuthorName());
	}
}
