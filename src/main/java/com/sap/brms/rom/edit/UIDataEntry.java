package com.sap.brms.rom.edit;

/**
 * The UIDataEntry contains user interface information for a rule flow figure
 * such as a separate text label or state or a node or a link
 */
public interface UIDataEntry extends RuleEditorAPIBaseInterface
{
  /**
   * Common method for accessing a text label associated with a shape figure,
   * such as a Rule State Figure or a Node or a compound state
   * @return Return UIDataEntry of the text that is associated with the shape figure
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   */
  UIDataEntry getTextUIData() throws RuleEditorException;
    
  /**
   * Gets map of properties associated with this entity
   * @return the properties entry of this entity
   */
  public PropertiesEntry getPropertiesEntry();

}
