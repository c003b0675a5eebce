package com.sap.brms.rom.edit.constant;

/**
 *
 * This is Enum which contains flags to tell which kind of {@link AliasHolder} is to be considered while searching.
 *
 */
public enum BRMEntityType {

	/**
	 * Signifies that only decision table CellEntries should be searched.
	 */
	DECISIONTABLE,
	/**
	 * Signifies that only alias definitions should be searched.
	 */
	DEFINITION,
	/**
	 * Signifies that only alias aliases should be searched.
	 */
	ALIAS

}
