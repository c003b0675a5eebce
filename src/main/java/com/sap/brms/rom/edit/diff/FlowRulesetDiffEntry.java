/*
 * Extends the ruleset diff queries with the same pattern for flows, decisions and rule scripts.
 * Each kind gets four name arrays (added, deleted, modified, renamed) and a single-name lookup,
 * all keyed by a position index.
 */
package com.sap.brms.rom.edit.diff;

import com.sap.brms.rom.edit.FlowRulesetEntry;

/**
 * This provides an interface that can be used to get the diff between two
 * flow rulesets.
 * 
 */
public interface FlowRulesetDiffEntry extends RulesetDiffEntry {

	/**
	 * Flow counterpart of getRulesetEntryAt, taking the same kind of position index.
	 */
	FlowRulesetEntry getFlowRulesetEntryAt(int position);
	
	String[] getAddedFlows(int pos);
	String[] getDeletedFlows(int pos);
	String[] getModifiedFlows(int pos);
	String[] getRenamedFlows(int pos);
	/**
	 * Takes a position plus a name and returns one name rather than an array.
	 */
	String getNameOfFlowFromFlowRulesetAt(int pos, String name);
	
	String[] getAddedDecisions(int pos);
	String[] getDeletedDecisions(int pos);
	String[] getModifiedDecisions(int pos);
	String[] getRenamedDecisions(int pos);
	String getNameOfDecisionFromFlowRulesetAt(int pos, String name);
	
	String[] getAddedRuleScripts(int pos);
	String[] getDeletedRuleScripts(int pos);
	String[] getModifiedRuleScripts(int pos);
	String[] getRenamedRuleScripts(int pos);
	String getNameOfRuleScriptFromRulesetAt(int pos, String name);
	
}
