/*
 * Translates between display strings such as "int[ ]" or "java.lang.String[ ]", JVM array
 * descriptors such as "[I" or "[Ljava.lang.String;", and element type names, and maps a descriptor
 * to an element code from Types. Every conversion is fixed string matching. Two static maps are
 * filled once for the primitive-name lookups. getArrayTypeForClassName normalizes its input and
 * delegates to getArrayTypeForDisplayString.
 */
package com.sap.brms.qrules.util;

import java.util.HashMap;
import java.util.Map;

public class ArrayHelper {

	/**
	 * The display suffix has a space inside the brackets, so "int[]" matches none of the
	 * display-string cases.
	 */
	private static final String ARRAY_SUFFIX = "[ ]";

	public static final String ARRAY_PREFIX = "[L";

	public static final String SEMI_COLON = ";";

	/**
	 * Maps a primitive name to its primitive array descriptor, e.g. "int" to "[I"; read only by
	 * getPrimitiveArrayType.
	 */
	private static Map primitiveVsArray;
	
	/**
	 * Maps a primitive name to the descriptor of an array of its wrapper class, e.g. "int" to
	 * "[Ljava.lang.Integer;".
	 */
	private static Map primitiveVsWrapperArray;

	static {
		primitiveVsArray = new HashMap();

		primitiveVsArray.put("byte", "[B");

		primitiveVsArray.put("short", "[S");

		primitiveVsArray.put("int", "[I");

		primitiveVsArray.put("long", "[J");

		primitiveVsArray.put("float", "[F");

		primitiveVsArray.put("double", "[D");

		primitiveVsArray.put("boolean", "[Z");

		primitiveVsArray.put("char", "[C");

		primitiveVsWrapperArray = new HashMap();
		
		primitiveVsWrapperArray.put("byte", "[Ljava.lang.Byte;");

		primitiveVsWrapperArray.put("short", "[Ljava.lang.Short;");

		primitiveVsWrapperArray.put("int", "[Ljava.lang.Integer;");

		primitiveVsWrapperArray.put("long", "[Ljava.lang.Long;");

		primitiveVsWrapperArray.put("float", "[Ljava.lang.Float;");

		primitiveVsWrapperArray.put("double", "[Ljava.lang.Double;");

		primitiveVsWrapperArray.put("boolean", "[Ljava.lang.Boolean;");

		primitiveVsWrapperArray.put("char", "[Ljava.lang.Character;");

	}

	/**
	 * Matches the eight primitive display strings exactly; any other name counts as a qualified
	 * class name only if a dot appears after its first character.
	 */
	public static String getArrayTypeForDisplayString(String returnType) {

		if (returnType.equals("int[ ]")) {

			return "[I";

		} else if (returnType.equals("short[ ]")) {

			return "[S";

		} else if (returnType.equals("byte[ ]")) {

			return "[B";

		} else if (returnType.equals("long[ ]")) {

			return "[J";

		} else if (returnType.equals("float[ ]")) {

			return "[F";

		} else if (returnType.equals("double[ ]")) {

			return "[D";

		} else if (returnType.equals("boolean[ ]")) {

			return "[Z";

		} else if (returnType.equals("char[ ]")) {

			return "[C";

		} else if (returnType.indexOf('.') > 0) {

			// Strips the display suffix and wraps the rest in the object-array form:
			// "java.util.Date[ ]" becomes "[Ljava.util.Date;".
			return (ArrayHelper.ARRAY_PREFIX + returnType.substring(0,

			returnType.indexOf(ArrayHelper.ARRAY_SUFFIX)) +

			ArrayHelper.SEMI_COLON);

		}
		return null;
	}

	/**
	 * Same mapping as getArrayTypeForDisplayString, but takes the bare element name:
	 * "java.lang.String" gives "[Ljava.lang.String;", and unqualified non-primitives give null.
	 */
	public static String getArrayType(String type) {

		if (type.equals("int")) {

			return "[I";

		} else if (type.equals("short")) {

			return "[S";

		} else if (type.equals("byte")) {

			return "[B";

		} else if (type.equals("long")) {

			return "[J";

		} else if (type.equals("float")) {

			return "[F";

		} else if (type.equals("double")) {

			return "[D";

		} else if (type.equals("boolean")) {

			return "[Z";

		} else if (type.equals("char")) {

			return "[C";

		} else if (type.indexOf('.') > 0) {

			return (ArrayHelper.ARRAY_PREFIX + type + ArrayHelper.SEMI_COLON);

		}
		return null;
	}

	public static String getArrayTypeForClassName(String className) {
		// Appends the suffix when it is absent, so "int" and "int[ ]" both give "[I".
		if (className.indexOf(ARRAY_SUFFIX) == -1) {

			return getArrayTypeForDisplayString(className + ARRAY_SUFFIX);
		}

		return getArrayTypeForDisplayString(className);
	}

