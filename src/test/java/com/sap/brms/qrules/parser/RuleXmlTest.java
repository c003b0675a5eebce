package com.sap.brms.qrules.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

/**
 * Job: ruleset, project and alias-set XML, new and old formats. Each document is written by the
 * project's writer and read back; the new formats are written again to the same bytes.
 */
class RuleXmlTest {

	@Test
	void rulesetRoundTrip() throws Exception {
		Ruleset ruleset = SampleRules.ruleset("Shop", "Pricing");
		byte[] xml = NewParserMain.writeXml(ruleset);

		Ruleset read = (Ruleset) NewParserMain.loadRuleset(xml);
		assertEquals("Pricing", read.getName());
		assertEquals(ruleset.getGUID(), read.getGUID());
		assertArrayEquals(new String[] {"BigOrder"}, read.getRuleNames());
		assertArrayEquals(new String[] {"limit"}, read.getDefinitionNames());
		assertEquals(2, read.getDecisionTableByName("Discounts").getConditionStubAt(0).getConditionValueCount());
		assertEquals("test", read.getProperty("author"));
		// Read back, an absent guidRef of the effective dates becomes guidRef="" (see
		// EffectiveDateAndTimeConversionHandler); from then on the document stays the same.
		byte[] again = NewParserMain.writeXml(read);
		assertArrayEquals(again, NewParserMain.writeXml((Ruleset) NewParserMain.loadRuleset(again)));
	}

	@Test
	void projectRoundTrip() throws Exception {
		Ruleset ruleset = SampleRules.ruleset("Shop", "Pricing");
		Project project = SampleRules.project("Shop", ruleset);
		byte[] xml = NewProjectParserMain.writeXml(project);

		Project read = (Project) NewProjectParserMain.loadProject(xml);
		assertEquals(project.getGUID(), read.getGUID());
		assertEquals(ruleset.getGUID(), read.getRulesetGuid("Pricing"));
		assertArrayEquals(xml, NewProjectParserMain.writeXml(read));
	}

	@Test
	void aliasSetRoundTrip() throws Exception {
		AliasSet aliasSet = SampleRules.aliasSet("Shop", "Shop");
		byte[] xml = AliasParserMain.writeXml(aliasSet);

		AliasSet read = (AliasSet) AliasParserMain.loadAliasSet(xml);
		assertEquals(aliasSet.getGUID(), read.getGUID());
		Alias discount = read.getAlias("set discount {0}", null);
		assertEquals("setDiscount", discount.getMemberName());
		assertEquals(1, discount.getNumberOfParams());
		assertArrayEquals(xml, AliasParserMain.writeXml(read));
	}

	@Test
	void oldAliasFormatIsRead() throws Exception {
		AliasSet aliasSet = SampleRules.aliasSet("Shop", "Shop");
		byte[] xml = OldAliasParserMain.writeXml(aliasSet);

		AliasSet read = (AliasSet) OldAliasParserMain.loadAliasSet(xml);
		assertEquals("Shop", read.getProjectName());
		assertEquals(aliasSet.getClasses(), read.getClasses());
		Alias amount = read.getAlias("Order amount", null);
		assertNotNull(amount);
		assertEquals(aliasSet.getAlias("Order amount", null).getPair(), amount.getPair());
		assertEquals("int", read.getAlias("set discount {0}", null).getPair().getParamType(0));
		assertEquals("Shop", read.getProperty("owner"));
	}

	@Test
	void oldProjectFormatIsRead() throws Exception {
		Project project = SampleRules.project("Shop", SampleRules.ruleset("Shop", "Pricing"));
		byte[] xml = ProjectParserMain.writeXml(project);

		Project read = ProjectParserMain.loadProject(xml);
		assertEquals("Shop", read.getName());
		assertEquals(project.getGUID(), read.getGUID());
		assertArrayEquals(new String[] {"Pricing"}, read.getRulesetNames());
		assertEquals("test", read.getAuthorName());
	}
}
