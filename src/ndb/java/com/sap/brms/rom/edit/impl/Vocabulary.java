/*
 * Adapts an array of vocabulary entries to the IVocabulary interface for the rule editor, with
 * definitions, data types and aliases read from the first entry only. Lookups catch
 * RuleEditorException from the entry, log it (or print it, for the alias set) and fall back to
 * null or an empty list, so callers must handle those results. Saving data types is the one
 * operation that visits every entry, casting each to VocabularyEntryImpl. removeAliases removes
 * from the list that the first entry's alias set returns from getBasealias.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import org.eclipse.core.runtime.IStatus;

import java.util.ArrayList;
import java.util.List;

public class Vocabulary implements IVocabulary {
	
	/**
	 * Assigned by reference in the constructor and may be null or empty, which the lookups check
	 * before reading element 0.
	 */
	private VocabularyEntry[] vocabularies = null;
	
	protected PropertiesEntry props;

	public Vocabulary(VocabularyEntry[] vocabularies){
		this.vocabularies = vocabularies;
	}		
	
	public void save() throws RuleEditorException {
		
	}

	public void abandonChanges() throws RuleEditorException {
		
		
	}

	public void clear() throws RuleEditorException {
		
		
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {
		
		
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {
		
		
	}

	public void callSaveRecursivelyOnAllChildren()
			throws RuleEditorException {
		
		
	}

	public RuleEditorAPIBaseInterface getParent() {
		return null;
	}
	
	/**
	 * Returns the alias set of the first vocabulary entry, or null if there is none.
	 * @return
	 */
	public AliasSet getAliasset() {
		if(vocabularies != null && vocabularies.length > 0) {
			try {
				// A failure here is only printed to standard error, not sent to the REAPIActivator
				// logger as in the other lookups, and the method then returns null.
				return  (vocabularies[0]).getAliasSet();
			} catch (RuleEditorException e) {
				e.printStackTrace();
			}
		}		
		return null;
	}
	
	// Only the first vocabulary entry is consulted
	public DataTypeEntry getDataType(String dataTypeName) throws RuleEditorException {
		
		DataTypeEntry dataTypeEntry = null;		
		VocabularyEntry[] vocGroup=this.getVocabulatyEntries();
		if (vocGroup!=null && vocGroup.length>0) //just a check
		{
			for (VocabularyEntry v:vocGroup){
				dataTypeEntry = v.getDataType(dataTypeName);
				// Returning inside the loop ends it after element 0, so a null result from that
				// entry is passed back without trying later entries.
				return dataTypeEntry;
			}
		}
		return null;
	}

	public DataTypeEntry[] getDataTypeEntries() {
		return null;
	}

	public DefinitionEntry[] getDefinitionEntries() {
		if  (vocabularies != null && vocabularies.length >0 ) {
			try {
				VocabularyEntry vocab = vocabularies[0];
				return vocab.getDefinitions();

			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), (Exception)e, IStatus.ERROR);
				return null;
			}
		}
		return null;
	}
	
	public DefinitionEntry getDefinition(String varName) {

		if (vocabularies != null && vocabularies.length >0 ) {
			try {
				VocabularyEntry vocab = vocabularies[0];
				DefinitionEntry[] entries = vocab.getDefinitions(); 
				// Linear, case-sensitive match on getName in which the first equal name wins, so a
				// duplicate name later in the array is never returned; varName must be non-null
				// because equals is called on it.
				for (int i = 0; i < entries.length; i++) {
					if (varName.equals(entries[i].getName())) {
						return entries[i];
					}
				}
				return null;
			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), (Exception)e, IStatus.ERROR);
				return null;
			}
		}
		return null;
	}

	//To call vocab enty method of saving datatyps in alias set
	public void saveDataTypesInAliasSet(DataTypeEntry dataTypeEntry) {
		VocabularyEntry[] vocGroup=this.getVocabulatyEntries();
		if (vocGroup!=null){
			for (VocabularyEntry ve:vocGroup)
			{
				// Each entry must be a VocabularyEntryImpl or the cast throws ClassCastException;
				// the same data type is saved into every entry's alias set, not only the first.
				VocabularyEntryImpl veImpl = (VocabularyEntryImpl) ve;
				veImpl.saveDataTypesInAliasSet(dataTypeEntry);
			}
		}
	}

	public boolean isDefinitionNameUnique(String name) {
		return true;
		
	}

	public PropertiesEntry getPropertiesEntry() {
		return null;
	}


	public VocabularyEntry[] getVocabulatyEntries() {
		return this.vocabularies;
	}
	
	// Returns the aliases of the first vocabulary entry
	public List<IAliasHolder> getAliases() {
		List<IAliasHolder> alHolderList = new ArrayList<IAliasHolder>();
		if(vocabularies != null && vocabularies.length > 0) {
			try {
				AliasSet aSet = vocabularies[0].getAliasSet();
				List<BaseAlias> aliasList = aSet.getBasealias();
				for (BaseAlias al : aliasList) {
					// Each alias is wrapped in a new AliasHolder with the flag true, so every call
					// gives fresh holders, which removeAliases later unwraps with getAlias.
					alHolderList.add(new AliasHolder(al, true));
				}
				return alHolderList;
			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(),
						(Exception) e, IStatus.ERROR);
			}
		}
		// Reached with an empty list when there are no entries, or after a logged exception.
		return alHolderList;
	}
	/*
	 * Remove aliases from the Alias tree in Vocabulary.
	 * @see com.sap.brms.rom.edit.IVocabulary#removeAliases(java.util.List)
	 */
	public boolean removeAliases(List<IAliasHolder> aliasesToBeRemoved) {
		// Becomes true once any holder is processed, even if remove finds no equal alias; an empty
		// input list yields false.
		boolean isDeleteSuccessful=false;
		AliasSet aSet = this.getAliasset();
		for (IAliasHolder aliasToBeRemoved : aliasesToBeRemoved) {
			// Every holder must be an AliasHolder; the list's remove matches the alias by equals.
			BaseAlias aliasToRemove = ((AliasHolder) aliasToBeRemoved).getAlias();
			aSet.getBasealias().remove(aliasToRemove);
			isDeleteSuccessful=true;
		}
		return isDeleteSuccessful;
	}	

}
