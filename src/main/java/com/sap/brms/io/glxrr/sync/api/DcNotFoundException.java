package com.sap.brms.io.glxrr.sync.api;

/**
 * Exception representing the fact that a decision component with the specified name
 * does not exist on the server.
 *
 *
 */

@SuppressWarnings("serial")
public class DcNotFoundException extends Exception {

	/**
	 * Stays null unless a constructor that takes a message ID is used, so getMessageId can return
	 * null.
	 */
	private String messageId = null;

	public DcNotFoundException(final String msg) {
		super(msg);
	}

	public DcNotFoundException(final String msg, String messageId) {
		super(msg);
		this.messageId = messageId;
	}

	public DcNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public DcNotFoundException(final String msg, final Throwable cause, String messageId) {
		super(msg, cause);
		this.messageId = messageId;
	}
	
	public String getMessageId() {
		return messageId;
	}

}
