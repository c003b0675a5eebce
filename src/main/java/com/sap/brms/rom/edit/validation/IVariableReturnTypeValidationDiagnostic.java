package com.sap.brms.rom.edit.validation;

/**
 * Enumerated Value Diagnostic model that includes Enumerated value and invalid
 * return type.
 * 
 * 
 */
public interface IVariableReturnTypeValidationDiagnostic extends
		IValidationDiagnostic {


	/**
	 * 
	 * Used to get invalid value associated with the error
	 * 
	 * @return {@link String} the invalid value
	 */
	public String getReturnType();

	/**
	 * 
	 * Used to get invalid value associated with the error
	 * 
	 * @return {@link String} the invalid value
	 */
	public String getEnumeratedValue();

	/**
	 * 
	 * Used to get invalid value associated with the error
	 * 
	 * @return {@link String} the invalid value
	 */
	
	public String getDataType();
}
