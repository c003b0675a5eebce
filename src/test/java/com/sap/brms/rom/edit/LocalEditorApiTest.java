/*
 * Tests for the local editor API, which keeps projects in a folder on disk: one creates and lists
 * a project there, and one checks the error raised for a folder that does not exist.
 */
package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor API over a project folder.
 */
public class LocalEditorApiTest {

	@TempDir
	Path folder;

	@Test
	public void createsAndReadsProjectInFolder() throws Exception {
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString());
		api.createNewProject("Pricing", false, null);

		assertArrayEquals(new String[] { "Pricing" }, api.getProjectNames());
		ProjectEntry project = api.getProject("Pricing");
		assertEquals("Pricing", project.getProjectName());
		api.logout();
	}

	@Test
	public void missingFolderIsAnEditorError() {
		// The path is built under the temporary folder, so it cannot exist. The assert checks that
		// the error message names that path.
		String missing = new File(folder.toFile(), "no-such-folder").getPath();
		RuleEditorException e = assertThrows(RuleEditorException.class,
				() -> RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", missing));
		assertTrue(e.getMessage().contains(missing));
	}
}
