/*
 * Base for enumerated types: the enumerated type's name is passed to Type as the type with no
 * alternate type, and the underlying base type and the type GUID are kept beside it. Both must be
 * non-null, or construction throws IllegalArgumentException.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.rulesedit.rom.api.IEnumeratedType;

public abstract class EnumeratedType extends Type implements IEnumeratedType {

	private final String baseType;
	private final String typeGuid;

	public EnumeratedType(String baseType, String enumeratedType, String typeGuid) {
		super(enumeratedType, null);

		if((baseType == null) || (typeGuid == null))
			throw new IllegalArgumentException("Type cannot be null");

		this.baseType = baseType;
		this.typeGuid = typeGuid;
	}

	@Override
	public String getBaseType() {
		return baseType;
	}

	@Override
	public String getTypeGuid() {
		return typeGuid;
	}
}
