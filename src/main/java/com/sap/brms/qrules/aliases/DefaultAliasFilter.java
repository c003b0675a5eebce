package com.sap.brms.qrules.aliases;

/**
 * Default Alias Filter 
 */
public class DefaultAliasFilter extends AbstractAliasFilter {

	/**
	 * Accepts every alias.
	 */
	public boolean accept(String localeCode, Alias alias) {
		// Ignores both the locale code and the alias, and accepts null for either.
		return true;
	}

}
