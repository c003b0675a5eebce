package com.sap.brms.qrules.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This is an XSD type the corresponding Java Converter class.
 * This class provides the out-of-box mapping between an XSD type and a corresponding Java Type.
 */

public class XsdTypeToJavaTypeConvertor {

	/**
	 * Filled lazily on the first lookup and never changed afterwards.
	 */
	private static Map<String, String> map;

	/**
	 * synchronized so that concurrent first calls build and publish a single map.
	 */
	private synchronized static Map<String, String> getMap() {
		if (map == null) {
			map = new HashMap<String, String>();
			// Keys are unprefixed, case-sensitive XSD local names, so "xsd:string" or "String"
			// finds no entry.
			map.put("string", "java.lang.String");
			map.put("normalizedString", "java.lang.String");
			map.put("token", "java.lang.String");
			map.put("byte", "byte");
			// Unsigned types map to a wider signed type. unsignedByte reaches 255 but byte stops
			// at 127, so it maps to short. unsignedShort (65535) maps to int, unsignedInt
			// (4294967295) maps to long, and unsignedLong maps to BigInteger because long cannot
			// hold it.
			map.put("unsignedByte", "short");
			map.put("base64Binary", "java.lang.String");
			map.put("hexBinary", "java.lang.String");
			map.put("integer", "java.math.BigInteger");
			map.put("positiveInteger", "java.math.BigInteger");
			map.put("negativeInteger", "java.math.BigInteger");
			map.put("nonNegativeInteger", "java.math.BigInteger");
			map.put("nonPositiveInteger", "java.math.BigInteger");
			map.put("int", "int");
			map.put("unsignedInt", "long");
			map.put("long", "long");
			map.put("unsignedLong", "java.math.BigInteger");
			map.put("short", "short");
			map.put("unsignedShort", "int");
			map.put("decimal", "java.math.BigDecimal");
			map.put("float", "float");
			map.put("double", "double");
			map.put("boolean", "boolean");
			map.put("time", "java.lang.String");
			// Only dateTime and date map to java.util.Date. time, duration and the g* types stay
			// text.
			map.put("dateTime", "java.util.Date");
			map.put("duration", "java.lang.String");
			map.put("date", "java.util.Date");
			map.put("gMonth", "java.lang.String");
			map.put("gYear", "java.lang.String");
			map.put("gYearMonth", "java.lang.String");
			map.put("gDay", "java.lang.String");
			map.put("gMonthDay", "java.lang.String");
			map.put("Name", "java.lang.String");
			map.put("QName", "java.lang.String");
			map.put("NCName", "java.lang.String");
			map.put("anyURI", "java.lang.String");
			map.put("language", "java.lang.String");
			map.put("ID", "java.lang.String");
			map.put("IDREF", "java.lang.String");
			map.put("IDREFS", "java.lang.String");
			map.put("ENTITY", "java.lang.String");
			map.put("ENTITIES", "java.lang.String");
			map.put("NOTATION", "java.lang.String");
			map.put("NMTOKEN", "java.lang.String");
			map.put("NMTOKENS", "java.lang.String");

		}
		return map;
	}

	/**
	 * Returns the corresponding Java type name for the specified XSD type
	 *
	 * @param xsdType
	 *            The xsdType to get the corresponding Java type name for
	 * @return the corresponding Java type name, or <CODE>null</CODE> if the type is not mapped
	 */
	public static String getJavaTypeForXsdType(final String xsdType) {
		getMap();
		// getMap() above has filled the field, so it can be read directly. Unknown, prefixed or
		// null names give null.
		final String javaType = map.get(xsdType);
		return javaType;
	}

}
