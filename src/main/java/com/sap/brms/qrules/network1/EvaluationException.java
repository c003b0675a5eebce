package com.sap.brms.qrules.network1;

/**
 * Thrown when an expression of a flow cannot be evaluated; wraps the failure that stopped the
 * evaluation. Checked, so throwing methods must declare it.
 */
public class EvaluationException extends Exception {

    public EvaluationException(Exception cause) {
        super(cause);
    }
}
