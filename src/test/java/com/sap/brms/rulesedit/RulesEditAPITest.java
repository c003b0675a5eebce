/*
 * Checks the rules edit API against a project built by the discount helper and saved into a fresh
 * folder before each test. Each test opens the decision table again through a new factory over the
 * same persistence handler, so reading after a commit shows what was stored. Queries are built
 * from condition texts, and rows come back as cell text through a small formatter. Other tests
 * cover a table made with the editor API that has a horizontal condition, the parser's message for
 * a bad cell, varargs alias resolution, formatting of a table-call action, and removing action
 * values when rows are deleted.
 */
package com.sap.brms.rulesedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIFactory;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.impl.ActionCellValueFormatter;
import com.sap.brms.rulesedit.impl.DecisionTableImpl;
import com.sap.brms.rulesedit.impl.RulesEditAPIFactoryImpl;

/**
 * The rules edit API on a project saved in a folder store: open a decision table, query its rows
 * by text, change rows and cells and commit them, and the parser's error on a bad cell text.
 */
class RulesEditAPITest {

	@TempDir
	File dir;

	/**
	 * Set by the setup before every test; all opens and commits go through this handler.
	 */
	private FileRulePersistenceHandler handler;

	@BeforeEach
	void saveProject() throws Exception {
		handler = DiscountProject.save(dir);
	}

	private IDecisionTable open() throws RulesEditAPIException {
		return open(DiscountProject.TABLE);
	}

	/**
	 * Walks from the API through project and ruleset to the named table, each time from a new
	 * factory on the same handler.
	 */
	private IDecisionTable open(String name) throws RulesEditAPIException {
		return new RulesEditAPIFactoryImpl(handler).getAPI().getProject(DiscountProject.PROJECT)
				.getRuleset(DiscountProject.RULESET).getDecisionTable(name);
	}

	/** Cell values of each row as text, one string per row joined with " | ". */
	private static List<String> text(IDecisionTableRow[] rows) throws RulesEditAPIException {
		List<String> result = new ArrayList<String>();
		for (IDecisionTableRow row : rows) {
			StringBuilder sb = new StringBuilder();
			for (ICell cell : row.getCells()) {
				// No separator is written before the first cell, so a row reads, for example, ">=
				// 18 | < 5 | 10".
				sb.append(sb.length() == 0 ? "" : " | ").append(cell.getValue().trim());
			}
			result.add(sb.toString());
		}
		return result;
	}

	/**
	 * A null argument leaves that condition out of the query, so it matches every value of that
	 * condition.
	 */
	private IDecisionTableQuery query(IDecisionTable table, String age, String years) throws RulesEditAPIException {
		IDecisionTableQuery query = table.createQuery();
		if (age != null) {
			query.setConditionValue(DiscountProject.AGE, age);
		}
		if (years != null) {
			query.setConditionValue(DiscountProject.YEARS, years);
		}
		return query;
	}

	@Test
	void opensDecisionTableByName() throws Exception {
		IDecisionTable table = open();

		assertEquals(DiscountProject.TABLE, table.getName());
		assertEquals(DiscountProject.AGE, table.getConditions()[0].getHeaderName());
		assertEquals(DiscountProject.YEARS, table.getConditions()[1].getHeaderName());
		assertEquals(DiscountProject.DISCOUNT, table.getActions()[0].getHeaderName());
	}

	@Test
	void queryGivesMatchingRowsAsText() throws Exception {
		IDecisionTable table = open();

		// The two adult rows come back in table order; the years value is read back as "Between 5
		// and 9", with a lowercase "and".
		List<String> rows = text(table.getRows(query(table, ">= 18", null)));

		assertEquals(Arrays.asList(">= 18 | < 5 | 10", ">= 18 | Between 5 and 9 | 15"), rows);
		// Both conditions set, so only the row (< 18, Between 5 And 9) matches.
		assertEquals(1, table.getRows(query(table, "< 18", "Between 5 And 9")).length);
	}

	@Test
	void changesRowsAndCommits() throws Exception {
		IDecisionTable table = open();
		IRuleset ruleset = (IRuleset) table.getParent();

		// The new row (>= 18, >= 10) gets discount 20, and its cell 2, the discount, is then
		// changed to 25.
		IDecisionTableQuery newRow = query(table, ">= 18", ">= 10");
		newRow.setActionValue(DiscountProject.DISCOUNT, "20");
		IDecisionTableRow added = table.addRow(newRow);
		// The values (>= 18, < 5) are those of an existing row, so adding them again is refused.
		assertEquals("Duplicate Row", assertThrows(RulesEditAPIException.class,
				() -> table.addRow(query(table, ">= 18", "< 5"))).getMessage());
		added.getCells()[2].setValue("25");

		ICell youngNewCustomers = table.getRows(query(table, "< 18", "< 5"))[0].getCells()[1];
		// Splitting the years cell "< 5" with ">= 10" returns one new row that copies the age and
		// discount of the row it came from.
		assertEquals(Arrays.asList("< 18 | >= 10 | 0"), text(youngNewCustomers.split(">= 10")));
		// Four saved rows plus the added row plus the row from the split give 6; deleting one
		// below leaves 5 after the commit.
		assertEquals(6, table.getRows(table.createQuery()).length);
		table.deleteRows(query(table, "< 18", "Between 5 And 9"));

		((IProject) ruleset.getParent()).commit(new IRuleset[] { ruleset }, false);

		IDecisionTable reread = open();
		assertEquals(5, reread.getRows(reread.createQuery()).length);
		assertEquals(0, reread.getRows(query(reread, "< 18", "Between 5 And 9")).length);
		List<String> loyal = text(reread.getRows(query(reread, null, ">= 10")));
		// Both rows with ">= 10" survive the commit: the split row with discount 0 and the added
		// row with its changed discount 25.
		assertEquals(Arrays.asList("< 18 | >= 10 | 0", ">= 18 | >= 10 | 25"), loyal);
	}

