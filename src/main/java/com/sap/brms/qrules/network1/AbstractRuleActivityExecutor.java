/*
 * Base for rule activity executors. The constructor rejects a null context, a null activity, or an
 * activity without an entity reference. performRuleActivity delegates directly to the subclass's
 * concretePerformActivity, without sending any before/after notification.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;

public abstract class AbstractRuleActivityExecutor implements IRuleActivityExecutor {

	protected IFlowEvaluationContext context;
	private Activity ruleActivity;

	public AbstractRuleActivityExecutor(IFlowEvaluationContext context, Activity ruleActivity) {
		if (context == null)
			throw new IllegalArgumentException("context must not be null");
		
		if (ruleActivity == null)
			throw new IllegalArgumentException("ruleActivity must not be null");
		
		// An activity must reference an entity; a missing reference is rejected here rather than
		// during execution.
		if (ruleActivity.getEntityRef() == null)
			throw new IllegalArgumentException("ruleActivity does not refer to any entity");
		
		this.context = context;
		this.ruleActivity = ruleActivity;
	}

	public Activity getRuleActivity() {
		return ruleActivity;
	}
	
	/**
	 * Single public entry point; any exception from concretePerformActivity passes through
	 * unchanged.
	 */
	public void performRuleActivity() throws RuleActivityException, AbortException {
		concretePerformActivity();
	}

	abstract protected void concretePerformActivity() throws  RuleActivityException, AbortException;
}
