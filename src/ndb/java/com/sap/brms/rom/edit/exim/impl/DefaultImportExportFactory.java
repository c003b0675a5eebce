/*
 * Supplies the default export and import handlers, creating a new instance on every call.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.exim.IDTExportHandler;
import com.sap.brms.rom.edit.exim.IDTImportHandler;
import com.sap.brms.rom.edit.exim.ImportExportFactory;

public class DefaultImportExportFactory extends ImportExportFactory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.brms.rom.edit.exim.ImportExportFactory#getExportHandler()
	 */
	@Override
	public IDTExportHandler getExportHandler() {
		// A fresh instance per call matters because DTExportHandler keeps its per-export state in
		// fields.
		return new DTExportHandler();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.brms.rom.edit.exim.ImportExportFactory#getImportHandler()
	 */
	@Override
	public IDTImportHandler getImportHandler() {
		return new DTImportHandler();
	}

}
