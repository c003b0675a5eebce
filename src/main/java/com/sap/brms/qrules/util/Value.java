package com.sap.brms.qrules.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * A piece of data together with its type code (see {@link Types}). The operators, the
 * expression evaluator and the variables of a ruleset hold their data as Values. The
 * xxxValue() methods read the data as the asked kind; adjustObject() converts the data
 * itself to the kind that fType names.
 */
public class Value implements Serializable {

	/**
	 * The data held.
	 */
	public Object fData;

	/**
	 * The type code of the data, one of the {@link Types} constants.
	 */
	public int fType;

	/**
	 * The type code is taken from the data: null gives Types.NULL, a Boolean Types.BOOLEAN,
	 * anything else what Types.getObjectType reports (so "*" is a wild card and "null" is NULL).
	 */
	public Value(Object data) {
		this.fData = data;
		this.fType = typeOf(data);
	}

	/**
	 * The data is kept as given under the given type code; adjustObject() converts it.
	 */
	public Value(Object data, int type) {
		this.fData = data;
		this.fType = type;
	}

	/**
	 * Builds the value of a literal text for the named type. The texts "*" and "null" give a
	 * wild card and a null value whatever the type; a type name that is null or empty takes the
	 * type from the text. The text is converted to the type at once, so a text that does not fit
	 * the type throws IllegalArgumentException.
	 */
	public Value(String value, String typeName) {
		if (value == null || "null".equals(value)) {
			this.fData = null;
			this.fType = Types.NULL;
		} else if (PrimitiveUtil.WILD_CARD.equals(value)) {
			this.fData = value;
			this.fType = Types.WILDCARD;
		} else if (typeName == null || typeName.length() == 0) {
			this.fData = value;
			this.fType = Types.getObjectType(value);
		} else {
			this.fData = value;
			this.fType = Types.getTypeByName(typeName);
			adjustObject();
		}
	}

	private static int typeOf(Object data) {
		if (data == null) {
			return Types.NULL;
		}
		if (data instanceof Boolean) {
			return Types.BOOLEAN;
		}
		return Types.getObjectType(data);
	}

	public Object getData() {
		return fData;
	}

	public int getType() {
		return fType;
	}

	/**
	 * Converts the data to the kind that the type code names. Codes without a kind of their own
	 * (object, null, wild card...) leave the data as it is, and so does null data, except for the
	 * numeric codes: a number cannot be made of null.
	 * 
	 * @throws IllegalArgumentException if the data can not be converted
	 */
	public void adjustObject() {
		if (Types.isNumericType(fType)) {
			if (fData == null) {
				throw new IllegalArgumentException("A null value can not be converted to "
						+ Types.getTypeName(fType));
			}
			if (fType == Types.BIGDECIMAL) {
				fData = bigDecimalValue();
				return;
			}
			if (fType == Types.BIGINTEGER) {
				fData = bigIntegerValue();
				return;
			}
			Object data = fData;
			if (data instanceof String) {
				// Text becomes a number first, so "5.0" fits an int as well as a double.
				data = numberValue();
			} else if (data instanceof BigDecimal || data instanceof BigInteger) {
				try {
					data = Long.valueOf(bigDecimalValue().longValueExact());
				} catch (ArithmeticException e) {
					data = Double.valueOf(((Number) data).doubleValue());
				}
			}
			Object converted = Types.getCastedObject(data, fType);
			if (converted == null) {
				throw new IllegalArgumentException("The value " + fData + " can not be converted to "
						+ Types.getTypeName(fType));
			}
			fData = converted;
			return;
		}
		if (fData == null) {
			return;
		}
		switch (fType) {
			case Types.BOOLEAN:
				fData = Boolean.valueOf(booleanValue());
				break;
			case Types.CHARACTER:
				Character ch = charValue();
				if (ch == null) {
					throw new IllegalArgumentException("The value " + fData + " can not be converted to char");
				}
				fData = ch;
				break;
			case Types.DATE:
				fData = dateValue();
				break;
			case Types.STRING:
				fData = stringValue();
				break;
			default:
				break;
		}
	}

