/*
 * Turns an EntityNameAndLocationHolder into a diagnostic. init copies the name, type and location
 * out of the holder once and fixes the message; after that, the getters only read these copies.
 * The severity comes from the constructor argument, not from the holder.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IEntityNameValidationDignostic;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

public class EntityValidationDiagnostic implements IEntityNameValidationDignostic{

	private String entityName;
	private BRMEntityType entityType;
	private EntityNameAndLocationHolder entityNameAndLocationHolder;
	private IValidationDiagnostic.DiagnosticType diagnosticType;
	private EntryObjectContext  entryLocation ;
	private String message;

	public EntityValidationDiagnostic( EntityNameAndLocationHolder entityNameAndLocationHolder ,IValidationDiagnostic.DiagnosticType diagnosticType) {
		this.entityNameAndLocationHolder = entityNameAndLocationHolder;
		this.diagnosticType             = diagnosticType;
		init();
	}

	private  void init(){

		this.entryLocation    = entityNameAndLocationHolder.getEntryObjectContext();
		this.entityName       = entityNameAndLocationHolder.getEntityName();
		this.entityType       = entityNameAndLocationHolder.getEntityType();
		// A message already set on the holder is used as it is, and the generated text is skipped.
		if(entityNameAndLocationHolder.getMessage() !=  null) {
			message  = entityNameAndLocationHolder.getMessage();
		} else {
			StringBuffer buffer = new StringBuffer();
			// Only the rule, decision table, definition, task and flow types get a prefix.
			// Example: FLOW named Main gives "Flow :Main is not found"; any other type yields just
			// the name, as in "Main is not found".
			if (entityType == BRMEntityType.RULE) {
				buffer.append("Rule :");
			} else if (entityType == BRMEntityType.DECISIONTABLE) {
				buffer.append("DecisionTable :");
			} else if (entityType == BRMEntityType.DEFINITION) {
				buffer.append("variaable :");
			} else if (entityType == BRMEntityType.TASK) {
				buffer.append("Rulescript :");
			} else if (entityType == BRMEntityType.FLOW) {
				buffer.append("Flow :");
			}
			buffer.append(entityName);
			buffer.append(" is not found");
			message = buffer.toString();
		}
	}

	@Override
	public String getEntityName() {
		return this.entityName;
	}

	@Override
	public BRMEntityType getEntityType() {
		return this.entityType;
	}

	@Override
	public IValidationDiagnostic.DiagnosticType getDiagnosticType() {
		return this.diagnosticType;
	}

	@Override
	public EntryObjectContext getEntryObjectContext() {
		return this.entryLocation;
	}

	@Override
	public String getValidationMessage() {
		return this.message;
	}

	public String toString(){
		return this.message;
	}

	/**
	 * Replaces the text from init; getValidationMessage and toString both return it.
	 */
	public void setMessage(String message){
		this.message = message;

	}
	/**
	 * Starts true, so a new diagnostic counts as persistable until a caller clears the flag.
	 */
	private boolean isPersistable  = true;
	public void setIsPersistable(boolean isPersistable) {
		this.isPersistable = isPersistable; 
	}

	public boolean isPersistable(){
		return this.isPersistable;
	}
}
