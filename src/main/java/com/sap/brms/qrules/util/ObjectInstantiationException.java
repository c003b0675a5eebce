/*
 * Checked exception for a failed object creation. It can wrap an Exception cause, and toString
 * adds a fixed prefix before the standard text.
 */
package com.sap.brms.qrules.util;

public class ObjectInstantiationException extends Exception {

	public ObjectInstantiationException() {
	}

	public ObjectInstantiationException(final Exception exception) {
		super(exception);
	}

	public ObjectInstantiationException(final String errorMessage) {
		super(errorMessage);
	}

	public ObjectInstantiationException(final String message, final Exception exception) {
		super(message, exception);
	}

	/**
	 * Returns the cause of this exception as an <code>Exception</code>.
	 */
	public Exception getRootException() {
		// Returns null when the exception was built with no cause, that is, by the no-argument or
		// the message-only constructor.
		return (Exception) getCause();
	}

	@Override
	public String toString() {
		return "QuickRules ERROR: " + super.toString();
	}
}
