package com.sap.brms.qrules.util;

import java.util.Locale;

/**
 * <code>like</code> operator. "like" is same as 
 * {@link com.sap.brms.qrules.util.Equals} operator, but it
 * can work with regular expressions too.
 *
 */
class Like extends Equals {

    /**
     * Constructor.
     */
    Like() {
    }

    /**
     * Returns <code>true</code> if <code>left</code> 
     * value "Likes" with <code>right</code> value.
     * 
     * @param left left value of the case.
     * @param right right value of the case.
     * @return <code>true</code>
     *  if <code>left</code> value "likes" with <code>right</code> value.
     */
    public boolean call(Value left, Value right) throws Exception {

        boolean like = false;

        like = checkAndCall(left, right);
        return like;
    }

    /**
     * Returns the name of the operation.
     * 
     * @return method name of the operation.
     */
    public String getName() {
        return "Like";
    }

    private boolean checkAndCall(Value left, Value right) throws Exception {
        boolean like = false;
        // Pattern matching applies only when both sides have type code 7 and hold String data;
        // everything else falls back to Equals.
        if (right.getType() == Types.STRING && left.getType()
                == Types.STRING && left.getData() instanceof String
                && right.getData() instanceof String) {

            String rightVal = (String) right.getData();
            String leftVal = (String) left.getData();

            // Both sides are trimmed and lower-cased with Locale.ENGLISH, so matching ignores case
            // and the default locale: "  ABC " matches "a*".
            like = LikeComparisonUtil.evaluateComparison(leftVal.toLowerCase(
                    Locale.ENGLISH).trim(), rightVal.toLowerCase(Locale.ENGLISH)
                            .trim());
            return like;
        }

        return super.call(left, right);
    }

}
