/*
 * Checked exception for a project that is already locked; it extends Exception directly, not
 * LockException, and its optional message id stays null unless a constructor taking messageId is
 * used.
 */
package com.sap.brms.io.glxrr.locking.api;

public class ProjectLockedException extends Exception {

	private static final long serialVersionUID = -8560756138019315209L;

	private String messageId = null;

	public ProjectLockedException(String msg) {
		super(msg);
	}

	public ProjectLockedException(String msg, String messageId) {
		super(msg);
		this.messageId = messageId;
	}

	public ProjectLockedException(String msg, Throwable cause) {
		super(msg, cause);

	}

	public ProjectLockedException(String msg, Throwable cause, String messageId) {
		super(msg, cause);
		this.messageId = messageId;
	}

	public String getMessageId() {
		return this.messageId;
	}

}
