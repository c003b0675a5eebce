package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Utility class containing static helper functions to parse
 * the alias entries.
 * 
 */
public final class AliasParserUtility 
{

	/**
	 * Not final, so any caller can reassign it.
	 */
	public static String DEFAULT_CONDITION = "System.currentTimeMillis";
	
	/**
	 * Name of object class
	 */
	public static final String OBJECT_CLASS = Object.class.getName();
	
	/**
	 * @param class1
	 * @param class2
	 * @param clazzService
	 * @return the most specific common type
	 */
	public static String getMostSpecificCommonType(String class1, String class2, IClassService clazzService) 
	{
		// Same reference or equal names return class1 as is. Only class1 is dereferenced, so a
		// null class1 is accepted only when class2 is the same null reference.
		if(class1 == class2 || class1.equals(class2)) 
		{
			return class1;
		} 
		else 
		{
			// Both types are boxed here, so the order of the arguments does not matter.
			class1 = getWrapperClassIfPrimitive(class1);
			class2 = getWrapperClassIfPrimitive(class2);
			// Each set holds one type and its supertypes that the other type can be assigned to.
			// Their intersection holds the shared supertypes.
			Set<String> assignables1 = getAssignables(class1, class2, clazzService);
			Set<String> assignables2 = getAssignables(class2, class1, clazzService);
			assignables1.retainAll(assignables2);
			if(assignables1.isEmpty()) 
			{
				return OBJECT_CLASS;
			}
			// Keeps only the most specific shared types. A candidate is dropped if a kept type is
			// assignable to it. A kept type is removed if the candidate is assignable to it.
			List<String> max = new ArrayList<String>();
			for (String clazz : assignables1) 
			{
				boolean continueflag = false;
				for(Iterator<String> maxiter = max.iterator(); maxiter.hasNext(); ) 
				{
					String maxClazz = maxiter.next();
					if(isAssignableFrom(maxClazz, clazz, clazzService)) 
					{
						continueflag = true;
						break;
					} 
					else if(isAssignableFrom(clazz, maxClazz, clazzService)) 
					{
						maxiter.remove();
					}
				}
				if(continueflag) 
				{
					continueflag = false;
				} 
				else 
				{
					max.add(clazz);
				}
			}
			// More than one unrelated most specific type (for example two interfaces) is
			// ambiguous, so the result falls back to Object.
			if(max.size() > 1) 
			{
				return OBJECT_CLASS;
			}
			return max.get(0);
		}
	}

	/**
	 * @param specific
	 * @param generic
	 * @param service
	 * @return true, if 'specific' isMoreSpecific than 'generic' OR 'specific' can be safely cast to 'generic'
	 */
    public static boolean isMoreSpecific(String specific, String generic, IClassService service)
    {
    	// A null literal, given as the NULL type name, counts as more specific than any
    	// non-primitive type.
    	if(service.isAssignableFrom(generic, specific))
    	{
    		return true;
    	}
    	
        boolean isPrimitive = isPrimitive(generic);
        if(isPrimitive && isPrimitive(specific))
        {
            return PrimitiveUtil.isPrimitiveAssignable(generic, specific, false);
        }
        else if(!isPrimitive && specific.equals(NULL.class.getName()))
        {
            return true;
        }
        return false;
    }
	
    /**
     * NULL is a virtual object to represent null value for objects
     *  
     *
     */
    public static enum NULL{}
    
	/**
	 * fills all the assignables in the set => assignables
	 * 
	 * @param class1
	 * @param class2
	 * @param clazz
	 * @return an unordered set of types assignable to the targetClass
	 */
	private static Set<String> getAssignables(String class1, String class2, IClassService clazz) 
	{
		Set<String> set = new HashSet<String>();
		collectAssignables(class1, class2, set, clazz);
		return set;
	}

	
	/**
	 * Helper method. recursively collects all assignable types to 'class1'
	 * @param class1
	 * @param class2
	 * @param assignables
	 * @param clazz
	 */
	private static void collectAssignables(String class1, 
			String class2, Set<String> assignables, IClassService clazz) 
	{
		// Adds class1 if class2 can be assigned to it, then recurses into every supertype. Shared
		// ancestors are reached more than once, and the set removes the duplicates.
		if(clazz.isAssignableFrom(class1, class2)) 
		{
			assignables.add(class1);
		}
		String[] superClasses = clazz.getSuperClass(class1);
		for (int i = 0; i < superClasses.length; i++) 
		{
			collectAssignables(superClasses[i], class2, assignables, clazz);
		} 
	}
	
