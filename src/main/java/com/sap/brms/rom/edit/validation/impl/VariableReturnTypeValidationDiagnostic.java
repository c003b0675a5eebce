/*
 * Holds one diagnostic about a variable's data type: its severity, its entry context and a
 * message, plus either a return type or a data type name with an enumerated value. The constructor
 * used decides which of these fields are filled; the others stay null. The message can be replaced
 * after construction, and a persistable flag starts true.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.rom.edit.validation.IVariableReturnTypeValidationDiagnostic;

public class VariableReturnTypeValidationDiagnostic implements
		IVariableReturnTypeValidationDiagnostic {
	// Fields for Variable data type Validation
	private String returnType;
	private EntryObjectContext entryContext;
	private IValidationDiagnostic.DiagnosticType diagnosticType;
	private String message;
	
	private String dataTypeName;
	private String enumeratedValue;

	/**
	 * Leaves returnType null, so getReturnType returns null for diagnostics built this way.
	 */
	public VariableReturnTypeValidationDiagnostic(String dataTypeName, String enumeratedValue, IValidationDiagnostic.DiagnosticType diagnosticType, EntryObjectContext entryContext, String message) {
	    this.dataTypeName = dataTypeName;
	    this.enumeratedValue = enumeratedValue;
	    this.diagnosticType = diagnosticType;
        this.entryContext = entryContext;
        this.message = message;
	}

	
	/**
	 * Leaves dataTypeName and enumeratedValue null, so getDataType and getEnumeratedValue return
	 * null here.
	 */
	public VariableReturnTypeValidationDiagnostic(String returnType,
			IValidationDiagnostic.DiagnosticType diagnosticType, EntryObjectContext entryContext,
			String message) {
		this.returnType = returnType;
		this.diagnosticType = diagnosticType;
		this.entryContext = entryContext;
		this.message = message;
	}

	public String getReturnType() {
		return returnType;
	}

	public IValidationDiagnostic.DiagnosticType getDiagnosticType() {
		return diagnosticType;
	}

	public EntryObjectContext getEntryObjectContext() {
		return entryContext;
	}

	public String getValidationMessage() {
		return message;
	}

    
    public String getEnumeratedValue() {
        return enumeratedValue;
    }

    public String getDataType() {
        return dataTypeName;
    }
	
	public void setMessage(String message) {
		this.message = message;
	}
    
    
    /**
     * The initializer runs before either constructor body, so every instance starts persistable
     * until setIsPersistable changes it.
     */
    private boolean isPersistable = true;
    
	public void setIsPersistable(boolean isPersistable){
	    this.isPersistable = isPersistable;
    }
    
    public boolean isPersistable() {
        return isPersistable;
    }
}
