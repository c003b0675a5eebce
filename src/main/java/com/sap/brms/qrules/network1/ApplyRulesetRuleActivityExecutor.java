/*
 * Flow activity that runs the ruleset named by the activity's entity reference, passing the
 * activity's input data as arguments. A single ApplyRulesetActionExecutor is built in the
 * constructor with no dynamic name expression. AbortException passes through unchanged, and other
 * action failures become RuleActivityException.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.EntityRef;

public class ApplyRulesetRuleActivityExecutor
  extends AbstractRuleActivityExecutor
{
  private ApplyRulesetActionExecutor applyRulesetActionExecutor;
  
  public ApplyRulesetRuleActivityExecutor(IFlowEvaluationContext context, Activity ruleActivity)
  {
    super(context, ruleActivity);
    EntityRef ref = ruleActivity.getEntityRef();
    this.applyRulesetActionExecutor = new ApplyRulesetActionExecutor(context, ref.getName(), null, ruleActivity.getInputData(), ruleActivity.isAbortFullFlowStack());
  }
  
  protected void concretePerformActivity()
    throws RuleActivityException, AbortException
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
      throw new RuleActivityException(e);
    }
  }
}
