/*
 * Implements the editor's EngineCommunicator by sending each call to one of two back ends, chosen
 * by the constructor used. One back end is a local RulePersistenceHandler: file-based,
 * database-based or passed in directly. The other is a remote engine reached through a
 * QuickRulesVersionAPI. The three local constructors set rph and leave isLocal true. The two
 * remote constructors clear isLocal and store either JNDI settings or a ready Context; only the
 * one taking a Hashtable connects at once, through init(). Many methods test isLocalAPI() and
 * delegate to rph; for a remote instance they return null, an empty array or true, or do nothing.
 * Some operations instead call versionAPI after an isConnectionLive() check. Subclasses plug in
 * through the empty initialize overloads and the setLockingLoadContext hook, and handler and
 * engine failures are rewrapped as VersionException, NoSuchVersionException, RuleException or
 * RuleEngineConnectionException.
 */
package com.sap.brms.rom.edit.io.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.DatabaseRulePersistenceHandler;
import com.sap.brms.qrules.io.DuplicateProjectNameException;
import com.sap.brms.qrules.io.DuplicateRulesetNameException;
import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.qrules.version.QuickRulesVersionAPI;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.versioncontrol.NoSuchVersionException;
import com.sap.brms.versioncontrol.VersionException;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The class is Serializable, but rph is transient. After deserialization the handler is therefore
 * null, and every method that delegates to rph has nothing to call until rph is assigned again.
 */
public class DefaultEngineCommunicator implements EngineCommunicator, Serializable 
{
    protected boolean isNonEJBVersionEnabled = false;
    /**
     * Starts true and is cleared only by the two remote constructors. Through isLocalAPI() it
     * decides, in most methods, whether rph is used or the remote branch runs.
     */
    protected boolean isLocal = true;
    /**
     * Set only by the directory constructor. initFilePersistence reads it back through
     * getProjectDir(), so a subclass that overrides that getter changes which directory the file
     * handler opens.
     */
    protected String prjDir = null;
    protected transient RulePersistenceHandler rph = null;
    /**
     * This class never assigns this field, so getConnection() returns null unless a subclass
     * stores a connection here.
     */
    protected java.sql.Connection con = null;
    protected VersionMetadata versionMetadata = null;
    /**
     * Remote version service. addRulesetVersion, updateRulesetVersion, diff, both
     * updateProjectVersion overloads that take comments, and the EJB branches of the version
     * lookups all call it. The only assignment in this class is the clearing in disconnect(), so
     * those calls need it set elsewhere first.
     */
    protected QuickRulesVersionAPI versionAPI;
    protected boolean versioningEnabled;
    /**
     * Never set by the local constructors, so it stays false for them. When true, it selects the
     * JNDI path in establishConnection, and the versionAPI path in addAndUpdateRulesets and in the
     * remote branches of the version lookups.
     */
    protected boolean ejbMode;
    /**
     * When null, establishConnection replaces this with "ReteAdminBean" in EJB mode. In the same
     * way, host becomes "localhost" and port becomes "8765" in non-EJB mode, and these defaults
     * are written back into the fields.
     */
    protected String jndiName;
    protected Hashtable env;
    protected String host;
    protected String port;
    /**
     * Set only by the Context constructor. When it is non-null, establishConnection uses it in
     * preference to env, and no InitialContext is built.
     */
    protected Context ctx = null;
    protected String loginName;
    private static Logger logger = LogManager.getLogger(DefaultEngineCommunicator.class);
    
    /**
     * EJB mode remote or local
     */
    
    public DefaultEngineCommunicator(boolean ejbMode, boolean versioningEnabled,
                                     String host, String port,
                                     String loginName,
                                     String jndiName, Hashtable env) throws RuleEngineConnectionException 
    {
        // The settings are stored first because init() reads them through establishConnection.
        // Connecting inside the constructor is why it can throw RuleEngineConnectionException. rph
        // stays null here, so only the remote paths can work.
        this.ejbMode = ejbMode;
        this.versioningEnabled = versioningEnabled;
        this.host = host;
        this.port = port;
        this.jndiName = jndiName;
        this.loginName = loginName;
        this.env = env;
        isLocal = false;
        init();
    }
    
    public DefaultEngineCommunicator(boolean ejbMode, boolean versioningEnabled, String loginName, String jndiName, Context ctx)
    {
        // Unlike the Hashtable constructor, this one does not call init(). A caller must call
        // init() or establishConnection() before any remote operation relies on the connection.
        // With ejbMode set, that call then passes the given ctx straight to initialize(jndiName,
        // ctx).
        this.ejbMode = ejbMode;
        this.versioningEnabled = versioningEnabled;
        this.ctx = ctx;
        this.jndiName = jndiName;
        this.loginName = loginName;
        isLocal = false;
    }

    public DefaultEngineCommunicator(RulePersistenceHandler rph) 
    {
        isLocal = true;
        // The handler is stored as given and is not checked for null. ejbMode stays false, so
        // addAndUpdateRulesets also takes the local branch.
        this.rph = rph;
    }

    public DefaultEngineCommunicator(String prjDir) 
    {
        isLocal = true;
        this.prjDir = prjDir;
        initFilePersistence();
    }

    public DefaultEngineCommunicator(String url, String driver, String user,
                                     String password) 
    {
        // ejbMode keeps its default false, so every local check, including the one in
        // addAndUpdateRulesets, routes to the database handler built below.
        isLocal = true;
        initDBPersistence(url, driver, user, password);
    }

