package com.sap.brms.rulesedit.std;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.security.api.UMFactory;
import com.sap.security.api.permissions.NamePermission;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The server-side rules edit factory hands out the API only to a user allowed to read rules.
 */
class DefaultRulesEditAPIFactoryTest {

	@AfterEach
	void logOut() {
		// UMFactory keeps the login between calls, so it is cleared after each test to stop one
		// test's user from reaching the next.
		UMFactory.logOut();
	}

	@Test
	void refusesUserWithoutReadPermissionAndServesReader() throws Exception {
		RepositoryFixture.useRepositoryStandIn();
		DefaultRulesEditAPIFactory factory = DefaultRulesEditAPIFactory.getInstance();

		UMFactory.logIn(new NamePermission("SOME_OTHER_PERMISSION"));
		assertThrows(RulesEditAPIException.class, () -> factory.getAPI());

		UMFactory.logIn(new NamePermission("BRM_RULES_EDIT_API_READ"));
		assertNotNull(factory.getAPI());
	}
}
