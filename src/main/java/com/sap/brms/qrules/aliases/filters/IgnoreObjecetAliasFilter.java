package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters out aliases that have neither a member name nor a
 * variable name.
 * 
 */
public class IgnoreObjecetAliasFilter extends AbstractAliasFilter {

    /**
     * Create a new ignore Object Alias filter.
     */
    public IgnoreObjecetAliasFilter() {}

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
        String memberName = alias.getMemberName();
        String varName = alias.getVarName();
        // Whitespace-only names count as empty. A non-blank member name or a non-blank variable
        // name is enough to pass.
        if( (memberName != null && memberName.trim().length() != 0) ||
            (varName != null && varName.trim().length() != 0)) {
            return true;
        }
        // Both names are null or blank.
        return false;
    }

}
