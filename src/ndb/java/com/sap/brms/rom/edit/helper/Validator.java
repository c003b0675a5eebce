package com.sap.brms.rom.edit.helper;

import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is a helper class for validation.
 *
 */
public class Validator {

	public static final int MAX_LENGTH = 50;
	public static final String[] INVALID_NAME_CHAR = { "/", ":", "*", "?", "\"", "\\", "<", ">", "|" };
	public static final String[] reservedStringArray = new String[] { "Common Definitions", "Definitions",
			"Priorities", "Mutual Exclusions", "Mutexes", "Shared Resources", "Project Resources",
			"Advanced Settings", "Comparators", "Data Types", "classes", "Base Rules", "Ruleset", "Rule",
			"Access Settings", "null", "abort", "apply", "assert", "assign", "boolean", "break", "byte", "char",
			"const", "continue", "Date", "double", "else", "elseif", "end", "evaluate", "execute", "expression",
			"false", "float", "flow", "foreach", "goto", "if", "in", "int", "long", "null", "on", "property", "rule",
			"ruleset", "retract", "short", "String", "start", "step", "task", "table", "then", "true", "update",
			"void", "while", "Test Cases", "Test Case",  "Test Suites", "Test Suite" };
	public static final Set RSERVED_WORDS = new HashSet();
	static {
		RSERVED_WORDS.addAll(Arrays.asList(reservedStringArray));
	}

	/**
	 * Creates a new instance of Validator.
	 *
	 */
	public static Validator getInstance() {
		return new Validator();
	}