	public static String getDisplayStringForArrayType(String arrayType) {
		String arrayRetType = "";
		// Descriptors ending in a semicolon are object arrays, and the leading "[L" is dropped
		// when present: "[Ljava.lang.String;" becomes "java.lang.String[ ]", while "Foo;" becomes
		// "Foo[ ]".
		if (arrayType.endsWith(ArrayHelper.SEMI_COLON)) {

			if (arrayType.indexOf('.') > 0) {

				arrayRetType = arrayType.substring(2, arrayType.length()

				- ArrayHelper.SEMI_COLON.length())

				+ ArrayHelper.ARRAY_SUFFIX;

			} else if (arrayType.startsWith(ARRAY_PREFIX)) {
				arrayRetType = arrayType.substring(2, arrayType.length()

				- ArrayHelper.SEMI_COLON.length())

				+ ArrayHelper.ARRAY_SUFFIX;
			} else {

				arrayRetType = arrayType.substring(0, arrayType.length()

				- ArrayHelper.SEMI_COLON.length())

				+ ArrayHelper.ARRAY_SUFFIX;

			}
		} else {
			// An unrecognized primitive descriptor stays "" and gets no suffix, so this method
			// returns "" rather than null.
			arrayRetType = getPrimitiveTypeInArray(arrayType);
			if (!arrayRetType.equals("")) {
				arrayRetType = arrayRetType + ArrayHelper.ARRAY_SUFFIX;
			}
		}
		return arrayRetType;
	}

	/**
	 * The inverse of the primitive cases of getArrayType; any other input returns "".
	 */
	public static String getPrimitiveTypeInArray(String arrayType) {
		String arrayRetType = "";
		if (arrayType.equals("[I")) {

			arrayRetType = "int";

		} else if (arrayType.equals("[S")) {

			arrayRetType = "short";

		} else if (arrayType.equals("[B")) {

			arrayRetType = "byte";

		} else if (arrayType.equals("[J")) {

			arrayRetType = "long";

		} else if (arrayType.equals("[F")) {

			arrayRetType = "float";

		} else if (arrayType.equals("[D")) {

			arrayRetType = "double";

		} else if (arrayType.equals("[Z")) {

			arrayRetType = "boolean";

		} else if (arrayType.equals("[C")) {

			arrayRetType = "char";

		}
		return arrayRetType;
	}

	public static int getPrimitiveTypeOfEachElementForArray(String arrayType) {

		if (arrayType.equals("[I")) {

			return Types.INTEGER;

		} else if (arrayType.equals("[S")) {

			return Types.SHORT;

		} else if (arrayType.equals("[B")) {

			return Types.BYTE;

		} else if (arrayType.equals("[J")) {

			return Types.LONG;

		} else if (arrayType.equals("[F")) {

			return Types.FLOAT;

		} else if (arrayType.equals("[D")) {

			return Types.DOUBLE;

		} else if (arrayType.equals("[Z")) {

			return Types.BOOLEAN;

		} else if (arrayType.equals("[C")) {

			return Types.CHARACTER;

		} else if (arrayType.equals("[Ljava.lang.String;")) {

			return Types.STRING;

		} else if (arrayType.equals("[Ljava.util.Date;")
				|| arrayType.equals("[Ljava.sql.Date;")) {
			return Types.DATE;

		} else if (arrayType.startsWith(ArrayHelper.ARRAY_PREFIX)
				&& arrayType.indexOf('.') > 0) {

			// String and date arrays are matched first; any other qualified object array passes
			// its class name, e.g. "java.math.BigDecimal" from "[Ljava.math.BigDecimal;", to
			// Types.getTypeByName.
			return Types.getTypeByName(arrayType.substring(2, arrayType

			.indexOf(ArrayHelper.SEMI_COLON)));

		} else {

			// Any input not matched above, including an unqualified object array such as "[LFoo;",
			// maps to JAVA_OBJECT.
			return Types.JAVA_OBJECT;

		}

	}

	public static boolean isArrayType(String className) {

		if (className == null) {

			return false;

		}

		// The check is purely syntactic: it is true for "[I" or any name ending in a semicolon,
		// and false for display strings like "int[ ]".
		return className.startsWith("[") || className.endsWith(";");

	}

	/**
	 * Get the JVM array type of the specifed JVM type
	 * @param returnType
	 * @return JVM array type of the specifed JVM type
	 */
	public static String getPrimitiveArrayType(String returnType) {
		if (returnType == null) {
			return null;
		}
		// Names other than the eight primitives give null.
		return (String) primitiveVsArray.get(returnType);
	}
	
	/**
	 * Get the wrapper array type of the specified primitive type
	 * @param returnType
	 * @return JVM array type of the wrapper of the specified primitive type
	 */
	public static String getPrimitiveWrapperArrayType(String returnType) {
		if (returnType == null) {
			return null;
		}
		return (String) primitiveVsWrapperArray.get(returnType);
	}
	
}
