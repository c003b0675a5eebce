package com.sap.brms.qrules.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * <code>in</code> operator. This operator is also used as a helper
 * class for "not in"operator. "not in" is an extension of "in"
 * operator.
 * 
 */
class In extends Equals {

    /**
     * True if left value belongs to the right case.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code> if <code>left</code> 
     *          value belongs to <code>right</code> value.
     */
    public boolean call(Value left, Value right) throws Exception {

        // Type code 13 on either side makes the result true before any collection is searched, so
        // NotIn gives false in that case.
        boolean equals = ((left.getType() == Types.WILDCARD)
            | (right.getType() == Types.WILDCARD));

        if (equals) {
            /* "Comparison of X == null" */
            return true;
        }

        // A MultipleValue matches when any one element matches. Its list must hold Value objects,
        // and an empty list gives false.
        if (right instanceof MultipleValue) {
            List temp = ((MultipleValue) right).getValues();
            for (int i = 0; i < temp.size(); i++) {
                if (checkAndCall(left, (Value) temp.get(i)) == true) {
                    return true;
                }
            }
            return false;
        }

        return checkAndCall(left, right);
    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "in";
    }

    /**
     * Collections and arrays are searched only when right has type code 10. Any other right value
     * falls back to the Equals operator.
     */
    private boolean checkAndCall(Value left, Value right) throws Exception {
        if (right.getType() == Types.JAVA_OBJECT
            && right.getData() instanceof Collection) {
            Collection coll = (Collection) right.getData();

            // contains uses equals, so elements must be the same boxed class as numberValue()
            // returns. An Integer 5 never equals a Long 5.
            if (Types.isNumericType(left.getType())) {
                Number numba = left.numberValue();
                return coll.contains(numba);
            }

            return coll.contains(left.getData());
        }

        if (right.getType() == Types.JAVA_OBJECT
            && right.getData().getClass().isArray()) {
            Object refValue = right.getData();

            // Object arrays are searched for the raw left data, while primitive arrays below
            // compare each boxed element with left.numberValue().
            if (refValue instanceof Object[]) {

                List list = Arrays.asList((Object[]) refValue);
                return list.contains(left.getData());
            }

            for (int i = 0; i < Array.getLength(refValue); i++) {
                Object obj = Array.get(refValue, i);
                if (obj.equals(left.numberValue()) == true) {
                    return true;
                }
            }

            return false;
        }
        return super.call(left, right);
    }
}
