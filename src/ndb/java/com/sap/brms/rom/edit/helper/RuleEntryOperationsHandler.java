/*
 * Renames data types and definitions, and searches for definition usage, by building a recursive
 * operation object and running it over vocabulary entries and, where given, a decision table. Both
 * rename paths share operateRecursively, which visits the vocabulary entry before the decision
 * table. The search path instead drives the implementation classes directly and reads the
 * operation's result after each pass, so the decision table is searched before any vocabulary
 * entry.
 */
package com.sap.brms.rom.edit.helper;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation;
import com.sap.brms.rom.edit.impl.DecisionTableEntryImpl;
import com.sap.brms.rom.edit.impl.IVocabulary;
import com.sap.brms.rom.edit.impl.RenameDataTypeREAPIRecursiveOperation;
import com.sap.brms.rom.edit.impl.RenameDefinitionRAPIRecursiveOperation;
import com.sap.brms.rom.edit.impl.SearchDefinitionRAPIRecursiveOPeration;
import com.sap.brms.rom.edit.impl.Vocabulary;
import com.sap.brms.rom.edit.impl.VocabularyEntryImpl;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.ndb.rules.alias.AliasSet;

/**
 * Rule Editor related operations are handled here.
 *
 */
public class RuleEntryOperationsHandler {

	/**
	 * Method to Rename DataType.
	 * 
	 * @param vocabularyEntry
	 * @param oldDataTypeName
	 * @param newDataTypeName
	 * @throws RuleEditorException
	 */
	public static void renameDataType(VocabularyEntry vocabularyEntry, String oldDataTypeName, String newDataTypeName)
			throws RuleEditorException {
		if (vocabularyEntry == null) {
			throw new IllegalArgumentException("Vocabulary Entry is null");
		}

		AliasSet aliasSet = vocabularyEntry.getAliasSet();
		// A null alias set or a null name makes the call return without change; only a null
		// vocabulary entry raises an exception.
		if (aliasSet != null && oldDataTypeName != null && newDataTypeName != null) {

			RenameDataTypeREAPIRecursiveOperation renameDataTypeOperation = new RenameDataTypeREAPIRecursiveOperation(oldDataTypeName, newDataTypeName);
			// No decision table is passed, so only the vocabulary entry is rewritten.
			operateRecursively(renameDataTypeOperation, null, vocabularyEntry);
		}
	}

	/**
	 * Method to Rename Definition.
	 * 
	 * @param decisionTableEntry
	 * @param definitionEntry
	 * @param newName
	 * @throws RuleEditorException
	 */
	public static void renameDefinition(DecisionTableEntry decisionTableEntry, DefinitionEntry definitionEntry,
			String newName) throws RuleEditorException {
		if (definitionEntry == null) {
			throw new IllegalArgumentException("Definition Entry can not be null");
		}
		String oldName = definitionEntry.getName();
		if (oldName == null) {
			throw new RuleEditorException("Old name of the definition can not be null");
		}
		// Names are compared after trimming: renaming ' Price' to 'Price ' returns early because
		// both trim to 'Price'.
		oldName = oldName.trim();
		if (newName != null) {
			newName = newName.trim();
			if(oldName.equals(newName)) {
				return;
			}
			// An old or new name that is empty after trimming also ends the call silently, before
			// any validation.
			if(oldName.trim().length() <= 0 || newName.trim().length() <= 0) {
				return;
			}
		}

		// The name check runs before the vocabulary is fetched, so when it throws, nothing is
		// renamed.
		RuleEditorHelper.checkEntityName(newName, false);
		Vocabulary vocab = (Vocabulary) definitionEntry.getParent();
		VocabularyEntry[] vocabularyEntries = vocab.getVocabulatyEntries();
		if (vocabularyEntries != null && vocabularyEntries.length > 0) {
			// Only the first vocabulary entry of the definition's parent vocabulary is used, both
			// for alias validation and for the rename.
			VocabularyEntry vocabularyEntry = vocabularyEntries[0];
			AliasSet aliasSet = vocabularyEntry.getAliasSet();
			if (aliasSet != null) {
				RuleEditorHelper.checkAliasNameValidation(aliasSet, newName, null);
				RenameDefinitionRAPIRecursiveOperation renameDefRecursiveOperation = new RenameDefinitionRAPIRecursiveOperation(oldName, newName, null);
				operateRecursively(renameDefRecursiveOperation, decisionTableEntry, vocabularyEntry);
			}
		}
	}

	/**
	 * Method to apply the recursive operation on the vocabulary and, if given, the decision table.
	 * 
	 * @param operation
	 * @param decisionTableEntry
	 * @param vocabularyEntry
	 */
	private static void operateRecursively(AbstractRuleEdiorRecursiveOperation operation,
			DecisionTableEntry decisionTableEntry, VocabularyEntry vocabularyEntry) {
		// A null decision table is allowed and simply skips the second pass.
		if (operation == null || vocabularyEntry == null) {
			throw new IllegalArgumentException("Recursive Operation or Vocabulary Entry is null");
		}

		operation.operateOnVocabulary(vocabularyEntry);
		if (decisionTableEntry != null) {
			operation.operateOnDecisionTable(decisionTableEntry);
		}
	}

	/**
	 * Method to initiate the search for definition usage.
	 * 
	 * @param definition
	 * @param decisionTableEntry
	 * @return
	 * @throws RuleEditorException
	 */
	public static String searchDefinitionUsage(DefinitionEntry definition, DecisionTableEntry decisionTableEntry) throws RuleEditorException {
		if (definition == null) {
			throw new IllegalArgumentException("Selected definition can not be null");
		}

		String defName = definition.getName();
		SearchDefinitionRAPIRecursiveOPeration searchOpearion = new SearchDefinitionRAPIRecursiveOPeration(defName);
		String usageMessage = null;
		// Without a decision table no search runs and null is returned, which reads as no usage
		// found.
		if (searchOpearion == null || decisionTableEntry == null) {
			return usageMessage;
		}

		DecisionTableEntryImpl dtImpl = (DecisionTableEntryImpl) decisionTableEntry;
		dtImpl.operateRecursively(searchOpearion);
		// A non-null message means the decision table uses the definition, and vocabulary entries
		// are then not searched.
		usageMessage = searchOpearion.isDefinitionUsed();
		if (usageMessage != null) {
			return usageMessage;
		}

		IVocabulary vocabulary = decisionTableEntry.getVocabulary();
		if (vocabulary != null) {
			VocabularyEntry[] vocabulatyEntries = vocabulary.getVocabulatyEntries();
			if (vocabulatyEntries != null && vocabulatyEntries.length > 0) {
				for (VocabularyEntry vocabularyEntry : vocabulatyEntries) {
					VocabularyEntryImpl veImpl = (VocabularyEntryImpl) vocabularyEntry;
					// The same operation object accumulates results over every vocabulary entry,
					// and its result is read once after the loop.
					veImpl.operateRecursively(searchOpearion);
				}

				usageMessage = searchOpearion.isDefinitionUsed();
				if (usageMessage != null) {
					return usageMessage;
				}
			}
		}

		// Null here means neither the decision table nor any vocabulary entry reported a usage.
		return usageMessage;
	}
}
