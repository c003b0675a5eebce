package com.sap.brms.rom.edit;

import java.util.List;

/**
 * Models a parameterized type as a raw class plus type arguments. An argument that is itself
 * generic is a nested GenericTypeEntry, as in Map<String, List<String>>.
 */
public interface GenericTypeEntry extends RuleEditorAPIBaseInterface {

	/**
	 * Sets the raw class name - for e.g. in the case of List<String> the raw
	 * class is java.util.List
	 * 
	 * @param rawClassName
	 *            the raw class
	 * @throws RuleEditorException
	 */
	public void setRawClassName(String rawClassName)
			throws RuleEditorException;

	/**
	 * @return the raw class name
	 */
	public String getRawClassName();

	/**
	 * Sets the raw type argument for this generic type instance. in the case of
	 * List<String> - String would be set as the type
	 * 
	 * @param typeVariable
	 *            - the type variable for which the value is being set
	 * @param rawType
	 *            - the raw type
	 * @return the GenericTypeEntry that was created by the API
	 * @throws RuleEditorException
	 */
	public GenericTypeEntry setRawTypeArgument(String typeVariable,
			String rawType) throws RuleEditorException;

	/**
	 * Sets the generic type argument for this generic type instance. in the
	 * case of List<List<String>> - List<String> would be set as the type
	 * 
	 * @param typeVariable
	 *            - the type variable for which the value is being set
	 * @param genericType
	 *            - the generic type
	 * @return the GenericTypeEntry that was created by the API
	 * @throws RuleEditorException
	 */
	public GenericTypeEntry setGenericTypeArgument(String typeVariable,
			String genericType) throws RuleEditorException;

	/**
	 * For the case of Map<String, List<String>> the first argument would just
	 * be a String whereas the second would be List<String> which is again
	 * modelled as a GenericTypeEntry
	 * 
	 * @return the list of type arguments
	 */
	List<GenericTypeEntry> getTypeArguments();

	/**
	 * @return the list names of the type variables/ parameters that this generic type contains
	 */
	List<String> getTypeVariableNames();
	
	/**
	 * Lists choices for one of the names returned by getTypeVariableNames.
	 */
	public List<String> getChoicesForTypeVariable(String typeVariable) throws RuleEditorException;
	/**
	 * Generic counterpart of getChoicesForTypeVariable for the same type variable name, matching
	 * setGenericTypeArgument.
	 */
	public List<String> getGenericChoicesForTypeVariable(String typeVariable) throws RuleEditorException;

}
