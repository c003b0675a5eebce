package com.sap.brms.rom.edit.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.DuplicateProjectNameException;
import com.sap.brms.qrules.io.DuplicateRulesetNameException;
import com.sap.brms.versioncontrol.NoSuchVersionException;
import com.sap.brms.versioncontrol.VersionException;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.util.Map;
import java.util.Properties;

/**
 * Operations that read and write projects, rulesets and alias sets on the rule engine. The
 * exception is checked, so a method that does not declare RuleEngineConnectionException cannot let
 * an implementation throw it.
 */
public interface EngineCommunicator {

    /**
     * Interface fields are implicitly public, static and final, so these are compile-time
     * constants shared by every implementation.
     */
    final String DEFAULT_JNDINAME = "ReteAdminBean";
    final String DEFAULT_HOST = "localhost";
    /**
     * The port is kept as a String; a caller that needs a number must parse it.
     */
    final String DEFAULT_PORT = "8765";

    final String EJB_MODE = "EJBMode";
    final String NON_EJB_MODE = "NonEJBMode";

    final String LOCK_SESSION_ID = "lockSessionId";
    final String LOCK_USER_ID = "lockUserId";
    final String LOCK_EMAIL_ID = "lockEmailId";

    /**
     * No exception is declared, so a failed check has to come back as the return value or as an
     * unchecked exception.
     */
    public boolean isConnectionLive();

    public void disconnect() throws RuleEngineConnectionException;

    public void establishConnection() throws RuleEngineConnectionException;

    /**
     * This overloads the (AbstractProject, AbstractAliasSet, Properties) form below. A literal
     * null as the second argument matches both forms and does not compile without a cast.
     */
    public void updateProjectVersion(AbstractProject project, String remark, Properties headerInfo) throws NoSuchProjectException, RuleException, VersionException,
            RuleEngineConnectionException;

    public String[] getProjectNames() throws RuleEngineConnectionException;

    public AbstractProject getProject(String projectName) throws NoSuchProjectException, RuleException, RuleEngineConnectionException;

    public void updateProject(AbstractProject project) throws NoSuchProjectException, RuleException, RuleEngineConnectionException;

    public AbstractAliasSet getProjectAliasSet(String abstractProject) throws NoSuchRuleException, RuleException, NoSuchProjectException,
            RuleEngineConnectionException;

    /**
     * Interface methods are implicitly public, so leaving out the modifier here and on the
     * getRulesetAliasSetVersion methods does not narrow access.
     */
    void addAliasSetOfProject(AbstractProject abstractProject, AbstractAliasSet aliasSet) throws DuplicateRulesetNameException, RuleException,
            RuleEngineConnectionException;

    /**
     * Unlike getRuleset, a missing project is not a declared outcome here; only
     * NoSuchRuleException is.
     */
    public AbstractAliasSet getVariableAliasSet(String projectName, String selectedRuleName) throws NoSuchRuleException, RuleException, RuleEngineConnectionException;

    public void addVariableAliasSet(AbstractRuleset abstractRuleset, AbstractAliasSet aliasSet) throws DuplicateRulesetNameException, RuleException,
            RuleEngineConnectionException;

    public void updateAliasSet(AbstractAliasSet aliasSet) throws NoSuchRuleException, RuleException, RuleEngineConnectionException;

    public AbstractRuleset getRuleset(String projectName, String selectedRuleName) throws NoSuchRuleException, NoSuchProjectException, RuleException,
            RuleEngineConnectionException;

    public void updateRuleset(AbstractRuleset abstractRuleset, AbstractAliasSet aliasSet, Properties headerInfo) throws NoSuchRuleException, RuleException,
            RuleEngineConnectionException;

    public void addRuleset(AbstractRuleset abstractRuleset, final AbstractAliasSet aliasSet, Properties headerInfo) throws DuplicateRulesetNameException,
            RuleException, NoSuchProjectException, RuleEngineConnectionException;

    // Versioning
    /**
     * 
     * @param project : The project instance to be put under versioning
     * @param headerInfo : A set of key-value pairs of information. These will be passed as is to version control properties while creating a new version
     * @throws NoSuchProjectException : If the project in the engine doesnot exist
     * @throws RuleException : If the project/rule deserialization fails
     * @throws VersionException : If the version already exists
     * @throws RuleEngineConnectionException : If the EJB call fails due to connection settings
     */
    public void updateProjectVersion(AbstractProject project, AbstractAliasSet aliasSet, Properties headerInfo) throws NoSuchProjectException, RuleException,
            VersionException, RuleEngineConnectionException;

