/*
 * Immutable bundle of a context, a ready-made message and a severity. All three are fixed by the
 * constructor and only read back through getters, and none of them is checked for null.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

public class FlowInformationHolder {

	private EntryObjectContext context;
	private String message;
	private IValidationDiagnostic.DiagnosticType diagnosticType;

	public FlowInformationHolder( EntryObjectContext context, String message,IValidationDiagnostic.DiagnosticType diagnosticType) 
	{
		this.context= context;
		this.message = message;
		this.diagnosticType = diagnosticType;
	}

	public String getMessage() {
		return message;
	}

	public EntryObjectContext getContext() {
		return context;
	}

	public IValidationDiagnostic.DiagnosticType getDiagnosticType() {
		return diagnosticType;
	}
}
