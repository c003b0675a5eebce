package com.sap.brms.qrules.engine;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A rule as the engine sees it: its name, its priority and its properties.
 */
public abstract class AbstractRule implements Cloneable, Serializable {

	protected String name;

	protected Properties ruleProperties = new Properties();

	public String getName() {
		return name;
	}

	public abstract int getPriority();

	public String getProperty(String name) {
		return ruleProperties.getProperty(name);
	}

	public String getProperty(String name, String defaultValue) {
		return ruleProperties.getProperty(name, defaultValue);
	}

	public Enumeration propertyNames() {
		return ruleProperties.propertyNames();
	}
}
