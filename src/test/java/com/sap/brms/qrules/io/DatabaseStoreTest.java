/*
 * Runs DatabaseRulePersistenceHandler against the test database, whose tables are created once for
 * the class. A project is added and updated. Two ruleset versions are stored with a user and a
 * comment, then the first is restored. Finally the ruleset and the project are deleted.
 */
package com.sap.brms.qrules.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.parser.SampleRules;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.util.uid.GUIDGenerator;
import com.sap.brms.versioncontrol.VersionAPI;
import com.sap.brms.versioncontrol.VersionMetadata;

/**
 * The database store keeps projects and rulesets in MariaDB, with a version history of each
 * ruleset that it can revert to.
 */
class DatabaseStoreTest {

	@BeforeAll
	static void tables() throws Exception {
		TestDatabase.createTables();
	}

	@Test
	void storesVersionsAndRevertsRulesets() throws Exception {
		// A fresh change list id is set on the static VersionAPI manager before the store is used.
		VersionAPI.CHANGELIST_MANAGER.setChangeListID(GUIDGenerator.generateGUID());
		DatabaseRulePersistenceHandler store = new DatabaseRulePersistenceHandler(TestDatabase.DRIVER,
				TestDatabase.url(), TestDatabase.user(), TestDatabase.password());
		// The nanoTime suffix keeps the project name unique across runs on the same database.
		String projectName = "DbShop" + System.nanoTime();
		Ruleset ruleset = SampleRules.ruleset(projectName, "Pricing");
		Project project = SampleRules.project(projectName, ruleset);
		store.addProject(project);
		project.setProjectComment("changed");
		store.updateProject(project);
		assertEquals("changed", ((Project) store.getProject(projectName)).getProjectComment());

		Properties props = new Properties();
		props.setProperty(VersionAPI.USER_NAME, "tester");
		props.setProperty(VersionAPI.COMMENTS, "first");
		AliasSet aliases = SampleRules.aliasSet(projectName, "Pricing");
		// The first version still holds BigOrder, and the second, stored after its removal, has no
		// action rules.
		store.addRulesetVersion(ruleset, aliases, props);
		ruleset.removeActionRule("BigOrder");
		props.setProperty(VersionAPI.COMMENTS, "second");
		store.updateRulesetVersion(ruleset, aliases, props);
		assertEquals(0, ((Ruleset) store.getRuleset(projectName, "Pricing")).getNumberOfActionRules());

		VersionMetadata[] history = store.getRulesetHistory(projectName, "Pricing", props);
		assertEquals(2, history.length);
		// The test does not rely on the order of the history, so it picks the first version by its
		// comment.
		String first = "first".equals(history[0].getComments()) ? history[0].getVersionNumber() : history[1].getVersionNumber();
		assertTrue(store.revertToOlderRulesetVersion(projectName, "Pricing", first, props));
		// Reverting brings BigOrder back into the current ruleset.
		assertArrayEquals(new String[] {"BigOrder"}, store.getRuleset(projectName, "Pricing").getRuleNames());

		store.deleteRuleset(projectName, "Pricing");
		// After deleteRuleset, reading the ruleset throws NoSuchRuleException rather than
		// returning null.
		assertThrows(NoSuchRuleException.class, () -> store.getRuleset(projectName, "Pricing"));
		try (Connection con = TestDatabase.connect()) {
			// The project is removed through DatabaseDeleteHelper on a separate connection, which
			// try-with-resources closes.
			new DatabaseDeleteHelper().deleteProjectWithName(projectName, con);
		}
		assertFalse(store.doesProjectExist(projectName));
	}
}
