/*
 * Base for task action executors. executeTaskAction wraps the subclass's concreteExecuteTask
 * between the context's before and after notifications for the task action.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.TaskAction;

public abstract class AbstractTaskActionExecutor  implements ITaskActionExecutor{

	protected IFlowEvaluationContext context;

	protected TaskAction taskAction;

	public AbstractTaskActionExecutor(IFlowEvaluationContext context, TaskAction taskAction) {
		if(context == null)	throw new IllegalArgumentException("context must not be null");
		if(taskAction == null)	throw new IllegalArgumentException("taskAction must not be null");
		
		this.context = context;		
		this.taskAction = taskAction;		
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}
	
	public void executeTaskAction() throws AbortException, TaskException {
		try {
			// This is inside the try block, so even if the before notification throws, the after
			// notification still runs.
			context.notifyBeforeExecution(taskAction);			
			concreteExecuteTask();			
		} finally {
			// The finally block keeps notifications paired: the after notification runs whether
			// the task completes or throws AbortException, TaskException or a runtime exception.
			context.notifyAfterExecution(taskAction);		
		}			
	}

	abstract protected void concreteExecuteTask() throws AbortException, TaskException;
	
}
