/*
 * Describes a class, or one field, constructor or method of it, as plain strings: class name,
 * member name, return type, optional variable name and an ordered list of MethodParam entries. The
 * reflective constructor fills these from a Member and converts generic field, return and
 * parameter types into trees of ROM generic types through createGenericReturnType. Shapes that
 * cannot be converted leave the generic slot null. The string constructors and setters build the
 * same description without reflection. toString is the identity: equals and hashCode both compare
 * it. clone deep-copies the parameter list and the generic return type.
 */
package com.sap.brms.qrules.util;

import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.BaseGenericType;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

public class ClassAndMemberPair implements Serializable, Cloneable {

  public static final String GT = "}";
  public static final String LT = "{";
  /**
   * Member name stored for constructors, which isConstructor tests against; toString therefore
   * shows a constructor as "<init>".
   */
  public final static String METHOD_CONSTRUCTOR = "<init>";
  private String className;
  /**
   * Transient, so it is null after deserialization and also when the pair was built from strings.
   */
  private transient Class clazz;
  private String memberName;
  private String returnType;
  private String varName;

  /**
   * Data type information for the return value.
   */
  private String dataTypeForReturnValue = null;
  List dataTypesForParams = new ArrayList();
  private boolean isField = false;
  /**
   * Transient like clazz; getReturnTypeClass casts it, so that method needs a pair built by the
   * reflective constructor.
   */
  private transient Member member;
  /**
   * One entry per declared parameter, in declaration order; toString, and through it equals and
   * hashCode, depend on this order.
   */
  private List<MethodParam> paramObjects = new ArrayList<MethodParam>(5);
  /**
   * Stays null unless the member's generic type is a parameterized type or type variable that
   * converts fully.
   */
  private AbstractGenericType genericReturnType = null;
  private boolean isStatic = false;
  private boolean isVarArgs = false;

  public ClassAndMemberPair() {}

  public ClassAndMemberPair(Class clazz) {
    this(clazz, (String) null);
  }

  public ClassAndMemberPair(Class clazz, Member member) {
    this(clazz, member, null);
  }

  /**
   * className comes from the given clazz, not from the member's declaring class. Fields get their
   * declared type and no parameters. Constructors get "<init>", the class name as return type and
   * raw parameter names only, with no generic information. Methods get the raw return type and
   * parameters with generic data where supported.
   */
  public ClassAndMemberPair(Class clazz, Member member, String variableName) {
    this.clazz = clazz;
    this.member = member;
    this.varName = variableName;
    this.className = clazz.getName();
    this.memberName = member.getName();
    Type memberGenericType = null;

    if (member instanceof Field) {
      this.isField = true;
      Field ff = (Field) member;
      this.returnType = ff.getType().getName();
      memberGenericType = ff.getGenericType();
    } else {
      if (member instanceof Constructor) {
        Constructor con = (Constructor) member;
        this.memberName = METHOD_CONSTRUCTOR;
        this.returnType = className;
        Class[] paramTypes = con.getParameterTypes();
        for (int i = 0; i < paramTypes.length; i++) {
          addParam(paramTypes[i].getName());
        }
      } else {
        Method meth = (Method) member;
        isVarArgs = meth.isVarArgs();
        this.returnType = meth.getReturnType().getName();
        memberGenericType = meth.getGenericReturnType();
        Class<?>[] paramTypes = meth.getParameterTypes();
        Type[] paramGenericTypes = meth.getGenericParameterTypes();
        for (int i = 0; i < paramGenericTypes.length; i++) {
          Type gType = paramGenericTypes[i];
          Class<?> paramType = paramTypes[i];
          String rawType = paramType.getName();
          // Only the raw name changes here; gType still describes the array, so a generic varargs
          // parameter such as T... is a GenericArrayType and gets no generic data in addParam.
          if (isVarArgs) { // check if this is the last arg
            if (i == paramGenericTypes.length - 1) {
              // use the element type of the varargs array
              rawType = PrimitiveUtil.getJavaTypeOfEachElementOfArray(rawType);
            }
          }

          addParam(gType, rawType);
        }
      }
    }
    // Reads the static modifier straight from the member, for fields, constructors and methods
    // alike.
    this.isStatic =
        Modifier.isStatic(member.getModifiers()) ? (this.isStatic = true) : false;
    /** Set any generic data types that are necessary. */
    if (memberGenericType == null) {
    } else {
      if (isSupportedGenericType(memberGenericType)) {
        /**
         * Only sets the generic type if there is some support to store the same
         * (based on the available declarations in the ROM API)
         */
        this.genericReturnType = createGenericReturnType(memberGenericType);
      }
    }
  }

