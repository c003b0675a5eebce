package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.helper.OrderedResourceManager;
import com.sap.brms.rulesedit.helper.RulesEditAPIContext;
import com.sap.brms.rulesedit.rom.api.IInternalRulesEditAPI;
import com.sap.brms.rulesedit.rom.api.IInternalRulesEditAPIFactory;

/**
 * This is the <code> RulesEditAPIFactory </code> implementation of the
 * Rules API. It is used to get the root of the API. The <i> RulesEditAPI </i>
 * exposes projects and other artifacts.
 */
public class RulesEditAPIFactoryImpl implements IInternalRulesEditAPIFactory {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -4822386879978856194L;

	/** The API PH for getting projects, etc. from persistence */
	RulePersistenceHandler rph = null;
	/** resource manager */
	OrderedResourceManager resource = null;

	/**
	 * Constructs APIs.
	 * 
	 * @param rph RulePersistenceHandler Object
	 */
	public RulesEditAPIFactoryImpl(RulePersistenceHandler rph) {
		// The handler is kept only so that each getAPI call can hand it to a new context.
		this.rph = rph;
		resource = new OrderedResourceManager();
	}

	/**
	 * This is called as a starting point to the RulesEditAPI. The RulesEditAPI
	 * is root of this API. This passes the PH to a new context and then
	 * creates the root of the API - RulesEditAPIImpl.
	 * 
	 * @return API Implementation
	 * @throws RulesEditAPIException
	 */
	public IInternalRulesEditAPI getAPI() throws RulesEditAPIException {
		// pass the ph to the RulesEditAPIContext
		RulesEditAPIContext context = new RulesEditAPIContext(rph);
		// return the RulesEditAPIImpl.
		return new RulesEditAPIImpl(context);
	}
}
