package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.exim.builder.AliasParserUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ValueBuilderHelper {

	public static final String OBJECT_CLASS = Object.class.getName();

	/**
	 * Removes the escape sequences for parentheses, quotes and backslashes.
	 * @param value
	 * @return
	 */
	public static String removeEscapeSequence(String value){
		String returnValue = value;
		returnValue = returnValue.replace("\\(", "(");
		returnValue = returnValue.replace("\\)", ")");
		returnValue = returnValue.replace("\\\"", "\"");
		returnValue = returnValue.replace("\\\'","'");
		// Backslash pairs are unescaped last so an escaped backslash is not read again as the
		// start of another escape. With this order "\\(" becomes "\(".
		returnValue = returnValue.replace("\\\\","\\");
		return returnValue;
	}

	/**
	 * Finds out if given class is primitive or a special handled single value class (String).
	 * @param clazz
	 * @return
	 */
	public static boolean isPrimitive(String clazz){
		boolean isPrimitive = false;
		if(clazz!=null){
			isPrimitive= PrimitiveUtil.canBeTreatedAsPrimitive(clazz, true);
			// String is never reported as primitive, even where PrimitiveUtil accepts it.
			// "java.lang.String" and "string" in any case give false, and so does null.
			isPrimitive = !clazz.equals("java.lang.String")&&!clazz.equalsIgnoreCase("string") && isPrimitive;
		}
		return isPrimitive;
	}

	/**
	 * class1 must not be null. Returns java.lang.Object when there is no common supertype or when
	 * no single most specific one exists.
	 */
	public static String getMostSpecificCommonType(String class1, String class2, AliasSet aset) {
		if(class1==class2||class1.equals(class2)){
			return class1;
		}
		// Each set holds the class and its supertypes that the other class can be assigned to. The
		// intersection is their common supertypes.
		Set<String> assignables1 = getAssignables(class1,class2,aset);
		Set<String> assignables2 = getAssignables(class2,class1,aset);

		assignables1.retainAll(assignables2);

		if(assignables1.isEmpty()){
			return AliasParserUtility.OBJECT_CLASS;
		}

		// max keeps only candidates that no other candidate is more specific than. A candidate
		// beaten by an entry is skipped, and entries it beats are dropped.
		List<String> max = new ArrayList<String>();
		for(String clazz : assignables1){
			boolean continueflag = false;
			for(Iterator<String> maxiter=max.iterator();maxiter.hasNext();){
				String maxClazz = maxiter.next();
				if(isMoreSpecific(maxClazz,clazz,aset)){
					continueflag = true;
					break;
				}
				if(isMoreSpecific(clazz,maxClazz,aset)){
					maxiter.remove();
				}
			}
			if(continueflag){
				continueflag = false;
				continue;
			}
			max.add(clazz);
		}
		// Several incomparable candidates, such as two unrelated interfaces, give Object rather
		// than an arbitrary pick.
		if(max.size()>1){
			return OBJECT_CLASS;
		}
		return max.get(0);
	}

	/**
	 * Same as the three-argument check, but a Date or char source is also accepted when
	 * targetClass equals altClass.
	 */
	public static boolean isAssignableFrom(String src, String targetClass, String altClass, AliasSet aset){
		if(!ValueBuilderHelper.isAssignableFrom(src, targetClass, aset)){
			if(targetClass.equals(altClass)&&Date.class.getName().equals(src)){
				return true;
			}
			else if(targetClass.equals(altClass)&&char.class.getName().equals(src)){
				return true;
			}
			return false;
		}
		return true;
	}

	private static Set<String> getAssignables(String class1, String class2, AliasSet aset) {
		Set<String> set = new HashSet<String>();
		collectAssignables(class1,class2,set,aset);
		return set;
	}

	private static void collectAssignables(String class1, String class2, Set<String> s, AliasSet aset){
		// The HashSet removes a supertype reached through several inheritance paths.
		if(isAssignableFrom(class2, class1, aset)){
			s.add(class1);
		}
		String[] superClasses= getSuperClass(class1,aset);
		for(int i=0;i<superClasses.length;i++){
			collectAssignables(superClasses[i],class2,s,aset);
		}
	}

	private static String[] getSuperClass(String classString, AliasSet aset){
		Clazz clazz = aset.getClazz(classString);
		if(clazz!=null){
			// An unknown class and a null supertype list are both treated as having no supertypes.
			return clazz.getAllSuperClassesOrInterfaces() == null ? new String[0]:clazz.getAllSuperClassesOrInterfaces();
		}
		return new String[0];
	}

	/**
	 * Checks if src type can be assigned as target class.
	 * If target is of primitive type, non primitives will be converted appropriately.
	 *
	 * @param src Source type
	 * @param targetClass Target type .
	 * @return 'true' if assignable, 'false' otherwise.
	 */
	public static boolean isAssignableFrom(String src, String targetClass, AliasSet aset){
		// A null type on either side is never assignable, and the alias set is not consulted.
		if(src==null || targetClass == null){
			return false;
		}

		if(aset.canBeAssigned(targetClass, src)){
			return true;
		}

		// A data type alias is checked through its base type
		DataType dataType = aset.getDataType(src);
		if(dataType!=null){
			String baseType = dataType.getBaseType();
			// A primitive target is compared with the base type directly. Otherwise the base type
			// is boxed first, so "int" is checked as java.lang.Integer.
			if(isPrimitive(targetClass)&&PrimitiveUtil.isPrimitiveAssignable(targetClass,baseType,false)){
				return true;
			}
			String srcType = getWrapperClassIfPrimitive(baseType);
			return aset.canBeAssigned(targetClass, srcType);
		}

		// The NULL type goes into any non-primitive target, and any non-primitive source goes into
		// a NULL target.
		if(!isPrimitive(targetClass)&&src.equals(AliasParserUtility.NULL.class.getName())){
			return true;
		}
		else if(!isPrimitive(src)&&targetClass.equals(AliasParserUtility.NULL.class.getName())){
			return true;
		}
		else if(isPrimitive(targetClass)){
			return PrimitiveUtil.isPrimitiveAssignable(targetClass, src, false);
		} else {
			String srcType = src;
			// A primitive source is checked by its wrapper, so "int" against a reference target is
			// checked as java.lang.Integer.
			srcType = getWrapperClassIfPrimitive(srcType);
			return aset.canBeAssigned(targetClass, srcType);
		}
	}

	/**
	 * @param clazz Potentially primitive class which is intended to be converted to wrapper class. Also can be a non Primitive.
	 * @return Wrapper class corresponding to the passed in class if primitive. Otherwise, the passed in String is returned.
	 */
	public static String getWrapperClassIfPrimitive(String clazz){
		if(clazz!=null){
			boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(clazz, true);
			isPrimitive = (!clazz.equals("java.lang.String")||!clazz.equals("string"))&&isPrimitive;

			if(isPrimitive){
				// Only the eight primitive names are mapped. Anything else comes back unchanged,
				// null included.
				if(clazz.equals("int")){
					clazz = Integer.class.getName();
				}
				else if(clazz.equals("double")){
					clazz = Double.class.getName();
				}
				else if(clazz.equals("boolean")){
					clazz = Boolean.class.getName();
				}
				else if(clazz.equals("char")){
					clazz = Character.class.getName();
				}
				else if(clazz.equals("float")){
					clazz = Float.class.getName();
				}
				else if(clazz.equals("long")){
					clazz = Long.class.getName();
				}
				else if(clazz.equals("short")){
					clazz = Short.class.getName();
				}
				else if(clazz.equals("byte")){
					clazz = Byte.class.getName();
				}
			}
		}
		return clazz;
	}

	public static String[] getParameterTypes(Alias alias){
		if(alias==null){
			return null;
		}
		String[] returnArray = getParamTypes(alias);

		int length = returnArray.length-1;

		// Var-args aliases are expected to have at least one parameter. The last one is turned
		// into an array type unless it already is one.
		if(alias.isVarArgs()){
			if(!ArrayHelper.isArrayType(returnArray[length])){
				returnArray[length] = ArrayHelper.getArrayType(returnArray[length]);
			}
		}
		return returnArray;
	}

	public static String[] fillObjectClassForNull(String[] args){
		if(args==null){
			return null;
		}
		String[] argTypes = new String[args.length];
		for(int i=0;i < argTypes.length;i++){
			// Null entries become java.lang.Object in a new array, and the input array is not
			// written.
			argTypes[i] = args[i]==null ? OBJECT_CLASS:args[i];
		}
		return argTypes;
	}

	public static String getComponentType(String arrayType){
		String arrayRetType = null;
		if(arrayType.endsWith(";")){
			if(arrayType.startsWith("[[")){
				return arrayType.substring(1);
			}
			if(arrayType.indexOf('.')>0 && arrayType.startsWith("[L")){
				// Object array descriptors lose the "[L" prefix and the ";", so
				// "[Ljava.lang.String;" gives "java.lang.String".
				return arrayType.substring(2,arrayType.length()-1);
			}
			else if(arrayType.startsWith("[L")){
				return arrayType.substring(2,arrayType.length()-1);
			}
			return arrayType.substring(0,arrayType.length()-1);

		}
		else{
			arrayRetType = ArrayHelper.getPrimitiveTypeInArray(arrayType);
			// An empty result from ArrayHelper is reported as null.
			if(arrayRetType.equals("")){
				arrayRetType = null;
			}
		}
		return arrayRetType;
	}

	/**
	 * Checks whether the specific type can be used where the generic type is expected.
	 *
	 * @param specific The datatype which is supposed to be more specific in the MSCT.
	 * @param generic The datatype which is supposed to be more generic in the Most Specific Common Type..
	 * @param aset AliasSet with which to look for aliases.
	 * @return True if specific is more specific than generic, false otherwise.
	 */
	public static boolean isMoreSpecific(String specific, String generic, AliasSet aset){
		if(aset.canBeAssigned(generic,specific)){
			return true;
		}

		boolean isPrimitive = isPrimitive(generic);
		if(isPrimitive&&isPrimitive(specific)){
			return PrimitiveUtil.isPrimitiveAssignable(generic, specific, false);
		}
		else if(!isPrimitive&&specific.equals(AliasParserUtility.NULL.class.getName())){
			return true;
		}
		return false;
	}

	public static String[] getParamTypes(Alias alias){
		int paramCount = alias.getNumberOfParams();
		List<String> paramType = new ArrayList<String>();
		ClassAndMemberPair pair = alias.getPair();
		for(int i=0;i<paramCount;i++){
			String type = pair.getParamType(i);
			// A data type assigned to the argument takes precedence over the declared parameter
			// type.
			String enumType = alias.getDataTypeAssignedToArgument(i);
			if(enumType == null){
				paramType.add(type);
			}
			else{
				paramType.add(enumType);
			}
		}
		return paramType.toArray(new String[0]);
	}
}
