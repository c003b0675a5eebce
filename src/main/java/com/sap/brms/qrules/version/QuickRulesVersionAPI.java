package com.sap.brms.qrules.version;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.DuplicateRulesetNameException;
import com.sap.brms.versioncontrol.NoSuchVersionException;
import com.sap.brms.versioncontrol.VersionException;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

/**
 *
 * This is an interface for Version History enabling of Project/AliasSet/Ruleset
 * This class has API's for getting versions/history, reverting to older versions,
 * updation of versions
 */
public interface QuickRulesVersionAPI {
	/**
	 * The interface declares only these two string constants, and each value equals its own name.
	 * Every method also declares java.rmi.RemoteException, so callers must handle a failed remote
	 * call as well as VersionException. The overloads that take a boolean force flag differ from
	 * their partners only by that flag.
	 */
	public static final String CURRENT = "CURRENT";
	public static final String MODIFIED = "MODIFIED";
	

	/**
	 * This method adds a new AbstractRuleset version for a new AbstractRuleset
	 *
	 * param ruleset AbstractRuleset whose history version is to be added
	 * param aliasSet AbstractAliasSet for the AbstractRuleset
	 * param comment User supplied comment
	 * param properties Properties required for versioning
	 *
	*/
	public void addRulesetVersion(AbstractRuleset ruleset,
			AbstractAliasSet aliasSet, String comment, Properties properties)
			throws DuplicateRulesetNameException, RuleException, VersionException,
					NoSuchProjectException, RemoteException;


	/**
	 * This method returns the difference in two versions of a version-controlled
	 * AbstractRuleset.
	 *
	 * param ruleset AbstractRuleset whose version differences are required
	 * param properties Properties required for versioning
	 *
	 * return differences as a String
	 *
	*/
	public String diff(AbstractRuleset ruleset, Properties properties)
			throws VersionException, RemoteException;

	/**
	 * This method returns the difference in two versions of a version-controlled
	 * AbstractProject.
	 *
	 * param project AbstractProject whose version differences are required
	 * param properties Properties required for versioning
	 *
	 * return differences as a String
	 *
	*/
	public String diff(AbstractProject project, Properties properties)
			throws VersionException, RemoteException;

	/**
	 * This method returns the current version number of a version-controlled abstract Project
	 *
	 * param projectName Project's name whose version is required
	 * param properties Properties required for versioning
	 *
	 * return current version number
	 *
	*/
	public String getCurrentProjectVersionNumber( String projectName,
		Properties properties) throws VersionException, NoSuchProjectException,
		RemoteException;

	/**
	 * This method returns the current version number of a version-controlled abstract Ruleset
	 *
	 * param projectName Name of the Project to which the required Ruleset belongs
	 * param rulesetName Name of the Ruleset whose version is required
	 * param properties Properties required for versioning
	 *
	 * return current version number
	 *
	*/
  public String getCurrentRulesetVersionNumber(String projectName,
                                             String rulesetName,
                                             Properties properties)
      throws VersionException, RemoteException;

  /**
	 * This method returns the AbstractAliasSet of a version-controlled abstract Project
	 * of a particular version number
	 *
	 * param projectName Project's name whose version is required
         * param versionNumber Version number of the required version
	 * param properties Properties required for versioning
	 *
	 * return AbstractAliasSet of a Specific Version of the Project
	 *
	*/
  public AbstractAliasSet getProjectAliasSetVersion(String projectName,
                                                    String versionNumber,
                                                    Properties properties)
      throws NoSuchVersionException, VersionException, RemoteException;

  /**
	 * This method returns the entire history of a version-controlled abstract Project.
	 *
	 * param projectName AbstractProject whose history is required
	 * param properties Properties required for versioning
	 *
	 * return history of a AbstractProject as VersionMetadata entries
	 *
	*/
  public VersionMetadata[] getProjectHistory(String projectName,
                                             Properties properties)
      throws VersionException, RemoteException;

  /**
	 * This method returns the AbstractProject of a version-controlled abstract Project
	 * of a particular version number
	 *
	 * param projectName Project's name whose version is required
         * param versionNumber Version number of the required version
	 * param properties Properties required for versioning
	 *
	 * return AbstractProject of a Specific Version of the Project
	 *
	 */
  public AbstractProject getProjectVersion(String projectName,
                                           String versionNumber,
                                           Properties properties)
      throws NoSuchVersionException, VersionException, RemoteException;

  /**
	 * This method returns the AbstractAliasSet of the version-controlled abstract Ruleset
	 * This AbstractAliasSet corresponds to the required version number of the
	 * version-controlled abstract Ruleset
	 *
	 * param projectName Name of the Project to which the required AbstractRuleset belongs
	 * param rulesetName AbstractRuleset Name whose historical version is required
         * param versionNumber Version Number of the required version
	 * param properties Properties required for versioning
	 *
	 * return Domain object of the AbstractAliasSet for a specific AbstractRuleset
	 *
	*/
  public AbstractAliasSet getRulesetAliasSetVersion(String projectName,
                                                    String rulesetName,
                                                    String versionNumber,
                                                    Properties properties)
      throws NoSuchVersionException, VersionException, RemoteException;

