/*
 * Declares one lookup returning an SDO HelperContext by name, failing with RuleException or
 * NoSuchProjectException.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.RuleException;

import commonj.sdo.helper.HelperContext;

public interface IHelperContextProvider {
	public HelperContext getHelperContext(String name) throws RuleException, NoSuchProjectException;
}
