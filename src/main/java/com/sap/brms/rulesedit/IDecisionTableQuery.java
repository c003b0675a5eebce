package com.sap.brms.rulesedit;

/**
 * Condition and action values by stub header, used to find, add and delete rows of a decision table.
 */
public interface IDecisionTableQuery {

	String getConditionValue(String headerName) throws RulesEditAPIException;

	void setConditionValue(String headerName, String value) throws RulesEditAPIException;

	String getActionValue(String headerName) throws RulesEditAPIException;

	void setActionValue(String headerName, String value) throws RulesEditAPIException;
}