    /**
     * whether it is local implementation of APIs
     */
    public boolean isLocalAPI() 
    {
        // Many delegating methods test this first, so a subclass that overrides it switches all of
        // them between rph and the remote branches at once.
        return isLocal;
    }

    public String getProjectDir() 
    {
        return prjDir;
    }

    public java.sql.Connection getConnection() 
    {
        return con;
    }

    protected void initFilePersistence() 
    {
        try 
        {
            // prjDir must already be set, because it is read back through getProjectDir(). On
            // failure the message is printed and an unchecked exception is thrown.
            rph = new FileRulePersistenceHandler(getProjectDir());
        }
        catch (Exception e) 
        {
            System.out.println("Exception Creating the File Persistsence Handler");
            throw new IllegalStateException("Exception Creating the File Persistsence Handler", e);
        }
    }

    private void initDBPersistence(String url, String driver, String user,
                                   String password) 
    {
        try 
        {
            // The handler takes the driver before the URL, the reverse of this constructor's
            // parameter order. On failure the exception is logged and rethrown as an unchecked
            // exception.
            rph = new DatabaseRulePersistenceHandler(driver, url, user, password);
        }
        catch (Exception e) 
        {
            // The database path logs the failure at warn level with its stack trace before
            // printing and rethrowing; the file path only prints.
            logger.warn(e.getLocalizedMessage(),e);
            System.out.println("Exception Creating the Database Persistsence Handler " + e.getMessage());
            throw new IllegalStateException("Exception Creating the Database Persistsence Handler", e);
        }

    }
    // Implementation of interface methods start here
    /**
     * Initialize Engine Communicator
     */
    public void init() throws RuleEngineConnectionException 
    {
        // establishConnection does all the work. The initialize overloads it reaches are empty in
        // this class, so here init only fills in default settings and, for a Hashtable
        // environment, builds an InitialContext.
        establishConnection();
    }

    /**
     * 
     * @return true if the connection is live
     */
    public boolean isConnectionLive() 
    {
        // Always true in this class. Every "Connection to engine has been lost." check below
        // therefore passes unless a subclass overrides this method.
        return true;
    }

    /**
     * Disconnect
     */
    public void disconnect() throws RuleEngineConnectionException 
    {
        // Only versionAPI is dropped; rph, ctx, env, host and port are kept, and a later
        // establishConnection reads them again. After this call, methods that use versionAPI
        // without a null check have no service to reach.
        versionAPI = null;
    }

    /**
     * establish the connection
     */
    public void establishConnection() throws RuleEngineConnectionException 
    {
        // Example: ejbMode true, jndiName null, ctx null and env supplied. jndiName becomes
        // "ReteAdminBean", and initialize(jndiName, env) creates an InitialContext from env and
        // passes it to initialize(jndiName, ctx).
        if (ejbMode) 
        {
            logger.info("Establishing ejb mode connection");
            if(jndiName == null) 
            {
                jndiName = "ReteAdminBean";
            }
            if(ctx != null) 
            {
                initialize(jndiName, ctx);
            }
            else 
            {
                initialize(jndiName, env);
            }
        }
        else 
        {
            // Example in non-EJB mode: host and port both null become "localhost" and "8765".
            // These are logged and handed to initialize(host, port), and because they are stored
            // back into the fields, later calls see them too.
            if(host == null) 
            {
                host = "localhost";
            }
            if(port == null) 
            {
                port = "8765";
            }
            logger.info("Using host " + host + ", port =" + port);
            initialize(host, port);
        }
    }


    /**
     * get the projects list
     */
    public String[] getProjectNames() throws RuleEngineConnectionException 
    {
        // A remote instance gets an empty array, not null, so callers can loop over the result
        // without a check. A RuleException from the handler is rewrapped as a connection
        // exception, with the original kept as the cause.
        if (isLocalAPI()) 
        {
            String[] names = null;
            try 
            {
                names = rph.listProjectNames();
                return names;
            }
            catch (RuleException e) {
                throw new RuleEngineConnectionException(e);
            }
        }
        return new String[0];
    }

    /**
     * get the project with the given name
     */
    public AbstractProject getProject(String projectName) throws
            NoSuchProjectException, RuleException, RuleEngineConnectionException {
        // Handler exceptions, including NoSuchProjectException, pass through unchanged. A remote
        // instance gets null.
        if (isLocalAPI()) 
        {
            AbstractProject ap = null;
            ap = rph.getProject(projectName);
            return ap;
        }
        return null;
    }

    /**
     * update meta data and all rulesets of the project
     */
    public void updateProject(AbstractProject project) throws
            NoSuchProjectException, RuleException, RuleEngineConnectionException {
        // For a remote instance nothing happens and no exception is raised, so the caller gets no
        // sign that the update was skipped.
        if (isLocalAPI()) {
            rph.updateProject(project);
        }
    }


    /**
     * get ruleset alias set of a project
     */
    public AbstractAliasSet getProjectAliasSet(String projectName) throws
            NoSuchRuleException, RuleException, NoSuchProjectException, RuleEngineConnectionException {
        // Same split as getProject: the handler's alias set locally, null remotely.
        if (isLocalAPI()) 
        {
            return rph.getAliasSetOfProject(projectName);
        }
        return null;
    }

    /**
     * add ruleset alias set to a project
     */
    public void addAliasSetOfProject(AbstractProject project,
                                     AbstractAliasSet aliasset) throws
            DuplicateRulesetNameException, RuleException, RuleEngineConnectionException {
        // A missing project is turned into a plain RuleException whose message uses
        // project.getName(), so callers never see NoSuchProjectException from this method.
        if (isLocalAPI()) {
            try {
                rph.addAliasSetOfProject(project, aliasset);
            }
            catch (NoSuchProjectException nspe) {
                throw new RuleException("Could not find project " +
                                        project.getName(), nspe);
            }
        }
    }

