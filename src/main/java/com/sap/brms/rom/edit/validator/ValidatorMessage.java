/*
 * Holds one validation result, built by the validator rules and never changed after construction.
 */
package com.sap.brms.rom.edit.validator;

public class ValidatorMessage implements IValidatorMessage {
	
	private String token;
	private String message;
	private MessageSeverity status;
	private boolean isAlias;

	/**
	 * Either token or message may be null, but not both; ComplexExpressionCheckRule passes a null
	 * token with a message. Severity is not checked and may be null.
	 */
	public ValidatorMessage(String token, String message, MessageSeverity status, boolean isAlias) {
		if (token == null && message == null) {
			throw new IllegalArgumentException("Token and Message cannot be null.");
		}
		this.token = token;
		this.message = message;
		this.status = status;
		this.isAlias = isAlias;
	}
	
	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getTokenMessage() {
		return message;
	}

	@Override
	public MessageSeverity getMessageSeverity() {
		return status;
	}

	@Override
	public boolean isAlias() {
		return isAlias;
	}
}