  /**
   * Leaves memberName null, so toString yields just the variable or class name and
   * getReturnTypeClass returns clazz. A null class gives "void" as both class name and return
   * type, which makes returnsVoid true.
   */
  public ClassAndMemberPair(Class clazz, String variableName) {
    String className = "void";
    if (clazz != null) {
      className = clazz.getName();
    }
    this.returnType = this.className = className;
    this.varName = variableName;
    this.clazz = clazz;
  }

  public ClassAndMemberPair(String className, String memberName) {
    this(className, memberName, null);
  }

  /**
   * The setters ignore null or blank values, so a blank member name leaves memberName null and the
   * pair then describes only the class; no return type or parameters are set.
   */
  public ClassAndMemberPair(String className, String memberName, String variableName) {
    setClassName(className);
    setMemberName(memberName);
    setVarName(variableName);
  }

  public boolean isVarArgs() {
    return this.isVarArgs;
  }

  /**
   * A plain String parameter, an array or a wildcard returns false, so those values get no generic
   * data from the callers.
   */
  private boolean isSupportedGenericType(Type type) {
    if (type instanceof ParameterizedType || type instanceof TypeVariable) {
      return true;
    }
    return false;
  }

  /**
   * Recursively maps a reflection Type into the ROM model: a Class becomes a BaseGenericType, and
   * parameterized types and type variables become their ROM counterparts. Generic arrays,
   * wildcards and any other Type return null, and a null anywhere inside aborts the whole
   * conversion. Example: List<String> becomes a ParameterizedType with raw BaseGenericType
   * "java.util.List" and one argument BaseGenericType "java.lang.String". List<? extends Number>
   * returns null because its wildcard argument does.
   */
  public static AbstractGenericType createGenericReturnType(Type type) {
    if (type instanceof GenericArrayType) {
      return null;
    }
    if (type instanceof ParameterizedType) {
      com.sap.brms.qrules.rom.ParameterizedType brmsPType = new com.sap.brms.qrules.rom.ParameterizedType();
      java.lang.reflect.ParameterizedType pType = (java.lang.reflect.ParameterizedType) type;
      Type rawType = pType.getRawType();
      if (rawType != null) {
        AbstractGenericType brmsRawType = createGenericReturnType(rawType);
        brmsPType.setRawType(brmsRawType);
      }
      Type[] types = pType.getActualTypeArguments();
      for (Type t : types) {
        AbstractGenericType argType = createGenericReturnType(t);
        // A null argument, such as a wildcard, fails all three tests, so the whole parameterized
        // type is dropped rather than kept partial.
        if (argType instanceof BaseGenericType
            || argType instanceof com.sap.brms.qrules.rom.ParameterizedType
            || argType instanceof com.sap.brms.qrules.rom.TypeVariable) {
          brmsPType.addTypeArgs(argType);
        } else {
          return null;
        }
      }
      return brmsPType;
    }
    if (type instanceof WildcardType) {
      return null;
    }
    if (type instanceof TypeVariable) {
      java.lang.reflect.TypeVariable<?> jdkTypeVariable = (java.lang.reflect.TypeVariable<?>) type;
      String typeVarName = jdkTypeVariable.getName();
      com.sap.brms.qrules.rom.TypeVariable reqTypeVariable = new com.sap.brms.qrules.rom.TypeVariable(typeVarName);
      // Reflection reports java.lang.Object as the bound when none is declared. So a plain T
      // becomes a TypeVariable named T with one BaseGenericType bound "java.lang.Object".
      Type[] bounds = jdkTypeVariable.getBounds();
      for (Type bound : bounds) {
        // A bound like Comparable<T> is replaced by its raw Comparable. Converting T inside its
        // own bound would otherwise recurse back into this branch without end.
        if (bound instanceof java.lang.reflect.ParameterizedType) {
          ParameterizedType pType = (ParameterizedType) bound;
          Type rawType = pType.getRawType();

          Type[] types = pType.getActualTypeArguments();
          boolean isAnyArgTypeVar = false;
          for (Type argT : types) {
            if (argT instanceof TypeVariable) {
              isAnyArgTypeVar = true;
            }
          }
          if (isAnyArgTypeVar) {
            bound = rawType;
          }
        }
        AbstractGenericType boundType = createGenericReturnType(bound);
        // A bound that is itself a type variable, as in U extends T, converts to a TypeVariable,
        // fails this test and makes the whole result null.
        if (boundType instanceof com.sap.brms.qrules.rom.ParameterizedType
            || boundType instanceof BaseGenericType) {
          reqTypeVariable.addBounds(boundType);
        } else {
          return null;
        }
      }
      return reqTypeVariable;
    }
    // Array classes are included here under their binary names, for example "[I" for int[].
    if (type instanceof Class) {
      java.lang.Class<?> gClass = (java.lang.Class<?>) type;
      BaseGenericType baseGenericType = new BaseGenericType(gClass.getName());
      return baseGenericType;
    }
    return null;
  }

