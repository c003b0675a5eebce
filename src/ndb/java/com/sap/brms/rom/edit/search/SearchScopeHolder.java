package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.ndb.rules.alias.BaseAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds search related information which is to be used for a search
 */
public class SearchScopeHolder {

	private BRMEntityType[] entityTypes;

	private BRMSearchScope[] searchScopes;

	/**
	 * Both alias lists start empty rather than null. The setters store whatever list they are
	 * given, including null.
	 */
	private List<String> listOfAliasNames = new ArrayList<String>();

	private List<BaseAlias> listOfAliasObjects = new ArrayList<BaseAlias>();

	/**
	 * @return the entityTypes, or decision table and definition if none are set
	 */
	public BRMEntityType[] getEntityTypes() {
		// A null or empty array means both decision tables and definitions. A new array is
		// returned on each call.
		if (entityTypes == null || entityTypes.length == 0) {
			return new BRMEntityType[] { BRMEntityType.DECISIONTABLE, BRMEntityType.DEFINITION };
		} else {
			return entityTypes;
		}
	}

	/**
	 * @param entityTypes
	 *            the entityTypes to set
	 */
	public void setEntityTypes(BRMEntityType[] entityTypes) {
		this.entityTypes = entityTypes;
	}

	/**
	 * @return the searchScopes, or a default set of scopes if none are set
	 */
	public BRMSearchScope[] getSearchScopes() {
		// The default uses PRIMITIVE rather than SEARCH_IN_DT_CONDITIONS or SEARCH_IN_DT_ACTIONS,
		// and the decision table search treats PRIMITIVE as covering both. A scope array that was
		// set is returned as the same array.
		if (searchScopes == null || searchScopes.length == 0) {
			return new BRMSearchScope[] { BRMSearchScope.SEARCH_SCOPE__ALIASNAME,
					BRMSearchScope.SEARCH_SCOPE_DESCRIPTION, BRMSearchScope.SEARCH_SCOPE_ENTITYNAME,
					BRMSearchScope.SEARCH_SCOPE_PRIMITIVE, BRMSearchScope.SEARCH_IN_DT_CELLS };
		} else {
			return searchScopes;
		}
	}

	/**
	 * @param searchWithIn
	 *            the searchScopes to set
	 */
	public void setSearchScopes(BRMSearchScope[] searchWithIn) {
		this.searchScopes = searchWithIn;
	}

	/**
	 * @return the listOfAliasNames
	 */
	public List<String> getListOfAliasNames() {
		return this.listOfAliasNames;
	}

	/**
	 * @param listOfAliasNames
	 *            the listOfAliasNames to set
	 */
	public void setListOfAliasNames(List<String> listOfAliasNames) {
		this.listOfAliasNames = listOfAliasNames;
	}

	public void setListOfAliasObjects(List<BaseAlias> listAliasObjects) {
		this.listOfAliasObjects = listAliasObjects;
	}

	public List<BaseAlias> getListOfAliasObjects() {
		return this.listOfAliasObjects;
	}

}
