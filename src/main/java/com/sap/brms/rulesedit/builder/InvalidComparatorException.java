package com.sap.brms.rulesedit.builder;

/**
 * This is a checked exception from ComparatorValidator.validate. InFactBuilder wraps it into a
 * ROMBuilderException and keeps only the message.
 */
public class InvalidComparatorException extends Exception {

    /**
     * Serial Version UID generated.
     */
    private static final long serialVersionUID = 6892935680247700313L;

    /**
     * Exception.
     */
    public InvalidComparatorException() {
        super();
    }

    /**
     * Exception.
     * 
     * @param message
     *            String Message.
     */
    public InvalidComparatorException(final String message) {
        super(message);
    }

    /**
     * Exception.
     * 
     * @param cause
     *            the cause.
     */
    public InvalidComparatorException(final Throwable cause) {
        super(cause);
    }

    /**
     * Exception.
     * 
     * @param message
     *            String Message.
     * @param cause
     *            the cause.
     */
    public InvalidComparatorException(final String message,
            final Throwable cause) {
        super(message, cause);
    }

}
