package com.sap.brms.rom.edit;

import java.util.List;

/**
 * This class represents the UI properties of a rule flow connector.
 * 
 */
public interface ConnectorUIDataEntry extends UIDataEntry {
    /**
     * Gets the bend point list of this connector.
     * 
     * @return List of the connector bend points
     */
    List<BendPointEntry> getBendPoints();
    
    /**
     * Adds a bend point at the end of the bend points list.
     * 
     * @return Newly added bend point
     * @throws RuleEditorException
     */
    BendPointEntry addBendPoint() 
        throws RuleEditorException;

    /**
     * Removes the specified bend point from the list of bend points.
     * 
     * @param bendPoints The bend point be removed
     * @return True if the bend point is removed successfully
     * @throws RuleEditorException
     */
    boolean removeBendPoint(BendPointEntry bendPoints) 
        throws RuleEditorException;
    
    /**
     * Clears all the connector bend points.
     */
    void clearBendPoints();
 
    /**
     * Sets the new start point at the specified co-ordinates. 
     * 
     * @param xCoordinate x - co-ordinate of the node
     * @param yCoordinate y - co-ordinate of the node
     * @throws RuleEditorException
     */
    void setStartPoint(int xCoordinate, int yCoordinate)
        throws RuleEditorException;
    
    /**
     * Gets the start point of the connector.
     * 
     * @return start point of the connector
     */
    StartPointEntry getStartPoint();
    
    /**
     * Sets the end point of the connector at the specified co-ordinates.
     * 
     * @param xCoordinate x - co-ordinate of the node
     * @param yCoordinate y - co-ordinate of the node
     * @throws RuleEditorException
     */
    void setEndPoint(int xCoordinate, int yCoordinate) 
        throws RuleEditorException;
    
    /**
     * Gets the end point of the connector.
     * 
     * @return The end point of the connector
     */
    EndPointEntry getEndPoint();
}