    /**
     * get the Variable alias set of a ruleset
     */
    public AbstractAliasSet getVariableAliasSet(String projectName,
                                                String rulesetName) throws
            NoSuchRuleException, RuleException, RuleEngineConnectionException {
        // A missing project becomes a RuleException, while a NoSuchRuleException from the handler
        // passes through unchanged to the caller.
        if (isLocalAPI()) 
        {
            AbstractAliasSet aset;
            try 
            {
                aset = rph.getAliasSetOfRuleset(projectName, rulesetName);
                return aset;
            }
            catch (NoSuchProjectException nspe) 
            {
                throw new RuleException("Could not find project " +
                                        projectName, nspe);
            }
        }
        return null;
    }

    /**
     * add variable alias set to a ruleset
     */
    public void addVariableAliasSet(AbstractRuleset ruleset,
                                    AbstractAliasSet aliasset) throws
            DuplicateRulesetNameException, RuleException, RuleEngineConnectionException {
        // A NoSuchRuleException becomes a RuleException whose message names both the ruleset and
        // its project, both read from the ruleset object itself.
        if (isLocalAPI()) {
            try 
            {
                rph.addAliasSetOfRuleset(ruleset, aliasset);
            }
            catch (NoSuchRuleException e) 
            {
                throw new RuleException("Could not find ruleset " +
                                        ruleset.getName() + " in project " +
                                        ruleset.getProjectName(), e);
            }
        }
    }

    /**
     * Update an existing ruleset alias set
     */
    public void updateAliasSet(AbstractAliasSet aliasset) throws
            NoSuchRuleException, RuleException, RuleEngineConnectionException {
        // Local only; a remote instance skips the update without any error.
        if (isLocalAPI()) 
        {
            rph.updateAliasSet(aliasset);
        }
    }

    /**
     * Get an Abstract Ruleset AbstractRule Set
     * @param rulesetName
     */
    public AbstractRuleset getRuleset(String projectName, String rulesetName) throws
            NoSuchRuleException, NoSuchProjectException, RuleException,
            RuleEngineConnectionException {
        // Handler exceptions pass through unchanged; null for a remote instance.
        if (isLocalAPI()) 
        {
            return rph.getRuleset(projectName, rulesetName);
        }
        return null;
    }

    /**
     * update an existing ruleset
     */
    public void updateRuleset(AbstractRuleset ruleset, AbstractAliasSet as,
                              Properties props) throws NoSuchRuleException,
            RuleException, RuleEngineConnectionException {
        // The locking hook runs before the local check, so an override can prepare props even for
        // a remote instance, where nothing else follows. Locally, the handler's versioned update
        // is used rather than a plain update, and props is passed on to it.
        setLockingLoadContext(ruleset, props);
        if (isLocalAPI()) {
            rph.updateRulesetVersion(ruleset, as, props);
        }
    }

    /**
     * The same Properties object is passed on to the handler or versionAPI afterwards, so an
     * override can add entries there. It is called from updateRuleset, addAndUpdateRulesets,
     * updateRulesetVersion and updateSharedResourceVersion, always before their other steps.
     */
    protected void setLockingLoadContext(AbstractRuleset ruleset,
                                         Properties props) 
    {
        //super class does nothing;
        //should be implemented by the child classes
    }

    /**
     * Add new Rulesets to the given Project. Props can be null in the non
     * versioning mode. Uses default impl of commitToProduction = true.
     */
    public void addAndUpdateRulesets(Map newRulesetsAndAliassets,
                                     Map existingRulesetsAndAliassets,
                                     AbstractProject project,
                                     AbstractAliasSet projectAliasSet,
                                     Properties props) throws
            RuleEngineConnectionException {
        // Delegates to the six-argument overload with commitToProduction set to true.
        this.addAndUpdateRulesets(newRulesetsAndAliassets,
                                  existingRulesetsAndAliassets, project,
                                  projectAliasSet, props, true);
    }

