package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.util.Value;

/**
 * An object of type MutableValue have the ability to modify the value and type
 * of data referenced by the object.
 * This is used by the RE for storing and modifying variables.
 * 
 */
public class MutableValue extends Value {
	public MutableValue(Object data, int type) {
		super(data, type);
	}

	public void setData(Object data, int type) {
		this.fData = data;
		this.fType = type;
	}
	
	/**
	 * Keeps the current type, so the caller must pass data that matches it. Use setData(data,
	 * type) to change both.
	 */
	public void setData(Object data) {
		this.fData = data;
	}
}
