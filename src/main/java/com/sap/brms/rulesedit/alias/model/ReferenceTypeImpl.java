/*
 * Type for a name that ValueBuilderHelper does not report as primitive, with an optional alternate
 * type; a primitive name makes the constructor throw IllegalArgumentException.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IReferenceType;

public class ReferenceTypeImpl extends Type implements IReferenceType {

	public ReferenceTypeImpl(String type, String alternateType){
		super(type, alternateType);
		
		if(ValueBuilderHelper.isPrimitive(type)){
			throw new IllegalArgumentException("Only non-primitive types are allowed");
		}
	}
}
