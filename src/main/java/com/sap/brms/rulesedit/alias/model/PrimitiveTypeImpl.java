/*
 * Type for a name that ValueBuilderHelper reports as primitive, with an optional alternate type;
 * any other name makes the constructor throw IllegalArgumentException.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IPrimitiveType;

public class PrimitiveTypeImpl extends Type implements IPrimitiveType {

	public PrimitiveTypeImpl(String type, String alternateType){
		super(type, alternateType);
		
		if(!ValueBuilderHelper.isPrimitive(type)){
			throw new IllegalArgumentException("Only primitive types are allowed");
		}
	}
}
