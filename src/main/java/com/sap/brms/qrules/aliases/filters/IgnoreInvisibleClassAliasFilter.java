package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.PrimitiveUtil;

/**
 * Class that filters out non visible classes from UI.
 * 
 */
public class IgnoreInvisibleClassAliasFilter extends AbstractAliasFilter {

    /**
     * Checked in array order. A class visible in any one set passes.
     */
    private AliasSet[] aliasSet;

    /**
     * Create a new IgnoreInvisibleClass filter.
     * 
     * @param aliasSet
     *          list of aliases to check for visibility.
     */
    public IgnoreInvisibleClassAliasFilter(AliasSet[] aliasSet) {
        this.aliasSet = aliasSet;
    }

    /**
     * Provides a single alias filter.
     * 
     * @param localeCode
     *          locale code as defined in
     *          <a
     *          href="http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes">
     *          http://www.oasis-open.org/committees/xliff/documents/xliff.htm#language_codes</a>
     * @param alias
     *          alias to filter out.
     * @return <code>true</code> if alias passes the filter. Otherwise it
     *         returns <code>false</code>.
     */
    public boolean accept(String localeCode, Alias alias) {
        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        String currClassName = alias.getClassName();
        // primitive, numeric, boolean, date and string types are always visible
        if( PrimitiveUtil.canBeTreatedAsNumeric(currClassName) || PrimitiveUtil.canBeTreatedAsPrimitive(currClassName, true) ||
                PrimitiveUtil.canBeTreatedAsBoolean(currClassName) || PrimitiveUtil.canBeTreatedAsDate(currClassName) ||
                "java.lang.String".equals(currClassName) ) {
            return true;
        } else if( "com.sap.brms.qrules.network.ConnUtil".equals(currClassName) ) {
            return true;
        } else if( currClassName != null ) {
            // A class that no set reports as visible is rejected. An empty array rejects every
            // such class.
            for( AliasSet as : aliasSet ) {
                if( as.isClassVisible(currClassName) ) {
                    return true;
                }
            }
            return false;
        }

        // Reached only when the class name is null and none of the type checks above accepted it.
        return true;
    }

}