  /**
   * Keeps the text after the last dot: "java.util.List" gives "List". A name without a dot, or
   * whose only dot is the first character, is returned unchanged.
   */
  public static String toShortString(String ss) {
    String displayName = ss;
    int jj = ss.lastIndexOf(".");
    if (jj > 0 && jj < ss.length()) {
      displayName = ss.substring(jj + 1);
    }
    return displayName;
  }

  public void addParam(MethodParam parameter) {
    paramObjects.add(parameter);
  }

  public void addParam(String paramType) {
    paramObjects.add(new MethodParam(paramType));
  }

  /**
   * Always adds the parameter. Generic data is attached only for supported types, and the generics
   * flag records whether conversion actually produced a value.
   */
  private void addParam(Type paramGenericType, String rawType) {
    MethodParam param = new MethodParam(rawType);
    if (isSupportedGenericType(paramGenericType)) {
      AbstractGenericType pGenericType = createGenericReturnType(paramGenericType);
      param.setParamGenericType(pGenericType);
      param.setGenericsParam(pGenericType != null);
    }
    paramObjects.add(param);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Parameters and the generic return type are copied. Other fields share references with the
    // original, including the transient clazz and member.
    ClassAndMemberPair pair = (ClassAndMemberPair) super.clone();
    pair.paramObjects = new ArrayList<MethodParam>();
    for (int i = 0; i < paramObjects.size(); i++) {
      MethodParam clonedParam = (MethodParam) paramObjects.get(i).clone();
      pair.paramObjects.add(clonedParam);
    }
    if (genericReturnType != null) {
      pair.genericReturnType = (AbstractGenericType) genericReturnType.clone();
    }
    return pair;
  }

  @Override
  public boolean equals(Object object) {
    // Because only toString is compared, pairs that differ only in return type, static flag or
    // data types are equal. A pair with a variable name compares by that name rather than by its
    // class name.
    if (!(object instanceof ClassAndMemberPair))
      return false;
    else if (this == object)
      return true;
    ClassAndMemberPair pair = (ClassAndMemberPair) object;
    return this.toString().equals(pair.toString());
  }

  /**
   * Get Methods
   */

  public String getClassName() {
    return className;
  }

  public String getClassNameShortString() {
    return toShortString(className);
  }

  public Class getClazz() {
    return clazz;
  }

  /**
   * An index at or past the end gives null. A negative index still reaches List.get and throws.
   */
  public String getDataTypeForParam(int paramIndex) {
    if (paramIndex >= paramObjects.size()) {
      return null;
    }
    return paramObjects.get(paramIndex).getDataType();
  }

