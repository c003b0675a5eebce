package com.sap.brms.qrules.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers questions on type names (as Class.getName() and the rule model write them): whether a
 * type is one of the simple kinds (number, boolean, character, text, date), which primitive
 * belongs to a wrapper, whether one such type can take a value of another, and turns literal
 * text into a value of such a type. The kind of a name is the one {@link Types} gives it.
 */
public class PrimitiveUtil {

	/**
	 * The text that matches any value in a condition.
	 */
	public static final String WILD_CARD = "*";

	private static final Map primitiveVsClass = new HashMap();

	private static final Map wrapperVsPrimitive = new HashMap();

	/**
	 * Widening order of the numeric primitives: a type takes the values of every type before it
	 * in this list.
	 */
	private static final String[] NUMERIC_WIDENING = {"byte", "short", "int", "long", "float", "double"};

	static {
		primitiveVsClass.put("byte", Byte.TYPE);
		primitiveVsClass.put("short", Short.TYPE);
		primitiveVsClass.put("int", Integer.TYPE);
		primitiveVsClass.put("long", Long.TYPE);
		primitiveVsClass.put("float", Float.TYPE);
		primitiveVsClass.put("double", Double.TYPE);
		primitiveVsClass.put("boolean", Boolean.TYPE);
		primitiveVsClass.put("char", Character.TYPE);

		wrapperVsPrimitive.put("java.lang.Byte", "byte");
		wrapperVsPrimitive.put("java.lang.Short", "short");
		wrapperVsPrimitive.put("java.lang.Integer", "int");
		wrapperVsPrimitive.put("java.lang.Long", "long");
		wrapperVsPrimitive.put("java.lang.Float", "float");
		wrapperVsPrimitive.put("java.lang.Double", "double");
		wrapperVsPrimitive.put("java.lang.Boolean", "boolean");
		wrapperVsPrimitive.put("java.lang.Character", "char");
	}

	private PrimitiveUtil() {
	}

	public static boolean canBeTreatedAsNumeric(String type) {
		return Types.isNumericType(Types.getTypeByName(type));
	}

	public static boolean canBeTreatedAsBoolean(String type) {
		return Types.getTypeByName(type) == Types.BOOLEAN;
	}

	public static boolean canBeTreatedAsCharacter(String type) {
		return Types.getTypeByName(type) == Types.CHARACTER;
	}

	public static boolean canBeTreatedAsDate(String type) {
		return Types.getTypeByName(type) == Types.DATE;
	}

	public static boolean canBeTreatedAsString(String type) {
		return Types.getTypeByName(type) == Types.STRING;
	}

	/**
	 * Numbers, booleans, characters and text, named by primitive, wrapper or class name. Dates are
	 * not primitive.
	 */
	public static boolean canBeTreatedAsPrimitive(String type) {
		return canBeTreatedAsPrimitive(type, false);
	}

	/**
	 * With ignoreWrapper the wrapper classes (and BigDecimal, BigInteger) do not count: only the
	 * eight primitive names and text are primitive then.
	 */
	public static boolean canBeTreatedAsPrimitive(String type, boolean ignoreWrapper) {
		if (type == null) {
			return false;
		}
		if (canBeTreatedAsString(type)) {
			return true;
		}
		if (ignoreWrapper) {
			return primitiveVsClass.containsKey(type);
		}
		return Types.isPrimitiveType(Types.getTypeByName(type));
	}

	/**
	 * An array type, in JVM form ("[I", "[Ljava.lang.String;") or written with brackets.
	 */
	public static boolean canBeTreatedAsArray(String type) {
		return type != null && (type.startsWith("[") || type.endsWith("]"));
	}

