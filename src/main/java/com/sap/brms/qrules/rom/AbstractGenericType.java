package com.sap.brms.qrules.rom;

/**
 * The next classes model generic types so we can use it all over the ROM.
 */
public abstract class AbstractGenericType extends AbstractROMObject {

	// attribute name for classes that have a type attribute
	public static final String TYPE_ATRR = "type";
	/**
	 * Names under which a generic type, its raw type, type arguments, base type and type variables
	 * with their bounds are stored as elements and attributes.
	 */
	public static final String	GENERICTYPE_ELEM		= "genericType";
	public static final String	RAWTYPE_ELEM			= "rawType";
	public static final String	TYPEARG_ELEM			= "typeArg";
	public static final String	BASE_GENERIC_TYPE		= "baseType";
	public static final String	CLASSNAME_ATTR			= "className";
	public static final String	PARAMETERIZED_TYPE		= "parameterizedType";
	
	public static final String TYPE_VARIABLE = "typeVariable";
	public static final String TYPEVAR_ELEM = "typeVar";
	public static final String TYPEVAR_NAME_ATRR = "typeVarName";
	public static final String TYPEVAR_BOUND_ELEM = "bound";


	public abstract String getType();


	public abstract String toShortString();

	
}
