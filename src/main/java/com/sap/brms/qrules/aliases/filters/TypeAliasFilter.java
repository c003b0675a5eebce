package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * <p>
 * Filter which accepts only non-XML type aliases (no variable, no member)
 * whose class matches the given type name.
 * </p>
 * 
 */
public class TypeAliasFilter extends AbstractAliasFilter {

   private String typeName;

   /**
    * Constructor
    * 
    * @param typeName class name to match, "*" or null for all types
    */
    public TypeAliasFilter(String typeName) {
        this.typeName = typeName;
    }

    /**
     * @param locale ignored
     * @param alias to verify
     * @return true if the alias is a type alias matching the type name
     */
    public boolean accept(String locale, Alias alias) {
        // There is no null check here; the alias must not be null because it is dereferenced at
        // once.
        String memberName = alias.getMemberName();
        if (!alias.isXmlAlias() && alias.getVarName() == null
                && memberName == null) {
            // We don't want variables or members
            String currClassName = alias.getClassName();

            // We want to handle the case where type is not yet known. The '*'
            // is used for all types
            if ((typeName != null) && ((typeName.equals(currClassName) || ("*".equals(typeName))))
                    || (typeName == null)) {
                return true;
            }
        }
        return false;
    }

}
