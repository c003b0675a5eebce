/*
 * Runs the HTTP client for runtime synchronisation against a SynchronizerEndpoint that is started
 * before and stopped after each test. A project is deployed and a definition is committed, which
 * gives two deployments. The bytes of the current Pricing ruleset are read directly through the
 * repository's administration manager and serve as the expected value for each of the four client
 * calls. Two failures are checked as well: an unknown component gives DcNotFoundException, and a
 * wrong password gives SecurityException.
 */
package com.sap.brms.io.glxrr.sync.http;

import static com.sap.brms.io.glxrr.RepositoryFixture.contentOf;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.sync.api.DcNotFoundException;
import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;
import com.sap.brms.io.glxrr.sync.endpoint.SynchronizerEndpoint;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.glx.repository.service.api.IAdministrationManager;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Synchronisation over HTTP. The client's four calls against the synchroniser endpoint give
 * what the runtime repository holds.
 */
class HttpRuntimeSynchronizationManagerTest {

	/**
	 * Object path of the ruleset inside a deployment. It is also the key in the latest-content
	 * map.
	 */
	private static final String PRICING = "src/brms/Pricing.ruleset";

	private SynchronizerEndpoint endpoint;

	/**
	 * Each test gets a new endpoint, and the client below must use the same user and password as
	 * this one.
	 */
	@BeforeEach
	void startEndpoint() throws Exception {
		endpoint = SynchronizerEndpoint.start("syncuser", "secret");
	}

	@AfterEach
	void stopEndpoint() {
		// The endpoint is stopped after every test, so no endpoint carries over into the next
		// test.
		endpoint.stop();
	}

	@Test
	void downloadsWhatTheRepositoryHolds() throws Exception {
		String projectName = RepositoryFixture.newProjectName("http");
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");
		// This commit gives the project its second deployment, which the history length of 2 below
		// relies on.
		RepositoryFixture.commitDefinition(projectName, "Pricing", "surcharge", true);
		// Index 0 holds the vendor and index 1 the component, the two keys that the administration
		// and sync managers take.
		String[] vendorAndComponent = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
		IAdministrationManager admin = RepositoryFixture.repository().getAdministrationManager();
		byte[] activePricing = ByteUtil.streamToBytes(admin.getBytesOfCurrentArtifact(vendorAndComponent[0], vendorAndComponent[1], PRICING));
		HttpRuntimeSynchronizationManager client = new HttpRuntimeSynchronizationManager(endpoint.getBaseUrl(), "syncuser", "secret");

		IDeploymentInfo[] history = client.getDeploymentHistory(projectName);
		assertEquals(2, history.length);
		// The client reports a deployment id as the hex string of the repository's deployment id,
		// checked here for the second history entry.
		assertEquals(RepositoryFixture.repository().getSyncManager().getDeploymentInfo(vendorAndComponent[0], vendorAndComponent[1]).get(1)
				.getDeploymentId().toHexString(), history[1].getId());

		IDeployment deployment = client.getDeployment(history[1]);
		assertArrayEquals(activePricing, contentOf(deployment.getItems(), PRICING));

		IDeploymentItemInfo pricingInfo = null;
		// The item info for PRICING is found by its path. If several items match, the last one
		// wins, and if none matches, pricingInfo stays null.
		for (IDeploymentItemInfo itemInfo : history[1].getItemsInfos()) {
			if (itemInfo.getObjectPath().equals(PRICING)) {
				pricingInfo = itemInfo;
			}
		}
		assertArrayEquals(activePricing, contentOf(client.getDeploymentItems(new IDeploymentItemInfo[] { pricingInfo }), PRICING));

		// When one path is given, the map holds only that path.
		Map<String, byte[]> latest = client.getLatestContent(projectName, PRICING);
		assertEquals(1, latest.size());
		assertArrayEquals(activePricing, latest.get(PRICING));

		assertThrows(DcNotFoundException.class, () -> client.getDeploymentHistory("test.vendor~nosuchcomponent"));
		// A client built with the wrong password fails on its first call.
		assertThrows(SecurityException.class,
				() -> new HttpRuntimeSynchronizationManager(endpoint.getBaseUrl(), "syncuser", "wrong").getDeploymentHistory(projectName));
	}
}
