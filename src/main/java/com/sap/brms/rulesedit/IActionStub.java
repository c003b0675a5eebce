package com.sap.brms.rulesedit;

/**
 * An action column of a decision table.
 */
public interface IActionStub extends IRulesArtifact {

	String getHeaderName();
}