    /**
     * Add new Rulesets to the given Project. Props can be null in the non
     * versioning mode.
     */
    public void addAndUpdateRulesets(Map newRulesetsAndAliassets,
                                     Map existingRulesetsAndAliassets,
                                     AbstractProject project,
                                     AbstractAliasSet projectAliasSet,
                                     Properties props,
                                     boolean commitToProduction) throws
            RuleEngineConnectionException {

        // Only the keys of the existing-ruleset map are visited, and each is cast to
        // AbstractRuleset, so every key there must be a ruleset. Rulesets in the new map get no
        // locking hook. This loop runs before any mode check.
        Iterator it = existingRulesetsAndAliassets.keySet().iterator();
        while (it.hasNext()) {
            AbstractRuleset ruleset = (AbstractRuleset) it.next();
            setLockingLoadContext(ruleset, props);
        }
        // ejbMode is tested before isLocalAPI(), so an EJB-mode instance always goes to
        // versionAPI. A remote instance with ejbMode false matches neither branch and returns
        // quietly.
        if (ejbMode) 
        {
            if (!isConnectionLive()) 
            {
                throw new RuleEngineConnectionException("Unable to find ReteAdminBean");
            }
            try {
                // A null versionAPI, for example after disconnect(), produces the same "Unable to
                // find ReteAdminBean" error as a failed liveness check.
                if (versionAPI == null) 
                {
                    throw new RuleEngineConnectionException("Unable to find ReteAdminBean");
                }
                else 
                {
                    versionAPI.
                            addAndUpdateRulesets(newRulesetsAndAliassets,
                                                 existingRulesetsAndAliassets,
                                                 project, projectAliasSet,
                                                 props, commitToProduction);
                }
            }
            catch (RemoteException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
        }
        else if (isLocalAPI()) 
        {
            try 
            {
                // UnsupportedOperationException, NoSuchRuleException and RuleException from the
                // handler all become RuleEngineConnectionException with the original as cause.
                // Callers that need to tell them apart must inspect the cause.
                rph.addAndUpdateRulesets(newRulesetsAndAliassets,
                                         existingRulesetsAndAliassets,
                                         project, projectAliasSet, props,
                                         commitToProduction);
            } catch (UnsupportedOperationException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
            catch (NoSuchRuleException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
            catch (RuleException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
        }

    }

    /**
     * Add ruleset to the given Project. Props can be null in the non versioning
     * mode
     * @param ruleset
     * @param props
     */
    public void addRuleset(AbstractRuleset ruleset, AbstractAliasSet as,
                           Properties props) throws
            DuplicateRulesetNameException, RuleException,
            NoSuchProjectException, RuleEngineConnectionException {
        // Locally this goes through the handler's versioned add, with props passed along; a remote
        // instance does nothing.
        if (isLocalAPI()) 
        {
            rph.addRulesetVersion(ruleset, as, props);
        }
    }

    /**
     * create new version of the project. props must be passed
     * @param props
     */
    public void updateProjectVersion(AbstractProject project,
                                     AbstractAliasSet aliasset,
                                     String comments,
                                     Properties props) throws
            NoSuchProjectException, RuleException, VersionException, RuleEngineConnectionException {
        // This overload and the one below use only versionAPI, whatever isLocal says, while the
        // overload without comments uses only rph. versionAPI must be non-null here, and a
        // RemoteException is rewrapped with a fixed message.
        if (!isConnectionLive()) {
            throw new RuleEngineConnectionException("Connection to engine has been lost.");
        }
        try {
            versionAPI.updateProjectVersion(project, aliasset, comments, props);
        }
        catch (RemoteException re) {
            throw new RuleEngineConnectionException(re,
                                                    "Unable to connect to the Engine");
        }

    }

    /**
     * Same path as the overload above, but without an alias set.
     */
    public void updateProjectVersion(AbstractProject project, String comments,
                                     Properties props) throws
            NoSuchProjectException, RuleException, VersionException, RuleEngineConnectionException {
        if (!isConnectionLive()) {
            throw new RuleEngineConnectionException("Connection to engine has been lost.");
        }
        try {
            versionAPI.updateProjectVersion(project, comments, props);
        }
        catch (RemoteException re) {
            throw new RuleEngineConnectionException(re,
                    "Unable to connect to the Engine");
        }

    }

    /**
     * get all versions metadata of a ruleset
     */
    public VersionMetadata[] getRulesetHistory(String projectName,
                                               String rulesetName,
                                               Properties props) throws
            VersionException, RuleEngineConnectionException {
        VersionMetadata[] vm;
        // Locally, handler failures become VersionException: a missing ruleset names both ruleset
        // and project, and any other RuleException names the ruleset. Remotely, after the liveness
        // check, a non-EJB instance gets null and an EJB instance asks versionAPI.
        if (isLocalAPI()) {
            try {
                vm = rph.getRulesetHistory(projectName, rulesetName, props);
                return vm;
            }
            catch (NoSuchRuleException e) {
                throw new VersionException("Could not find ruleset " +
                                           rulesetName + " in project " +
                                           projectName, e);
            }
            catch (RuleException e) {
                throw new VersionException("Could not get the history of  ruleset " +
                                           rulesetName, e);
            }
        }
        else {
            if (!isConnectionLive()) {
                throw new RuleEngineConnectionException("Connection to engine has been lost.");
            }
            try {
                if (!ejbMode) {
                    return null;
                }
                else {
                    vm = versionAPI.getRulesetHistory(projectName, rulesetName,
                                                      props);
                    return vm;
                }
            }
            catch (Exception re) {
                // Catching Exception means every failure in the remote branch becomes
                // RuleEngineConnectionException. That includes a VersionException thrown by
                // versionAPI and any runtime exception.
                throw new RuleEngineConnectionException(re,
                                                        "Unable to connect to the Engine");

            }

        }
    }

    /**
     * get all shared resources versions metadata of a project
     */
    public VersionMetadata[] getSharedResourcesHistory(String projectName,
                                                       Properties props) throws
            VersionException, RuleEngineConnectionException {
        VersionMetadata[] vm;
        // Local only. A remote instance gets null without any liveness check, unlike
        // getRulesetHistory.
        if (isLocalAPI()) 
        {
            try 
            {
                vm = rph.getSharedResourcesHistory(projectName, props);
                return vm;
            }
            catch (NoSuchRuleException e) 
            {
                throw new VersionException("Could not find shared resources",
                                           e);
            }
            catch (RuleException e) 
            {
                throw new VersionException("Could not get the history of  shared resources",
                                           e);
            }
        }
        return null;
    }

    /**
     * update the project (meta data and all rulesets)
     */
    public void updateProjectVersion(AbstractProject project,
                                     AbstractAliasSet aliasset,
                                     Properties props) throws
            NoSuchProjectException, RuleException, VersionException, RuleEngineConnectionException {
        // Local only, through rph. The overloads that take comments are the ones that use
        // versionAPI.
        if (isLocalAPI()) {
            rph.updateProjectVersion(project, aliasset, props);
        }

    }

    /**
     * get the current version number for ruleset
     */
    public String getCurrentRulesetVersionNumber(String prjName, String rsName,
                                                 Properties props) throws
            VersionException, RuleEngineConnectionException {
        // Same local and remote split as getRulesetHistory. A remote non-EJB instance gets null,
        // and any exception from versionAPI becomes a connection exception.
        if (isLocalAPI()) {
            String vNumber;
            try
            {
                vNumber = rph.getCurrentRulesetVersionNumber(prjName, rsName,
                        props);
                return vNumber;
            }
            catch (NoSuchRuleException e)
            {
                throw new VersionException("Could not find ruleset " +
                        rsName + " in project " + prjName, e);
            }
            catch (RuleException e)
            {
                throw new VersionException("Could not get the current version of ruleset "+
                        rsName ,e);
            }
        }
        else
        {
            if (!isConnectionLive())
            {
                throw new RuleEngineConnectionException("Connection to engine has been lost.");
            }
            try
            {
                if (!ejbMode)
                {
                    return null;
                }
                else
                {
                    return versionAPI.getCurrentRulesetVersionNumber(prjName, rsName,
                            props);
                }
            }
            catch (Exception re)
            {
                throw new RuleEngineConnectionException(re, "Unable to connect to the Engine");
            }
        }
    }

    /**
     * get the current shared resource version number for project
     */
    @Override
    public String getCurrentSharedResourceVersionNumber(String prjName,
                                                        Properties props) throws
            VersionException, RuleEngineConnectionException {
        // Local only; a remote instance gets null, with no liveness check.
        if (isLocalAPI()) 
        {
            String version;
            try 
            {
                version = rph.getCurrentSharedResourceVersionNumber(prjName, props);
                return version;
            }
            catch (NoSuchRuleException e) 
            {
                throw new VersionException("Could not find shared resource in project " +
                                           prjName, e);
            }
            catch (RuleException e) 
            {
                throw new VersionException("Could not get the current version of the shared resource for project " + prjName ,
                                           e);
            }
        }
        return null;
    }

    /**
     * get the ruleset for a particular version
     */
    public AbstractRuleset getRulesetVersion(String prjName, String rsName,
                                             String versionNum,
                                             Properties props) throws
            NoSuchVersionException, VersionException, RuleEngineConnectionException 
    {
        // Locally, a missing ruleset becomes NoSuchVersionException, and any other RuleException
        // becomes VersionException naming the ruleset and versionNum. Remotely, a non-EJB instance
        // gets null. On the EJB path every exception, even NoSuchVersionException from versionAPI,
        // becomes RuleEngineConnectionException.
        if (isLocalAPI()) 
        {
            AbstractRuleset ar;
            try 
            {
                ar = rph.getRulesetOfVersion(prjName, rsName, versionNum, props);
                return ar;
            }
            catch (NoSuchRuleException e) 
            {
                throw new NoSuchVersionException("Could not find ruleset " +
                                                 rsName + " in project " +
                                                 prjName, e);
            }
            catch (RuleException e) 
            {
                throw new VersionException("Could not get the ruleset " + rsName + " of version " + versionNum, e);
            }
        }
        else 
        {
            if (!isConnectionLive()) 
            {
                throw new RuleEngineConnectionException("Connection to engine has been lost.");
            }
            try 
            {
                if (!ejbMode) 
                {
                    return null;
                }
                return versionAPI.getRulesetVersion(prjName, rsName, versionNum,
                                                    props);
            }
            catch (Exception re) 
            {
                throw new RuleEngineConnectionException(re, "Unable to connect to the Engine");
            }
        }
    }


    /**
     * get the ruleset for a particular version
     */
    public AbstractRuleset getRulesetVersion(VersionMetadata versionMetadata,
                                             Properties props) throws
            NoSuchVersionException, VersionException {
        // Unlike the name-based overload, this and the other VersionMetadata-based lookups below
        // call rph without checking isLocalAPI(). They therefore need a handler, which in this
        // class only the three local constructors provide.
        AbstractRuleset ar;
        try {
            ar = rph.getRulesetOfVersion(versionMetadata, props);
            return ar;
        }
        catch (NoSuchRuleException e) {
            throw new NoSuchVersionException("Could not find ruleset: " +
                                             versionMetadata, e);
        }
        catch (RuleException e) {
            throw new VersionException("Could not get the ruleset: " +
                                       versionMetadata, e);
        }
    }

    /**
     * get the shared resource for a particular version
     */
    public AbstractRuleset getSharedResourcesVersion(VersionMetadata versionMetadata,
                                                     Properties props) throws
            NoSuchVersionException, VersionException {
        // The null check has to come first, because both error messages below call
        // versionMetadata.getVersionNumber(). getRulesetVersion(VersionMetadata, Properties) only
        // concatenates the object, which Java renders as "null".
        if (versionMetadata == null) 
        {
            throw new NoSuchVersionException("Could not find Version data for shared resource");
        }
        try 
        {
            return rph.getSharedResourcesOfVersion(versionMetadata, props);
        }
        catch (NoSuchRuleException e) 
        {
            throw new NoSuchVersionException("Could not find shared resource of version: " + versionMetadata.getVersionNumber() ,
                                             e);
        }
        catch (RuleException e) 
        {
            throw new VersionException("Could not get the shared resource of version: " + versionMetadata.getVersionNumber() ,
                                       e);
        }
    }

    /**
     * get the ruleset aliasset for a particular version
     */
    public AbstractAliasSet getRulesetAliasSetVersion(String prjName,
                                                      String rsName,
                                                      String versionNum,
                                                      Properties props) throws
            NoSuchVersionException, VersionException, RuleEngineConnectionException
    {
        // Same split as getRulesetVersion by name: locally, NoSuchRuleException maps to
        // NoSuchVersionException and RuleException to VersionException. Remotely, a non-EJB
        // instance gets null and the EJB path wraps any exception as a connection error.
        if (isLocalAPI()) 
        {
            AbstractAliasSet as;
            try 
            {
                as = rph.getRulesetAliasSetOfVersion(prjName, rsName, versionNum,
            props);
                return as;
            }
            catch (NoSuchRuleException e) 
            {
                throw new NoSuchVersionException("Could not find ruleset " +
                (rsName + " in project " +
                prjName) , e);
            }
            catch (RuleException e) 
            {
                throw new VersionException("Could not get the aliaset of ruleset " + (rsName + " of version " +
                versionNum) ,
                e);
            }
        }
        else 
        {
            if (!isConnectionLive()) 
            {
                throw new RuleEngineConnectionException("Connection to engine has been lost.");
            }
            try 
            {
                if (!ejbMode) 
                {
                    return null;
                }
                return versionAPI.
                        
                        getRulesetAliasSetVersion(prjName, rsName, versionNum,
            props);
            }
            catch (Exception re) 
            {
                throw new RuleEngineConnectionException(re, "Unable to connect to the Engine");
            }
        }
    }

    /**
     * get the ruleset aliasset for a particular version
     */
    public AbstractAliasSet getRulesetAliasSetVersion(VersionMetadata versionMetadata,
                                                      Properties props) throws
            NoSuchVersionException, VersionException {
        // Same direct rph path, with the same exception mapping, as
        // getRulesetVersion(VersionMetadata, Properties).
        AbstractAliasSet as;
        try {
            as = rph.getRulesetAliasSetOfVersion(versionMetadata, props);
            return as;
        }
        catch (NoSuchRuleException e) {
            throw new NoSuchVersionException("Could not find aliasset: " +
                                             versionMetadata, e);
        }
        catch (RuleException e) {
            throw new VersionException("Could not get the aliaset: " +
                                       versionMetadata, e);
        }
    }

    /**
     * get the aliasset of the shared resource for a particular version
     */
    public AbstractAliasSet getSharedResourceAliasSetVersion(VersionMetadata versionMetadata,
                                                             Properties props) throws
            NoSuchVersionException, VersionException {
        // Guarded as in getSharedResourcesVersion, because both messages below dereference
        // versionMetadata.
        if (versionMetadata == null) 
        {
            throw new NoSuchVersionException("Could not find Version data for shared resource ");
        }
        try 
        {
            return rph.getSharedResourceAliasSetOfVersion(versionMetadata, props);
        }
        catch (NoSuchRuleException e) 
        {
            throw new NoSuchVersionException("Could not find aliasset of shared resource for version" +
                                             versionMetadata.
                                             getVersionNumber(), e);
        }
        catch (RuleException e) 
        {
            throw new VersionException("Could not find aliasset of shared resource for version" +
                                       versionMetadata.getVersionNumber(),
                                       e);
        }
    }

    /**
     * get the project for a particular version
     * @param versionMeta
     */

    public AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata versionMeta,
                                                              Properties props) throws
            NoSuchVersionException, VersionException {
        // Here it is NoSuchProjectException, not NoSuchRuleException, that maps to
        // NoSuchVersionException; any other RuleException becomes VersionException. Both messages
        // concatenate versionMeta itself.
        AbstractProject ap;
        try {
            ap = rph.getProjectUploadedAlongWithVersion(versionMeta, props);
            return ap;
        }
        catch (NoSuchProjectException nspe) {
            throw new NoSuchVersionException("Could not find Project: " +
                                             versionMeta, nspe);
        }
        catch (RuleException re) {
            throw new VersionException("Could not get Project: " + versionMeta,
                                       re);
        }
    }

    /**
     * get the project aliaSet for a particular version
     * @param versionMetadata
     */

    public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata versionMetadata,
                                                                       Properties props) throws
            NoSuchVersionException, VersionException {

        // Same mapping as getProjectUploadedAlongWithVersion, applied to the project's alias set.
        AbstractAliasSet as;
        try {
            as = rph.getProjectAliasSetUploadedAlongWithVersion(versionMetadata, props);
            return as;
        }
        catch (NoSuchProjectException nspe) {
            throw new NoSuchVersionException("Could not find AliasSet of Project: " + versionMetadata, nspe);
        }
        catch (RuleException re) {
            throw new VersionException("Could not get AliasSet of Project: " + versionMetadata,
                                       re);
        }
    }


    /**
     * Returns the shared resources for the particular version
     * @param versionMetadata
     * @param props
     * @throws NoSuchVersionException
     * @throws VersionException
     */
    public AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata versionMetadata,
                                                                     Properties props) throws
            NoSuchVersionException, VersionException {

        // The shared resources come back as an AbstractRuleset, and exceptions are mapped as in
        // getProjectUploadedAlongWithVersion.
        AbstractRuleset ar;
        try {
            ar = rph.getSharedResourceUploadedAlongWithVersion(versionMetadata,
                    props);
            return ar;
        }
        catch (NoSuchProjectException nspe) {
            throw new NoSuchVersionException("Could not find Shared Resources for Project: " + versionMetadata, nspe);
        }
        catch (RuleException re) {
            throw new VersionException("Could not get Shared Resources for Project: " + versionMetadata,
                                       re);
        }
    }

    /**
     * Get the Aliasset of the Shared Resources uploaded along with Version
     * @param versionMetadata
     * @param props
     * @throws NoSuchVersionException
     * @throws VersionException
     */
    public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata versionMetadata,
                                                                                Properties props) throws
            NoSuchVersionException, VersionException {
        // Same mapping as the other "uploaded along with version" lookups, applied to the shared
        // resources' alias set.
        AbstractAliasSet as;
        try {
            as = rph.getAliasSetOfSharedResourceUploadedAlongWithVersion(versionMetadata,
                    props);
            return as;
        }
        catch (NoSuchProjectException nspe) {
            throw new NoSuchVersionException("Could not find Aliasset of Shared Resources for Project: " +
                                             versionMetadata, nspe);
        }
        catch (RuleException re) {
            throw new VersionException("Could not get Aliasset of Shared Resources for Project: " +
                                       versionMetadata, re);
        }
    }

