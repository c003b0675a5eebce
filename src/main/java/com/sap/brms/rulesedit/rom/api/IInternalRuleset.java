package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rulesedit.IRuleset;
import com.sap.brms.rulesedit.RulesEditAPIException;

/**
 * Represents a Ruleset in the API
 */
public interface IInternalRuleset extends IRuleset {

	/**
	 * Get the Decision Table by Name of the Decision Table
	 * @param name Name of the DecisionTable as String.
	 * @return IInternalDecisionTable
	 * @throws RulesEditAPIException
	 */

	IInternalDecisionTable getDecisionTable(String name)
			throws RulesEditAPIException;

	/**
	 * get the Alias Set from the API Ruleset
	 * 
	 * @return Alias Set
	 */
	AliasSet getAliasSet();

	/**
	 * Gets the Variable Alias Set of the Ruleset
	 * 
	 * @return Variable Alias Set
	 */
	AliasSet getVarAliasSet();

	/**
	 * Get Shared Variable AliasSet
	 * 
	 * @return CommonVariable AliasSet
	 */
	AliasSet getCommonVarAliasSet();

	/**
	 * Provides the Internal API's Project object
	 * 
	 * @return The API Project
	 */
	IInternalProject getProject();

}