	/**
	 * @param clazz
	 * @return the wrapper class, if the type is a java primitive type
	 */
	public static String getWrapperClassIfPrimitive(String clazz) 
	{
		if(clazz != null) 
		{
			boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(clazz, true);
			isPrimitive = (!clazz.equals("java.lang.String") || !clazz.equals("string")) && isPrimitive;
			if(isPrimitive)
			{
				// Maps only the eight Java primitive names to their wrapper classes. Any other
				// name is returned unchanged.
				if(clazz.equals("int")) 
				{
					clazz = Integer.class.getName();
				} 
				else if(clazz.equals("double")) 
					{
					clazz = Double.class.getName();
					} 
				else if(clazz.equals("boolean")) 
				{
					clazz = Boolean.class.getName();
				} 
				else if(clazz.equals("char")) 
				{
					clazz = Character.class.getName();
				} 
				else if(clazz.equals("float")) 
				{
					clazz = Float.class.getName();
				} 
				else if(clazz.equals("long")) 
				{
					clazz = Long.class.getName();
				} 
				else if(clazz.equals("short")) 
				{
					clazz = Short.class.getName();
				} 
				else if(clazz.equals("byte")) 
				{
					clazz = Byte.class.getName();
				}
			}
		}
		return clazz;

	}

	/**
	 * @param aliasHolder
	 * @return true, if the argument types accepts vararg
	 * <code><br>
	 * <br>Method: <b>getArgs</b> arg1, arg2,...argnp1...argn
	 * <br>Ex: <b>min</b> int, *int
	 * </code>
	 * 
	 */
	public static boolean hasVarArgs(IAliasHolder aliasHolder) 
	{
		return aliasHolder.hasVarArgs();
	}

	
	/**
	 * replaces null value from argTypes with java.lang.Object class
	 * 
	 * @param args
	 * 
	 * @return a string array filled with null value replaced by java.lang.object class.
	 */
	public static String[] fillObjectClassForNull(String[] args)
	{
		if(args == null)
		{
			return null;
		}
		String [] argTypes = new String[args.length];
		for (int i = 0; i < argTypes.length; i++)
		{
			// Fills a new array, so args itself is not changed. For example {null, "int"} becomes
			// {"java.lang.Object", "int"}.
			argTypes[i] = args[i] == null ? OBJECT_CLASS : args[i];
		}
		return argTypes;
	}

	
	/**
	 * Helper method
	 * 
	 * @param src type
	 * @param targetClass type
	 * @param altClass type
	 * @param service
	 * @return true, if targetClass or altClass isAssignableFrom src
	 */
	public static boolean isAssignableFrom(String src, 
			String targetClass, String altClass, IClassService service) 
	{
		// If the plain check fails, a Date, char or Character source is still accepted when
		// targetClass equals altClass.
		if(!isAssignableFrom(src, targetClass, service)) 
		{
			if(targetClass.equals(altClass)) 
			{
				if(Date.class.getName().equals(src)) 
				{
					return true;
				}
			} 
			if(targetClass.equals(altClass)) 
			{
				if(char.class.getName().equals(src) ||
						Character.class.getName().equals(src)) 
				{
					return true;
				}
			}
			return false;
		} 
		else 
		{
			return true;
		}
		
	}	
	/**
	 * Helper method for finding types are assignable or not
	 * 
	 * @param src
	 * @param targetClass
	 * @param clazz
	 * @return true, if src class can be assignable to targetClass else, false.
	 */
	public static boolean isAssignableFrom(String src, String targetClass,
			IClassService clazz) 
	{
		// Takes the argument order (src, target), while IClassService takes (target, src).
		if(clazz.isAssignableFrom(targetClass, src)) 
		{
			return true;
		} 
		else if(!isPrimitive(targetClass) && src.equals(NULL.class.getName())) 
		{
			return true;
		} 
		else if(!isPrimitive(src) && targetClass.equals(NULL.class.getName()))
		{
			return true;
		}
		else 
		{
			if(isPrimitive(targetClass)) 
			{
				return PrimitiveUtil.isPrimitiveAssignable(targetClass, src,false);
			} 
			else 
			{
				// A primitive source is boxed before the check against an object target. For
				// example int fits java.lang.Number through Integer.
				String srcType = src;
				srcType = getWrapperClassIfPrimitive(srcType);
				return clazz.isAssignableFrom(targetClass, srcType);
			}
		}
	}
	
	/**
	 * Removes escape sequences within the given string
	 * 
	 * @param value
	 * @return Unescaped string
	 */
	public static String removeAliasEscapeSequences(String value) 
	{
		String returnValue = value;
		// Undoes addAliasEscapeSequences. The escaped backslash is restored last, so the
		// backslashes it produces are not taken as new escapes.
		returnValue = returnValue.replace("\\(", "(");
		returnValue = returnValue.replace("\\)", ")");
		returnValue = returnValue.replace("\\\"", "\"");
		returnValue = returnValue.replace("\\'", "'");
		returnValue = returnValue.replace("\\\\", "\\");
		
		return returnValue;
	}
	
