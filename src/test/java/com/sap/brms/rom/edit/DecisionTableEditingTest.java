/*
 * Tests editing of decision tables, both through the entry API and directly on the object model
 * with DecisionTableOperationsHelper. It covers deleting, splitting and setting cells, then
 * saving, committing and reading them back. It also covers abandoning an additional action stub
 * and abandoning a comment edit. Further cases are adding a condition stub next to blocks of
 * uneven spans, deleting the default action cell, editing the lower row of a merged block and
 * deleting a row with two action stubs. Most tests start from a shop project in the temp folder
 * with a one-column "Status" table from ToolsFixture.
 */
package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.rom.edit.impl.DecisionTableEntryImpl;

/**
 * A decision table with condition and action stubs, cells set, split and deleted, saved
 * and read back.
 */
public class DecisionTableEditingTest {

	@TempDir
	Path folder;

	@Test
	public void editsCellsAndReadsThemBack() throws Exception {
		// The table starts with three rows: "< 100" gives small, ">= 100" gives big and "= 0"
		// gives none.
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status",
				new String[] { "< 100", ">= 100", "= 0" }, new String[] { "small", "big", "none" });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		// Deleting row 2 removes the "= 0" row; splitting row 1 then adds ">= 500" as a new row 2,
		// whose action cell is set to "huge".
		amount.deleteCellEntry(2);
		amount.splitCell(1, ">= 500");
		table.getActionStubEntryAt(0).getCellEntry(0, 2).setValue("huge");
		table.save();
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "table");

		// The table is read through a fresh read of the folder, so only what was saved and
		// committed is seen.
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
		// The additional "Otherwise" stub is attached and then abandoned, so the action count
		// stays at the one regular stub.
		table.setAdditionalActionStub(table.createAdditionalActionStubEntry("Otherwise"));
		table.abandonChanges();
		assertEquals(1, table.getActionStubEntriesCount());
	}

	/**
	 * Builds an int-typed condition stub with one EQUALS value for each given text.
	 */
	private static ConditionStub stub(String id, String... values) {
		ConditionStub cs = new ConditionStub();
		cs.setId(id);
		cs.setType("int");
		for (String v : values) {
			cs.addConditionValue(DecisionTableOperationsHelper.createConditionValue(
					RomFactory.createPrimitiveExpression(v, "int"), Comparator.EQUALS));
		}
		return cs;
	}

	/** A stub with two values added right of a layout with blocks of spans 3, 2 and 2. */
	@Test
	public void addedStubSplitsEveryBlockOfUnevenLeftLayout() throws Exception {
		Action action = new Action(Order.class.getName(), "setStatus");
		action.addArgument(RomFactory.createArgument(null, "String"));
		// Stub A has three values and stub B two, with one empty status action.
		DecisionTable dt = DecisionTableOperationsHelper.createDecisionTable("T",
				Arrays.asList(stub("A", "1", "2", "3"), stub("B", "4", "5")),
				Arrays.asList(DecisionTableOperationsHelper.createEmptyActionStub(action)));
		StringBuffer sb = new StringBuffer();
		// The string buffer collects the helper's message and is shown if a step returns false.
		assertEquals(true, DecisionTableOperationsHelper.splitVCell(dt, 1, 0, "6", sb), sb.toString());
		// Stub C, with two values, is inserted at position 1.
		assertEquals(true, DecisionTableOperationsHelper.addVConditionStub(dt, stub("C", "7", "8"), 1, sb),
				sb.toString());
		ConditionStubLayout c = dt.getTableLayout().getVerticalConditionStubLayoutAt(1);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < c.getCellCount(); i++) {
			cells.append(c.getCell(i).getSpan()).append(' ');
		}
		// Lists the span of each cell of the column at index 1, in order.
		assertEquals("3 -1 -2 3 -1 -2 2 -1 2 -1 2 -1 2 -1 ", cells.toString());
	}

	/** A default action cell deleted through its stub entry stays deleted after save. */
	@Test
	public void deletedDefaultActionCellStaysDeleted() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status", new String[] { "< 100" },
				new String[] { "small" });
		AdditionalActionStubEntry otherwise = table.createAdditionalActionStubEntry("Otherwise");
		// Not yet on the table, the entry has no cells to clear.
		otherwise.deleteAllCellEntries();
		table.setAdditionalActionStub(otherwise);
		// The additional stub's single cell is addressed as (-1, 0).
		AdditionalActionCellEntry cell = table.getAdditionalActionStubEntry().getCellEntry(-1, 0);
		ActionEntry action = cell.addAction();
		action.setActionMethod(ToolsFixture.SET_STATUS);
		action.getArguments()[0].setStaticValue("other");
		action.save();
		cell.save();
		AdditionalActionStubEntry other = table.getAdditionalActionStubEntry();
		// The cell is deleted through a newly fetched stub entry; after save its value reads as an
		// empty string.
		other.deleteCellEntry(-1, 0);
		other.save();
		assertEquals("", table.getAdditionalActionStubEntry().getCellEntry(-1, 0).getValue());
	}

	/** A comment edit abandoned on a condition stub entry is gone from the table after save. */
	@Test
	public void abandonedConditionCommentIsDiscarded() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status", new String[] { "< 100" },
				new String[] { "small" });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		String comment = amount.getComment();
		amount.setComment("edited");
		// Calling save after abandonChanges leaves the comment as it was before the edit.
		amount.abandonChanges();
		amount.save();
		assertEquals(comment, table.getVConditionStubEntryAt(0).getComment());
	}

	/** The lower row of a merged block is checked and set through the block's visible cell. */
	@Test
	public void editsLowerRowOfMergedBlock() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status",
				new String[] { "< 100", ">= 100" }, new String[] { "small", "big" });
		// The cast to the implementation exposes the object-model table for the helper calls
		// below.
		DecisionTable dt = ((DecisionTableEntryImpl) table).getDecisionTable();
		SimpleFact fact = new SimpleFact();
		fact.setComparator("Equals");
		ConditionStub right = DecisionTableOperationsHelper.createDefaultConditionStub("Right");
		// "Right" gets a single empty value and goes in at position 1; splitting its cell 0 with
		// the Equals fact adds a third row.
		right.addConditionValue(DecisionTableOperationsHelper.createConditionValue(new SimpleFact()));
		DecisionTableOperationsHelper.addVConditionStub(dt, right, 1, null);
		DecisionTableOperationsHelper.splitVCell(dt, 1, 0, fact, null);
		// The amount column now holds "< 100" over rows 0 and 1, and ">= 100" in row 2.
		assertThrows(RuleEditorException.class,
				() -> table.getVConditionStubEntryAt(0).getCellEntry(1).setValue(">= 100"));

		ConditionStub left = DecisionTableOperationsHelper.createDefaultConditionStub("Left");
		left.addConditionValue(DecisionTableOperationsHelper.createConditionValue(new SimpleFact()));
		// "Left" also gets a single value and goes in at position 0.
		DecisionTableOperationsHelper.addVConditionStub(dt, left, 0, null);
		// The new first column is one block over all three rows.
		assertTrue(DecisionTableOperationsHelper.setConditionCellValue(new SimpleFact(), dt, 0, 1, null));
		// Row 1 of the one-block column is written into the block's visible cell, and the
		// assertion below finds the fact there through layout cell 0.
		assertTrue(DecisionTableOperationsHelper.setConditionCellValue(fact, dt, 0, 1, null));
		assertEquals(fact, left.getConditionValue(dt.getTableLayout().getVerticalConditionStubLayoutAt(0)
				.getCell(0).getRefId()).getFact());
	}

	/** A deleted row takes its action values from every stub, also when the first action is empty. */
	@Test
	public void deletedRowLeavesNoActionValueBehind() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		// Two action stubs; only the second one, setAmount, gets a value.
		DecisionTableEntry table = ruleset.createDecisionTableEntry("Status", null,
				new String[] { ToolsFixture.AMOUNT }, new String[] { ToolsFixture.SET_STATUS, "Order.setAmount ( {int} )" });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		amount.getCellEntry(0).setValue("< 100");
		amount.addCell(1, ">= 100");
		table.getActionStubEntryAt(1).getCellEntry(0, 1).setValue("0");
		amount.deleteCellEntry(1);
		// Row 0 holds no value for the second action, so a count of 0 shows that deleting row 1
		// also removed that row's value.
		assertEquals(0, ((DecisionTableEntryImpl) table).getDecisionTable().getActionStubAt(1).getActionValueCount());
	}
}
