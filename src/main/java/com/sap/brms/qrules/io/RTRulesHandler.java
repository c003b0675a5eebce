/*
 * Declares runtime lookups of rulesets, projects and build version details; every method reports
 * failure through RuleException.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.RuleException;

public interface RTRulesHandler {

	/**
	 * Rulesets are found either by folder path plus name or by one full ruleset path.
	 */
	public abstract AbstractRuleset getRuleset(String pathToRulesetFolder,
			String rulesetname) throws RuleException;

	public abstract AbstractRuleset getRuleset(String rulesetPath)
			throws RuleException;

	/**
	 * Version-pinned lookups take the version number as a String and address the ruleset by
	 * project and ruleset name or by ruleset path.
	 */
	public abstract AbstractRuleset getRulesetOfVersion(String projectName,
			String rulesetName, String versionNumber) throws RuleException;

	public abstract AbstractRuleset getRulesetOfVersion(String rulesetPath,
			String versionNumber) throws RuleException;

	/**
	 * A build version detail is fetched for an explicit build version, while the next method takes
	 * only the project name.
	 */
	public abstract BuildVersionDetail getBuildVersionDetail(
			String projectName, String buildVersion) throws RuleException;

	public abstract BuildVersionDetail getActiveBuildVersionDetail(
			String projectname) throws RuleException;

	public abstract AbstractProject getProject(String projectName) throws RuleException;

	public abstract boolean isInvokeActiveVersion(String projectname) throws RuleException;

}