    /**
     * revert to an older version of ruleset
     */
    public boolean revertToOlderRulesetVersion(String prjName, String rsName,
                                               String verNo,
                                               Properties props) throws
            VersionException, RuleEngineConnectionException {
        // The initial false is never returned, because every path either returns the handler's or
        // versionAPI's answer or throws. A remote non-EJB instance gets true without this class
        // doing any revert.
        boolean b = false;
        if (isLocalAPI()) {
            try {
                b = rph.revertToOlderRulesetVersion(prjName, rsName,
                        verNo, props);
                return b;
            }
            catch (NoSuchRuleException e) {
                throw new VersionException("Could not find ruleset " +
                                           rsName + " in project " + prjName,
                                           e);
            }
            catch (RuleException e) {
                throw new VersionException("Could not revert the ruleset " +
                                           rsName + " to version " + verNo, e);
            }
        }
        else {
            if (!isConnectionLive()) {
                throw new RuleEngineConnectionException("Connection to engine has been lost.");
            }
            try {
                if (!ejbMode) {
                    return true;
                }
                else {
                    return versionAPI.
                            revertToOlderRulesetVersion(prjName, rsName, verNo,
                                                        props);
                }
            }
            catch (Exception re) {
                throw new RuleEngineConnectionException(re,
                                                        "Unable to connect to the Engine");

            }

        }
    }

