/*
 * Interface for the difference between two rulesets, queried per position index. Rules, decision
 * tables, mutexes and definitions each get four name arrays (added, deleted, modified, renamed)
 * and a lookup that returns a single name for a given position and name.
 */
package com.sap.brms.rom.edit.diff;

import com.sap.brms.rom.edit.RulesetEntry;

/**
 * This provides an interface that can be used to get the diff between two rulesets.
 * 
 */
public interface RulesetDiffEntry {

	/**
	 * The position argument here is the same index the name queries below take.
	 */
	RulesetEntry getRulesetEntryAt(int position);
	
	String[] getAddedRules(int pos);
	String[] getDeletedRules(int pos);
	String[] getModifiedRules(int pos);
	String[] getRenamedRules(int pos);
	/**
	 * Unlike the array queries, this returns one name for the given position and name.
	 */
	String getNameOfRuleFromRulesetAt(int pos, String name);
	
	String[] getAddedDecisionTables(int pos);
	String[] getDeletedDecisionTables(int pos);
	String[] getModifiedDecisionTables(int pos);
	String[] getRenamedDecisionTables(int pos);
	String getNameOfDecisionTableFromRulesetAt(int pos, String name);
	
	String[] getAddedMutexes(int pos);
	String[] getDeletedMutexes(int pos);
	String[] getModifiedMutexes(int pos);
	String[] getRenamedMutexes(int pos);
	String getNameOfMutexFromRulesetAt(int pos, String name);
	
	String[] getAddedDefinitions(int pos);
	String[] getDeletedDefinitions(int pos);
	String[] getModifiedDefinitions(int pos);
	String[] getRenamedDefinitions(int pos);
	String getNameOfDefinitionFromRulesetAt(int pos, String name);
	
}
