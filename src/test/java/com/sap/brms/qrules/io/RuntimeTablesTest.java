/*
 * Writes a fixture SDA to a temporary folder and exports it with RulesRuntimeDBManager into the
 * runtime tables. A RulesRuntimeDBPersistenceHandler on the same connection then serves the
 * project, the ruleset and an SDO HelperContext built from the type file. The first test exports
 * the latest content and also checks that an unknown project is rejected. The second test exports
 * the active deployment and checks that the Order type is there.
 */
package com.sap.brms.qrules.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.io.glxrr.sync.impl.ArchiveManager;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.rom.Project;

import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;

/**
 * Runtime tables. A build archive is exported into the runtime tables of the database and
 * served from there, with the SDO types of its type file.
 */
class RuntimeTablesTest {

	@TempDir
	File dir;

	@Test
	void exportsAnArchiveAndServesIt() throws Exception {
		// Each test creates the tables itself before exporting.
		TestDatabase.createTables();
		BuildArchiveFixture build = new BuildArchiveFixture("runtime");
		build.writeSda(dir);
		String projectName = build.projectName;

		try (Connection con = TestDatabase.connect()) {
			// The export gets the project name and the folder that writeSda wrote projectName.sda
			// into.
			new RulesRuntimeDBManager(con).export(projectName, dir.getAbsolutePath());

			RulesRuntimeDBPersistenceHandler runtime = new RulesRuntimeDBPersistenceHandler(con);
			assertEquals(build.project.getGUID(), ((Project) runtime.getProject(projectName)).getGUID());
			assertArrayEquals(new String[] {"BigOrder"}, runtime.getRuleset(projectName, "Pricing").getRuleNames());

			HelperContext types = runtime.getHelperContext(projectName);
			// The namespace and the type name Order come from the schema in the fixture's type
			// file.
			Type order = types.getTypeHelper().getType(BuildArchiveFixture.NAMESPACE, "Order");
			assertNotNull(order.getProperty("amount"));
			// An unknown project name gives NoSuchProjectException instead of an empty context.
			assertThrows(NoSuchProjectException.class, () -> runtime.getHelperContext("test.vendor~nothing"));
		}
	}

	@Test
	void exportsTheActiveArchiveWithItsTypes() throws Exception {
		TestDatabase.createTables();
		BuildArchiveFixture build = new BuildArchiveFixture("active");
		// This test writes the SDA of the active deployment instead of the latest content.
		build.writeSda(dir, ArchiveManager.VERSION.ACTIVE);

		try (Connection con = TestDatabase.connect()) {
			new RulesRuntimeDBManager(con).export(build.projectName, dir.getAbsolutePath());
			HelperContext types = new RulesRuntimeDBPersistenceHandler(con).getHelperContext(build.projectName);
			assertNotNull(types.getTypeHelper().getType(BuildArchiveFixture.NAMESPACE, "Order"));
		}
	}
}