	/**
	 * The data as a number: numbers as they are, a Boolean as 1 or 0, a Character as its code, a
	 * date as its milliseconds and text as Types.getNumberFromString reads it.
	 * 
	 * @throws NumberFormatException if the data is no number
	 */
	public Number numberValue() {
		if (fData instanceof Number) {
			return (Number) fData;
		}
		if (fData instanceof Boolean) {
			return Integer.valueOf(((Boolean) fData).booleanValue() ? 1 : 0);
		}
		if (fData instanceof Character) {
			return Integer.valueOf(((Character) fData).charValue());
		}
		if (fData instanceof Date) {
			return Long.valueOf(((Date) fData).getTime());
		}
		if (fData instanceof String) {
			Number num = Types.getNumberFromString(((String) fData).trim());
			if (num != null) {
				return num;
			}
		}
		throw new NumberFormatException("The value " + fData + " is not a number");
	}

	public double doubleValue() {
		return numberValue().doubleValue();
	}

	public BigDecimal bigDecimalValue() {
		if (fData instanceof BigDecimal) {
			return (BigDecimal) fData;
		}
		if (fData instanceof BigInteger) {
			return new BigDecimal((BigInteger) fData);
		}
		if (fData instanceof String) {
			return new BigDecimal(((String) fData).trim());
		}
		Number num = numberValue();
		if (num instanceof Double || num instanceof Float) {
			return new BigDecimal(num.toString());
		}
		return BigDecimal.valueOf(num.longValue());
	}

	public BigInteger bigIntegerValue() {
		if (fData instanceof BigInteger) {
			return (BigInteger) fData;
		}
		if (fData instanceof BigDecimal) {
			return ((BigDecimal) fData).toBigInteger();
		}
		if (fData instanceof String) {
			return new BigDecimal(((String) fData).trim()).toBigInteger();
		}
		return BigInteger.valueOf(numberValue().longValue());
	}

	public boolean isABigDecimal() {
		return fData instanceof BigDecimal;
	}

	public boolean isABigInteger() {
		return fData instanceof BigInteger;
	}

	public boolean isAFloatOrDoubleValue() {
		return fData instanceof Float || fData instanceof Double;
	}

	/**
	 * The data as a boolean: a Boolean as it is, a number is true when not 0, text when it reads
	 * "true" in any case; anything else is false.
	 */
	public boolean booleanValue() {
		if (fData instanceof Boolean) {
			return ((Boolean) fData).booleanValue();
		}
		if (fData instanceof BigDecimal) {
			return ((BigDecimal) fData).signum() != 0;
		}
		if (fData instanceof Number) {
			return ((Number) fData).doubleValue() != 0;
		}
		if (fData instanceof String) {
			return "true".equalsIgnoreCase(((String) fData).trim());
		}
		return false;
	}

	/**
	 * The data as a character: a Character as it is, text of length one as its character, a
	 * number as the character of that code; null for anything else.
	 */
	public Character charValue() {
		if (fData instanceof Character) {
			return (Character) fData;
		}
		if (fData instanceof String && ((String) fData).length() == 1) {
			return Character.valueOf(((String) fData).charAt(0));
		}
		if (fData instanceof Number) {
			return Character.valueOf((char) ((Number) fData).intValue());
		}
		return null;
	}

	/**
	 * The character of this value, or the given one when the value holds no data.
	 */
	public Character charValue(Character defaultValue) {
		if (fData == null) {
			return defaultValue;
		}
		return charValue();
	}

	/**
	 * The data as a date: a Date as it is, a Calendar as its time, a number as milliseconds and
	 * text as DateUtil reads it.
	 * 
	 * @throws IllegalArgumentException if the data is no date
	 */
	public Date dateValue() {
		if (fData == null || fData instanceof Date) {
			return (Date) fData;
		}
		if (fData instanceof Calendar) {
			return ((Calendar) fData).getTime();
		}
		if (fData instanceof Number) {
			return new Date(((Number) fData).longValue());
		}
		if (fData instanceof String) {
			try {
				return DateUtil.convertToDate((String) fData);
			} catch (Exception e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
		throw new IllegalArgumentException("The value " + fData + " is not a date");
	}

	/**
	 * The data as text; a date in the format of DateUtil. Null data gives null.
	 */
	public String stringValue() {
		if (fData == null) {
			return null;
		}
		if (fData instanceof Date) {
			return DateUtil.convertToString((Date) fData);
		}
		return fData.toString();
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Value)) {
			return false;
		}
		Value other = (Value) object;
		return fType == other.fType && CompareUtil.compareObjects(fData, other.fData);
	}

	public int hashCode() {
		return fType * 31 + (fData == null ? 0 : fData.hashCode());
	}

	public String toString() {
		return String.valueOf(fData);
	}
}
