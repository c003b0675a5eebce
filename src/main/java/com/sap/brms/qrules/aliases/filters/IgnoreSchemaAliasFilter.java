package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters out specified XML Schema names. 
 * 
 */
public class IgnoreSchemaAliasFilter extends AbstractAliasFilter {

    /**
     * "*" rejects every alias that has a schema name.
     */
    private String schemaName;

    /**
     * Create a new XML schema alias filter.
     * 
     * @param schemaName Schema name to filter.
     */
    public IgnoreSchemaAliasFilter(String schemaName) {
        this.schemaName = schemaName;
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

        String currSchemaName = alias.getSchemaName();

        // Aliases without a schema name always pass, even when the filter is "*".
        if( currSchemaName != null ) {
            if( "*".equals(schemaName) ) {
                return false;
            } else {
                // Exact, case-sensitive match. A null schemaName rejects nothing.
                return !currSchemaName.equals(schemaName);
            }
        }
        return true;
    }
}
