package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A decision table with condition and action stubs, cells set, split and deleted, saved
 * and read back.
 */
public class DecisionTableEditingTest {

	@TempDir
	Path folder;

	@Test
	public void editsCellsAndReadsThemBack() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status",
				new String[] { "< 100", ">= 100", "= 0" }, new String[] { "small", "big", "none" });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		amount.deleteCellEntry(2);
		amount.splitCell(1, ">= 500");
		table.getActionStubEntryAt(0).getCellEntry(0, 2).setValue("huge");
		table.save();
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "table");

		DecisionTableEntry readBack = ToolsFixture.readShop(folder).getRuleset("Orders").getDecisionTable("Status");
		ConditionStubEntry cells = readBack.getVConditionStubEntryAt(0);
		assertEquals(3, cells.getCellEntriesCount());
		String[] expected = { "< 100 -> small", ">= 100 -> big", ">= 500 -> huge" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], cells.getCellEntry(i).getValue() + " -> "
					+ readBack.getActionStubEntryAt(0).getCellEntry(0, i).getValue());
		}
	}

	/** Abandoning an added default action leaves the table's one regular action counted. */
	@Test
	public void abandonedDefaultActionKeepsActionCount() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status", new String[] { "< 100" },
				new String[] { "small" });
		table.setAdditionalActionStub(table.createAdditionalActionStubEntry("Otherwise"));
		table.abandonChanges();
		assertEquals(1, table.getActionStubEntriesCount());
	}
}
