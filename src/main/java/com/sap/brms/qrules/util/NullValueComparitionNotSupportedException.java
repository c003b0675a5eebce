package com.sap.brms.qrules.util;

/**
 * This exception method is to be thrown in case a comparision needs to be done
 * by at least one of the parameters involved in comparition is Null.
 * 
 */
public class NullValueComparitionNotSupportedException extends Exception {

    /**
     * Constructor.
     */
    public NullValueComparitionNotSupportedException() {
        // This is a checked exception; LessThan throws it when either operand has type code 12.
        super();
    }

    /**
     * Constructs an NullValueComparitionNotSupportedException exception with
     * the specified detail message.
     * 
     * @param s
     *                the detail message.
     */
    public NullValueComparitionNotSupportedException(String s) {
        // The message passes to Exception, where getMessage returns it.
        super(s);
    }
}
