package com.sap.brms.rom.edit.exim;

/**
 * This Exception is thrown when any error occurs during Import of Excel files from the Rules database.
 * 
 *
 */
public class DTImportException extends Exception {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 1714368838052044823L;

	/**
	 * constructor
	 */
	public DTImportException() {
		super();
	}

	/**
	 * 
	 * @param message
	 */
	public DTImportException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public DTImportException(Throwable cause) {
		// The message becomes the cause's toString(), or null when the cause is null.
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public DTImportException(String message, Throwable cause) {
		super(message, cause);
	}

}
