package com.sap.brms.io.glxrr.sync.api;

/**
 * Exception representing the fact that the deployment represented by the input
 * <code>IDeploymentInfo</code> does not exist on the server.
 *
 *
 */

@SuppressWarnings("serial")
public class DeploymentNotFoundException extends Exception {

	/**
	 * Stays null unless a constructor that takes a message ID is used. In that case getMessageId
	 * returns null.
	 */
	private String messageId = null;
	
	public DeploymentNotFoundException(final String msg) {
		super(msg);
	}

	public DeploymentNotFoundException(final String msg, String messageId) {
		super(msg);
		this.messageId = messageId;
	}
	
	public DeploymentNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public DeploymentNotFoundException(final String msg, final Throwable cause, String messageId) {
		super(msg, cause);
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}
	
}
