package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;

/**
 * Filter that rejects aliases of constructors.
 * 
 */
public class IgnoreConstructorFilter extends AbstractAliasFilter {

    /**
     * Create a new instance of the ignore constructor filter.
     */
    public IgnoreConstructorFilter() {
    }

    /**
     * Filter a single alias.
     * 
     * @param localeCode
     *          locale code as defined in
     *          <a
     *          href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">
     *          http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias
     *          alias to filter out.
     * @return <code>true</code> if alias passes the filter. Otherwise it
     *         returns <code>false</code>.
     */
    public boolean accept(String localeCode, Alias alias) {
        // Delegates so both entry points share the null check. The alias set is never used.
        return accept(localeCode, null, alias);
    }

    
    /**
     * Filter a single alias through alias set specified.
     * 
     * @param localeCode
     *          locale code as defined in
     *          <a
     *          href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">
     *          http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param aset
     *          alias set to filter
     * @param alias
     *          alias to filter out.
     * @return <code>true</code> if alias passes the filter. Otherwise it
     *         returns <code>false</code>.
     */
    public boolean accept(String localeCode, AliasSet aset, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }

        // Only constructor status decides. The locale and alias set have no effect, so the same
        // filter instance works with or without a set.
        return !alias.isConstructor();
    }

    
    
}
