package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.util.ClassAndMemberPair;

/**
 * Filter class used to filter alias when the alias argument is of type Date
 * 
 */
public class DateArgumentAliasFilter extends AbstractAliasFilter {

    /**
     * Zero-based position of the parameter that must be a java.util.Date.
     */
    private int argIndex;

    /**
     * DateArgumentAliasFilter constructor
     * 
     * @param argIndex
     *          argument index
     */
    public DateArgumentAliasFilter(int argIndex) {
        this.argIndex = argIndex;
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
        boolean retVal = false;
        ClassAndMemberPair cmPair = alias.getPair();
        // A negative or too large index rejects the alias instead of throwing.
        if( argIndex < 0 || argIndex >= cmPair.getParams().size() ) {
            return false;
        }

        String argType = cmPair.getParamType(argIndex);
        // Exact class name comparison. Subclasses such as java.sql.Date, and every other date
        // type, are rejected.
        retVal = "java.util.Date".equals(argType);

        return retVal;
    }
}
