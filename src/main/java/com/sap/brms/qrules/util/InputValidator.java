package com.sap.brms.qrules.util;

/**
 * Helper to validate user input
 *
 */
public class InputValidator
{

    /**
     * Constructor
     */
    public InputValidator()
    {
    }

    /**
     * Checks if a given user input matches its primitive type.
     * 
     * @param type
     *                String. Primitive type of the attribute.
     * @param userInput
     *                String. The user input.
     * @return boolean. true if type matches user input. false otherwise.
     */
    public static boolean isValidPrimitiveInput(String type, String userInput)
    {
        // Type names are trimmed and match either the primitive or the wrapper name. An
        // unrecognised type name always passes, and a null type throws.
        if (type.trim().equals("int") || type.trim().equals("java.lang.Integer"))
        {
            if (!isInteger(userInput))
                return false;
        }
        else if (type.trim().equals("long")
                || type.trim().equals("java.lang.Long"))
        {
            if (!isLong(userInput))
                return false;
        }
        else if (type.trim().equals("short")
                || type.trim().equals("java.lang.Short"))
        {
            if (!isShort(userInput))
                return false;
        }
        else if (type.trim().equals("byte")
                || type.trim().equals("java.lang.Byte"))
        {
            if (!isByte(userInput))
                return false;
        }
        else if (type.trim().equals("double")
                || type.trim().equals("java.lang.Double"))
        {
            if (!isDouble(userInput))
                return false;
        }
        else if (type.trim().equals("float")
                || type.trim().equals("java.lang.Float"))
        {
            if (!isFloat(userInput))
                return false;
        }
        else if (type.trim().equals("char")
                || type.trim().equals("java.lang.Character"))
        {
            // a character input must be exactly one character long
            if (userInput.length() != 1)
                return false;
        }
        else if (type.trim().equals("String")
                || type.trim().equals("java.lang.String"))
        {
            // Only null is rejected for strings; an empty or blank string counts as valid input.
            if (isNull(userInput))
                return false;
        }
        return true;
    }

    /**
     * Helper functions to check if user input matches specific primitive type
     */

    /**
     * Checks if the given user input matches the String representation of a
     * int.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it can be parsed as an int, false otherwise.
     */
    public static boolean isInteger(String userInput)
    {
        boolean isInt = false;
        try
        {
            // parseInt does not trim, so " 5" fails. Null also ends in NumberFormatException and
            // gives false, as does "2147483648", which is outside int range.
            Integer.parseInt(userInput);
            isInt = true;
        }
        catch (NumberFormatException nfe)
        {
            isInt = false;
        }

        return isInt;
    }

    /**
     * Checks if the given user input matches the String representation of a
     * long.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it can be parsed as an long, false otherwise.
     */
    public static boolean isLong(String userInput)
    {
        boolean isLong = false;
        try
        {
            // Values outside the long range, such as "9223372036854775808", fail the same way.
            Long.parseLong(userInput);
            isLong = true;
        }
        catch (NumberFormatException nfe)
        {
            isLong = false;
        }

        return isLong;
    }

    /**
     * Checks if the given user input matches the String representation of a
     * short.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it can be parsed as an short, false otherwise.
     */
    public static boolean isShort(String userInput)
    {
        boolean isShort = false;
        try
        {
            // The range is -32768 to 32767, so "40000" fails.
            Short.parseShort(userInput);
            isShort = true;
        }
        catch (NumberFormatException nfe)
        {
            isShort = false;
        }

        return isShort;
    }

    /**
     * Checks if the given user input matches the String representation of a
     * byte.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it can be parsed as an byte, false otherwise.
     */
    public static boolean isByte(String userInput)
    {
        boolean isByte = false;
        try
        {
            // The range is -128 to 127, so "128" fails.
            Byte.parseByte(userInput);
            isByte = true;
        }
        catch (NumberFormatException nfe)
        {
            isByte = false;
        }

        return isByte;
    }

    /**
     * Checks if the given user input matches the String representation of a
     * double.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it can be parsed as an double, false otherwise.
     */
    public static boolean isDouble(String userInput)
    {
        boolean isDouble = false;
        try
        {
            // parseDouble accepts surrounding whitespace, exponents and "NaN". NaN passes, but
            // infinities fail, including overflow such as "1e400".
            double value = Double.parseDouble(userInput);
            if (value == Double.POSITIVE_INFINITY
                    || value == Double.NEGATIVE_INFINITY)
            {
                isDouble = false;
            }
            else
            {
                isDouble = true;
            }
        }
        catch (NumberFormatException nfe)
        {
            isDouble = false;
        }

        return isDouble;
    }

    /**
     * Checks if the given user input matches the String representation of a
     * float.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it can be parsed as an float, false otherwise.
     */
    public static boolean isFloat(String userInput)
    {
        boolean isFloat = false;
        try
        {
            // This follows the same rule as isDouble within the float range, so "1e39" overflows
            // to infinity and is rejected.
            float value = Float.parseFloat(userInput);
            if (value == Float.POSITIVE_INFINITY
                    || value == Float.NEGATIVE_INFINITY)
            {
                isFloat = false;
            }
            else
            {
                isFloat = true;
            }
        }
        catch (NumberFormatException nfe)
        {
            isFloat = false;
        }

        return isFloat;
    }

    /**
     * Checks whether the String representation is only a null String. If
     * <code>input</code> is <code>null</code>, this returns <code>true</code>.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it's input string is <code>null</code>. False
     *         otherwise.
     */
    public static boolean isNull(String userInput)
    {
        boolean isNull = false;
        if (userInput == null)
        {
            isNull = true;
        }
        return isNull;
    }

    /**
     * Checks whether the String representation is only an empty String. If
     * <code>input</code> is <code>null</code>, this returns <code>true</code>.
     * 
     * @param userInput
     *                String The user input.
     * @return boolean true if it's input string is <code>null</code> or an
     *         empty string(""), false otherwise
     */
    public static boolean isEmpty(String userInput)
    {
        // Unlike isNull, blank text also counts as empty: "   " trims to "" and gives true.
        boolean isEmpty = false;
        if (userInput == null)
        {
            isEmpty = true;
        }
        else if (userInput.trim().equals(""))
        {
            isEmpty = true;
        }
        return isEmpty;
    }

}
