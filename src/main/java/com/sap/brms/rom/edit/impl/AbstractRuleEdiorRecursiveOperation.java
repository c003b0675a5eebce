package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.LoopBreakTAEntry;
import com.sap.brms.rom.edit.LoopContinueTAEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RetractTAEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class for all rule editor visitors. This subclass supplies a default implementation for all 
 * methods, a "null" implementation which does not modify the underlying object model.
 * 
 */
public abstract class AbstractRuleEdiorRecursiveOperation implements Serializable {
	
	/**
	 * Contains a list of {@link RuleEditorAPIBaseInterface} entries.
	 * 
	 */
	public List<RuleEditorAPIBaseInterface> usageEntries = new ArrayList<RuleEditorAPIBaseInterface>(); 
	
	/**
	 * Invoke the operation on an RuleSetEntry.
	 * @param rulesetEntry The target rule set entry.
	 * @throws RuleEditorException
	 */
	public void operateOnRuleset(RulesetEntry rulesetEntry) throws RuleEditorException {
	}

	/**
	 * Invoke the operation on an ProjectEntry.
	 * @param projectEntry The target project entry.
	 */
	public void operateOnProject(ProjectEntry projectEntry) {
	}

	/**
	 * Invoke the operation on an SharedResourceEntry.
	 * @param sharedRes The target shared resource entry.
	 * @throws RuleEditorException
	 */
	public void operateOnSharedResource(SharedResourceEntry sharedRes) throws RuleEditorException {	
	}
	
	/**
	 * Invoke the operation on an RuleEntry.
	 * @param ruleEntry The target rule entry.
	 */
	public void operateOnRule(RuleEntry ruleEntry) {
	}

	/**
	 * Invoke the operation on an PreconditionEntry.
	 * @param preconditionEntry The target precondition entry.
	 */
	public void operateOnPrecondiion(PreconditionEntry preconditionEntry) {
	}

	/**
	 * Invoke the operation on an MutexEntry.
	 * @param mutexEntry The target mutex entry.
	 */
	public void operateOnMutex(MutexEntry mutexEntry) {
		
	}
	
	/**
	 * Invoke the operation on an DecisionTableEntry.
	 * @param decisionTableEntry The target decisionTable entry.
	 */
	public void operateOnDecisionTable(DecisionTableEntry decisionTableEntry) {
	}
	
	/**
	 * Invoke the operation on an ConditionEntry.
	 * @param conditionEntry The target condition entry.
	 */
	public void operateOnRuleCondition(ConditionEntry conditionEntry) {
	}

	/**
	 * Invoke the operation on an ActionEntry.
	 * @param actionEntry The target action entry.
	 */
	public void operateOnRuleAction(ActionEntry actionEntry) {
	}

	/**
	 * Invoke the operation on an DefinitionEntry.
	 * @param definitionEntry The target definition entry.
	 */
	public void operateOnDefinition(DefinitionEntry definitionEntry) {
	}
	
	/**
	 * Invoke the operation on an ArgumentEntry.
	 * @param argumentEntry The target argument entry.
	 */
	public void operateOnArgument(ArgumentEntry argumentEntry) {
	}

	/**
	 * Invoke the operation on an ExpressionEntry.
	 * @param expressionEntry The target expression entry.
	 */
	public void operateOnExpression(ExpressionEntry expressionEntry) {
	}

	/**
	 * Invoke the operation on an ApplyRuleTAEntry.
	 * @param taskActionEntry The target apply rule task action entry.
	 */
	public void operateOnApplyRuleTA(ApplyRuleTAEntry taskActionEntry) {
	}

	/**
	 * Invoke the operation on an ApplyRulesetTAEntry.
	 * @param taskActionEntry The target apply ruleset task action entry.
	 */
	public void operateOnApplyRulesetTA(ApplyRulesetTAEntry taskActionEntry) {
	}

	/**
	 * Invoke the operation on an ExecuteTAEntry.
	 * @param executeTAEntry The target execute task action entry.
	 */
	public void operateOnExecuteTA(ExecuteTAEntry executeTAEntry) {
	}

	/**
	 * Invoke the operation on an AssignTAEntry.
	 * @param assignTAEntry The target assign task action entry.
	 */
	public void operateOnAssignTA(AssignTAEntry assignTAEntry) {
	}

	/**
	 * Invoke the operation on an RetractTAEntry.
	 * @param retractTAEntry The target retract task action entry.
	 */
	public void operateOnRetractTA(RetractTAEntry retractTAEntry) {
	}

	/**
	 * Invoke the operation on an ConditionalTAEntry.
	 * @param conditionalTAEntry The target conditional task action entry.
	 */
	public void operateOnConditionalTA(ConditionalTAEntry conditionalTAEntry) {
	}

	/**
	 * Invoke the operation on an ForEachTAEntry.
	 * @param forEachTAEntry The target for each task action entry.
	 */
	public void operateOnForEachTA(ForEachTAEntry forEachTAEntry) {
	}

	/**
	 * Invoke the operation on an WhileTAEntry.
	 * @param whileTAEntry The target while task action entry.
	 */
	public void operateOnWhileTA(WhileTAEntry whileTAEntry) {
	}

	/**
	 * Invoke the operation on an EvaluateTableTAEntry.
	 * @param evaluateTableTAEntry The target evaluate table task action entry.
	 */
	public void operateOnEvaluateTableTA(EvaluateTableTAEntry evaluateTableTAEntry) {
	}

	/**
	 * Invoke the operation on an LoopBreakTAEntry.
	 * @param loopBreakTAEntry The target loop break task action entry.
	 */
	public void operateOnLoopBreakTA(LoopBreakTAEntry loopBreakTAEntry) {
	}

	/**
	 * Invoke the operation on an LoopContinueTAEntry.
	 * @param loopContinueTAEntry The target loop continue task action entry.
	 */
	public void operateOnLoopContinueTA(LoopContinueTAEntry loopContinueTAEntry) {
	}

	/**
	 * Invoke the operation on an AssertTAEntry.
	 * @param assertTAEntry The target assert task action entry.
	 */
	public void operateOnAssertTA(AssertTAEntry assertTAEntry) {
	}

	/**
	 * Invoke the operation on an TaskEntry.
	 * @param taskEntry The target task entry.
	 */
	public void operateOnTask(TaskEntry taskEntry) {
	}

	/**
	 * Invoke the operation on an DecisionEntry.
	 * @param decisionEntry The target decision entry.
	 */
	public void operateOnDecision(DecisionEntry decisionEntry) {
	}

	/**
	 * Invoke the operation on an FlowEntry.
	 * @param flowEntry The target flow entry.
	 */
	public void operateOnFlow(FlowEntry flowEntry) {
	}

	/**
	 * Invoke the operation on an ActivityNodeEntry.
	 * @param activityEntry The target activity node entry.
	 */
	public void operateOnActivityNode(ActivityNodeEntry activityEntry) {
	}

	/**
	 * Invoke the operation on an GatewayNodeEntry.
	 * @param gatewayEntry The target gateway node entry.
	 */
	public void operateOnGatewayNode(GatewayNodeEntry gatewayEntry) {
	}
}
