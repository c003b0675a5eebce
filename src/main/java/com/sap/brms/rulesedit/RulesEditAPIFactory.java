package com.sap.brms.rulesedit;

import java.io.Serializable;

/**
 * Hands out the rules edit API.
 */
public interface RulesEditAPIFactory extends Serializable {

	/**
	 * @return the rules edit API
	 * @throws RulesEditAPIException if the API cannot be had
	 */
	RulesEditAPI getAPI() throws RulesEditAPIException;
}
