/*
 * Runs one scenario on freshly created tables through VersionAPIImpl over a single connection. Two
 * versions of one entity path are added with a tag set between them. The test then checks
 * checkout, checkout by tag, stored bytes, history length, the diff state against each version and
 * a repeated tag name.
 */
package com.sap.brms.versioncontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.io.TestDatabase;
import com.sap.brms.util.uid.GUIDGenerator;

/**
 * Version control in the database; versions of entities, check-in and check-out of a module,
 * tags, history and the comparison of contents with a stored version.
 */
class VersionControlTest {

	@Test
	void versionsTagsAndDiffs() throws Exception {
		TestDatabase.createTables();
		// The change list id goes on the shared CHANGELIST_MANAGER before any version is added.
		VersionAPI.CHANGELIST_MANAGER.setChangeListID(GUIDGenerator.generateGUID());
		// The nanoTime suffix keeps this run's module distinct from any other module in the same
		// database.
		String module = "module" + System.nanoTime();
		String path = module + "/Pricing.xml";
		byte[] v1 = "<ruleset>one</ruleset>".getBytes(StandardCharsets.UTF_8);
		byte[] v2 = "<ruleset>two</ruleset>".getBytes(StandardCharsets.UTF_8);
		Properties props = new Properties();
		props.setProperty(VersionAPI.USER_NAME, "tester");
		props.setProperty(VersionAPI.MODULE_NAME, module);

		try (Connection con = TestDatabase.connect()) {
			VersionAPIImpl versions = new VersionAPIImpl(con);
			String first = versions.addVersion(new VersionMetadata(path), v1, "first", props);
			// The tag is taken while only the first version exists, so checkout by release1 must
			// still give the first version after the second is added.
			versions.tagModule("release1", props);
			// check in on top of the latest version
			String second = versions.addVersion(new VersionMetadata(path, first), v2, "second", props);

			assertEquals(second, versions.checkoutModule(props).items()[0].getVersionNumber());
			ModuleItem tagged = versions.checkoutModuleByTagName("release1", props).items()[0];
			assertEquals(path, tagged.getEntityPath());
			assertEquals(first, tagged.getVersionNumber());
			assertArrayEquals(v1, versions.getVersion(path, first, props));
			assertEquals(2, versions.getHistory(path, props).length);

			// The second version stores v2, so comparing v2 with it gives CURRENT, while comparing
			// v2 with the first version, which stores v1, gives OLD_AND_LOCAL_MODIFIED.
			assertEquals(VersionAPI.CURRENT, versions.diff(path, second, v2, props));
			assertEquals(VersionAPI.OLD_AND_LOCAL_MODIFIED, versions.diff(path, first, v2, props));
			assertThrows(DuplicateTagNameException.class, () -> versions.tagModule("release1", props));
		}
	}
}
