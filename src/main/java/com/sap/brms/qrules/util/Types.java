package com.sap.brms.qrules.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Primitive type identifiers
 */
public class Types {

    private Types() {
    }

    // Primitive types
    /**
     * Invalid type constant.
     */
    public static final int INVALID_TYPE = -1;
    /**
     * Short.
     */
    public static final int SHORT = 0;
    /**
     * Byte.
     */
    public static final int BYTE = 1;
    /**
     * Integer.
     */
    public static final int INTEGER = 2;
    /**
     * Boolean.
     */
    public static final int BOOLEAN = 3;
    /**
     * Long.
     */
    public static final int LONG = 4;
    /**
     * Float.
     */
    public static final int FLOAT = 5;
    /**
     * Double.
     */
    public static final int DOUBLE = 6;
    /**
     * String.
     */
    public static final int STRING = 7;
    /**
     * Character.
     */
    public static final int CHARACTER = 8;
    /**
     * Date.
     */
    public static final int DATE = 9;
    /**
     * Java Object.
     */
    public static final int JAVA_OBJECT = 10;
    /**
     * Void.
     */
    public static final int VOID = 11;
    /**
     * Null.
     */
    public static final int NULL = 12;
    // use to represent a field in a wild card...
    /**
     * Wildcard.
     */
    public static final int WILDCARD = 13;
    /**
     * BigDecimal.
     */
    public static final int BIGDECIMAL = 14;
    /**
     * BigInteger.
     */
    public static final int BIGINTEGER = 15;
    /**
     * Other.
     */
    public static final int OTHER = 16;
    
    // String to type map
    private static final Map fTypeByString;

    static {
        // Lookup is case-sensitive, which is why both "String" and "string" are listed. Wrapper
        // class names and primitive keywords map to the same constant, so int and Integer both
        // read as INTEGER. INVALID_TYPE and OTHER have no entry. Names not listed fall back to
        // JAVA_OBJECT in getTypeByName.
        fTypeByString = new HashMap(51);
        String cname = "java.lang.Short";
        fTypeByString.put(cname, new Integer(SHORT));
        // use java primitve name for java primitive types
        fTypeByString.put("short", new Integer(SHORT));
        cname = "java.lang.Byte";
        fTypeByString.put(cname, new Integer(BYTE));
        fTypeByString.put("byte", new Integer(BYTE));
        cname = "java.lang.Integer";
        fTypeByString.put(cname, new Integer(INTEGER));
        fTypeByString.put("int", new Integer(INTEGER));
        fTypeByString.put("integer", new Integer(INTEGER));
        cname = "java.lang.Long";
        fTypeByString.put(cname, new Integer(LONG));
        fTypeByString.put("long", new Integer(LONG));
        cname = "java.lang.Float";
        fTypeByString.put(cname, new Integer(FLOAT));
        fTypeByString.put("float", new Integer(FLOAT));
        cname = "java.lang.Double";
        fTypeByString.put(cname, new Integer(DOUBLE));
        fTypeByString.put("double", new Integer(DOUBLE));
        cname = "java.lang.String";
        fTypeByString.put(cname, new Integer(STRING));
        fTypeByString.put("String", new Integer(STRING));
        fTypeByString.put("string", new Integer(STRING));
        cname = "java.lang.Boolean";
        fTypeByString.put(cname, new Integer(BOOLEAN));
        fTypeByString.put("boolean", new Integer(BOOLEAN));
        fTypeByString.put("char", new Integer(CHARACTER));
        cname = "java.lang.Character";
        fTypeByString.put(cname, new Integer(CHARACTER));        
        cname = "java.util.Date";
        fTypeByString.put(cname, new Integer(DATE));
        cname = "java.sql.Date";
        fTypeByString.put(cname, new Integer(DATE));
        fTypeByString.put("Date", new Integer(DATE));
        fTypeByString.put("void", new Integer(VOID));
        cname = "java.lang.Void";
        fTypeByString.put(cname, new Integer(VOID));
        fTypeByString.put("null", new Integer(NULL));
        fTypeByString.put("*", new Integer(WILDCARD));
        fTypeByString.put("java.lang.Object", new Integer(JAVA_OBJECT));
        fTypeByString.put("java.math.BigDecimal", new Integer(BIGDECIMAL));
        fTypeByString.put("java.math.BigInteger", new Integer(BIGINTEGER));
    }

