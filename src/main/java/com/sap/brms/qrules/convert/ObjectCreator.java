package com.sap.brms.qrules.convert;

/**
 * Interface of an object which is capable of creating objects from a given class name.
 */
public interface ObjectCreator {
	/**
	 * Implementations report any creation failure as InstantiationException, which
	 * Element2ObjectConversionContext passes on unchanged.
	 */
	Object createNewInstance(String classType) throws InstantiationException;
}
