/*
 * Single-method contract for running an action, which reports failure through ActionException or
 * AbortException.
 */
package com.sap.brms.qrules.network1;

public interface IActionExecutor {
	void executeAction() throws ActionException, AbortException;
}
