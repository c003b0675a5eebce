package com.sap.brms.qrules.aliases;

/**
 * A filter class that applications can use to control which things in
 * an AliasSet are accepted.
 * 
 * The filtering which can be done involves looking at the precise
 * AliasSet which "owns" the Alias in question as well as the 
 * underlying Alias itself.
 */

public interface AliasFilter {

    /**
     * Returns true if the specified Alias is to be accepted, false if not.
     * 
     * If an AliasFilter implementation makes no use of localeCode in this
     * method then it can safely ignore that variable.
     */
    boolean accept(String localeCode, Alias alias);

    /**
     * Returns true if the specified Alias, coming from the
     * specified AliasSet, is to be accepted for the specified localeCode;
     * false otherwise.
     */
    boolean accept(String localeCode, AliasSet aliasSet, Alias alias);

    /**
     * Perform any steps to reset filter in advance of a new set of aliases.
     * 
     * Concrete implementations must override this if they are stateful.
     */
    void reset();

    /**
     * Default Alias filter instance.
     */
    public static final AliasFilter DEFAULT_ALIAS_FILTER = new DefaultAliasFilter();
}
