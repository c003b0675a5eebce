/*
 * Holds the rule editor's session settings and supplies the engine communicator and the factory
 * that builds editor entries. Both constructors store their arguments in the inherited fields and
 * then call initialize(), which sets version data and EJB mode. getAttribute and setAttribute
 * share a key-value store through contextStore.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorBuildInfo;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;

import java.io.Serializable;
import java.util.Hashtable;

public class DefaultRuleEditorAPIContext extends BaseRuleEditorAPIContext implements Serializable {
    private static transient Logger logger = LogManager.getLogger(DefaultRuleEditorAPIContext.class);

    /**
     * Returned by getEngineCommunicator; the short constructor sets it from `ecom`.
     */
    protected EngineCommunicator engineCommunicator;

    /**
     * The factory that DecisionEntryImpl reaches through getReFactory to create named-condition
     * and local-variable entries.
     */
    protected RuleEditorFactory reFactory;

    public DefaultRuleEditorAPIContext(final String loginName, final String[] roles,
            final String qrulesEngineHost, final String qrulesEnginePort, final String engineMode,
            final Hashtable jndiEnv, final String jndiName, final boolean isVersioningEnabled,
            final boolean isAccessControlEnabled, final EngineCommunicator engineCommunicator,
            final RuleEditorFactory reFactory) {
        super(loginName, roles, qrulesEngineHost, qrulesEnginePort, engineMode, jndiEnv, jndiName,
                isVersioningEnabled, isAccessControlEnabled);
        // The fields are assigned again after the parent constructor so they hold these arguments
        // whatever the parent stored.
        this.loginName = loginName;
        this.roles = roles;
        this.qrulesEngineHost = qrulesEngineHost;
        this.qrulesEnginePort = qrulesEnginePort;
        this.engineMode = engineMode;
        this.jndiEnv = jndiEnv;
        this.jndiName = jndiName;
        this.isVersioningEnabled = isVersioningEnabled;
        this.isAccessControlEnabled = isAccessControlEnabled;
        this.engineCommunicator = engineCommunicator;
        this.reFactory = reFactory;
        initialize();
    }

    public DefaultRuleEditorAPIContext(final String loginName, final String engineMode,
            final EngineCommunicator ecom, RuleEditorFactory reFactory) {
        // Roles, host, port, JNDI settings and the versioning and access-control flags keep
        // whatever the two-argument parent constructor gives them.
        super(loginName, engineMode);
        this.loginName = loginName;
        this.engineCommunicator = ecom;
        this.reFactory = reFactory;
        this.engineMode = engineMode;
        initialize();
    }

    public EngineCommunicator getEngineCommunicator() {
        return engineCommunicator;
    }

    public RuleEditorFactory getReFactory() {
        return reFactory;
    }

    /**
     * versionNumber joins the major and minor engine versions with a dot, so 7 and 1 give "7.1".
     * isEJBMode is true only when engineMode equals "EJBMode" exactly; a null or differently cased
     * mode gives false.
     */
    protected void initialize() {
        this.majorVarsion = RuleEditorBuildInfo.getRuleEngineMajorVersion();
        this.minorVersion = RuleEditorBuildInfo.getRuleEngineMinorVersion();
        this.versionNumber = this.majorVarsion + "." + this.minorVersion;
        if ("EJBMode".equals(this.engineMode)) {
            this.isEJBMode = true;
        } else {
            this.isEJBMode = false;
        }
    }

    public Object getAttribute(Object key) {
        return contextStore.get(key);
    }

    public void setAttribute(Object key, Object value) {
        contextStore.put(key, value);
    }
}