	/**
	 * Method to determine whether the input string is a boolean.
	 *
	 * @param expectedType
	 * @param val
	 * @throws RuleEditorException
	 */
	public static void isItBoolean(String expectedType, String val) throws RuleEditorException {
		if (PrimitiveUtil.canBeTreatedAsBoolean(expectedType)) {
			if (!(val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false")))) {
				throw new RuleEditorException("Type mismatch: true/false expected");
			}
		}
	}

	/**
	 * Method to determine whether the given condition is a valid complex
	 * expression.
	 *
	 * @param expressionEntries
	 * @return
	 */
	public static boolean isAValidComplexExpression(ExpressionEntry[] expressionEntries) throws RuleEditorException {

		int noOfOpenBrackets = 0;
		int noOfClosedBrackets = 0;
		for (int i = 0; i < expressionEntries.length; i++) {
			ExpressionEntry expression = expressionEntries[i];
			noOfOpenBrackets += expression.getCountOfOpenBrackets();
			noOfClosedBrackets += expression.getCountOfCloseBrackets();
			if (noOfClosedBrackets > noOfOpenBrackets) {
				return false;
			}
		}

		if (noOfClosedBrackets != noOfOpenBrackets) {
			return false;
		}

		return true;

	}

	/**
	 * Method to validate the name entered for any entity.
	 *
	 * @param entityName
	 * @param checkLength
	 * @throws RuleEditorException
	 */
	public static void checkEntityName(String entityName, boolean checkLength) throws RuleEditorException {
		checkCommonEntityValidation(entityName, checkLength);
	}

	/**
	 * Method to validate the name entered for any entity.
	 *
	 * @param entityName
	 * @throws RuleEditorException
	 */
	public static void checkEntityName(String entityName) throws RuleEditorException {
		Validator.checkEntityName(entityName, true);
	}

	/**
	 * Method to determine whether the given name is a reserved word.
	 *
	 * @param entityName
	 * @return
	 */
	public static boolean isReservedWord(String entityName) {
		if (RSERVED_WORDS.contains(entityName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method to verify whether the name entered has invalid characters.
	 *
	 * @param entityName
	 * @throws RuleEditorException
	 */
	public static void checkInvalidChar(String entityName) throws RuleEditorException {

		for (int i = INVALID_NAME_CHAR.length - 1; i >= 0; i--) {
			if (entityName.indexOf(INVALID_NAME_CHAR[i]) != -1) {
				throw new RuleEditorException(
						"Invalid characters ( '\\'', '/', ':', '*', '?', '\"', '<', '>', '|') not allowed.");
			}
		}
	}

	/**
	 * Method to perform common entity validation on the name entered for any
	 * entity.
	 *
	 * @param entityName
	 * @throws RuleEditorException
	 */
	public static void checkCommonEntityValidation(String entityName, boolean checkLength) throws RuleEditorException {
		if (entityName == null) {
			throw new RuleEditorException("Name entered should not be null");
		}
		if (checkLength && isLengthLarge(entityName)) {
			throw new RuleEditorException("Name entered should not be more than 50 characters.");
		}
		if (isReservedWord(entityName)) {
			throw new RuleEditorException("Name entered is a Reserved Word.");
		}
	}

	/**
	 * Method to check whether the input string exceeds certain number of characters.
	 *
	 * @param entityName
	 * @return
	 */
	public static boolean isLengthLarge(String entityName) {
		if (entityName.length() > MAX_LENGTH) {
			return true;
		}
		return false;
	}

	/**
	 * Validates the value of the primitive type
	 * 
	 * @param type
	 * @param value
	 * @return boolean
	 */
	public static boolean validatePrimitiveType(String type, String value) {

		try {
			String javaType = PrimitiveUtil.getJavaTypeForSQLType(type);
			String sqlType = type;
			if (javaType != null) {
				type = javaType;
			}
			if (type == null || type.trim().length() == 0 || value == null) {
				return false;
			}

			if (type.equalsIgnoreCase("int") || type.equals("java.lang.Integer")) { //$NON-NLS-1$ //$NON-NLS-2$
				Integer.parseInt(value);
				return true;
			} else if (type.equalsIgnoreCase("double") || type.equals("java.lang.Double")) { //$NON-NLS-1$ //$NON-NLS-2$
				double doubleValue = Double.parseDouble(value);
				if (doubleValue == Double.POSITIVE_INFINITY || doubleValue == Double.NEGATIVE_INFINITY)
					return false;
				// validate precision
				BigDecimal bigDecimal = new BigDecimal(value);
				int precision = bigDecimal.precision();
				if ((("DECIMAL".equals(sqlType) || "NUMERIC".equals(sqlType)) && (precision < 1 || precision > 34))) {
					return false;
				} else if ("SMALLDECIMAL".equals(sqlType) && (precision < 1 || precision > 16)) {
					return false;
				}
				return true;
			} else if (type.equalsIgnoreCase("boolean") || type.equals("java.lang.Boolean")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (!(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))) //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				return true;
			} else if (type.equalsIgnoreCase("long") || type.equals("java.lang.Long")) { //$NON-NLS-1$ //$NON-NLS-2$
				Long.parseLong(value);
				return true;
			} else if (type.equalsIgnoreCase("short") || type.equals("java.lang.Short")) { //$NON-NLS-1$ //$NON-NLS-2$
				Short.parseShort(value);
				return true;
			} else if (type.equalsIgnoreCase("byte") || type.equals("java.lang.Byte")) { //$NON-NLS-1$ //$NON-NLS-2$
				Byte.parseByte(value);
				return true;
			} else if (type.equalsIgnoreCase("float") || type.equals("java.lang.Float")) { //$NON-NLS-1$ //$NON-NLS-2$
				float floatValue = Float.parseFloat(value);
				if (floatValue == Float.POSITIVE_INFINITY || floatValue == Float.NEGATIVE_INFINITY)
					return false;
				return true;
			} else if (type.equalsIgnoreCase("String") || type.equalsIgnoreCase("java.lang.String")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			} else if (type.equalsIgnoreCase("char") || type.equals("java.lang.Character")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (value.length() == 1) {
					return true;
				}
				return false;
			} else if (type.equalsIgnoreCase("decimal") || type.equals("java.math.BigDecimal")) {
				return true;
			} else if (type.equalsIgnoreCase("binary") || type.equalsIgnoreCase("varbinary") || type.equals("byte[]"))  { //binary, varbinary
				byte[] bytes = value.getBytes();
				if(bytes.length < 8000) {
					return true;
				} else {
					return false;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static void handleBracketsForDeletedCondition(ConditionEntry condToBeDeleted,
			List availableConditions) throws RuleEditorException {
	}

	/**
	 * Does nothing with the given condition entries.
	 *
	 * @param conditions
	 */
	public static void adjustConditionBrackets(ConditionEntry[] conditions) {

	}

	/***
	 * Always reports the brackets of the given conditions as valid.
	 * @param conditions
	 * @return
	 */
	public static boolean areConditionBracketsValid(ConditionEntry[] conditions) {
		return true;
	}

	/**
	 * Method to check whether names of entities contain Unicode control characters.
	 * @param entityName
	 * @throws RuleEditorException
	 */
	public static void checkUnicodeControlCharacter(String entityName) throws RuleEditorException {
		String emptyString = "";
		String newName = entityName.replaceAll("[\u0000-\u001f]",emptyString);
		newName = newName.replaceAll("[\u200c-\u200f]",emptyString);
		newName = newName.replaceAll("[\u202a-\u202e]",emptyString);
		newName = newName.replaceAll("[\u206a-\u206f]",emptyString);
		boolean isEqual = entityName.equals(newName); 
		if (!isEqual) {
			throw new RuleEditorException("Unicode control characters are not allowed in Entity names.");
		}
	}
}
