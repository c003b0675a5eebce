package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8.3: a decision table with condition and action stubs, cells set, split and deleted, saved
 * and read back.
 */
public class DecisionTableEditingTest {

	@TempDir
	Path folder;

	@Test
	public void editsCellsAndReadsThemBack() throws Exception {
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString());
		ProjectEntry project = EditorFixture.newShop(api);
		RulesetEntry ruleset = project.addNewRuleset("Orders");

		DecisionTableEntry table = ruleset.createDecisionTableEntry("Status", null,
				new String[] { "Order.getAmount" }, new String[] { "Order.setStatus ( {String} )" });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		ActionStubEntry status = table.getActionStubEntryAt(0);
		amount.getCellEntry(0).setValue("< 100");
		amount.addCell(1, ">= 100");
		amount.addCell(2, "= 0");
		status.getCellEntry(0, 0).setValue("small");
		status.getCellEntry(0, 1).setValue("big");
		amount.deleteCellEntry(2);
		amount.splitCell(1, ">= 500");
		status.getCellEntry(0, 2).setValue("huge");

		ruleset.addDecisionTable(table);
		table.save();
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "table");

		DecisionTableEntry readBack = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString())
				.getProject("Shop").getRuleset("Orders").getDecisionTable("Status");
		ConditionStubEntry cells = readBack.getVConditionStubEntryAt(0);
		assertEquals(3, cells.getCellEntriesCount());
		String[] expected = { "< 100 -> small", ">= 100 -> big", ">= 500 -> huge" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], cells.getCellEntry(i).getValue() + " -> "
					+ readBack.getActionStubEntryAt(0).getCellEntry(0, i).getValue());
		}
	}
}
