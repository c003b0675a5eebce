/*
 * Static reflection helpers that match classes to type names through their hierarchies and find
 * public members by name. doesClassMatchType answers yes or no by walking superclasses and
 * interfaces, while getMatchingClass and getMatchingInterface return the Class whose name matched.
 * The member lookups load the class with Class.forName and see only public members, including
 * inherited ones. They return null when nothing matches; an unknown class name throws
 * ClassNotFoundException.
 */
package com.sap.brms.qrules.util;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ClassMatchingUtil {


  /**
   * Depth-first over superclasses, then interfaces. Example: ArrayList matches
   * "java.util.Collection" through List. A primitive class has no superclass or interfaces, so it
   * matches only its own name.
   */
  public static boolean doesClassMatchType(Class clazz, String type){
    if(doesClassNameMatch(clazz, type)){
      return true;
    }
    //if the specified class is an interface, check only its superinterfaces
    if(!clazz.isInterface()){
      //if the specified class is not an interface, check its superclasses
      Class supClazz = clazz.getSuperclass();
      if(supClazz != null && doesClassMatchType(supClazz, type)){
        return true;
      }
    }
    Class []intfs = clazz.getInterfaces();
    if(intfs != null){
      for(int i=0; i<intfs.length; i++){
        if(doesClassMatchType(intfs[i], type)){
          return true;
        }
      }
    }
    return false;
  }

  public static Class getClassGivenObject(Object object, String clazzName) {
    //begin from current class level to superclass
    return getMatchingClass( object.getClass(), clazzName);
  }

  /**
   * Methods are tried before fields, so a public field is returned only when no public method
   * shares its name.
   */
  public static Member getFirstMatchingMember(String className,
      String methodName) throws ClassNotFoundException {
    Method meth = getFirstMatchingMethod(className, methodName);
    if (meth != null) {
      return meth;
    }
    Class clazz = Class.forName(className);
    try {
      return clazz.getField(methodName);
    } catch (Exception exp) {
    }
    return null;
  }

  /**
   * Returns the first method with the matching name. For one without client
   * type info, getting the precise method does not make much sense. So
   * returning the first matching name should suffice.
   */
  public static Method getFirstMatchingMethod(String className, String methodName) throws ClassNotFoundException {
    // Class.getMethods returns methods in no particular order, so with overloads the chosen method
    // is not fixed.
    Class clazz = Class.forName(className);
    Method[] meths = clazz.getMethods();
    for (int i = 0; i < meths.length; i++) {
      if (meths[i].getName().equals(methodName)) {
        return meths[i];
      }
    }
    return null;
  }

  /**
   * Checks the class's own name, then its interfaces, then recurses up the superclasses, so a
   * matching interface wins over a matching superclass at the same level.
   */
  public static Class getMatchingClass(Class clazz, String clazzname) {

    if (clazz.getName().equals(clazzname)) {
      return clazz;
    }
    Class matchIntf = getMatchingInterface(clazz.getInterfaces(), clazzname);
    if (matchIntf != null) {
      return matchIntf;
    }
    Class supclazz = clazz.getSuperclass();
    if (supclazz != null) {
      if (supclazz.getName().equals(clazzname)) {
        return supclazz;
      }
      return getMatchingClass(supclazz, clazzname);
    }

    return null;
  }

  /**
   * Direct interfaces are all compared before any of their superinterfaces are searched.
   */
  public static Class getMatchingInterface(Class[] interfaces, String clazzname) {

    if (interfaces != null && interfaces.length > 0) {
      for (int i = 0; i < interfaces.length; i++) {
        if (interfaces[i].getName().equals(clazzname)) {
          return interfaces[i];
        }

      }
      for (int i = 0; i < interfaces.length; i++) {
        Class supIntf = getMatchingInterface(interfaces[i].getInterfaces(), clazzname);
        if (supIntf != null) {
          return supIntf;
        }

      }

    }
    return null;
  }

  /**
   * Given the object identified by className, this util fetches the return type
   * for memberName.
   */

  public static Class getMemberReturnType(String className, String memberName)
    throws ClassNotFoundException {

    Class clazz = Class.forName(className);

    try {
      Method meth = clazz.getMethod(memberName);

      return meth.getReturnType();
    } catch (Exception exception) {
      try {
        Field field = clazz.getField(memberName);
        return field.getType();
      } catch (Exception exp) {
        try {
          Method meth = clazz.getMethod(ClassMatchingUtil
              .getGetMethodName(memberName));

          return meth.getReturnType();
        } catch (Exception expec) {
        }
      }
    }
    return null;
  }

  /**
   * Collects every public overload with the name, inherited ones included; an empty list means
   * none.
   */
  public static List getMethodsWithName(String className, String methodName)
  	throws ClassNotFoundException {

    List ret = new ArrayList();

    Class clazz = Class.forName(className);
    /*
     * Here, the class hierarchy is being considered
     */
    Method[] methods = clazz.getMethods();
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(methodName)) {
        ret.add(methods[i]);
      }
    }
    return ret;
  }

  private static boolean doesClassNameMatch(Class clazz, String clazzName){
    return clazz.getName().equals(clazzName);
  }

  /**
   * Capitalizes the first character and prefixes "get": "age" gives "getAge". An empty name throws
   * StringIndexOutOfBoundsException.
   */
  private static String getGetMethodName(String nameOfGetterMethod) {
    StringBuffer sb = new StringBuffer(nameOfGetterMethod);
    sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
    return "get" + sb.toString();
  }



}
