package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Filter class used to filter alias by number of arguments.
 * 
 * 
 * 
 */
public class ArgumentCountAliasFilter extends AbstractAliasFilter {

    /**
     * Exact parameter count to match, with no range. A filter for 2 accepts only two-parameter
     * aliases.
     */
    private int fNumberOfArguments;

    /**
     * Create a new argument filter for zero arguments.
     */
    public ArgumentCountAliasFilter() {
        // Zero accepts only aliases without parameters.
        this(0);
    }

    /**
     * Create new argument filter for required number of arguments.
     * 
     * @param argumentCount
     *          number of arguments.
     */
    public ArgumentCountAliasFilter(int argumentCount) {
        fNumberOfArguments = argumentCount;
    }

    /**
     * Filter a single item.
     * 
     * @param localeCode
     *          locale code as defined in
     *          <a
     *          href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">
     *          http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias
     *          alias to filter.
     * 
     * @return <code>true</code> if alias should be accepted, <code>false</code>
     *         otherwise.
     */
    public boolean accept(String localeCode, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // Exact equality: a filter for 2 rejects aliases with 1 or 3 parameters.
        return alias.getNumberOfParams() == fNumberOfArguments;
    }
}
