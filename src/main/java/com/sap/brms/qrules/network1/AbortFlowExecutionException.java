/*
 * Flow-control exception that keeps its abort message in its own field, readable through
 * getAbortMessage.
 */
package com.sap.brms.qrules.network1;

public class AbortFlowExecutionException extends FlowControlException {
	
	private String abortMessage;
	
	public AbortFlowExecutionException(String abortMessage) {
		super(abortMessage);
		// The message is also kept locally, so getAbortMessage returns it exactly as it was
		// passed, including null.
		this.abortMessage = abortMessage;
	}	
	
	public String getAbortMessage() {
		return abortMessage;
	}		
}
