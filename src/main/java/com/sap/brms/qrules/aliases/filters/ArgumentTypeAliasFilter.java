package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;

/**
 * Filter class used to filter alias by the type of an argument.
 * 
 * 
 * 
 */
public class ArgumentTypeAliasFilter extends AbstractAliasFilter {
    /**
     * Expected type name, checked against the parameter type at fArgumentIndex.
     */
    private String argType;

    private int fArgumentIndex;
    
    // whether type checking should be strict or not
    private boolean strictTypeChecking  = true; 

    /**
     * Optional. When null, only the primitive assignability check decides.
     */
    private AliasSet aSet; 

    /**
     * Create new argument filter for required argument type.
     * 
     * @param argumentType
     *          type of the argument to check
     * @param argumentIndex
     *          index of the argument.
     */
    public ArgumentTypeAliasFilter(String argumentType, int argumentIndex) {
        // This constructor keeps strict type checking and leaves the alias set null.
        argType = argumentType;
        fArgumentIndex = argumentIndex;
    }

    /** 
     * new constructor to check is it require to check type strictly or looser
     * 
     * @param type type of the argument to check
     * @param argumentIndex index of the argument.
     * @param strictTypeChecking whether type checking is strict
     * @param aliasSet alias set used to check assignability, may be null
     */
    public ArgumentTypeAliasFilter(String type,int argumentIndex , boolean strictTypeChecking,AliasSet aliasSet) {
        this.argType = type;
        this.fArgumentIndex = argumentIndex;
        this.strictTypeChecking = strictTypeChecking;
        this.aSet = aliasSet; 
    }

    public boolean accept(String localeCode, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }

        ClassAndMemberPair cmPair = alias.getPair();
        // A negative or too large index rejects the alias instead of throwing.
        if( fArgumentIndex < 0 || fArgumentIndex >= cmPair.getParams().size() ) {
            return false;
        }

        String argumentType = cmPair.getParamType(fArgumentIndex);
        boolean retVal = PrimitiveUtil.isPrimitiveAssignable(argType, argumentType,strictTypeChecking);
        
        // Either check passing is enough. The alias-set check is skipped when the parameter type
        // is null. Its argument order is the reverse of the primitive check above.
        if((aSet != null) && (argumentType != null)) {
            boolean returnValue = aSet.canBeAssigned(argumentType, argType);
            return retVal || returnValue;
        }

        return retVal;
    }
}
