/*
 * Builds and caches a static map from upper-case SQL function name to an Alias describing that
 * function: its name, its return type string and its ordered parameters, each with an optional
 * flag. getInstance creates the singleton on first use, and its constructor fills the map through
 * generate. getInstance also refills the map whenever it is empty, so clearFunctions followed by
 * getInstance rebuilds every entry. generate adds the fixed-signature functions through
 * generateFunctionAlias, then adds GREATEST and LEAST as varargs members through
 * generateOtherFunctionAliases. getFunctionAlias upper-cases the name before lookup, and
 * isAliasWithVariableArguments decides by member name alone.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.alias.MethodParam;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;

import java.util.HashMap;

/**
 * Contains a list of pre-generated aliases for SQL functions.
 */
public class SQLFunctionGenerator {

    /**
     * Lazily created by getInstance; the instance holds no data of its own, because every lookup
     * reads the static map below.
     */
    private static SQLFunctionGenerator sqlFunctionHelper;

    /**
     * Shared by all callers; every key is an upper-case literal from generate, which is why
     * getFunctionAlias upper-cases its argument before looking it up.
     */
    private static HashMap<String, Alias> functions = new HashMap<String, Alias>(); // Map to store function name as key and its alias as value

    /**
     * Second slot of each parameter pair; generateFunctionAlias compares it case-insensitively
     * with "True" and "False", and any other value leaves the parameter's optional flag unset.
     */
    private static String trueStr = "True";
    private static String falseStr = "False";

    /**
     * Type names are stored verbatim as return and parameter types; nothing here checks them
     * against a list of valid types.
     */
    private static String decimalType = "DECIMAL";
    private static String integerType = "INTEGER";
    private static String charType = "CHAR";
    private static String varcharType = "VARCHAR";
    private static String dateType = "DATE";
    private static String realType = "REAL";
    private static String doubleType = "DOUBLE";
    private static String smallDecType = "SMALLDECIMAL";
    private static String smallIntType = "SMALLINT";
    private static String tinyIntType = "TINYINT";
    private static String timestampType = "TIMESTAMP";
    private static String timeType = "TIME";
    
    /**
     * Drives both generateOtherFunctionAliases, which builds varargs members for these names, and
     * isAliasWithVariableArguments, which reports true only for them.
     */
    private static String[] aliasesWithVariableArguments = new String[] { "GREATEST", "LEAST" };

