/*
 * Checked exception that carries only a message, passed to FlowException.
 */
package com.sap.brms.qrules.network1;

public class AbortException extends FlowException {

	public AbortException(String abortMessage) {
		super(abortMessage);		
	}

}
