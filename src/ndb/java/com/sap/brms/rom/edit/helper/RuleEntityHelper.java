/*
 * Loads one implementation of this abstract class by reflection when the class initializes and
 * keeps it in a shared static field. getSearchProvider forwards to that instance, or throws
 * RuleEditorException when loading left it null.
 */
package com.sap.brms.rom.edit.helper;

import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;

/**
 * This is a helper class to get Search Provider for search functionality.
 *
 */
public abstract class RuleEntityHelper {

	protected static RuleEntityHelper instance = null;
	private static final String DEFAULT_IMPL = "com.sap.brms.rom.edit.internal.DefaultRuleEntityHelper"; //$NON-NLS-1$

	private static void init() {
		try {
			// If the class is missing, inaccessible or not instantiable, instance stays null, so
			// the failure shows up later in getSearchProvider rather than at class load.
			Class c = Class.forName(DEFAULT_IMPL);
			instance = (RuleEntityHelper) c.newInstance();
		} catch (ClassNotFoundException e) {
			instance = null;
		} catch (IllegalAccessException e) {
			instance = null;
		} catch (InstantiationException e) { 
			instance = null;
		}
	}

	protected abstract boolean isPartOfLVal(ExpressionEntry expEntry);

	/**
	 * Method to get search provider.
	 *
	 * @return
	 * @throws RuleEditorException
	 */
	public static IBRMEntitySearchProvider getSearchProvider() throws RuleEditorException {
		if (instance == null) {
			throw new RuleEditorException("No implementation of RuleEntityHelper found");
		} else {
			return instance.getIBRMEntitySearchProviderInLocal();
		}
	}

	protected abstract IBRMEntitySearchProvider getIBRMEntitySearchProviderInLocal();

	static {
		init();
	}
}
