/*
 * Holds fixed package, class and method names used for rule and ruleset details. It converts
 * between property names and their "getValueOf_" accessor names. A lazily filled static map gives
 * the return-type name of each known details getter.
 */
package com.sap.brms.qrules.util;

import java.util.HashMap;
import java.util.Map;

public class RuleDetailsUtil {
	
	public static final String DETAILS_PACKAGE = "ruleutils";
	public static final String RULESET_DETAILS_CLASSNAME = "RulesetDetails";
	public static final String RULE_DETAILS_CLASSNAME = "RuleDetails";
	
	private static final String TYPE_STRING = "java.lang.String";
	private static final String TYPE_INT = "int";
	
	public static final String METHOD_GET_RULE_NAME = "getRuleName";
	public static final String METHOD_GET_RULESET_NAME = "getRulesetName";
	public static final String METHOD_GET_PROJECT_NAME = "getProjectName";
	public static final String METHOD_GET_AUTHOR = "getAuthor";
	
	private static final String GETTER_METHOD_PREFIX = "getValueOf_";
	public static String getGetterMethodNameForProperty(String propertyName){
		return GETTER_METHOD_PREFIX + propertyName;
	}
	
	private static final String SETTER_METHOD_PREFIX = "setValueOf_";
	public static String getPropertyGivenMethodName(String methodName){
		// Cuts the getter prefix length from the front, so "getValueOf_amount" gives "amount". The
		// setter prefix has the same length, so setter names work too. Names shorter than the
		// prefix throw StringIndexOutOfBoundsException.
		return methodName.substring(GETTER_METHOD_PREFIX.length(),methodName.length());
	}
	
	private static boolean initialized = false;
	private static Map methodVsReturnType = new HashMap(20);
	
	public static String getReturnTypeForMethod(String methodName){
		initialize();
		// Unknown method names return null. All four registered getters map to java.lang.String.
		return (String) methodVsReturnType.get(methodName);
	}
	
	/**
	 * The flag makes repeat calls skip refilling the map.
	 */
	private static void initialize(){
		if (initialized){
			return;
		}
		methodVsReturnType.put(METHOD_GET_RULE_NAME, TYPE_STRING);
		methodVsReturnType.put(METHOD_GET_RULESET_NAME, TYPE_STRING);
		methodVsReturnType.put(METHOD_GET_PROJECT_NAME, TYPE_STRING);
		methodVsReturnType.put(METHOD_GET_AUTHOR, TYPE_STRING);
		initialized = true;
	}

}