    /**
     * revert to an older version of ruleset
     */
    public boolean revertToOlderRulesetVersion(VersionMetadata versionMetadata,
                                               Properties props) throws
            VersionException, RuleEngineConnectionException {
        // Calls rph directly, with no isLocalAPI() or liveness check, although it declares
        // RuleEngineConnectionException. Both handler exceptions become VersionException.
        boolean b = false;
        try {
            b = rph.revertToOlderRulesetVersion(versionMetadata,
                    props);
            return b;
        }
        catch (NoSuchRuleException e) {
            throw new VersionException("Could not find ruleset: " +
                                       versionMetadata, e);
        }
        catch (RuleException e) {
            throw new VersionException("Could not revert the ruleset " +
                                       versionMetadata, e);
        }
    }

    /**
     * create new version of ruleset. props must be passed
     */
    public void addRulesetVersion(AbstractRuleset rs, AbstractAliasSet rsas,
                                  String comments,
                                  Properties props) throws
            DuplicateRulesetNameException, RuleException, VersionException,
            NoSuchProjectException, RuleEngineConnectionException {
        // Uses only versionAPI, for local instances as well. Nothing in this class sets versionAPI
        // for the local constructors, so on a locally built instance this call has no service to
        // use.
        if (!isConnectionLive()) {
            throw new RuleEngineConnectionException("Connection to engine has been lost.");
        }
        try {
            versionAPI.addRulesetVersion(rs, rsas, comments, props);
        }
        catch (RemoteException re) {
            throw new RuleEngineConnectionException(re,
                    "Unable to connect to the Engine");
        }
    }

