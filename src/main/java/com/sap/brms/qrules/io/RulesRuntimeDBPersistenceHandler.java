/*
 * Serves rule projects, rulesets and SDO type definitions from a runtime database as a read-only
 * persistence handler. The constructor builds three collaborators over one JDBC connection:
 * DatabaseRTRulesHandler checks existence and loads projects, rulesets and each project's active
 * build version detail, TypeDBManager returns stored type bytes, and HelperContextUtil parses them
 * into a HelperContext. getHelperContext, getProject, getRuleset and the modified checks validate
 * names, confirm the project exists, then read the active build detail, whose MD5 hashes become
 * the version ids stamped on returned objects and compared by the modified checks. Writes, version
 * history and versioned lookups throw UnsupportedOperationException, and every supports flag
 * returns false.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.versioncontrol.VersionMetadata;

import commonj.sdo.helper.HelperContext;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

/**
 * DataBase implementation of RulePersistenceHandler.
 */
public class RulesRuntimeDBPersistenceHandler implements RulePersistenceHandler,IHelperContextProvider {
	/**
	 * Answers existence checks and loads projects, rulesets, GUID lookups and the active build
	 * version detail; every served read goes through it.
	 */
	private DatabaseRTRulesHandler dbRTHandler          = null;
	/**
	 * Returns the stored type content for a MOF id; only getHelperContext uses it.
	 */
	private TypeDBManager          typeDBManager        = null;
	/**
	 * Turns serialized type content into an SDO HelperContext; unlike the other two collaborators
	 * it is built without the connection.
	 */
	private HelperContextUtil      helperContextUtil    = null;
	
	
	/**
	 * All collaborators are created here from the same connection and never reassigned, so they
	 * all work over that one connection; this class never closes it, leaving its lifetime to the
	 * caller.
	 */
	public RulesRuntimeDBPersistenceHandler(Connection conn) {
		ParameterValidator.nullCheck(conn, "conn");
		dbRTHandler        = new DatabaseRTRulesHandler(conn);
		typeDBManager      = new TypeDBManager(conn);
		helperContextUtil  = new HelperContextUtil();
	}
	/**
	 * Builds the SDO type context a project's active build uses: the build detail names the MOF id
	 * of the types used, TypeDBManager returns their bytes, and HelperContextUtil parses them.
	 * Nothing is cached in this class, so each call rereads and reparses the type content.
	 */
	@Override
	public HelperContext getHelperContext(String projectName) throws RuleException, NoSuchProjectException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		// The existence check comes before the build detail lookup so an unknown name fails as
		// NoSuchProjectException with the name quoted in the message.
		if(!dbRTHandler.doesProjectExist(projectName)) {
			throw new NoSuchProjectException("'" + projectName + "' does not exist in rules runtime db");
		}
		// The cast relies on the runtime handler returning a BuildVersionDetailImpl; any other
		// implementation would fail here with ClassCastException.
		BuildVersionDetailImpl  buildVersionDetail = (BuildVersionDetailImpl)dbRTHandler.getActiveBuildVersionDetail(projectName);
		String  typeMofId        = buildVersionDetail.getMofIdOfTypesUsed();
		byte[]  typeContent      = typeDBManager.getContent(typeMofId);
		
