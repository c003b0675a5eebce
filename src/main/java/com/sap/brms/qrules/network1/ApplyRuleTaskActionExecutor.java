package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.ApplyRuleTaskAction;

/**
 * This class execute the ApplyRuleTaskAction in a flow
 *
 */
public class ApplyRuleTaskActionExecutor extends AbstractTaskActionExecutor {
	
	private ApplyRuleActionExecutor applyRuleActionExecutor;
	/**
	 * Constructor of ApplyRuleTaskActionExecutor 
	 * 
	 * @param context the effective context.
	 * @param taskAction the apply rule task action
	 */
	public ApplyRuleTaskActionExecutor(IFlowEvaluationContext context, ApplyRuleTaskAction taskAction) {
		super(context, taskAction);
		// References take precedence; dynamic rule name expressions are used only when the task's
		// reference list is empty.
		applyRuleActionExecutor =  new ApplyRuleActionExecutor(context, 
		        taskAction.getRuleReferences(), taskAction.getDynamicRuleNameExpressions(), 
		        taskAction.getArguments());		
    }

	
	@Override
    protected void concreteExecuteTask() throws TaskException { 
		try {
	        applyRuleActionExecutor.executeAction();
       } catch (ActionException e) {
	        // Any ActionException from applying the rules surfaces as a TaskException.
	        throw new TaskException(e);
       }	    
    }
}
