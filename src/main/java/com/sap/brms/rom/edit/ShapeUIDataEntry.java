package com.sap.brms.rom.edit;

/**
 * Shape element objects like States, Nodes, Points, Compound States or nodes
 */
public interface ShapeUIDataEntry extends UIDataEntry
{
  /**
   * Get the height of the shape object
   * @return Height of the shape object
   */
  int getHeight();
  
  /**
   * Sets the height of the shape object
   * @param height The height of the shape object
   */
  void setHeight(int height);
  
  /**
   * Get the width of the shape object
   * @return Width of the shape object
   */
  int getWidth();
  
  /**
   * Set the width for the shape object
   * @param width The width for the shape object
   */
  void setWidth(int width);
  
  /**
   * Get the x position of the top left position of the shape
   * @return The x position of the top left position of the shape
   */
  int getPositionX();
  
  /**
   * Set the x position of the top left position of the shape
   * @param x The x positon of the top left position of the shape
   */
  void setPositionX(int x);
  
  /**
   * Get the y position of the top left position of the shape
   * @return The y position of the top left position of the shape
   */
  int getPositionY();
  
  /**
   * Set the y position of the top left position of the shape
   * @param y The y positon of the top left position of the shape
   */
  void setPositionY(int y);
}
