package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.LoopContinueTaskAction;

public class LoopContinueTaskActionExecutor extends AbstractTaskActionExecutor {
	public LoopContinueTaskActionExecutor(IFlowEvaluationContext context_, LoopContinueTaskAction taskAction_)
	{
		super(context_, taskAction_);
	}
	
	/**
	 * Every call throws, so the caller must catch LoopContinueException to move on to the next
	 * iteration.
	 */
	protected void concreteExecuteTask() throws TaskException
	{
		// the continue is signalled to the caller by an exception
		throw new LoopContinueException();
	}
}
