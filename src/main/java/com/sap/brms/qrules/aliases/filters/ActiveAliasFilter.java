package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Filter that accepts only visible aliases.
 *
 *
 */
public class ActiveAliasFilter extends AbstractAliasFilter {

    /**
     * Creates a new instance of ActiveAliasFilter
     */
    public ActiveAliasFilter() {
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
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // Only the visibility flag decides, and the locale is ignored. Inside an AndAliasFilter
        // with its visibility default on, this filter rejects nothing extra.
        return alias.isVisible();
    }

}
