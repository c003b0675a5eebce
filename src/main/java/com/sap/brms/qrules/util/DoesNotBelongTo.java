/*
 * Implements the dnbt operator as the negation of the BelongsTo result for the same operands.
 */
package com.sap.brms.qrules.util;

class DoesNotBelongTo extends BelongsTo {
    public boolean call(Value a, Value b) throws Exception {
        return !super.call(a,b);
    }
    
    public String getName() {
        return "dnbt";
    }

}
