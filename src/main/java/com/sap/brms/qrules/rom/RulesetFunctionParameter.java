package com.sap.brms.qrules.rom;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * The type is either an XSD QName or a Java type name. Each setter clears the other, so after any
 * successful setter call at most one of them is non-null.
 */
public class RulesetFunctionParameter
   implements Cloneable, Serializable
{
   private String name = null;
   private QName xsdType = null;
   private String javaType = null;
   private boolean isMultiple = false;
   
    /**
     * Returns the name of the Parameter.
     */
    public String getParameterName()
    {
        return name;
    }

    /**
     * Sets the name of the parameter.
     * @param parameterName The name of the parameter
     */
    public void setParameterName(String parameterName)
    {
      name = parameterName;
    }
    

    /**
     * Gets the XSD type.
     */
    public QName getXsdType()
    {
      return xsdType;
    }
    
    
    /**
     * Sets the XSD type and clears the java type.
     * @param type The XSD type for the parameter.
     *             If this is null, nothing is changed.
     */
    public void setXsdType(QName type)
    {
        // Null leaves both types unchanged.
        if (type != null) {
            xsdType = type;
            javaType = null;
        }
    }

    
    /**
     * Sets the XSD localname and namespace URI and clears the java type.
     * @param type The XSD local name for the parameter.
     *             If this is "" or null, nothing is changed.
     * @param namespaceURI namespace URI
     */
    public void setXsdType(String type, String namespaceURI)
    {
        // A null or blank local name is ignored and leaves both types unchanged.
        if (type != null && ! "".equals(type.trim())) {
            xsdType = new QName(namespaceURI, type);
            javaType = null;
        }
    }
    
      

    /**
     * Gets the java type.
     */
    public String getJavaType()
    {
        return javaType;
    }
    
    
    /**
     * Sets the java type and clears the XSD type.
     * @param jType The java type for the parameter.
     *             If this is null, nothing is changed.
     */
    public void setJavaType (String jType) {
        if (jType != null) {
            javaType = jType;
            xsdType = null;
        }
    }


    /**
     * Sets whether the parameter is a multiple parameter.
     * @param isMultiple
     */
    public void setMultiple(boolean isMultiple)
    {
        this.isMultiple = isMultiple;
    }

    
    
    /**
     * Gets whether the parameter is a multiple paramter.
     * @return boolean
     */
    public boolean isMultiple()
    {
        return this.isMultiple;
    }
    
    
 
    public void doRecursive(RecursiveOperation op)
    {
      // A leaf: no child objects are visited.
      op.operateOnRulesetFunctionParameter(this);
    }
    
    public Object clone() throws CloneNotSupportedException {
        RulesetFunctionParameter parameter = (RulesetFunctionParameter) super.clone();
        // A new QName is built from namespace and local part, so any prefix of the original is not
        // carried over. The name and javaType strings are shared with the original.
        parameter.xsdType = xsdType != null ? new QName(xsdType.getNamespaceURI(), xsdType.getLocalPart()) : null; 
        return parameter;
    }
}
