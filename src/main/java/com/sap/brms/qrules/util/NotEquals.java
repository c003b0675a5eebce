package com.sap.brms.qrules.util;

/**
 * <code>neq</code> operator.
 * 
 */
class NotEquals extends Equals {

    /**
     * Constructor.
     */
    NotEquals() {
    }

    /**
     * Returns <code>true</code>
     * if <code>left</code> value does not equals with
     *  <code>right</code> value.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code>
     *  if <code>left</code> value does not "equals" with <code>right</code> value.
     */
    public boolean call(Value left, Value right) throws Exception {

        boolean result = super.call(left, right);

        // Every result Equals returns is negated. An exception thrown by Equals propagates rather
        // than turning into true.
        return !result;
    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "neq";
    }
}
