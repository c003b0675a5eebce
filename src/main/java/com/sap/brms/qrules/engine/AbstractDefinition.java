package com.sap.brms.qrules.engine;

import java.io.Serializable;
import java.util.Properties;

/**
 * A definition (a named, typed value of a ruleset). An assignable definition is a variable whose
 * value a caller may set; a shared-resource definition comes from the project's shared resources.
 */
public abstract class AbstractDefinition implements Cloneable, Serializable {

	protected String name;

	protected String type;

	protected String guid;

	protected boolean assignable;

	protected boolean isSharedResource;

	protected Properties propertySet = new Properties();

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isAssignable() {
		return assignable;
	}

	public boolean isSharedResource() {
		return isSharedResource;
	}

	public String getProperty(String name) {
		return propertySet.getProperty(name);
	}

	public Properties getPropertySet() {
		return propertySet;
	}
}
