/*
 * Severities for validation messages; the rules shown here only ever use ERROR.
 */
package com.sap.brms.rom.edit.validator;

public enum MessageSeverity {
	ERROR,
	INFO,
	WARNING
}
