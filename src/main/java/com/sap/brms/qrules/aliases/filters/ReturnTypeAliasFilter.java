package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.PrimitiveUtil;

/**
 * <p>
 * A filter which accepts an <tt>Alias</tt> only if its return (or assignee
 * type) is the same or a subtype of the member type passed into the
 * constructor.
 * </p>
 * 
 */
public class ReturnTypeAliasFilter extends AbstractAliasFilter {

    private String fReturnType;
    private boolean strictTypeChecking;

    /**
     * Constructor
     * @param returnType expected type
     */
    public ReturnTypeAliasFilter(String returnType) {
        this(returnType, false);
    }
    /**
     * Constructor
     * @param returnType expected type
     * @param strictTypeChecking whether primitive assignability is checked strictly
     */
    public ReturnTypeAliasFilter(String returnType, boolean strictTypeChecking) {
        fReturnType = returnType;
        this.strictTypeChecking = strictTypeChecking;
    }

    /**
     * @param locale ignored
     * @param alias alias to verify
     * @return true if the alias type can be assigned to the expected type
     */
    public boolean accept(String locale, Alias alias) {
        // No alias set is available here, so only the primitive assignability rule can accept.
        return accept(locale, null, alias);
    }

    /**
     * @param locale ignored
     * @param aSet alias set consulted for assignability, may be null
     * @param alias alias to verify
     * @return true if the alias type can be assigned to the expected type
     */
    public boolean accept(String locale, AliasSet aSet, Alias alias) {

        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        String retType = alias.getReturnType();
        // fReturnType is dereferenced below, so the type given to the constructor must not be
        // null.
        boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(
                fReturnType, true);
        
        // java.lang.String is named explicitly so it gets the ConnUtil null shortcut whatever
        // canBeTreatedAsPrimitive reports for it. Other primitive targets go straight to the
        // assignability check.
        if (!isPrimitive || fReturnType.equals("java.lang.String")) {
            // The ConnUtil null value is accepted for any non-primitive
            // or String target type.
            String className = alias.getClassName();
            if ("com.sap.brms.qrules.network.ConnUtil".equals(className)) {
                String memberName = alias.getMemberName();
                if ("onull".equals(memberName)) {
                    return true;
                }
            }
        }
        boolean isAssignable = PrimitiveUtil.isPrimitiveAssignable(
                fReturnType, retType, strictTypeChecking);

        // Without an alias set, only the primitive rule decides. With one, either the primitive
        // rule or the set's assignability check is enough to accept.
        if (aSet != null) {
            return isAssignable || aSet.canBeAssigned(fReturnType, retType);
        } else {
            return isAssignable;
        }
    }
}