    /**
     * update the version of a ruleset. props must be passed
     */
    public void updateRulesetVersion(AbstractRuleset rs, AbstractAliasSet rsas,
                                     String comments,
                                     Properties props) throws
            NoSuchRuleException, RuleException, VersionException, RuleEngineConnectionException {
        // The locking hook runs before the liveness check, so props is already prepared when
        // versionAPI receives it.
        setLockingLoadContext(rs, props);
        if (!isConnectionLive()) {
            throw new RuleEngineConnectionException("Connection to engine has been lost.");
        }
        try {
            versionAPI.updateRulesetVersion(rs, rsas, comments, props);
        }
        catch (RemoteException re) {
            throw new RuleEngineConnectionException(re,
                    "Unable to connect to the Engine");
        }
    }

    /**
     * create new version of shared resources. props must be passed
     */
    @Override
    public void updateSharedResourceVersion(AbstractRuleset sharedResource,
                                     AbstractAliasSet sharedResourceAliasset,
                                     String comments,
                                     Properties props) throws
            NoSuchRuleException, RuleException, VersionException,RuleEngineConnectionException {
        // In this class these two steps are all that happens: the hook runs with the given props,
        // then the liveness check, which always passes here.
        setLockingLoadContext(sharedResource, props);
        if (!isConnectionLive()) {
            throw new RuleEngineConnectionException("Connection to engine has been lost.");
        }
    }


    /**
     * Compares the ruleset through versionAPI and returns its String result. A RemoteException is
     * rewrapped with only its message, so it is not kept as the cause.
     */
    @Override
    public String diff(AbstractRuleset rs, Properties props) throws RuleException, VersionException, RuleEngineConnectionException {
        try {
            String result = versionAPI.diff(rs, props);
            return result;
        } catch (RemoteException ex) {
            throw new RuleEngineConnectionException(ex.getMessage());
        }
    }

