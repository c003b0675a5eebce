package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * The entry point; it extends only Serializable. createDecisionTableEntry takes packageName last,
 * while getVocabulary and getDecisionTable take it first. All of these are Strings, so a swapped
 * pair still compiles.
 */
public interface RuleEditorAPI extends Serializable {
	/**
	 * @return an array of package Names
	 * @throws RuleEditorException
	 */
	public String[] getPackageNames() throws RuleEditorException;

	/**
	 * 
	 * 
	 * get all vocabulary entries for some packageName
	 * 
	 * @param packageName
	 * @return
	 */
	public VocabularyEntry[] getAllVocabulariesOfPackage(String packageName)
			throws RuleEditorException;

	/**
	 * 
	 * Get some vocabulary entry under some package
	 * 
	 * @param packageName
	 * @param vocabulary
	 * @return
	 * @throws RuleEditorException
	 */
	public VocabularyEntry getVocabulary(String packageName, String vocabulary)
			throws RuleEditorException;

	/**
	 * Creates a decision table with a name under a package
	 * provided the name doesnot pre-exist under the package
	 * @param decisionTableName
	 * @param vocabularies
	 * @param packageName
	 * @return
	 * @throws RuleEditorException
	 */
	public DecisionTableEntry createDecisionTableEntry(
			String decisionTableName, VocabularyEntry[] vocabularies,
			String packageName) throws RuleEditorException;

	/**
	 * gets all decision tables under a package name
	 * @param packageName
	 * @return
	 * @throws RuleEditorException
	 */
	public DecisionTableEntry[] getAllDecisionTablesInPackage(String packageName)
			throws RuleEditorException;

	/**
	 * gets the decision table given its decision table name within a package.
	 */
	public DecisionTableEntry getDecisionTable(String packageName,
			String decisionTableName) throws RuleEditorException;

}