	/**
	 * Add escape sequences to the given string
	 * 
	 * @param value
	 * @return Escaped string
	 */
	public static String addAliasEscapeSequences(String value) 
	{
		String returnValue = value;
		// The backslash is escaped first, so the backslashes added by later steps are not doubled.
		// For example a(b becomes a\(b.
		returnValue = returnValue.replace("\\", "\\\\");
		returnValue = returnValue.replace("(", "\\(");
		returnValue = returnValue.replace(")", "\\)");
		returnValue = returnValue.replace("\"", "\\\"");
		returnValue = returnValue.replace("'", "\\'");
		
		return returnValue;
	}
	
	/**
	 * Add escape sequences to the given string
	 * 
	 * @param value
	 * @return Escaped string
	 */
	public static String addStringEscapeSequences(String value) 
	{
		String returnValue = value;
		// Escapes only backslash and single quote, backslash first.
		returnValue = returnValue.replace("\\", "\\\\");
		returnValue = returnValue.replace("'", "\\'");
		return returnValue;
	}
	
	/**
	 * Removes escape sequences within the given string
	 * 
	 * @param value
	 * @return Unescaped string
	 */
	public static String removeStringEscapeSequences(String value) 
	{
		String returnValue = value;
		returnValue = returnValue.replace("\\'", "'");
		returnValue = returnValue.replace("\\\\", "\\");
		return returnValue;
	}	
	
	/**
	 * @param clazz
	 * @return empty string if clazz is null, NULL for the class 'NULL'
	 *         otherwise returns class name
	 */
	public static String getClassName(String clazz)
	{
		if(clazz == null)
		{
			return "";
		}
		if(clazz.equals(NULL.class.getName()))
		{
			// Shows the null type as the short name NULL.
			return "NULL";
		}
		return clazz;
	}
	
	/**
	 * @param clazz
	 * @return true, if the class name indicates a primitive type,
	 *         otherwise false.
	 */
	public static boolean isPrimitive(String clazz)
	{
		boolean isPrimitive = false;
		if(clazz != null)
		{
			isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(clazz, true);
			// Strings are excluded even when PrimitiveUtil treats them as primitive. The name
			// "string" matches in any case. A null name returns false.
			isPrimitive = (clazz.equals("java.lang.String") || clazz.equalsIgnoreCase("string")) ? false : isPrimitive;
		}
		return isPrimitive;
	}
	
	
	/**
	 * Get parameter type Available in Alias object
	 *
	 * @param aliasHolder
	 *            AliasHolder object
	 * 
	 * @return String [] array of parameter type available in alias
	 */
	public static String [] getParameterTypes(IAliasHolder aliasHolder)
	{
		if(aliasHolder == null)
		{
			return null;
		}
		// Writes the varargs conversion into the array returned by the holder.
		String [] returnArray = aliasHolder.getParameterTypes();

		// With varargs set, at least one parameter type is required. An empty array gives index
		// -1.
		final int length = returnArray.length - 1;
		if(aliasHolder.hasVarArgs() && !ArrayHelper.isArrayType(returnArray[length]))
		{
			// Turns the last parameter into its array type, unless it is already an array type.
			returnArray[length] = ArrayHelper.getArrayType(returnArray[length]);
		}
		
		return returnArray;
	}
	
	/**
	 * Examples: "[Ljava.lang.String;" gives "java.lang.String", "[[Ljava.lang.String;" gives
	 * "[Ljava.lang.String;", "[LFoo;" gives "Foo" and "Foo;" gives "Foo". Other names go to
	 * ArrayHelper, and an empty result becomes null.
	 */
	public static String getComponentType(String arrayType)
	{
		String arrayRetType = null;
		if(arrayType.endsWith(";"))
		{
			if(arrayType.startsWith("[["))
			{
				return arrayType.substring(1);
			}
			if(arrayType.indexOf('.')>0 && arrayType.startsWith("[L"))
			{
				return arrayType.substring(2, arrayType.length()-1);
			}
			if(arrayType.startsWith("[L"))
			{
				return arrayType.substring(2, arrayType.length()-1);
			}
			return arrayType.substring(0, arrayType.length()-1);
		}
		else 
		{
			arrayRetType = ArrayHelper.getPrimitiveTypeInArray(arrayType);
			if(arrayRetType.equals(""))
			{
				arrayRetType = null;
			}
		}
		return arrayRetType;
	}
	
}
