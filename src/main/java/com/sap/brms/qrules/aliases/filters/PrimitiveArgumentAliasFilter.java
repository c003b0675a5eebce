package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.util.ClassAndMemberPair;

/**
 * <p>
 * A filter which accepts an <tt>Alias</tt> only if the parameter at the
 * given argument index of its member is primitive.
 * </p>
 * 
 */
public class PrimitiveArgumentAliasFilter extends AbstractAliasFilter {

    private int fArgumentIndex;

    /**
     * Constructor
     * 
     * @param argumentIndex index of the parameter to check
     */
    public PrimitiveArgumentAliasFilter(int argumentIndex) {
        fArgumentIndex = argumentIndex;
    }

    /**
     * @param locale ignored
     * @param alias alias to verify
     * @return true if the parameter at the argument index is primitive
     */
    public boolean accept(String locale, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        boolean retVal = false;
        ClassAndMemberPair cmPair = alias.getPair();
        // A negative index or one past the last parameter yields false instead of throwing. For
        // example, index 2 on a two-parameter member is rejected.
        if (fArgumentIndex >= 0 && fArgumentIndex < cmPair.getParams().size()) {
            retVal = cmPair.isPrimitiveParam(fArgumentIndex);
        }
        return retVal;
    }
    
}
