package com.sap.brms.versioncontrol;

import com.sap.brms.qrules.sql.QuickRulesTables;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SQL for the tag table, keyed by operation codes that have no "D_" prefix. The lookup
 * works the same way as in DatabaseEntityVersionSqlHandler.
 */
public class DatabaseTagSqlHandler {




public final static String tagTable = QuickRulesTables.QUICKRULES_ENTITY_TAG; 
	public final static String[] tagTableColumns = { "MODULE_NAME" , "TAG_NAME" , "MODULE_INFO" };


	/**
		 * This query is used to check if the tag Name already exists for a given module.
		 */
		public final static String  MODULE_TAG_EXISTS  = "MODULE_TAG_EXISTS";
		/**
		 * Binds module name, then tag name. Any returned row means the tag name is already taken
		 * for that module.
		 */
		public final static String existsQuery =
				"SELECT MODULE_NAME FROM " + tagTable    
				+ " WHERE MODULE_NAME  = ? AND " + "TAG_NAME = ?";



	 /**
	 * This query is used to Add Tag-moduleInfo map for an module.
	 */
		public final static String TAG_MODULE  = "TAG_MODULE";
	/**
	 * Binds module name, tag name, then module info.
	 */
	public final static String tagModuleQuery =
				"INSERT INTO " + tagTable + " ( MODULE_NAME , TAG_NAME " +
				", MODULE_INFO" + " )" + " VALUES ( ? , ? , ? )";

	/**
		 * This query is used to get list of all Tag's for a particular module.
		 */
		public final static String GET_ALL_TAGS_OF_MODULE  = "GET_ALL_TAGS_OF_MODULE";
	public final static String getAlltagsOfModuleQuery =
				"SELECT TAG_NAME FROM " + tagTable +
				" WHERE MODULE_NAME = ?";


	/**
		 * This query is used to return the moduleinfo map.
		 */
		public final static String LOAD_TAGGED_MODULE  = "LOAD_TAGGED_MODULE";
	public final static String loadTaggedModuleQuery =
				"SELECT MODULE_INFO FROM " + tagTable 
				+ " WHERE MODULE_NAME = ?" + " AND TAG_NAME = ? ";


		/**
		 * This query is used to check if the Module exists in the database or not.
		 */
		public final static String MODULE_EXISTS  = "MODULE_EXISTS";
		/**
		 * This query reads the tag table, so a module counts as existing only once it has at least
		 * one tag row.
		 */
		public final static String moduleExistsQuery =
				"SELECT MODULE_NAME FROM " + tagTable + 
				" WHERE MODULE_NAME  = ?";



	/**
	 * The map is a raw type, so values come back as Object and getQuery casts them to String.
	 */
	@SuppressWarnings("unchecked")
	public static Map mapOfQuerys = new HashMap();
	static {
			   mapOfQuerys.put(MODULE_TAG_EXISTS, existsQuery);
			   mapOfQuerys.put(TAG_MODULE,tagModuleQuery);
			   mapOfQuerys.put(GET_ALL_TAGS_OF_MODULE,getAlltagsOfModuleQuery);
			   mapOfQuerys.put(LOAD_TAGGED_MODULE,loadTaggedModuleQuery);
			   mapOfQuerys.put(MODULE_EXISTS,moduleExistsQuery);

	}

	/**
	 * Method to return the SQL based on the storeOperation code specified
	 * @param storeOperationCode - the operation code indicating which SQL needs to be returned
	 * @return the String containing SQL or null if no SQL can be matched based on the value passed in as parameter
	 */
	public static String getQuery(String storeOperationCode) {
		// Returns null for an unknown code.
		return (String) mapOfQuerys.get(storeOperationCode);
	}

}
