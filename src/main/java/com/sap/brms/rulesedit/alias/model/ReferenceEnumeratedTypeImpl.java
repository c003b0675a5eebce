/*
 * Enumerated type whose base type must not be primitive according to ValueBuilderHelper; a
 * primitive base type makes the constructor throw IllegalArgumentException.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.rulesedit.helper.ValueBuilderHelper;

public class ReferenceEnumeratedTypeImpl extends EnumeratedType {

	public ReferenceEnumeratedTypeImpl(String baseType, String enumeratedType, String typeGuid) {
		super(baseType, enumeratedType, typeGuid);
		
		if(ValueBuilderHelper.isPrimitive(baseType)){
			throw new IllegalArgumentException("Only non-primitive types are allowed");
		}
	}

}
