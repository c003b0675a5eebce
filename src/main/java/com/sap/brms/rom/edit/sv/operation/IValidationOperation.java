/*
 * Requires implementers to return validation diagnostic locations as an untyped list of Object.
 */
package com.sap.brms.rom.edit.sv.operation;

import java.util.List;

public interface IValidationOperation {
    public List<Object> getValidationDiagnosticLocationList();
}
