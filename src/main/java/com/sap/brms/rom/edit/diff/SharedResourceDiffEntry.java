package com.sap.brms.rom.edit.diff;

/**
 * This provides an interface that can be used to get the diff between two
 * shared resources.
 * 
 */
public interface SharedResourceDiffEntry {

	/**
	 * Same definition getters as RulesetDiffEntry, here for two shared resources. Position selects
	 * one of the two.
	 */
	String[] getAddedDefinitions(int position);
	String[] getDeletedDefinitions(int position);
	String[] getModifiedDefinitions(int position);
	String[] getRenamedDefinitions(int position);
	String getNameOfDefinitionFromRulesetAt(int position, String name);
	 
}
