/*
 * Picks a factory subclass at run time and forwards each static request for a RuleEditorAPI to it.
 * Every public static method first calls getRuleEditorAPIFactory, which reads a class name from
 * the system property com.sap.brms.rom.edit.RuleEditorAPIFactory or falls back to the default
 * name, then loads the class and creates an instance. It then calls the matching protected hook on
 * that instance. In this base class every hook returns null and setPropertiesIn does nothing, so a
 * usable API comes only from a subclass that overrides them. No instance is cached, so each call
 * loads and instantiates the class again.
 */
package com.sap.brms.rom.edit;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.io.RulePersistenceHandler;

import java.io.Serializable;
import java.security.AccessControlException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

/**
 * <p>
 * Provides a factory mechanism to allow subclasses of the <code>RuleEditorAPI</code> be
 * instantiated.
 * </p>
 * 
 */
public class RuleEditorAPIFactory implements Serializable
{

	private static final long serialVersionUID = 4584220858843647857L;
	private static Logger logger = LogManager
	.getLogger(RuleEditorAPIFactory.class);
	/**
	 * Fallback class name, used when the system property is absent or cannot be read.
	 */
	private static String DEFAULT_RULEEDITOR_API_FACTORY = "com.sap.brms.rom.edit.impl.DefaultRuleEditorAPIFactory";
    public static final String SUSPEND_VERSIONING = "suspendVersioning";
    public static final String SUSPEND_ACCESSCONTROL = "suspendAccesscontrol";

	/**
	 * Loads the factory implementation named by the system property, or the
	 * default one
	 */
	private static RuleEditorAPIFactory getRuleEditorAPIFactory()
			throws RuleEditorException
	{
		String factoryImplName = null;
		RuleEditorAPIFactory factoryImpl = null;
		try
		{

			// With no such property set, factoryImplName becomes the default class name, and that
			// name is logged before loading.
			factoryImplName = System
					.getProperty(
							"com.sap.brms.rom.edit.RuleEditorAPIFactory",
							DEFAULT_RULEEDITOR_API_FACTORY);
			logger.info("REAPIF49: RuleEditorAPIFactory class: "
					+ factoryImplName);
		}
		catch (SecurityException se)
		{
			// System.getProperty throws SecurityException when a security manager denies the read.
			// In that case the default name is used instead of failing.
			factoryImplName = DEFAULT_RULEEDITOR_API_FACTORY;
			logger
					.info("REAPIF52: SecurityException occured. RuleEditorAPIFactory class: "
							+ factoryImplName);
		}
		try
		{
			// The class is loaded through the class loader that defined RuleEditorException, not
			// the thread context loader. The factory implementation must therefore be visible to
			// that loader, and this instance is created only to reach its Class.
			RuleEditorException ree = new RuleEditorException();
			Class exceptionClass = ree.getClass();
			ClassLoader cl = exceptionClass.getClassLoader();

			Class clazz = cl.loadClass(factoryImplName);
			// newInstance needs an accessible no-argument constructor, and failures surface as the
			// two exceptions wrapped below. If the class does not extend RuleEditorAPIFactory, the
			// cast throws an unchecked ClassCastException, which is not wrapped.
			factoryImpl = (RuleEditorAPIFactory) clazz.newInstance();
		}
		catch (ClassNotFoundException cnfe)
		{
			// A wrong or misspelled class name ends here, and the message carries the name that
			// was tried.
			RuleEditorException ree = new RuleEditorException(cnfe , "No class named " + factoryImplName);
			throw(ree);
		}
		catch (IllegalAccessException iae)
		{
			throw new RuleEditorException(iae);
		}
		catch (InstantiationException ie)
		{
			throw new RuleEditorException(ie);
		}
		// On success this is a fresh, non-null instance, built again on every public call.
		return (factoryImpl);
	}

