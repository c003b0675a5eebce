package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;

/**
 * Represents an Alias in the API.
 */

public interface IAlias {

	/**
	 * get the ROM Alias for which the APIAlias has been created
	 * 
	 * @return BaseAlias - The ROM alias instance
	 */
	public BaseAlias getAlias();

	/**
	 * get the return type
	 * 
	 * @return IType object representing the return type
	 */
	public IType getReturnType();

	/**
	 * gets the parameter type of this alias
	 * 
	 * @return an IType array containing parameter types
	 */
	public IType[] getParameterTypes();

	/**
	 * Whether the ROM Alias is Enum or Static Enum of an Enum Literal
	 * 
	 * @return True or False
	 */
	public boolean isEnumType();

	/**
	 * gets the DataType of the alias given it is a primitive type.
	 * 
	 * @return A DataType object.
	 */
	public DataType getDataType();

	/**
	 * Gets the Enumerated Data List associated with the
	 * either Enumerated alias or static Enumerated alias. 
	 * 
	 * @return EnumeratedData A Basic Representation of enumerated data
	 */

	public EnumeratedData getEnumeratedData();

	/**
	 * Whether ROM Alias is Static Enum of an Enum Literal but cannot directly
	 * used as Literal or Expression.
	 * 
	 * @return True or False
	 */
	public boolean isStaticEnum();
}
