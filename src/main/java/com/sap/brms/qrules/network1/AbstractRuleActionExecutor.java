/*
 * Base for rule action executors that holds a non-null rule name and flow context for subclasses.
 * clearCachedMembers does nothing by default.
 */
package com.sap.brms.qrules.network1;

public abstract class AbstractRuleActionExecutor implements RuleActionExecutor {

	protected String ruleName;	
	protected IFlowEvaluationContext context;
	

	public AbstractRuleActionExecutor(String ruleName, IFlowEvaluationContext ruleContext) {
		// ruleName is checked and stored before the context is checked, so a null context still
		// throws.
		if (ruleName == null) {
			throw new IllegalArgumentException("ruleName cannot be null");
		}
		this.ruleName = ruleName;
		
		if(ruleContext == null) {
			throw new IllegalArgumentException("ruleContext cannot be null");
		}
		this.context = ruleContext;				
	}

	public String getRuleName() {
		return ruleName;
	}
	
	/**
	 * Empty default; subclasses that cache state override it.
	 */
	public void clearCachedMembers() {
	}
}
