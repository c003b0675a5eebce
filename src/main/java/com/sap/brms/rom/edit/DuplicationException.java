package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * Exception to be thrown when a duplication check fails.
 */
public class DuplicationException extends RuleEditorException 
        implements Serializable {
    /** Default serial version UID for serialization. */
    private static final long serialVersionUID 
        = -6916312295311759043L;

    /**
     * Default Constructor.
     */
    public DuplicationException() {
    }

    /**
     * Creates a <code>DuplicationException</code> with an error message.
     * 
     * @param message Error message
     */
    public DuplicationException(String message) {
        // Only the message is forwarded; no cause is attached by this constructor.
        super(message);
    }

    /**
     * Creates a <code>DuplicationException</code> with a cause and an 
     * error message.
     * 
     * @param cause The exception that caused this exception 
     *      to be thrown
     * @param message Error message
     */
    public DuplicationException(Exception cause, String message) {
        // The superclass takes the cause before the message, the reverse of
        // java.lang.Exception(String, Throwable), so keep this argument order.
        super(cause, message);
    }
    
    /**
     * Creates a <code>DuplicationException</code> with a cause.
     * 
     * @param cause The exception that has led to the generation of the current
     *      exception 
     */
    public DuplicationException(Exception cause) {
        // Only the cause is forwarded; no message is passed up.
        super(cause);
    }
}
