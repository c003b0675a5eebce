package com.sap.brms.rulesedit;

/**
 * Checked exception of the rules edit API: every failure of the API reaches its caller as this exception.
 */
public class RulesEditAPIException extends Exception {

	private static final long serialVersionUID = 1L;

	public RulesEditAPIException(String message) {
		super(message);
	}

	public RulesEditAPIException(String message, Throwable cause) {
		super(message, cause);
	}
}
