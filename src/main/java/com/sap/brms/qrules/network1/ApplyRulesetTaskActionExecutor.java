/*
 * Task action that runs a ruleset through one ApplyRulesetActionExecutor built from the task
 * action's static name, dynamic name expression, arguments and abort flag. AbortException is
 * rethrown unchanged so that the flow can stop, and other action failures are wrapped in
 * TaskException.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;

public class ApplyRulesetTaskActionExecutor
  extends AbstractTaskActionExecutor
{
  private ApplyRulesetActionExecutor applyRulesetActionExecutor;
  
  public ApplyRulesetTaskActionExecutor(IFlowEvaluationContext flowContext, ApplyRulesetTaskAction taskAction)
  {
    super(flowContext, taskAction);
    this.applyRulesetActionExecutor = new ApplyRulesetActionExecutor(flowContext, taskAction.getRulesetName(), taskAction.getDynamicRulesetNameExpression(), taskAction.getArguments(), taskAction.isAbortFullFlowStack());
  }
  
  protected void concreteExecuteTask()
    throws AbortException, TaskException
  {
    try
    {
      this.applyRulesetActionExecutor.executeAction();
    }
    catch (AbortException e)
    {
      throw e;
    }
    catch (ActionException e)
    {
      throw new TaskException(e);
    }
  }
}
