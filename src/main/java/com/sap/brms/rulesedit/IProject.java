package com.sap.brms.rulesedit;

/**
 * A rules project.
 */
public interface IProject extends IRulesArtifact {

	String getName();

	String[] getRulesetNames();

	IRuleset getRuleset(String name) throws RulesEditAPIException;

	/**
	 * Saves the given rulesets of this project, and activates them where asked.
	 */
	void commit(IRuleset[] rulesets, boolean activate) throws RulesEditAPIException;
}
