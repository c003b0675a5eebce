package com.sap.brms.qrules.util;

import java.util.Date;

import com.sap.brms.qrules.engine.ValueObject;

/**
 * Shows a {@link Value} through the engine's {@link ValueObject} interface. Every numeric kind
 * is a NUMBER; text, null, wild cards and any other object are REFERENCE values.
 */
public class ValueAdapter implements ValueObject {

	private Value value;

	public ValueAdapter(Value value) {
		this.value = value;
	}

	public int getType() {
		int type = value.getType();
		if (Types.isNumericType(type)) {
			return NUMBER;
		}
		switch (type) {
			case Types.BOOLEAN:
				return BOOLEAN;
			case Types.CHARACTER:
				return CHAR;
			case Types.DATE:
				return DATE;
			default:
				return REFERENCE;
		}
	}

	public Object referenceValue() {
		return value.getData();
	}

	public boolean booleanValue() {
		return value.booleanValue();
	}

	public Number numberValue() {
		return value.numberValue();
	}

	public Date dateValue() {
		return value.dateValue();
	}

	public char charValue() {
		return value.charValue().charValue();
	}

	public String toString() {
		return value.toString();
	}
}
