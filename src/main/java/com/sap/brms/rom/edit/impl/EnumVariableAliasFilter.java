package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;

/**
 * This filter permits to differentiate the aliases of type enum, 
 * for which a condition or an expression can then be applied
 * to choose from a list of values.
 * 
 *
 */
public class EnumVariableAliasFilter extends VariableAliasFilter
{
	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.aliases.filters.VariableAliasFilter#accept(java.lang.String, 
	 * com.sap.brms.qrules.aliases.AliasSet, com.sap.brms.qrules.aliases.Alias)
	 */
	public boolean accept(String localeCode, AliasSet aSet, Alias alias)
	{
		// The variable check comes first. The alias set is used only when it passes, because &&
		// short-circuits.
		boolean retVal = super.accept(localeCode, alias);
		String aliasType = alias.getReturnType(); 
		// A variable alias qualifies only if its type is assignable to java.lang.Enum.
		return retVal && aSet.canBeAssigned("java.lang.Enum", aliasType);
	}
}
