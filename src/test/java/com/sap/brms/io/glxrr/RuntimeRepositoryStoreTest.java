/*
 * Deploys rules projects through RepositoryFixture, commits changes as the rules editor, and reads
 * them back through the database stores. Each test first deploys version 1 of a new project, then
 * logs in with the edit permission, or locks the project with LockingManager and puts the lock id
 * into the commit properties. After that it commits through addAndUpdateRulesets and checks the
 * active version, the latest version, an older version, the history and a revert. JNDI is set up
 * once for the whole class, and the login is cleared after each test.
 */
package com.sap.brms.io.glxrr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.brms.io.glxrr.locking.api.ILock;
import com.sap.brms.io.glxrr.locking.impl.LockingManager;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.versioncontrol.VersionMetadata;
import com.sap.security.api.UMFactory;
import com.sap.security.api.permissions.NamePermission;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rules in the runtime repository. A rules editor commits a changed and a new ruleset, and
 * the stores read back the active, the latest and an older deployed version.
 */
class RuntimeRepositoryStoreTest {

	@BeforeAll
	static void useRepository() {
		// Every handler looks the repository up over JNDI, so the initial context factory must be
		// set before any test creates a handler.
		RepositoryFixture.useRepositoryStandIn();
	}

	@AfterEach
	void logOut() {
		// Logging out after each test keeps one test's user and permission from carrying into the
		// next test.
		UMFactory.logOut();
	}

	@Test
	void commitsRulesetsAndReadsActiveLatestAndOlderVersions() throws Exception {
		// Each test uses a new project name, so its deployments cannot collide with those of other
		// tests or of earlier runs left in the database.
		String projectName = RepositoryFixture.newProjectName("store");
		// This deployment is version 1 of Pricing, which holds only "discount".
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");

		UMFactory.logIn(new NamePermission("BRM_RULES_EDIT_API_FULL"));
		BRMRuntimeRepoPersisitenceHandler editor = new BRMRuntimeRepoPersisitenceHandler();
		Project project = (Project) editor.getProject(projectName);
		Ruleset pricing = (Ruleset) editor.getRuleset(projectName, "Pricing");
		pricing.addVariable(new Variable("surcharge", "int", new SimpleExp(new Primitive("2"))));
		// Shipping is registered in the project first, so RepositoryFixture.ruleset takes this
		// guid from getRulesetGuid instead of generating a new one.
		project.addRuleset("Shipping", "RS-shipping-" + projectName);
		Map<AbstractRuleset, AbstractAliasSet> newRulesets = new HashMap<AbstractRuleset, AbstractAliasSet>();
		newRulesets.put(RepositoryFixture.ruleset(project, "Shipping", "fee"), RepositoryFixture.aliasSet("Shipping", projectName, "size"));
		Map<AbstractRuleset, AbstractAliasSet> changedRulesets = new HashMap<AbstractRuleset, AbstractAliasSet>();
		changedRulesets.put(pricing, editor.getAliasSetOfRuleset(projectName, "Pricing"));
		// The final true makes this commit version 2 and activates it. Shipping goes in as a new
		// ruleset and Pricing as a changed one.
		editor.addAndUpdateRulesets(newRulesets, changedRulesets, project, editor.getAliasSetOfProject(projectName), null, null, new Properties(), true);
		// A third version is deployed but left inactive.
		RepositoryFixture.commitDefinition(projectName, "Pricing", "rebate", false);

		// This store reads the active version, so Pricing shows version 2 without the "rebate"
		// that was committed inactive.
		BRMDatabaseRulePersistenceHandler store = new BRMDatabaseRulePersistenceHandler();
		String[] rulesetNames = store.getProject(projectName).getRulesetNames();
		Arrays.sort(rulesetNames);
		assertArrayEquals(new String[] { "Pricing", "Shipping" }, rulesetNames);
		assertEquals("Shipping", store.getRuleset(projectName, "Shipping").getName());
		assertEquals(Arrays.asList("discount", "surcharge"), sortedDefinitions(store.getRuleset(projectName, "Pricing")));

		VersionMetadata[] history = store.getRulesetHistory(projectName, "Pricing", new Properties());
		// Three versions exist: the build deployment, the editor commit and the inactive commit.
		assertEquals(3, history.length);
		// The current version is the active one, "2", not the latest, "3".
		assertEquals("2", store.getCurrentRulesetVersionNumber(projectName, "Pricing", new Properties()));
		assertEquals(Arrays.asList("discount"), sortedDefinitions(store.getRulesetOfVersion(projectName, "Pricing", "1", new Properties())));
		// LatestVersionDBRulePersistenceHandler reads version 3 even though it is inactive, so
		// "rebate" appears.
		assertEquals(Arrays.asList("discount", "rebate", "surcharge"),
				sortedDefinitions(new LatestVersionDBRulePersistenceHandler().getRuleset(projectName, "Pricing")));
	}

