/*
 * Describes a resolved type by its class name plus either an enumerated-type name or a
 * generic-type name. The constructor and setters are private, so instances come only from the
 * static newClassInfo factories, and callers can only read the fields.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.IAliasHolder;

public class ClassInfo
{
    /**
     * Type info for the null literal, holding the name of AliasParserUtility.NULL.
     */
    public static ClassInfo NULL_INFO = newClassInfo(AliasParserUtility.NULL.class.getName());
    
    /**
     * Fully qualified class or primitive name; it is null if a factory is given null.
     */
    private String classType = null;
    
    /**
     * flag to indicate whether the class has enumerated types
     */
    private boolean isEnumeratedType = false;
    
    /**
     * flag to indicate whether the type is generic type
     */
    private boolean isGenericType = false;
    
    /**
     * the generic type
     */
    private String genericType = null;

    /**
     * the enumerated type
     */
    private String enumType = null;
    
    private ClassInfo()
    {
    }
    
    public String getClassType()
    {
        return classType;
    }

    private void setClassType(String classType)
    {
        this.classType = classType;
    }

    public boolean isEnumeratedType()
    {
        return isEnumeratedType;
    }

    private void setEnumeratedType(boolean isEnumeratedType)
    {
        this.isEnumeratedType = isEnumeratedType;
    }
    
    public boolean isGenerics()
    {
        return isGenericType;
    }
    
    private void setGenerics(boolean isGenericType)
    {
        this.isGenericType = isGenericType;
    }

    public String getGenericType()
    {
        return genericType;
    }
    
    private void setGenericType(String genericType)
    {
        this.genericType = genericType;
    }
    
    public String getEnumType()
    {
        return enumType;
    }
    
    private void setEnumType(String enumType)
    {
        this.enumType = enumType;
    }
    
    public static ClassInfo newClassInfo(String clazz)
    {
        ClassInfo info = new ClassInfo();
        info.setClassType(clazz);
        return info;
    }
    
    /**
     * The third argument chooses which slot receives the second, and the matching flag is true
     * only when that name is non-null; the other slot keeps its default. Example:
     * ("java.util.List", null, true) gives isGenerics() false and getGenericType() null.
     */
    public static ClassInfo newClassInfo(String clazz, String enumeratedOrGenericType, boolean isGenericsType)
    {
        ClassInfo info = new ClassInfo();        
        info.setClassType(clazz);
        if (isGenericsType)
        {
            info.setGenerics(enumeratedOrGenericType != null);
            info.setGenericType(enumeratedOrGenericType);
        }
        else
        {
            info.setEnumeratedType(enumeratedOrGenericType != null);
            info.setEnumType(enumeratedOrGenericType);
        }
        return info;
    }
    
    /**
     * The alias return type becomes the class type. The mapped data type name is stored as the
     * enumerated type only when PrimitiveUtil treats that return type as primitive, and the
     * enumerated flag is set only when that name is non-null.
     */
    public static ClassInfo newClassInfo(IAliasHolder aliasHolder)
    {
        ClassInfo info = new ClassInfo();
        String clazz = aliasHolder.getReturnType();
        info.setClassType(clazz);
        if(PrimitiveUtil.canBeTreatedAsPrimitive(aliasHolder.getReturnType(), true))
        {
            String returnType = aliasHolder.getMappedDataTypeNameForReturnType(); 
            info.setEnumeratedType(returnType != null);
            info.setEnumType(returnType);
        }
        return info;
    }
}
