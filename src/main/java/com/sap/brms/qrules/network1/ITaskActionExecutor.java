/*
 * Runs one TaskAction, which may abort the flow or fail with TaskException.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.TaskAction;

public interface ITaskActionExecutor {
	public TaskAction getTaskAction();
	public void executeTaskAction() throws AbortException, TaskException;
}