  public String getDataTypeForReturnValue() {
    return dataTypeForReturnValue;
  }

  public Member getMember() {
    return member;
  }

  public String getMemberName() {
    return memberName;
  }

  /**
   * Fields return the bare name. Methods and constructors get parentheses holding short parameter
   * names, or the generic type's own short form when one is set. Example:
   * put(java.lang.String,int) gives "put(String,int)" with parameters and "put()" without.
   */
  public String getMemberNameShortString(boolean appendParams) {
    if (memberName == null || memberName.trim().length() == 0) {
      return "";
    }

    if (isField()) {
      return memberName;
    }
    StringBuffer sb = new StringBuffer(64);
    sb.append(memberName).append("(");
    if (appendParams) {
      if (takesParams()) {
        for (int i = 0; i < paramObjects.size(); i++) {
          if (i > 0) {
            sb.append(",");
          }
          MethodParam param = paramObjects.get(i);
          String paramTypeShortString = toShortString(param.getParamType());
          AbstractGenericType paramGenericType = param.getParamGenericType();
          if (paramGenericType != null) {
            paramTypeShortString = paramGenericType.toShortString();
          }
          sb.append(paramTypeShortString);
        }
      }
    }
    return sb.append(")").toString();
  }

  public int getParamCount() {
    return paramObjects.size();
  }

  public List<MethodParam> getParamObjects() {
    return paramObjects;
  }

  public List<String> getParams() {
    List<String> params = new ArrayList<String>(5);
    for (int i = 0; i < paramObjects.size(); i++) {
      params.add(paramObjects.get(i).getParamType());
    }
    return params;
  }

  /**
   * Unlike getDataTypeForParam there is no bounds check, so an out-of-range index throws
   * IndexOutOfBoundsException.
   */
  public String getParamType(int paramIndex) {
    MethodParam mParam = paramObjects.get(paramIndex);
    return mParam.getParamType();
  }

  public AbstractGenericType getGenericReturnType() {
    return genericReturnType;
  }

  public void setGenericReturnType(AbstractGenericType type) {
    this.genericReturnType = type;
  }

  public String getReturnType() {
    return returnType;
  }

  /**
   * With memberName null the class itself is the result. Otherwise the kind of member decides:
   * field type, declaring class for a constructor, or method return type.
   */
  public Class getReturnTypeClass() {
    if (memberName == null) {
      return clazz;
    }
    if (isField) {
      return ((Field) member).getType();
    } else if (member instanceof Constructor) {
      return ((Constructor) member).getDeclaringClass();
    } else {
      return ((Method) member).getReturnType();
    }
  }

  public String getVarName() {
    return varName;
  }

  /**
   * Derived from the same string as equals, so equal pairs always hash alike.
   */
  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  public boolean isConstructor() {
    if (memberName == null) {
      return false;
    }
    return memberName.equals(METHOD_CONSTRUCTOR);
  }

  public boolean isField() {
    return isField;
  }

  /**
   * Uses the stored raw parameter type, which for a varargs last parameter is its element type.
   */
  public boolean isPrimitiveParam(int index) {
    MethodParam param = paramObjects.get(index);
    return PrimitiveUtil.canBeTreatedAsPrimitive(param.getParamType());
  }

  public boolean isStatic() {
    return isStatic;
  }

  /**
   * A class-only pair matches when the given class or any of its supertypes carries className. A
   * primitive-like return type is matched as a primitive/wrapper combination. Other return types
   * are looked up in the given class's superclasses and interfaces.
   */
  public boolean matchesReturnType(Class clazz) {
    if (memberName == null) { /**
                               * If this pair has a class type only, the class
                               * hierarchy is matched against the class name
                               */
      return ClassMatchingUtil.doesClassMatchType(clazz, className);
    }

    if (this.returnValueCanBeTreatedAsPrimitive()) {
      /**
       * Return values that can be treated as primitive are matched as
       * primitive/wrapper combinations.
       */
      return PrimitiveUtil.checkForPrimitiveWrapperCombo(clazz.getName(),
          this.returnType);
    } else {
      return ClassMatchingUtil.doesClassMatchType(clazz, returnType);
    }
  }

