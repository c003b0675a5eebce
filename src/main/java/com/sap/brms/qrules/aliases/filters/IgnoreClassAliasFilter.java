package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Filter class used to filter only those aliases that are not defined for
 * specific class name.
 * 
 */
public class IgnoreClassAliasFilter extends AbstractAliasFilter {

    /**
     * Compared by exact string equality. Subclasses and packages are not matched.
     */
    private String className;

    /**
     * Create new class filter.
     * 
     * @param className
     *          class name.
     */
    public IgnoreClassAliasFilter(String className) {
        this.className = className;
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
        String currClassName = alias.getClassName();
        // Aliases without a class name always pass.
        if( currClassName != null ) {
            // A filter built with null rejects nothing, since a non-null name never equals null.
            return !currClassName.equals(className);
        } else {
            return true;
        }
    }
}
