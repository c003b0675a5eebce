package com.sap.brms.qrules.network1;

/**
 * This exception indicates the end of the rule flow execution.
 * 
 */
public class EndFlowExecutionException extends FlowControlException
{
	
}
