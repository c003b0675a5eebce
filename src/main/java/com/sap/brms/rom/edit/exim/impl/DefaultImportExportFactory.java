/*
 * Supplies the Excel import and export handlers by overriding the factory's two accessors; each
 * call returns a new DTExportHandler or DTImportHandler instance, so callers never share handler
 * state.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.exim.IDTExportHandler;
import com.sap.brms.rom.edit.exim.IDTImportHandler;
import com.sap.brms.rom.edit.exim.ImportExportFactory;

/**
 * Default Excel import-export factory implementation.
 */
public class DefaultImportExportFactory extends ImportExportFactory {

    @Override
    public IDTExportHandler getExportHandler() {
        return new DTExportHandler();
    }

    @Override
    public IDTImportHandler getImportHandler() {
        return new DTImportHandler();
    }

}
