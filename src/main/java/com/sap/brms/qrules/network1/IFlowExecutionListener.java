/*
 * Observer contract that receives the rule object model element itself, not its name, in a
 * before/after pair for each kind of element. The kinds are the ruleset, the flow, start, end and
 * error nodes, gateways, tasks, activities, task actions, if-then blocks, action rules and the
 * action kinds. The methods are overloads of two names, and Java picks an overload at compile
 * time. So the declared type of the argument, not its runtime class, decides which pair a caller
 * reaches.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.XmlAction;

public interface IFlowExecutionListener {
	public void beforeExecute(Ruleset ruleset);
	public void afterExecute(Ruleset ruleset);
	
	public void beforeExecute(RuleFlow ruleflow);
	public void afterExecute(RuleFlow ruleflow);
	
	public void beforeExecute(StartNode startNode);
	public void afterExecute(StartNode startNode);
	
	public void beforeExecute(EndNode endNode);
	public void afterExecute(EndNode endNode);
	
	public void beforeExecute(ErrorNode errorNode);
	public void afterExecute(ErrorNode errorNode);
	
	public void beforeExecute(Gateway gateway);
	/**
	 * Only the gateway's afterExecute also takes a name: the name of the node the gateway routed
	 * to next.
	 */
	public void afterExecute(Gateway gateway, String nextNodeName);
	
	public void beforeExecute(Task task);
	public void afterExecute(Task task);
	
	public void beforeExecute(Activity activity);
	public void afterExecute(Activity activity);
	
	public void beforeExecute(TaskAction taskAction);
	public void afterExecute(TaskAction taskAction);
	
	public void beforeExecute(IfThenBlockTA ifThenBlockTA);
	public void afterExecute(IfThenBlockTA ifThenBlockTA);
	
	public void beforeExecute(ActionRule actionRule);
	public void afterExecute(ActionRule actionRule);
	
	public void beforeExecute(Action action);
	public void afterExecute(Action action);
	
	public void beforeExecute(XmlAction xmlAction);
	public void afterExecute(XmlAction xmlAction);
	
	public void beforeExecute(RefAction refAction);
	public void afterExecute(RefAction refAction);
}
