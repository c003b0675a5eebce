/*
 * Each accept overload rejects its alias, so the filter lets nothing through; only the
 * java.lang.Enum field is kept.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.AbstractAliasFilter;

public class EnumReturnTypeAliasFilter extends AbstractAliasFilter {
	
	private String enumString = "java.lang.Enum";

	public boolean accept(String localeCode, Alias alias) {
		return false;
	}

	public boolean accept(String localeCode, AliasSet aSet, TableAlias alias) {
		return false;
	}

	/**
	 * Delegates with a null alias set, which still ends in false.
	 */
	public boolean accept(String localeCode, TableAlias alias) {
		return this.accept(localeCode, null, alias);
	}

}
