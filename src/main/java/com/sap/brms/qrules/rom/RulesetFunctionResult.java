package com.sap.brms.qrules.rom;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Holds two either-or pairs: XSD type or Java type, and result expression or input parameter name.
 * Each setter given a non-null argument clears its partner; null arguments change nothing.
 */
public class RulesetFunctionResult 
	implements Cloneable, Serializable
{
    private QName xsdType;
    private String javaType;
    private Expression resultValue;
    private String inputParameterName;
    private boolean isMultiple = false;
    
    
    /**
     * Returns the java type.
     */
    public String getJavaType()
    {
        return javaType;
    }
    
    /**
     * Sets the java type.
     */
    public void setJavaType(String javaType)
    {
        if (javaType != null) {
            this.javaType = javaType;
            this.xsdType = null;
        }
    }


    
    /**
     * Returns the result value of the result.
     */
    public Expression getResultValue()
    {
        return resultValue;
    }
    
    
    
    /**
     * Sets the result value of the result.
     * @param resultValue the expression giving the result value
     */
    public void setResultValue(Expression resultValue)
    {
       if (resultValue != null) {
         this.resultValue = resultValue;
         this.inputParameterName = null;
       }
    }




    /**
     * Returns the name of the input parameter giving the result.
     */
    public String getInputParameterName()
    {
        return inputParameterName;
    }
    
    
    
    /**
     * Sets the name of the input parameter giving the result.
     * @param inputParameterName the name of the parameter
     */
    public void setInputParameterName(String inputParameterName)
    {
       if (inputParameterName != null) {
         this.inputParameterName = inputParameterName;
         this.resultValue = null;
       }
    }

    

    /**
     * Gets the XSD type.
     */
    public QName getXsdType()
    {
        return this.xsdType;
    }
    

    /**
     * Sets the XSD type.
     */
    public void setXsdType(String xsdType, String namespaceURI)
    {
        // A null or blank local name is ignored and leaves both types unchanged.
        if (xsdType != null && ! "".equals(xsdType.trim())) {
            this.xsdType = new QName(namespaceURI, xsdType);
            this.javaType = null;
        }
    }
      
     
    
    /**
     * Sets the XSD type.
     */
    public void setXsdType(QName xsdType)
    {
        if (xsdType != null) {
            this.xsdType = xsdType;
            this.javaType = null;
        }
    }
    
   
    /**
     * Gets whether the parameter is a multiple paramter.
     */
    public boolean isMultiple() 
    { 
        return this.isMultiple; 
    }
    
    
    /**
     * Sets whether the parameter is a multiple paramter.
     */
    public void setMultiple(boolean isMultiple)
    {
        this.isMultiple = isMultiple;
    }
    public void doRecursive(RecursiveOperation op)
   {
      op.operateOnRulesetFunctionResult(this);
      // The result itself is visited before its expression; when an input parameter name is set
      // instead, nothing further is visited.
      if (this.resultValue != null) this.resultValue.doRecursive(op);
   }

   public Object clone() throws CloneNotSupportedException
   {
      RulesetFunctionResult result = (RulesetFunctionResult)super.clone();
      
      // The expression is cloned so that changes to the copy do not reach this result.
      result.resultValue = resultValue != null ? (Expression)resultValue.clone() : null;
      
      // Rebuilding the QName from namespace and local part drops any prefix, as in the parameter
      // clone.
      result.xsdType = xsdType != null ? new QName(xsdType.getNamespaceURI(), xsdType.getLocalPart()) : null;
      
      return result;
   }  
}
