/*
 * Checks the search provider on a project with the fixture's OverLimit rule. A text search for a
 * definition name returns the definition and the condition that uses it. A reference search for a
 * decision table returns the action that evaluates it. Each result is read through its context,
 * which hands out the enclosing entry of a requested type.
 */
package com.sap.brms.rom.edit.search.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Finding where a definition is used (by text) and where a decision table is referenced.
 */
public class BRMSEntitySearchProviderTest {

	@TempDir
	Path folder;

	@Test
	public void findsUsesOfDefinitionAndTable() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = ToolsFixture.newOrders(project);
		RuleEntry overLimit = ToolsFixture.addOverLimit(ruleset);

		IBRMEntitySearchProvider search = RuleEntityHelper.getSearchProvider();
		// The lowercase text finds both the definition maxAmount and the condition that names it,
		// two hits in that order.
		IEntryLocationInformation[] found = search.getSearchInformation(null, project, "maxamount", false);
		assertEquals(2, found.length);
		assertEquals("maxAmount", ((DefinitionEntry) found[0].getEntryObjectContext().getEntryObject(
				DefinitionEntry.class)).getName());
		assertEquals("Order.getAmount Greater Than maxAmount", found[1].getEntryObjectContext()
				.getEntryObject(ConditionEntry.class).toString().trim());
		// With the last flag true, the same lowercase text finds nothing, while the name is
		// spelled maxAmount.
		assertEquals(0, search.getSearchInformation(null, project, "maxamount", true).length);

		IEntryLocationInformation[] references = search.getReferenceInformation(ruleset.getDecisionTable("Status"));
		assertEquals(1, references.length);
		// The reference is the first action of OverLimit itself, the same object, and its context
		// also yields the rule that holds it.
		assertSame(overLimit.getActions()[0], references[0].getEntryObjectContext().getEntryObject(ActionEntry.class));
		assertEquals("OverLimit", ((RuleEntry) references[0].getEntryObjectContext().getEntryObject(RuleEntry.class))
				.getName());
	}
}
