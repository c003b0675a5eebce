package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.AbstractAliasFilter;

/**
 * An implementation of {@link com.sap.ndb.rules.aliases.filters.AliasFilter}.
 * This class is used for selecting the table aliases and non-table aliases
 * based on whether the return type of the alias is assignable to the given
 * type.
 * 
 * 
 */
public class PrimitiveAndWrapperNumericFilter extends AbstractAliasFilter {
    private String type = null;

    /**
     * Creates a {@link com.sap.ndb.rules.aliases.filters.AliasFilter} where
     * the return types will be compared against the given type. Only aliases
     * whose return type can be assigned to this type are accepted.
     * 
     * @param type
     *            type against which aliases should be filtered
     */
    public PrimitiveAndWrapperNumericFilter(String type) {
        this.type = type;
    }

    /**
     * A null alias is rejected without checking types. Otherwise the filter type is the target and
     * the alias return type is the value that would be assigned to it.
     */
    public boolean accept(String locale, Alias alias) {
        if (alias == null)
            return false;
        String returnType = alias.getReturnType();
        return isAssignable(this.type, returnType);
    }

    public boolean accept(String locale, TableAlias alias) {
        if (alias == null)
            return false;
        String returnType = alias.getReturnType();
        return isAssignable(this.type, returnType);
    }

    /**
     * The argument order matters: the filter type goes on the left and the alias return type on
     * the right.
     */
    private boolean isAssignable(String lhsReturnType, String rhsReturnType) {
        
        return RuleEditHelper.isAssignable(lhsReturnType, rhsReturnType);
    }
}
