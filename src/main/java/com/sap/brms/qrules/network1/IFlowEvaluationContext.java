/*
 * Flow-level extension of the rule evaluation context. It gives access to facts, the fact
 * resolver, executors and models for decisions, tasks and rule flows, decision table engines, and
 * scopes. It also declares before/after notification pairs for each flow element type, plus date,
 * event filter, ruleset context, build version, log level and class loader settings.
 * ForEachTaskActionExecutor relies on it to resolve classes, list facts, create memory scopes,
 * hand out a dummy rule token and push and pop scopes around nested actions.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.FlowEventFilter;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.io.BuildVersionDetail;
import com.sap.brms.qrules.network.DecisionTableEngine;
import com.sap.brms.qrules.network.IFactResolver;
import com.sap.brms.qrules.network.RuleToken;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;

import java.util.Calendar;
import java.util.List;

public interface IFlowEvaluationContext extends IRuleEvaluationContext {
	
    
    public IRuleEngineMediator getRuleEngineMediator();
    
    
    /**
     * ForEachTaskActionExecutor uses this to turn a class name into a Class; a failure there
     * becomes InsufficientDataForEvaluationException.
     */
    IFactResolver getFactResovler();

	List getAllFacts();

	/**
	 * ForEachTaskActionExecutor casts each returned element to RuleDataFact and unwraps it with
	 * getFact.
	 */
	List getFacts(String className) ;

	ActionRuleEvaluator getActionRuleEvaluator(String ruleFlowName, String actionRuleName);

	DecisionExecutor getDecisionExecutor(String decisionName);

	TaskExecutor getTaskExecutor(String modelName, String taskName);

	DecisionTableEngine getDTEngine();

	/**
	 * An overload taking a flag for whether the engine must handle method calls.
	 */
	DecisionTableEngine getDTEngine(boolean hasMethodCall);

	DecisionTable getDecisionTable(String modelName, String taskName);

	RuleFlow getRuleFlow(String modelName, String taskName);

	void reset() throws FlowException;

	void addFlowExecutionListener(IFlowExecutionListener listener);

	void removeFlowExecutionListener(IFlowExecutionListener listener);

	List getFlowExecutionListeners(); 

	/**
	 * Each ForEachTaskActionExecutor gets its own scope from this call at construction and reuses
	 * it across all runs.
	 */
	IEvaluationContext.IScope createMemoryScope();

	/**
	 * Notifications come in before/after pairs for rulesets, rule flows, activities, gateways,
	 * tasks, task actions, if-then blocks, action rules, actions, XML actions and ref actions.
	 */
	void notifyBeforeExecution(Ruleset ruleset) ;

	void notifyAfterExecution(Ruleset ruleset) ;

	void notifyBeforeExecution(RuleFlow ruleFlow);
	
	void notifyAfterExecution(RuleFlow ruleFlow);

	void notifyBeforeExecution(Activity eventSubProcess);
	
	void notifyAfterExecution(Activity eventSubProcess);

	void notifyBeforeExecution(Gateway gateway);
	
	/**
	 * Unlike the other after-notifications, the gateway one also receives the gateway's name.
	 */
	void notifyAfterExecution(Gateway gateway,String gatewayName);

	void notifyBeforeExecution(Task task);

	void notifyAfterExecution(Task task);

	void notifyBeforeExecution(TaskAction taskAction);

	void notifyAfterExecution(TaskAction taskAction);

	void notifyBeforeExecution(IfThenBlockTA ifThenBlock);

	void notifyAfterExecution(IfThenBlockTA ifThenBlock);

	void notifyBeforeExecution(ActionRule actionRule);

	void notifyAfterExecution(ActionRule actionRule);

	void notifyBeforeExecution(Action taskAction);

	void notifyAfterExecution(Action taskAction);

	void notifyBeforeExecution(XmlAction taskAction);
	
	void notifyAfterExecution(XmlAction taskAction);
	
	void notifyAfterExecution(RefAction refAction);

    void notifyBeforeExecution(RefAction refAction);

	void setValidityDate(Calendar calendar);

	Calendar getValidityDate();

	/**
	 * String-keyed variants that identify the flow element by rule flow name and element name
	 * instead of by model object.
	 */
	void notifyBeforeTaskExecution(String ruleFlowName, String taskName);
	
	void notifyAfterTaskExecution(String ruleFlowName, String taskName);

	void notifyBeforeActivityExecution(String ruleFlowName, String eventSubProcessName, String eventSubProcessType);

	void notifyAfterActivityExecution(String ruleFlowName, String eventSubProcessName, String eventSubProcessType);

	void notifyBeforeGatewayExecution(String ruleFlowName, String gatewayName);
	
	void notifyAfterGatewayExecution(String ruleFlowName, String gatewayName, String gatewayType);

	boolean isVariableInitialized(String variableName);

	RulesetContext getRulesetContextForGivenRulesetName(String friendName);

	void addEventFilter(EventFilter eventfilter);

	void addFlowEventFilter(FlowEventFilter eventdetailFilter);

	Object popEventDetail();

	void addRulesetContext(RulesetContext rulesetContext, String folderName);

	boolean hasEventDetails();

	void setInvocationDate(Calendar invocationDate);

	void setSystemDate(Calendar systemDate);
	
	void stopExecutionUponAbort(boolean stop);
	
	BuildVersionDetail getBuildVersionDetail();
	
	void setBuildVersionDetail(BuildVersionDetail buildVersionDetail);
	
	RulesetContext.BusinessLogLevel getBusinessLogLevel();
	
	void setBusinessLogLevel(RulesetContext.BusinessLogLevel businessLogLevel);

	String[] getCommonDefinitionNames();

	Value getCommonDefinitionValue(String variableName);
	
	Variable getCommonDefinition(String variableName);

	/**
	 * ForEachTaskActionExecutor passes this token to the expression evaluator when it evaluates a
	 * loop's right-hand side, which is not tied to a rule.
	 */
	RuleToken getDummyRuleToken();
	
	public void setClassLoader(ClassLoader classLoader);

	public ClassLoader getClassLoader();
	
	
}
