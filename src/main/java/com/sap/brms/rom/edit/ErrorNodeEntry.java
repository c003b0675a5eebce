package com.sap.brms.rom.edit;

/**
 * This class represents an error node in an annotated rule flow.
 */
public interface ErrorNodeEntry extends EndNodeEntry {
    /**
     * Gets the error message associated with this node.
     * 
     * @return The error message
     */
    String getMessage();
    
    /**
     * Sets the error message associated with this node.
     * 
     * @param message The error message associated with this node
     */
    void setMessage(String message);
    
}
