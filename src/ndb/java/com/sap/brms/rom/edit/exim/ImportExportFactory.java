package com.sap.brms.rom.edit.exim;

import com.sap.brms.rom.edit.RuleEditorException;

/**
 * This {@link ImportExportFactory} is used for getting Import and export handlers for working with Excel decision
 * tables.
 * 
 * 
 */
public abstract class ImportExportFactory {

	/**
	 * Factory implementation.
	 */
	private static ImportExportFactory factoryImpl = null;

	/**
	 * Default factory implementation.
	 */
	private static final String DEFAULT_IMPL = "com.sap.brms.rom.edit.exim.impl.DefaultImportExportFactory"; //$NON-NLS-1$

	/**
	 * Get the Handler based on the implementaion that is used.
	 * 
	 * @return Implementation of the factory
	 * @throws RuleEditorException
	 *             thrown when there is an error in Rule Editor.
	 */
	public static ImportExportFactory getInstance() throws RuleEditorException {
		// Created on the first call; later calls return the same instance.
		if (factoryImpl == null) {
			try {
				createDefaultImpl();
			} catch (Exception e) {
				// Any failure to load or instantiate the default class is reported here as one
				// RuleEditorException.
				throw new RuleEditorException("Unable to create the instance."); //$NON-NLS-1$
			}
		}
		return factoryImpl;
	}

	/**
	 * Private method used to Create the default implementation of the factory.
	 * 
	 * @throws ClassNotFoundException
	 *             thrown when Class is not available.
	 * @throws InstantiationException
	 *             thrown when the factory impl cannot be instatiated.
	 * @throws IllegalAccessException
	 *             thrown when there is an access error.
	 */
	@SuppressWarnings("unchecked")
	private static void createDefaultImpl() throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		ClassLoader cl = ImportExportFactory.class.getClassLoader();
		// With no class loader, nothing is created and getInstance returns null.
		if (cl != null) {
			Class clazz = cl.loadClass(DEFAULT_IMPL);
			// The implementation class needs an accessible no-argument constructor.
			factoryImpl = (ImportExportFactory) clazz.newInstance();
		}
	}

	/**
	 * @return Returns {@link IDTExportHandler} based on implementation of the
	 *         factory
	 */
	public abstract IDTExportHandler getExportHandler();

	/**
	 * @return Returns {@link IDTImportHandler} based on implementation of the
	 *         factory
	 */
	public abstract IDTImportHandler getImportHandler();

}
