package com.sap.brms.io.glxrr;

import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.locking.api.ILock;
import com.sap.brms.io.glxrr.locking.impl.LockingManager;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.io.BuildVersionDetailImpl;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.util.uid.GUIDGenerator;
import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.service.api.IRRLockManager;
import com.sap.glx.repository.service.api.IRuntimeRepositoryService;
import com.sap.glx.repository.service.impl.RuntimeRepositoryContextFactory;
import com.sap.glx.util.id.UID;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Rules projects for the runtime repository tests, built with the object model, and their first
 * deployment as the build would make it. The repository is the in-memory stand-in found over JNDI.
 */
public final class RepositoryFixture {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	/** Tells this run's names apart from those an earlier run left in the database. */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	private RepositoryFixture() {
	}

	/** Makes JNDI lookups of GLXRR/RRService answer with the repository stand-in. */
	public static void useRepositoryStandIn() {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, RuntimeRepositoryContextFactory.class.getName());
	}

	public static IRuntimeRepositoryService repository() throws Exception {
		useRepositoryStandIn();
		return (IRuntimeRepositoryService) new InitialContext().lookup("GLXRR/RRService");
	}

	/** A project name ("vendor~component") not used before, in this JVM or in the database. */
	public static String newProjectName(String component) {
		return "test.vendor~" + component + RUN + "n" + COUNTER.incrementAndGet();
	}

	public static Project project(String projectName, String... rulesetNames) {
		Project project = new Project();
		project.setName(projectName);
		project.setGUID(GUIDGenerator.generateGUID("PR"));
		project.setVersionNumber(Project.PROJECT_VERSION);
		for (String rulesetName : rulesetNames) {
			project.addRuleset(rulesetName, GUIDGenerator.generateGUID("RS"));
		}
		return project;
	}

	/** A ruleset of the project (with the guid the project gives it) holding one definition. */
	public static Ruleset ruleset(Project project, String rulesetName, String definitionName) {
		Ruleset ruleset = new Ruleset();
		ruleset.setName(rulesetName);
		ruleset.setProjectName(project.getName());
		String guid = project.getRulesetGuid(rulesetName);
		ruleset.setGUID(guid != null ? guid : GUIDGenerator.generateGUID("RS"));
		ruleset.setType("SimpleRuleset");
		ruleset.addVariable(new Variable(definitionName, "int", new SimpleExp(new Primitive("5"))));
		return ruleset;
	}

	public static Ruleset sharedResource(Project project, String definitionName) {
		return ruleset(project, project.getName() + ".sharedres", definitionName);
	}

	/** An alias set naming String.length() with the given alias name. */
	public static AliasSet aliasSet(String name, String projectName, String lengthAliasName) throws Exception {
		AliasSet aliasSet = new AliasSet();
		aliasSet.setName(name);
		aliasSet.setProjectName(projectName);
		aliasSet.setGUID(GUIDGenerator.generateGUID("AS"));
		Alias alias = new Alias(String.class, String.class.getMethod("length"));
		alias.setAliasName(lengthAliasName, AliasSet.DEFAULT_LANGUAGE_CODE);
		aliasSet.addAlias(alias);
		return aliasSet;
	}

	/**
	 * Deploys and activates the project with the given rulesets, its alias set, a shared resource
	 * and the rule props, the way a build brings a rules component into the repository.
	 */
	public static void deployFromBuild(Project project, Map<Ruleset, AliasSet> rulesets) throws Exception {
		// the archive helpers look the repository up before anything is deployed
		useRepositoryStandIn();
		String projectName = project.getName();
		AliasSet projectAliasSet = aliasSet(projectName, projectName, "length of text");
		Ruleset sharedRes = sharedResource(project, "sharedDefinition");
		AliasSet sharedResAliasSet = aliasSet(projectName + "_sharedres.aliasset", projectName, "text length");
		RulesArchive rulesArchive = ArchiveHelper.createRulesArchive(project, projectAliasSet, sharedRes, sharedResAliasSet, rulesets, null);

		BuildVersionDetailImpl buildVersion = new BuildVersionDetailImpl();
		buildVersion.setprojectname(projectName);
		buildVersion.setBuildId(GUIDGenerator.generateGUID("ID"));
		buildVersion.setProperties(new Properties());
		ContentMeta contentMeta = new ContentMeta(ArchiveHelper.generateKeyCounter(), "Build", System.currentTimeMillis(), false, "built");
		InMemoryArchive archive = ArchiveHelper.createInMemoryArchive(ArchiveHelper.getArchiveName(projectName), rulesArchive, buildVersion,
				contentMeta);
		deployAndActivate(projectName, archive);
	}

	/** Deploys the archive as the project's component and activates it. */
	public static void deployAndActivate(String projectName, InMemoryArchive archive) throws Exception {
		String[] vendorAndComponent = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
		IRuntimeRepositoryService repository = repository();
		UID<DeploymentId> deploymentId = repository.getDeployManager().deploy(
				ArchiveHelper.getApplicationName(vendorAndComponent[0], vendorAndComponent[1]), archive, "builder", null);
		// The first deployment creates the component; activating it takes the component's lock.
		UID<DevelopmentComponentId> dcId = repository.getAdministrationManager().resolveDcId(vendorAndComponent[0], vendorAndComponent[1]);
		IRRLockManager lockManager = repository.getRRLockManager();
		String session = lockManager.acquireLockForRTModification(dcId);
		repository.getDeployManager().activate(deploymentId, "builder", session);
		lockManager.releaseLockForRTModification(dcId, session);
	}

	/** Deploys a project with one ruleset holding the given definition. */
	public static Project deployProject(String projectName, String rulesetName, String definitionName) throws Exception {
		Project project = project(projectName, rulesetName);
		Map<Ruleset, AliasSet> rulesets = new HashMap<Ruleset, AliasSet>();
		rulesets.put(ruleset(project, rulesetName, definitionName), aliasSet(rulesetName, projectName, "size"));
		deployFromBuild(project, rulesets);
		return project;
	}

	/**
	 * Adds a definition to a deployed ruleset and commits it the way the rules manager does:
	 * under a project lock, through the repository store, as an active or inactive deployment.
	 */
	public static void commitDefinition(String projectName, String rulesetName, String definitionName, boolean activate) throws Exception {
		BRMDatabaseRulePersistenceHandler store = new BRMDatabaseRulePersistenceHandler();
		Ruleset ruleset = (Ruleset) store.getRuleset(projectName, rulesetName);
		ruleset.addVariable(new Variable(definitionName, "int", new SimpleExp(new Primitive("1"))));
		Map<AbstractRuleset, AbstractAliasSet> existing = new HashMap<AbstractRuleset, AbstractAliasSet>();
		existing.put(ruleset, store.getAliasSetOfRuleset(projectName, rulesetName));

		LockingManager lockingManager = new LockingManager();
		ILock lock = lockingManager.lockProject(projectName, "tester", 0);
		try {
			Properties props = new Properties();
			props.setProperty(Constants.LOCK_SESSION_ID, lock.getId());
			store.addAndUpdateRulesets(null, existing, store.getProject(projectName), store.getAliasSetOfProject(projectName), props, activate);
		} finally {
			lockingManager.releaseLock(lock);
		}
	}

	/** The content of the deployment item with the object path. */
	public static byte[] contentOf(IDeploymentItem[] items, String objectPath) {
		for (IDeploymentItem item : items) {
			if (item.getObjectPath().equals(objectPath)) {
				return item.getContentAsBytes();
			}
		}
		throw new AssertionError("no item " + objectPath);
	}
}
