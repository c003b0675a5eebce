package com.sap.brms.rom.edit.validation;

import com.sap.brms.rom.edit.search.IEntryLocationInformation;

/**
 *
 * Diagnostic reported by the validation of a Project resource.
 *
 */
public interface IValidationDiagnostic extends IEntryLocationInformation {

	/**
	 * This enum defines different types of diagnostic entries which a
	 * validation diagnostics can have.
	 */
	public enum DiagnosticType {
		/**
		 * Treat this entry as an error
		 */
		ERROR,
		/**
		 * Treat this entry as a warning
		 */
		WARNING,
	};

	/**
	 * Used to get informative message associated with the diagnostic
	 * 
	 * @return {@link String} DiagnosticMessage
	 */
	public String getValidationMessage();

	/**
	 * 
	 * Used to get DiagnosticType (ERROR, WARNING) associated with the
	 * diagnostic
	 * 
	 * @return {@link DiagnosticType}
	 */
	public DiagnosticType getDiagnosticType();

	/**
	 * 
	 * Used to get diagnosticPersistable associated with the diagnostic
	 * 
	 * @return boolean
	 */
	public boolean isPersistable();
}
