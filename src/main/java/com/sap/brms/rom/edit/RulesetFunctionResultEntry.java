package com.sap.brms.rom.edit;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Implementing this interface represents result of ruleset function
 */
public interface RulesetFunctionResultEntry extends RuleEditorAPIBaseInterface, Serializable
{
	/**
	 * Set the output value name of this ResultVariable. The name should match one of the output parameter names, all of
	 * which are part of the calling instance
	 * @param parameterName the output parameter name
	 */
	public void setFunctionParameterName(String parameterName);
	/**
	 * Get the outputValue name of this ResultVariable. 
	 * @return the output parameter name
	 */
	public String getFunctionParameterName();
	/**
	 * set the xsd type
	 * @param xsdType the xsd type
	 */
	public void setxsdType(QName xsdType);

	/**
	 * Returns the XSD type given to setxsdType. The setter is spelled with a lower-case x, so
	 * callers that look it up by name must use that exact spelling.
	 */
	public QName getXsdType();

	/**
	 * set the java type
	 * @param javaType the java type
	 */
	public void setJavaType(String javaType);

	/**
	 * Returns the Java type given to setJavaType. This entry can hold both an XSD type and a Java
	 * type, and this interface does not say which one applies.
	 */
	public String getJavaType();

	/**
	 * Get the expression that yeilds the result
	 * @return expression entry
	 * @throws RuleEditorException on generic errors
	 */
	public ExpressionEntry[] getResultValues() throws RuleEditorException;
	
	/**
	 * @return the expression entry that has been added
	 * @throws RuleEditorException on generic errors
	 */
	public ExpressionEntry addResultValue() throws RuleEditorException;

	/**
	 * @param index of the expression to be added
	 *
	 * @return the expression entry that has been added
	 * @throws RuleEditorException on generic errors
	 */
	public ExpressionEntry addResultValue(int index) throws RuleEditorException;
	
	/**
	 * Deletes the expression index. No op if its already null.
	 * @param index which needs to be deleted
	 * @throws RuleEditorException on generic errors
	 */
	public void deleteExpressionFromResultValue(int index) throws RuleEditorException;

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
