package com.sap.brms.qrules.engine;

import com.sap.brms.qrules.util.DefaultValueObjectFactory;

/**
 * Creates the ValueObject for a plain Java object.
 */
public abstract class ValueObjectFactory {

	private static ValueObjectFactory factory = new DefaultValueObjectFactory();

	public static ValueObjectFactory getFactory() {
		return factory;
	}

	public abstract ValueObject createValueObject(Object object);
}
