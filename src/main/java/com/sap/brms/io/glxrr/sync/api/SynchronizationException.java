/*
 * Checked exception for synchronization failures that carries an optional message ID alongside the
 * message and cause.
 */
package com.sap.brms.io.glxrr.sync.api;

/**
 * Thrown when an error occurs during the synchronization process.
 *
 *
 */

@SuppressWarnings("serial")
public class SynchronizationException extends Exception {

	/**
	 * Stays null when a constructor without messageId is used, so getMessageId can return null.
	 */
	private String messageId = null;
	
	public SynchronizationException(final String msg) {
		super(msg);
	}

	public SynchronizationException(final String msg, String messageId) {
		super(msg);
		this.messageId = messageId;
	}	
	
	public SynchronizationException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public SynchronizationException(final String msg, final Throwable cause, String messageId) {
		super(msg, cause);
		this.messageId = messageId;
	}
	
	/**
	 * @return the messageId
	 */
	public String getMessageId() {
		return messageId;
	}	
}
