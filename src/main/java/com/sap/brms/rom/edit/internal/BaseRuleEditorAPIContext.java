package com.sap.brms.rom.edit.internal;

import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is a BaseRuleEditorAPIContext.
 * 
 *
 */
public abstract class BaseRuleEditorAPIContext extends RuleEditorAPIContext 
                                               implements Serializable{

	/**
	 * Constructs a new BaseRuleEditorAPIContext.
	 *
     * @param userName The user name
     * @param userRoles The user roles
     * @param engineHost The host where QRules Engine runs
     * @param enginePort The port where QRules Engine runs
     * @param engineMode The engine mode
     * @param jndiAttributes Attributes that represent the QRules Engine EJB
     * @param engineJNDIName JNDI Name under which the QRules Engine EJB is registered
     * @param isVersioningEnabled tells whether versioning feature is enabled or not
     * @param isAccessControlEnabled tells whether access control is enabled or not
	 */
	public BaseRuleEditorAPIContext(
			String userName, String[] userRoles,
			String engineHost, String enginePort, 
			String engineMode, Hashtable jndiAttributes, 
			String engineJNDIName, boolean isVersioningEnabled,
			boolean isAccessControlEnabled) {
		// All nine settings go straight to RuleEditorAPIContext. This class adds no state of its
		// own.
		super(userName, userRoles, engineHost, enginePort, engineMode, 
 			  jndiAttributes, engineJNDIName, isVersioningEnabled,
 			  isAccessControlEnabled);
	}

	/**
	 * Constructs a new BaseRuleEditorAPIContext.
	 * 
	 * @param userName The user name
	 * @param engineMode The engine mode
	 */
	public BaseRuleEditorAPIContext(String userName, String engineMode) {
		// Only the user name and engine mode are passed on. The other settings are left as
		// RuleEditorAPIContext sets them.
		super(userName, engineMode);
	}

	/**
	 * This method returns the factory class.
	 * @return The RuleEditorFactory.
	 */
	public abstract RuleEditorFactory getReFactory();
	
	/**
	 * Gets the Major varsion.
	 * @return The Major version.
	 */
	public String getMajorVarsion() {
		// majorVarsion, minorVersion and versionNumber come from RuleEditorAPIContext. These
		// getters only expose them.
		return majorVarsion;
	}

	/**
	 * Gets the Minor version.
	 * @return The Minor version.
	 */
	public String getMinorVersion() {
		return minorVersion;
	}

	/**
	 * Gets the Version number.
	 * @return The Versio number.
	 */
	public String getVersionNumber() {
		return versionNumber;
	}

}
