/*
 * Serves rule projects, rulesets, alias sets and SDO helper contexts read from a base folder by
 * passing each read to the single SDAHelper built in the constructor. The constructor validates
 * the folder first, so a constructed handler always holds a helper for an existing directory.
 * Alias set lookups without a language code forward to their overloads with
 * AbstractAliasSet.DEFAULT_LANGUAGE_CODE. All nine supports flags return false, and the write,
 * revert, history and per-version methods throw UnsupportedOperationException, leaving a read-only
 * handler.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.versioncontrol.VersionMetadata;

import commonj.sdo.helper.HelperContext;

import java.io.File;
import java.util.Map;
import java.util.Properties;

public class BuildRulePersistenceHandler implements RulePersistenceHandler, IHelperContextProvider {

	/**
	 * Set once by the constructor and shared by every delegating read; non-null once construction
	 * succeeds.
	 */
	private SDAHelper sdaHelper = null;
	
	/**
	 * Rejects a null folder with IllegalArgumentException but a missing path or a non-directory
	 * with RuleException, so a programming error is told apart from a bad location.
	 */
	public BuildRulePersistenceHandler(File baseDir) throws RuleException {
		if (baseDir == null) {
			throw new IllegalArgumentException("baseDir can not be null");
		}
		// exists is tested before isDirectory, so a missing path reports 'does not exist' rather
		// than 'is not a folder'.
		if (!baseDir.exists()) {
			throw new RuleException("Path '" + baseDir + "' does not exist.");
		}
		if (!baseDir.isDirectory()){
			throw new RuleException("Path '" + baseDir + "' is not a folder.");
		}
		// Built only after all three checks pass, so no helper is made for an invalid path.
		this.sdaHelper = new SDAHelper(baseDir);
	}

	@Override
	public AbstractRuleset getRuleset(String projectName, String rulesetName) throws NoSuchRuleException, NoSuchProjectException, RuleException {
		// No exception is caught here, so SDAHelper's NoSuchProjectException, NoSuchRuleException
		// or RuleException reach the caller unchanged; the same holds for the other plain
		// delegations below.
		return this.sdaHelper.getRuleset(projectName, rulesetName);
	}

	@Override
	public AbstractRuleset getSharedResource(String projectName) throws NoSuchProjectException, RuleException {
		// Returns null instead of throwing, unlike getAliasSetOfSharedResource further down, so a
		// caller sees no shared resource rather than an error.
		return null;
	}

	@Override
	public AbstractProject getProject(String projectName) throws NoSuchProjectException, RuleException {
		return this.sdaHelper.getProject(projectName);
	}

	@Override
	public AbstractAliasSet getAliasSetOfProject(String projectName) throws RuleException, NoSuchProjectException, NoSuchRuleException {
		// Calls the two-argument overload with DEFAULT_LANGUAGE_CODE, so both forms reach the same
		// SDAHelper lookup and share its exceptions.
		return this.getAliasSetOfProject(projectName, AbstractAliasSet.DEFAULT_LANGUAGE_CODE);
	}
	
	@Override
	public AbstractAliasSet getAliasSetOfProject(String projectName, String languageCode) throws RuleException, NoSuchProjectException, NoSuchRuleException {
		return this.sdaHelper.getAliasSetOfProject(projectName, languageCode);
	}

	@Override
	public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName) throws RuleException, NoSuchRuleException, NoSuchProjectException {
		// Ruleset alias sets default the language the same way, via the three-argument overload
		// below.
		return this.getAliasSetOfRuleset(projectName, rulesetName, AbstractAliasSet.DEFAULT_LANGUAGE_CODE);
	}
	
	@Override
	public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName, String languageCode) throws RuleException, NoSuchRuleException, NoSuchProjectException {
		// The project name, ruleset name and language code all pass to SDAHelper without checks
		// here, so any null handling happens there.
		return this.sdaHelper.getAliasSetOfRuleset(projectName, rulesetName, languageCode);
	}

	@Override
	public boolean supportsListRulesetNames() {
		return false;
	}

	@Override
	public boolean supportsListProjectNames() {
		return false;
	}

	@Override
	public boolean supportsAddProject() {
		return false;
	}

	@Override
	public boolean supportsUpdateProject() {
		return false;
	}

	@Override
	public boolean supportsAddRuleset() {
		return false;
	}

	@Override
	public boolean supportsUpdateRuleset() {
		return false;
	}

	@Override
	public boolean supportsAddAliasSet() {
		return false;
	}

	@Override
	public boolean supportsUpdateAliasSet() {
		return false;
	}

	@Override
	public boolean supportsDeleteRuleset() {
		// supportsDeleteRuleset is false to match deleteRuleset, which always throws.
		return false;
	}

	@Override
	public boolean doesProjectExist(String projectName) {
		// This override declares no checked exceptions, so any exception from SDAHelper, even an
		// unchecked one, is wrapped in a new RuntimeException with the original as its cause;
		// callers must unwrap getCause to see the real failure.
		try {
			return this.sdaHelper.doesProjectExist(projectName);
		} catch(Exception ioe){
			throw new RuntimeException(ioe);
		}
	}
	
	@Override
	public boolean isRulesetModified(String projectName, String rulesetName, String versionId) throws RuleException, NoSuchRuleException {
		// Passes the caller's versionId to SDAHelper, which decides whether the ruleset changed;
		// nothing is cached here, so every call reaches the helper.
		return this.sdaHelper.isRulesetModified(projectName, rulesetName, versionId);
	}
	
	@Override
	public boolean isProjectModified(String projectName, String versionId) throws RuleException, NoSuchProjectException {
		// Same delegation for the project as a whole, compared against versionId.
		return this.sdaHelper.isProjectModified(projectName, versionId);
	}
	
	@Override
	public String[] listProjectNames() throws RuleException, UnsupportedOperationException {
		 // Delegates to SDAHelper rather than throwing here, though the signature also lists
		 // UnsupportedOperationException.
		 return this.sdaHelper.listProjectNames();
	}

	@Override
	public String[] getProjectAndRulesetName(String rulesetGUID) throws NoSuchRuleException, RuleException {
		// The order of names in the returned array is whatever SDAHelper produces for the given
		// GUID.
		return this.sdaHelper.getProjectAndRulesetName(rulesetGUID);
	}

	@Override
	public HelperContext getHelperContext(String projectName) throws RuleException, NoSuchProjectException {
		// Fulfils IHelperContextProvider by asking SDAHelper for the SDO HelperContext of the
		// named project.
		return this.sdaHelper.getHelperContext(projectName);
	}
	
	//------------------------------------- UNSUPPORTED OPERATIONS-------------------------------------------------------------------

	@Override
	public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		// From here on every method ignores its arguments, null ones included, and throws
		// UnsupportedOperationException with one shared message; the checked exceptions named in
		// these signatures are never thrown.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		// The project and project alias set as uploaded with a version cannot be read either.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getRulesetAliasSetOfVersion(String prjName, String rulesetName, String verNum, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Alias sets of a given ruleset version cannot be read, whether the version is named by
		// number or by VersionMetadata.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getRulesetAliasSetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getSharedResourceAliasSetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}
	@Override
	public VersionMetadata[] getRulesetHistory(String prjName, String rulesetName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// No history is available here, so ruleset and shared resource history both fail the same
		// way.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public VersionMetadata[] getSharedResourcesHistory(String prjName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getRulesetOfVersion(String prjName, String rulesetName, String verNum, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Only the unversioned getRuleset can read a ruleset; both getRulesetOfVersion overloads
		// throw.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getRulesetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getSharedResourcesOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Shared resource snapshots, by version or uploaded along with one, are unavailable too.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getAliasSetOfSharedResource(String projectName) throws NoSuchProjectException, RuleException {
		// Unlike getSharedResource, which returns null, this shared resource alias set lookup
		// throws.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public String getCurrentRulesetVersionNumber(String prjName, String rulesetName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// No current version number is reported for rulesets or shared resources.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public String getCurrentSharedResourceVersionNumber(String prjName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}
	
	@Override
	public void addProject(AbstractProject project) throws DuplicateProjectNameException, RuleException, UnsupportedOperationException {
		// DuplicateProjectNameException is declared but never raised; the throw below is the only
		// statement.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateProject(AbstractProject project) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		// updateProject and updateProjectVersion both fail, matching supportsUpdateProject
		// returning false.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateProjectVersion(AbstractProject project, AbstractAliasSet as, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addRuleset(AbstractRuleset ruleset) throws DuplicateRulesetNameException, RuleException, UnsupportedOperationException {
		// Rulesets cannot be added, with or without a version, matching supportsAddRuleset
		// returning false.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props) throws DuplicateRulesetNameException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateRuleset(AbstractRuleset ruleset) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Every ruleset update path fails, matching supportsUpdateRuleset returning false.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props, boolean commitToProduction) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// The commitToProduction flag has no effect, since no argument is read.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}
	
	@Override
	public Boolean revertToOlderRulesetVersion(String prjName, String rulesetName, String verNum, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Declared to return Boolean, but callers get the exception instead of true, false or
		// null.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public Boolean revertToOlderRulesetVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}
	
	@Override
	public void deleteRuleset(String projectName, String rulesetName) throws NoSuchRuleException, RuleException, UnsupportedOperationException, NoSuchProjectException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateAliasSet(AbstractAliasSet aliasset) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Alias set updates fail, matching supportsUpdateAliasSet returning false.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addSharedResource(AbstractRuleset sharedResource) throws RuleException, NoSuchProjectException {
		// UnsupportedOperationException is unchecked, so it is thrown here even though this
		// signature does not list it.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateSharedResource(AbstractRuleset sharedResource) throws NoSuchProjectException, RuleException {
		// Shared resources can be neither added nor updated, nor can their alias sets be changed.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void updateAliasSetOfSharedResource(AbstractProject project, AbstractAliasSet aliasset) throws NoSuchProjectException, RuleException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAliasSetOfProject(AbstractProject project, AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException, DuplicateRulesetNameException, NoSuchProjectException {
		// Adding any alias set fails, matching supportsAddAliasSet returning false.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException, NoSuchRuleException, DuplicateRulesetNameException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAliasSetOfSharedResource(AbstractProject project, AbstractAliasSet aliasset) throws RuleException, NoSuchProjectException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAndUpdateRulesets(Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, AbstractProject project, AbstractAliasSet projectAliasSet, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// All three addAndUpdateRulesets overloads, with raw or generic maps, throw without
		// reading either map.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAndUpdateRulesets(Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, AbstractProject project, AbstractAliasSet projectAliasSet, Properties props, boolean commitToProudction) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}

	@Override
	public void addAndUpdateRulesets(Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets, Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets, AbstractProject project, AbstractAliasSet projectAliasSet, AbstractRuleset sharedResource, AbstractAliasSet sharedResourceAliasSet, Properties props, boolean commitToProudction) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}
	
	@Override
	public Map<String, String> getVersionOfDependentRuleEntities(AbstractProject project, String rulesetName, VersionMetadata versionMetaData) throws RuleException {
		// Like the other version-based methods, this throws rather than returning a map.
		throw new UnsupportedOperationException("Operation not supported with this RulesPersistenceHandler imlpementation");
	}
	
}
