/*
 * Signals a failure during rule flow execution. Every constructor passes its arguments unchanged
 * to the RuleException constructor with the same parameter list.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;

/**
 * FlowException is thrown when exception happens during the flow execution.
 * 
 */
public class FlowException extends RuleException {
	public FlowException(){
		super();
	}
	
	public FlowException(String message) {
		super(message);
	}
	
	public FlowException(String messageId, String message){
    	super(messageId, message);
    }
	
    public FlowException(String message, Exception e) {
    	super(message, e);
    }
    
    public FlowException(Exception exception, String messageId, String message){
    	super(exception, messageId, message);
    }
    
    public FlowException(Exception ex) {
		super(ex);
	}
    
    /**
     * Both location-taking constructors forward the location string together with the message and
     * its cause.
     */
    public FlowException(String message, String location, Exception cause) {
    	super(message, location, cause);
    }
    
    public FlowException(String messageId, String message, String location, Exception exception) {
		super(messageId, message, location, exception);
	}
}
