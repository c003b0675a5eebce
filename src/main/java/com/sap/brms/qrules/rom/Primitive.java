/*
 * Wraps a single condition value as text plus an optional parsed Value object, and passes itself
 * to a RecursiveOperation through doRecursive. Equality requires both the text and the Value
 * object to match through CompareUtil.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;
import com.sap.brms.qrules.util.Value;

import java.io.Serializable;

public class Primitive implements Serializable, Cloneable{
	public Primitive(){}
	
	public Primitive(String value){
		setValue(value);
	}

	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
	
	public boolean equals(Object object){
		if(object == null)
			return false;
		
		if(this == object)
			return true;
		
		if(!(object instanceof Primitive))
			return false;
		
		Primitive primitive = (Primitive)object;
		
		boolean isEqual = true;
		
		isEqual = isEqual && CompareUtil.compareObjects(value, primitive.value);
		isEqual = isEqual && CompareUtil.compareObjects(valueObject, primitive.valueObject);
		
		return isEqual;
	}

	public String getValue(){return value;}
	
	public com.sap.brms.qrules.util.Value getValueObject(){ return valueObject;}
	
	public void setValueObject(Value value){ valueObject = value;}

	/**
	 * Only the exact text "*" is a wildcard; " *" or null is not.
	 */
	public boolean isWildCard(){return ((value != null) && (value.equals("*")));}

	public void setValue(String someValue){value = someValue;}
	
	void doRecursive(RecursiveOperation operation){
		operation.operateOnPrimitive(this);
	}
	
	private String value;
	/**
	 * Transient, so it is not serialized and comes back null after deserialization, while the text
	 * value survives.
	 */
	private transient Value valueObject;
}
