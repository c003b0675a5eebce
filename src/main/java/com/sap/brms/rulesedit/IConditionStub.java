package com.sap.brms.rulesedit;

/**
 * A condition column of a decision table.
 */
public interface IConditionStub extends IRulesArtifact {

	String getHeaderName();
}
