package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;

/**
 * Internal Alias interface with setters for the alias data.
 */

public interface IInternalAlias extends IAlias {

	/**
	 * Setter matching IAlias.getDataType, which applies to aliases of primitive type.
	 */
	void setDataType(DataType datatype);

	/**
	 * Setter matching IAlias.getEnumeratedData for enumerated or static enumerated aliases.
	 */
	void setEnumeratedData(EnumeratedData enumeratedData);

	/**
	 * Sets the ReturnType Object
	 * 
	 * @param type Return Type of Alias
	 */
	void setReturnType(IType type);

	/**
	 * Sets the Parameter Type source for the given alias
	 * 
	 * @param types array of parameter types
	 */
	void setParameterTypes(IType[] types);

}
