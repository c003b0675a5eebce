package com.sap.brms.rom.edit;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Implementing this interface represents input paramters to rulest function  
*/
public interface RulesetFunctionParameterEntry  extends RuleEditorAPIBaseInterface, Serializable
{
	/**
	 * get the parameter name
	 * @return the parameter name
	 */
	public String getParameterName();
	/**
	 * get parameter nameSpace. Valid only if this parameter is an XSD datatype
	 * @return the parameter namespace
	 */
	public String getParameterNameSpace();
	/**
	 * Set the parameter name to this value
	 * @param parameterName the new parameter name
	 * @throws RuleEditorException on generic errors
	 */
	public void setParameterName(String parameterName) throws RuleEditorException;
	/**
	 * Get the XSD type of the parameter. Valid only if this parameter is an XSD datatype
	 * @return the XSD type of the parameter
	 */

	public QName getXsdType();
	
	/**
	 * Set the XSD type of this parameter. Valid only if this parameter is an XSD datatype
	 * @param parameterXsdType the XSD type
	 */
	public void setXsdType(QName parameterXsdType);

	/**
	 * Set the Java type of this parameter. Valid only if this parameter is not an XSD datatype
	 * @param parameterJavaType the Java type
	 */
	public void setJavaType(String parameterJavaType);

	/**
	 * Get the Java type of the parameter. Valid only if this parameter is not an XSD datatype
	 * @return the Java type of the parameter
	 */
	public String getJavaType();
	/**
	 * @return true if the parameter is an XSD datatype
	 */
	public boolean isXsdType();
	
	/**
	 * Method to set if this parameter is a mutliple valued parameter
	 * @param isMultiple flag to set if the parameter is mutliple
	 */
	public void setIsMultiple(boolean isMultiple);
	
	/**
	 * Method to check if this parameter is a mutliple valued parameter
	 * @return true if the parameter is mutlivalued
	 */
	public boolean isMultiple();

}
