package com.sap.brms.rulesedit;

/**
 * A row of a decision table.
 */
public interface IDecisionTableRow extends IRulesArtifact {

	ICell[] getCells();

	void delete() throws RulesEditAPIException;
}
