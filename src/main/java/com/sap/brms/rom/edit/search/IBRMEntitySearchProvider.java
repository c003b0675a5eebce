package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;

/**
 *
 * This class is responsible for performing searches on all BRMS Entities.
 *
 */
public interface IBRMEntitySearchProvider {

	/**
	 * This method returns the information of BRMS Entity such as Rule.
	 * 
	 * @param scopeHolder
	 * @param projectEntry
	 * @param searchString
	 * @param isCaseSenstive
	 * @return IEntryLocationInformation[]  
	 * @throws SearchException
	 */

	public IEntryLocationInformation[] getSearchInformation(
			SearchScopeHolder scopeHolder, ProjectEntry projectEntry,
			String searchString, boolean isCaseSenstive) throws SearchException;


	/**
	 * This method returns the information of BRMS Entity where it is referenced.
	 * 
	 * @param ruleEditorAPIBaseInterface
	 * @return IEntryLocationInformation[]
	 * @throws SearchException
	 */

	public IEntryLocationInformation[] getReferenceInformation(
			RuleEditorAPIBaseInterface ruleEditorAPIBaseInterface)
			throws SearchException;

}
