package com.sap.brms.rulesedit;

/**
 * Any object of the rules edit API that stands in a project: a project, a ruleset, a decision table,
 * its stubs, rows and cells.
 */
public interface IRulesArtifact {

	/**
	 * @return the artifact that holds this one, null for a project
	 */
	IRulesArtifact getParent();
}
