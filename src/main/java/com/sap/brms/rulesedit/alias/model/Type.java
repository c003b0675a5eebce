package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.rulesedit.rom.api.IType;

/**
 * Base of the types of the API: the actual type and, for an enumerated or locale type, its alternate type.
 */
public abstract class Type implements IType {

	private final String type;
	private final String alternateType;

	public Type(String type, String alternateType) {
		this.type = type;
		this.alternateType = alternateType;
	}

	public String getType() {
		return type;
	}

	public String getAlternateType() {
		return alternateType;
	}
}
