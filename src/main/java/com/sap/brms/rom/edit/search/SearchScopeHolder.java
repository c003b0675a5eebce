package com.sap.brms.rom.edit.search;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;

import java.util.ArrayList;
import java.util.List;

/**
 * It specifies the scope for searching references, aliases, entity type etc.
 * If null, default values are used
 */
public class SearchScopeHolder {

	private BRMEntityType[] entityTypes;

	private BRMSearchScope[] searchScopes;

	private String[] rulesetNames;

	/**
	 * Both alias lists start empty, but the setters accept null and store the list as given,
	 * without copying.
	 */
	private List<String> listOfAliasNames = new ArrayList<String>();

	private List<Alias> listOfAliasObjects = new ArrayList<Alias>();

	/**
	 * This defaults to false until setSearchInProjectResource is called.
	 */
	private boolean searchInPrjResource;

	/**
	 * Returns the entity type for which search has to be executed
	 *
	 * @return entityTypes array of BRMEntityType
	 */
	public BRMEntityType[] getEntityTypes() {
		// A null or empty array means search all seven entity types. A new array is built on each
		// call, so changes to it are not kept.
		if(entityTypes == null || entityTypes.length == 0) {
			return new BRMEntityType[] {BRMEntityType.PROJECT_RESOURCE, BRMEntityType.DECISIONTABLE ,
					BRMEntityType.DEFINITION, BRMEntityType.RULE, BRMEntityType.DECISION, BRMEntityType.TASK, BRMEntityType.FLOW};
		}
		// The stored array itself is returned, so changes by the caller alter this scope.
		return entityTypes;
	}

	/**
	 * Sets the entity type for which search has to be executed
	 *
	 * @param entityTypes array of BRMEntityType
	 */
	public void setEntityTypes(BRMEntityType[] entityTypes) {
		this.entityTypes = entityTypes;
	}

	/**
	 * Returns the ruleset names for which search has to be executed
	 *
	 * @return arrays of rulesetNames in form of String
	 */
	public String[] getRulesetNames() {
		// There is no default here, so this returns null until set.
		return rulesetNames;
	}

	/**
	 * Sets the ruleset names for which search has to be executed
	 *
	 * @param rulesetNames array of ruleset name (String)
	 */
	public void setRulesetNames(String[] rulesetNames) {
		this.rulesetNames = rulesetNames;
	}

	/**
	 * Returns the search scope for which search has to be executed
	 *
	 * @return search scope as an array of BRMSearchScope 
	 */
	public BRMSearchScope[] getSearchScopes() {
		// A null or empty array means search all four scopes. The default array is rebuilt on each
		// call.
		if(searchScopes == null || searchScopes.length == 0) {
			return new BRMSearchScope[] {BRMSearchScope.SEARCH_SCOPE__ALIASNAME, BRMSearchScope.SEARCH_SCOPE_DESCRIPTION,
					BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, BRMSearchScope.SEARCH_SCOPE_PRIMITIVE};
		}
		return searchScopes;
	}

	/**
	 * Sets the search scope for which search has to be executed
	 *
	 * @param searchScopes array of search scope BRMSearchScope
	 */
	public void setSearchScopes(BRMSearchScope[] searchScopes) {
		this.searchScopes = searchScopes;
	}

	/**
	 * Returns the list of alias names which will be used for search
	 *
	 * @return list of alias name (String)
	 */
	public List<String> getListOfAliasNames() {
		return listOfAliasNames;
	}

	/**
	 * Sets the list of alias names which will be used for search
	 *
	 * @param listOfAliasNames list of alias name (String)
	 */
	public void setListOfAliasNames(List<String> listOfAliasNames) {
		this.listOfAliasNames = listOfAliasNames;
	}

	/**
	 * Sets the list of Alias objects which will be used for search
	 *
	 * @param listAliasObjects list of Alias objects
	 */
	public void setListOfAliasObjects(List<Alias> listAliasObjects){
		this.listOfAliasObjects = listAliasObjects;
	}

	/**
	 * Returns the list of Alias's which will be used for search
	 *
	 * @return list of alias Alias object
	 */
	public List<Alias> getListOfAliasObjects() {
		return listOfAliasObjects;
	}

	/**
	 * Extend the search in project resources
	 *
	 * @param searchFlag search in project resources flag, default is false
	 */
	public void setSearchInProjectResource(boolean searchFlag) {
		this.searchInPrjResource = searchFlag;
	}

	/**
	 * Returns status of searching in project resources
	 * 
	 * @return boolean state of search in project resources
	 */
	public boolean searchInProjectResource() {
		return this.searchInPrjResource;
	}

}