	/**
	 * A class that implements java.util.Collection. A class that can not be loaded is no
	 * collection.
	 */
	public static boolean canBeTreatedAsCollection(String type) {
		if (type == null || canBeTreatedAsPrimitive(type) || canBeTreatedAsArray(type)) {
			return false;
		}
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				loader = PrimitiveUtil.class.getClassLoader();
			}
			return Collection.class.isAssignableFrom(Class.forName(type, false, loader));
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}
	}

	/**
	 * The element type of an array type: "[I" gives "int", "[Ljava.lang.String;" and
	 * "java.lang.String[ ]" give "java.lang.String". One level is taken off, so "[[I" gives "[I".
	 * A type that is no array comes back as it is.
	 */
	public static String getJavaTypeOfEachElementOfArray(String arrayType) {
		if (arrayType == null) {
			return null;
		}
		if (arrayType.startsWith("[")) {
			String element = arrayType.substring(1);
			if (element.startsWith("L") && element.endsWith(";")) {
				return element.substring(1, element.length() - 1);
			}
			switch (element.length() == 1 ? element.charAt(0) : ' ') {
				case 'B': return "byte";
				case 'S': return "short";
				case 'I': return "int";
				case 'J': return "long";
				case 'F': return "float";
				case 'D': return "double";
				case 'Z': return "boolean";
				case 'C': return "char";
				default: return element;
			}
		}
		int bracket = arrayType.lastIndexOf('[');
		if (bracket > 0 && arrayType.endsWith("]")) {
			return arrayType.substring(0, bracket).trim();
		}
		return arrayType;
	}

	/**
	 * The class of a primitive name ("int" gives int.class), null for any other name.
	 */
	public static Class getPrimitiveClassGivenTypeString(String type) {
		if (type == null) {
			return null;
		}
		return (Class) primitiveVsClass.get(type);
	}

	/**
	 * The primitive name of a wrapper class name ("java.lang.Integer" gives "int"), null for any
	 * other name.
	 */
	public static String getPrimitiveTypeGivenWrapperClassName(String wrapperClassName) {
		if (wrapperClassName == null) {
			return null;
		}
		return (String) wrapperVsPrimitive.get(wrapperClassName);
	}

	/**
	 * True when both names are the same type, or one is a primitive and the other its wrapper.
	 */
	public static boolean checkForPrimitiveWrapperCombo(String type1, String type2) {
		if (type1 == null || type2 == null) {
			return false;
		}
		return toPrimitiveName(type1).equals(toPrimitiveName(type2));
	}

	private static String toPrimitiveName(String type) {
		String primitive = getPrimitiveTypeGivenWrapperClassName(type);
		return primitive != null ? primitive : type;
	}

	/**
	 * Whether a value of the source type can be given to the target type, both simple types; a
	 * primitive and its wrapper count as one type, and so do the names of text and of dates.
	 * With strictTypeCheck only the same type is accepted; without it a numeric target also takes
	 * the narrower numeric primitives as Java widens them (int takes short and byte, double
	 * takes every one of them). BigDecimal and BigInteger take only themselves.
	 */
	public static boolean isPrimitiveAssignable(String target, String source, boolean strictTypeCheck) {
		if (target == null || source == null) {
			return false;
		}
		if (target.equals(source) || checkForPrimitiveWrapperCombo(target, source)) {
			return true;
		}
		int targetType = Types.getTypeByName(target);
		int sourceType = Types.getTypeByName(source);
		if (targetType == Types.STRING || targetType == Types.DATE) {
			return targetType == sourceType;
		}
		if (strictTypeCheck) {
			return false;
		}
		int targetRank = numericRank(toPrimitiveName(target));
		int sourceRank = numericRank(toPrimitiveName(source));
		return targetRank >= 0 && sourceRank >= 0 && sourceRank <= targetRank;
	}

	private static int numericRank(String primitive) {
		for (int i = 0; i < NUMERIC_WIDENING.length; i++) {
			if (NUMERIC_WIDENING[i].equals(primitive)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The value of a literal text for a simple type: "5" for "int" gives Integer 5, text stays
	 * text, "true" for "boolean" gives Boolean.TRUE, a one-character text for "char" gives that
	 * Character and a date type reads the text as DateUtil does.
	 * 
	 * @throws IllegalArgumentException (NumberFormatException for numbers) if the text does not
	 *         fit the type, or the type is no simple type
	 */
	public static Object getPrimitiveObject(String type, String value) {
		int kind = Types.getTypeByName(type);
		switch (kind) {
			case Types.STRING:
				return value;
			case Types.BYTE:
				return Byte.valueOf(value);
			case Types.SHORT:
				return Short.valueOf(value);
			case Types.INTEGER:
				return Integer.valueOf(value);
			case Types.LONG:
				return Long.valueOf(value);
			case Types.FLOAT:
				return Float.valueOf(value);
			case Types.DOUBLE:
				return Double.valueOf(value);
			case Types.BIGDECIMAL:
				if (value == null) {
					throw new NumberFormatException("null");
				}
				return new BigDecimal(value);
			case Types.BIGINTEGER:
				if (value == null) {
					throw new NumberFormatException("null");
				}
				return new BigInteger(value);
			case Types.BOOLEAN:
				if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
					throw new IllegalArgumentException("The value " + value + " is not a boolean");
				}
				return Boolean.valueOf(value);
			case Types.CHARACTER:
				if (value == null || value.length() != 1) {
					throw new IllegalArgumentException("The value " + value + " is not a single character");
				}
				return Character.valueOf(value.charAt(0));
			case Types.DATE:
				try {
					return DateUtil.convertToDate(value);
				} catch (Exception e) {
					throw new IllegalArgumentException(e.getMessage());
				}
			default:
				throw new IllegalArgumentException("The type " + type + " is not a primitive type");
		}
	}

	/**
	 * The number converted to the numeric type named (as Java casts do); the number as it is for
	 * any other type.
	 */
	public static Number getNumericObject(String type, Number number) {
		if (number == null) {
			return null;
		}
		switch (Types.getTypeByName(type)) {
			case Types.BYTE:
				return Byte.valueOf(number.byteValue());
			case Types.SHORT:
				return Short.valueOf(number.shortValue());
			case Types.INTEGER:
				return Integer.valueOf(number.intValue());
			case Types.LONG:
				return Long.valueOf(number.longValue());
			case Types.FLOAT:
				return Float.valueOf(number.floatValue());
			case Types.DOUBLE:
				return Double.valueOf(number.doubleValue());
			case Types.BIGDECIMAL:
				return (number instanceof BigDecimal) ? number : new BigDecimal(number.toString());
			case Types.BIGINTEGER:
				return (number instanceof BigInteger) ? number : new BigDecimal(number.toString()).toBigInteger();
			default:
				return number;
		}
	}
}
