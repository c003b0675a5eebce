package com.sap.brms.rulesedit.impl;

import com.sap.brms.rulesedit.IActionStub;
import com.sap.brms.rulesedit.IConditionStub;
import com.sap.brms.rulesedit.IDecisionTable;
import com.sap.brms.rulesedit.IDecisionTableQuery;
import com.sap.brms.rulesedit.RulesEditAPIException;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the decision table query which is needed to either search or add rows in the decision table.
 * <p>
 * The condition header and the corresponding condition value is stored in the decisionTableQuery object along with the
 * action header and the corresponding action value.
 * <p>
 * The header and value pair in the decisionTableQuery object is structured in the manner equivalent for search them in
 * the
 * decision table.
 */
public class DecisionTableQueryImpl implements IDecisionTableQuery {

	/* decisionTable where the queries will be used for search or adding rows */
	private IDecisionTable decisionTable;

	public IDecisionTable getDecisionTable() {
		return decisionTable;
	}

	private Map<String, String> conditionHeaderVsValueMap;

	private Map<String, String> actionHeaderVsValueMap;

	public DecisionTableQueryImpl(IDecisionTable decisionTable) throws RulesEditAPIException {

		this.conditionHeaderVsValueMap = new HashMap<String, String>();
		this.actionHeaderVsValueMap = new HashMap<String, String>();

		if (decisionTable == null)
			throw new RulesEditAPIException("Decision Table can not be null");

		this.decisionTable = decisionTable;
	}

	/**
	 * Returns null when the header exists but no value has been set for it.
	 */
	public String getActionValue(String headerName) throws RulesEditAPIException {
		if (doesActionExists(headerName)) {
			return actionHeaderVsValueMap.get(headerName);
		} else
			throw new RulesEditAPIException("Action Stub with the header name " + headerName + " does not exist");
	}

	public String getConditionValue(String headerName) throws RulesEditAPIException {
		if (doesConditionExists(headerName)) {
			return conditionHeaderVsValueMap.get(headerName);
		} else
			throw new RulesEditAPIException("Condition Stub with the header name " + headerName + " does not exist");
	}

	/**
	 * Both arguments must be non-null and the header must match an existing action stub exactly,
	 * case included. A second set for the same header replaces the first value.
	 */
	public void setActionValue(String headerName, String value) throws RulesEditAPIException {

		if (headerName == null || value == null)
			throw new RulesEditAPIException("Action Stub header or value is null");

		if (doesActionExists(headerName)) {
			actionHeaderVsValueMap.put(headerName, value);
		} else
			throw new RulesEditAPIException("Action Stub with the header name " + headerName + " does not exist");
	}

	public void setConditionValue(String headerName, String value) throws RulesEditAPIException {

		if (headerName == null || value == null)
			throw new RulesEditAPIException("Condition Stub header or value is null");

		if (doesConditionExists(headerName)) {
			conditionHeaderVsValueMap.put(headerName, value);
		} else
			throw new RulesEditAPIException("Condition Stub with the header name " + headerName + " does not exist");

	}

	/**
	 * The header is checked against freshly fetched stubs on each call. A null header throws
	 * NullPointerException here, which happens when a getter is called with null.
	 */
	private boolean doesConditionExists(String headerName) throws RulesEditAPIException {
		IConditionStub[] conditions = decisionTable.getConditions();
		boolean matches = false;
		for (IConditionStub condition : conditions) {
			if (headerName.equals(condition.getHeaderName())) {
				matches = true;
				break;
			}
		}
		return matches;
	}

	private boolean doesActionExists(String headerName) throws RulesEditAPIException {
		IActionStub[] actions = decisionTable.getActions();
		boolean matches = false;
		for (IActionStub action : actions) {
			if (headerName.equals(action.getHeaderName())) {
				matches = true;
				break;
			}
		}
		return matches;
	}

	/**
	 * These counts decide which deletion path DecisionTableImpl.deleteRows takes.
	 */
	protected int getNumberOfConditionsInQuery() {
		return conditionHeaderVsValueMap.size();
	}

	protected int getNumberOfActionsInQuery() {
		return actionHeaderVsValueMap.size();
	}

	/**
	 * Returns the live map, so changes to it change this query.
	 */
	public Map<String, String> getConditionHeaderVsValueMap() {
		return conditionHeaderVsValueMap;
	}

	public Map<String, String> getActionHeaderVsValueMap() {
		return actionHeaderVsValueMap;
	}
}
