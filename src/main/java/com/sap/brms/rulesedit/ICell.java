package com.sap.brms.rulesedit;

/**
 * A condition or action cell of a decision table; its value is text.
 */
public interface ICell extends IRulesArtifact {

	String getValue();

	void setValue(String value) throws RulesEditAPIException;

	/**
	 * Splits the cell: the rows it spans get the given value in a new cell.
	 */
	IDecisionTableRow[] split(String value) throws RulesEditAPIException;

	void delete() throws RulesEditAPIException;

	/**
	 * @return the number of rows the cell spans
	 */
	int getSpan() throws RulesEditAPIException;
}
