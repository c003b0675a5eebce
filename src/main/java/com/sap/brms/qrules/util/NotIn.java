package com.sap.brms.qrules.util;

/**
 * <code>notin</code> operator. This operator is an extension
 * of <code>in</code> operator.
 * 
 */
class NotIn extends In {

    /**
     * Constructor.
     */
    NotIn() {
    }

    /**
     * True if left value does not belong to <code>right</code> value.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code> if <code>left</code> 
     *  value does not belong to <code>right</code> value.
     */
    public boolean call(Value left, Value right) throws Exception {

        boolean result = super.call(left, right);

        // In returns true when either side has type code 13, so NotIn returns false for it.
        return !result;
    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "notin";
    }
}
