package com.sap.brms.rom.edit.cc.impl;

import com.sap.brms.rom.edit.Message;

import java.util.List;

/**
 * A consistency checker for one kind of rule entity (rule, decision table, ruleset). It is set up
 * with the entity to check, and each run returns the warnings found.
 */
public interface IRulesConsistencyChecker {

	/**
	 * Runs the checks on the entity the checker was set up with.
	 * 
	 * @return the warnings found, empty when there are none
	 */
	public List<Message> performConsistencyChecks();
}
