package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RuleEditorException;

/**
 * This is the interface which is responsible for providing methods to search
 * different entries
 * 
 */
public interface IBRMEntitySearchProvider {

	/**
	 * 
	 * Return the search information for the decision table.
	 * 
	 * @param searchOption -
	 *            SearchScopeHolder the search options
	 * @param searchString -
	 *            String the search String
	 * @param prjEntry -
	 *            DecisionTableEntry the decision table
	 * @param caseSensitive -
	 *            boolean For case Sensitive search
	 * @return the search information Objects according to the search scope
	 * @throws RuleEditorException -
	 *             In case search information can not be returned
	 */
	public IEntryLocationInformation[] getSearchInformation(
			SearchScopeHolder searchOption, String searchString,
			DecisionTableEntry prjEntry, boolean caseSensitive) throws RuleEditorException;
}
