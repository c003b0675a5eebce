/*
 * Exercises ArchiveHelper on fixtures from RepositoryFixture. The first test writes a project, a
 * ruleset and two alias sets into a real zip in a temporary folder, then reads the zip back as a
 * RulesArchive. It turns that archive into an InMemoryArchive and parses back its content.toc and
 * its runtime ruleset entry. It then builds a second archive from raw bytes, with a version given
 * per path. The second test joins a ruleset document and an alias set document into one byte
 * stream and checks that CommonBuildUtilties splits it back into two parseable parts, in that
 * order.
 */
package com.sap.brms.io.glxrr.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.io.glxrr.ContentMeta;
import com.sap.brms.io.glxrr.ContentToc;
import com.sap.brms.io.glxrr.InMemoryArchive;
import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.io.glxrr.RulesArchive;
import com.sap.brms.io.util.CommonBuildUtilties;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules archives. A rules zip is read into a rules archive, which is written as a deployable
 * in-memory archive with its table of contents; a redeployment archive keeps given versions; a
 * combo file splits into ruleset and alias set.
 */
class ArchiveHelperTest {

	@Test
	void readsRulesZipAndWritesDeployableArchives(@TempDir File dir) throws Exception {
		// The same name is used for the .ruleprj entry and the project-level .aliasset entry, and
		// the assertions below expect it back both as the project name and as the name of the
		// project's alias set.
		String projectName = "test.vendor~archive";
		Project project = RepositoryFixture.project(projectName, "Pricing");
		Ruleset pricing = RepositoryFixture.ruleset(project, "Pricing", "discount");
		File zip = new File(dir, "rules.zip");
		// All four entries sit below src/brms/. The project-named .aliasset is the one the
		// getAliasSetOfProject assertion expects, while Pricing.aliasset goes with the ruleset.
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zip));
		put(zipOut, "src/brms/" + projectName + ".ruleprj", NewProjectParserMain.writeXml(project));
		put(zipOut, "src/brms/" + projectName + ".aliasset", AliasParserMain.writeXml(RepositoryFixture.aliasSet(projectName, projectName, "length")));
		put(zipOut, "src/brms/Pricing.ruleset", NewParserMain.writeXml(pricing));
		put(zipOut, "src/brms/Pricing.aliasset", AliasParserMain.writeXml(RepositoryFixture.aliasSet("Pricing", projectName, "size")));
		// The stream has to be closed before ZipFile opens the file, because ZipOutputStream
		// writes the zip's central directory only on finish or close.
		zipOut.close();

		ZipFile zipFile = new ZipFile(zip);
		RulesArchive rulesArchive = ArchiveHelper.createRulesArchive(zipFile);
		// The assertions below run after the ZipFile is closed, so the RulesArchive must already
		// hold everything it needs from the zip.
		zipFile.close();
		assertEquals(projectName, rulesArchive.getProjectName());
		assertEquals(Collections.singleton("Pricing"), rulesArchive.getRulesetNames());
		assertEquals(projectName, rulesArchive.getAliasSetOfProject().getName());

		// The ContentMeta gets a fresh key counter, the current time and a comment, and the
		// redeployment archive below reuses it unchanged.
		ContentMeta meta = new ContentMeta(ArchiveHelper.generateKeyCounter(), "Build", System.currentTimeMillis(), false, "first");
		InMemoryArchive archive = ArchiveHelper.createInMemoryArchive(ArchiveHelper.getArchiveName(projectName), rulesArchive, meta);
		// The table of contents is stored as an entry of its own under gen_bpm/content.toc and is
		// parsed back from that entry's stream.
		ContentToc toc = ArchiveHelper.getContentToc(archive.getArchiveEntry("gen_bpm/content.toc").getInputStream());
		// This input of four source files is expected to give eight toc entries, and the count
		// includes generated entries such as the .rulesetexe checked next.
		assertEquals(8, toc.getEntries().size());
		assertTrue(toc.getEntry("gen_bpm/brms2/Pricing.rulesetexe") != null);
		// The runtime form of the ruleset under gen_bpm/brms2/ is still a ruleset document that
		// NewParserMain can load, and it keeps the source ruleset's name.
		Ruleset runtimeRuleset = (Ruleset) NewParserMain.loadRuleset(archive.getArchiveEntry("gen_bpm/brms2/Pricing.rulesetexe").getInputStream());
		assertEquals("Pricing", runtimeRuleset.getName());

		// This overload takes raw bytes and a version, each keyed by the same path, instead of a
		// RulesArchive. The version 3 given here comes back as the HR version of that path's toc
		// entry.
		InMemoryArchive redeployment = ArchiveHelper.createInMemoryArchive(ArchiveHelper.getArchiveName(projectName),
				Collections.singletonMap("src/brms/Pricing.ruleset", NewParserMain.writeXml(pricing)),
				Collections.singletonMap("src/brms/Pricing.ruleset", 3), meta);
		ContentToc redeployedToc = ArchiveHelper.getContentToc(redeployment.getArchiveEntry("gen_bpm/content.toc").getInputStream());
		assertEquals(3, redeployedToc.getEntry("src/brms/Pricing.ruleset").getHRVersion());
	}

	@Test
	void splitsComboFileIntoRulesetAndAliasSet() throws Exception {
		Project project = RepositoryFixture.project("test.vendor~combo", "Pricing");
		// A combo file is the ruleset document directly followed by its alias set document.
		ByteArrayOutputStream combo = new ByteArrayOutputStream();
		// The ruleset text is decoded, trimmed and re-encoded as UTF-8, so no leading or trailing
		// whitespace stays around it before the alias set bytes are appended.
		combo.write(new String(NewParserMain.writeXml(RepositoryFixture.ruleset(project, "Pricing", "discount")), "UTF-8").trim().getBytes("UTF-8"));
		combo.write(AliasParserMain.writeXml(RepositoryFixture.aliasSet("Pricing", project.getName(), "size")));

		// The result holds the ruleset document at index 0 and the alias set document at index 1,
		// as the two loads below expect.
		List<byte[]> parts = CommonBuildUtilties.extractComboFileToByteArray(new ByteArrayInputStream(combo.toByteArray()), true);

		assertEquals("Pricing", ((Ruleset) NewParserMain.loadRuleset(parts.get(0))).getName());
		assertEquals("Pricing", ((AliasSet) AliasParserMain.loadAliasSet(parts.get(1))).getName());
	}

	/**
	 * Writes one whole zip entry with the given name and bytes. Closing the stream is left to the
	 * caller.
	 */
	private static void put(ZipOutputStream zipOut, String name, byte[] content) throws Exception {
		zipOut.putNextEntry(new ZipEntry(name));
		zipOut.write(content);
		zipOut.closeEntry();
	}
}
