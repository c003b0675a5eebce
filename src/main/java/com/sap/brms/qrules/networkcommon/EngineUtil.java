/*
 * Finds constructors, methods and fields by name through reflection, adapts varargs signatures and
 * values, converts values to rule types and works out a ruleset function's result type.
 * getReferenceMember turns a list of Argument descriptions into parameter classes and passes them
 * through getArgClassesAfterHandingVarArgs, which getMethodAfterHandingVarArgs also uses.
 * getArgumentsAfterHandlingVarArgs packs the actual values the same way, so both must be given the
 * same Argument list for a call to line up. All methods are static and share no state.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.util.XsdTypeToJavaTypeConvertor;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class EngineUtil {
    /**
     * Gets reference to the member for the parameters passed.
     * 
     * @param className
     *            : Name of the class to which member belongs.
     * @param methodName
     * @param isConstructor
     * @param argumentsList
     *            : List of arguments of type {@link Argument}
     * @param loader
     * @return Member reference.
     */
    public static Member getReferenceMember(String className, String methodName,
            boolean isConstructor, List argumentsList, ClassLoader loader) {
        // A null or empty name returns null even when isConstructor is true, so a constructor
        // lookup still needs a non-empty methodName.
        if (methodName == null || methodName.length() == 0)
            return null;

        // Without a loader, the one that loaded EngineUtil is used; if that is also null, the
        // lookup gives up with null.
        if (loader == null) {
            loader = com.sap.brms.qrules.networkcommon.EngineUtil.class.getClassLoader();
            if (loader == null)
                return null;
        }

        Class clazz = null;
        try {
            clazz = loader.loadClass(className);
            if (clazz == null)
                return null;

            Class[] argClasses = null;
            // Each Argument becomes the parameter class at the same index. Generic arguments match
            // as Object, primitive type names map through PrimitiveUtil, and any other name is
            // loaded through the same loader. An empty or null list leaves argClasses null, which
            // getMethod and getConstructor treat as no parameters.
            if (argumentsList != null && argumentsList.size() > 0) {
                argClasses = new Class[argumentsList.size()];

                int i = 0;
                for (Iterator iterator = argumentsList.iterator(); iterator.hasNext();) {
                    Argument arg = (Argument) iterator.next();
                    if (arg.isGenericsArg()) {
                        argClasses[i] = Object.class;
                        i++;
                        continue;
                    }
                    String argType = arg.getType();
                    argClasses[i] = PrimitiveUtil.getPrimitiveClassGivenTypeString(argType);

                    if (argClasses[i] == null) {
                        argClasses[i] = loader.loadClass(argType);
                        if (argClasses[i] == null)
                            return null;
                    }

                    i++;
                }
            }

            Class[] argClassesAfterhandlingVarArg = getArgClassesAfterHandingVarArgs(argumentsList,
                    argClasses);

            // getConstructor, getMethod and getField find only public members, and a constructor
            // lookup never falls back to a method or a field.
            if (isConstructor) {
                try {
                    Constructor c = clazz.getConstructor(argClassesAfterhandlingVarArg);
                    return c;
                } catch (NoSuchMethodException e) {
                    return null;
                }
            }

            try {
                Method m = clazz.getMethod(methodName, argClassesAfterhandlingVarArg);
                return m;
            } catch (NoSuchMethodException e) {
            }

            // When no public method matches, a public field of the same name is tried, so callers
            // must check whether the returned Member is a Method or a Field.
            try {
                Field f = clazz.getField(methodName);
                return f;
            } catch (NoSuchFieldException e) {
            }

            return null;
        } catch (ClassNotFoundException e) {
            InternalLogger.log(EngineUtil.class, e.getLocalizedMessage(), e, Level.INFO, 
                    new String[] { "getReferenceMember", "String", "boolean", "List", "ClassLoader",
                    "Member" });
            return null;
        }
    }

    /**
     * This method will get the method for the particular method name. For
     * vararg, the methods match has to be handled explicitly.
     * 
     * @param argumentList
     *            : List of arguments of type {@link Argument}
     * @param argumentClasses
     * @param cl
     * @param methodName
     * @return {@link Method}
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     */
    public static Method getMethodAfterHandingVarArgs(List argumentList, Class[] argumentClasses,
            Class cl, String methodName) throws NoSuchMethodException, ClassNotFoundException {

        // The vararg parameter is first rewritten to its array class, because reflection matches
        // the declared array type; NoSuchMethodException goes on to the caller.
        Class[] argClassesAfterhandlingVarArg = getArgClassesAfterHandingVarArgs(argumentList,
                argumentClasses);

        return cl.getMethod(methodName,
                argClassesAfterhandlingVarArg);
    }

    /**
     * The argument classes which are passed is a single dim array. This method
     * will change the method signature according to whether the method has
     * vararg or not.
     * 
     * @param argumentList
     * @param argumentClasses
     * @return argument classes with the vararg turned into an array class
     * @throws ClassNotFoundException
     */
    public static Class[] getArgClassesAfterHandingVarArgs(List argumentList, Class[] argumentClasses)
            throws ClassNotFoundException {

        // Only the Argument at the last index of argumentClasses decides whether varargs are
        // present, so argumentList must have at least as many entries as argumentClasses, aligned
        // by index.
        if (argumentClasses != null && argumentClasses.length > 0) {
            boolean hasVarArgs = ((Argument) argumentList.get(argumentClasses.length - 1))
                    .isVarArg();

            if (hasVarArgs) {
                int lastArgIndex = 0;
                String varArgClassName = "";

                // lastArgIndex stops at the first Argument marked as vararg. The signature keeps
                // the classes up to and including that one, so String and int with the second as
                // vararg become String and the int array class.
                for (Iterator argItr = argumentList.iterator(); argItr.hasNext();) {
                    Argument arg = (Argument) argItr.next();
                    if (arg.isVarArg()) {
                        varArgClassName = argumentClasses[lastArgIndex].getName();
                        break;
                    }
                    lastArgIndex++;
                }

                List allArgClasses = Arrays.asList(argumentClasses);
                List argClassesForMethodSignature = new ArrayList(allArgClasses.subList(0,
                        lastArgIndex + 1));

                varArgClassName = ArrayHelper.getArrayType(varArgClassName);

                // Class.forName resolves through the loader that defined the vararg element class.
                Class varArgClass = Class.forName(varArgClassName, true,
                        argumentClasses[lastArgIndex].getClassLoader());
                // The sublist was copied into a new ArrayList, so this set replaces only the
                // vararg slot and leaves the caller's argumentClasses array untouched.
                argClassesForMethodSignature.set(lastArgIndex, varArgClass);

                return (Class[]) argClassesForMethodSignature.toArray(new Class[0]);
            }
        }

        return argumentClasses;
    }

    /**
     * This method will adjust the arguments for the type handling of varargs.
     * 
     * @param arguments
     * @return arguments with the vararg values packed into one array
     */
    public static Object[] getArgumentsAfterHandlingVarArgs(Object[] arguments, List argumentList,
            Class[] argumentClasses) {
        // Null or empty arguments come back as they are. Otherwise the values before the first
        // vararg Argument are copied, and every value from that index on goes into one new array
        // of the vararg element class, giving lastArgIndex + 1 entries.
        if (arguments != null && arguments.length > 0) {

            int lastArgIndex = 0;
            String varArgClassName = "";
            Class varArgClassType = null;
            for (Iterator argItr = argumentList.iterator(); argItr.hasNext();) {
                Argument arg = (Argument) argItr.next();
                if (arg.isVarArg()) {
                    varArgClassType = argumentClasses[lastArgIndex];
                    varArgClassName = varArgClassType.getName();
                    break;
                }
                lastArgIndex++;
            }

            // Example: with the vararg at index 1 and values "a", 1, 2L, 3.5, noOfVarArgValues is
            // 4 - 1 = 3; the result is "a" followed by an int array of 1, 2 and 3, since intValue
            // truncates 3.5.
            int noOfVarArgValues = arguments.length - lastArgIndex;
            Object[] adjustedArguments = new Object[lastArgIndex + 1];
            for (int i = 0; i < lastArgIndex; i++) {
                adjustedArguments[i] = arguments[i];
            }

            Object varArgValuesObj = Array.newInstance(varArgClassType, noOfVarArgValues);
            adjustedArguments[lastArgIndex] = varArgValuesObj;

            // When the element class is primitive and the first vararg value's class name differs
            // from it, each value is unboxed through Number, Boolean or Character into the
            // matching primitive setter, because Array.set will not narrow a boxed Long into an
            // int array.
            if (PrimitiveUtil.canBeTreatedAsPrimitive(varArgClassName, true)
                    && !arguments[lastArgIndex].getClass().getName().equals(varArgClassName)) {
                int index = 0;
                if ("int".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array.setInt(varArgValuesObj, index++, ((Number) arguments[i]).intValue());
                    }
                if ("double".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array.setDouble(varArgValuesObj, index++, ((Number) arguments[i])
                                .doubleValue());

                    }
                if ("float".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array
                                .setFloat(varArgValuesObj, index++, ((Number) arguments[i])
                                        .floatValue());
                    }
                if ("long".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array.setLong(varArgValuesObj, index++, ((Number) arguments[i]).longValue());
                    }
                if ("short".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array
                                .setShort(varArgValuesObj, index++, ((Number) arguments[i])
                                        .shortValue());
                    }
                if ("byte".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array.setByte(varArgValuesObj, index++, ((Number) arguments[i]).byteValue());
                    }
                if ("boolean".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array.setBoolean(varArgValuesObj, index++, ((Boolean) arguments[i])
                                .booleanValue());
                    }
                if ("char".equals(varArgClassName))
                    for (int i = lastArgIndex; i < arguments.length; i++) {
                        Array.setChar(varArgValuesObj, index++, ((Character) arguments[i])
                                .charValue());
                    }
            } else {
                // Values for a reference element class go in unchanged through Array.set, which
                // throws IllegalArgumentException for a value that is not an instance of that
                // class.
                int index = 0;
                for (int i = lastArgIndex; i < arguments.length; i++) {
                    Array.set(varArgValuesObj, index++, arguments[i]);
                }
            }

            return adjustedArguments;
        }

        return arguments;
    }

    public static Object convertValue(String type, Object value)
            throws Exception {
        // The type name is mapped to a Types code by Types.getTypeByName, and the int overload
        // does the conversion.
        int javaType = Types.getTypeByName(type);
        return convertValue(javaType, value);
    }
    // Converts the value to the given type by means of Value.adjustObject().
    public static Object convertValue(int type, Object value) throws Exception {
        // A null value comes back as null before any Value is built, whatever the target type.
        if (null == value) {
            return null;
        }

        if (Types.isNumericType(type) && value == null) {
            return null;
        }

        Value newValue = new Value(value, type);
        newValue.adjustObject();
        return newValue.fData;
    }

    /**
     * Returns null when the function result maps no expression. Otherwise the type comes from the
     * first source that gives one: the declared Java type, then the Java type for the XSD type's
     * local part, then the mapped expression's own Java type. For a SimpleExpList, only its first
     * element counts.
     */
    public static String getJavaTypeOfRulesetFunctionResult(RulesetFunctionResult functionResult) {
        Expression resultValueMappedExpression = functionResult.getResultValue();
        if (resultValueMappedExpression != null) {
            String resultType = functionResult.getJavaType();
            if (resultType == null) {
                resultType = XsdTypeToJavaTypeConvertor
                        .getJavaTypeForXsdType(functionResult.getXsdType().getLocalPart());
            }
            if (resultType == null) {
                if (resultValueMappedExpression instanceof SimpleExp) {
                    resultType = ((SimpleExp) resultValueMappedExpression).getJavaType();
                } else {
                    resultType = ((SimpleExp) ((SimpleExpList) resultValueMappedExpression)
                            .getList().get(0)).getJavaType();
                }
            }
            return resultType;
        }
        return null;
    }
}
