package com.sap.brms.qrules.network;

/**
 * Throw this exception if the fact resolver cannot resolve sufficient information for evaluating a condition or an
 * action.
 * 
 */
public class InsufficientDataForEvaluationException extends Exception {

	/**
	 * Constructor for InsufficientDataForEvaluationException.
	 */
	public InsufficientDataForEvaluationException() {
		// This is a checked exception, so callers must catch it or declare it.
		super();
	}

	/**
	 * Constructor for InsufficientDataForEvaluationException.
	 * 
	 * @param msg
	 */
	public InsufficientDataForEvaluationException(String msg) {
		super(msg);
	}

	/**
	 * Constructor for InsufficientDataForEvaluationException.
	 * 
	 * @param message
	 * @param cause
	 */
	public InsufficientDataForEvaluationException(String message, Throwable cause) {
		// Keeping the cause preserves the underlying resolution failure in the stack trace.
		super(message, cause);
	}

}