    /**
     * Receives host and port after establishConnection has applied its defaults. It is empty here,
     * so in non-EJB mode nothing connects and versionAPI is left as it was.
     */
    protected void initialize(String host, String port) throws RuleEngineConnectionException 
    {
    }

    /**
     * Builds an InitialContext from env and hands it to the Context overload; JNDI accepts a null
     * environment and then uses its defaults. A NamingException becomes
     * RuleEngineConnectionException carrying only its message. The local ctx shadows the field and
     * is not stored.
     */
    protected void initialize(String jndiName,
                              Hashtable env) throws RuleEngineConnectionException 
    {
        try 
        {
            InitialContext ctx = new InitialContext(env);
            initialize(jndiName, ctx);
        }
        catch (NamingException ex) 
        {
            throw new RuleEngineConnectionException(ex.getMessage());
        }
    }

    /**
     * Receives jndiName and the context to look it up in. It is empty here, so no lookup happens
     * and versionAPI keeps its current value.
     */
    protected void initialize(String jndiName,
                              Context ctx) throws RuleEngineConnectionException {

    }

    /**
     * Calls rph with no isLocalAPI() check, unlike most handler delegations, so a remote instance
     * needs rph set by other means.
     */
    @Override
    public void addProject(AbstractProject project) throws
            RuleEngineConnectionException, DuplicateProjectNameException, RuleException {
        rph.addProject(project);
    }

    /**
     * Only the two names reach the handler; saveBackup is not passed on. There is no isLocalAPI()
     * check.
     */
    @Override
    public void deleteRuleset(String projectName,
                              String rulesetName,
                              boolean saveBackup) throws NoSuchProjectException, NoSuchRuleException, RuleException, RuleEngineConnectionException {
        rph.deleteRuleset(projectName, rulesetName);
    }

    /**
     * Local only; null for a remote instance, as with getSharedResourceAliasSet below.
     */
    @Override
    public AbstractRuleset getSharedResource(String projectName) throws
            NoSuchProjectException, RuleException {
        if (isLocalAPI()) 
        {
            return rph.getSharedResource(projectName);
        }
        return null;
    }

    @Override
    public AbstractAliasSet getSharedResourceAliasSet(String projectName) throws
            NoSuchProjectException, RuleException {
        if (isLocalAPI()) 
        {
            return rph.getAliasSetOfSharedResource(projectName);
        }
        return null;
    }

    /**
     * A remote instance skips this silently, as it does for the add and update methods for shared
     * resources and their alias sets below.
     */
    @Override
    public void addSharedResource(AbstractRuleset sharedRes) throws
            NoSuchProjectException, RuleException {
        if (isLocalAPI()) 
        {
            rph.addSharedResource(sharedRes);

        }
    }

    @Override
    public void addSharedResourceAliasSet(AbstractProject project,
                                          AbstractAliasSet aliasSet) throws
            NoSuchProjectException, RuleException {
        if (isLocalAPI()) 
        {
            rph.addAliasSetOfSharedResource(project, aliasSet);
        }
    }

    @Override
    public void updateSharedResource(AbstractRuleset sharedRes) throws
            RuleException, NoSuchProjectException {
        if (isLocalAPI()) 
        {
            rph.updateSharedResource(sharedRes);
        }
    }

    @Override
    public void updateSharedResourceAliasSet(AbstractProject project,
                                             AbstractAliasSet aliasSet) throws
            NoSuchProjectException, RuleException {
        if (isLocalAPI()) 
        {
            rph.updateAliasSetOfSharedResource(project, aliasSet);
        }
    }

    /**
     * Like the six-argument addAndUpdateRulesets, but it also saves the shared resource and its
     * alias set, through the handler's wider overload. It has no EJB branch and does not call
     * setLockingLoadContext, so a remote instance does nothing. Handler failures become
     * RuleEngineConnectionException with the original as cause.
     */
    @Override
    public void addAndUpdateAllRuleEntities(AbstractRuleset sharedResource,
                                AbstractAliasSet sharedresAliasSet,
                                Map newRulesetsAndAliassets,
                                Map existingRulesetsAndAliassets,
                                AbstractProject project,
                                AbstractAliasSet projectAliasSet,
                                Properties props,
                                boolean commitToProduction) throws RuleEngineConnectionException {
        if (isLocalAPI()) 
        {
            try 
            {
                rph.addAndUpdateRulesets(newRulesetsAndAliassets,
                                         existingRulesetsAndAliassets,
                                         project, projectAliasSet,
                                         sharedResource,
                                         sharedresAliasSet,
                                         props, commitToProduction);
            } catch (UnsupportedOperationException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
            catch (NoSuchRuleException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
            catch (RuleException e) 
            {
                throw new RuleEngineConnectionException(e);
            }
        }
    }

    /**
     * Returns the handler's String-to-String map for the given project, ruleset name and version,
     * without any local check. Every RuleException, not only a missing entity, becomes
     * NoSuchVersionException naming versionMetaData.getVersionNumber().
     */
    @Override
    public Map<String, String> getVersionOfDependentRuleEntities(AbstractProject project,
                                                                 String rulesetName,
                                                                 VersionMetadata versionMetaData) throws VersionException,
                                                                                                         NoSuchVersionException {
        try {
            Map<String, String> as;
                as =
                        rph.getVersionOfDependentRuleEntities(project, rulesetName,
                                                              versionMetaData);
            return as;
        }
        catch (RuleException re) {
            throw new NoSuchVersionException("Could not find ruleset for version " +
                                             versionMetaData.getVersionNumber(),
                                             re);
        }
    }

}