  /**
   * Void.TYPE.getName() is "void", so this accepts both the primitive void and the java.lang.Void
   * wrapper name.
   */
  public boolean returnsVoid() {
    return returnType
        .equals(java.lang.Void.TYPE.getName()) || returnType.equals("java.lang.Void");
  }

  public boolean returnValueCanBeTreatedAsNumeric() {
    return PrimitiveUtil.canBeTreatedAsNumeric(returnType);
  }

  public boolean returnValueCanBeTreatedAsPrimitive() {
    return PrimitiveUtil.canBeTreatedAsPrimitive(returnType);
  }

  public boolean returnValueCanBeTreatedAsPrimitive(boolean ignoreWrapper) {
    return PrimitiveUtil.canBeTreatedAsPrimitive(returnType, ignoreWrapper);
  }

  public void setClassName(String name) {
    className = name;
  }

  public void setDataTypeForParam(String dataTypeName, int paramIndex) {
    if (paramIndex >= paramObjects.size()) {
      return;
    }
    MethodParam mParam = paramObjects.get(paramIndex);
    mParam.setDataType(dataTypeName);
  }

  public void setDataTypeForReturnValue(String dataTypeName) {
    dataTypeForReturnValue = dataTypeName;
  }

  public void setField(boolean b) {
    isField = b;
  }

  public void setIsVarArgs(boolean isVarArgs) {
    this.isVarArgs = isVarArgs;
  }

  /**
   * Null or blank names are ignored, so this setter cannot clear an existing member name.
   */
  public void setMemberName(String name) {
    if (name != null && name.trim().length() > 0) {
      memberName = name;
    }
  }

  public void setReturnType(String type) {
    returnType = type;
  }

  public void setStatic(boolean b) {
    isStatic = b;
  }

  /**
   * Same rule as setMemberName: a null or blank value leaves the old variable name in place.
   */
  public void setVarName(String name) {
    if (name != null && name.trim().length() > 0) {
      varName = name;
    }
  }

  public boolean takesParams() {
    return paramObjects.size() > 0;
  }

  public String toShortString() {
    return toShortString(true);
  }

  /**
   * The prefix is the variable name if set, else the short class name; the member part is added
   * only when non-empty. Example: varName "cust" with method getAge(int) gives "cust.getAge(int)".
   */
  public String toShortString(boolean appendParams) {
    StringBuffer sb = new StringBuffer(64);

    if (varName != null) {
      sb.append(varName);
    } else {
      sb.append(this.toShortString(className));
    }
    String ss = this.getMemberNameShortString(appendParams);
    if (ss.length() > 0) {
      sb.append(".").append(ss);
    }
    return sb.toString();
  }

  /**
   * Uses full type names. Parentheses appear only when parameters exist, so a no-argument method
   * and a field of the same name produce the same string, for example "cust.name".
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer(64);
    /** If a varname is not found, setup a class name */
    if (varName != null) {
      sb.append(varName);
    } else {
      sb.append(className);
    }
    /** However, append the methodName to the varName or the className if necessary! */
    if (memberName != null && !memberName.equals("")) {
      sb.append(".").append(memberName);
      if (takesParams()) {
        sb.append("(");
        for (int i = 0; i < paramObjects.size(); i++) {
          if (i > 0) {
            sb.append(",");
          }
          MethodParam param = paramObjects.get(i);
          String paramType = param.getParamType();
          sb.append(paramType);
        }
        sb.append(")");
      }
    }
    return sb.toString();
  }

  /**
   * Indexes at or past the end are ignored, matching setDataTypeForParam.
   */
  public void unsetDataTypeForParam(int paramIndex) {
    if (paramIndex >= paramObjects.size()) {
      return;
    }
    MethodParam mParam = paramObjects.get(paramIndex);
    mParam.unsetDataType();
  }

  public void unsetDataTypeForReturnValue() {
    dataTypeForReturnValue = null;
  }

}
