package com.sap.brms.rom.edit;

import java.util.List;

/**
 * This class represents the visual representation of the different flows in 
 * this ruleset. The layout object is like a hashtable. It would have only one 
 * entry per element and editing calls like removing an element should be made 
 * only when there are no connectors or annotation connectors to the concerned 
 * element.
 */
public interface FlowLayoutEntry extends RuleEditorAPIBaseInterface {

    /**
     * Gets the layout type.
     *
     * @return Value holding the layout type
     */
    int getLayoutType();

    /**
     * Sets the layout type.
     *
     * @param layoutType Type of the layout
     */
    void setLayoutType(int layoutType);
    
    /**
     * Gets the UI data of the element represented by the given ID.
     * Returns null if no ui data exists for the element.
     *
     * @param elementId Guid of the element whose UI data has to be
     * returned
     * @return UI data of the element
     * @throws RuleEditorException
     */
    ElementUIDataEntry getElementUIData(String elementId)
        throws RuleEditorException;

    /**
     * Gets all the element ui data.
     *
     * @return List of the element ui data entries
     */
    List<ElementUIDataEntry> getElementUIDatas();

    /**
     * Adds a element ui data object of a node into the layout object.
     *
     * @param elementType One of the enum values specified by {@link FlowEntry.ElementType}
     * @return The node ui entry object
     * @throws RuleEditorException
     */
    ElementUIDataEntry addElementUIData(FlowEntry.ElementType elementType)
            throws RuleEditorException;

    /**
     * Removes the element ui data entry. Used to clear ui data of the
     * connectors. Exception is thrown if the element id does not match
     * any of the node entries in the flow.
     *
     * @param elementId Guid of the element whose ui data needs to be removed
     * @return The removed element ui data entry
     * @throws RuleEditorException
     */
    ElementUIDataEntry removeElementUIData(String elementId)
            throws RuleEditorException;
    
    /**
     * Removes all the elements in this layout entry. This is usually used by
     * the calling applications to make sure the attached layout information does
     * not contain some element that does not exist anymore.
     */
    void clearElementUIData();
    
    /**
     * Gets the properties entry representation of the layout object.
     *
     * @return Properties entry representing this layout object
     */
    PropertiesEntry getPropertiesEntry();
    
    
    
}