    /**
     * 
     * @param project : The project instance to be put under versioning
     * @param aliasSet : The alias set definition for this project instance
     * @param description : description about the version being created
     * @param headerInfo : A set of key-value pairs of information. These will be passed as is to version control properties and the method will add also add the description as a key.
     * @throws NoSuchProjectException : If the project in the engine doesnot exist
     * @throws RuleException : If the project/rule deserialization fails
     * @throws VersionException : If the version already exists
     * @throws RuleEngineConnectionException : If the EJB call fails due to connection settings
     */
    public void updateProjectVersion(AbstractProject project, AbstractAliasSet aliasSet, String description, Properties headerInfo) throws NoSuchProjectException,
            RuleException, VersionException, RuleEngineConnectionException;

    /**
     * 
     * @param projectName : name of the project that should already be versioning mode
     * @param rulesetName : the identifier of the ruleset to be retrieved
     * @param headerInfo : A set of key-value pairs of information. These will be passed as is to version control properties while creating a new version
     * @return - null if headerInfo is null or there is no matching entry.
     * @throws VersionException : will be thrown if there are zero updates
     */
    public VersionMetadata[] getRulesetHistory(String projectName, String rulesetName, Properties headerInfo) throws VersionException, RuleEngineConnectionException;

    /**
     * There is no ruleset name, unlike getRulesetHistory, so the project name and headerInfo alone
     * select the history.
     */
    public VersionMetadata[] getSharedResourcesHistory(String projectName, Properties headerInfo) throws VersionException, RuleEngineConnectionException;

    /**
     * Gets the current version number
     * 
     * @param projectName : name of the project that should already be versioning mode
     * @param rulesetName : the identifier of the ruleset to be retrieved
     * @param headerInfo : A set of key-value pairs of information. These will be passed as is to version control properties while creating a new version
     * @return - null if headerInfo is null or there is no matching entry.
     * @throws VersionException : will be thrown if there are zero updates
     * @throws RuleEngineConnectionException
     */
    public String getCurrentRulesetVersionNumber(String projectName, String rulesetName, Properties headerInfo) throws VersionException, RuleEngineConnectionException;

    /**
     * This is the counterpart of getCurrentRulesetVersionNumber without a ruleset name.
     */
    public String getCurrentSharedResourceVersionNumber(String projectName, Properties headerInfo) throws VersionException, RuleEngineConnectionException;

    /**
     * Retrieves a specific version of a ruleset
     * 
     * @param projectName
     * @param rulesetName
     * @param versionString
     * @return
     * @throws NoSuchVersionException
     * @throws VersionException
     * @throws RuleEngineConnectionException
     */
    public AbstractRuleset getRulesetVersion(String projectName, String rulesetName, String versionString, Properties headerInfo) throws NoSuchVersionException, VersionException,
            RuleEngineConnectionException;

    /**
     * Retrieves a specific version of a ruleset
     * 
     * @param versionMetadata
     * @param headerInfo
     * @return
     * @throws NoSuchVersionException
     * @throws VersionException
     */
    public AbstractRuleset getRulesetVersion(VersionMetadata versionMetadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    /**
     * Unlike the name-based getRulesetVersion, this declares no RuleEngineConnectionException. An
     * implementation must handle connection failures itself or wrap them in a declared or
     * unchecked exception.
     */
    public AbstractRuleset getSharedResourcesVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    AbstractAliasSet getRulesetAliasSetVersion(String projectName, String rulesetName, String versionString, Properties headerInfo) throws NoSuchVersionException, VersionException,
            RuleEngineConnectionException;

    AbstractAliasSet getRulesetAliasSetVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    AbstractAliasSet getSharedResourceAliasSetVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    /**
     * Gets the Project object as it existed at the time when the version was created.
     * 
     * @param metadata Metadata of the version
     * @param headerInfo Information from the Version header that might be needed for accessing the version
     * @return AbstractProject definition
     * @throws NoSuchVersionException
     * @throws VersionException
     */
    public AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    public AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata metadata, Properties headerInfo) throws NoSuchVersionException, VersionException;

