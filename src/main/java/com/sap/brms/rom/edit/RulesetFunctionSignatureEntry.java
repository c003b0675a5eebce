package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing this interface represents signature of a Ruleset function.
 * This object gets created as soon as the Ruleset is opened in the Editor.
 * This contains only the SIGNATURE for the ruleset function, the ruleset function BODY is treated as a rule added to the ruleset
 * during RuleSet editing.
*/
public interface RulesetFunctionSignatureEntry  extends RuleEditorAPIBaseInterface, Serializable
{

	/**
	 * get the paremters for this ruleset function, of type RulesetFunctionParameterEntry
	 * @return Paremters for this ruleset function, of type RulesetFunctionParameterEntry
	 */
	public RulesetFunctionParameterEntry[] getRulesetFunctionParameterEntries();

	/**
	 * get the return value for this ruleset function
	 * @return RulesetFunctionResultEntry if it exists. If not, just creates and returns a new one. The new one will be persistent.
	 * 	Modifying the params of this object will set the dirty flag for the Ruleset
	 * @throws RuleEditorException on generic errors
	 */
	public RulesetFunctionResultEntry getRulesetFunctionResultEntry() throws RuleEditorException;

	/**
	 * Add new paramter to this ruleset function.
	 * @return RulesetFunctionParameterEntry. Will auto-populate the default. Modifying the params of these do not set the
	 * 	dirty flag on the ruleset. User has to explicitly call save()
	 * @throws RuleEditorException on generic errors
	 */
	public RulesetFunctionParameterEntry addRulesetFunctionParameterEntry() throws RuleEditorException;

	/**
	 * get the properties entry for this interface, which may represent this Ruleset Function
	 * @return PropertiesEntry
	 */
	public PropertiesEntry getPropertiesEntry();

	/**
	 * Delete the parameter at the index
	 * @param parameterIndex The index at which the parameter has to be deleted
	 * @throws RuleEditorException on generic errors
	 */
	public void deleteRulesetFunctionParameter(int parameterIndex) throws RuleEditorException;

	/**
	 * Swap the two parameters of the function based on the given index (first parameter index starts from 0)
	 */
	public void swapRulesetFunctionParameters(int firstParamIndex, int secondParamIndex) throws RuleEditorException;
	
	/**
	 * Returns the names of the possible parameters to be used 
	 *
	 * @return names of parameters
	 */
	public List<String> getRulesetFunctionParameterNames();
	
	/**
	 * Set the namepspace uri for this Ruleset Function
	 * @param namespaceURI Namespace URI for the function
	 */
	public void setRulesetFunctionNamespaceURI(String namespaceURI);
	
	/**
	 * get the namepspace uri for this Ruleset Function
	 * @return Namespace URI for the function
	 */
	public String getRulesetFunctionNamespaceURI();
	
}
