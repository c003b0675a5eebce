/*
 * Edits a rule project through the editor API backed by the test database and checks that a second
 * API instance reads it back. The steps are: create the tables, set a change list ID, create the
 * project, commit class aliases, add a ruleset with one rule and commit it. A new API instance on
 * the same database then finds the project and the rule name.
 */
package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.qrules.io.TestDatabase;
import com.sap.brms.util.uid.GUIDGenerator;
import com.sap.brms.versioncontrol.VersionAPI;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The editor over the database store.
 */
public class DatabaseEditorTest {

	@Test
	public void editsProjectInDatabase() throws Exception {
		TestDatabase.createTables();
		// The database store versions what it writes, under the caller's change list.
		VersionAPI.CHANGELIST_MANAGER.setChangeListID(GUIDGenerator.generateGUID());
		// The nanoTime suffix keeps the project name distinct from projects written by other runs
		// against the same database.
		String name = "Shop" + System.nanoTime();
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", TestDatabase.url(),
				TestDatabase.DRIVER, TestDatabase.user(), TestDatabase.password());
		api.createNewProject(name, false, null);
		ProjectEntry project = api.getProject(name);
		api.getAliasService().createAliasesForClass(project, Order.class);
		// The aliases are committed before the ruleset and its rule are added.
		api.commitProjectAliases(project, "aliases");
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		ToolsFixture.addRule(ruleset, "Big", "Greater Than", "100", "big");
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "first");

		// A second API instance reads only from the database, so the assertions see just what the
		// first instance committed.
		RuleEditorAPI other = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", TestDatabase.url(),
				TestDatabase.DRIVER, TestDatabase.user(), TestDatabase.password());
		assertTrue(Arrays.asList(other.getProjectNames()).contains(name));
		assertArrayEquals(new String[] { "Big" }, other.getProject(name).getRuleset("Orders").getRuleNames());
	}
}
