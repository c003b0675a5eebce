/*
 * Accepts an alias only when its member's parameter at argumentIndex has a type that the alias
 * set, through canBeAssigned, matches against java.lang.Enum; table aliases and calls without an
 * alias set are always rejected.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.alias.MethodParam;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.AbstractAliasFilter;

public class EnumArgumentTypeAliasFilter extends AbstractAliasFilter {
	
	private String enumString = "java.lang.Enum";
	private int argumentIndex;
	
	public EnumArgumentTypeAliasFilter(int argumentindex){
		this.argumentIndex = argumentindex;
	}

	public boolean accept(String localeCode, AliasSet aliasSet, Alias alias) {
		Member cmp = alias.getMember();
		
		// Guards the list lookup: with index 2 and a two-parameter member, 2 < 2 fails and the
		// alias is rejected instead of throwing.
		if(!(argumentIndex >= 0 && argumentIndex < cmp.getMethodParam().size()))
			return false;
		MethodParam param = (MethodParam)cmp.getMethodParam().get(argumentIndex);
		String argumentType = param.getType();
		// With no alias set there is nothing to check assignability against, so the alias is
		// rejected.
		if( aliasSet != null )
			return aliasSet.canBeAssigned(enumString, argumentType);
		
		return false;
	}

	public boolean accept(String localeCode, AliasSet aSet, TableAlias alias) {
		return false;
	}

	public boolean accept(String localeCode, TableAlias alias) {
		return this.accept(localeCode, null, alias);
	}

	public boolean accept(String localeCode, Alias alias) {
		return false;
	}
	
	

}