		// The loader reads from a stream, so the bytes are wrapped; a ByteArrayInputStream holds
		// no system resource and needs no closing.
		ByteArrayInputStream       in            = new ByteArrayInputStream(typeContent);
		HelperContext              helperContext = helperContextUtil.loadHelperContext(in);
		return helperContext;
	}

	/**
	 * This and the other mutators in this class throw UnsupportedOperationException
	 * unconditionally, before any argument is touched, matching the supports flags that all return
	 * false.
	 */
	@Override
	public void addAliasSetOfProject(AbstractProject project,
			AbstractAliasSet aliasSet) throws RuleException,
			UnsupportedOperationException, DuplicateRulesetNameException,
			NoSuchProjectException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAliasSetOfRuleset(AbstractRuleset ruleset,
			AbstractAliasSet aliasSet) throws RuleException,
			UnsupportedOperationException, NoSuchRuleException,
			DuplicateRulesetNameException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * UnsupportedOperationException is unchecked, so it is thrown even though this throws clause
	 * does not list it; callers catching only the declared exceptions will not intercept it.
	 */
	@Override
	public void addAliasSetOfSharedResource(AbstractProject project,
			AbstractAliasSet aliasset) throws RuleException,
			NoSuchProjectException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAndUpdateRulesets(Map newRulesetsAndAliassets,
			Map existingRulesetsAndAliassets, AbstractProject project,
			AbstractAliasSet projectAliasSet, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAndUpdateRulesets(Map newRulesetsAndAliassets,
			Map existingRulesetsAndAliassets, AbstractProject project,
			AbstractAliasSet projectAliasSet, Properties props,
			boolean commitToProudction) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * The typed overload that also carries the shared resource and its alias set is rejected the
	 * same way as the two raw-Map overloads.
	 */
	@Override
	public void addAndUpdateRulesets(
			Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets,
			Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets,
			AbstractProject project, AbstractAliasSet projectAliasSet,
			AbstractRuleset sharedResource,
			AbstractAliasSet sharedResourceAliasSet, Properties props,
			boolean commitToProudction) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addProject(AbstractProject project)
			throws DuplicateProjectNameException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addRuleset(AbstractRuleset ruleset)
			throws DuplicateRulesetNameException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as,
			Properties props) throws DuplicateRulesetNameException,
			RuleException, UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Shared-resource writes follow the same rule and also rely on the exception being unchecked,
	 * since it is not declared.
	 */
	@Override
	public void addSharedResource(AbstractRuleset sharedResource)
			throws RuleException, NoSuchProjectException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Deletion is rejected like every other write; supportsDeleteRuleset reports false so callers
	 * can check before calling.
	 */
	@Override
	public void deleteRuleset(String projectName, String rulesetName)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException, NoSuchProjectException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Validation runs outside the try, so a null or empty name fails with the validator's own
	 * unchecked exception rather than being wrapped.
	 */
	@Override
	public boolean doesProjectExist(String projectName) {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		try {
			return dbRTHandler.doesProjectExist(projectName);
		} catch (RuleException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public AbstractAliasSet getAliasSetOfProject(String projectName)
			throws RuleException, NoSuchProjectException, NoSuchRuleException {
		// DummyImplementation
		return null;
	}

	@Override
	public AbstractAliasSet getAliasSetOfProject(String projectName,
			String languageCode) throws RuleException, NoSuchProjectException,
			NoSuchRuleException {
		// DummyImplementation
		return null;
	}

	@Override
	public AbstractAliasSet getAliasSetOfRuleset(String projectName,
			String rulesetName) throws RuleException, NoSuchRuleException,
			NoSuchProjectException {
		// DummyImplementation
		return null;
	}

	@Override
	public AbstractAliasSet getAliasSetOfRuleset(String projectName,
			String rulesetName, String languageCode) throws RuleException,
			NoSuchRuleException, NoSuchProjectException {
		// DummyImplementation
		return null;
	}

	@Override
	public AbstractAliasSet getAliasSetOfSharedResource(String projectName)
			throws NoSuchProjectException, RuleException {
		// Dummy Implementation
		return null;
		
	}

	/**
	 * Every lookup by VersionMetadata or by version number in this class throws
	 * UnsupportedOperationException; only the active build of a project is served.
	 */
	@Override
	public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public String getCurrentRulesetVersionNumber(String prjName,
			String rulesetName, Properties props) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public String getCurrentSharedResourceVersionNumber(String prjName,
			Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Returns the project with its version id set to the MD5 hash recorded for the project's
	 * runtime object path in the active build. Passing that id back to isProjectModified yields
	 * false until the active build's hash for the project changes.
	 */
	@Override
	public AbstractProject getProject(String projectName)
			throws NoSuchProjectException, RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		if(!dbRTHandler.doesProjectExist(projectName)) {
			throw new NoSuchProjectException("'" + projectName + "' does not exist in rules runtime db");
		}
		BuildVersionDetailImpl  buildVersionDetail = (BuildVersionDetailImpl)dbRTHandler.getActiveBuildVersionDetail(projectName);
 	    Map<String, String> objectPathVsMD5Hash    = buildVersionDetail.getObjectPathVsMD5HashMap();
		String              projectRuntimeObjectPath = ObjectPathHelper.getProjectRuntimeObjectPath(projectName);
		// If the active build has no entry for this path, Map.get yields null and the project is
		// stamped with a null version id.
		String                       md5Hash       = objectPathVsMD5Hash.get(projectRuntimeObjectPath);
	    // The project content is loaded in a separate call from the build detail, so the hash and
	    // the object come from two reads.
	    Project  project = (Project)dbRTHandler.getProject(projectName);
		project.setVersionId(md5Hash);
		return project;

	}

	@Override
	public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * No name validation or existence check happens here; the GUID goes straight to the runtime
	 * handler, which decides the outcome for unknown or null GUIDs.
	 */
	@Override
	public String[] getProjectAndRulesetName(String rulesetGUID)
			throws NoSuchRuleException, RuleException {
		return dbRTHandler.getProjectAndRulesetName(rulesetGUID);
	}

	@Override
	public AbstractProject getProjectUploadedAlongWithVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Both names are validated, but only the project's existence is checked up front; a missing
	 * ruleset is left to getRulesetMD5HASH and the runtime handler's getRuleset.
	 */
	@Override
	public AbstractRuleset getRuleset(String projectName, String rulesetName)
			throws NoSuchRuleException, NoSuchProjectException, RuleException {
		
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(rulesetName, "rulesetName");
		if(!dbRTHandler.doesProjectExist(projectName)) {
			throw new NoSuchProjectException("'" + projectName + "' does not exist in rules runtime db");
		}
		BuildVersionDetailImpl  buildVersionDetail = (BuildVersionDetailImpl)dbRTHandler.getActiveBuildVersionDetail(projectName);
		// The ruleset's version id is its MD5 hash from the active build, the same value
		// isRulesetModified compares against.
		String                       md5Hash       = buildVersionDetail.getRulesetMD5HASH(rulesetName);
		Ruleset      ruleset     = (Ruleset)dbRTHandler.getRuleset(projectName, rulesetName);
		ruleset.setVersionId(md5Hash);
		return ruleset;
	}

	@Override
	public AbstractAliasSet getRulesetAliasSetOfVersion(String prjName,
			String rulesetName, String verNum, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getRulesetAliasSetOfVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getSharedResourceAliasSetOfVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public VersionMetadata[] getRulesetHistory(String prjName,
			String rulesetName, Properties props) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public VersionMetadata[] getSharedResourcesHistory(String prjName,
			Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getRulesetOfVersion(String prjName,
			String rulesetName, String verNum, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getRulesetOfVersion(VersionMetadata versionMeta,
			Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getSharedResourcesOfVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Even read access to the shared resource is rejected, while project and ruleset reads are
	 * served.
	 */
	@Override
	public AbstractRuleset getSharedResource(String projectName)
			throws NoSuchProjectException, RuleException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getSharedResourceUploadedAlongWithVersion(
			VersionMetadata versionMeta, Properties props)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Reports whether a caller's project is stale by comparing its version id with the hash
	 * getProject would stamp now. For example, versionId "a1" against a stored "a1" gives false;
	 * against "b2", or against a missing entry that yields null, it gives true, since equals never
	 * matches null.
	 */
	@Override
	public boolean isProjectModified(String projectName, String versionId)
			throws RuleException, NoSuchProjectException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(versionId, "versionId");
		if(!dbRTHandler.doesProjectExist(projectName)) {
			throw new NoSuchProjectException("'" + projectName + "' does not exist in rules runtime db");
		}
		// Same existence check and build-detail lookup as getProject, so the hash compared here is
		// exactly the one getProject sets as the version id.
		BuildVersionDetailImpl  buildVersionDetail = (BuildVersionDetailImpl)dbRTHandler.getActiveBuildVersionDetail(projectName);
	    Map<String, String> objectPathVsMD5Hash    = buildVersionDetail.getObjectPathVsMD5HashMap();
		String              projectRuntimeObjectPath = ObjectPathHelper.getProjectRuntimeObjectPath(projectName);
		String                       md5Hash       = objectPathVsMD5Hash.get(projectRuntimeObjectPath);
		return !versionId.equals(md5Hash);
	}

	/**
	 * Same comparison for a ruleset, using the ruleset's MD5 hash taken from the active build
	 * detail by name, as getRuleset does.
	 */
	@Override
	public boolean isRulesetModified(String projectName, String rulesetName,
			String versionId) throws RuleException, NoSuchRuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullAndEmptyCheck(rulesetName, "rulesetName");
		ParameterValidator.nullAndEmptyCheck(versionId, "versionId");
		// An unknown project is reported here as a plain RuleException, not as the
		// NoSuchProjectException the other lookups throw.
		if(!dbRTHandler.doesProjectExist(projectName)) {
			throw new RuleException("'" + projectName + "' does not exist in rules runtime db");
		}
		BuildVersionDetailImpl  buildVersionDetail = (BuildVersionDetailImpl)dbRTHandler.getActiveBuildVersionDetail(projectName);
		String                       md5Hash       = buildVersionDetail.getRulesetMD5HASH(rulesetName);
		return !versionId.equals(md5Hash);
	}

	/**
	 * Returns an empty array instead of throwing, so callers iterating the result simply see no
	 * projects; supportsListProjectNames still reports false.
	 */
	@Override
	public String[] listProjectNames() throws RuleException,
			UnsupportedOperationException {
			return new String[0];
	}

	@Override
	public Boolean revertToOlderRulesetVersion(String prjName,
			String rulesetName, String verNum, Properties props)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public Boolean revertToOlderRulesetVersion(VersionMetadata versionMeta,
			Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Each capability flag in this group returns false, so callers that check a flag before
	 * calling the matching mutator avoid the UnsupportedOperationException.
	 */
	@Override
	public boolean supportsAddAliasSet() {
		return false;
	}

	@Override
	public boolean supportsAddProject() {
		return false;
	}

	@Override
	public boolean supportsAddRuleset() {
		return false;
	
	}

	@Override
	public boolean supportsDeleteRuleset() {
		return false;
	}

	@Override
	public boolean supportsListProjectNames() {
		return false;
	}

	@Override
	public boolean supportsListRulesetNames() {
		return false;
	}

	@Override
	public boolean supportsUpdateAliasSet() {
		return false;
	}

	@Override
	public boolean supportsUpdateProject() {
		return false;
	}

	@Override
	public boolean supportsUpdateRuleset() {
		return false;
	}

	@Override
	public void updateAliasSet(AbstractAliasSet aliasset)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateAliasSetOfSharedResource(AbstractProject project,
			AbstractAliasSet aliasset) throws NoSuchProjectException,
			RuleException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
		
	}

	@Override
	public void updateProject(AbstractProject project)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateProjectVersion(AbstractProject project,
			AbstractAliasSet as, Properties props)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateRuleset(AbstractRuleset ruleset)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateRulesetVersion(AbstractRuleset ruleset,
			AbstractAliasSet as, Properties props) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateRulesetVersion(AbstractRuleset ruleset,
			AbstractAliasSet as, Properties props, boolean commitToProduction)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateSharedResource(AbstractRuleset sharedResource)
			throws NoSuchProjectException, RuleException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	/**
	 * Dependency version lookup is rejected too; the unchecked exception passes even though only
	 * RuleException is declared.
	 */
	@Override
	public Map<String, String> getVersionOfDependentRuleEntities(
			AbstractProject project, String rulesetName,
			VersionMetadata versionMetaData) throws RuleException {
			throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

}
