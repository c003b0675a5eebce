/*
 * Abstract factory for import and export handlers, built once on first request and kept in a
 * static field. Callers go through getInstance, which loads a fixed implementation class by name.
 */
package com.sap.brms.rom.edit.exim;

import com.sap.brms.rom.edit.RuleEditorException;

public abstract class ImportExportFactory {
	private static ImportExportFactory factoryImpl = null;
	private static final String DEFAULT_IMPL = "com.sap.brms.rom.edit.exim.impl.DefaultImportExportFactory"; //$NON-NLS-N$
	/**
	 * Get singleton factory
	 * @return
	 */
	public static ImportExportFactory getInstance() throws RuleEditorException{
		// Nothing is created until the first call, and later calls return the stored instance.
		if (factoryImpl == null) {
			try {
				createDefaultImpl();
			}catch(Exception e) {
				// Any load, instantiation or cast failure becomes a RuleEditorException carrying
				// only this message.
				throw new RuleEditorException("Unable to create the instance.");
			}
			
		}
		return factoryImpl;
	}
	
	private static void createDefaultImpl() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// use hard-coded values for the implementation
		ClassLoader classLoader = ImportExportFactory.class.getClassLoader();
		// The name is fixed and loaded through this class's own loader, so the implementation must
		// be visible to it.
		Class implClass = classLoader.loadClass(DEFAULT_IMPL);
		// newInstance needs an accessible no-argument constructor. A class that is not a subclass
		// fails the cast here.
		factoryImpl = (ImportExportFactory) implClass.newInstance();
	}
	
	
	public abstract IDTExportHandler getExportHandler();
	public abstract IDTImportHandler getImportHandler();
}
