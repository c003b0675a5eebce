package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;

/**
 * <code>BaseGenericType</code> represents a generic type identified by a class name.
 */
public class BaseGenericType extends AbstractGenericType {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null after the no-argument constructor until setClassName is called; neither the other
	 * constructor nor the setter ever stores null. toString then returns null.
	 */
	private String className = null;

	/**
	 * Constructor of BaseGenericType. 
	 */
	public BaseGenericType() {
	}

	/**
	 * Constructor with initial class name of BaseGenericType. 	
	 */
	public BaseGenericType(String name) {
		if(name == null) {
			throw new IllegalArgumentException("Class name can not be null.");
		}
		this.className = name;
	}
	
	/**
	 * Set the class name of BaseGenericType.
	 * 
	 * @param name class name of BaseGenericType
	 * @throws IllegalArgumentException If given class name of BaseGenericType is null
	 */	
	public void setClassName(String name) {
		if(name == null) {
			throw new IllegalArgumentException("Class name can not be null.");
		}
		this.className = name;
	}

	/**
	 * Get the class name of BaseGenericType.
	 * 
	 * @return class name of BaseGenericType
	 */	
	public String getClassName() {
		return this.className;
	}
	
	/**
	 * Get the type of BaseGenericType. 
	 * 
	 * @return type of BaseGenericType "baseType".
	 */
	@Override
	public String getType() {
		// Fixed tag. Every instance reports the same value, whatever its class name.
		return "baseType";
	}

	/**
	 * Get short string format of the BaseGenericType.
	 * 
	 * @return An short string format of the BaseGenericType.
	 */
	@Override
	public String toShortString() {
		// The short form is left entirely to ClassAndMemberPair, so it follows whatever that
		// helper does with className.
		return ClassAndMemberPair.toShortString(className);
	}
	
	/**
	 * Get string format of the BaseGenericType.
	 * 
	 * @return An string format of the BaseGenericType.
	 */	
	@Override
	public String toString() {
		return this.className;
	}

}
