package com.sap.brms.rulesedit;

/**
 * A ruleset of a project.
 */
public interface IRuleset extends IRulesArtifact {

	String getName();

	String[] getDecisionTableNames();

	IDecisionTable getDecisionTable(String name) throws RulesEditAPIException;
}