	/**
	 * A table made by the editor, whose stub list holds the horizontal stub last: years across
	 * (&lt; 5, &gt;= 5), age down (&lt; 18).
	 */
	@Test
	void addsRowUnderHorizontalCondition() throws Exception {
		// This table is built with the editor API over the same folder store and committed, and
		// then reopened through the edit API.
		ProjectEntry project = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", dir.getAbsolutePath())
				.getProject(DiscountProject.PROJECT);
		RulesetEntry editor = project.getRuleset(DiscountProject.RULESET);
		DecisionTableEntry grid = editor.createDecisionTableEntry("Grid", DiscountProject.YEARS,
				new String[] { DiscountProject.AGE }, new String[] { DiscountProject.DISCOUNT });
		grid.getVConditionStubEntryAt(0).getCellEntry(0).setValue("< 18");
		ConditionStubEntry years = grid.getHConditionStubEntry();
		years.getCellEntry(0).setValue("< 5");
		years.addCell(0, ">= 5");
		grid.getActionStubEntryAt(0).getCellEntry(0, 0).setValue("0");
		grid.getActionStubEntryAt(0).getCellEntry(1, 0).setValue("5");
		editor.addDecisionTable(grid);
		grid.save();
		editor.save();
		project.commitRulesets(new RulesetEntry[] { editor }, "grid");
		IDecisionTable table = open("Grid");
		IRuleset ruleset = (IRuleset) table.getParent();

		// "Between 5 And 9" is not one of the horizontal values (< 5, >= 5), so the row cannot be
		// placed and is rejected.
		IDecisionTableQuery unknown = query(table, ">= 18", "Between 5 And 9");
		unknown.setActionValue(DiscountProject.DISCOUNT, "9");
		assertEquals("Invalid query for adding a row. Improper horizontal condition value",
				assertThrows(RulesEditAPIException.class, () -> table.addRow(unknown)).getMessage());
		// One age row times two year columns gives 2 rows; after adding ">= 18" there are two age
		// rows, so 4 after the reread.
		assertEquals(2, table.getRows(table.createQuery()).length);
		IDecisionTableQuery newRow = query(table, ">= 18", ">= 5");
		newRow.setActionValue(DiscountProject.DISCOUNT, "20");
		// The cells of the added row list the horizontal value first, then age, then the discount.
		assertEquals(Arrays.asList(">= 5 | >= 18 | 20"), text(new IDecisionTableRow[] { table.addRow(newRow) }));
		((IProject) ruleset.getParent()).commit(new IRuleset[] { ruleset }, false);

		IDecisionTable reread = open("Grid");
		assertEquals(4, reread.getRows(reread.createQuery()).length);
		assertEquals(Arrays.asList(">= 5 | < 18 | 5", ">= 5 | >= 18 | 20"),
				text(reread.getRows(query(reread, null, ">= 5"))));
	}

	@Test
	void wordWhereNumberIsExpectedGivesParserMessage() throws Exception {
		IDecisionTable table = open();
		ICell age = table.getRows(table.createQuery())[0].getCells()[0];

		RulesEditAPIException e = assertThrows(RulesEditAPIException.class, () -> age.setValue("old"));

		// The whole cause chain is gathered, because the parser's text about the unexpected word
		// may sit in a nested cause rather than in the outer message.
		Throwable cause = e;
		StringBuilder messages = new StringBuilder();
		for (; cause != null; cause = cause.getCause()) {
			messages.append(cause.getMessage()).append('\n');
		}
		assertTrue(messages.toString().contains("Encountered \" <WORD> \"old \"\""), messages.toString());
	}

	@Test
	void varargsAliasWithTooFewArgumentsHasNoSignature() throws Exception {
		AliasSet set = new AliasSet();
		// String.format(String, Object...) takes a varargs array, and the alias text has two
		// places, {0} and {1}.
		Alias format = new Alias(String.class, String.class.getMethod("format", String.class, Object[].class));
		format.setAliasName("{0} formatted with {1}", null);
		set.addAlias(format);
		ExpressionDescr descr = new ExpressionDescr();
		descr.setAliasName("formatted with");

		assertEquals("No signature of alias 'formatted with' matches the arguments",
				assertThrows(IllegalArgumentException.class, () -> new AliasModelMap(set, null)
						.resolveAlias(descr, new ArrayList<String>(), new ArrayList<String>())).getMessage());
	}

	@Test
	void actionCellWithDecisionTableCallIsFormatted() throws Exception {
		ActionValue value = new ActionValue();
		// An action value whose only action is a plain decision table reference.
		value.setActions(new ArrayList<AbstractROMObject>(List.of(new RefAction())));

		// The formatter writes the reference as ";" followed by the line separator; the three
		// alias sets passed hold only null elements.
		assertEquals(";" + System.lineSeparator(),
				new ActionCellValueFormatter().getContent(value, null, null, "en", new AliasSet[3]));
	}

	/** A deleted row takes its discount along, also below a row added without one. */
	@Test
	void deletedRowLeavesNoActionValueBehind() throws Exception {
		IDecisionTable table = open();
		// The added row gets no discount, so the table still holds the 4 saved action values;
		// deleting one row leaves 3.
		table.addRow(query(table, "< 18", ">= 10"));
		table.deleteRows(query(table, ">= 18", "Between 5 And 9"));

		assertEquals(3, ((DecisionTableImpl) table).getDecisionTable().getActionStubAt(0).getActionValueCount());
	}
}
