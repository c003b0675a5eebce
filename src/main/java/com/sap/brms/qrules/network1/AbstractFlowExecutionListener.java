/*
 * No-op adapter for IFlowExecutionListener. Every callback has an empty body, so a subclass
 * overrides only the before/after hooks it cares about and inherits silence for the rest. The
 * callbacks are overloads of beforeExecute and afterExecute, one per rule-model type. Java picks
 * among them by the argument's compile-time type, so a Task passed as a plain Activity reaches the
 * Activity overload, not the Task one.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.XmlAction;

public abstract class AbstractFlowExecutionListener implements IFlowExecutionListener {
	
	/**
	 * Ruleset-level hooks, the outermost pair around a run.
	 */
	public void beforeExecute(Ruleset ruleset) {}
	public void afterExecute(Ruleset ruleset) {}
	
	public void afterExecute(RuleFlow flow) {}
	public void afterExecute(Gateway gateway) {}
	/**
	 * Only the Decision overload of afterExecute gets an extra value, namedCondition, alongside
	 * the decision.
	 */
	public void afterExecute(Decision decision, String namedCondition) {}

	public void beforeExecute(RuleFlow flow) {}
	public void beforeExecute(Gateway gateway) {}
	public void beforeExecute(Decision decision) {}
		
	public void beforeExecute(Task task) {}
	public void afterExecute(Task task) {}

	public void beforeExecute(TaskAction taskAction) {}
	public void afterExecute(TaskAction taskAction) {}

	public void beforeExecute(IfThenBlockTA ifBlock) {}
	public void afterExecute(IfThenBlockTA ifBlock) {}

	public void beforeExecute(ActionRule rule) {}
	public void afterExecute(ActionRule rule) {}

	public void beforeExecute(Action action) {}
	public void afterExecute(Action action) {}

	public void beforeExecute(XmlAction xmlAction) {}
	public void afterExecute(XmlAction xmlAction) {}

	public void beforeExecute(RefAction refAction) {}
	public void afterExecute(RefAction refAction) {}
	
	/**
	 * Generic fallback pair for activities when the caller has no more specific static type.
	 */
	public void afterExecute(Activity activity) {}	
	public void beforeExecute(Activity activity) {}		
}
