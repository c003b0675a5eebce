/*
 * Supplies new objects on demand and reports a failure through ObjectInstantiationException.
 */
package com.sap.brms.qrules.util;

public interface ObjectFactory {
	Object createNewInstance() throws ObjectInstantiationException;
}
