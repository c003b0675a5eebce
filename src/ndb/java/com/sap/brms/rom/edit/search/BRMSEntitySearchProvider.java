package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides concrete implementation for Searching in a decision table.
 * It is responsible for searching in a decision table and providing the
 * search information to the UI.
 *
 */

public class BRMSEntitySearchProvider implements IBRMEntitySearchProvider
{
	/**
	 * These fields hold the inputs of the last getSearchInformation call and are copied into each
	 * operation. Concurrent calls on one instance overwrite each other.
	 */
	private String searchString;

	private boolean isCaseSensisitive;

	private List<String> nameList;

	private List<BaseAlias> aliasObjects;

	public BRMSEntitySearchProvider()
	{
		super();
	}
	/**
	 * Searches in a decision table and provides the search result which can
	 * subsequently be used in the highlighting and editing. Can perform search
	 * on all the cells..
	 * 
	 * @param dtEntry
	 *            The decision table entry
	 * @param searchScope
	 *            the scope in which to search.
	 * @return the list of SearchInformation
	 * @throws RuleEditorException
	 *             in case of model invariants breached 
	 */
	
	private List<IEntryLocationInformation> searchInDecisionTables(
			DecisionTableEntry dtEntry, BRMSearchScope[] searchScope)
			throws RuleEditorException {

		List<IEntryLocationInformation> searchList = new ArrayList<IEntryLocationInformation>();
		
		SearchAndValidationOperation operation = null;
		// Only the table's own vocabulary alias set is searched.
		AliasSet[] aSet = { dtEntry.getVocabulary().getAliasset() };
		operation = new SearchOperationForDecisionTableEntry(dtEntry,aSet);
		// Must run before operate, which reads the flags, strings and lists set here.
		fillInformationForSearchOperation(operation, searchScope);
		operation.operate();
		searchList.addAll(operation.getSearchInformationList());

		return searchList;
	}

	/**
	 * Fill the different search details in the operation. the information is
	 * filled so that the operation can act accordingly
	 * 
	 * @param operation
	 * @param searchScope
	 */
	private void fillInformationForSearchOperation(
			SearchAndValidationOperation operation, BRMSearchScope[] searchScope) {
		// A null scope array makes the operation fall back to its default scopes.
		operation.setSearchScope(searchScope);
		operation.setSearchString(searchString);
		operation.setCasesensitive(isCaseSensisitive);
		operation.setNameList(nameList);
		operation.setAliasObjectList(aliasObjects);
	}

	@Override
	public IEntryLocationInformation[] getSearchInformation(
			SearchScopeHolder searchScopeHolder, String searchString,
			DecisionTableEntry prjEntry, boolean isCaseSensitive)
			throws RuleEditorException {
		this.searchString = searchString;
		this.isCaseSensisitive = isCaseSensitive;

		SearchScopeHolder holder = searchScopeHolder;
		if (holder == null) {
			// fall back to a default holder
			holder = new SearchScopeHolder();

		}
		nameList = holder.getListOfAliasNames();
		aliasObjects = holder.getListOfAliasObjects();

		// At least one criterion is needed: a non-empty name list, a non-blank search string, or
		// alias objects. With none of them a SearchException is thrown.
		if (((nameList != null) && (nameList.size() != 0))
				|| (((searchString != null) && (searchString.trim().length() != 0))
						|| ((aliasObjects != null) && (aliasObjects.size() != 0)))) {
			List<IEntryLocationInformation> searchInforamtionList = new ArrayList<IEntryLocationInformation>();

			BRMSearchScope[] searchScope = holder.getSearchScopes();
			// note the entity types are an array, but only the first one
			// is used for the search.
			BRMEntityType[] entityTypes = holder.getEntityTypes();

			List<IEntryLocationInformation> searchInformationListForEntity;
			// search in Decision Table and subtypes
			if (entityTypes[0] == BRMEntityType.DECISIONTABLE) {
				searchInformationListForEntity = searchInDecisionTables(
						prjEntry, searchScope);
				searchInforamtionList.addAll(searchInformationListForEntity);
			}
			// The array is typed SearchInformation, so every collected result must be a
			// SearchInformation.
			return searchInforamtionList.toArray(new SearchInformation[0]);

		} else {
			throw new SearchException("search string can not be null");
		}

	}
	
}
