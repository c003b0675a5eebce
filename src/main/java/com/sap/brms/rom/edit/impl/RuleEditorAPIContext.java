/*
 * Holds a rule editor session's settings: login name, roles, engine host, port and mode, JNDI
 * environment and name, and the versioning and access control flags. Subclasses supply the engine
 * communicator and the store behind getAttribute and setAttribute.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.io.EngineCommunicator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class RuleEditorAPIContext implements Serializable {
	protected String loginName;
	protected String[] roles;
	protected String qrulesEngineHost;
	protected String qrulesEnginePort;
	protected String engineMode;
	protected Hashtable jndiEnv;
	protected String jndiName;
	protected boolean isVersioningEnabled;
	protected boolean isAccessControlEnabled;
	protected String majorVarsion;
    protected String minorVersion;
    protected static final String QUICKRULES_VERSION   = "qrversion";
    protected String versionNumber;
	/**
	 * Static, so it belongs to the class and is not written out when a context is serialized.
	 */
	private static transient Logger logger = LogManager.getLogger(RuleEditorAPIContext.class);
	/**
	 * Public and static, so one flag is shared by every context in the JVM.
	 */
	public static boolean isEJBMode = false;
    
	public RuleEditorAPIContext(String loginName, String[] roles, String qrulesEngineHost,String engineport,String mode,Hashtable jndiEnv, String jndiName, boolean versioningEnabled, boolean acEnabled) {
		this.loginName = loginName;
		this.roles = roles;
		this.qrulesEngineHost = qrulesEngineHost;
		this.qrulesEnginePort = engineport;
		this.engineMode = mode;
		this.jndiEnv = jndiEnv;
		this.jndiName = jndiName;
		this.isVersioningEnabled = versioningEnabled;
		this.isAccessControlEnabled = acEnabled;
	}

	/**
	 * Gives roles ten slots, with only the first set to the login name. Host, port and JNDI values
	 * stay null, and versioning stays false.
	 */
	public RuleEditorAPIContext(String loginName, String engineMode) {
		this.engineMode = engineMode;
		this.loginName = loginName;
		String[] roles = new String[10];
		roles[0] = loginName;
		this.roles = roles;
		isAccessControlEnabled = false;
		
	}

	public abstract EngineCommunicator getEngineCommunicator();
	public boolean isAccessControlEnabled() {
		return isAccessControlEnabled;
	}
	public String getEngineMode() {
		return engineMode;
	}
	
	public boolean isVersioningEnabled() {
		return isVersioningEnabled;
	}
	
	public Hashtable getJndiEnv() {
		return jndiEnv;
	}
	public String getJndiName() {
		return jndiName;
	}
	public String getLoginName() {
		return loginName;
	}
	public String getQrulesEngineHost() {
		return qrulesEngineHost;
	}
	
	public String getQrulesEnginePort() {
		return qrulesEnginePort;
	}
	
	/**
	 * Returns the stored array itself, so a caller's changes to it are seen by this context.
	 */
	public String[] getRoles() {
		return roles;
	}

	public abstract Object getAttribute(Object key);

	public abstract void setAttribute(Object key,Object value);
	
	/**
	 * Each context gets its own map, kept for subclasses.
	 */
	protected HashMap contextStore = new HashMap();

}
