package com.sap.brms.rom.edit.validation;

import com.sap.brms.rom.edit.constant.BRMEntityType;

/**
 * Entity Type Validation Diagnostic model that includes Entity Name and Entity
 * Type to where the name is not valid.
 * 
 * 
 */
public interface IEntityNameValidationDignostic extends IValidationDiagnostic {

	/**
	 * 
	 * Used to get invalid value associated with the error
	 * 
	 * @return {@link String} the invalid value
	 * 
	 */
	public String getEntityName();

	/**
	 * Used to get the entity type associated with the error
	 * 
	 * @return {@link BRMEntityType} the entity type
	 */
	public BRMEntityType getEntityType();

}
