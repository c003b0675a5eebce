/*
 * Computes gte as the negation of the LessThan result for the same operands.
 */
package com.sap.brms.qrules.util;

class GreaterThanEquals extends LessThan {
    public String getName() {
        return "gte";
    }
    
    public boolean call(Value a, Value b) throws Exception  {
        return !super.call(a,b);
    }
}
