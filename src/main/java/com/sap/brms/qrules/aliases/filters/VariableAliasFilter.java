package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * <p>
 * 
 * A filter which accepts an <tt>Alias</tt> only if it is a variable
 * declaration statement.
 * </p>
 */
public class VariableAliasFilter extends AbstractAliasFilter {
    // only returns true if the Alias supplied is for a variable definition
    /**
     * @param locale ignored
     * @param alias to verify
     * @return true if the alias has a variable name
     */
    public boolean accept(String  locale, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        String vName = alias.getVarName();
        // Only the presence of a variable name decides. Class, member and return type are not
        // examined.
        return (vName != null);
    }
}
