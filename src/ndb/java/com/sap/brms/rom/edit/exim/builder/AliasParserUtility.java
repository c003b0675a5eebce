/*
 * Static helpers for alias values: one maps primitive type names to wrapper class names, the other
 * puts a backslash before backslashes, brackets and quotes.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.ndb.rules.utils.PrimitiveUtil;

public final class AliasParserUtility {

	/**
	 * An enum with no constants, so it can never have an instance.
	 */
	public enum NULL {

		;

	}

	public static final String OBJECT_CLASS = Object.class.getName();

	public static String DEFAULT_CONDITION = "System.currentTimeMillis";

	/**
	 * Returns the wrapper class name for a listed primitive, e.g. "int" becomes
	 * "java.lang.Integer"; null and all other names come back unchanged.
	 */
	public static String getWrapperClassIfPrimitive(String valueClass) {
		if (valueClass != null) {
			boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(valueClass, true);
			isPrimitive = (!valueClass.equals("java.lang.String") || !valueClass.equals("string")) && isPrimitive;
			if (isPrimitive) {
				if (valueClass.equals("int")) {
					valueClass = Integer.class.getName();
				} else if (valueClass.equals("double")) {
					valueClass = Double.class.getName();
				} else if (valueClass.equals("boolean")) {
					valueClass = Boolean.class.getName();
				} else if (valueClass.equals("char")) {
					valueClass = Character.class.getName();
				} else if (valueClass.equals("float")) {
					valueClass = Float.class.getName();
				} else if (valueClass.equals("long")) {
					valueClass = Long.class.getName();
				} else if (valueClass.equals("short")) {
					valueClass = Short.class.getName();
				} else if (valueClass.equals("byte")) {
					valueClass = Byte.class.getName();
				} 
			}
		}
		return valueClass;
	}
	
	/**
	 * For any aliasValue processing the Literals in the values should have '\'
	 * appendedEverywhere
	 * 
	 * @param value
	 * @return
	 */
	public static String addAliasEscapeSequences(String value) {
		// A null value throws NullPointerException at the first replace.
		String returnValue = value;
		// Backslashes are doubled first so the ones added by later replacements are not doubled
		// again; e.g. a(b) becomes a\(b\).
		returnValue = returnValue.replace("\\", "\\\\");
		returnValue = returnValue.replace("(", "\\(");
		returnValue = returnValue.replace(")", "\\)");
		returnValue = returnValue.replace("\"", "\\\"");
		returnValue = returnValue.replace("'", "\\'");

		return returnValue;
	}
}
