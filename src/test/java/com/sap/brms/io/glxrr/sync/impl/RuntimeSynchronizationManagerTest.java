/*
 * Tests the server-side RuntimeSynchronizationManager and ArchiveManager on a project with two
 * deployments, the second made by committing a surcharge definition. The history lists the older
 * deployment first, and only the newer one is active. A single item is fetched by path, and the
 * latest content is fetched with no path given. The bytes from both calls must match. The SDA of
 * the active version must hold exactly the runtime objects of the active deployment plus the toc.
 * The SDA of the latest version must contain the compiled Pricing ruleset.
 */
package com.sap.brms.io.glxrr.sync.impl;

import static com.sap.brms.io.glxrr.RepositoryFixture.contentOf;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.rom.Ruleset;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

/**
 * Server-side synchronisation of a rules component: its deployment history, a whole
 * deployment, single items, the latest content and the runtime archive (SDA).
 */
class RuntimeSynchronizationManagerTest {

	/**
	 * Source path of the ruleset in each deployment and key of the latest-content map.
	 */
	private static final String PRICING = "src/brms/Pricing.ruleset";

	@Test
	void servesHistoryDeploymentsItemsLatestContentAndSda() throws Exception {
		String projectName = RepositoryFixture.newProjectName("sync");
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");
		RepositoryFixture.commitDefinition(projectName, "Pricing", "surcharge", true);
		RuntimeSynchronizationManager syncManager = new RuntimeSynchronizationManager();

		IDeploymentInfo[] history = syncManager.getDeploymentHistory(projectName);
		assertEquals(2, history.length);
		// The older deployment comes first and is inactive, and the newer deployment is the active
		// one.
		assertFalse(history[0].isActive());
		assertTrue(history[1].isActive());

		IDeployment first = syncManager.getDeployment(history[0]);
		// The first deployment's Pricing has one definition, and the second has two after the
		// commit.
		assertEquals(1, definitions(contentOf(first.getItems(), PRICING)).length);

		// The item is requested by its path together with the second deployment's info.
		IDeploymentItemInfo requested = new DeploymentItemInfo(PRICING, "any", history[1]);
		IDeploymentItem[] items = syncManager.getDeploymentItems(new IDeploymentItemInfo[] { requested });
		assertEquals(2, definitions(contentOf(items, PRICING)).length);

		// With null as the path, the map is not narrowed to one path but still holds Pricing, with
		// the same bytes as the active deployment's item.
		Map<String, byte[]> latest = syncManager.getLatestContent(projectName, null);
		assertArrayEquals(contentOf(items, PRICING), latest.get(PRICING));

		// List.equals compares order, so the inner archive of the active SDA must list the
		// gen_bpm/brms2/ objects in history order, followed by content.toc.
		assertEquals(runtimeEntries(history[1]), sdaEntries(ArchiveManager.downloadSDA(projectName, ArchiveManager.VERSION.ACTIVE), projectName));
		assertTrue(sdaEntries(ArchiveManager.downloadSDA(projectName, ArchiveManager.VERSION.LATEST), projectName).contains("gen_bpm/brms2/Pricing.rulesetexe"));
	}

	/**
	 * Parses ruleset bytes and returns the definition names. Their count is what tells the two
	 * deployments apart.
	 */
	private static String[] definitions(byte[] rulesetBytes) throws Exception {
		return ((Ruleset) NewParserMain.loadRuleset(rulesetBytes)).getDefinitionNames();
	}

	/** The runtime objects of the deployment and its table of contents. */
	private static List<String> runtimeEntries(IDeploymentInfo deployInfo) {
		List<String> entries = new ArrayList<String>();
		for (IDeploymentItemInfo itemInfo : deployInfo.getItemsInfos()) {
			// Only runtime objects below gen_bpm/brms2/ are kept, and source paths such as
			// src/brms/ are dropped.
			if (itemInfo.getObjectPath().startsWith("gen_bpm/brms2/")) {
				entries.add(itemInfo.getObjectPath());
			}
		}
		// The toc goes last, so sdaEntries must also report it as the final entry.
		entries.add("gen_bpm/content.toc");
		return entries;
	}

	/** Entry names of the runtime archive inside the SDA. */
	private static List<String> sdaEntries(byte[] sda, String projectName) throws Exception {
		ZipInputStream sdaIn = new ZipInputStream(new ByteArrayInputStream(sda));
		// The SDA's first entry must be the project's .bpem archive, and only that entry is read.
		assertEquals(projectName + ".bpem", sdaIn.getNextEntry().getName());
		// A ZipInputStream over sdaIn reads the nested archive in place, because sdaIn reports end
		// of stream at the end of its current entry.
		ZipInputStream bpemIn = new ZipInputStream(sdaIn);
		List<String> entries = new ArrayList<String>();
		for (ZipEntry entry = bpemIn.getNextEntry(); entry != null; entry = bpemIn.getNextEntry()) {
			entries.add(entry.getName());
		}
		return entries;
	}
}
