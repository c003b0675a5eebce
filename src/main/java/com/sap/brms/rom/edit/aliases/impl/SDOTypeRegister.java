package com.sap.brms.rom.edit.aliases.impl;

import commonj.sdo.Type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class can be used to convert a Service Data Object Type in to a Java Type.
 *
 */
public class SDOTypeRegister {

	private static Map<String, String> map;

	/**
	 * Returns a predefined Map which contains SDO types and their mapping Java type.
	 * 
	 * @return Map
	 */
	public static synchronized Map<String, String> getMap() {
		// Built on the first call. Later calls return the same map, so changes made by callers
		// affect every later lookup.
		if (map == null) {

			map = new HashMap<String, String>();

			map.put("String", "java.lang.String");
			map.put("Byte", "byte");
			map.put("Short", "short");
			map.put("Bytes", "java.lang.String");
			map.put("Integer", "java.math.BigInteger");
			map.put("Int", "int");
			map.put("Long", "long");
			map.put("Decimal", "java.math.BigDecimal");
			map.put("Float", "float");
			map.put("Double", "double");

			map.put("Boolean", "boolean");
			map.put("Time", "java.lang.String");
			map.put("DateTime", "java.util.Date");
			map.put("Duration", "java.lang.String");
			map.put("YearMonthDay", "java.util.Date");
			map.put("Month", "java.lang.String");
			map.put("Year", "java.lang.String");
			map.put("YearMonth", "java.lang.String");
			map.put("Day", "java.lang.String");
			map.put("MonthDay", "java.lang.String");

			map.put("URI", "java.lang.String");

			map.put("Strings", "java.lang.String");

		}

		return map;
	}

	public static String getMappedType(Type type) {

		// Types that are not data types map to null rather than to String.
		if (!(type.isDataType())) {
			return null;
		}

		String nameSpace;
		String mappedType = null;

		if (type != null) {

			nameSpace = type.getURI();

			if ("commonj.sdo".equals(nameSpace)) {


				// A commonj.sdo name missing from the map falls through to java.lang.String.
				mappedType = getMap().get(type.getName());
				if (mappedType != null) {
					return mappedType;
				}
			} else {

				List<Type> baseTypes = type.getBaseTypes();
				if (baseTypes == null || baseTypes.isEmpty()) {
					return "java.lang.String"; // all Reference Types (not using
												// the sdo namespace) must be
												// resolved to String
				}
				
				// Only the first base type is followed. The recursion walks up until it reaches a
				// commonj.sdo type or a type without base types.
				Type baseType = baseTypes.get(0);

				if (!baseType.getName().equals("Object")) {
					// The base type is a simple type
					return getMappedType(baseType);
				} else {
					// A base type named Object resolves to java.lang.String whether or not it is
					// in commonj.sdo.
					if (baseType.getURI().equals("commonj.sdo")) {
						// The base type is a complex type, return java.lang.String
						return "java.lang.String";
					}
				}
			}
		}
		return "java.lang.String"; // all Reference Types (not using the sdo
									// namespace) must be resolved to String
	}
}
