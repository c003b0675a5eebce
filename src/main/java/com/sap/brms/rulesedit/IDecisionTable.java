package com.sap.brms.rulesedit;

/**
 * A decision table of a ruleset, read and changed row by row through queries.
 */
public interface IDecisionTable extends IRulesArtifact {

	String getName();

	IConditionStub[] getConditions();

	IActionStub[] getActions();

	/**
	 * @return a new, empty query on this decision table
	 */
	IDecisionTableQuery createQuery();

	/**
	 * @return the rows that match the query
	 */
	IDecisionTableRow[] getRows(IDecisionTableQuery query) throws RulesEditAPIException;

	/**
	 * Adds a row with the condition and action values of the query.
	 */
	IDecisionTableRow addRow(IDecisionTableQuery query) throws RulesEditAPIException;

	/**
	 * Deletes the rows that match the query.
	 */
	void deleteRows(IDecisionTableQuery query) throws RulesEditAPIException;
}
