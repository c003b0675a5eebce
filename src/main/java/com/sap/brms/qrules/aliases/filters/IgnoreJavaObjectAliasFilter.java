package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters out aliases defined on java.lang.Object or without a
 * class name.
 * 
 */
public class IgnoreJavaObjectAliasFilter extends AbstractAliasFilter {

    /**
     * Provides a single alias filter.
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
        String className = alias.getClassName();

        // Both conditions must hold, so aliases without a class name are rejected like those
        // declared on java.lang.Object. Only the exact name is compared, so other classes pass.
        if( (className != null) && (!"java.lang.Object".equals(className)) ) {
            return true;
        }

        return false;
    }
}
