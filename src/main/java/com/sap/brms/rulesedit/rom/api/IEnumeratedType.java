package com.sap.brms.rulesedit.rom.api;

/**
 * Represents an Enumerated Type in API
 */
public interface IEnumeratedType extends IType {

	/**
	 * Base Type of Enumerated Type
	 * 
	 * @return String containing base type class name
	 */
	String getBaseType();

	/**
	 * Returns the Guid of type enumerated alias
	 * 
	 * @return Type Enumerated Alias Guid
	 */
	public String getTypeGuid();
}
