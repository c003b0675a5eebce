package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorAPIFactory;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.rom.edit.io.impl.DefaultEngineCommunicator;

import java.io.Serializable;
import java.security.AccessControlException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

/**
 * The DefaultRuleEditorAPIFactory is an implementation of the
 * RuleEditorAPIFactory that creates RuleEditorAPI instances backed by a
 * <code>DefaultEngineCommunicator</code>.
 */
public class DefaultRuleEditorAPIFactory extends RuleEditorAPIFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The properties object used for storing properties to be passed to the
     * Rule Editor API framework
     */
    protected Properties props;
    
    /**
     * This property stores the value of the boolean flag that decides if the
     * the engine communicator for this factory will support versioning or not.
     */
    protected boolean versioningEnabled;
    
    /**
     * This property stores the value of the boolean flag that decides if the
     * Rule Editor API context interpreting with a Rule Engine which initalized
     * will have its access control layer enabled
     */
    protected boolean accessControlEnabled; 
    
    protected boolean isFilePersistence = false;
    
    /**
     * The logging facility of this class
     */
    private static transient Logger logger = 
        LogManager.getLogger(DefaultRuleEditorAPIFactory.class);
    
    /**
     * Defaults: versioning on, access control off. The first initialize() can override them from
     * props.
     */
    public DefaultRuleEditorAPIFactory() {
        props = new Properties();
        versioningEnabled = true;
        accessControlEnabled = false;
    }

    /**
     * A null argument installs an empty set, so initialize() then leaves both flags at their
     * current values. A non-null argument is kept by reference, not copied, so later changes to it
     * take effect at the next initialize().
     */
    public void setPropertiesIn(Properties properties)
            throws RuleEditorException {
        if(properties == null)
            props = new Properties();
        else
            props = properties;
    }

    public RuleEditorAPI getRuleEditorAPIIn(String host, String port, String[] roles) 
            throws RuleEditorException, AccessControlException {
        initialize();
        // The first role doubles as the login name, so roles must be non-null and hold at least
        // one entry. Otherwise this throws before any connection is tried.
        String loginName = roles[0];
        
        // Non-EJB mode without a JNDI environment or name. getRuleEditorAPIContext therefore
        // switches versioning off for this factory.
        RuleEditorAPIContext apiContext = this.getRuleEditorAPIContext(
                loginName, host, port, roles, "NonEJBMode", null, null);
        
        return new RuleEditorAPIImpl(apiContext);
    }
    
    /**
     * Method the read the relevant properties which to be picked up by
     * the Rule Editor from the list of <code>props</code>
     */
    protected void initialize() {
        // The properties name "suspend" switches, so each flag stored below is the inverse of its
        // property. An absent property leaves the flag as it was, including a value changed by an
        // earlier call.
        String accessValue = props.getProperty(
            "suspendAccesscontrol" );
        String versionValue = props.getProperty(
            "suspendVersioning" );
        
        if (accessValue != null) {
            // Only "true" in any letter case parses as true. For example, "TRUE" turns access
            // control off, while "yes", "1" or an empty value turn it on.
            boolean propsVal = new Boolean(accessValue).booleanValue();
            accessControlEnabled = !propsVal ;
        }
        
        if (versionValue != null) {
            boolean propsVal = new Boolean(versionValue).booleanValue();
            versioningEnabled = !propsVal ;
        }
    }
        
    /**
     * This method is responsible for accessing the Engine Communicator Object
     * on which the RuleEditorAPIContext and eventually the RuleEditorAPI
     * object have to be instantiated 
     * 
     * @param loginName login name of the user
     * @param host the host of the engine to connect
     * @param port the port to connect to the Rule Engine on
     * @param roles logged in user's roles  
     * @param engineMode indicates of if this instance will run in the EJB
     *              mode or non-EJB mode
     * @param jndiEnv the set of JNDI environment variables to give access to 
     *              the Rule Engine
     * @param jndiName the JNDI name of the entity to be looked up to access the
     *              rule engine methods, usually the EJB implementation
     *              
     * @return the initialized <code>EngineCommunicator</code> for this instance,
     *         or null if the connection to the rule engine failed
     */
    protected EngineCommunicator getEngineCommunicator(
            String loginName, String host, String port, String[] roles, 
            String engineMode, Hashtable jndiEnv, String jndiName) {
        
        // Properties are read again on every call, so changes made through setPropertiesIn take
        // effect on the next communicator.
        initialize();
        
        // Only the exact string "EJBMode" selects EJB mode. Null or any other value means non-EJB
        // mode.
        boolean isEJBMode = 
            "EJBMode".equals(engineMode) ? true : false;
        
        EngineCommunicator eComm = null;
        try {
            eComm =  new DefaultEngineCommunicator(isEJBMode, versioningEnabled,
                    host, port, loginName, jndiName, jndiEnv);
        } catch (RuleEngineConnectionException e) {
            // A failed connection is only logged here. The null result is turned into a
            // RuleEditorException by getRuleEditorAPIContext.
            logger.warn(e.getLocalizedMessage(),e);
        }     
        
        return eComm;
    }

    /**
     * This method is responsible for accessing the Engine Communicator Object
     * on which the RuleEditorAPIContext and eventually the RuleEditorAPI
     * object have to be instantiated 
     * 
     * @param ejbMode whether the engine is accessed in EJB mode
     * @param versioningEnabled whether the engine communicator supports versioning
     * @param loginName login name of the user
     * @param jndiName the JNDI name of the entity to be looked up to access the
     *              rule engine methods, usually the EJB implementation
     * @param ctx the naming context used for the lookup
     *              
     * @return the initialized <code>EngineCommunicator</code> for this instance
     */
    protected EngineCommunicator getEngineCommunicator(
            boolean ejbMode, boolean versioningEnabled,
             String loginName, String jndiName, Context ctx) {
        
        // The versioningEnabled parameter shadows the field. The value read here from props is not
        // passed on; the caller's argument is.
        initialize();
        
        EngineCommunicator eComm =  new DefaultEngineCommunicator(
                ejbMode, versioningEnabled, loginName, jndiName, ctx);
        
        return eComm;
    }
        
    /**
     * Provides the implementation for the RuleEditorFactory
     * @return the RuleEditorFactory implementation used in this factory
     */
    protected RuleEditorFactory getRuleEditorFactory() {
        return new DefaultRuleEditorFactory ();
    }
    
    /**
     * Returns the RuleEditorAPIContext for this instance.
     * 
     * @param loginName login name 
     * @param host the host address of the rule engine
     * @param port port to connect the rule engine to
     * @param roles roles as an array of <code>String</code> values 
     * @param engineMode mode of the engine
     * @param jndiEnv the Jndi Environment special variables
     * @param jndiName the JNDI name of the rule engine bean instance
     * 
     * @return <code>RuleEditorAPIContext</code> instance for this factory
     */
    protected RuleEditorAPIContext getRuleEditorAPIContext(
            String loginName, String host, String port,
            String[] roles, String engineMode,
            Hashtable jndiEnv, String jndiName) throws RuleEditorException
    {
        initialize();
        
        // Versioning is forced off in non-EJB mode. The field itself is changed, so later calls on
        // this factory also see it off. Only an explicit "suspendVersioning" property can turn it
        // back on in initialize().
        if (versioningEnabled && "NonEJBMode".equals(engineMode)) {
            versioningEnabled = false;
        }
        
        // The communicator must exist before the context is built, because the context is
        // constructed around it.
        EngineCommunicator eComm = 
            this.getEngineCommunicator(loginName, host, port, roles, engineMode, jndiEnv, jndiName);
                        
        if (eComm == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                new String[] {"Engine communicator"});
        }
        
        RuleEditorFactory factory = getRuleEditorFactory();
        
        if (factory == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                new String[] {"RuleEditorFactory"});
        }
        
        RuleEditorAPIContext apiContext =
            new DefaultRuleEditorAPIContext(loginName, roles, host, port,
                engineMode, jndiEnv, jndiName, versioningEnabled,
                accessControlEnabled, eComm, factory);

        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] {"RuleEditorAPIContext"});
        }
        
        return apiContext;
        
    }

    /**
     * Returns an EJB mode RuleEditorAPIContext built on the given engine
     * communicator. The engine host and port, the JNDI environment, the passed
     * flags and the passed factory are not used; the settings of this factory
     * and <code>getRuleEditorFactory()</code> apply instead.
     * 
     * @param loginName login name
     * @param roles roles as an array of <code>String</code> values
     * @param jndiName the JNDI name of the rule engine bean instance
     * @param engineCommunicator the communicator to connect the Rule Engine through
     * 
     * @return the initialized RuleEditorAPIContext which is used to initialize
     *         the <code>RuleEditorAPI</code> instance to be returned
     */
    protected RuleEditorAPIContext getRuleEditorAPIContext(
            String loginName, String[] roles,
            String qrulesEngineHost, String qrulesEnginePort,
            String engineMode, Hashtable jndiEnv, String jndiName,
            boolean isVersioningEnabled, boolean isAccessControlEnabled, 
            EngineCommunicator engineCommunicator, 
            RuleEditorFactory reFactory) throws RuleEditorException {
        initialize();

        // The engine mode argument only affects the versioning flag. The context itself is always
        // created in EJB mode.
        if (versioningEnabled && "NonEJBMode".equals(engineMode)) {
            versioningEnabled = false;
        }
        
        RuleEditorAPIContext apiContext = 
            new DefaultRuleEditorAPIContext(loginName, roles, null, null,
                "EJBMode", null, jndiName, versioningEnabled,
                accessControlEnabled, engineCommunicator, getRuleEditorFactory());
        
        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] {"RuleEditorAPIContext"});
        }
        
        return apiContext;
    }
    
    public RuleEditorAPI getLocalRuleEditorAPIIn(String loginName, 
            String[] roles, RulePersistenceHandler rph) throws RuleEditorException,
            AccessControlException {
        
        // A local API gets its communicator from the persistence handler, with no host, port or
        // JNDI lookup. Versioning is therefore off.
        RuleEditorAPIContext context = this.getRuleEditorAPIContext(loginName, roles, 
                rph, "NonEJBMode");        
        return new RuleEditorAPIImpl(context);
    }
    
    public RuleEditorAPI getLocalRuleEditorAPIIn(String loginName, 
            String[] roles, RulePersistenceHandler rph, boolean isRuntime) 
            throws RuleEditorException {
                
        RuleEditorAPIContext context = this.getRuleEditorAPIContext(loginName, roles, 
                rph, "NonEJBMode");
        
        // Same context as the other overload; only the isRuntime flag passed to the API differs.
        return new RuleEditorAPIImpl(context, isRuntime);
    }
    
    protected RuleEditorAPIContext getRuleEditorAPIContext(
            String loginName, 
            String[] roles, RulePersistenceHandler rph,
            String engineMode) throws RuleEditorException {
        
        initialize();

        if (versioningEnabled && "NonEJBMode".equals(engineMode)) {
            versioningEnabled = false;
        }
        
        EngineCommunicator eComm = new DefaultEngineCommunicator(rph);
                        
        if (eComm == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                new String[] {"Engine communicator"});
        }
        
        RuleEditorFactory factory = getRuleEditorFactory();
        
        if (factory == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                new String[] {"RuleEditorFactory"});
        }
        
        RuleEditorAPIContext apiContext =
            new DefaultRuleEditorAPIContext(loginName, roles, null, null,
                    engineMode, null, null, versioningEnabled,
                accessControlEnabled, eComm, factory);

        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] {"RuleEditorAPIContext"});
        }
        
        return apiContext;
    }
    public RuleEditorAPI getLocalRuleEditorAPIIn(String loginName, String prjDir)
            throws RuleEditorException, AccessControlException {
        
        // This flag is set here and cleared by the database overload. While it is set, every later
        // call through getEngineCommunicator(String, ...) on this instance creates a file-based
        // communicator.
        isFilePersistence = true;
        
        // The engine communicator fails with an unchecked exception on a folder that does not
        // exist, so the folder is checked here: the caller gets an editor error instead.
        if (prjDir == null || !new java.io.File(prjDir).isDirectory()) {
            throw new RuleEditorException("No project folder " + prjDir);
        }
        initialize();
        
        // The empty database arguments are not used on the file-based path. Only prjDir is.
        RuleEditorAPIContext apiContext = this.getRuleEditorAPIContext(
                loginName, "NonEJBMode", prjDir, "", "", "", "");
        
        return new RuleEditorAPIImpl(apiContext);
    }

    public RuleEditorAPI getLocalRuleEditorAPIIn(String loginName, String url,
            String driver, String user, String password) throws RuleEditorException,
            AccessControlException {
        
        initialize();
        
        // prjDir is null here, and file persistence is cleared on this factory so the database
        // settings apply.
        isFilePersistence = false;
        RuleEditorAPIContext apiContext = this.getRuleEditorAPIContext(
                loginName, "NonEJBMode", null, url, driver, user, password);
        
        return new RuleEditorAPIImpl(apiContext);
    }
    
    protected RuleEditorAPIContext getRuleEditorAPIContext(
            String loginName, String engineMode, String prjDir, String url, 
            String driver, String user, String password) throws RuleEditorException {
        
        initialize();

        if (versioningEnabled && "NonEJBMode".equals(engineMode)) {
            versioningEnabled = false;
        }
        
        EngineCommunicator eComm = 
            this.getEngineCommunicator(engineMode, prjDir, url, driver,
                    user, password);
                        
        if (eComm == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                new String[] {"Engine communicator"});
        }
        
        RuleEditorFactory factory = getRuleEditorFactory();
        
        if (factory == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                new String[] {"RuleEditorFactory"});
        }
        
        // This constructor takes no roles, host, port or flags. The versioning change made above
        // is therefore not passed into this context.
        RuleEditorAPIContext apiContext =
            new DefaultRuleEditorAPIContext(loginName, 
                    engineMode, eComm, factory);

        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] {"RuleEditorAPIContext"});
        }
        
        return apiContext;
    }

    
    /**
     * This method is responsible for accessing the Engine Communicator Object
     * on which the RuleEditorAPIContext and eventually the RuleEditorAPI
     * object have to be instantiated. A file based communicator is created
     * when file persistence is set, otherwise a database based one.
     * 
     * @param engineMode mode of the engine
     * @param prjDir the project directory used for file persistence
     * @param url the database URL
     * @param driver the database driver
     * @param user the database user
     * @param password the database password
     *              
     * @return the initialized <code>EngineCommunicator</code> for this instance
     */
    protected EngineCommunicator getEngineCommunicator(String engineMode, String prjDir, 
            String url, String driver, String user, String password) {
        
        initialize();
        
        EngineCommunicator eComm = null;
        // The choice depends only on the factory's isFilePersistence field, not on which arguments
        // are non-empty.
        if (isFilePersistence)
            eComm =  new DefaultEngineCommunicator(prjDir);
        else
            eComm =  new DefaultEngineCommunicator(url, driver, user, password);     
        
        return eComm;
    }
}
