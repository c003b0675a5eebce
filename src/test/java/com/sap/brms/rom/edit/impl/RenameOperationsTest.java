/*
 * Builds a project in which one rule, OverLimit, uses a definition, a data type, another rule and
 * a decision table. It then renames each of them and checks that the rule and the ruleset show the
 * new names. The setup saves every entry, and commits the project aliases before the ruleset is
 * built on top of them. Only after that does it run the four renames.
 */
package com.sap.brms.rom.edit.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorAPIFactory;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Renaming a definition, a data type, a rule and a decision table reaches the rule that
 * uses them all:
 *
 * <pre>
 * rule OverLimit: precondition Big; if Order.getAmount Greater Than maxAmount
 *                 then evaluate decision table Status
 * </pre>
 */
public class RenameOperationsTest {

	@TempDir
	Path folder;

	@Test
	public void renamesUpdateEveryReference() throws Exception {
		// A local editor API over the test's temporary folder, opened for the user name "tester".
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString());
		ProjectEntry project = ToolsFixture.newShop(api);
		DataTypeEntry gradeType = project.addDataTypeToProject("Grade", "java.lang.String");
		EnumeratedDataEntry gold = gradeType.addEnumeratedData();
		gold.setStaticValue("gold");
		gold.save();
		gradeType.save();
		// The new data type is committed with the project aliases before the ruleset that uses it
		// is created.
		api.commitProjectAliases(project, "data type");
		RulesetEntry ruleset = ToolsFixture.newOrders(project);
		// The definition "grade" returns the data type Grade, which is how the data type rename
		// below gets a reference to update.
		ToolsFixture.addDefinition(ruleset, "grade", "Grade");
		RuleEntry overLimit = ToolsFixture.addOverLimit(ruleset);
		PreconditionEntry precondition = overLimit.addPrecondition();
		// The precondition names the rule Big, so renaming that rule has to reach OverLimit.
		precondition.setValue("Big", false);
		precondition.save();
		overLimit.save();
		ruleset.save();

		// Each rename covers a different kind of entry; all of them are checked through the same
		// rule read back afterwards.
		ruleset.renameDefinition("maxAmount", "limit");
		project.renameDataType("Grade", "Level");
		ruleset.renameRule("Big", "Large");
		ruleset.renameDecisionTable("Status", "StatusTable");

		RuleEntry renamed = ruleset.getRule("OverLimit");
		assertEquals("Large", renamed.getPreconditions()[0].getEntry());
		// The condition text is trimmed because its string form can carry surrounding whitespace.
		assertEquals("Order.getAmount Greater Than limit", renamed.getConditions()[0].toString().trim());
		assertEquals("Evaluate-DecisionTable: StatusTable", renamed.getActions()[0].getEntry());
		assertEquals("Level", ruleset.getDefinition("grade").getReturnType());
		// The table list holds only the new name, so the rename replaced "Status" rather than
		// adding a second table.
		assertArrayEquals(new String[] { "StatusTable" }, ruleset.getDecisionTableNames());
	}
}
