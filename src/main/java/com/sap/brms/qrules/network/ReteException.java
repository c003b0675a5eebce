package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.RuleException;

import java.io.Serializable;

/**
 * This exception/wrapper exception can used by the Rete engine
 */

public class ReteException extends RuleException implements Serializable {

    /**
     * The two-argument form keeps the underlying exception as the root cause.
     */
    public ReteException(String msg) {
        super(msg);
    }

    public ReteException(String msg, Exception rootException) {
        super(msg, rootException);
    }

    public ReteException(){
        super();
    }
}
