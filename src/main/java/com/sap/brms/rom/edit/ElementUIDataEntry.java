package com.sap.brms.rom.edit;

/**
 * This class encapsulates the generic functionality of Node UI properties.
 *
 */
public interface ElementUIDataEntry extends RuleEditorAPIBaseInterface {

    /**
     * Gets the attached element id.
     * 
     * @return Guid of the element
     */
    String getElementId();

    /**
     * Sets the element id for this element UI Data object.
     * 
     * @param elementId Guid of the element
     * @throws RuleEditorException
     */
    void setElementId(String elementId) 
        throws RuleEditorException;

    /**
     * Gets the associated ui data .
     * 
     * @return UI data object
     */
    UIDataEntry getUIData();
}
