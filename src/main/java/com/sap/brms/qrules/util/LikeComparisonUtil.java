package com.sap.brms.qrules.util;

import java.util.regex.Pattern;

/**
 * "like" operator for a String.
 * 
 */
public class LikeComparisonUtil {

    /**
     * Performs like operator between theleftVal and
     * rightVal.
     * 
     * @param leftVal left input string
     * @param rightVal right input string
     * @return boolean true if leftVal matches rightVal
     *        false otherwise
     */
    public static boolean evaluateComparison(String leftVal, String rightVal) {

        // Only * is translated, to .*, and other regex characters keep their meaning. The whole
        // left string must match, so "ab*" matches "abc" but not "xabc".
        String newRHS = rightVal.replace("*", ".*");
        return Pattern.matches(newRHS, leftVal);
    }

}
