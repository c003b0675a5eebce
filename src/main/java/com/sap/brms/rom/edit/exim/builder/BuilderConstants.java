/*
 * Holds string constants shared by the builders: brackets, comma, the literal text null and
 * separators.
 */
package com.sap.brms.rom.edit.exim.builder;

public class BuilderConstants {

	public static String EMPTY_STRING = "";

	public static String SPACE_STRING = "";

	/**
	 * Read from the line.separator system property, so it follows the running platform.
	 */
	public static String NEW_LINE = System.getProperty("line.separator");

	public static String OPEN_BRACKET = "(";

	public static String CLOSE_BRACKET = ")";
	
	public static String COMMA_STRING = ",";

	public static String NULL = "null";

}