	@Test
	void commitsAProjectWhileAnotherProjectIsLoaded() throws Exception {
		String projectName = RepositoryFixture.newProjectName("first");
		String otherProjectName = RepositoryFixture.newProjectName("second");
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");
		RepositoryFixture.deployProject(otherProjectName, "Pricing", "discount");

		UMFactory.logIn(new NamePermission("BRM_RULES_EDIT_API_FULL"));
		BRMRuntimeRepoPersisitenceHandler editor = new BRMRuntimeRepoPersisitenceHandler();
		Project project = (Project) editor.getProject(projectName);
		// The result is discarded. Only the loading matters, so that the commit below runs while a
		// second project is held in the same editor.
		editor.getProject(otherProjectName);
		Ruleset pricing = (Ruleset) editor.getRuleset(projectName, "Pricing");
		pricing.addVariable(new Variable("surcharge", "int", new SimpleExp(new Primitive("2"))));
		Map<AbstractRuleset, AbstractAliasSet> changedRulesets = new HashMap<AbstractRuleset, AbstractAliasSet>();
		changedRulesets.put(pricing, editor.getAliasSetOfRuleset(projectName, "Pricing"));
		editor.addAndUpdateRulesets(new HashMap<AbstractRuleset, AbstractAliasSet>(), changedRulesets, project, editor.getAliasSetOfProject(projectName), null, null,
				new Properties(), true);

		assertEquals(Arrays.asList("discount", "surcharge"), sortedDefinitions(new BRMDatabaseRulePersistenceHandler().getRuleset(projectName, "Pricing")));
	}

	@Test
	void recordsTheCommitUnderTheLoggedInUser() throws Exception {
		String projectName = RepositoryFixture.newProjectName("user");
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");

		// Logging in with a user name lets the test check that the name is written into the
		// version history.
		UMFactory.logIn("alice", new NamePermission("BRM_RULES_EDIT_API_FULL"));
		BRMRuntimeRepoPersisitenceHandler editor = new BRMRuntimeRepoPersisitenceHandler();
		Project project = (Project) editor.getProject(projectName);
		Ruleset pricing = (Ruleset) editor.getRuleset(projectName, "Pricing");
		pricing.addVariable(new Variable("surcharge", "int", new SimpleExp(new Primitive("2"))));
		Map<AbstractRuleset, AbstractAliasSet> changedRulesets = new HashMap<AbstractRuleset, AbstractAliasSet>();
		changedRulesets.put(pricing, editor.getAliasSetOfRuleset(projectName, "Pricing"));
		editor.addAndUpdateRulesets(new HashMap<AbstractRuleset, AbstractAliasSet>(), changedRulesets, project, editor.getAliasSetOfProject(projectName), null, null,
				new Properties(), true);

		VersionMetadata[] history = new BRMDatabaseRulePersistenceHandler().getRulesetHistory(projectName, "Pricing", new Properties());
		// The last history entry is the commit just made, after the build deployment.
		assertEquals("alice", history[history.length - 1].getModifiedBy());
	}

	@Test
	void revertsTheSharedResourceToAnOlderVersion() throws Exception {
		String projectName = RepositoryFixture.newProjectName("revert");
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");
		BRMDatabaseRulePersistenceHandler store = new BRMDatabaseRulePersistenceHandler();
		Ruleset sharedResource = (Ruleset) store.getSharedResource(projectName);
		sharedResource.addVariable(new Variable("extra", "int", new SimpleExp(new Primitive("3"))));

		LockingManager lockingManager = new LockingManager();
		// The store's commit and revert run under a project lock. Its id is passed in the
		// properties as LOCK_SESSION_ID.
		ILock lock = lockingManager.lockProject(projectName, "tester", 0);
		try {
			Properties props = new Properties();
			props.setProperty(Constants.LOCK_SESSION_ID, lock.getId());
			// Both ruleset maps are null, so only the shared resource and its alias set are
			// committed, as version 2.
			store.addAndUpdateRulesets(null, null, store.getProject(projectName), store.getAliasSetOfProject(projectName), sharedResource,
					store.getAliasSetOfSharedResource(projectName), props, true);
			assertEquals(Arrays.asList("extra", "sharedDefinition"), sortedDefinitions(store.getSharedResource(projectName)));
			// The shared resource is stored as a ruleset named after the project plus
			// ".sharedres", which is the name RepositoryFixture.sharedResource gives it. Its
			// version "1" is the build deployment.
			store.revertToOlderRulesetVersion(projectName, projectName + ".sharedres", "1", props);
		} finally {
			// Releasing the lock in finally keeps a failed assertion from leaving the project
			// locked.
			lockingManager.releaseLock(lock);
		}

		assertEquals(Arrays.asList("sharedDefinition"), sortedDefinitions(store.getSharedResource(projectName)));
	}

	private static java.util.List<String> sortedDefinitions(AbstractRuleset ruleset) {
		// The names are sorted, so the assertions do not depend on the order in which the ruleset
		// returns its definitions.
		String[] names = ((Ruleset) ruleset).getDefinitionNames();
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
