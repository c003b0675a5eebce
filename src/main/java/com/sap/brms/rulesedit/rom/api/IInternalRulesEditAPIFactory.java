package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.RulesEditAPIFactory;

/**
 * Internal factory for retrieving the Rules API instance.
 */
public interface IInternalRulesEditAPIFactory extends RulesEditAPIFactory {

	/**
	 * Retrieves the API instance.
	 * 
	 * @return API Object
	 * @throws RulesEditAPIException
	 */
	IInternalRulesEditAPI getAPI() throws RulesEditAPIException;
}
