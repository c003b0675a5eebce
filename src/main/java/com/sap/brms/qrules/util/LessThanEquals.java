package com.sap.brms.qrules.util;

/**
 * <code>lte</code> operator.
 * 
 */
class LessThanEquals extends GreaterThan {

    /**
     * Constructor.
     */
    LessThanEquals() {
    }

    /**
     * Returns <code>true</code>
     * if <code>left <= right</code>.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code>
     *  if <code>left <= right</code> value.
     */
    public boolean call(Value left, Value right) throws Exception {
        // The result is computed as not greater-than. Any exception from GreaterThan propagates
        // instead of being negated.
        return !super.call(left, right);
    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "lte";
    }
}
