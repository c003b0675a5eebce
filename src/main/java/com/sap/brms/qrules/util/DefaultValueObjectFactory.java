/*
 * Builds engine value objects by wrapping the given object in a Value and adapting it through
 * ValueAdapter.
 */
package com.sap.brms.qrules.util;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.engine.ValueObjectFactory;

public class DefaultValueObjectFactory extends ValueObjectFactory {
	public ValueObject createValueObject(Object object) {
		Value value = new Value(object);
		ValueObject valueObject = new ValueAdapter(value);
		return valueObject;
	}
}
