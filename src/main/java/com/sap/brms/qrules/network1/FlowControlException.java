/*
 * Checked exception, built with or without a message, carrying no cause.
 */
package com.sap.brms.qrules.network1;

public class FlowControlException extends Exception {
    public FlowControlException() {

    }

    public FlowControlException(String message) {
        super(message);
    }


}
