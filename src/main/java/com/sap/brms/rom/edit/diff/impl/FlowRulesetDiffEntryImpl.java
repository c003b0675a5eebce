/*
 * Answers flow-ruleset diff queries by delegating to the inherited rulesetDiff and turning the ROM
 * objects it returns into plain name strings. Every query takes a position, 0 for the first
 * ruleset and 1 for the second, and passes it to rulesetDiff unchanged. Decisions, flows and tasks
 * each have their own name helper, and the RuleScript methods are backed by tasks. A null list
 * from rulesetDiff yields an empty array rather than null.
 */
package com.sap.brms.rom.edit.diff.impl;

import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.diff.FlowRulesetDiffEntry;

import java.util.List;

public class FlowRulesetDiffEntryImpl extends RulesetDiffEntryImpl implements
FlowRulesetDiffEntry {

	public FlowRulesetDiffEntryImpl(
			FlowRulesetEntry firstRuleset, FlowRulesetEntry secondRuleset)
	throws RuleEditorException {
		// The casts only widen the entries so the superclass can set up the comparison.
		// getFlowRulesetEntryAt later casts the stored entries back to FlowRulesetEntry.
		super((RulesetEntry) firstRuleset, (RulesetEntry) secondRuleset);
	}

	public String[] getAddedDecisions(int rulesetPos) {
		List decisions = rulesetDiff.getAddedDecisions(rulesetPos);
		return getNamesOfDecisions(decisions);
	}

	public String[] getAddedFlows(int rulesetPos) {
		List flows = rulesetDiff.getAddedFlows(rulesetPos);
		return getNamesOfFlows(flows);
	}

	/**
	 * Rule scripts appear as tasks in the diff, so the added-task list is converted with the task
	 * helper.
	 */
	public String[] getAddedRuleScripts(int rulesetPos) {
		List tasks = rulesetDiff.getAddedTasks(rulesetPos);
		return getNamesOfTasks(tasks);
	}

	public String[] getDeletedDecisions(int rulesetPos) {
		List decisions = rulesetDiff.getDeletedDecisions(rulesetPos);
		return getNamesOfDecisions(decisions);
	}

	public String[] getDeletedFlows(int rulesetPos) {
		List flows = rulesetDiff.getDeletedFlows(rulesetPos);
		return getNamesOfFlows(flows);
	}

	public String[] getDeletedRuleScripts(int rulesetPos) {
		List tasks = rulesetDiff.getDeletedTasks(rulesetPos);
		return getNamesOfTasks(tasks);
	}

	/**
	 * Only positions 0 and 1 index the inherited rulesets array; any other value returns null
	 * instead of throwing.
	 */
	public FlowRulesetEntry getFlowRulesetEntryAt(int rulesetPos) {
		FlowRulesetEntry flowRulesetEntry = null;
		if (rulesetPos == 0 || rulesetPos == 1)
			flowRulesetEntry = (FlowRulesetEntry) rulesets[rulesetPos];
		return flowRulesetEntry;
	}

	public String[] getModifiedDecisions(int rulesetPos) {
		List decisions = rulesetDiff.getModifiedDecisions(rulesetPos);
		return getNamesOfDecisions(decisions);
	}

	public String[] getModifiedFlows(int rulesetPos) {
		List flows = rulesetDiff.getModifiedFlows(rulesetPos);
		return getNamesOfFlows(flows);
	}

	public String[] getModifiedRuleScripts(int rulesetPos) {
		List tasks = rulesetDiff.getModifiedTasks(rulesetPos);
		return getNamesOfTasks(tasks);
	}

	public String[] getRenamedDecisions(int rulesetPos) {
		List decisions = rulesetDiff.getRenamedDecisions(rulesetPos);
		return getNamesOfDecisions(decisions);
	}

	public String[] getRenamedFlows(int rulesetPos) {
		List flows = rulesetDiff.getRenamedFlows(rulesetPos);
		return getNamesOfFlows(flows);
	}

	public String[] getRenamedRuleScripts(int rulesetPos) {
		List tasks = rulesetDiff.getRenamedTasks(rulesetPos);
		return getNamesOfTasks(tasks);
	}

	/**
	 * The position and name are handed straight to rulesetDiff, and these three name lookups do no
	 * conversion of their own.
	 */
	public String getNameOfDecisionFromFlowRulesetAt(int rulesetPosition,
			String decisionName) {
		return rulesetDiff.getNameOfDecisionFromRulesetAt(rulesetPosition,
				decisionName);
	}

	public String getNameOfFlowFromFlowRulesetAt(int rulesetPosition,
			String flowName) {
		return rulesetDiff.getNameOfFlowFromRulesetAt(rulesetPosition, flowName);
	}

	public String getNameOfRuleScriptFromRulesetAt(int rulesetPosition,
			String taskName) {
		return rulesetDiff.getNameOfTaskFromRulesetAt(rulesetPosition, taskName);
	}


	/**
	 * Retrieves names from decisions.
	 * 
	 * @param decisions
	 *            Decisions for which names to be retrieved
	 * @return names of decisions
	 */
	private String[] getNamesOfDecisions(List decisions) {
		// Each element is cast to Decision, so a list holding any other type throws
		// ClassCastException. The names keep the list's order; for example, decisions D1 and D2
		// give {"D1", "D2"}.
		if (decisions == null)
			return new String[0];
		String decisionNames[] = new String[decisions.size()];
		for (int i = 0; i < decisions.size(); i++) {
			Decision decision = (Decision) decisions.get(i);
			decisionNames[i] = decision.getName().getValue();
		}
		return decisionNames;
	}

	/**
	 * Retrieves names from tasks.
	 * 
	 * @param tasks
	 *            tasks for which names to be retrieved
	 * @return names of tasks
	 */
	private String[] getNamesOfTasks(List tasks) {
		// Follows the same pattern as the decision helper, with each element cast to Task.
		if (tasks == null)
			return new String[0];
		String[] taskNames = new String[tasks.size()];
		for (int i = 0; i < tasks.size(); i++) {
			Task task = (Task) tasks.get(i);
			taskNames[i] = task.getName().getValue();
		}
		return taskNames;
	}

	/**
	 * Retrieves names from rule flows.
	 * 
	 * @param flows
	 *            flows for which names to be retrieved
	 * @return names
	 */
	private String[] getNamesOfFlows(List flows) {
		// Follows the same pattern again, with elements cast to RuleFlow; an empty list gives a
		// zero-length array.
		if (flows == null)
			return new String[0];
		String flowNames[] = new String[flows.size()];
		for (int i = 0; i < flows.size(); i++) {
			RuleFlow flow = (RuleFlow) flows.get(i);
			flowNames[i] = flow.getName().getValue();
		}
		return flowNames;
	}
}
