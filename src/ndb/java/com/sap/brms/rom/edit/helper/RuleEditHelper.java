package com.sap.brms.rom.edit.helper;

import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  This is a helper class.
 *  Performs operations for rule editing.
 */
public class RuleEditHelper {

	public static final String NULL = "null";

	/**
	 * Get the default value for the given primitive type.
	 *
	 * @param paramType
	 * @return
	 */
	public static String getDefaultValueForType(String paramType) {

		// The order of the checks below sets precedence when a type qualifies for several of them:
		// numeric, then boolean, then the TIME and TIMESTAMP names, then date, character and
		// string.
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(paramType);
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(paramType);
		boolean isBoolean = PrimitiveUtil.canBeTreatedAsBoolean(paramType);
		boolean isCharacter = PrimitiveUtil.canBeTreatedAsCharacter(paramType);
		boolean isString = PrimitiveUtil.canBeTreatedAsString(paramType);

		if (isNumeric) {
			return "0";
		} else if (isBoolean) {
			return "false";

		} else if ("TIME".equalsIgnoreCase(paramType)) { 
			Calendar cal = Calendar.getInstance();
			Date currentDate = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String currTime = sdf.format(currentDate);
			return currTime;

		} else if ("TIMESTAMP".equalsIgnoreCase(paramType)) { 
			Calendar cal = Calendar.getInstance();
			Date currentDate = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String currTime = sdf.format(currentDate);
			return currTime;

		} else if (isDateType) { 
			String currDateString = DateHelper.getDateString(new Date());
			return currDateString;

		} else if (isCharacter) {
			return "a";

		} else if (isString) {
			return "Default Value";
		}
		// A type matching none of the checks gets the literal text "null", not a Java null.
		return NULL;
	}

	/**
	 * Method to check whether a type can be assigned another type or not.
	 * @param lhsReturnType
	 * @param rhsReturnType
	 * @param isStrictTypeCheckEnabled
	 * @return
	 */
	public static boolean isAssignable(String lhsReturnType, String rhsReturnType, boolean isStrictTypeCheckEnabled) {
		// Strict mode delegates to PrimitiveUtil; otherwise only exact, case-sensitive equality
		// counts.
		if (isStrictTypeCheckEnabled) {
			return PrimitiveUtil.isPrimitiveAssignable(lhsReturnType, rhsReturnType, true);
		}
		return isAssignable(lhsReturnType, rhsReturnType);
	}

	/**
	 * Method to check whether a type can be assigned another type or not.
	 * @param functionType
	 * @param expectedType
	 * @return
	 */
	public static boolean isTypeAssignable(String functionType, String expectedType) {
		if (functionType == null || expectedType == null) {
			return false;
		}
		if (functionType.equalsIgnoreCase(expectedType)) {
			return true;
		}
		if (PrimitiveUtil.canBeTreatedAsNumeric(functionType) && PrimitiveUtil.canBeTreatedAsNumeric(expectedType)) {
			return true;
		}
		if (PrimitiveUtil.canBeTreatedAsDate(functionType) && PrimitiveUtil.canBeTreatedAsDate(expectedType)) {
			return true;
		}
		// Any non-null source type is assignable to a string-like expected type.
		if (PrimitiveUtil.canBeTreatedAsString(expectedType)) {
			return true;
		}
		return false;
	}

	public static boolean isAssignable(String lhsReturnType, String rhsReturnType) {
		if (lhsReturnType != null) {
			return lhsReturnType.equals(rhsReturnType);
		}
		return false;
	}

}
