package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.ndb.rules.alias.AliasSet;

import java.io.Serializable;
import java.util.List;

/**
 * Interface definition which holds the Vocabulary entry.
 * 
 * @see VocabularyEntry
 *
 */
public interface IVocabulary extends RuleEditorAPIBaseInterface, Serializable { 	
	
	/**
	 * Returns the {@link AliasSet}
	 * @return aliasset
	 */
	public AliasSet getAliasset();
	
	/**
	 * Returns the alias holders in this vocabulary entry
	 * @return list of {@link IAliasHolder}
	 */
	public List<IAliasHolder> getAliases();
	
	/**
	 * Remove the specified list of alias holders from the Aliaset
	 * @param iAlias - list IAliasHolders as parameter
	 * @return boolean - successful removal from the aliasset / unsuccessful
	 */
	public boolean removeAliases( List<IAliasHolder> iAlias );
	
	/**
	 * Looks up a data type by name. DefinitionExpressionEntryImpl treats a RuleEditorException
	 * from here as "no data type" and falls back to the general alias choices.
	 */
	public DataTypeEntry getDataType(String datatypeName) throws RuleEditorException;
	
	/**
	 * Returns the immediate children of the {@link IVocabularyModel}
	 * @return list of immediate children under {@link IVocabularyModel}
	 */
	public VocabularyEntry[] getVocabulatyEntries();
	
	/**
	 * Do not delete / call any other method other than read-only operations on this
	 * Returns the list of immediate children of {@link DataTypeEntry} 
	 * @return an arrays of {@link DataTypeEntry}
	 */
	public DataTypeEntry[] getDataTypeEntries();
	
	/**
	 * Do not delete / call any other method other than read-only operations on this
	 * @return - {@link DefinitionEntry} array
	 */
	public DefinitionEntry[] getDefinitionEntries();
	
	
	/**
	 * Return the definition specifed by the name
	 * @param name - name of the definition
	 * @return {@link DefinitionEntry}
	 */
	public DefinitionEntry getDefinition(String name) throws RuleEditorException;
	
	/**
	 * Saves the given data type entry in the alias set. Callers must handle a RuleEditorException
	 * if the save fails.
	 */
	public void saveDataTypesInAliasSet(DataTypeEntry dtEntry) throws RuleEditorException; 
	
	/**
	 * Check whether the Name of the Definition to be created is
	 * already exists
	 * @param name
	 * @return boolean - whether the Definition Name is unique
	 */
	public boolean isDefinitionNameUnique(String name);
	
	/**
	 * Return the {@link PropertiesEntry} 
	 * @return the {@link PropertiesEntry}
	 */
	public PropertiesEntry getPropertiesEntry();
}
