package com.sap.brms.qrules.io;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import com.sap.brms.io.glxrr.ContentMeta;
import com.sap.brms.io.glxrr.ContentToc;
import com.sap.brms.io.glxrr.ContentTocEntry;
import com.sap.brms.io.glxrr.InMemoryArchive;
import com.sap.brms.io.glxrr.InMemoryArchiveEntry;
import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.io.glxrr.RulesArchive;
import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.helpers.MD5HashHelper;
import com.sap.brms.io.glxrr.sync.impl.ArchiveManager;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.parser.SampleRules;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.util.uid.GUIDGenerator;

/**
 * Writes the build archive (vendor~component.sda) of a sample project the way the project's code
 * makes one: the rules archive of the build is deployed and activated in the runtime repository
 * (stand-in) and the SDA is downloaded from there. The archive holds the project "Pricing" ruleset
 * with their alias sets, the rule props and a type file with the schema of an order (element
 * "order" of type "Order").
 */
public final class BuildArchiveFixture {

	public static final String RULESET = "Pricing";
	static final String TYPE_PATH = "gen_bpm/types/order.type";
	static final String TOC_PATH = "gen_bpm/content.toc";
	public static final String NAMESPACE = "urn:shop";
	static final String XSD = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:p=\"urn:shop\" targetNamespace=\"urn:shop\">"
			+ "<xsd:element name=\"order\" type=\"p:Order\"/><xsd:complexType name=\"Order\"><xsd:sequence>"
			+ "<xsd:element name=\"amount\" type=\"xsd:double\"/><xsd:element name=\"discount\" type=\"xsd:double\"/>"
			+ "</xsd:sequence></xsd:complexType></xsd:schema>";

	public final String projectName;
	final Project project;
	public final Ruleset ruleset;
	final AliasSet projectAliases;
	final AliasSet rulesetAliases;

	public BuildArchiveFixture(String component) throws Exception {
		projectName = RepositoryFixture.newProjectName(component);
		ruleset = SampleRules.ruleset(projectName, RULESET);
		project = SampleRules.project(projectName, ruleset);
		// the archive keeps alias sets under the name of their project or ruleset
		projectAliases = SampleRules.aliasSet(projectName, projectName);
		projectAliases.setName(projectName);
		rulesetAliases = SampleRules.aliasSet(projectName, RULESET);
		rulesetAliases.setName(RULESET);
	}

	/** Writes the SDA of the latest content into the folder and returns its file. */
	public File writeSda(File dir) throws Exception {
		return writeSda(dir, ArchiveManager.VERSION.LATEST);
	}

	/** Writes the SDA of the latest or the active deployment into the folder and returns its file. */
	public File writeSda(File dir, ArchiveManager.VERSION version) throws Exception {
		// the archive helpers below look the repository up before anything is deployed
		RepositoryFixture.useRepositoryStandIn();
		// the root id is the project's, so the type file and its MD5 (the key of the runtime types
		// table) are new to the database
		byte[] types = ("ROOT TARGET_NAMESPACE=" + NAMESPACE + "\nSCHEMA_LOCATION=order.xsd\nROOTID=" + projectName + "\nSCHEMA=" + XSD + "\n")
				.getBytes(StandardCharsets.UTF_8);
		RulesArchive rulesArchive = ArchiveHelper.createRulesArchive(project, projectAliases,
				SampleRules.ruleset(projectName, projectName + ".sharedres"), SampleRules.aliasSet(projectName, projectName + "_sharedres"),
				Collections.singletonMap(ruleset, rulesetAliases), null);
		BuildVersionDetailImpl buildVersion = new BuildVersionDetailImpl();
		buildVersion.setprojectname(projectName);
		buildVersion.setBuildId(GUIDGenerator.generateGUID("ID"));
		buildVersion.setMOFIdOfTypesUsed(MD5HashHelper.getMD5Hash(types));
		buildVersion.setProperties(new Properties());
		ContentMeta meta = new ContentMeta(ArchiveHelper.generateKeyCounter(), "Build", System.currentTimeMillis(), false, "built");
		InMemoryArchive archive = ArchiveHelper.createInMemoryArchive(ArchiveHelper.getArchiveName(projectName), rulesArchive,
				buildVersion, meta);
		// the type file comes from the type build; it joins the archive and its table of contents
		archive.addArchiveEntry(new InMemoryArchiveEntry(TYPE_PATH, types));
		ContentToc toc = ArchiveHelper.getContentToc(archive.getArchiveEntry(TOC_PATH).getInputStream());
		toc.addEntry(new ContentTocEntry(TYPE_PATH, buildVersion.getMofIdOfTypesUsed()));
		archive.addArchiveEntry(new InMemoryArchiveEntry(TOC_PATH, ArchiveHelper.getContentTocBytes(toc)));

		RepositoryFixture.deployAndActivate(projectName, archive);

		// the runtime content, with a table of contents of the MD5 hashes of its objects
		File sda = new File(dir, projectName + ".sda");
		Files.write(sda.toPath(), ArchiveManager.downloadSDA(projectName, version));
		return sda;
	}
}
