package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Returns only aliases with numeric return types.
 * 
 */
public class NumericReturnTypeAliasFilter extends AbstractAliasFilter {

    /**
     * Create a new instance of the numeric return type filter for the method.
     */
    public NumericReturnTypeAliasFilter() {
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

        // Anything returnValueCanBeTreatedAsNumeric counts as numeric passes, floating point
        // included. NonFloatingPointFilter excludes float and double. The locale is not used.
        return alias.returnValueCanBeTreatedAsNumeric();
    }

}
