package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.util.PrimitiveUtil;

/**
 * <p>
 * 
 * A filter which accepts an <tt>Alias</tt> only if it is a variable
 * declaration statement referencing a primitive type.
 * </p>
 */
public class PrimitiveVariableAliasFilter extends VariableAliasFilter {

    /**
     * @param alias to verify
     * @return true if the return type is primitive (and the alias references a variable)
     */
    public boolean accept(String locale, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias Cannot be Null");
        }
        // Both conditions must hold. The return type is read and tested even when the variable
        // check has already failed.
        boolean retVal = super.accept(locale, alias);
        String aliasType = alias.getReturnType();
        return retVal && PrimitiveUtil.canBeTreatedAsPrimitive(aliasType);
    }

}
