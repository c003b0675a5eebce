package com.sap.brms.rom.edit.constant;

/**
 * Represents all constants which can be used for an reference searches.
 */
public enum BRMSearchScope {
	/**
	 * Two constants are spelled with a double underscore, and references must use those exact
	 * names.
	 */
	SEARCH_SCOPE_PRIMITIVE, SEARCH_SCOPE__ALIASNAME, SEARCH_SCOPE_XMLELEMENT, SEARCH_SCOPE_XMLATTRIBUTE, SEARCH_SCOPE__CLASSNAME, SEARCH_SCOPE_METHODNAME, 
	SEARCH_SCOPE_DESCRIPTION, SEARCH_SCOPE_ENTITYNAME, SEARCH_SCOPE_ENUMERATIONTYPE, SEARCH_SCOPE_EXACT, SEARCH_SCOPE_ALIAS_OBJECT, SEARCH_SCOPE_ENTITYGUID
}
