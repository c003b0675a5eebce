package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * Class that filters out methods by name that we don't want to be a part of
 * ActionMethod set.
 * 
 */
public class IgnoreMethodAliasFilter extends AbstractAliasFilter {

    /**
     * When set, only methods of this exact class are candidates for rejection.
     */
    private String className;

    /**
     * "*" rejects every method alias in scope. Null rejects only method aliases without a member
     * name.
     */
    private String ignoredMethodName;

    /**
     * Create filter instance for specified method name.
     * 
     * @param methodName
     *          method name to filter.
     */
    public IgnoreMethodAliasFilter(String methodName) {
        this(null, methodName);
    }

    /**
     * Create filter instance for specified method name defined on specified
     * class.
     * 
     * @param className Class name
     * @param methodName method name to filter.
     */
    public IgnoreMethodAliasFilter(String className, String methodName) {
        this.className = className;
        ignoredMethodName = methodName;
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
        String memberName = alias.getMemberName();

        if( className != null && className.equals(currClassName) ) {
            if( (!alias.getPair().isField()) && "*".equals(ignoredMethodName) ) {
                return false;
            }
            if( (!alias.getPair().isField()) && memberName != null ) {
                return !memberName.equals(ignoredMethodName);
            } else if( (!alias.getPair().isField()) && memberName == null ) {
                // A method alias without a member name passes unless ignoredMethodName is null.
                return (ignoredMethodName != null);
            }
        } else if( className != null ) {
            // Every alias of another class passes, fields included.
            return true;
        } else if( className == null ) {
            if( (!alias.getPair().isField()) && "*".equals(ignoredMethodName) ) {
                return false;
            }
            if( (!alias.getPair().isField()) && memberName != null ) {
                return !memberName.equals(ignoredMethodName);
            } else if( (!alias.getPair().isField()) && memberName == null ) {
                return (ignoredMethodName != null);
            }
        }
        // Reached only by field aliases. Those with a member name pass, and those without one are
        // rejected.
        if( alias.getPair().isField() && memberName != null ) {
            return true;
        }

        return false;
    }
}
