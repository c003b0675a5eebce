package com.sap.brms.rom.edit;

/**
 * Describes an alias and the Java member it refers to: the enclosing class, variable, member name,
 * and parameter and return types. Types come in two forms. The plain getters use type parameters,
 * while the generic getters may give full forms such as java.util.List<java.lang.String>.
 */
public interface IAliasHolder {
	
	/**
	 * @return the name of the alias
	 */
	public String getAliasName();

	/**
	 * @return the name of the concerned (enclosing) class
	 */
	public String getClassName();

	/**
	 * @return the name of the variable the alias refers to
	 */
	public String getVariableName();

	/**
	 * @return the member name - doesn't contain the param values- for example
	 *         getName would be returned instead of getName(java.lang.String))
	 */
	public String getMemberName();

	/**
	 * @return the parameter types; doesn't contain GenericType Instances for
	 *         return types of parameter (if they are Generic Types)- will use
	 *         type Parameters rather than actual values if they exist
	 */
	public String[] getParameterTypes();

	/**
	 * @return the parameter types-if parameters are generic as for instance in
	 *         collection types, the parameters could be represented by class
	 *         names like java.util.List<java.lang.String>
	 */
	public String[] getParameterTypesWithGenericInformation();

	/**
	 * @return name of the datatype for the parameter
	 */
	public String getMappedDataTypeNameForParameter(int paramPosition);

	/**
	 * @return name of the datatype for the return type
	 */
	public String getMappedDataTypeNameForReturnType();

	/**
	 * @return data type for the return type of the API- will use type Parameters rather
	 * than actual values if they exist Could represent array types, primitive types
	 * and parameter types; But not generic types .
	 */
	public String getReturnType();
	
	/**
	 * @return data type for the return type of the API- could represent generic types or
	 * parameter types. For arrays will return simply the component type sans the square brackets.
	 */
	public String getGenericReturnType();
	
	/**
	 * @return whether the alias has been created via xml 
	 */
	public boolean isXMLAlias();
	
	/**
	 * @return <code>true</code> if the referenced member has var args; <code>false</code> otherwise
	 */
	public boolean hasVarArgs();

}
