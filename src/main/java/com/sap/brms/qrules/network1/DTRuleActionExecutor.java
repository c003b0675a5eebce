/*
 * Runs a decision table as a rule action. executeAction finds the table either by a fixed GUID or
 * name or, when none was given, by evaluating an expression to a string, then has the decision
 * table engine evaluate the table and fire its actions. It records the table name and the hit rows
 * and columns on the referenced action, and with eventing enabled keeps the engine's event
 * messages for getEventMessages.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ClearCachedMembersOperation;
import com.sap.brms.qrules.network.DecisionTableEngine;
import com.sap.brms.qrules.network.DecisionTableEngineWithPureStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.util.Value;

public class DTRuleActionExecutor extends AbstractRuleActionExecutor {
	/**
	 * Reused by clearCachedMembers to walk the table expression.
	 */
	ClearCachedMembersOperation op = new ClearCachedMembersOperation();
	private Expression tableExp;
	private String guidOrName;
	private String message = null;
	private RefAction action = null;
	
	public DTRuleActionExecutor(String ruleName, IFlowEvaluationContext ruleContext, String tableGuidOrName,Expression exp,RefAction refAction) {
		super(ruleName, ruleContext);
		this.tableExp = exp;
		this.guidOrName = tableGuidOrName;
		this.action = refAction;
	}
	
	public void executeAction() throws RuleException, InsufficientDataForEvaluationException {
		// Runs with eventing disabled, so the stored event messages are left as they were.
		executeAction(false);
	}
	
	/**
	 * Evaluate the decision table and fire its actions.
	 * @param isEventingEnabled
	 * @throws RuleException
	 * @throws InsufficientDataForEvaluationException
	 */
	public void executeAction(boolean isEventingEnabled) throws RuleException, InsufficientDataForEvaluationException 
	{
		// If expression is supplied, it should be evaluated to get GUID or name
		String tableNameOrGUID = null;
		DecisionTable table = null;
		DecisionTableEngine dtEngine = context.getDTEngine(isEventingEnabled);
		
		try
		{
			// Hit rows and columns are cleared first, so a failed run leaves them null instead of
			// holding the results of an earlier run.
			action.fProcessedSatisfiedRows = null;
			action.fProcesedSatisfiedColumns = null;
			
			// A fixed GUID or name takes precedence over the expression; when both are null the
			// table stays null and the not-found RuleException below is thrown.
			if(this.guidOrName != null) {
				tableNameOrGUID = this.guidOrName;
				table = context.getDecisionTable(this.guidOrName, this.guidOrName);
			}
			else if(this.tableExp != null) {
				Value value = context.getExpressionEvaluator().evaluateExpression(this.tableExp, context.getDummyRuleToken(), true);
				tableNameOrGUID = value.stringValue();
				table = context.getDecisionTable(tableNameOrGUID, tableNameOrGUID);
			}
	
			// This RuleException is caught by the generic catch below and rethrown as a new
			// RuleException carrying the decision table context.
			if(table == null)
				throw new RuleException("Decision table '" + tableNameOrGUID + "' not found.");
			
			action.fProcessedRefName = table.getName();
			
			dtEngine.evaluateDecisionTable(table, context.getDummyRuleToken(), "");
			
			dtEngine.fireActions(table, null);
			
			//populate the hit rows and columns
			action.fProcessedSatisfiedRows = dtEngine.getActivationRows();
			action.fProcesedSatisfiedColumns = dtEngine.getActivationColumns();
			// The message is only replaced when eventing is enabled; otherwise getEventMessages
			// keeps returning the value from an earlier call, or null.
			if(isEventingEnabled) {
				message = ((DecisionTableEngineWithPureStringMessage)dtEngine).getEventMessages();
				((DecisionTableEngineWithPureStringMessage)dtEngine).resetEventBuffers();
			}
		} catch(EvaluationException ex) {
			throw new RuleException(ex.getMessage(), "/DecisionTable - " + tableNameOrGUID, ex);
		} catch(Exception e) {
			throw new RuleException(e.getMessage(), "/DecisionTable - " + tableNameOrGUID, e);
		}
	}

	public String getEventMessages() {
		return message;
	}
	@Override
	public void clearCachedMembers() {
		if(this.tableExp != null) {
			this.tableExp.doRecursive(op);
		}		
	}
}