    /**
     * Determine the object type of an object.
     * 
     * @param obj   The object
     * @return      the type of the object passed in, or JAVA_OBJECT on error
     */
    public static int getObjectType(Object obj) {

        // A null argument matches no branch and yields JAVA_OBJECT. Only the exact strings "*" and
        // "null" give WILDCARD and NULL; any other string, "" included, is STRING.
        int retVal = JAVA_OBJECT;
        if (obj instanceof Short) {
            retVal = SHORT;
        } else if (obj instanceof Byte) {
            retVal = BYTE;
        } else if (obj instanceof Integer) {
            retVal = INTEGER;
        } else if (obj instanceof Float) {
            retVal = FLOAT;
        } else if (obj instanceof Double) {
            retVal = DOUBLE;
        } else if (obj instanceof Long) {
            retVal = LONG;
        } else if (obj instanceof Boolean) {
            retVal = BOOLEAN;
        } else if (obj instanceof Date) {
            retVal = DATE;
        } else if (obj instanceof java.sql.Date) {
            retVal = DATE;
        } else if (obj instanceof String) {
            String str = (String)obj;
            // special cases of compound match
            if ("*".equals(str)) {
                retVal = WILDCARD;
            } else if ("null".equals(str)) {
                retVal = NULL;
            } else {
                retVal = STRING;
            }
        } else if (obj instanceof Character) {
            retVal = CHARACTER;
        } else if (obj instanceof BigDecimal) {
            retVal = BIGDECIMAL;
        } else if (obj instanceof BigInteger) {
            retVal = BIGINTEGER;
        }
        return retVal;
    }
    /**
     * Return the type given the class name.
     * 
     * @param typeName  The type to find
     * 
     * @return      the type constant or JAVA_OBJECT if unknown
     */
    public static int getTypeByName(String typeName) {
        int retVal = JAVA_OBJECT; // default to object type
        Integer typeVal = (Integer)fTypeByString.get(typeName);
        if (typeVal != null) {
            retVal = typeVal.intValue();
        }
        return retVal;
    }
    
    /**
     * Return the name of the class associated with the
     * specified type.
     * 
     * @param type  The type id
     * @return      A String representation of the translated type.
     * 
     */
    public static String getTypeName(int type) {
        String retVal = null;
        // Every name returned here maps back to the same constant through getTypeByName; for
        // example, DATE gives "java.util.Date", which maps back to DATE. INVALID_TYPE and OTHER
        // throw.
        switch (type) {
            case SHORT:
                retVal = "short";
                break;
            case BYTE:
                retVal = "byte";
                break;
            case INTEGER:
                retVal = "int";
                break;
            case BOOLEAN:
                retVal = "boolean";
                break;
            case LONG:
                retVal = "long";
                break;
            case FLOAT:
                retVal = "float";
                break;
            case DOUBLE:
                retVal = "double";
                break;
            case STRING:
                retVal = "java.lang.String";
                break;
            case CHARACTER:
                retVal = "char";
                break;
            case DATE:
                retVal = "java.util.Date";
                break;
            case JAVA_OBJECT:
                retVal = "java.lang.Object";
                break;
            case VOID:
                retVal = "void";
                break;
            case NULL:
                retVal = "null";
                break;
            case WILDCARD:
                retVal = "*";
                break;
            case BIGDECIMAL:
                retVal = "java.math.BigDecimal";
                break;
            case BIGINTEGER:
                retVal = "java.math.BigInteger";
                break;
            default:
                throw new RuntimeException("Unknown type: " + type);
        }
        return retVal;
    }

    /**
     * The return type of a member.
     * 
     * @param member The method, field or constructor to check.
     * 
     * @return      Returns the return type of the member or
     *              INVALID_TYPE if the member is of another kind.
     */
    public static int getReturnType(Member member) {
        // For primitive members Class.getName returns the keyword, such as "int", which the map
        // holds. A constructor reports its declaring class, so it usually reads as JAVA_OBJECT, as
        // do array names like "[I". Any other Member kind stays INVALID_TYPE.
        int retVal = INVALID_TYPE;

        if (member instanceof Method) {
            Method method = (Method)member;
            Class clazz = method.getReturnType();
            retVal = getTypeByName(clazz.getName());
        } else if (member instanceof Field) {
            Field field = (Field)member;
            Class clazz = field.getType();
            retVal = getTypeByName(clazz.getName());
        } else if (member instanceof Constructor) {
            Constructor constructor = (Constructor)member;
            Class clazz = constructor.getDeclaringClass();
            retVal = getTypeByName(clazz.getName());
        }
        return retVal;
    }



