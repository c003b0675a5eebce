/*
 * FlowException subtype for action failures. Each constructor forwards its message, message id,
 * location and cause arguments unchanged to the matching FlowException constructor.
 */
package com.sap.brms.qrules.network1;

public class ActionException extends FlowException {

	public ActionException(Exception ex) {
		super(ex);		
	}

	public ActionException(String message, Exception cause) {
		super(message, cause);
	}

	public ActionException(String message) {
		super(message);		
	}

	public ActionException(String message, String location, Exception cause) {
		super(message, location, cause);
	}
	
	/**
	 * Two-string form: the first string is the message id and the second the text, not a message
	 * plus location.
	 */
	public ActionException(String messageId, String message) {
		super(messageId, message);	
	}
	
	public ActionException(Exception exception, String messageId, String message) {
		super(exception, messageId, message);	
	}

	public ActionException(String messageId, String message, String location, Exception exception) {
		super(messageId, message, location, exception);
	}

}
