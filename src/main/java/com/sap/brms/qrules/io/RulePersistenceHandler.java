/*
 * Declares the storage contract for rule projects, rulesets, shared resources and their alias
 * sets, covering add, read, update, delete, list and versioned access. Plain lookups address
 * entities by project and ruleset name or by path, while versioned calls take a version number or
 * a VersionMetadata together with a Properties object. The boolean supports queries sit beside
 * write and list operations that declare UnsupportedOperationException. Several name-based or
 * raw-Map overloads are deprecated next to replacements that take VersionMetadata or typed Maps.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.util.Map;
import java.util.Properties;

public interface RulePersistenceHandler{

	/**
	 * Declares DuplicateRulesetNameException besides NoSuchProjectException, so a caller must
	 * handle both a name clash and a missing project when attaching a project's alias set.
	 */
	public abstract void addAliasSetOfProject(AbstractProject project,
			AbstractAliasSet aliasSet) throws RuleException,
			UnsupportedOperationException, DuplicateRulesetNameException,
			NoSuchProjectException;

	/**
	 * A missing ruleset is reported as NoSuchRuleException rather than NoSuchProjectException.
	 */
	public abstract void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet aliasSet) 
			throws RuleException,
			UnsupportedOperationException, NoSuchRuleException, DuplicateRulesetNameException;

	/**
	 * A project whose name is already taken is reported through DuplicateProjectNameException.
	 */
	public abstract void addProject(AbstractProject project)
			throws DuplicateProjectNameException, RuleException,
			UnsupportedOperationException;

	public abstract void addSharedResource(AbstractRuleset sharedResource) throws RuleException, NoSuchProjectException;
	
	/**
	 * The shared resource alias set is passed together with the owning project, not with the
	 * shared resource object.
	 */
	public abstract void addAliasSetOfSharedResource
	(AbstractProject project, AbstractAliasSet aliasSet) throws RuleException, NoSuchProjectException;
	
	/**
	 * Takes the ruleset, its alias set and version metadata in one call, unlike addRuleset, which
	 * takes only the ruleset.
	 */
	public abstract void addRulesetVersion(AbstractRuleset ruleset,
			AbstractAliasSet aliasSet, Properties metadata) throws DuplicateRulesetNameException,
			RuleException, UnsupportedOperationException;
	
	public abstract void addRuleset(AbstractRuleset ruleset)
			throws DuplicateRulesetNameException, RuleException,
			UnsupportedOperationException;

	/**
	 * Addresses the ruleset by project and ruleset name and declares separate exceptions for a
	 * missing project and a missing ruleset.
	 */
	public abstract void deleteRuleset(String projectname, String rulesetname)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException, NoSuchProjectException;

	public abstract AbstractAliasSet getAliasSetOfProject(String projectName)
			throws RuleException, NoSuchProjectException, NoSuchRuleException;

	public AbstractAliasSet getAliasSetOfProject(String projectName, String versionNumber) throws RuleException, NoSuchProjectException, NoSuchRuleException;


	/**
	 * Versioned and unversioned lookups of a ruleset alias set differ only in the trailing
	 * versionNumber argument.
	 */
	public AbstractAliasSet getAliasSetOfRuleset(String projectName,
			String rulesetName, String versionNumber) throws RuleException, NoSuchRuleException, NoSuchProjectException;

	public abstract AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName) 
					throws RuleException, NoSuchRuleException, NoSuchProjectException;
	
	public AbstractProject getProject(String projectName) throws NoSuchProjectException, RuleException;

	/**
	 * Shared resources and their alias sets are looked up by project path, whereas getProject
	 * takes a project name.
	 */
	public AbstractRuleset getSharedResource(String projectPath) throws NoSuchProjectException, RuleException;
	
	public AbstractAliasSet getAliasSetOfSharedResource(String projectPath) throws NoSuchProjectException, RuleException;

	public boolean doesProjectExist(String projectName);

	public abstract AbstractRuleset getRuleset(String projectName,
			String rulesetName) throws NoSuchRuleException,
			NoSuchProjectException, RuleException;

	/**
	 * Maps a single ruleset path back to names, returned as a String array.
	 */
	public abstract String[] getProjectAndRulesetName(String rulesetPath)
			throws NoSuchRuleException, RuleException;

	public abstract String[] listProjectNames() throws RuleException,
			UnsupportedOperationException;

	/**
	 * The supports flags name the operation groups of adding alias sets, projects and rulesets,
	 * deleting rulesets, listing project and ruleset names, and updating alias sets, projects and
	 * rulesets.
	 */
	public abstract boolean supportsAddAliasSet();

	public abstract boolean supportsAddProject();

	public abstract boolean supportsAddRuleset();

	public abstract boolean supportsDeleteRuleset();

	public abstract boolean supportsListProjectNames();

	public abstract boolean supportsListRulesetNames();

	public abstract boolean supportsUpdateAliasSet();

	public abstract boolean supportsUpdateProject();

	public abstract boolean supportsUpdateRuleset();

	/**
	 * Takes only the alias set; no owning project or ruleset is passed in separately.
	 */
	public abstract void updateAliasSet(AbstractAliasSet aliasSet)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException;

	public abstract void updateProject(AbstractProject project)
			throws NoSuchProjectException, RuleException,
			UnsupportedOperationException;

	/**
	 * A shared resource and its alias set are updated through separate calls, and the alias set
	 * again travels with its project.
	 */
	public abstract void updateSharedResource(AbstractRuleset sharedResource) throws NoSuchProjectException, RuleException;

	public abstract void updateAliasSetOfSharedResource
				(AbstractProject project, AbstractAliasSet aliasSet) throws NoSuchProjectException, RuleException;

	/**
	 * The shorter overload omits the forActivation flag taken by the next one.
	 */
	public abstract void updateRulesetVersion(AbstractRuleset ruleset,
			AbstractAliasSet aliasSet, Properties metadata) 
			      throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	public abstract void updateRulesetVersion(AbstractRuleset ruleset,
			AbstractAliasSet aliasSet, Properties metadata, boolean forActivation)
				throws NoSuchRuleException,RuleException,UnsupportedOperationException;
	
	public abstract void updateRuleset(AbstractRuleset ruleset)
			throws NoSuchRuleException, RuleException,
			UnsupportedOperationException;

	/**
	 * Returns VersionMetadata entries of the kind that the VersionMetadata-based getters and
	 * revertToOlderRulesetVersion below take as input.
	 */
	public abstract VersionMetadata[] getRulesetHistory(String projectName,
			String rulesetName,  Properties metadata) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException;
	
	public abstract VersionMetadata[] getSharedResourcesHistory(String projectName,  Properties metadata) throws NoSuchRuleException,
	RuleException, UnsupportedOperationException;

	/**
	 * Returns the version number as a String, the same form the deprecated name-based version
	 * methods take.
	 */
	public abstract String getCurrentRulesetVersionNumber(
			String projectname, String rulesetName, Properties metadata) 
			  throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	public abstract String getCurrentSharedResourceVersionNumber
						(String projectpath,  Properties metadata)
			  throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	/**
	 * Deprecated form addressing the version by names and a number; the next method takes a
	 * VersionMetadata instead.
	 */
	@Deprecated
	public abstract AbstractRuleset getRulesetOfVersion(
		String projectName, String rulesetName,String versionNumber, Properties metadata)
		throws NoSuchRuleException,RuleException,UnsupportedOperationException;
		
	public abstract AbstractRuleset getRulesetOfVersion(VersionMetadata versionMetadata, Properties metadata)
		throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	public abstract AbstractRuleset getSharedResourcesOfVersion(VersionMetadata versionMetadata, Properties metadata)
		throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	@Deprecated
	public AbstractAliasSet getRulesetAliasSetOfVersion(String projectname, 
		String rulesetName, String versionNumber, Properties metadata)
			  throws NoSuchRuleException,RuleException,UnsupportedOperationException;
	
	public AbstractAliasSet getRulesetAliasSetOfVersion(VersionMetadata versionMetadata, Properties metadata)
	  throws NoSuchRuleException,RuleException,UnsupportedOperationException;
	
	public AbstractAliasSet getSharedResourceAliasSetOfVersion(VersionMetadata versionMetadata,Properties metadata)
	  throws NoSuchRuleException,RuleException,UnsupportedOperationException;


	/**
	 * Returns a Boolean object rather than a primitive; the VersionMetadata overload below
	 * replaces this name-based form.
	 */
	@Deprecated
	public abstract Boolean revertToOlderRulesetVersion(
		String projectName, String rulesetName, String versionNumber, Properties metadata)
			throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	public abstract Boolean revertToOlderRulesetVersion(VersionMetadata versionMetadata, Properties metadata)
			throws NoSuchRuleException,RuleException,UnsupportedOperationException;

	/**
	 * Takes a project together with its alias set and metadata, mirroring the parameters of
	 * updateRulesetVersion for rulesets.
	 */
	public abstract void updateProjectVersion(AbstractProject project, AbstractAliasSet aliasSet, Properties metadata)
	throws NoSuchProjectException,RuleException,UnsupportedOperationException;

	/**
	 * Deprecated raw-Map forms; the second adds an isShared flag, and the typed overload below
	 * replaces both.
	 */
	@Deprecated
	public abstract void addAndUpdateRulesets(Map rsetsToAdd, Map rsetsToUpdate,
			AbstractProject project, AbstractAliasSet projectAliasSet,
			Properties metadata)
		throws NoSuchRuleException, RuleException,UnsupportedOperationException;

	@Deprecated
	public abstract void addAndUpdateRulesets(Map rsetsToAdd, Map rsetsToUpdate,
			AbstractProject project, AbstractAliasSet projectAliasSet,
			Properties metadata, boolean isShared)
	throws NoSuchRuleException, RuleException,UnsupportedOperationException;

	/**
	 * Each map pairs a ruleset with its alias set, one map for rulesets to add and one for
	 * rulesets to update, alongside the project, the shared resource and their alias sets.
	 */
	public abstract void addAndUpdateRulesets(Map<AbstractRuleset, AbstractAliasSet> rsetsToAdd, Map<AbstractRuleset, AbstractAliasSet> rsetsToUpdate,
			 AbstractProject project, AbstractAliasSet projectAliasSet, AbstractRuleset sharedResource, 
			 AbstractAliasSet shrdResAliasSet, Properties metadata, boolean isShared)
	throws NoSuchRuleException, RuleException,UnsupportedOperationException;

	/**
	 * These four getters return the project, the shared resource and their alias sets as uploaded
	 * with the version named by versionMetadata.
	 */
	public abstract AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata versionMetadata, Properties metadata)
	throws NoSuchProjectException,RuleException,UnsupportedOperationException;
		
	public abstract AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata versionMetadata, Properties metadata)
	throws NoSuchProjectException,RuleException,UnsupportedOperationException;
	
	public abstract AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata versionMetadata, Properties metadata)
	throws NoSuchProjectException,RuleException,UnsupportedOperationException;
		
	public abstract AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata versionMetadata, Properties metadata)
	throws NoSuchProjectException,RuleException,UnsupportedOperationException;

	public abstract boolean isRulesetModified(String projectPath, String rulesetName, String versionNumber) 
			throws RuleException,NoSuchRuleException;

	public abstract boolean isProjectModified(String projectPath, String projectVersion) 
			throws RuleException,NoSuchProjectException;

	/**
	 * Returns a String-to-String map for the given project and ruleset path at the given version
	 * metadata.
	 */
	public abstract Map<String,String> 
			getVersionOfDependentRuleEntities(AbstractProject project, String rulesetPath,
					VersionMetadata versionMetadata) throws RuleException;
}
