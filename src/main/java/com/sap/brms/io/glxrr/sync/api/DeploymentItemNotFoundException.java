package com.sap.brms.io.glxrr.sync.api;

/**
 * Exception representing the fact that the deployment item represented by the input
 * <code>IDeploymentItemInfo</code> does not exist on the server.
 *
 *
 */

@SuppressWarnings("serial")
public class DeploymentItemNotFoundException extends Exception {

	/**
	 * Stays null unless a constructor that takes a message ID is used. In that case getMessageId
	 * returns null.
	 */
	private String messageId = null;
	
	public DeploymentItemNotFoundException(final String msg) {
		super(msg);
	}

	public DeploymentItemNotFoundException(final String msg, String messageId) {
		super(msg);
		this.messageId = messageId;
	}

	public DeploymentItemNotFoundException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public DeploymentItemNotFoundException(final String msg, final Throwable cause, String messageId) {
		super(msg, cause);
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

}
