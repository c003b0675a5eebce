package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters out aliases with specified name. 
 * 
 */
public class IgnoreAliasNameFilter extends AbstractAliasFilter {
    
    /**
     * Compared against the localized alias name, so the same alias can pass in one locale and be
     * rejected in another.
     */
    private String fAliasName;
    
    /**
     * Create a new AliasFilter for specified aliasName.
     * 
     * @param aliasName alias name to use as criteria for filtering.
     */
    public IgnoreAliasNameFilter(String aliasName) {
        fAliasName = aliasName;
    }
    
    /**
     * Provides a single alias filter.
     * 
     * @param localeCode locale code as defined in 
     *        <a href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias alias to filter out.
     * 
     * @return <code>true</code> if alias passes the filter. Otherwise it returns 
     *         <code>false</code>.
     */
    public boolean accept(String localeCode, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // Exact, case-sensitive match rejects. A filter built with null never rejects a non-null
        // name.
        return !alias.getAliasName(localeCode).equals(fAliasName);
    }
}
