/*
 * Mutable carrier for a missing-entity finding. The name, type and context are fixed at
 * construction, while a custom message, a severity and a return-type-mismatch flag can be set
 * afterwards. EntityValidationDiagnostic uses the message, when set, instead of its generated
 * text.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

public class EntityNameAndLocationHolder {
	private String entityName;
	private BRMEntityType entityType;
	private EntryObjectContext context;
	private String message;
	/**
	 * Package-private and false until setReturnTypeMismatch is called.
	 */
	boolean isReturnTypeMismatch;
	/**
	 * Package-private and null until setDiagnosticType is called.
	 */
	IValidationDiagnostic.DiagnosticType diagnosticType;

	public IValidationDiagnostic.DiagnosticType getDiagnosticType() {
		return this.diagnosticType;
	}

	public void setDiagnosticType(IValidationDiagnostic.DiagnosticType diagnosticType) {
		this.diagnosticType = diagnosticType;
	}

	public boolean isReturnTypeMismatch() {
		return this.isReturnTypeMismatch;
	}

	public void setReturnTypeMismatch(boolean isReturnTypeMismatch) {
		this.isReturnTypeMismatch = isReturnTypeMismatch;
	}

	public EntityNameAndLocationHolder(String entityName, BRMEntityType entityType, EntryObjectContext context) {
		this.entityName = entityName;
		this.entityType = entityType;
		this.context = context;
	}

	public String getEntityName() {
		return this.entityName;
	}

	public BRMEntityType getEntityType() {
		return this.entityType;
	}

	public EntryObjectContext getEntryObjectContext() {
		return this.context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
