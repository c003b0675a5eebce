package com.sap.brms.qrules.io;

/**
 * DuplicateRulesetNameException is thrown when an illegal addition to the
 * ProjectData is attempted.
 * 
 */
public class DuplicateRulesetNameException extends Exception {

	/**
	 * Constructs and initializes a new DuplicateRulesetNameException with null
	 * as its error detail message.
	 * 
	 * 
	 */
	public DuplicateRulesetNameException() {
	}

	/**
	 * Constructs and initializes a new DuplicateRulesetNameException with the
	 * specified detail message.
	 * 
	 * @param s
	 *            The detail message.
	 */
	public DuplicateRulesetNameException(final String s) {
		// Only a message is kept; this constructor attaches no cause.
		super(s);
	}

}