  /**
	 * This method returns the entire history of the version-controlled abstract Ruleset
	 * belonging to the version-controlled abstract Project
	 *
	 * param projectName Name of the Project to which the AbstractRuleset belongs
	 * param rulesetName AbstractRuleset's name whose history is required
	 * param properties Properties required for versioning
	 *
	 * return history of a Ruleset as VersionMetadata entries
	 *
	*/
  public VersionMetadata[] getRulesetHistory(String projectName,
                                             String rulesetName,
                                             Properties properties)
      throws VersionException, RemoteException;

  /**
	 * This method returns the version-controlled abstract Ruleset
	 * belonging to the version-controlled abstract Project
	 * of a particular version number
	 *
	 * param projectName Name of the Project to which the required AbstractRuleset belongs
	 * param rulesetName AbstractRuleset's name whose particular version is required
         * param versionNumber Version Number of the required version
	 * param properties Properties required for versioning
	 *
	 * return Domain object of the actual AbstractRuleset
	 *
	*/
  public AbstractRuleset getRulesetVersion(String projectName,
                                           String rulesetName,
                                           String versionNumber,
                                           Properties properties)
      throws NoSuchVersionException, VersionException, RemoteException;

  /**
	 * This method reverts a version-controlled abstract Ruleset to an older version
	 * number that is passed as a parameter
	 *
	 * param projectName Name of the Project to which the required AbstractRuleset belongs
	 * param rulesetName AbstractRuleset Name to revert to an older version
         * param versionNumber Version Number to which the Ruleset is to be reverted
	 * param properties Properties required for versioning
	 *
	 * return true or false
	 *
	 */
  public  boolean revertToOlderRulesetVersion( String projectName,
                                               String rulesetName,
                                               String versionNumber,
                                               Properties properties)
      throws VersionException, RemoteException;

  /**
	 * This method updates the version-controlled abstract Project version
	 *
	 * param project Domain object of AbstractProject to be updated
	 * param comment comment given by user
	 * param properties Properties required for versioning
	 *
	*/
	public void updateProjectVersion( AbstractProject project,
				String comment, Properties properties)
			throws NoSuchProjectException, RuleException, VersionException,
					RemoteException;

	 /**
	 * This method updates the version-controlled abstract Project version
	 * together with its AbstractAliasSet
	 *
	 * param project Domain object of AbstractProject to be updated
	 * param aliasSet Domain object of  AbstractAliasSet of AbstractProject to be updated
	 * param comment comment given by user
	 * param properties Properties required for versioning
	 *
	 */
	public void updateProjectVersion( AbstractProject project,
				AbstractAliasSet aliasSet, String comment, Properties properties)
			throws NoSuchProjectException, RuleException, VersionException,
					RemoteException;

	/**
	 * This method updates the version-controlled abstract Ruleset
         * belonging to the version-controlled abstract Project
	 *
	 * param ruleset AbstractRuleset to be updated
	 * param aliasSet AbstractAliasSet of AbstractRuleset whose changes are to be updated
	 * param comment comment given by user
	 * param properties Properties required for versioning
	 *
	*/
	public void updateRulesetVersion( AbstractRuleset ruleset, AbstractAliasSet aliasSet,
			String comment, Properties properties)
			throws NoSuchRuleException, RuleException, VersionException,
					RemoteException;

	/**
	 * This method updates the version-controlled abstract Ruleset
	 * belonging to the version-controlled abstract Project
	 *
	 * param ruleset AbstractRuleset to be updated
	 * param aliasSet AbstractAliasSet of AbstractRuleset whose changes are to be updated
	 * param comment comment given by user
	 * param properties Properties required for versioning
	 * param force boolean flag forcing the update
	 *
	 */
	public void updateRulesetVersion( AbstractRuleset ruleset, AbstractAliasSet aliasSet,
			String comment, Properties properties, boolean force)
			throws NoSuchRuleException, RuleException, VersionException,
					RemoteException;

	/**
	*  This Method will update and add ruleset versions
	*/
	public void addAndUpdateRulesets(Map rulesetsToAdd, Map rulesetsToUpdate,
			AbstractProject project, AbstractAliasSet aliasSet, Properties properties)
			throws RemoteException;

	/**
	*  This Method will update and add ruleset versions
	*  param rulesetsToAdd Map which contains the rulesets to be added with respective ruleset names as keys
	*  param rulesetsToUpdate Map which contains the rulesets to be updated with respective ruleset names as keys
	*  param project AbstractProject Instance
	*  param aliasSet AbstractAliasSet Instance
	*  param properties Properties required for versioning
	*  param force boolean flag forcing the update
	*/
  public void addAndUpdateRulesets(Map rulesetsToAdd, Map rulesetsToUpdate,
                                   AbstractProject project,
                                   AbstractAliasSet aliasSet,
                                   Properties properties, boolean force)
      throws RemoteException;

}// interface ends
