package com.sap.brms.qrules.util;

import com.sap.brms.qrules.rom.AbstractGenericType;

import java.io.Serializable;

/**
 * This class is used to store the parameter list of Java Bound classattributes.
 * It is used mainly to store information related to Java Prototypes. A
 * collection of MethodParams is stored with a method.
 */
public class MethodParam implements Serializable, Cloneable
{


    /**
     * This is a String representation of the data type of parameter.
     */
    private String dataType = null;

    /**
     * This variable represents the parameter type in the Java method.
     */
    private String paramType;

    /**
     * Default constructor.
     */
    public MethodParam()
    {

    }

    /**
     * Overloaded constructor.
     * 
     * @param parametertype
     *                String
     */
    public MethodParam(String parametertype)
    {
        // Only paramType is set here; dataType stays null and isGenericsParam stays false until
        // their setters run.
        paramType = parametertype;
    }
    
    
    /**
     * Return a clone of this object.
     * @return the cloned object.
     * @exception CloneNotSupportedException in case clone is not supported.
     */
    public Object clone() throws CloneNotSupportedException {
        // The field-by-field copy shares paramGenericType, so it is replaced by the result of its
        // own clone(). A null generic type is skipped, and the String fields and flag carry over
        // as they are.
        MethodParam param = (MethodParam)super.clone();
        if (paramGenericType != null) {
            param.paramGenericType = (AbstractGenericType)paramGenericType.clone();
        }
        return param;
    }

    /**
     * This method returns the name of the data type of param.
     * 
     * @return String
     */
    public String getDataType()
    {
        return dataType;
    }

    /**
     * This method returns the type of parameter in the Java method's
     * signature.
     * 
     * @return String
     */
    public String getParamType()
    {
        return paramType;
    }

    /**
     * Refers to the generic type of parameter. Ex:
     * java.util.Collection&lt;?&gt;,
     * java.util.Collection&lt;java.lang.Object&gt;
     */
    private AbstractGenericType paramGenericType = null;
    
    /**
     * This boolean is true if it is a generics param. Ex: &lt;T&gt;
     */
    private boolean isGenericsParam = false;
    
    /**
     * Sets the generic param type.
     * @param type type of the parameter as 
     *          java.util.Collection&lt;?&gt;,
     *          java.util.Collection&lt;java.lang.Object&gt;
     */
    public void setParamGenericType(AbstractGenericType type) {
        // Null is allowed here, and clone then leaves the copy's generic type null as well.
        paramGenericType = type;
    }
    
    /**
     * @return the generic param type.
     */
    public AbstractGenericType getParamGenericType() {
        return paramGenericType;
    }

    /**
     * This method sets the name of data type of parameter.
     * 
     * @param type
     *                String
     */
    public void setDataType(String type)
    {
        dataType = type;
    }

    /**
     * This method sets the parameter.
     * 
     * @param type
     *                String
     */
    public void setParamType(String type)
    {
        paramType = type;
    }
    
    /**
     * This puts dataType back to null, the same state it has after construction.
     */
    public void unsetDataType()
    {
        dataType = null;
    }
    /**
     * Sets the value to genericsParam.
     * @param isGenericsParam
     */
    public void setGenericsParam(boolean isGenericsParam)
    {
        this.isGenericsParam = isGenericsParam;
    }
    
    /**
     * @return true if the param is a generics param.
     */
    public boolean isGenericsParam()
    {
        return isGenericsParam;
    }

}
