package com.sap.brms.rulesedit;

/**
 * Entry point of the rules edit API: gives the projects by name.
 */
public interface RulesEditAPI {

	/**
	 * @param projectName the name of the project
	 * @return the project of that name
	 * @throws RulesEditAPIException if the project cannot be read
	 */
	IProject getProject(String projectName) throws RulesEditAPIException;
}
