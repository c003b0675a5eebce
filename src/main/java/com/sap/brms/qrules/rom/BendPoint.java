package com.sap.brms.qrules.rom;

/**
 * The <code>BendPoint</code> represents a bend point of a connection.
 * 
 * In addition to the coordinates, a radius is stored in the radius attribute.
 * 
 */
public class BendPoint extends Point {

	private static final long serialVersionUID = 1L;
	/**
	 * The bend radius.
  	 */
 	private int radius;
  
 	/**
 	 * @return radius of the bend point.
 	 */
  	public int getRadius() {
  		return radius;
  	}
  	
  	/**
  	 * @param radius of the bend point
  	 */
  	public void setRadius(int radius) {
  		this.radius = radius;
  	}
  
	/**
	 *  Allow actions that are required to be done during the recursive
	 *  operation
	 *  
	 */
	@Override
	public void doRecursive(RecursiveOperation op) {
		// Dispatches to the bend-point callback, so a visitor sees this object as a BendPoint.
		op.operateOnBendPoint(this);
	}
	
	/**
	 * Creates and returns a clone of BendPoint.
	 * 
	 * @return cloned BendPoint.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		BendPoint bendptClone =(BendPoint)super.clone();
		// Radius and coordinates are copied explicitly from the getters, so the copy carries the
		// same values whatever the superclass clone copies.
		bendptClone.setRadius(getRadius());
		bendptClone.setX(getX());
		bendptClone.setY(getY());
		
		return bendptClone;
	}
	
}
