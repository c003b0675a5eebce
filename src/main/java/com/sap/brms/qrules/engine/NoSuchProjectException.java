package com.sap.brms.qrules.engine;

/**
 * Thrown when a project asked for does not exist in the store. It is not a RuleException, so
 * callers can tell a missing project apart from a failure.
 */
public class NoSuchProjectException extends Exception {

	private String messageId;

	public NoSuchProjectException(String message) {
		super(message);
	}

	public NoSuchProjectException(String messageId, String message) {
		super(message);
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}
}
