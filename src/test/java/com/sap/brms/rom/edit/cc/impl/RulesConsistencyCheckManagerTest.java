/*
 * Tests for the consistency check manager from RuleEntityHelper, on tables and rules built by
 * ToolsFixture. checkConsistencyForDT reads the ranges in the amount column and reports where rows
 * overlap and which values no row covers. checkConsistencyForRuleset reports conditions repeated
 * across rules and rules whose conditions are equivalent. The tests compare the message texts with
 * exact strings, spacing included.
 */
package com.sap.brms.rom.edit.cc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IRulesConsistencyCheckManager;
import com.sap.brms.rom.edit.Message;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Overlapping and missing numeric ranges in a decision table, equivalent rules in a
 * ruleset.
 */
public class RulesConsistencyCheckManagerTest {

	@TempDir
	Path folder;

	@Test
	public void findsOverlapsGapsAndEquivalentRules() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		// The rows are < 100, Between 50 And 150 and >= 200. Rows 1 and 2 share [50, 100), and no
		// row covers (150, 200), which shows Between includes 150.
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status", new String[] { "< 100",
				"Between 50 And 150", ">= 200" }, new String[] { "small", "mid", "big" });
		ToolsFixture.addRule(ruleset, "Big", "Greater Than", "100", "big");
		ToolsFixture.addRule(ruleset, "Large", "Greater Than", "100", "large");
		ToolsFixture.addRule(ruleset, "Small", "Less Than", "10", "small");
		ruleset.save();

		IRulesConsistencyCheckManager checks = RuleEntityHelper.getRulesConsistencyCheckManager();
		// Each message names the table, the range and the cells. An overlap lists the later row
		// first, and the missing-range message has double spaces around found in.
		assertEquals(List.of("DecisionTable[Status]: Overlapping Range[50, 100) found in [Row 2, Column 1] and [Row 1, Column 1]",
				"DecisionTable[Status]: Missing Range (150, 200)  found in  [Row 3, Column 1]"),
				texts(checks.checkConsistencyForDT(table)));

		List<String> rulesetMessages = texts(checks.checkConsistencyForRuleset(ruleset));
		// Big and Large have the same condition and differ only in the status they set, so they
		// are equivalent. Only the second of the four messages is checked exactly.
		assertEquals("Conditions of Rule[Big] and Rule[Large] are Equivalent", rulesetMessages.get(1));
		assertEquals(4, rulesetMessages.size());
	}

	@Test
	public void findsOverlapAtValueListedByIn() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		// In 5; 10 lists the values 5 and 10. They meet Between 10 And 20 only at 10, which is
		// reported as the closed range [10, 10], and the gap (5, 10) is reported on row 1.
		DecisionTableEntry table = ToolsFixture.addStatusTable(ruleset, "Status", new String[] { "In 5; 10",
				"Between 10 And 20" }, new String[] { "small", "mid" });
		ruleset.save();

		assertEquals(List.of("DecisionTable[Status]: Overlapping Range[10, 10] found in [Row 2, Column 1] and [Row 1, Column 1]",
				"DecisionTable[Status]: Missing Range (5, 10)  found in  [Row 1, Column 1]"),
				texts(RuleEntityHelper.getRulesConsistencyCheckManager().checkConsistencyForDT(table)));
	}

	@Test
	public void findsConditionSharedByLaterRulesOnly() throws Exception {
		RulesetEntry ruleset = ToolsFixture.newShop(folder).addNewRuleset("Orders");
		// Any has its own condition, so the repeated condition is reported for Big and Large only,
		// with the alias given by its fully qualified class name.
		ToolsFixture.addRule(ruleset, "Any", "Less Than", "10", "small");
		ToolsFixture.addRule(ruleset, "Big", "Greater Than", "100", "big");
		ToolsFixture.addRule(ruleset, "Large", "Greater Than", "100", "large");
		ruleset.save();

		assertEquals(List.of("Condition[com.sap.brms.rom.edit.Order.getAmount Greater Than 100] is repeated 2 times in Ruleset[Orders] in Rules:[Big, Large]",
				"Conditions of Rule[Big] and Rule[Large] are Equivalent"),
				texts(RuleEntityHelper.getRulesConsistencyCheckManager().checkConsistencyForRuleset(ruleset)));
	}

	/**
	 * Reduces messages to their texts so that whole lists can be compared with List.of.
	 */
	private static List<String> texts(List<Message> messages) {
		List<String> texts = new ArrayList<String>();
		for (Message message : messages) {
			texts.add(message.getMessage());
		}
		return texts;
	}
}
