package com.sap.brms.rom.edit;

/**
 * A PointEntry object represents an absolute coordinate in the flow ruleset diagram.
 */

public interface PointEntry extends RuleEditorAPIBaseInterface {
	
	/**
	 * Gets the position of this coordinate on the diagram's x axis.
	 * 
	 * @return the position of this coordinate on the diagram's x axis.
	 */
	int getPositionX();

	/**
	 * Sets an x coordinate for this point. This controls the position of the
	 * point on the flow ruleset diagram.
	 * 
	 * @param x
	 *            the x coordinate.
	 */
	void setPositionX(int x);

	/**
	 * Gets the coordinate value on the y axis of this point.
	 * @return the coordinate value on the y axis of this point.
	 */
	int getPositionY();

	/**
	 * Sets a y coordinate for this point. This controls the position of the
	 * point on the flow ruleset diagram.
	 * @param y the y coordinate.
	 */
	void setPositionY(int y);

}
