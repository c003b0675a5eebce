package com.sap.brms.qrules.util;

/**
 * Not of {@link com.sap.brms.qrules.util.Between} operator.
 * 
 */
public class NotBetween extends Operator {

    /**
     * An object of between operator which actually does
     * vaidation.
     */
    private Between fBetweenOperator;

    /**
     * Constructor.
     */
    public NotBetween() {
        // One Between instance is created per NotBetween and reused for every call.
        fBetweenOperator = new Between();
    }

    /**
     * Returns <code>true</code> 
     * if <code>left not between (right1,right2)</code>.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code>
     *  if <code>left</code> value is not between <code>right</code>
     *   values.
     */
    public boolean call(Value left, Value right) throws Exception {

        // Exceptions from Between propagate unchanged; only a completed result is negated.
        return !fBetweenOperator.call(left, right);
    }
}
