package com.sap.brms.qrules.io;

/**
 * DuplicateProjectNameException is thrown when an illegal addition to the
 * ProjectData is attempted.
 * 
 */
public class DuplicateProjectNameException extends Exception {

	/**
	 * Constructs and initializes a new DuplicateProjectNameException with null
	 * as its error detail message.
	 * 
	 * 
	 */
	public DuplicateProjectNameException() {
	}

	/**
	 * Constructs and initializes a new DuplicateProjectNameException with the
	 * specified detail message.
	 * 
	 * @param s
	 *            The detail message.
	 */
	public DuplicateProjectNameException(final String s) {
		// Only a message is kept; this constructor attaches no cause.
		super(s);
	}

}