    /**
     * Generates the complete list of pre-generated aliases.
     */
    private static void generate() throws RuleEditorException {

        // Each pair is {type, optional}; TO_DATE gets a required VARCHAR first parameter and an
        // optional VARCHAR second, in that order.
        generateFunctionAlias("TO_DATE", dateType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("TO_DECIMAL", decimalType, new String[] { decimalType, falseStr }, new String[] { varcharType, trueStr });

        // Passing an explicit String[][] hands generateFunctionAlias the varargs array itself, so
        // TO_DOUBLE ends up with exactly one required VARCHAR parameter.
        generateFunctionAlias("TO_DOUBLE", doubleType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_INTEGER", integerType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_BIGINT", integerType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_DATS", dateType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_REAL", realType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_SMALLDECIMAL", smallDecType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_SMALLINT", smallIntType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_TINYINT", tinyIntType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("TO_TIME", timeType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("TO_TIMESTAMP", timestampType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("TO_VARCHAR", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("ADD_DAYS", dateType, new String[] { dateType, falseStr }, new String[] { integerType, falseStr });

        generateFunctionAlias("ADD_MONTHS", dateType, new String[] { dateType, falseStr }, new String[] { integerType, falseStr });

        generateFunctionAlias("ADD_SECONDS", timestampType, new String[] { timestampType, falseStr }, new String[] { integerType, falseStr });

        generateFunctionAlias("ADD_YEARS", dateType, new String[] { dateType, falseStr }, new String[] { integerType, falseStr });

        // The single empty pair is skipped by the length check in generateFunctionAlias, so
        // CURRENT_TIME gets a member with no parameters, the same result as RAND below.
        generateFunctionAlias("CURRENT_TIME", timeType, new String[][] { new String[] {} });

        generateFunctionAlias("CURRENT_DATE", dateType, new String[][] { new String[] {} });

        generateFunctionAlias("CURRENT_TIMESTAMP", timestampType, new String[][] { new String[] {} });

        generateFunctionAlias("CURRENT_UTCDATE", dateType, new String[][] { new String[] {} });

        generateFunctionAlias("CURRENT_UTCTIME", timeType, new String[][] { new String[] {} });

        generateFunctionAlias("CURRENT_UTCTIMESTAMP", timestampType, new String[][] { new String[] {} });

        generateFunctionAlias("DAYS_BETWEEN", integerType, new String[] { dateType, falseStr }, new String[] { dateType, falseStr });

        generateFunctionAlias("SECONDS_BETWEEN", integerType, new String[] { dateType, falseStr }, new String[] { dateType, falseStr });

        generateFunctionAlias("DAYNAME", varcharType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("DAYOFMONTH", integerType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("DAYOFYEAR", integerType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("MONTHNAME", varcharType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("LAST_DAY", dateType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("NEXT_DAY", dateType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("LOCALTOUTC", timestampType, new String[] { timestampType, falseStr }, new String[] { varcharType, falseStr });

        generateFunctionAlias("QUARTER", dateType, new String[] { dateType, falseStr }, new String[] { integerType, falseStr });

        generateFunctionAlias("UTCTOLOCAL", timestampType, new String[] { timestampType, falseStr }, new String[] { varcharType, falseStr });

        generateFunctionAlias("WEEK", integerType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("WEEKDAY", integerType, new String[][] { new String[] { dateType, falseStr } });

        generateFunctionAlias("ABS", integerType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("ACOS", doubleType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("ASIN", doubleType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("ATAN", doubleType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("ATAN2", doubleType, new String[] { decimalType, falseStr }, new String[] { decimalType, falseStr });

        generateFunctionAlias("CEIL", integerType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("COS", doubleType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("COSH", doubleType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("COT", doubleType, new String[][] { new String[] { decimalType, falseStr } });

        generateFunctionAlias("MOD", integerType, new String[] { doubleType, falseStr }, new String[] { doubleType, falseStr });

        generateFunctionAlias("POWER", doubleType, new String[] { doubleType, falseStr }, new String[] { doubleType, falseStr });

        generateFunctionAlias("EXP", doubleType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("FLOOR", integerType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("LN", doubleType, new String[][] { new String[] { doubleType, falseStr } });

        // The optional second parameter lets ROUND be called with one argument or with two, the
        // second being an INTEGER.
        generateFunctionAlias("ROUND", doubleType, new String[] { doubleType, falseStr }, new String[] { integerType, trueStr });

        generateFunctionAlias("LOG", doubleType, new String[] { doubleType, falseStr }, new String[] { doubleType, trueStr });

        // With no pairs, args is an empty array, so RAND's member has a DOUBLE return type and no
        // parameters.
        generateFunctionAlias("RAND", doubleType);

        generateFunctionAlias("SIGN", integerType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("SIN", doubleType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("SINH", doubleType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("SQRT", doubleType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("TAN", doubleType, new String[][] { new String[] { doubleType, falseStr } });

        generateFunctionAlias("CHAR", charType, new String[][] { new String[] { integerType, falseStr } });

        generateFunctionAlias("CONCAT", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, falseStr });

        generateFunctionAlias("LEFT", varcharType, new String[] { varcharType, falseStr }, new String[] { integerType, falseStr });

        generateFunctionAlias("RIGHT", varcharType, new String[] { varcharType, falseStr }, new String[] { integerType, falseStr });

        generateFunctionAlias("LENGTH", integerType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("LOCATE", integerType, new String[] { varcharType, falseStr }, new String[] { varcharType, falseStr });

        // Three parameters: a required VARCHAR, a required INTEGER and an optional VARCHAR third.
        generateFunctionAlias("LPAD", varcharType, new String[] { varcharType, falseStr }, new String[] { integerType, falseStr },
                new String[] { varcharType, trueStr });

        generateFunctionAlias("RPAD", varcharType, new String[] { varcharType, falseStr }, new String[] { integerType, falseStr },
                new String[] { varcharType, trueStr });

        generateFunctionAlias("NCHAR", varcharType, new String[][] { new String[] { integerType, falseStr } });

        generateFunctionAlias("LOWER", varcharType, new String[][] { new String[] { varcharType, falseStr } });

        // Only the first parameter is required; the second and third are both flagged optional.
        generateFunctionAlias("REPLACE", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("LTRIM", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("RTRIM", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("SUBSTRING", varcharType, new String[] { varcharType, falseStr }, new String[] { integerType, falseStr },
                new String[] { integerType, trueStr });

        generateFunctionAlias("SUBSTR_AFTER", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("SUBSTR_BEFORE", varcharType, new String[] { varcharType, falseStr }, new String[] { varcharType, trueStr });

        generateFunctionAlias("UPPER", varcharType, new String[][] { new String[] { varcharType, falseStr } });

        generateFunctionAlias("SYSUUID", varcharType);

        // Runs last; if one of these names were also built above, the map put would replace the
        // fixed-signature entry with the varargs one.
        generateOtherFunctionAliases();
    }

    /**
     * Generates an alias based on passed on parameters.
     * 
     * @param funcName function name
     * @param returnType return type
     * @param args list of arguments, each of which is a list of type of the argument and whether it is optional or not
     * 
     */
    private static void generateFunctionAlias(final String funcName, final String returnType, String[]... args) throws RuleEditorException {

        // Any exception from building one alias, including a pair with fewer than two elements,
        // empties the whole map and rethrows, so a half-built set is not kept and the next
        // getInstance tries again.
        try {
            Alias alias = AliasFactory.eINSTANCE.createAlias();
            Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
            alias.setDescriptions(descriptions);

            alias.setAliasName(funcName, null);

            Member member = AliasFactory.eINSTANCE.createMember();
            member.setMembername(funcName);
            member.setReturntype(returnType);

            for (String[] strarr : args) {
                // Empty pairs add no parameter; a pair with one element passes this check, fails
                // on strarr[1] and lands in the catch below.
                if (strarr.length > 0) {
                    MethodParam parameter = AliasFactory.eINSTANCE.createMethodParam();
                    parameter.setType(strarr[0]);

                    String strOption = strarr[1];
                    // Same literals as trueStr and falseStr; for a value matching neither,
                    // setIsOptional is never called for this parameter.
                    if ("True".equalsIgnoreCase(strOption)) {
                        parameter.setIsOptional(true);
                    } else if ("False".equalsIgnoreCase(strOption)) {
                        parameter.setIsOptional(false);
                    }
                    member.getMethodParam().add(parameter);
                }
            }
            alias.setMember(member);
            // A second call with the same name replaces the earlier alias instead of adding to it.
            functions.put(funcName, alias);
        } catch (Exception e) {
            // Also discards the aliases that earlier calls in the same generate run had already
            // stored.
            functions.clear();
            throw new RuleEditorException("Functions could not be loaded");
        }
    }
    
    /**
     * Generates aliases for other SQL functions e.g. GREATEST, LEAST.
     */
    private static void generateOtherFunctionAliases() {
        // These members get no return type and no parameter list; the varargs flag is set instead.
        for (String funcName : aliasesWithVariableArguments) {
            Alias alias = AliasFactory.eINSTANCE.createAlias();
            Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
            alias.setDescriptions(descriptions);
            alias.setAliasName(funcName, null);
            
            Member member = AliasFactory.eINSTANCE.createMember();
            member.setMembername(funcName);
            member.setIsVarArgs(true);
            alias.setMember(member);
            functions.put(funcName, alias);
        }
        
    }

    /**
     * Default private constructor.
     */
    private SQLFunctionGenerator() throws RuleEditorException {
        // On failure the exception propagates out of getInstance before the assignment, leaving
        // sqlFunctionHelper null so a later call retries.
        generate();
    }

    /**
     * First call: the constructor runs generate, the map is non-empty and no second generate runs.
     * After clearFunctions: the instance exists, the map is empty, and generate refills it.
     */
    public static SQLFunctionGenerator getInstance() throws RuleEditorException {
        if (sqlFunctionHelper == null) {
            sqlFunctionHelper = new SQLFunctionGenerator();
        }
        // Covers a map emptied by clearFunctions, or by a failed generate after the instance
        // already existed.
        if (functions.isEmpty()) {
            generate();
        }
        return sqlFunctionHelper;
    }

    /**
     * Retrives the pre-generated alias by according to the function name.
     * 
     * @param functionName name of the function
     * @return the function alias, or null if there is none
     */
    public Alias getFunctionAlias(final String functionName) {
        // Upper-casing makes the lookup case-insensitive, so "to_date" finds the TO_DATE entry; a
        // null name throws NullPointerException, and an unknown name returns null.
        return functions.get(functionName.toUpperCase());
    }

    /**
     * Keeps the singleton; until getInstance is called again, getFunctionAlias on an existing
     * instance returns null for every name.
     */
    public static void clearFunctions() {
        functions.clear();
    }
    
    /**
     * Determines whether a particular alias accepts a variable number of arguments.
     * 
     * @NOTE It takes the decision solely based on function name, no types are involved
     */
    public static boolean isAliasWithVariableArguments(Alias al) {
        // A null alias counts as not varargs.
        if (al == null) {
            return false;
        }
        Member member = al.getMember();
        if (member != null) {
            String functionName = member.getMembername();
            for (String name : aliasesWithVariableArguments) {
                // Matches ignoring case; a null member name never matches, so the method returns
                // false.
                if (name.equalsIgnoreCase(functionName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
