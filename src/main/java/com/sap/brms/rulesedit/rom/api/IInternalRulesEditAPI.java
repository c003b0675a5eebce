package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.rulesedit.RulesEditAPI;
import com.sap.brms.rulesedit.RulesEditAPIException;

/**
 * The root of the Rules API.
 */
public interface IInternalRulesEditAPI extends RulesEditAPI {

	/**
	 * Method to get API Project given a name
	 * 
	 * @param projectName name of the Project requested.
	 * @return IInternalProject Returns the Project Interface.
	 * @throws RulesEditAPIException
	 */
	IInternalProject getProject(String projectName)
			throws RulesEditAPIException;

}
