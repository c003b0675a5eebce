package com.sap.brms.versioncontrol;

/**
 * An instance of this exception will be thrown when a requested entity 
 * does not exist.
 * 
 */
public class NoSuchEntityException extends Exception {

    /**
     * Leaves the detail message null.
     */
    public NoSuchEntityException() {}

    /**
     * constructs an instance of <code>NoSuchEntityException</code> with the 
     * specified detail message.
     * @param msg the detail message.
     */
    public NoSuchEntityException(String msg) {
        super(msg);
    }
}
