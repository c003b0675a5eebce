package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters methods specified on XML Schema mapped alias classes (e.g. methods like getAttribute, getChildElementValue ...).
 * 
 */
public class IgnoreSchemaMethodAliasFilter extends AbstractAliasFilter {

    /**
     * "*" rejects every XML alias.
     */
    private String ignoredMethodName;

    /**
     * Create a new ignore schema method alias.
     * 
     * @param methodName method to ignore.
     */
    public IgnoreSchemaMethodAliasFilter(String methodName) {
        ignoredMethodName = methodName;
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

        boolean isSchemaAlias = alias.isXmlAlias();
        
        // Non-XML aliases always pass, whatever their member name.
        if( isSchemaAlias ) {
            String schemaMethodName = alias.getMemberName();            
            // "*" is checked first, so it also rejects XML aliases without a member name.
            if( "*".equals(ignoredMethodName) ) {
                return false;
            } else if( schemaMethodName != null ) {
                return !schemaMethodName.equals(ignoredMethodName);
            }
        }
        // XML aliases without a member name pass unless the filter is "*".
        return true;
    }

}
