/*
 * Subclasses fill the protected fields and supply the ruleset's type and its rules, definitions
 * and decision-table names. The getters shown only read those fields or the property set, which
 * starts out empty.
 */
package com.sap.brms.qrules.engine;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A ruleset as the engine sees it: name, GUID, the project it belongs to, the names of its alias
 * sets, and its properties.
 */
public abstract class AbstractRuleset implements Cloneable, Serializable {

	protected String guid;

	protected String name;

	protected String projectName;

	protected String aliasName;

	protected String varAliasName;

	protected Properties rulesetProperties = new Properties();

	public String getGUID() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getAliasSetName() {
		return aliasName;
	}

	public String getProperty(String name) {
		return rulesetProperties.getProperty(name);
	}

	/**
	 * Properties returns defaultValue only when the name is absent, so a property stored with an
	 * empty value comes back as the empty string.
	 */
	public String getProperty(String name, String defaultValue) {
		return rulesetProperties.getProperty(name, defaultValue);
	}

	public Enumeration propertyNames() {
		return rulesetProperties.propertyNames();
	}

	public abstract String getType();

	public abstract String[] getDecisionTableNames();

	public abstract AbstractRule getRule(String ruleName);

	public abstract String[] getRuleNames();

	public abstract AbstractDefinition getDefinition(String definitionName);

	public abstract String[] getDefinitionNames();
}