    public boolean revertToOlderRulesetVersion(String projectName, String rulesetName, String versionString, Properties headerInfo) throws VersionException,
            RuleEngineConnectionException;

    public boolean revertToOlderRulesetVersion(VersionMetadata metadata, Properties headerInfo) throws VersionException, RuleEngineConnectionException;

    public void addRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet aliasSet, String description, Properties headerInfo) throws DuplicateRulesetNameException, RuleException,
            VersionException, NoSuchProjectException, RuleEngineConnectionException;

    public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet aliasSet, String description, Properties headerInfo) throws NoSuchRuleException, RuleException,
            VersionException, RuleEngineConnectionException;

    public void updateSharedResourceVersion(AbstractRuleset ruleset, AbstractAliasSet aliasSet, String description, Properties headerInfo) throws NoSuchRuleException, RuleException,
            VersionException, RuleEngineConnectionException;

    /**
     * The LCS diff API for versioning
     * 
     * @param ruleset Should be the new version of the ruleset. The matching old version should exist as an additional version in the version control properties file with a version history label of
     *            VERSION_AS_TAIL. Also the source version of the ruleset should already be set in the ruleset before calling the API. This version will be removed once the diff is carried out.
     * @param headerInfo
     * @return A diff string of lines
     * @throws RuleException
     * @throws VersionException
     * @throws RuleEngineConnectionException
     */
    public String diff(AbstractRuleset ruleset, Properties headerInfo) throws RuleException, VersionException, RuleEngineConnectionException;

    /**
     * Both maps are raw types, so their key and value types are not checked at compile time and
     * implementations must cast the entries. Only RuleEngineConnectionException is declared, so
     * rule and version failures cannot leave as checked exceptions.
     */
    public void addAndUpdateRulesets(final Map rulesetsToAdd, final Map rulesetsToUpdate, final AbstractProject abstractProject, final AbstractAliasSet archiveAliasSet, Properties headerInfo)
            throws RuleEngineConnectionException;

    public void addAndUpdateRulesets(final Map rulesetsToAdd, final Map rulesetsToUpdate, final AbstractProject abstractProject, final AbstractAliasSet archiveAliasSet, Properties headerInfo,
            boolean all) throws RuleEngineConnectionException;

    public boolean isLocalAPI();

    public void addProject(AbstractProject abstractProject) throws RuleEngineConnectionException, DuplicateProjectNameException, RuleException;

    void deleteRuleset(String projectName, String selectedRuleName, boolean force) throws NoSuchProjectException, NoSuchRuleException, RuleException, RuleEngineConnectionException;

    /**
     * Like the shared-resource methods below, this declares no RuleEngineConnectionException, so
     * connection failures must surface as RuleException or an unchecked exception.
     */
    public AbstractRuleset getSharedResource(String projectName) throws NoSuchProjectException, RuleException;

    public AbstractAliasSet getSharedResourceAliasSet(String projectName) throws NoSuchProjectException, RuleException;

    /**
     * Updates/adds the shared ruleset on engine
     */
    public void updateSharedResource(AbstractRuleset ruleset) throws RuleException, NoSuchProjectException;

    /**
     * Updates the aliasset for the shared resources
     */
    public void updateSharedResourceAliasSet(AbstractProject project, AbstractAliasSet alias) throws NoSuchProjectException, RuleException;

    /**
     * Adds the aliasset for the shared resources
     */
    public void addSharedResourceAliasSet(AbstractProject project, AbstractAliasSet alias) throws NoSuchProjectException, RuleException;

    public void addSharedResource(AbstractRuleset ruleset) throws NoSuchProjectException, RuleException;

    /**
     * Raw maps and a single declared exception, as with addAndUpdateRulesets.
     */
    public void addAndUpdateAllRuleEntities(AbstractRuleset ruleset, AbstractAliasSet aliasSet, Map rulesetsToAdd, Map rulesetsToUpdate, AbstractProject project, AbstractAliasSet aliasSet2,
            Properties headerInfo, boolean overwriteExistingFunctions) throws RuleEngineConnectionException;

    public Map<String, String> getVersionOfDependentRuleEntities(final AbstractProject project, final String sourceRulesetName, final VersionMetadata versionToRevertToMetadata)
            throws NoSuchVersionException, VersionException;
}
