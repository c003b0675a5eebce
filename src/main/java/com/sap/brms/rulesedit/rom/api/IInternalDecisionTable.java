package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.rulesedit.IDecisionTable;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;

/**
 * Represents a DecisionTable in the API
 */
public interface IInternalDecisionTable extends IDecisionTable {

	/**
	 * This returns the ConditionStub given a index
	 * 
	 * @param stubIndex This represents the index of the conditionstub
	 * @return IInternalConditionStub which represents the APIs
	 */
	IInternalConditionStub getConditionStub(int stubIndex);

	/**
	 * Returns the ConditionStub Object given the expression.
	 * @param expression Expression that acts as a key for conditionstub
	 * @return IInternalConditionStub Object
	 * @throws RulesEditAPIException
	 */
	IInternalConditionStub getConditionStub(String expression)
			throws RulesEditAPIException;

	/**
	 * Returns the ROM DecisionTable instance for the API DecisionTable
	 * 
	 * @return the ROM Decision Table
	 */
	DecisionTable getDecisionTable();

	/**
	 * Returns the Ruleset associated with the API DecisionTable
	 * 
	 * @return IInternalRuleset-The API Ruleset
	 */
	IInternalRuleset getRuleset();

	/**
	 * Gets the Alias Model Map Object for the API 
	 * 
	 * @return The AliasModelMap Representation
	 */
	AliasModelMap getAliasModelMap();

	/**
	 * returns the ActionStub with the given expression
	 * 
	 * @param dtExpression Expression of the Action Stub
	 * @return IInternalActionStub
	 * @throws RulesEditAPIException
	 */
	IInternalActionStub getActionStub(String dtExpression)
			throws RulesEditAPIException;

}
