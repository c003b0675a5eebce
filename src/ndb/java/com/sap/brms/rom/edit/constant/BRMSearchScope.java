package com.sap.brms.rom.edit.constant;

/**
 * This is version of search scope that we will display in our UI. 
 * Internally these scopes would be represented in form of {@link com.sap.brms.rom.edit.AliasSearchScope}
 *
 */
public enum BRMSearchScope {
	
	/**
	 * Constant order fixes each ordinal, so add new scopes at the end if ordinals are ever stored.
	 */
	SEARCH_SCOPE_PRIMITIVE, 
	SEARCH_SCOPE__ALIASNAME, 
	SEARCH_SCOPE_TABLE_ELEMENT, 
	SEARCH_IN_DT_CONDITIONS, 
	SEARCH_IN_DT_ACTIONS, 
	SEARCH_SCOPE_DESCRIPTION, 
	SEARCH_SCOPE_ENTITYNAME,
	SEARCH_SCOPE_ENUMERATIONTYPE,
	SEARCH_SCOPE_EXACT, 
	SEARCH_SCOPE_ALIAS_OBJECT,
	SEARCH_SCOPE_ENTITYGUID,
	SEARCH_IN_DT_CELLS
}
