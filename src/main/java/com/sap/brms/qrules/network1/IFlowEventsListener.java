/*
 * Callback contract for observers of ruleset invocation. The ruleset-level callbacks report
 * invocation requests, flow engine creation, reuse and reload, and failed invocations. Finer
 * before/after pairs bracket each flow, activity, gateway and rule script. Gateway and rule-script
 * callbacks carry no ruleset name. Implementations must be Serializable because the interface
 * extends it.
 */
package com.sap.brms.qrules.network1;

import java.io.Serializable;

/**
 * a general flow event listener interface
 *
 */
public interface IFlowEventsListener extends Serializable {
	public void notifyOnInvocationRequest(String rulesetName);
	
	public void notifyAfterInvokingRuleset(String rulesetName);
	
	public void notifyBeforeCreatingFlowEngine(String rulesetName);
	
	public void notifyAfterCreatingFlowEngine(String rulesetName);
	
	public void notifyOnFlowRulesetReload(String rulesetName);
	
	public void notifyFailedInvocation(String rulesetName);
	
	public void notifyFlowEngineReuse(String rulesetName);
	
	public void notifyBeforeExecutingFlow(String rulesetName, String flowName);
	
	public void notifyAfterExecutingFlow(String rulesetName, String flowName);
	
	public void notifyBeforeExecutingActivity(String rulesetName, String flowName,
		String activityName);
	
	public void notifyAfterExecutingActivity(String rulesetName, String flowName,
		String activityName);
		
	public void notifyBeforeExecutingGateway(String flowName,
		String gatewayName);
	
	/**
	 * The outgoing edge name is reported only after the gateway has run, because it is the route
	 * the gateway chose.
	 */
	public void notifyAfterExecutingGateway(String flowName,
		String gatewayName, String outgoingEdgeName);
	
	public void notifyBeforeExecutingRuleScript(String flowName,
		String ruleScriptName);
	
	public void notifyAfterExecutingRuleScript(String flowName,
		String ruleScriptName);
}
