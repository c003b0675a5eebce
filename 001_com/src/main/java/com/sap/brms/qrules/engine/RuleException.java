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

	public RuleException(Exception cause) {
		super(cause);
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
