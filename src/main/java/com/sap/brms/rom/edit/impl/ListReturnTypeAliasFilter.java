/*
 * Alias filter that ignores the locale code and accepts an alias only when its return type is one
 * of a fixed set of List class names.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

public class ListReturnTypeAliasFilter extends AbstractAliasFilter {
	@Override
	public boolean accept(String localeCode, Alias alias) {
		return canBeAssignedToList(alias.getReturnType());
	}

	/**
	 * The match is exact on the fully qualified name, so a null type, a name with type arguments,
	 * or any List subclass not named here is rejected.
	 */
	private boolean canBeAssignedToList(String type) {
		if ("java.util.List".equals(type)) {
			return true;
		} else if ("java.util.AbstractList".equals(type)) {
			return true;
		} else if ("java.util.AbstractSequentialList".equals(type)) {
			return true;
		} else if ("java.util.ArrayList".equals(type)) {
			return true;
		} else if ("javax.management.AttributeList".equals(type)) {
			return true;
		} else if ("java.util.LinkedList".equals(type)) {
			return true;
		} else if ("java.util.Stack".equals(type)) {
			return true;
		} else if ("java.util.Vector".equals(type)) {
			return true;
		}
		return false;
	}
}
