package com.sap.brms.qrules.engine;

/**
 * Checked exception of the rule engine and its persistence. It carries an optional message id
 * and a location: a path inside the rule objects (e.g. "/Ruleset - r1/DecisionTable - dt1") that
 * callers extend as the exception travels outwards.
 */
public class RuleException extends Exception {

	private String messageId;

	private String location;

	public RuleException() {
		super();
	}

	public RuleException(String message) {
		super(message);
	}

	/**
	 * Wraps the cause; a cause that is itself a RuleException hands on its location, so that the
	 * path built so far is kept as the exception travels outwards.
	 */
	public RuleException(Exception cause) {
		super(cause);
		if (cause instanceof RuleException) {
			this.location = ((RuleException) cause).getLocation();
		}
	}

	public RuleException(String message, Exception cause) {
		super(message, cause);
	}

	public RuleException(String messageId, String message) {
		super(message);
		this.messageId = messageId;
	}

	public RuleException(String message, String location, Exception cause) {
		super(message, cause);
		this.location = location;
	}

	public RuleException(Exception cause, String messageId, String message) {
		super(message, cause);
		this.messageId = messageId;
	}

	public RuleException(String messageId, String message, String location, Exception cause) {
		super(message, cause);
		this.messageId = messageId;
		this.location = location;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
