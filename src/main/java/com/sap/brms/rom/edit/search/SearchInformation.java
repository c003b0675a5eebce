package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;

/**
 * Holds one search hit: the located text, where it was found and which entity it belongs to.
 * toString renders these parts as one display string.
 */
public class SearchInformation implements IEntryLocationInformation {
	
	public static final String SEARCH_STRING_SEPARATOR = "::";
	private EntryObjectContext context;
	private String searchInformation;
	private String index;
	private BRMEntityType entityType;
	private String entityName;
	private BRMSearchScope scope;
	/**
	 * Gets the context in which  located text was found
	 * @return the context
	 */
	@Override
	public EntryObjectContext getEntryObjectContext() {
		return context;
	}

	/**
	 * Gets the search string  which was responsible for finding this context
	 * @return the searchInformation
	 */
	public String getSearchInformation() {
		return searchInformation;
	}
	
	/**
	 * Gets the index at which search string was found
	 * @return the index
	 */
	public String getIndex()
	{
		return index;
	}

	/**
	 * Sets the index at which search string was found. This can be set as null if index is not known.
	 * @param index the index to set
	 */
	public void setIndex(String index)
	{
		this.index = index;
	}

	/**
	 * @param context the context to set
	 */
	public void setEntryObjectContext(EntryObjectContext context) {
		this.context = context;
	}

	/**
	 * @param searchInformation the searchInformation to set
	 */
	public void setSearchInformation(String searchInformation) {
		this.searchInformation = searchInformation;
	}

	/**
	 * @return the enityType
	 */
	public BRMEntityType getEnityType() {
		return entityType;
	}

	/**
	 * @param enityType the enityType to set
	 */
	public void setEnityType(BRMEntityType enityType) {
		this.entityType = enityType;
	}

	/**
	 * @return the entityName
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * @param entityName the entityName to set
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * @return the scope
	 */
	public BRMSearchScope getScope() {
		return scope;
	}

	/**
	 * @param scope the scope to set
	 */
	public void setScope(BRMSearchScope scope) {
		this.scope = scope;
	}

	/**
	 * Returns string  format of searchInformation object
	 */
	@Override
	public String toString() {
		// Each part is added only when its field is non-null. For example, type DECISIONTABLE,
		// name "Prices", search text "x" and context c give "In
		// DecisionTable(Prices)::x<<<<c>>>>".
		StringBuffer buffer = new StringBuffer();
		// The separator follows the entity prefix only, so without an entity name the string
		// starts directly with the search text.
		if(entityName !=null)
		{
		String type = getTypeOfEntityInStringFormat();
		buffer.append("In ").append(type).append("(").append(entityName).append(")").append(SEARCH_STRING_SEPARATOR);
		}

		if(searchInformation != null)
		{
			buffer.append(searchInformation);
		}

		if(context!=null)
		{
			buffer.append("<<<<").append(context).append(">>>>");
		}
		return buffer.toString();
	}
	
	/**
	 * Gets the type of entity in string format
	 * @return the type name, or null if the entity type is not known
	 */
	private String getTypeOfEntityInStringFormat()
	{
		if(this.entityType == BRMEntityType.DEFINITION)
		{
			return "Variable";
		}
		else if(this.entityType == BRMEntityType.DECISIONTABLE)
		{
			return "DecisionTable";
		}
		// Entity types other than DEFINITION and DECISIONTABLE have no display name here.
		return null;
	}
}