	/**
	 * Static method to set required properties for object model
	 */
	public static void setProperties(Properties prop)
			throws RuleEditorException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// The properties go to a newly created instance that is then dropped. Whatever
		// setPropertiesIn keeps on that instance does not reach the instance built by a later
		// getter call.
		factory.setPropertiesIn(prop);
	}

	/**
	 * Method to set required properties for object model
	 * 
	 */
	protected void setPropertiesIn(Properties prop)
			throws RuleEditorException
	{
	}

	/**
	 * Get Online API
	 */
	public static RuleEditorAPI getRuleEditorAPI(String host,
			String port, String[] roles) throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// Host, port and roles are passed through unchanged, so any checking of them is left to
		// the override.
		return factory.getRuleEditorAPIIn(host, port, roles);
	}

	/**
	 * getRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getRuleEditorAPIIn(String host, String port,
			String[] roles) throws RuleEditorException, AccessControlException
	{
		// Base hook for the online API. It returns null here, so getRuleEditorAPI yields null
		// unless the configured factory overrides this method.
		return null;
	}

	/**
	 * Get EJB API
	 */
	public static RuleEditorAPI getEJBRuleEditorAPI(String[] roles,
			String loginName)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// The EJB overloads differ only in the lookup inputs they accept. Each one reaches its own
		// hook, and a subclass must override every variant its callers use.
		return factory.getEJBRuleEditorAPIIn(roles, loginName);
	}

	/**
	 * getEJBRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getEJBRuleEditorAPIIn(String[] roles,
			String loginName) throws RuleEditorException,
			AccessControlException
	{
		// Returns null in the base class, as do the other EJB hooks below.
		return null;
	}

	/**
	 * Get EJB API
	 */
	public static RuleEditorAPI getEJBRuleEditorAPI(String[] roles,
			String loginName, Hashtable env)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// The env Hashtable is forwarded as given; this class neither reads nor copies it.
		return factory.getEJBRuleEditorAPIIn(roles, loginName, env);
	}

	/**
	 * getEJBRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getEJBRuleEditorAPIIn(String[] roles,
			String loginName, Hashtable env)
			throws RuleEditorException, AccessControlException
	{
		return null;
	}

	/**
	 * Get EJB API by specifying jndi name of EJB home
	 */
	public static RuleEditorAPI getEJBRuleEditorAPI(String[] roles,
			String loginName, String jndiName)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// The jndiName is forwarded untouched to the hook.
		return factory.getEJBRuleEditorAPIIn(roles, loginName, jndiName);
	}

	/**
	 * getEJBRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getEJBRuleEditorAPIIn(String[] roles,
			String loginName, String jndiName)
			throws RuleEditorException, AccessControlException
	{
		return null;
	}

	/**
	 * Get EJB API by specifying jndi name of EJB home and InitialContextFactory
	 * properties
	 */
	public static RuleEditorAPI getEJBRuleEditorAPI(String[] roles,
			String loginName, Hashtable env, String jndiName)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// Both env and jndiName are forwarded to the four-argument hook.
		return factory.getEJBRuleEditorAPIIn(roles, loginName, env, jndiName);
	}

	/**
	 * getEJBRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getEJBRuleEditorAPIIn(String[] roles,
			String loginName, Hashtable env, String jndiName)
			throws RuleEditorException, AccessControlException
	{
		return null;
	}

	/**
	 * Get EJB API by specifying context and jndi name of EJB home
	 */
	public static RuleEditorAPI getEJBRuleEditorAPI(String[] roles,
			Context ctx, String loginName, String jndiName)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// Here a ready Context replaces the env Hashtable, and the argument order changes, with
		// ctx before loginName.
		return factory.getEJBRuleEditorAPIIn(roles, ctx, loginName, jndiName);
	}

	/**
	 * getEJBRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getEJBRuleEditorAPIIn(String[] roles,
			Context ctx, String loginName, String jndiName)
			throws RuleEditorException, AccessControlException
	{
		return null;
	}

	/**
	 * Get Local API
	 */
	public static RuleEditorAPI getLocalRuleEditorAPI(String loginName,
			String[] roles, RulePersistenceHandler rph)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// The RulePersistenceHandler is handed to the hook unchanged.
		return factory.getLocalRuleEditorAPIIn(loginName, roles,
				rph);
	}

	
	/**
	 * Get Local API
	 */
	public static RuleEditorAPI getLocalRuleEditorAPI(String loginName,
			String[] roles, RulePersistenceHandler rph,boolean isRuntimeInstance)
			throws RuleEditorException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// This overload does not declare AccessControlException. Being unchecked, it can still
		// pass through from the hook.
		return factory.getLocalRuleEditorAPIIn(loginName, roles,
				rph,isRuntimeInstance);
	}
	
	/**
	 * getLocalRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getLocalRuleEditorAPIIn(String loginName,String[] roles, RulePersistenceHandler rph,boolean isRuntimeInstance)
	throws RuleEditorException
	{
		// Overriding this four-argument hook alone leaves the three-argument one below returning
		// null, and the reverse also holds.
		return null;
	}
	
	protected RuleEditorAPI getLocalRuleEditorAPIIn(String loginName,
			String[] roles, RulePersistenceHandler rph)
			throws RuleEditorException, AccessControlException
	{
		// Base hook for the three-argument local API. It returns null here.
		return null;
	}

	/**
	 * Get Local API
	 */
	public static RuleEditorAPI getLocalRuleEditorAPI(String loginName,
			String prjDir) throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// loginName arrives in the hook's parameter named role.
		return factory.getLocalRuleEditorAPIIn(loginName, prjDir);
	}

	/**
	 * getLocalRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getLocalRuleEditorAPIIn(String role,
			String prjDir) throws RuleEditorException, AccessControlException
	{
		// Returns null unless overridden.
		return null;
	}

	/**
	 * Get Local API
	 */
	public static RuleEditorAPI getLocalRuleEditorAPI(String loginName, String url,
			String driver, String user, String password)
			throws RuleEditorException, AccessControlException
	{
		RuleEditorAPIFactory factory = RuleEditorAPIFactory
				.getRuleEditorAPIFactory();
		// Connection details and credentials are forwarded as given, and this class keeps none of
		// them.
		return factory.getLocalRuleEditorAPIIn(loginName, url, driver,
				user, password);
	}

	/**
	 * getLocalRuleEditorAPIIn()
	 */
	protected RuleEditorAPI getLocalRuleEditorAPIIn(String role, String url,
			String driver, String user, String password)
			throws RuleEditorException, AccessControlException
	{
		// This is the last hook, and like the others it returns null in the base class.
		return null;
	}
}
