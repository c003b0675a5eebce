package com.sap.brms.qrules.aliases.filters;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;

/**
 * <p>
 * A filter which accepts an <tt>Alias</tt> only if the return type of the
 * template method call or the right hand side of an assignment is primitive.
 * </p>
 * 
 */
public class PrimitiveReturnTypeAliasFilter extends AbstractAliasFilter {
    /**
     * The no-argument constructor leaves this false. The flag is only forwarded, and its meaning
     * is decided by Alias.returnValueCanBeTreatedAsPrimitive.
     */
    private boolean ignoreWrapper = false;
    
    /**
     * Constructor
     */
    public PrimitiveReturnTypeAliasFilter() {
        this(false);
    }

    /**
     * Constructor
     * @param ignoreWrapper passed on to Alias#returnValueCanBeTreatedAsPrimitive
     */
    public PrimitiveReturnTypeAliasFilter(boolean ignoreWrapper) {
        this.ignoreWrapper = ignoreWrapper;
    }
    

    /**
     * @param locale ignored
     * @param alias alias to verify
     * @return true is the return value can be treated as a Primitive
     */
    public boolean accept(String locale, Alias alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias can not be null");
        }
        // The locale is never consulted; acceptance depends only on the alias.
        return alias.returnValueCanBeTreatedAsPrimitive(ignoreWrapper);
    }

}
