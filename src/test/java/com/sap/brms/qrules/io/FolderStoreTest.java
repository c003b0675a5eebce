/*
 * Uses FileRulePersistenceHandler on a temporary folder. A project, a ruleset and a project alias
 * set are added, changed in memory and updated. They are then read through a second handler on the
 * same folder, so each value checked comes from the files written. An unknown project name throws
 * NoSuchProjectException.
 */
package com.sap.brms.qrules.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.parser.SampleRules;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

/**
 * The folder store keeps projects, rulesets and alias sets as files below a directory.
 */
class FolderStoreTest {

	@TempDir
	File dir;

	@Test
	void addsUpdatesAndReadsBackFromDisk() throws Exception {
		// The handler takes the folder as an absolute path string.
		FileRulePersistenceHandler store = new FileRulePersistenceHandler(dir.getAbsolutePath());
		Ruleset ruleset = SampleRules.ruleset("Shop", "Pricing");
		Project project = SampleRules.project("Shop", ruleset);
		AliasSet aliases = SampleRules.aliasSet("Shop", "Shop");
		store.addProject(project);
		store.addRuleset(ruleset);
		store.addAliasSetOfProject(project, aliases);

		project.setProjectComment("changed");
		store.updateProject(project);
		// After BigOrder is removed, the ruleset has no action rules but keeps its one decision
		// table, as the reads below check.
		ruleset.removeActionRule("BigOrder");
		store.updateRuleset(ruleset);
		// Only an alias set property is changed, and updateAliasSet has to write it so the
		// reopened handler sees it.
		aliases.setProperty("owner", "changed");
		store.updateAliasSet(aliases);

		// a second handler on the same folder sees only what is on disk
		FileRulePersistenceHandler reopened = new FileRulePersistenceHandler(dir.getAbsolutePath());
		// The folder is new for this test, so the only project listed is Shop.
		assertArrayEquals(new String[] {"Shop"}, reopened.listProjectNames());
		Project readProject = (Project) reopened.getProject("Shop");
		assertEquals("changed", readProject.getProjectComment());
		assertArrayEquals(new String[] {"Pricing"}, readProject.getRulesetNames());
		Ruleset readRuleset = (Ruleset) reopened.getRuleset("Shop", "Pricing");
		assertEquals(0, readRuleset.getNumberOfActionRules());
		assertEquals(1, readRuleset.getDecisionTableCount());
		AliasSet readAliases = (AliasSet) reopened.getAliasSetOfProject("Shop");
		assertEquals("changed", readAliases.getProperty("owner"));

		// Reading a project that does not exist throws NoSuchProjectException.
		assertThrows(NoSuchProjectException.class, () -> reopened.getProject("Nothing"));
	}
}
