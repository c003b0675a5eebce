package com.sap.brms.rom.edit.exim;

/**
 * This Exception is thrown when any error occurs during Export of Excel files to the Rules database.
 * 
 *
 */
public class DTExportException extends Exception {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = -6443465995328656199L;

	/**
	 * Constructor.
	 */
	public DTExportException() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            message that explains the reason.
	 */
	public DTExportException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * Exception causing this exception.
	 * 
	 * @param exception
	 *            throwable.
	 */
	public DTExportException(Throwable exception) {
		// The message becomes the cause's toString(), or null when the cause is null.
		super(exception);
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            message that explains the reason.
	 * @param exception
	 *            throwable.
	 */
	public DTExportException(String message, Throwable exception) {
		super(message, exception);
	}
}
