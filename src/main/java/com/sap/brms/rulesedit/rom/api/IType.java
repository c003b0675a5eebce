package com.sap.brms.rulesedit.rom.api;

/**
 * represents the Types in the API. actually used for convenience
 */
public interface IType {

	/**
	 * gets the actualtype
	 * 
	 * @return java. + the type in string format e.g. java.lang.String
	 */
	String getType();

	/**
	 * gets the alternate type in java representation. The actualtype could be
	 * enumerated. The alternate type is a representation of the actual type
	 * e.g. java.util.HashSet is a typical representation of a enumerated type
	 * 
	 * <b> this can be null. This will be null if the actual type is a normal
	 * java type </b>
	 * 
	 * @return java. + the type in string format e.g. java.lang.String
	 */
	String getAlternateType();
}
