package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Accepts aliases whose return value is primitive and numeric, except float and double.
 */
public class NonFloatingPointFilter extends AbstractAliasFilter {
    /**
     * creates an instance of NonFloatingPointFilter
     */
    public NonFloatingPointFilter() {
    }

    /**
     * Decides if an alias is numeric but not floating point 
     * 
     * @param alias alias to filter
     * @param localeCode locale code
     * @return boolean result: 
     * true if the return type of the alias is numeric and primitive but not float/double
     */
    public boolean accept(String localeCode,
            Alias alias) {

        if( alias == null ) {
            throw new IllegalArgumentException("Alias can not be null");
        }

        boolean result = false;
        String type = alias.getReturnType();

        if( alias.returnValueCanBeTreatedAsPrimitive() && alias.returnValueCanBeTreatedAsNumeric() ) {

            // Exact, case-sensitive comparison with the names float and double. Every other type
            // that passed both checks above is accepted.
            result = !(type.equals("float") || type.equals("double"));
        } else {
            result = false;
        }

        return result;

    }
}
