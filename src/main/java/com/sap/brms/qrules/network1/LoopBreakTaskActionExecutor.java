package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.LoopBreakTaskAction;

public class LoopBreakTaskActionExecutor extends AbstractTaskActionExecutor {
	public LoopBreakTaskActionExecutor(IFlowEvaluationContext context_, LoopBreakTaskAction taskAction_)
	{
		super(context_, taskAction_);
	}
	
	/**
	 * Every call throws, so execution never returns normally and the caller must catch
	 * LoopBreakException.
	 */
	protected void concreteExecuteTask() throws TaskException
	{
		// the break is signalled to the caller by an exception
		throw new LoopBreakException();
	}
}
