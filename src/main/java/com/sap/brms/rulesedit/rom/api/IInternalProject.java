package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.rulesedit.IProject;
import com.sap.brms.rulesedit.RulesEditAPIException;

/**
 * Represents a Project in the API
 */
public interface IInternalProject extends IProject {

	/**
	 * Get the Ruleset by the name of the Ruleset
	 * 
	 * @param rulesetName The Name of the Ruleset
	 * @return The IInternalRuleset object modelling the Ruleset
	 * @throws RulesEditAPIException
	 */
	IInternalRuleset getRuleset(String rulesetName)
			throws RulesEditAPIException;

	/**
	 * This method is used to get the viewing locale for the project.
	 * 
	 * @return String Representation of Locale
	 */
	String getViewingLocale();
}
