/*
 * Runs a decision table as a flow activity: the constructor builds a table executor from the
 * activity's entity reference, and each perform call delegates to it, turning ActionException into
 * RuleActivityException.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;

public class EvaluateDTRuleActivityExecutor extends AbstractRuleActivityExecutor {

	private EvaluateTableActionExecutor evalDTActionExecutor;
	
	public EvaluateDTRuleActivityExecutor(IFlowEvaluationContext ruleEval, Activity ruleActivity) {
		super(ruleEval, ruleActivity);
		evalDTActionExecutor = new EvaluateTableActionExecutor(ruleEval, ruleActivity.getEntityRef(), null);
	}
	
	@Override
	protected void concretePerformActivity() throws RuleActivityException {
		
		try {
			evalDTActionExecutor.executeAction();
		} catch (ActionException e) {
			throw new RuleActivityException(e);
		}
	}

}
