package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.IStatus;

/**
 * One status of an editor operation, for example one invalid cell found by the spreadsheet
 * import: its severity (IStatus.INFO, WARNING or ERROR), its message and the exception behind
 * it, if any.
 */
public class Status implements IStatus {

	private int severity;

	private String message;

	private Throwable exception;

	public Status(int severity, String message, Throwable exception) {
		this.severity = severity;
		this.message = message;
		this.exception = exception;
	}

	public Throwable getException() {
		return exception;
	}

	public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return severity;
	}

	/**
	 * The class of the exception behind this status, or null when there is none.
	 */
	public Class<?> getClazz() {
		return exception != null ? exception.getClass() : null;
	}
}
