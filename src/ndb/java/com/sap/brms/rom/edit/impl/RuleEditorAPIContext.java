package com.sap.brms.rom.edit.impl;

import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * RuleEditorAPIContext provides an abstract class whose functionalities have to
 * be implemented by the concrete classes that make use of this API
 * 
 */
public abstract class RuleEditorAPIContext implements Serializable {
	/**
	 * A raw map that subclasses can use to back getAttribute and setAttribute. This class does not
	 * read it.
	 */
	protected HashMap contextStore = new HashMap();

	/**
	 * Concrete Implementation can do the appropriate operation.
	 * 
	 * @param key
	 *            - the key with which value has to be retrieved
	 * 
	 * @return any object
	 */
	public abstract Object getAttribute(Object key);

	/**
	 * Concrete Implementation can do the appropriate operation
	 * 
	 */
	public abstract void setAttribute(Object key, Object value);

	/**
	 * Tells whether strict type checking is enabled for the current context
	 * 
	 * @return boolean true if strict type checking is enabled false if it is not
	 *         enabled
	 */
	public boolean isStrictTypeCheckingEnabled() {
		// Off by default; subclasses override this to enable strict checking.
		return false;
	}

	/**
	 * The alias set argument is not used here. The result is an AndAliasFilter holding only an
	 * ActiveAliasFilter.
	 */
	public AliasFilter getAliasFilter(AliasSet mainAliasSet) {
		AndAliasFilter aliasFilter = new AndAliasFilter();
		aliasFilter.addFilter(new ActiveAliasFilter());
		return aliasFilter;
	}
}
