/*
 * Holds parameterized SQL text for the QuickRules project, entity tag, version map, entity
 * version, ruleset and alias set tables. Each string is built once when the class loads by joining
 * a table name from QuickRulesTables with fixed columns and a WHERE clause. Every statement uses
 * "?" placeholders that the caller binds by position on a prepared statement. The select
 * statements return the IDs (ENTITY_ID, DATA_ID, RULESET_ID, ALIASSET_ID) that several delete
 * statements take as their key.
 */
package com.sap.brms.qrules.sql;

public class SqlQueryHelper {

	//Queries for project table 
	public static String QR_PROJECT_SELECT_PROJECT_ID_NAME_FOR_APP_NAME = "SELECT PROJECT_ID, NAME FROM " + QuickRulesTables.QUICKRULES_PROJECT + " WHERE APP_NAME = ?";
	/**
	 * Matches on NAME alone, so every project sharing that name comes back as a row.
	 */
	public static String QR_PROJECT_SELECT_PROJECT_ID_FOR_NAME = "SELECT PROJECT_ID FROM " + QuickRulesTables.QUICKRULES_PROJECT + " WHERE NAME = ?";
	public static String QR_PROJECT_SELECT_NAME_FOR_PROJECT_ID = "SELECT NAME FROM " + QuickRulesTables.QUICKRULES_PROJECT + " WHERE PROJECT_ID = ?";
	
	//Queries for entity tag table
	public static String QR_ENTITY_TAG_DELETE_MODULE_NAME = "DELETE FROM " + QuickRulesTables.QUICKRULES_ENTITY_TAG + " WHERE MODULE_NAME = ?";

	//Queries for entity version map and version map tables
	public static String QR_ENTITY_VER_MAP_SELECT_ENTITY_ID_FOR_MODULE_NAME = "SELECT ENTITY_ID FROM " + QuickRulesTables.QUICKRULES_ENTITY_VERSION_MAP + " WHERE MODULE_NAME = ?";
	/**
	 * Keys on QRENTITY_ID, the same key column that EntityVersionDatabaseHandler uses for this
	 * table.
	 */
	public static String QR_VERSION_MAP_DELETE_QRENTITY_ID = "DELETE FROM " + QuickRulesTables.QUICKRULES_VERSION_MAP + " WHERE QRENTITY_ID = ?";

	//Queries for entity version meta and entity version tables
	public static String QR_ENTITY_VER_META_SELECT_DATA_ID_FOR_MODULE_NAME = "SELECT DATA_ID FROM " + QuickRulesTables.QUICKRULES_ENTITY_VERSION_META + " WHERE MODULE_NAME = ?";
	public static String QR_ENTITY_VERSION_DELETE_DATA_ID = "DELETE FROM " + QuickRulesTables.QUICKRULES_ENTITY_VERSION + " WHERE DATA_ID = ?";
	/**
	 * Read the DATA_ID values with the meta select before running this delete; once a module's
	 * meta rows are gone, that select finds nothing left to remove from the entity version table.
	 */
	public static String QR_ENTITY_VER_META_DELETE_MODULE_NAME = "DELETE FROM " + QuickRulesTables.QUICKRULES_ENTITY_VERSION_META + " WHERE MODULE_NAME = ?";
	public static String QR_ENTITY_VER_MAP_DELETE_MODULE_NAME = "DELETE FROM " + QuickRulesTables.QUICKRULES_ENTITY_VERSION_MAP + " WHERE MODULE_NAME = ?";

	//Queries for ruleset table
	public static String QR_RULESET_SELECT_RULESET_ID_FOR_PROJECT_ID = "SELECT RULESET_ID FROM " + QuickRulesTables.QUICKRULES_RULESET + " WHERE PROJECT_ID = ?";
	public static String QR_RULESET_DELETE_RULESET_FOR_RULESET_ID = "DELETE FROM " + QuickRulesTables.QUICKRULES_RULESET + " WHERE RULESET_ID = ?";
	public static String QR_RULESET_DELETE_PROJECT_ID = "DELETE FROM " + QuickRulesTables.QUICKRULES_RULESET + " WHERE PROJECT_ID = ?";
	/**
	 * Placeholder 1 binds PROJECT_ID and placeholder 2 binds NAME.
	 */
	public static String QR_RULESET_SELECT_RULESET_ID_FOR_PROJECT_ID_NAME = "SELECT RULESET_ID FROM " + QuickRulesTables.QUICKRULES_RULESET + " WHERE PROJECT_ID = ? AND NAME = ?";

	//Queries for alias set table
	public static String QR_ALIASSET_SELECT_ALIASSET_ID_FOR_ENTITY_ID = "SELECT ALIASSET_ID FROM " + QuickRulesTables.QUICKRULES_ALIASSET + " WHERE ENTITY_ID = ?";
	public static String QR_ALIASSET_DELETE_ENTITY_ID = "DELETE FROM " + QuickRulesTables.QUICKRULES_ALIASSET + " WHERE ENTITY_ID = ?";

    //Queries for project table
	public static String QR_PROJECT_DELETE_PROJECT_ID = "DELETE FROM " + QuickRulesTables.QUICKRULES_PROJECT + " WHERE PROJECT_ID = ?";

}