    /**
     * The return type of a value matches the specified type.
     * 
     * @param val   The value to check.
     * @param type  The type we are testing. 
     * @return      Returns whether the types are compatible
     */
    public static boolean isCompatibleType(Value val, int type) {
        // Numeric types and BOOLEAN are all compatible with one another in either direction.
        // STRING, CHARACTER and DATE are compatible only with themselves. Any other value type,
        // such as BIGDECIMAL or JAVA_OBJECT, is never compatible.
        boolean retVal = false;
        switch (val.getType()) {
        case Types.SHORT:
        case Types.BYTE:
        case Types.INTEGER:
        case Types.BOOLEAN:
        case Types.LONG:
        case Types.FLOAT:
        case Types.DOUBLE:
            switch (type) {
            case Types.SHORT:
            case Types.BYTE:
            case Types.INTEGER:
            case Types.BOOLEAN:
            case Types.LONG:
            case Types.FLOAT:
            case Types.DOUBLE:
                retVal = true;
                break;
            default:
                break;
            }
            break;
        case Types.STRING:
            if (type == Types.STRING) {
                retVal = true;
            }
            break;
        case Types.CHARACTER:
            if (type == Types.CHARACTER) {
                retVal = true;
            }
            break;
        case Types.DATE:
            if (type == Types.DATE) {
                retVal = true;
            }
            break;
        default:
            break;
        }
        return retVal;
    }

    /**
     *  Convert a SQL Type to our primitive type.
     *  
     *  @param  sqlType     SQLType - see java.sql.Types.
     *  
     *  @return             Primitive type. 
     */
    public static int convertFromSQLType(int sqlType) {
        // TINYINT becomes SHORT, and NUMERIC and DECIMAL become DOUBLE, so decimal columns are
        // read at double precision. SQL types not listed return INVALID_TYPE.
        int mytype = INVALID_TYPE;
        switch (sqlType) {
            case java.sql.Types.BIT :
            case java.sql.Types.BOOLEAN :
                mytype = BOOLEAN;
                break;
            case java.sql.Types.TINYINT :
            case java.sql.Types.SMALLINT :
                mytype = SHORT;  // no byte...
                break;
            case java.sql.Types.BIGINT :
                mytype = LONG;
                break;
            case java.sql.Types.LONGVARCHAR :
            case java.sql.Types.CHAR :
            case java.sql.Types.VARCHAR :
                mytype = STRING;
                break;
            case java.sql.Types.NUMERIC :
            case java.sql.Types.DECIMAL :
            case java.sql.Types.FLOAT :
            case java.sql.Types.DOUBLE :
                mytype = DOUBLE;
                break;
            case java.sql.Types.INTEGER :
                mytype = INTEGER;
                break;
            case java.sql.Types.REAL :
                mytype = FLOAT;
                break;
            case java.sql.Types.DATE :
            case java.sql.Types.TIME :
            case java.sql.Types.TIMESTAMP :
                mytype = DATE;
                break;
            case java.sql.Types.OTHER :
                mytype = OTHER;
                break;
            default:
                // most severe error possible
                mytype = INVALID_TYPE;
                break;
        }
        return mytype;
        
    }
    
