/*
 * Signals a failed or unusable engine connection; each constructor takes a message, an exception's
 * message, or nothing.
 */
package com.sap.brms.rom.edit.io;

import java.io.Serializable;

public class RuleEngineConnectionException extends Exception implements Serializable {
    private static final long serialVersionUID = -7241960262621527509L;

    public RuleEngineConnectionException() {
    }

    public RuleEngineConnectionException(String message) {
        super(message);

    }

    /**
     * Only the message of ex is kept; it is not set as the cause, and a null ex throws
     * NullPointerException.
     */
    public RuleEngineConnectionException(Exception ex) {
        super(ex.getMessage());
    }

    public RuleEngineConnectionException(Exception ex, String message) {
        super(message);
    }
}
