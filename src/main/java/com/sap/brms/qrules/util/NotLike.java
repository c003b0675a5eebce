package com.sap.brms.qrules.util;

/**
 * <code>notlike</code> operator.
 * 
 */
class NotLike extends Like {

    /**
     * Constructor.
     */
    NotLike() {
    }

    /**
     * Returns <code>true</code>
     * if <code>left</code> does not equals with <code>right</code>
     * value.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code>
     *  if <code>left</code> value does not equal <code>right</code> value.
     */

    public boolean call(Value left, Value right) throws Exception {

        // Both Like's pattern match and its Equals fallback are negated.
        return !super.call(left, right);
    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "notlike";
    }

}
