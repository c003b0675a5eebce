/*
 * Checked exception for locking failures that can carry an optional message id beside the text and
 * cause; getMessageId returns null when a constructor without messageId was used.
 */
package com.sap.brms.io.glxrr.locking.api;

public class LockException extends Exception {

	private static final long serialVersionUID = 9152136080527015094L;

	private String messageId = null;

	public LockException(String msg) {
		super(msg);
	}

	public LockException(String msg, String messageId) {
		super(msg);
		this.messageId = messageId;
	}

	public LockException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public LockException(String msg, Throwable cause, String messageId) {
		super(msg, cause);
		this.messageId = messageId;
	}

	public String getMessageId() {
		return this.messageId;
	}

}
