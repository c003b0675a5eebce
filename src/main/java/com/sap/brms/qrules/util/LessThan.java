package com.sap.brms.qrules.util;

import java.util.Date;

/**
 * <code>lt</code> operator.
 * 
 */
class LessThan extends Operator {

    /**
     * Constructor.
     */
    LessThan() {
    }

    /**
     * Performs <code>left < right</code> operation.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code> if <code>left < right</code>.
     */
    public boolean call(Value left, Value right) throws Exception {

        // Type code 12 on either side is refused with a checked exception rather than answered
        // with false.
        if (left.getType() == Types.NULL || right.getType() == Types.NULL) {
            throw new NullValueComparitionNotSupportedException(
                "Cannot execute comparision when object is null ");
        }

        if (Types.isNumericType(left.getType())) {

            Number numba = left.numberValue();
            // The right data is re-wrapped with the left's type, so both numbers are compared as
            // the left side's numeric kind.
            Value c = new Value(right.getData(), left.getType());
            c.adjustObject();

            return CompareUtil.compare(numba, c.numberValue()) < 0;
        }

        if (left.getType() == Types.DATE) {
            // Both sides are re-wrapped as type 9 and must then hold a Date, or the cast throws
            // ClassCastException.
            Value val1 = new Value(left.getData(), Types.DATE);
            val1.adjustObject();
            Value val2 = new Value(right.getData(), Types.DATE);
            val2.adjustObject();
            return ((Date) val1.getData()).compareTo((Date) val2.getData()) < 0;
        }

        if ((left.getData() instanceof Comparable)
            && (right.getData() instanceof Comparable)) {
            // This uses the left side's natural ordering, and mismatched classes can throw
            // ClassCastException.
            return ((Comparable) left.getData()).compareTo(right.getData())
                    < 0;
        }

        throw new Exception(
            "Less than / greater than comparision cannot be "
                + "applied to objects which do not implement java.lang.Comparable");

    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "lt";
    }
}
