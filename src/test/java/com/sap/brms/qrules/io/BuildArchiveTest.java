/*
 * Writes a project's SDA into a temporary folder through BuildArchiveFixture and reads it back
 * with BuildRulePersistenceHandler and SDAHelper. Both readers are compared with the fixture's
 * objects by GUID. The test also checks that the MD5 recorded for the type file equals the types
 * MOF id stored in the rule props.
 */
package com.sap.brms.qrules.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

/**
 * Build archives. The SDA of a project is read back by the build store and by SDAHelper,
 * which gathers its artifacts with their MD5 hashes.
 */
class BuildArchiveTest {

	@TempDir
	File dir;

	@Test
	void readsProjectRulesetsAndAliasSetsFromTheSda() throws Exception {
		// writeSda puts projectName.sda into dir, and both readers below get only the folder and
		// the project name.
		BuildArchiveFixture build = new BuildArchiveFixture("build");
		build.writeSda(dir);
		String projectName = build.projectName;

		BuildRulePersistenceHandler store = new BuildRulePersistenceHandler(dir);
		assertEquals(build.project.getGUID(), ((Project) store.getProject(projectName)).getGUID());
		Ruleset ruleset = (Ruleset) store.getRuleset(projectName, "Pricing");
		// The fixture's Pricing ruleset holds the single rule BigOrder.
		assertArrayEquals(new String[] {"BigOrder"}, ruleset.getRuleNames());
		assertEquals(build.projectAliases.getGUID(), ((AliasSet) store.getAliasSetOfProject(projectName)).getGUID());
		assertEquals(build.rulesetAliases.getGUID(), ((AliasSet) store.getAliasSetOfRuleset(projectName, "Pricing")).getGUID());

		Archive archive = new SDAHelper(dir).create(projectName);
		assertEquals(build.project.getGUID(), archive.getProjectVersion().getArtifact().getGUID());
		// Only the first element of the ruleset collection and of the alias set collection is
		// checked.
		RulesetArtifact rulesetArtifact = archive.getRulesetVersions().iterator().next();
		assertEquals("Pricing", rulesetArtifact.getArtifact().getName());
		assertNotNull(rulesetArtifact.getMD5Hash());
		assertEquals(build.rulesetAliases.getGUID(), archive.getRulesetAliasSetVersions().iterator().next().getArtifact().getGUID());
		// The fixture sets the rule props' types MOF id to the MD5 of the type bytes and gives the
		// type file's toc entry that same value, so the two must agree.
		assertEquals(archive.getTypeVersion().getMD5Hash(), archive.getRulePropsVersion().getArtifact().getMofIdOfTypesUsed());
	}
}
