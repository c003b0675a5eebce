/*
 * Converts loosely typed values into the specific Java number, character, boolean and date wrapper
 * types that a caller expects. The two convertToLower methods convert one Number to the wrapper
 * named by a class or a type name. getAppropriateArray takes a type code and hands a whole list to
 * one of the per-type array builders. Each builder walks the list by index and puts a zero, false
 * or NUL default in place of any element it cannot convert. The private is* helpers accept either
 * the wrapper name or the primitive name, and no state is kept between calls.
 */
package com.sap.brms.qrules.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class NumberCastUtil {
	/**
	 * expected.getName() gives "int" for int.class and "java.lang.Integer" for Integer.class, and
	 * both match isInt. For example, expected int.class with a Double 3.9 goes through intValue
	 * and returns Integer 3. A non-Number actual, or a target such as BigDecimal.class that no
	 * helper matches, is returned unchanged. A null expected with a Number actual throws
	 * NullPointerException at getName.
	 */
	public static Object convertToLower(final Class expected, final Object actual) {
		if (actual instanceof Number) {
			String className = expected.getName();
			final Number actualNum = (Number)actual;
			
			if (isInt(className)) {
				return getIntVal(actualNum);
			}
			else if (isDouble(className)) {
				return getDoubleVal(actualNum);
			}
			else if (isFloat(className)) {
				return getFloatVal(actualNum);
			}
			else if (isLong(className)) {
				return getLongVal(actualNum);
			}
			else if (isShort(className)) {
				return getShortVal(actualNum);
			}
			else if (isByte(className)) {
				return getByteVal(actualNum);
			}
		}
		
		return actual;
	}

	/**
	 * Works like the Class overload, but the string must be an exact wrapper or primitive name, so
	 * "Integer" without its package leaves the value unchanged. A null expectedType with a Number
	 * actual throws NullPointerException inside isInt.
	 */
	public static Object convertToLower(final String expectedType, final Object actual) {
		if (actual instanceof Number) {
			final Number actualNum = (Number)actual;
			
			if (isInt(expectedType)) {
				return getIntVal(actualNum);
			}
			else if (isDouble(expectedType)) {
				return getDoubleVal(actualNum);
			}
			else if (isFloat(expectedType)) {
				return getFloatVal(actualNum);
			}
			else if (isLong(expectedType)) {
				return getLongVal(actualNum);
			}
			else if (isShort(expectedType)) {
				return getShortVal(actualNum);
			}
			else if (isByte(expectedType)) {
				return getByteVal(actualNum);
			}
		}
		
		return actual;
	}

	/**
	 * Only the DATE case reads actualReturnType. Any type code that matches no case falls through
	 * to a plain Object[] copy of the list.
	 */
	public static Object getAppropriateArray(final List values, final int expectedType, final String actualReturnType) {
		// 7: string type
		if (expectedType == Types.STRING) {
			// toArray into a String[] throws ArrayStoreException if any element is not a String or
			// null.
			return (String[])values.toArray(new String[0]);
		}

		switch(expectedType) {
			case Types.SHORT:
				return getShortValues(values);
			case Types.BYTE:
				return getByteValues(values);
			case Types.INTEGER:
				return getIntValues(values);
			case Types.BOOLEAN:
				return getBoolValues(values);
			case Types.LONG:
				return getLongValues(values);
			case Types.FLOAT:
				return getFloatValues(values);
			case Types.DOUBLE:
				return getDoubleValues(values);
			case Types.CHARACTER:
				return getCharValues(values);
			case Types.DATE:
				return getDateValues(values, actualReturnType);
			case Types.BIGDECIMAL:
				return getBigDecimalValues(values);
			case Types.BIGINTEGER:
				return getBigIntegerValues(values);
		}
		
		return values.toArray();
	}

    /**
     * Numbers are truncated by intValue, so Double 3.7 gives 3 and a Long beyond the int range
     * wraps. Null elements and elements of other types give 0, because null fails every instanceof
     * test.
     */
    public static Integer[] getIntValues(final List values) {
        final Integer[] intvaluesToFill = new Integer[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Number) {
                intvaluesToFill[iterator] = new Integer(((Number)value).intValue());
            } else if (value instanceof String) {
                try {
                    // The string must be a plain decimal integer with an optional sign. "12" gives
                    // 12, while "12.5" or " 12" throws and gives 0.
                    intvaluesToFill[iterator] = new Integer((String)value);
                } catch (Exception ex) {
                    intvaluesToFill[iterator] = new Integer(0);
                }
            } else {
                intvaluesToFill[iterator] = new Integer(0);
            }
        }
        return intvaluesToFill;
    }

    /**
     * Parsing follows Double's string rules, so "1e3" gives 1000.0, "NaN" gives NaN, and text that
     * is not a number gives 0.0.
     */
    public static Double[] getDoubleValues(final List values) {
        final Double[] doublevaluesToFill = new Double[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Number) {
                doublevaluesToFill[iterator] = new Double(((Number)value).doubleValue());
            } else if (value instanceof String) {
                try {
                    doublevaluesToFill[iterator] = new Double((String)value);
                } catch (Exception ex) {
                    doublevaluesToFill[iterator] = new Double(0.0);
                }
            } else {
                doublevaluesToFill[iterator] = new Double(0.0);
            }
        }
        return doublevaluesToFill;
    }

    public static Float[] getFloatValues(final List values) {
        final Float[] floatvaluesToFill = new Float[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Number) {
                floatvaluesToFill[iterator] = new Float(((Number)value).floatValue());
            } else if (value instanceof String) {
                try {
                    floatvaluesToFill[iterator] = new Float((String)value);
                } catch (Exception ex) {
                    floatvaluesToFill[iterator] = new Float(0.0f);
                }
            } else {
                floatvaluesToFill[iterator] = new Float(0.0f);
            }
        }
        return floatvaluesToFill;
    }

    public static Long[] getLongValues(final List values) {
        final Long[] longvaluesToFill = new Long[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Number) {
                longvaluesToFill[iterator] = new Long(((Number)value).longValue());
            } else if (value instanceof String) {
                try {
                    // If an 'l' or 'L' appears anywhere in the string, its last character is cut
                    // before parsing. "42L" becomes "42" and gives 42, while "4l2" becomes "4l",
                    // fails to parse, and gives 0.
                    final boolean lAbsent = ((String)value).indexOf('l') == -1 && ((String)value).indexOf('L') == -1;
                    String longString = (String)value;
                    if (!lAbsent) {
                        longString = longString.substring(0, longString.length() - 1);
                    }
                    longvaluesToFill[iterator] = new Long(longString);
                } catch (Exception ex) {
                    longvaluesToFill[iterator] = new Long(0);
                }
            } else {
                longvaluesToFill[iterator] = new Long(0);
            }
        }
        return longvaluesToFill;
    }

    /**
     * Numbers are narrowed by shortValue, which wraps when out of range. Strings outside the short
     * range throw and give 0.
     */
    public static Short[] getShortValues(final List values) {
        final Short[] shortvaluesToFill = new Short[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Number) {
                shortvaluesToFill[iterator] = new Short(((Number)value).shortValue());
            } else if (value instanceof String) {
                try {
                    shortvaluesToFill[iterator] = new Short((String)value);
                } catch (Exception ex) {
                    shortvaluesToFill[iterator] = new Short((short)0);
                }
            } else {
                shortvaluesToFill[iterator] = new Short((short)0);
            }
        }
        return shortvaluesToFill;
    }

    public static Byte[] getByteValues(final List values) {
        final Byte[] bytevaluesToFill = new Byte[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            // Numbers wrap, so Integer 300 becomes byte 44. The string "300" is out of range and
            // gives 0 instead.
            if (value instanceof Number) {
                bytevaluesToFill[iterator] = new Byte(((Number)value).byteValue());
            } else if (value instanceof String) {
                try {
                    bytevaluesToFill[iterator] = new Byte((String)value);
                } catch (Exception ex) {
                    bytevaluesToFill[iterator] = new Byte((byte)0);
                }
            } else {
                bytevaluesToFill[iterator] = new Byte((byte)0);
            }
        }
        return bytevaluesToFill;
    }

    /**
     * Only the first character of toString() is kept, so Integer 65 gives '6' and "abc" gives 'a'.
     * Null and "" give (char)0.
     */
    public static Character[] getCharValues(final List values) {
        final Character[] charvaluesToFill = new Character[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Character) {
                charvaluesToFill[iterator] = (Character)value;
            } else if (value != null) {
                final String tempStr = value.toString();
                if (tempStr.length() > 0) {
                    charvaluesToFill[iterator] = new Character(tempStr.charAt(0));
                } else {
                    charvaluesToFill[iterator] = new Character((char)0);
                }
            } else {
                charvaluesToFill[iterator] = new Character((char)0);
            }
        }
        return charvaluesToFill;
    }

    /**
     * Numbers go through intValue first, so Double 0.5 truncates to 0 and gives false. Only the
     * string "true", in any case, gives true; "yes" and "1" give false.
     */
    public static Boolean[] getBoolValues(final List values) {
        final Boolean[] boolvaluesToFill = new Boolean[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Boolean) {
                boolvaluesToFill[iterator] = (Boolean)value;
            } else if (value instanceof Number) {
                boolvaluesToFill[iterator] = new Boolean(((Number)value).intValue() != 0);
            } else if (value instanceof String) {
                if (((String)value).equalsIgnoreCase("true")) {
                    boolvaluesToFill[iterator] = new Boolean(true);
                } else {
                    boolvaluesToFill[iterator] = new Boolean(false);
                }
            } else {
                boolvaluesToFill[iterator] = new Boolean(false);
            }
        }
        return boolvaluesToFill;
    }

    public static BigDecimal[] getBigDecimalValues(final List values) {
        final BigDecimal[] bigDecValues = new BigDecimal[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof BigDecimal) {
                bigDecValues[iterator] = (BigDecimal)value;
            } else if (value instanceof Number) {
                // Numbers other than BigDecimal go through doubleValue, so Double 0.1 becomes its
                // exact binary expansion and a Long above 2^53 loses precision. This branch has no
                // catch, so a NaN or infinite Double throws NumberFormatException out of the
                // method.
                bigDecValues[iterator] = new BigDecimal(((Number)value).doubleValue());
            } else if (value instanceof String) {
                try {
                    bigDecValues[iterator] = new BigDecimal((String)value);
                } catch (Exception ex) {
                    bigDecValues[iterator] = new BigDecimal(0);
                }
            } else {
                bigDecValues[iterator] = new BigDecimal(0);
            }
        }
        return bigDecValues;
    }

    /**
     * Strings are parsed through BigDecimal and truncated toward zero, so "12.9" gives 12 and
     * "-1e2" gives -100. Unparseable strings, nulls and other types give 0.
     */
    public static BigInteger[] getBigIntegerValues(final List values) {
        final BigInteger[] bigIntValues = new BigInteger[values.size()];
        for (int iterator = 0; iterator < values.size(); iterator++) {
            final Object value = values.get(iterator);
            if (value instanceof Number) {
                // Numbers are rebuilt from their toString through BigDecimal and truncated toward
                // zero, so a Double 2.5 gives 2. Unparseable values such as NaN give 0.
                try {
                    bigIntValues[iterator] = new BigDecimal(((Number)value).toString()).toBigInteger();
                } catch (Exception ex) {
                    bigIntValues[iterator] = new BigInteger("0");
                }
            } else if (value instanceof String) {
                try {
                    bigIntValues[iterator] = new BigDecimal((String)value).toBigInteger();
                } catch (Exception ex) {
                    bigIntValues[iterator] = new BigInteger("0");
                }
            } else {
                bigIntValues[iterator] = new BigInteger("0");
            }
        }
        return bigIntValues;
    }

    public static Object[] getDateValues(final List values, final String actualReturnType) {
        // java.sql.Date array unless java.util.Date is the return type
        if (actualReturnType.indexOf("java.util.Date") != -1) {
        	return (Date[])values.toArray(new Date[0]);
        } 
		// java.sql.Date is a subclass of java.util.Date. A plain java.util.Date element in this
		// branch raises ArrayStoreException.
		return (java.sql.Date[])values.toArray(new java.sql.Date[0]);
    }

    /**
     * Each single-value getter uses the Number narrowing conversion, which truncates and wraps.
     * For example, getByteVal(Integer 200) returns -56.
     */
    public static Integer getIntVal(final Number numericObject) {
        return new Integer(numericObject.intValue());
    }
    
    public static Byte getByteVal(final Number numericObject) {
        return new Byte(numericObject.byteValue());
    }
    
    public static Short getShortVal(final Number numericObject) {
        return new Short(numericObject.shortValue());
    }
    
    public static Long getLongVal(final Number numericObject) {
        return new Long(numericObject.longValue());
    }
    
    public static Float getFloatVal(final Number numericObject) {
        return new Float(numericObject.floatValue());
    }
    
    public static Double getDoubleVal(final Number numericObject) {
        return new Double(numericObject.doubleValue());
    }

	/**
	 * The is* helpers compare exactly with no trimming. Types such as Character or Boolean match
	 * none of them, so convertToLower returns those values unchanged.
	 */
	private static boolean isInt(final String className) {
		return className.equals("java.lang.Integer") || className.equals("int");
	}
    
    private static boolean isFloat(final String className) {
 		return className.equals("java.lang.Float") || className.equals("float");
 	}
 	
 	private static boolean isByte(final String className) {
 		return className.equals("java.lang.Byte") || className.equals("byte");
 	}
 	
 	private static boolean isShort(final String className) {
 		return className.equals("java.lang.Short") || className.equals("short");
 	}

    private static boolean isDouble(final String className) {
        return className.equals("java.lang.Double") || className.equals("double");
    }

    private static boolean isLong(final String className) {
        return className.equals("java.lang.Long") || className.equals("long");
    }
}
