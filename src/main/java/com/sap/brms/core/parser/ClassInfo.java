/*
 * Holds one class name, set only through newClassInfo; NULL_INFO is a shared instance carrying the
 * name of the constant-less Null enum.
 */
package com.sap.brms.core.parser;

public class ClassInfo {

    public static ClassInfo NULL_INFO = ClassInfo.newClassInfo(Null.class.getName());
    private String classType = null;
    
    private ClassInfo(){}

    private void setClassType(String classType){this.classType=classType;}
    
    public static ClassInfo newClassInfo(String clazz){
        ClassInfo info = new ClassInfo();
        info.setClassType(clazz);
        return info;
    }
}