    /**
     *  Row values are objects as returned from the JDBC layer.
     *  We will map these into our Java objects based on the type
     *  (in the Database) of the column of reference.
     *  Mapping is based on primitive types.
     *
     * @param obj
     * @param type
     *
     */
    static Object getCastedObject(Object obj, int type) {
        // Returns null in these cases: null input, a string that fails to parse, a target the
        // source kind does not handle (BIGDECIMAL and BIGINTEGER included), and any other kind of
        // source object.
        Object retVal = null;
        if (obj == null) {
            return null;
        }
        
        if (obj instanceof Number || obj instanceof Boolean) {
            Number num = null;
            // A Boolean is treated as 1 or 0, so it converts to any numeric type.
            if (obj instanceof Boolean) {
                num = new Integer(((Boolean) obj).booleanValue() ? 1 : 0);
            } else {
                num = (Number)obj;
            }
            // Narrowing follows Java primitive conversion and wraps silently: Integer 70000
            // becomes Short 4464. BOOLEAN is true when intValue is nonzero, so 0.5 gives false.
            // DATE reads the number as milliseconds since the epoch.
            switch (type) {
                case Types.SHORT:
                    retVal
                        = new Short(num.shortValue());
                    break;
                case Types.BYTE:
                    retVal
                        = new Byte(num.byteValue());
                    break;
                case Types.INTEGER:
                    retVal
                        = new Integer(num.intValue());
                    break;
                case Types.BOOLEAN:
                    retVal
                        = (num.intValue() == 0) ? Boolean.FALSE : Boolean.TRUE;
                    break;
                case Types.LONG:
                    retVal
                        = new Long(num.longValue());
                    break;
                case Types.FLOAT:
                    retVal
                        = new Float(num.floatValue());
                    break;
                case Types.DOUBLE:
                    retVal
                        = new Double(num.doubleValue());
                    break;
                case Types.STRING:
                    retVal
                        = num.toString();
                    break;
                case Types.CHARACTER:
                    retVal
                        = new Character((char) num.intValue());
                    break;
                case Types.DATE:
                    retVal
                        = new Date(num.longValue());
                    break;
                default:
                    break;
            }
        } else if (obj instanceof String) {
            String str = (String)obj;
            try {
                // Parsing is strict. Surrounding spaces, or a decimal point for SHORT, BYTE,
                // INTEGER and LONG, make the parse fail and give null. BOOLEAN and DATE always
                // give null here. CHARACTER takes the first character, or null for "".
                switch (type) {
                    case Types.SHORT:
                        retVal
                            = new Short(str);
                        break;
                    case Types.BYTE:
                        retVal
                            = new Byte(str);
                        break;
                    case Types.INTEGER:
                        retVal
                            = new Integer(str);
                        break;
                    case Types.BOOLEAN:
                        // No boolean expected coming from string
                        break;
                    case Types.LONG:
                        retVal
                            = new Long(str);
                        break;
                    case Types.FLOAT:
                        retVal
                            = new Float(str);
                        break;
                    case Types.DOUBLE:
                        retVal
                            = new Double(str);
                        break;
                    case Types.STRING:
                        retVal
                            = str;
                        break;
                    case Types.CHARACTER:
                        if (str.length() > 0) {
                            retVal
                                = new Character(str.charAt(0));
                        }
                        break;
                    case Types.DATE:
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                retVal = null;
            }
        } else if (obj instanceof Date) {
            Date dt = (Date)obj;
            // A Date converts only to LONG (milliseconds), STRING (Date.toString form) and DATE
            // itself.
            switch (type) {
                case Types.LONG:
                    retVal
                        = new Long(dt.getTime());
                    break;
                case Types.STRING:
                    // Date strings will just be the string representation
                    retVal
                        = dt.toString();
                    break;
                case Types.DATE:
                    retVal
                        = obj;
                    break;
                default:
                    break;
            }
        }
        return retVal;
    }
    
    /**
     * Check if the given type is a primitive type.
     * 
     * @param type  The type we are testing
     * @return      true if the type is a primitive type
     */
    public static boolean isPrimitiveType(int type) {
        // BIGDECIMAL and BIGINTEGER count as primitive because isNumericType accepts them. STRING
        // and DATE do not.
        boolean retVal = false;

        if (isNumericType(type)) {
            return true;
        } else {
            switch (type) {
                case Types.BYTE:
                case Types.BOOLEAN:
                case Types.CHARACTER:
                    retVal = true;
                    break;
                default:
                    break;
            }
        }
        return retVal;
    }

    /**
     * Check if the given type is a numeric type.
     * 
     * @param type  The type that we are checking
     * @return      True if the the given type is a numeric type
     */
    public static boolean isNumericType(int type) {
        boolean retVal = false;

        switch (type) {
            case Types.SHORT:
            case Types.BYTE:
            case Types.INTEGER:
            case Types.LONG:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.BIGDECIMAL:
            case Types.BIGINTEGER:
                retVal = true;
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     *  Compare two numeric types in order to provide an appropriate
     *  "least" numeric type for the given numbers being compared.
     *  @param  type1       One of the numeric types.
     *  @param  type2       The other numeric type.
     *  @return             The highest precision numeric type of the two.
     */
    public static int getHigherNumericType(int type1, int type2) {
        // Checks run from DOUBLE down to BIGINTEGER, and the first type found in either argument
        // wins, so reordering the checks changes results. Only one argument needs to be numeric:
        // (STRING, LONG) gives LONG.
        if (type1 == Types.DOUBLE || type2 == Types.DOUBLE) {
            return Types.DOUBLE;
        }
        if (type1 == Types.FLOAT || type2 == Types.FLOAT) {
            return Types.FLOAT;
        }
        if (type1 == Types.LONG || type2 == Types.LONG) {
            return Types.LONG;
        }
        if (type1 == Types.INTEGER || type2 == Types.INTEGER) {
            return Types.INTEGER;
        }
        if (type1 == Types.SHORT || type2 == Types.SHORT) {
            return Types.SHORT;
        }
        if (type1 == Types.BYTE || type2 == Types.BYTE) {
            return Types.BYTE;
        }
        if (type1 == Types.BIGDECIMAL || type2 == Types.BIGDECIMAL) {
            return Types.BIGDECIMAL;
        }
        if (type1 == Types.BIGINTEGER || type2 == Types.BIGINTEGER) {
            return Types.BIGINTEGER;
        }
        throw new RuntimeException("Not a numeric type");
    }
    
    /**
     *  Return a number representation of the object based on type.
     *  @param  d       The value to convert.
     *  @param  type    The type to convert to.
     *  @return         Numericval
     */ 
    public static Number getNumberObject(double d, int type) {
        // Casts truncate toward zero and narrow like Java casts: 3.9 gives INTEGER 3, and 200.0 as
        // BYTE gives -56. BIGDECIMAL keeps the exact binary value of the double. BIGINTEGER and
        // non-numeric types get a Double.
        switch (type) {
            case Types.SHORT:
                return new Short((short)d);
            case Types.BYTE:
                return new Byte((byte)d);
            case Types.INTEGER:
                return new Integer((int)d);
            case Types.LONG:
                return new Long((long)d);
            case Types.FLOAT:
                return new Float((float)d);
            case Types.DOUBLE:
                return new Double(d);
            case Types.BIGDECIMAL:
                return new BigDecimal(d);
        }
        return new Double(d);

    }
    

    
    /**
     *  Try to create a number from the specified String.
     *  @param  str     The String to convert.
     *  @return         A number object representing the given string.
     */
    public static Number getNumberFromString(String str) {
        Number retVal = null;
        
        if (str == null) {
            return null;
        }
        // isFloat trims, but Integer.valueOf and Long.valueOf do not. So " 5 " passes isFloat,
        // fails as Integer and Long, and comes back as Double 5.0.
        if (!isFloat(str)) {
            return null;
        }
        // Tried narrowest first: "5" gives Integer, "5000000000" gives Long, and "5.0" or "1e3"
        // gives Double.
        try {
            return Integer.valueOf(str);
        } catch (NumberFormatException ex) {
            retVal = null;
        }
        try { 
            return Long.valueOf(str);
        } catch (NumberFormatException ex2) {
            retVal = null;
        } 
        try {
            return Double.valueOf(str);
        } catch (NumberFormatException ex3) {
            retVal = null;
        }
        return retVal;
    }
    
    
    
    /**
     *  Return true if String represents integer.
     *  @param   str   Input String value.
     *  @return        True if it is integer.
     */
    public static boolean isInteger(String str) {
        if (str == null) {
            return false;
        }
        // Only digit characters are checked, so "" counts as an integer and a leading sign does
        // not. Character.isDigit also accepts digits of other scripts.
        boolean retVal = true;
        for (int i=0; i<str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                retVal = false;
                break;
            }
        }
        return retVal;
    }
    
    /**
     *  Return true if String represents number.
     *  @param   str   Input String value.
     *  @return        True if it is float.
     */
    public static boolean isFloat(String str) {
        if (str == null) {
            return false;
        }
        // Leading and trailing whitespace is ignored. Anything Double.parseDouble accepts passes,
        // including "NaN", "Infinity" and exponents like "1e5".
        str = str.trim();
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException nfe) {
            try {
                Float.parseFloat(str);
                return true;
            } catch (NumberFormatException nfe2) {
                // Ignore since str Cannot parse as a Number 
            }
        }
        return false;
    }
    
    /**
     * Parse a date string into Date object.
     * @param str
     * @return the parsed date, or null if it cannot be parsed
     */
    public static Date getDateFromString(String str) {
        if (str == null) {
            return null;
        }
        Date retVal = null;
        // Uses the default locale's default date style, so the accepted text varies by locale.
        // Parsing may stop before the end of the string, so trailing text is ignored.
        DateFormat df = DateFormat.getDateInstance();
        try {
            retVal = df.parse(str);
        } catch (java.text.ParseException ex) {
            retVal = null;
        }
        return retVal;
    }
}
