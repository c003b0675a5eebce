package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters out field aliases
 * 
 */
public class IgnoreFieldAliasFilter extends AbstractAliasFilter {

    /**
     * Null puts field aliases of every class in scope.
     */
    private String className;

    /**
     * "*" rejects every field alias in scope. Null rejects only field aliases without a member
     * name.
     */
    private String fieldName;

    /**
     * Create a new IgnoreField filter.
     * 
     * @param fieldName
     *          field name to ignore.
     */
    public IgnoreFieldAliasFilter(String fieldName) {
        this(null, fieldName);
    }

    /**
     * Create a new IgnoreField filter.
     * 
     * @param className
     *          class name to ignore.
     * @param fieldName
     *          field name to ignore.
     */
    public IgnoreFieldAliasFilter(String className, String fieldName) {
        this.className = className;
        this.fieldName = fieldName;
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
        String currFieldName = alias.getMemberName();
        if( className != null && className.equals(currClassName) ) {
            if( (alias.getPair().isField()) && "*".equals(fieldName) ) {
                return false;
            }
            if( (alias.getPair().isField()) && currFieldName != null ) {
                return !currFieldName.equals(fieldName);
            } else if( (alias.getPair().isField()) && currFieldName == null ) {
                // A field without a member name passes unless fieldName is null.
                return (fieldName != null);
            }
        } else if( className != null && alias.getPair().isField() ) {
            // Field aliases of another class are out of scope and pass.
            return true;
        } else if( className == null ) {
            if( (alias.getPair().isField()) && "*".equals(fieldName) ) {
                return false;
            }
            if( (alias.getPair().isField()) && currFieldName != null ) {
                return !currFieldName.equals(fieldName);
            } else if( (alias.getPair().isField()) && currFieldName == null ) {
                return (fieldName != null);
            }
        }
        // Non-field aliases pass only with a member name. A non-field alias without one is
        // rejected.
        if( !alias.getPair().isField() && currFieldName != null ) {
            return true;
        }

        return false;
    }
}
