package com.sap.brms.rom.edit;

/**
 * This interface represents rule flow connectors.
 * 
 */
public interface ConnectorEntry extends FlowElementEntry {
    /**
     * Gets the named condition Id of this connector.
     * 
     * @return Named condition Id
     */
    String getNamedConditionId();
    
    /**
     * Gets the target node of the connector.
     * 
     * @return The target node
     */
    NodeEntry getTargetNode();
    
    /**
     * Sets the target node of the connector.
     * 
     * @param targetNode The target node of this connector
     * @throws RuleEditorException
     */
    void setTargetNode(NodeEntry targetNode) 
        throws RuleEditorException;
     
    /**
     * Checks if this connector is default.
     * 
     * @return True if this connector is default
     */
    boolean isDefaultPath();
    
    /**
     * Specifies if this connector is default.
     * 
     * @param value True if this connector should become the default
     */
    void setDefaultPath(boolean value);
}
