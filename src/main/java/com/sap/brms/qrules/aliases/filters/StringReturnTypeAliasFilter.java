package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * <p>
 * Filter which provides a true result if the alias method returns type string.
 * Note the return type is based on (Class.getName()) and not canonical name.
 * </p>
 * 
 */
public class StringReturnTypeAliasFilter extends AbstractAliasFilter {
    /**
     * @param locale ignored
     * @param alias to verify
     * @return true if the return type is java.lang.String
     */
    public boolean accept(String locale, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // The comparison is against the binary name "java.lang.String". getReturnType must not
        // return null, or this throws.
        return alias.getReturnType().equals(String.class.getName());
    }
}
