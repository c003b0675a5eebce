package com.sap.brms.qrules.aliases;

/**
 * This implements the basics of the AliasFilter interface.  It is provided
 * for the purposes of convenience.  User provided implementations of
 * AliasFilter can (but need not necessarily) extend this class.
 *
 */

public abstract class AbstractAliasFilter implements AliasFilter {

    /**
     * Each concrete subclass must implement this method.
     *
     * @param localeCode The locale for which the decision whether
     * to accept or reject the alias is to be made.
     * @param alias the alias under consideration
     */
    public abstract boolean accept(String localeCode, Alias alias);

    /**
     * Some AliasFilter implementations may want to consider 
     * the specific AliasSet that contains the alias.  Most 
     * don't.  This method calls accept(String, Alias).
     * 
     * This default implementation will return the same value as
     * accept(String,Alias)
     */
    public boolean accept(String localeCode, AliasSet aliasSet, Alias alias) {
        // The containing alias set is ignored, so both accept forms always give the same answer
        // unless a subclass overrides this one to filter on the set.
        return accept(localeCode, alias);
    }
    
    /**
     * Concrete subclasses which are also stateful (have internal state
     * which persists between calls to accept) must do something
     * in this method to reset the instance variables to the values
     * which obtained when this AliasFilter was created.
     */
    public void reset() {        
        // do nothing in superclass...
    }
}
