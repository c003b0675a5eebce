/*
 * Specializes RuleEntityHelper so that no expression entry is ever treated as part of the LVal,
 * and every local search-provider request gets a new BRMSEntitySearchProvider.
 */
package com.sap.brms.rom.edit.internal;

import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;
import com.sap.brms.rom.edit.search.BRMSEntitySearchProvider;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;

public class DefaultRuleEntityHelper extends RuleEntityHelper {

	@Override
	protected boolean isPartOfLVal(ExpressionEntry expEntry) {
		return false;
	}

	@Override
	protected IBRMEntitySearchProvider getIBRMEntitySearchProviderInLocal() {
		// A fresh instance per call matters because the provider keeps the search string, case
		// flag and name lists of its last search in fields.
		return new BRMSEntitySearchProvider();
	}
}
