package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * <p>
 * Filter which provides a true result if the alias method returns type void.
 * </p>
 * 
 */
public class VoidReturnTypeAliasFilter extends AbstractAliasFilter {
    /**
     * @param locale ignored
     * @param alias to verify
     * @return true if the alias returns void
     */
    public boolean accept(String locale, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // The decision is left entirely to Alias.returnsVoid, and the locale is unused.
        return alias.returnsVoid();
    }
}
