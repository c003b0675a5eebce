/*
 * Declares callbacks an engine can send to an observer while it runs a ruleset: invocation,
 * network building or reuse, object assertion, rule firing, condition, action and decision table
 * evaluation, and session reload. Most come as before and after pairs, where the after call also
 * carries a result such as a condition's boolean, an assign's Value or a List of facts.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;

import java.io.Serializable;
import java.util.List;

/**
 * Extending Serializable makes every implementation serializable by type, so its non-transient
 * fields must be serializable too for serialization to succeed.
 */
public interface IReteEventsListener extends Serializable {

	public void notifyOnInvocationRequest(String uri);

	public void notifyAfterInvokingRuleset(String uri);
	
	public void notifyBeforeBuildingNetwork(String uri);
	
	public void notifyAfterBuildingNetwork(String uri);
	
	/**
	 * Overload of the call above that also receives a time as a String.
	 */
	public void notifyAfterBuildingNetwork(String uri, String time);
	
	public void notifyNetworkReuse(String uri);
	
	public void notifyBeforeAssertingObject(String factClass, String factTypeName);
	
	public void notifyAfterAssertingObject(String factClass, String factTypeName);

	public void notifyBeforeExecuteAction(Action action);
	
	public void notifyAfterExecuteAction(Action action, List facts);
	
	public void notifyBeforeAssignAction(String func);
	
	public void notifyAfterAssignAction(String func, Value result);
	
	public void notifyBeforeAssertAction(Action action); 
	
	public void notifyAfterAssertAction(Action action, Object result);
	
	public void notifyBeforeRetractAction(String varName);
	
	public void notifyAfterRetractAction(String varName);
	
	public void notifyBeforeReEvaluateAction(String varName);

	public void notifyAfterReEvaluateAction(String varName);

	public void notifyBeforeExecuteCondition(SimpleFact condition); 
	
	public void notifyBeforeExecutingXmlAction(XmlAction action); 
	
	public void notifyAfterExecutingXmlAction(XmlAction action,List facts);
	
	public void notifyAfterExecuteCondition(SimpleFact condition, boolean val);
		
	public void notifyBeforeFiringOfRule(String rName);
	
	public void notifyFiringOfRule(String uri);

	public void notifyBeforeDecisionTableEvaluate(RefAction refAction);

	public void notifyAfterDecisionTableEvaluate(RefAction refAction, List outputNameValues, List dirtyVars);
	
	//Session events
	public void notifyOnRulesetReload(String name);

	public void notifyFailedInvocation(String uri);

}
