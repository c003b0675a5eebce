package com.sap.brms.versioncontrol;

/**
 * This exception will be thrown when there is no version of an entity(project or ruleset or metadata)
 * exists on the server corresponding to the provided entity name and version number.
 * 
 */
public class NoSuchVersionException extends Exception {

    /**
     * Stays null unless a constructor taking a messageId is used.
     */
    private String messageId = null;
    
    public NoSuchVersionException() {}

    public NoSuchVersionException(String msg) {
        super(msg);
    }
    
    public NoSuchVersionException(String msg, String messageId) {
        super(msg);
        this.messageId = messageId;
    }
    
    public NoSuchVersionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Keeps the cause along with the messageId.
     */
    public NoSuchVersionException(String message, Throwable cause, String messageId) {
        super(message, cause);
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
