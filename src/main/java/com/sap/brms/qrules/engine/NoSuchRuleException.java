package com.sap.brms.qrules.engine;

/**
 * Thrown when a ruleset asked for does not exist in the store. It is not a RuleException, so
 * callers can tell a missing ruleset apart from a failure.
 */
public class NoSuchRuleException extends Exception {

	private String messageId;

	public NoSuchRuleException(String message) {
		super(message);
	}

	public NoSuchRuleException(String messageId, String message) {
		super(message);
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}
}
