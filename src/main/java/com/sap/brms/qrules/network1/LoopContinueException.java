/*
 * Exception that LoopContinueTaskActionExecutor throws to signal a loop continue; toString returns
 * a fixed name.
 */
package com.sap.brms.qrules.network1;

public class LoopContinueException extends TaskException {
	public String toString() {
		return "LoopContinueException";
	}
}
