package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * This class executes the activities of type Rule.
 */
public class ApplyRuleRuleActivityExecutor extends AbstractRuleActivityExecutor  {
	
	private ApplyRuleActionExecutor applyRuleActionExecutor;
	
	/**
	 * Constructor of ApplyRuleRuleActivityExecutor
	 * 
	 * @param context the effective context
	 * @param ruleActivity (Activity)
	 */
	public ApplyRuleRuleActivityExecutor(IFlowEvaluationContext context, Activity ruleActivity) {
		super(context, ruleActivity);
		
		// The list always holds exactly one reference. The null dynamic-expression list is
		// therefore never read by ApplyRuleActionExecutor.
		List ruleEntityRefs = new ArrayList();
		ruleEntityRefs.add(ruleActivity.getEntityRef());
		
		applyRuleActionExecutor = new ApplyRuleActionExecutor(context, ruleEntityRefs, null, ruleActivity.getInputData());
    }

	/**
	 * Performs the activity by applying the referenced rule.
	 * 
	 * @throws RuleActivityException
	 */
	@Override
	protected void concretePerformActivity() throws RuleActivityException {
		try {
			// Wraps action failures so callers see only RuleActivityException.
			applyRuleActionExecutor.executeAction();
		}catch (ActionException e) {
			throw new RuleActivityException(e);
		}
	}
}
