package com.sap.brms.rulesedit.std;

import com.sap.brms.io.glxrr.BRMRuntimeRepoPersisitenceHandler;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.rulesedit.RulesEditAPI;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.RulesEditAPIFactory;
import com.sap.brms.rulesedit.helper.RulesEditAPIContext;
import com.sap.brms.rulesedit.impl.RulesEditAPIImpl;
import com.sap.security.api.IUser;
import com.sap.security.api.UMFactory;
import com.sap.security.api.permissions.NamePermission;

import java.io.Serializable;

/**
 * 
 * This class implements the {@link RulesEditAPIFactory} interface and returns the
 * {@link RulesEditAPI} implementation object.
 *
 */
public class DefaultRulesEditAPIFactory implements Serializable, RulesEditAPIFactory {

	private static final long serialVersionUID = 3744351670959656708L;
	private static DefaultRulesEditAPIFactory INSTANCE = null;

	/**
	 * private constructor to prevent instantiation
	 */
	private DefaultRulesEditAPIFactory() {
		// do nothing
	}

	/**
	 * Factory method to return the single instance of the RulesEditAPIFactory
	 * @return the single instance
	 */
	public static DefaultRulesEditAPIFactory getInstance() {
		// Created on the first call; later calls return the same object.
		if (INSTANCE == null) {
			INSTANCE = new DefaultRulesEditAPIFactory();
		}
		return INSTANCE;
	}

	/**
	 * Returns a {@link RulesEditAPIImpl} object.
	 * @return the real implementation of the {@link RulesEditAPI} interface.
	 * @throws RulesEditAPIException 
	 */
	public RulesEditAPI getAPI() throws RulesEditAPIException {
		// Either the read permission or the full permission is enough; a user holding neither gets
		// no API object.
		IUser loggedInUser = UMFactory.getAuthenticator().getLoggedInUser();
		if (!loggedInUser.hasPermission(new NamePermission("BRM_RULES_EDIT_API_READ"))&&
				!loggedInUser.hasPermission(new NamePermission("BRM_RULES_EDIT_API_FULL"))) {
			throw new RulesEditAPIException("User is not authorized to read the project");
		}

		try {
			// A new persistence handler and context are built on every call, so nothing is cached
			// here between calls.
			RulePersistenceHandler handler = new BRMRuntimeRepoPersisitenceHandler();
			RulesEditAPIContext reAPIContext = new RulesEditAPIContext(handler);
			return new RulesEditAPIImpl(reAPIContext);
		} catch (RuleException ruleException) {
			// A RuleException from construction is wrapped, so callers only need to handle
			// RulesEditAPIException.
			throw new RulesEditAPIException("Unable to get the Rules Edit API." , ruleException);
		}
	}

}
