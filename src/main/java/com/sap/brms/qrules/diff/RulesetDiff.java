/*
 * Computes the differences between two rulesets held in a two-slot array and reports, for each
 * element kind (action rules, mutexes, variables, decision tables, decisions, tasks and
 * ruleflows), which elements were added, deleted, modified or renamed. Elements are paired across
 * the two rulesets by GUID, so a renamed element is still treated as the same element. The
 * one-line public getters each forward to a getChangedX method with a DiffTypes value. The
 * getNameOfXFromRulesetAt methods translate a name from one ruleset into the paired element's name
 * in the other. isModified() folds top-level attributes, property sets and the position-0 element
 * lists into one flag, and nothing is cached, so every call recomputes from the array.
 */
package com.sap.brms.qrules.diff;

import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RulesetDiff {
	/**
	 * Slot 0 holds the first constructor argument and slot 1 the second. The diff methods accept
	 * only positions 0 and 1, and any other position yields an empty list or null rather than an
	 * exception. valueOfProperty is the exception to this, since it guards only the upper bound.
	 */
	private Ruleset rulesets[] = new Ruleset[2];

	/**
	 * Constructor for RulesetDiff
	 * 
	 * @param ruleset1
	 * @param ruleset2
	 */
	public RulesetDiff(Ruleset ruleset1, Ruleset ruleset2) {
		// Either argument may be null. For ADDED and DELETED a null side acts as an empty ruleset,
		// so every element of the other side is reported. CHANGED and RENAMED lists stay empty
		// unless both sides are present.
		rulesets[0] = ruleset1;
		rulesets[1] = ruleset2;
	}

	/**
	 * The internal array itself is returned, so assigning into it changes the results of every
	 * later diff call.
	 */
	public Ruleset[] getRulesets() {
		return rulesets;
	}

	/**
	 * Returns an array of added decision tables at indexed ruleset w.r.t. other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getAddedDecisionTables(int rulesetPosition) {
		// An element counts as added at a position when its GUID has no match in the other
		// ruleset. For example, tables with GUIDs A and B at position 0, against B and C at
		// position 1, give [A] here and [C] for position 1.
		return getChangedDecisionTables(rulesetPosition, DiffTypes.ADDED);
	}

	/**
	 * Returns an array of added mutexes at indexed ruleset w.r.t. other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getAddedMutexes(int rulesetPosition) {
		// Added mutexes are found by GUID membership in a list built from the other ruleset, so
		// the result is a new list even when the other ruleset is null.
		return getChangedMutexes(rulesetPosition, DiffTypes.ADDED);
	}

	/**
	 * Returns an array of added rules at indexed ruleset w.r.t. other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getAddedRules(int rulesetPosition) {
		return getChangedRules(rulesetPosition, DiffTypes.ADDED);
	}

	/**
	 * Returns an array of added decisions at indexed ruleset w.r.t. other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getAddedDecisions(int rulesetPosition) {
		return getChangedDecisions(rulesetPosition, DiffTypes.ADDED);
	}
	
	/**
	 * Returns an array of added tasks at indexed ruleset w.r.t. other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getAddedTasks(int rulesetPosition) {
		return getChangedTasks(rulesetPosition, DiffTypes.ADDED);
	}
	
	/**
	 * Returns an array of added ruleflows at indexed ruleset w.r.t. other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getAddedFlows(int rulesetPosition) {
		return getChangedFlows(rulesetPosition, DiffTypes.ADDED);
	}

	/**
	 * Returns an array of added variables at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPos
	 * @return List
	 */
	public List getAddedVariables(int rulesetPos) {
		// Like mutexes, and unlike rules, decisions, tasks and flows, a null opposite ruleset
		// still yields a freshly built list here.
		return getChangedVariables(rulesetPos, DiffTypes.ADDED);
	}

	/**
	 * Returns an array of deleted decision tables at indexed ruleset w.r.t.
	 * other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedDecisionTables(int rulesetPosition) {
		// Deleted elements are taken from the other ruleset. With the example above, position 0
		// reports [C], the same table that getAddedDecisionTables(1) returns, so added and deleted
		// are mirror images of one another.
		return getChangedDecisionTables(rulesetPosition, DiffTypes.DELETED);
	}

	/**
	 * Returns an array of deleted mutexes at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedMutexes(int rulesetPosition) {
		return getChangedMutexes(rulesetPosition, DiffTypes.DELETED);
	}

	/**
	 * Returns an array of deleted rules at indexed ruleset w.r.t other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedRules(int rulesetPosition) {
		return getChangedRules(rulesetPosition, DiffTypes.DELETED);
	}

	/**
	 * Returns an array of deleted decisions at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedDecisions(int rulesetPosition) {
		return getChangedDecisions(rulesetPosition, DiffTypes.DELETED);
	}	
	
	/**
	 * Returns an array of deleted tasks at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedTasks(int rulesetPosition) {
		return getChangedTasks(rulesetPosition, DiffTypes.DELETED);
	}
	
	/**
	 * Returns an array of deleted ruleflows at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedFlows(int rulesetPosition) {
		return getChangedFlows(rulesetPosition, DiffTypes.DELETED);
	}

	/**
	 * Returns an array of deleted variables at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getDeletedVariables(int rulesetPosition) {
		return getChangedVariables(rulesetPosition, DiffTypes.DELETED);
	}

	/**
	 * Returns an array of modified rules at indexed ruleset w.r.t other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedRules(int rulesetPosition) {
		// Only rules whose GUID exists on both sides are checked, using areRuleEqual, and the
		// returned objects come from the ruleset at rulesetPosition. Since areRuleEqual compares
		// names first, a rule that was only renamed is reported here as well as by
		// getRenamedRules.
		return getChangedRules(rulesetPosition, DiffTypes.CHANGED);
	}

	/**
	 * Returns an array of modified decision tables at indexed ruleset w.r.t
	 * other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedDecisionTables(int rulesetPosition) {
		return getChangedDecisionTables(rulesetPosition, DiffTypes.CHANGED);
	}

	/**
	 * Returns an array of modified decisions at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedDecisions(int rulesetPosition) {
		return getChangedDecisions(rulesetPosition, DiffTypes.CHANGED);
	}
	
	/**
	 * Returns an array of modified tasks at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedTasks(int rulesetPosition) {
		return getChangedTasks(rulesetPosition, DiffTypes.CHANGED);
	}
	
	/**
	 * Returns an array of modified ruleflows at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedFlows(int rulesetPosition) {
		return getChangedFlows(rulesetPosition, DiffTypes.CHANGED);
	}	
	
	/**
	 * Returns an array of modified mutexes at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedMutexes(int rulesetPosition) {
		return getChangedMutexes(rulesetPosition, DiffTypes.CHANGED);
	}

	/**
	 * Returns an array of modified variables at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getModifiedVariables(int rulesetPosition) {
		return getChangedVariables(rulesetPosition, DiffTypes.CHANGED);
	}

	/**
	 * Returns an array of renamed rules at indexed ruleset w.r.t other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedRules(int rulesetPosition) {
		// Renamed means same GUID and a different name, compared with String.equals, so a change
		// in letter case alone counts as a rename.
		return getChangedRules(rulesetPosition, DiffTypes.RENAMED);
	}

	/**
	 * Returns an array of renamed decision tables at indexed ruleset w.r.t
	 * other ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedDecisionTables(int rulesetPosition) {
		return getChangedDecisionTables(rulesetPosition, DiffTypes.RENAMED);
	}
			
	/**
	 * Returns an array of renamed decisions at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedDecisions(int rulesetPosition) {
		return getChangedDecisions(rulesetPosition, DiffTypes.RENAMED);
	}

	/**
	 * Returns an array of renamed tasks at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedTasks(int rulesetPosition) {
		return getChangedTasks(rulesetPosition, DiffTypes.RENAMED);
	}
	
	/**
	 * Returns an array of renamed ruleflows at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedFlows(int rulesetPosition) {
		return getChangedFlows(rulesetPosition, DiffTypes.RENAMED);
	}	
	
	/**
	 * Returns an array of renamed mutexes at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedMutexes(int rulesetPosition) {
		// Renamed mutexes come from the branch of getChangedMutexes that is shared between CHANGED
		// and RENAMED.
		return getChangedMutexes(rulesetPosition, DiffTypes.RENAMED);
	}

	/**
	 * Returns an array of renamed variables at indexed ruleset w.r.t other
	 * ruleset
	 * 
	 * @param rulesetPosition
	 * @return List
	 */
	public List getRenamedVariables(int rulesetPosition) {
		return getChangedVariables(rulesetPosition, DiffTypes.RENAMED);
	}

	/**
	 * Returns the name of the decision table to be compared against
	 * 
	 * @param rulesetPosition
	 * @param decisionTableName
	 * @return String
	 */
	public String getNameOfDecisionTableFromRulesetAt(int rulesetPosition, String decisionTableName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		// Positions are mapped the reverse way from getChangedX. The position names the ruleset
		// whose name is returned, and decisionTableName is looked up in the other one. For
		// example, position 1 with "T" finds table "T" in slot 0, takes its GUID and returns the
		// name of the table with that GUID in slot 1, which may be "T2" after a rename.
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		// A null ruleset on either side, an unknown name or a missing GUID partner all give null,
		// so callers cannot tell these cases apart.
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		String dTableNameCompareAgainst = null;
		DecisionTable dTableToCompare = toCompare.getDecisionTableByName(decisionTableName);
		if (dTableToCompare != null) {
			String dTableGUID = dTableToCompare.getGuid();
			DecisionTable dTableCompareAgainst = compareAgainst.getDecisionTableByGuid(dTableGUID);
			if (dTableCompareAgainst != null) {
				dTableNameCompareAgainst = dTableCompareAgainst.getName();
			}
		}
		return dTableNameCompareAgainst;
	}

	/**
	 * Returns the name of the variable to be compared against
	 * 
	 * @param rulesetPosition
	 * @param variableName
	 * @return String
	 */
	public String getNameOfVariableFromRulesetAt(int rulesetPosition, String variableName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		// This uses the same reversed mapping as the decision-table lookup, so variableName
		// belongs to the ruleset that is not at rulesetPosition.
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		// variableName must not be null, since equals is called on it for each variable.
		List varList = toCompare.getVariablesList();
		String varToCompareGUID = null;
		// The scan stops at the first variable with this name, so when names are duplicated the
		// earliest one in the list decides the GUID.
		for (int i = 0; i < varList.size(); i++) {
			Variable var = (Variable) varList.get(i);
			if (variableName.equals(var.getName())) {
				varToCompareGUID = var.getGuid();
				break;
			}
		}
		String varNameCompareAgainst = null;
		// A name that is not found, or a variable without a GUID, skips the second scan and
		// returns null.
		if (varToCompareGUID != null) {
			varList = compareAgainst.getVariablesList();
			for (int i = 0; i < varList.size(); i++) {
				Variable var = (Variable) varList.get(i);
				if (varToCompareGUID.equals(var.getGuid())) {
					varNameCompareAgainst = var.getName();
					break;
				}
			}
		}
		return varNameCompareAgainst;
	}

	/**
	 * Returns the name of the mutex to be compared against
	 * 
	 * @param rulesetPosition
	 * @param mutexName
	 * @return String
	 */
	public String getNameOfMutexFromRulesetAt(int rulesetPosition, String mutexName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		// The mutex is found by name through getMutexRule, but its partner is found by a linear
		// scan that compares GUIDs.
		MutexRule mutexToComp = toCompare.getMutexRule(mutexName);
		if (mutexToComp == null) {
			return null;
		}
		String mutexToCompareGUID = mutexToComp.getGUID();
		Iterator mutexIterator = compareAgainst.getMutexRules();
		String mutexNameCompareAgainst = null;
		while (mutexIterator.hasNext()) {
			MutexRule mutexCompAg = (MutexRule) mutexIterator.next();
			if (mutexToCompareGUID.equals(mutexCompAg.getGUID())) {
				mutexNameCompareAgainst = mutexCompAg.getName();
				break;
			}
		}
		return mutexNameCompareAgainst;
	}

	/**
	 * Returns the name of the rule to be compared against
	 * 
	 * @param rulesetPosition
	 * @param ruleName
	 * @return String
	 */
	public String getNameOfRuleFromRulesetAt(int rulesetPosition, String ruleName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		String ruleNameCompareAgainst = null;
		// The rule found by name is cast to ActionRule, so the name must belong to an action rule.
		// Its partner is then fetched by GUID from the ruleset at rulesetPosition.
		ActionRule actionRuleToCompare = (ActionRule) toCompare.getRule(ruleName);
		if (actionRuleToCompare != null) {
			String ruleGUID = actionRuleToCompare.getGUID();
			ActionRule actionRuleCompareAgainst = (ActionRule) compareAgainst.getActionRuleByGUID(ruleGUID);
			if (actionRuleCompareAgainst != null) {
				ruleNameCompareAgainst = actionRuleCompareAgainst.getName();
			}
		}
		return ruleNameCompareAgainst;
	}
	
	/**
	 * Returns the name of the decision to be compared against
	 * 
	 * @param rulesetPosition
	 * @param decisionName
	 * @return String
	 */
	public String getNameOfDecisionFromRulesetAt(int rulesetPosition, String decisionName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		String decisionNameCompareAgainst = null;
		Decision decisionToCompare = toCompare.getDecision(decisionName);
		if (decisionToCompare != null) {
			String decisionGUID = decisionToCompare.getGuid();
			Decision decisionCompareAgainst = compareAgainst.getDecisionByGuid(decisionGUID);
			if (decisionCompareAgainst != null) {
				// Decision, task and flow names are wrapper objects, and getValue gives the plain
				// string that is returned to the caller.
				decisionNameCompareAgainst = decisionCompareAgainst.getName().getValue();
			}
		}
		return decisionNameCompareAgainst;
	}

	/**
	 * Returns the name of the task to be compared against
	 * 
	 * @param rulesetPosition
	 * @param taskName
	 * @return String
	 */
	public String getNameOfTaskFromRulesetAt(int rulesetPosition, String taskName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		String taskNameCompareAgainst = null;
		Task taskToCompare = toCompare.getTask(taskName);
		if (taskToCompare != null) {
			String taskGUID = taskToCompare.getGuid();
			Task taskCompareAgainst = compareAgainst.getTaskByGuid(taskGUID);
			if (taskCompareAgainst != null) {
				taskNameCompareAgainst = taskCompareAgainst.getName().getValue();
			}
		}
		return taskNameCompareAgainst;
	}
	
	/**
	 * Returns the name of the ruleflow to be compared against
	 * 
	 * @param rulesetPosition
	 * @param flowName
	 * @return String
	 */
	public String getNameOfFlowFromRulesetAt(int rulesetPosition, String flowName) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else {
			return null;
		}
		if (toCompare == null || compareAgainst == null) {
			return null;
		}
		String flowNameCompareAgainst = null;
		RuleFlow flowToCompare = toCompare.getRuleFlow(flowName);
		if (flowToCompare != null) {
			String flowGUID = flowToCompare.getGuid();
			RuleFlow flowCompareAgainst = compareAgainst.getRuleFlowByGuid(flowGUID);
			if (flowCompareAgainst != null) {
				flowNameCompareAgainst = flowCompareAgainst.getName().getValue();
			}
		}
		return flowNameCompareAgainst;
	}	
	
	/**
	 * checks if ruleset has been modified
	 * 
	 * @return boolean
	 */
	public boolean isModified() {
		// Slot 0 is compared against slot 1. The check stops at the first difference found, so the
		// cheaper attribute checks run before any element diffs are computed.
		Ruleset rulesetToCompare = rulesets[0];
		Ruleset rulesetCompareAgainst = rulesets[1];
		// Two null rulesets count as equal, while exactly one null counts as a modification.
		if (rulesetToCompare == null || rulesetCompareAgainst == null) {
			if (rulesetToCompare == null && rulesetCompareAgainst == null) {
				return false;
			} else {
				return true;
			}
		}

		// isValueChanged treats two null project names as equal.
		if (isValueChanged(rulesetToCompare.getProjectName(), rulesetCompareAgainst.getProjectName())) {
			return true;
		}
		if (rulesetToCompare.isPersistent() != rulesetCompareAgainst.isPersistent()) {
			return true;
		}
		if (rulesetToCompare.canActivateHigherPriorityRule() != rulesetCompareAgainst.canActivateHigherPriorityRule()) {
			return true;
		}
		if (isValueChanged(rulesetToCompare.getName(), rulesetCompareAgainst.getName())) {
			return true;
		}
		// Properties are compared through isPropertyChanged. It ignores an
		// EnableStrictTypeChecking key present only in slot 0 but reports one present only in slot
		// 1.
		if (isPropertyChanged(rulesetToCompare.getProperties(), rulesetCompareAgainst.getProperties())) {
			return true;
		}
		// Each label must match a branch in valueOfProperty exactly. An unknown label yields the
		// same default on both sides and so never reports a change.
		if (isModified("Grouping Reason")) {
			return true;
		}
		if (isModified("No. of Rules")) {
			return true;
		}
		if (isModified("No. of Decision Tables")) {
			return true;
		}
		if (isModified("No. of mutexes")) {
			return true;
		}
		if (isModified("Re-valuate Conditions after firing actions")) {
			return true;
		}
		if (isModified("No. of variables")) {
			return true;
		}
		// The effective date is compared through its toString form.
		if (isModified("Effective")) {
			return true;
		}

		// Checking only position 0 is enough for adds and deletes. Items added at 0 are exactly
		// the items deleted at 1, and the reverse also holds, because both are GUID set
		// differences. Renamed lists are not consulted here.
		if (getAddedRules(0).size() > 0) {
			return true;
		}
		if (getDeletedRules(0).size() > 0) {
			return true;
		}
		// Both rulesets are known to be non-null at this point, so the CHANGED lists are actually
		// computed rather than left empty by default.
		if (getModifiedRules(0).size() > 0) {
			return true;
		}

		if (getAddedMutexes(0).size() > 0) {
			return true;
		}
		if (getDeletedMutexes(0).size() > 0) {
			return true;
		}
		if (getModifiedMutexes(0).size() > 0) {
			return true;
		}

		if (getAddedVariables(0).size() > 0) {
			return true;
		}
		if (getDeletedVariables(0).size() > 0) {
			return true;
		}
		if (getModifiedVariables(0).size() > 0) {
			return true;
		}

		if (getAddedDecisionTables(0).size() > 0) {
			return true;
		}
		if (getDeletedDecisionTables(0).size() > 0) {
			return true;
		}
		if (getModifiedDecisionTables(0).size() > 0) {
			return true;
		}

		// The three lists for each kind are joined with short-circuit ||, so a later list is
		// computed only when the earlier ones are empty.
		if (getAddedDecisions(0).size() > 0 || getDeletedDecisions(0).size() > 0 || getModifiedDecisions(0).size() > 0) {
			return true;
		}
		if (getAddedTasks(0).size() > 0 || getDeletedTasks(0).size() > 0 || getModifiedTasks(0).size() > 0) {
			return true;
		}
		if (getAddedFlows(0).size() > 0 || getDeletedFlows(0).size() > 0 || getModifiedFlows(0).size() > 0) {
			return true;
		}

		// For example, two rulesets that differ only by one rule's name have already returned true
		// at getModifiedRules, since areRuleEqual compares names.
		return false;
	}	
		
	/**
	 * Returns the modified status of the given ruleset property
	 * 
	 * @param property
	 * @return boolean
	 */
	public boolean isModified(String property) {
		// Positions 0 and 1 are always within range, so a null value here can only come from the
		// ruleset's own getter, such as a missing grouping reason.
		String prop1 = valueOfProperty(property, 0);
		String prop2 = valueOfProperty(property, 1);

		// Reference equality catches the both-null case. It also catches both sides keeping the
		// same "Not Specified" literal, as happens when both rulesets are null.
		if (prop1 == prop2) {
			return false;
		}

		// Exactly one null counts as a change; otherwise the string contents decide.
		if (prop1 == null || prop2 == null) {
			return true;
		}
		return !prop1.equals(prop2);
	}
		
	/**
	 * Returns the value of the given property for given ruleset
	 * 
	 * @param property
	 * @param rulesetPos
	 * @return String
	 */
	public String valueOfProperty(String property, int rulesetPos) {
		// Only the upper bound is checked, and callers pass 0 or 1.
		if (rulesets.length <= rulesetPos) {
			return null;
		}
		// This default is kept for a null ruleset or an unrecognised label, so such cases compare
		// as equal across the two sides.
		String propertyValue = "Not Specified";
		Ruleset rs = rulesets[rulesetPos];
		if (rs == null) {
		} else if (property.equals("Grouping Reason")) {
			propertyValue = rs.getGroupingreason();
		} else if (property.equals("Effective")) {
			// Dates are turned into their toString form, so two effective dates differ when their
			// printed forms differ.
			propertyValue = rs.getEffectiveDateAndTime().toString();
		} else if (property.equals("No. of Rules")) {
			// Counts become strings so that isModified can compare every label the same way. For
			// example, 3 and 4 rules give "3" and "4", which is a change.
			propertyValue = String.valueOf(rs.getNumberOfActionRules());
		} else if (property.equals("No. of Decision Tables")) {
			propertyValue = String.valueOf(rs.getDecisionTableCount());
		} else if (property.equals("No. of mutexes")) {
			propertyValue = String.valueOf(rs.getNumberOfMutexes());
		} else if (property.equals("No. of variables")) {
			propertyValue = String.valueOf(rs.getNumberOfVariables());
		} else if (property.equals("Re-valuate Conditions after firing actions")) {
			propertyValue = String.valueOf(rs.isPersistent());

		}
		return propertyValue;
	}

	/**
	 * Compares two mutex rules whether they are equal or not
	 * 
	 * @param mutex1
	 * @param mutex2
	 * @return boolean
	 */
	private boolean areMutexEqual(MutexRule mutex1, MutexRule mutex2) {
		// Two mutexes are equal when both the higher and the lower rule match, and names and GUIDs
		// play no part.
		if (mutex1.getRulehigher().equals(mutex2.getRulehigher()) && mutex1.getRulelower().equals(mutex2.getRulelower())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares two action rules
	 * 
	 * @param rule1
	 * @param ruleset1
	 * @param rule2
	 * @param ruleset2
	 * @return boolean
	 */
	private boolean areRuleEqual(ActionRule rule1, Ruleset ruleset1, ActionRule rule2, Ruleset ruleset2) {
		// A missing rule on either side counts as unequal. The checks run from simple fields
		// (name, priority, effective date, history, status) to lists and properties, and the first
		// mismatch returns false.
		if (rule1 == null || rule2 == null)
			return false;

		if (!rule1.getName().equals(rule2.getName())) {
			return false;
		}

		if (rule1.getPriority() != rule2.getPriority()) {
			return false;
		}

		if (!rule1.getEffectiveDateAndTime().equals(rule2.getEffectiveDateAndTime())) {
			return false;
		}

		if (isValueChanged(rule1.getHistory(), rule2.getHistory())) {
			return false;
		}

		String status1 = rule1.getStatus();
		String status2 = rule2.getStatus();

		if (isValueChanged(status1, status2)) {
			return false;
		}

		List vec1 = rule1.getPreconditions();
		List vec2 = rule2.getPreconditions();
		// Equal sizes let the loop drive both iterators from vec1's hasNext without vec2 running
		// out.
		if (!isVectorSizeEqual(vec1, vec2)) {
			return false;
		}
		Iterator preconditionIt2 = vec2.iterator();
		Iterator preconditionIt1 = vec1.iterator();
		while (preconditionIt1.hasNext()) {
			Precondition precondition1 = (Precondition) preconditionIt1.next();
			Precondition precondition2 = (Precondition) preconditionIt2.next();
			// Preconditions are compared pair by pair in list order, so reordering them counts as
			// a change.
			if (!precondition1.equals(precondition2)) {
				return false;
			}
			// Beyond equals, the rule each precondition refers to is resolved in its own ruleset,
			// by GUID when one is set and otherwise by a non-blank name. The two resolved rules
			// must then share a GUID. For example, two preconditions that both name "R1" still
			// differ if "R1" has different GUIDs in the two rulesets. If either side cannot be
			// resolved, this extra check is skipped.
			String pRule1Guid = precondition1.getRuleGuid();
			String pRule1Name = precondition1.getRuleName();
			Rule pRule1 = null;
			if (pRule1Guid != null) {
				pRule1 = (Rule) ruleset1.getActionRuleByGUID(pRule1Guid);
			} else if (!(pRule1Name == null || pRule1Name.trim().length() == 0)) {
				pRule1 = (Rule) ruleset1.getRule(pRule1Name);
			}
			String pRule2Guid = precondition2.getRuleGuid();
			String pRule2Name = precondition2.getRuleName();
			Rule pRule2 = null;
			if (pRule2Guid != null) {
				pRule2 = (Rule) ruleset2.getActionRuleByGUID(pRule2Guid);
			} else if (!(pRule2Name == null || pRule2Name.trim().length() == 0)) {
				pRule2 = (Rule) ruleset2.getRule(pRule2Name);
			}
			if (pRule1 != null && pRule2 != null) {
				if (isValueChanged(pRule1.getGUID(), pRule2.getGUID())) {
					return false;
				}
			}
		}

		// Left-hand facts are also compared by position, so the same facts in a new order make the
		// rules unequal.
		vec1 = rule1.getLHS();
		vec2 = rule2.getLHS();
		if (isVectorSizeEqual(vec1, vec2)) {
			Iterator factIt2 = vec2.iterator();
			Iterator factIt1 = vec1.iterator();
			while (factIt1.hasNext()) {
				Fact fact1 = (Fact) factIt1.next();
				Fact fact2 = (Fact) factIt2.next();
				if (!fact1.equals(fact2)) {
					return false;
				}
			}
		} else {
			return false;
		}

		// Right-hand items are compared the same way, using each item's own equals.
		vec1 = rule1.getRHS();
		vec2 = rule2.getRHS();
		if (isVectorSizeEqual(vec1, vec2)) {
			Iterator rhsIt2 = vec2.iterator();
			Iterator rhsIt1 = vec1.iterator();
			while (rhsIt1.hasNext()) {
				Object rhsItem1 = rhsIt1.next();
				Object rhsItem2 = rhsIt2.next();
				if (!rhsItem1.equals(rhsItem2)) {
					return false;
				}
			}
		} else {
			return false;
		}

		// Property names are compared as a set, so order does not matter. For example, {a=1, b=2}
		// equals {b=2, a=1}, while {a=1} against {a=2} fails at the value check.
		List propertyNames1 = Collections.list(rule1.propertyNames());
		List propertyNames2 = Collections.list(rule2.propertyNames());

		if (propertyNames1.size() != propertyNames2.size()) {
			return false;
		}
		for (int i = 0; i < propertyNames1.size(); i++) {
			String propertyName = (String) propertyNames1.get(i);
			if (!propertyNames2.contains(propertyName)) {
				return false;
			}
			if (isValueChanged(rule1.getProperty(propertyName), rule2.getProperty(propertyName))) {
				return false;
			}
		}
		return true;
	}

	/** Gets the changed in Rules from ruleset having respect to other.
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	public List getChangedRules(int rulesetPosition, DiffTypes state) {
		// The result is built here, except when the opposite ruleset is null. In that case the
		// ruleset's own action-rule list is returned as obtained, not a list built by this method.
		List changedRules = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		// Here position 0 makes slot 0 the ruleset under inspection, which is the reverse of the
		// getNameOfX methods.
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedRules;
		}
		ActionRule ruleToCompare;
		ActionRule ruleCompareAgainst;
		switch (state) {
		case ADDED:
			// A null ruleset under inspection has no added rules, so the empty list is returned.
			if (toCompare != null) {
				if (compareAgainst != null) {
					Iterator it = toCompare.getActionRules();
					while (it.hasNext()) {
						ruleToCompare = (ActionRule) it.next();
						String ruleGUID = ruleToCompare.getGUID();
						if (compareAgainst.getActionRuleByGUID(ruleGUID) == null) {
							changedRules.add(ruleToCompare);
						}
					}
				} else {
					changedRules = toCompare.getActionRuleList();
				}
			}
			break;

		// Deleted rules are those of the opposite ruleset that are missing from this one, so the
		// returned objects belong to the opposite ruleset.
		case DELETED:
			if (compareAgainst != null) {
				if (toCompare != null) {
					Iterator it = compareAgainst.getActionRules();
					while (it.hasNext()) {
						ruleCompareAgainst = (ActionRule) it.next();
						String ruleGUID = ruleCompareAgainst.getGUID();
						if (toCompare.getActionRuleByGUID(ruleGUID) == null) {
							changedRules.add(ruleCompareAgainst);
						}
					}
				} else {
					changedRules = compareAgainst.getActionRuleList();
				}
			}
			break;

		// Rules present on only one side are skipped, because they appear under ADDED or DELETED
		// instead. The reported object is the one from the ruleset under inspection.
		case CHANGED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getActionRules();
				while (it.hasNext()) {
					ruleToCompare = (ActionRule) it.next();
					String ruleGUID = ruleToCompare.getGUID();
					ruleCompareAgainst = (ActionRule) compareAgainst.getActionRuleByGUID(ruleGUID);
					if (ruleCompareAgainst != null) {
						if (!areRuleEqual(ruleToCompare, toCompare, ruleCompareAgainst, compareAgainst)) {
							changedRules.add(ruleToCompare);
						}
					}
				}
			}
			break;
		// Names are compared exactly, and the name of ruleToCompare must be non-null since equals
		// is called on it.
		case RENAMED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getActionRules();
				while (it.hasNext()) {
					ruleToCompare = (ActionRule) it.next();
					String ruleGUID = ruleToCompare.getGUID();
					ruleCompareAgainst = (ActionRule) compareAgainst.getActionRuleByGUID(ruleGUID);
					if (ruleCompareAgainst != null) {
						String ruleNameToCompare = ruleToCompare.getName();
						String ruleNameCompareAgainst = ruleCompareAgainst.getName();
						if (!(ruleNameToCompare.equals(ruleNameCompareAgainst))) {
							changedRules.add(ruleToCompare);
						}
					}
				}
			}
			break;
		}
		return changedRules;
	}

	/**
	 * Gets the changed in Decisions from ruleset having respect to other.
	 * 
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	public List getChangedDecisions(int rulesetPosition, DiffTypes state) {
		// This has the same structure as getChangedRules. When the opposite side is null, the
		// ruleset's own decision list is returned directly.
		List changedDecisions = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedDecisions;
		}
		Decision decisionToCompare;
		Decision decisionCompareAgainst;
		String decisionGUID;
		switch (state) {
		case ADDED:
			if (toCompare != null) {
				if (compareAgainst != null) {
					Iterator it = toCompare.getDecisions().iterator();
					while (it.hasNext()) {
						decisionToCompare = (Decision) it.next();
						decisionGUID = decisionToCompare.getGuid();
						if (compareAgainst.getDecisionByGuid(decisionGUID) == null) {
							changedDecisions.add(decisionToCompare);
						}
					}
				} else {
					changedDecisions = toCompare.getDecisions();
				}
			}
			break;

		case DELETED:
			if (compareAgainst != null) {
				if (toCompare != null) {
					Iterator it = compareAgainst.getDecisions().iterator();
					while (it.hasNext()) {
						decisionCompareAgainst = (Decision) it.next();
						decisionGUID = decisionCompareAgainst.getGuid();
						if (toCompare.getDecisionByGuid(decisionGUID) == null) {
							changedDecisions.add(decisionCompareAgainst);
						}
					}
				} else {
					changedDecisions = compareAgainst.getDecisions();
				}
			}
			break;

		case CHANGED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getDecisions().iterator();
				while (it.hasNext()) {
					decisionToCompare = (Decision) it.next();
					decisionGUID = decisionToCompare.getGuid();
					decisionCompareAgainst = compareAgainst.getDecisionByGuid(decisionGUID);
					if (decisionCompareAgainst != null) {
						// A decision counts as modified when its toString text differs from its
						// partner's, so only differences that appear in that text are detected.
						if (!decisionToCompare.toString().equals(decisionCompareAgainst.toString())) {
							changedDecisions.add(decisionToCompare);
						}
					}
				}
			}
			break;
		case RENAMED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getDecisions().iterator();
				while (it.hasNext()) {
					decisionToCompare = (Decision) it.next();
					decisionGUID = decisionToCompare.getGuid();
					decisionCompareAgainst = compareAgainst.getDecisionByGuid(decisionGUID);
					if (decisionCompareAgainst != null) {
						// Names are unwrapped with getValue before comparison, and the name on
						// this side must be non-null.
						String decisionNameToCompare = decisionToCompare.getName().getValue();
						String decisionNameCompareAgainst = decisionCompareAgainst.getName().getValue();
						if (!(decisionNameToCompare.equals(decisionNameCompareAgainst))) {
							changedDecisions.add(decisionToCompare);
						}
					}
				}
			}
			break;
		}
		return changedDecisions;
	}

	/**
	 * Gets the changed in Tasks from ruleset having respect to other.
	 * 
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	public List getChangedTasks(int rulesetPosition, DiffTypes state) {
		// This mirrors getChangedDecisions for tasks, including the toString-based modification
		// check.
		List changedTasks = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedTasks;
		}
		Task taskToCompare;
		Task taskCompareAgainst;
		String taskGUID;
		switch (state) {
		case ADDED:
			if (toCompare != null) {
				if (compareAgainst != null) {
					Iterator it = toCompare.getTasks().iterator();
					while (it.hasNext()) {
						taskToCompare = (Task) it.next();
						taskGUID = taskToCompare.getGuid();
						if (compareAgainst.getTaskByGuid(taskGUID) == null) {
							changedTasks.add(taskToCompare);
						}
					}
				} else {
					changedTasks = toCompare.getTasks();
				}
			}
			break;

		case DELETED:
			if (compareAgainst != null) {
				if (toCompare != null) {
					Iterator it = compareAgainst.getTasks().iterator();
					while (it.hasNext()) {
						taskCompareAgainst = (Task) it.next();
						taskGUID = taskCompareAgainst.getGuid();
						if (toCompare.getTaskByGuid(taskGUID) == null) {
							changedTasks.add(taskCompareAgainst);
						}
					}
				} else {
					changedTasks = compareAgainst.getTasks();
				}
			}
			break;

		case CHANGED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getTasks().iterator();
				while (it.hasNext()) {
					taskToCompare = (Task) it.next();
					taskGUID = taskToCompare.getGuid();
					taskCompareAgainst = compareAgainst.getTaskByGuid(taskGUID);
					if (taskCompareAgainst != null) {
						// As with decisions, equality of the toString text decides whether a
						// paired task changed.
						if (!taskToCompare.toString().equals(taskCompareAgainst.toString())) {
							changedTasks.add(taskToCompare);
						}
					}
				}
			}
			break;
		case RENAMED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getTasks().iterator();
				while (it.hasNext()) {
					taskToCompare = (Task) it.next();
					taskGUID = taskToCompare.getGuid();
					taskCompareAgainst = compareAgainst.getTaskByGuid(taskGUID);
					if (taskCompareAgainst != null) {
						String taskNameToCompare = taskToCompare.getName().getValue();
						String taskNameCompareAgainst = taskCompareAgainst.getName().getValue();
						if (!(taskNameToCompare.equals(taskNameCompareAgainst))) {
							changedTasks.add(taskToCompare);
						}
					}
				}
			}
			break;
		}
		return changedTasks;
	}	

	/**
	 * Gets the changed in Ruleflows from ruleset having respect to other.
	 * 
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	public List getChangedFlows(int rulesetPosition, DiffTypes state) {
		// This mirrors getChangedDecisions for ruleflows.
		List changedFlows = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedFlows;
		}
		RuleFlow flowToCompare;
		RuleFlow flowCompareAgainst;
		String flowGUID;
		switch (state) {
		case ADDED:
			if (toCompare != null) {
				if (compareAgainst != null) {
					Iterator it = toCompare.getRuleFlows().iterator();
					while (it.hasNext()) {
						flowToCompare = (RuleFlow) it.next();
						flowGUID = flowToCompare.getGuid();
						if (compareAgainst.getRuleFlowByGuid(flowGUID) == null) {
							changedFlows.add(flowToCompare);
						}
					}
				} else {
					changedFlows = toCompare.getRuleFlows();
				}
			}
			break;

		case DELETED:
			if (compareAgainst != null) {
				if (toCompare != null) {
					Iterator it = compareAgainst.getRuleFlows().iterator();
					while (it.hasNext()) {
						flowCompareAgainst = (RuleFlow) it.next();
						flowGUID = flowCompareAgainst.getGuid();
						if (toCompare.getRuleFlowByGuid(flowGUID) == null) {
							changedFlows.add(flowCompareAgainst);
						}
					}
				} else {
					changedFlows = compareAgainst.getRuleFlows();
				}
			}
			break;

		case CHANGED:
			if (compareAgainst != null && toCompare != null) {
				Iterator it = toCompare.getRuleFlows().iterator();
				while (it.hasNext()) {
					flowToCompare = (RuleFlow) it.next();
					flowGUID = flowToCompare.getGuid();
					flowCompareAgainst = compareAgainst.getRuleFlowByGuid(flowGUID);
					if (flowCompareAgainst != null) {
						// Paired flows are compared by their toString text, so changes that this
						// text does not show are not reported.
						if (!flowToCompare.toString().equals(flowCompareAgainst.toString())) {
							changedFlows.add(flowToCompare);
						}
					}
				}
			}
			break;
		case RENAMED:
			if (toCompare != null && compareAgainst != null) {
				Iterator it = toCompare.getRuleFlows().iterator();
				while (it.hasNext()) {
					flowToCompare = (RuleFlow) it.next();
					flowGUID = flowToCompare.getGuid();
					flowCompareAgainst = compareAgainst.getRuleFlowByGuid(flowGUID);
					if (flowCompareAgainst != null) {
						String flowNameToCompare = flowToCompare.getName().getValue();
						String flowNameCompareAgainst = flowCompareAgainst.getName().getValue();
						if (!(flowNameToCompare.equals(flowNameCompareAgainst))) {
							changedFlows.add(flowToCompare);
						}
					}
				}
			}
			break;
		}
		return changedFlows;
	}	
	
	/**
	 * Gets the changed in Mutexes from ruleset having respect to other.
	 * 
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	private List getChangedMutexes(int rulesetPosition, DiffTypes state) {
		// Unlike the rule, decision, task and flow methods, the ADDED and DELETED cases here
		// always build a new list. A null opposite ruleset simply leaves the GUID list empty, so
		// every mutex is reported.
		List changedMutexes = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedMutexes;
		}
		Iterator it;
		MutexRule mutexToComp;
		MutexRule mutexCompAg;
		// This list holds the GUIDs of the side being checked against. contains on an ArrayList is
		// linear, so the ADDED and DELETED cases take time proportional to the product of the two
		// mutex counts.
		List<String> mutextGuids = new ArrayList<String>();
		String mutexGuid;
		switch (state) {
		case ADDED:
			// With compareAgainst null the GUID list stays empty, so every mutex at
			// rulesetPosition counts as added.
			if (compareAgainst != null) {
				it = compareAgainst.getMutexRules();
				while (it.hasNext()) {
					mutexCompAg = (MutexRule) it.next();
					mutexGuid = mutexCompAg.getGUID();
					mutextGuids.add(mutexGuid);
				}
			}

			if (toCompare != null) {
				it = toCompare.getMutexRules();
				while (it.hasNext()) {
					mutexToComp = (MutexRule) it.next();
					mutexGuid = mutexToComp.getGUID();
					if (!(mutextGuids.contains(mutexGuid))) {
						changedMutexes.add(mutexToComp);
					}
				}
			}

			break;

		case DELETED:
			// DELETED first collects this side's GUIDs, then reports the mutexes of the opposite
			// ruleset whose GUID is absent.
			if (toCompare != null) {
				it = toCompare.getMutexRules();
				while (it.hasNext()) {
					mutexToComp = (MutexRule) it.next();
					mutexGuid = mutexToComp.getGUID();
					mutextGuids.add(mutexGuid);
				}
			}

			if (compareAgainst != null) {
				it = compareAgainst.getMutexRules();
				while (it.hasNext()) {
					mutexCompAg = (MutexRule) it.next();
					mutexGuid = mutexCompAg.getGUID();
					if (!(mutextGuids.contains(mutexGuid))) {
						changedMutexes.add(mutexCompAg);
					}
				}
			}
			break;
		// The default branch serves both CHANGED and RENAMED, and the state tests inside pick
		// which comparison applies. Any other state adds nothing.
		default:
			if (toCompare != null && compareAgainst != null) {
				// A GUID map gives constant-time partner lookups. If two mutexes share a GUID, the
				// later one replaces the earlier.
				Map<String, MutexRule> guidVsMutex = new HashMap<String, MutexRule>();
				it = compareAgainst.getMutexRules();
				while (it.hasNext()) {
					mutexCompAg = (MutexRule) it.next();
					guidVsMutex.put(mutexCompAg.getGUID(), mutexCompAg);
				}
				it = toCompare.getMutexRules();
				while (it.hasNext()) {
					mutexToComp = (MutexRule) it.next();
					String mutexToCompareGuid = mutexToComp.getGUID();
					mutexCompAg = guidVsMutex.get(mutexToCompareGuid);
					if (mutexCompAg != null) {
						// the cast selects equals(Object) instead of a MutexRule overload
						if ((DiffTypes.CHANGED == state) && (!((Object) mutexToComp).equals(mutexCompAg))) {
							changedMutexes.add(mutexToComp);
							continue;
						}
						// Renames are detected by exact String.equals on the names, regardless of
						// whether other fields changed.
						if (DiffTypes.RENAMED == state) {
							String mutexToCompName = mutexToComp.getName();
							String mutexCompAgName = mutexCompAg.getName();
							if (!mutexToCompName.equals(mutexCompAgName)) {
								changedMutexes.add(mutexToComp);
								continue;
							}
						}
					}
				}
			}
			break;
		}
		return changedMutexes;
	}

	/**
	 * Returns changed decision Tables 
	 * 
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	private List getChangedDecisionTables(int rulesetPosition, DiffTypes state) {
		// For ADDED and DELETED with a null opposite ruleset, the ruleset's decision-table list is
		// returned as obtained rather than copied into changedTables.
		List changedTables = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedTables;
		}
		DecisionTable dTable;
		List dtables;
		String guid;
		switch (state) {
		case ADDED:
			if (toCompare != null) {
				// The list is fetched once and walked by index.
				dtables = toCompare.getDecisionTableList(); 
				if (compareAgainst != null) {
					for (int i = 0; i < dtables.size(); i++) {
						dTable = (DecisionTable) dtables.get(i);
						guid = dTable.getGuid();
						if (compareAgainst.getDecisionTableByGuid(guid) == null) {
							changedTables.add(dTable);
						}
					}
				} else {
					changedTables = dtables;
				}
			}
			break;

		case DELETED:
			if (compareAgainst != null) {
				dtables = compareAgainst.getDecisionTableList(); 
				if (toCompare != null) {
					for (int i = 0; i < dtables.size(); i++) {
						dTable = (DecisionTable) dtables.get(i);
						guid = dTable.getGuid();
						if (toCompare.getDecisionTableByGuid(guid) == null) {
							changedTables.add(dTable);
						}
					}
				} else {
					changedTables = dtables;
				}
			}
			break;

		case CHANGED:
			if (toCompare != null && compareAgainst != null) {
				dtables = toCompare.getDecisionTableList();
				for (int i = 0; i < dtables.size(); i++) {
					dTable = (DecisionTable) dtables.get(i);
					guid = dTable.getGuid();
					DecisionTable other = compareAgainst.getDecisionTableByGuid(guid);
					if (other != null) {
						Properties properties = dTable.getProperties();
						Properties otherProperties = other.getProperties();
						// A paired table counts as modified when
						// DecisionTableOperationsHelper.isIdentical reports a difference. It also
						// counts as modified when isPropertyChanged finds its property set differs
						// by any added, deleted or changed key.
						if (!DecisionTableOperationsHelper.isIdentical(dTable, other)|| isPropertyChanged(properties, otherProperties)) {
							changedTables.add(dTable);
						}
					}
				}
			}
			break;
		case RENAMED:
			if (toCompare != null && compareAgainst != null) {
				dtables = toCompare.getDecisionTableList();
				for (int i = 0; i < dtables.size(); i++) {
					dTable = (DecisionTable) dtables.get(i);
					guid = dTable.getGuid();
					DecisionTable other = compareAgainst.getDecisionTableByGuid(guid);
					if (other != null) {
						String dTableNameToCompare = dTable.getName();
						String dTableNameCompareAgainst = other.getName();
						// Table names are compared exactly, and the name at rulesetPosition must
						// be non-null.
						if (!(dTableNameToCompare.equals(dTableNameCompareAgainst))) {
							changedTables.add(dTable);
						}
					}
				}
			}
			break;
		}
		return changedTables;
	}
	

	/**
	 * Gets the changed in variables from ruleset having respect to other.
	 * 
	 * @param rulesetPosition
	 * @param state
	 * @return List
	 */
	private List getChangedVariables(int rulesetPosition, DiffTypes state) {
		// This method branches on state with if/else rather than a switch, and the final branch
		// handles CHANGED and RENAMED together.
		List changedVariables = new ArrayList();
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return changedVariables;
		}
		if (DiffTypes.ADDED == state) {
			if (toCompare != null) {
				// When the opposite ruleset is null this list stays empty, so every variable here
				// is reported as added, in a new list.
				List<String> varGuidList = new ArrayList<String>();
				if (compareAgainst != null) {
					Iterator it = compareAgainst.getVariables();
					while (it.hasNext()) {
						Variable variable = (Variable) it.next();
						varGuidList.add(variable.getGuid());
					}
				}
				Iterator it = toCompare.getVariables();
				while (it.hasNext()) {
					Variable variableToCompare = (Variable) it.next();
					String varGuid = variableToCompare.getGuid();
					if (!(varGuidList.contains(varGuid))) {
						changedVariables.add(variableToCompare);
					}
				}
			}
		} else if (DiffTypes.DELETED == state) {
			// In the mirror case, variables of the opposite ruleset whose GUID is absent here are
			// reported as deleted.
			if (compareAgainst != null) {
				List<String> varGuidList = new ArrayList<String>();
				if (toCompare != null) {
					Iterator it = toCompare.getVariables();
					while (it.hasNext()) {
						Variable variable = (Variable) it.next();
						varGuidList.add(variable.getGuid());
					}
				}
				Iterator it = compareAgainst.getVariables();
				while (it.hasNext()) {
					Variable variableToCompare = (Variable) it.next();
					String varGuid = variableToCompare.getGuid();
					if (!(varGuidList.contains(varGuid))) {
						changedVariables.add(variableToCompare);
					}
				}
			}
		} else {
			if (toCompare != null && compareAgainst != null) {
				// A GUID map gives one lookup per variable, and variables without a partner are
				// skipped.
				Map<String, Variable> guidVsVar = new HashMap<String, Variable>();
				Iterator it = compareAgainst.getVariables();
				while (it.hasNext()) {
					Variable var = (Variable) it.next();
					guidVsVar.put(var.getGuid(), var);
				}
				it = toCompare.getVariables();
				while (it.hasNext()) {
					Variable variableToCompare = (Variable) it.next();
					String varGuid = variableToCompare.getGuid();
					Variable variableCompareAgainst = guidVsVar.get(varGuid);
					if (variableCompareAgainst != null) {
						// Modification is decided by Variable.equals on the pair.
						if ((DiffTypes.CHANGED == state) && (!variableToCompare.equals(variableCompareAgainst))) {
							changedVariables.add(variableToCompare);
							continue;
						}
						if (DiffTypes.RENAMED == state) {
							String variableCompAgName = variableCompareAgainst.getName();
							String variableToCompName = variableToCompare.getName();
							if (!variableToCompName.equals(variableCompAgName)) {
								changedVariables.add(variableToCompare);
								continue;
							}
						}
					}
				}
			}
		}
		return changedVariables;
	}

	/**
	 * Checks whether the two given vectors are of equal size
	 * 
	 * @param vector1
	 * @param vector2
	 * @return boolean
	 */
	private boolean isVectorSizeEqual(List vector1, List vector2) {
		// Only the sizes are checked, and element comparison is left to the caller's loop.
		if (vector1.size() != vector2.size()) {
			return false;
		}
		return true;
	}

	/**
	 * Unlike the other diffs, this one dereferences both rulesets directly, so both must be
	 * non-null. It then delegates to the Properties-based overload.
	 */
	private List getChangedProperties(int rulesetPosition, DiffTypes state) {
		Ruleset toCompare = null;
		Ruleset compareAgainst = null;
		if (rulesetPosition == 0) {
			toCompare = rulesets[0];
			compareAgainst = rulesets[1];
		} else if (rulesetPosition == 1) {
			toCompare = rulesets[1];
			compareAgainst = rulesets[0];
		} else {
			return new ArrayList();
		}
		Properties toCompareProps = toCompare.getProperties();
		Properties compareAgainstProps = compareAgainst.getProperties();
		return getChangedProperties(toCompareProps, compareAgainstProps, state);
	}
		
	/**
	 * Gets the changed in properties from ruleset having respect to other.
	 * 
	 * @param toCompareProps
	 * @param compareAgainstProps
	 * @param state
	 * @return List
	 */
	protected List getChangedProperties(Properties toCompareProps, Properties compareAgainstProps, DiffTypes state) {
		// Results are Map.Entry objects taken from the relevant entry set. If either set is null
		// the list is empty, so a missing set never counts as a change.
		List changedProperties = new ArrayList();
		if (toCompareProps == null || compareAgainstProps == null) {
			return changedProperties;
		} else {
			Set toCompareEntrySet = toCompareProps.entrySet();
			Set compareAgainstEntrySet = compareAgainstProps.entrySet();

			switch (state) {
			case ADDED:
				Iterator it1 = toCompareEntrySet.iterator();
				while (it1.hasNext()) {
					Map.Entry entryToCompare = (Map.Entry) it1.next();
					String key = (String) entryToCompare.getKey();
					// A key counts as added when the opposite set lacks it, except
					// EnableStrictTypeChecking, which is never reported as added. For example,
					// {a=1, EnableStrictTypeChecking=true} against {a=1} gives an empty list.
					if (!(compareAgainstProps.containsKey(key)
							|| "EnableStrictTypeChecking".equals(key))) {
						changedProperties.add(entryToCompare);
					}
				}
				break;

			case DELETED:
				Iterator it2 = compareAgainstEntrySet.iterator();
				while (it2.hasNext()) {
					Map.Entry entryCompareAgainst = (Map.Entry) it2.next();
					String key = (String) entryCompareAgainst.getKey();
					// No key is exempted here, so with the sets from the example above swapped,
					// EnableStrictTypeChecking is reported as deleted.
					if (!(toCompareProps.containsKey(key))) {
						changedProperties.add(entryCompareAgainst);
					}
				}
				break;

			case CHANGED:
				Iterator it = toCompareEntrySet.iterator();
				while (it.hasNext()) {
					Map.Entry entryToCompare = (Map.Entry) it.next();
					String key = (String) entryToCompare.getKey();
					if (compareAgainstProps.containsKey(key)) {
						// Values of the inspected set are cast to String, so the property sets are
						// expected to hold only string values. The opposite value comes from
						// getProperty.
						String valueToCompare = (String) entryToCompare.getValue();
						String valueCompareAgainst = compareAgainstProps.getProperty(key);
						if (isValueChanged(valueToCompare, valueCompareAgainst)) {
							changedProperties.add(entryToCompare);
						}

					}
				}
				break;
			// RENAMED and any other state yield an empty list for properties.
			default:
				break;
			}
		}
		return changedProperties;
	}

	/**
	 * Checks whether the two given values differ
	 * 
	 * @param valueToCompare
	 * @param valueCompareAgainst
	 * @return boolean
	 */
	protected boolean isValueChanged(String valueToCompare, String valueCompareAgainst) {
		// This is a null-safe comparison. Null against null is unchanged, null against "x" and "x"
		// against null are both changed, and two non-null strings are compared with equals.
		if (valueToCompare == null) {
			return (valueCompareAgainst != null);
		} else {
			return !(valueToCompare.equals(valueCompareAgainst));
		}
	}

	/**
	 * Returns true if any of the three property diffs is non-empty, and || stops after the first
	 * non-empty one. A null set on either side gives false. Because only ADDED exempts
	 * EnableStrictTypeChecking, the result can depend on the order of the arguments.
	 */
	private boolean isPropertyChanged(Properties toCompareProps, Properties compareAgainstProps) {
		boolean isChanged = false;
		if ((getChangedProperties(toCompareProps, compareAgainstProps, DiffTypes.ADDED).size() > 0)
				|| (getChangedProperties(toCompareProps, compareAgainstProps, DiffTypes.DELETED).size() > 0)
				|| (getChangedProperties(toCompareProps, compareAgainstProps, DiffTypes.CHANGED).size() > 0)) {
			isChanged = true;
		}
		return isChanged;
	}	
}
