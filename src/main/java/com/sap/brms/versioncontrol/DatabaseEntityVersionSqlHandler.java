package com.sap.brms.versioncontrol;

import com.sap.brms.qrules.sql.QuickRulesTables;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SQL for entity versioning over three tables: the bytes table, the version metadata
 * table and the entity map table. Each statement is stored under an operation code, and getQuery
 * returns the statement for a code. Statements use "?" placeholders, so callers must bind values
 * in the order the placeholders appear.
 */
public class DatabaseEntityVersionSqlHandler  {

    public final static String bytesTable = QuickRulesTables.QUICKRULES_ENTITY_VERSION;
    public final static String[] bytesTableColumns = { "DATA_ID" , "ENTITY_BYTES" };
    /**
     * The three table-exists queries have no WHERE clause. Each one names a column of its table,
     * so the statement fails when that table or column is absent.
     */
    public final static String bytesTableExistsQuery = "SELECT ENTITY_BYTES " +
            " FROM " + bytesTable;

    public final static String versionInfoTable = QuickRulesTables.QUICKRULES_ENTITY_VERSION_META;
    public final static String[] versionInfoTableColumns = { "VERSION_ID" , "ENTITY_ID" ,
        "VERSION_NUMB" , "COMMENTS"  , "MODIFIED_BY"  , "MODIFIED_DATE" , "DATA_ID" };
    public final static String versionInfoTableExistsQuery = "SELECT ENTITY_ID FROM " + versionInfoTable;

    public final static String entityTable = QuickRulesTables.QUICKRULES_ENTITY_VERSION_MAP;
    public final static String[] entityTableColumns = { "ENTITY_PATH" , "ENTITY_ID" ,
            "ENTITY_DETAILS" , "MODULE_NAME" , "LATEST_VERSION" };
    public final static String entityTableExistsQuery = "SELECT ENTITY_ID , LATEST_VERSION " +
            " FROM " + entityTable;


    /**
     * This query is used to check if the Entity Path exists in the given module
     */
    public final static String D_ENTITY_EXISTS = "D_ENTITY_EXISTS";
    /**
     * Binds path, then module name. The subquery must yield a single ENTITY_ID, because "="
     * against a subquery returning several ids raises an SQL error. The outer query returns every
     * map row with that id, which can be more than one path.
     */
    public final static String existsQuery =
            "SELECT ENTITY_ID , " +
            "LATEST_VERSION  " +
            "FROM " + entityTable + " WHERE ENTITY_ID = (" +
            " SELECT DISTINCT ENTITY_ID FROM " + entityTable +
             " WHERE ENTITY_PATH = ? AND MODULE_NAME = ?)";

    /**
     * This query is used to check if the Version Exists
     */
    public final static String D_VERSION_EXISTS  = "D_VERSION_EXISTS";
    /**
     * Binds path, then version number. The filter uses path only, not module name, so the same
     * path in two modules can match.
     */
    public final static String versionExistsQuery =
		"SELECT V.VERSION_ID FROM " + versionInfoTable + " V , " 
		+ entityTable + " E " + "WHERE E.ENTITY_PATH = ? AND "
		+ " V.VERSION_NUMB = ? " + "AND E.ENTITY_ID = V.ENTITY_ID";
    
    /**
     * This query is used to check if there exists a Table with this name in the schema
     */
    public final static String D_ENTITY_TABLE_EXISTS = "D_ENTITY_TABLE_EXISTS";

    /**
     * This query is used to check if there exists a Table with this name in the schema
     */
    public final static String D_BYTES_TABLE_EXISTS = "D_BYTES_TABLE_EXISTS";
    
    
    /**
     * This query is used to check if there exists a Table with this name in the schema
     */
    public final static String D_VERSION_INFO_TABLE_EXISTS = "D_VERSION_INFO_TABLE_EXISTS";
    /**
     * This query is used to retrieve the comment, modified by name and modified date for a given
     * path and version name
     */
    public final static String D_GET_VERSION_BY_PATH = "D_GET_VERSION_BY_PATH";
    /**
     * Binds path, then version number, and returns comment, author and date for that version.
     */
    public final static String getVersionByPathQuery=
		"SELECT V.COMMENTS , V.MODIFIED_BY , V.MODIFIED_DATE FROM " + versionInfoTable
		+ " V , " + entityTable + " E " + "WHERE E.ENTITY_PATH = ? AND "
		+ " V.VERSION_NUMB = ? " + "AND E.ENTITY_ID = V.ENTITY_ID";



    /**
     * This query is used to retrieve the entity bytes for the entity path and version number
     */
    public final static String D_LOAD_ENTITY  = "D_LOAD_ENTITY";
    /**
     * Joins map to metadata on ENTITY_ID, then metadata to bytes on DATA_ID. A version whose
     * DATA_ID has no bytes row yields no result. Binds path, then version number.
     */
    public final static String  loadEntityQuery =
    "SELECT B.ENTITY_BYTES FROM " + bytesTable + " B , " + versionInfoTable +
    " V , " + entityTable + " E " + "WHERE E.ENTITY_PATH = ? AND" +
    " V.VERSION_NUMB = ? " + "AND E.ENTITY_ID = V.ENTITY_ID AND" +
    " B.DATA_ID = V.DATA_ID";

    /**
     * This query is used to retrieve the version numbers and comments of an entity path
     */
    public final static String D_GET_ALL_VERSIONS_BY_PATH = "D_GET_ALL_VERSIONS_BY_PATH";
    /**
     * DISTINCT drops identical rows. There is no ORDER BY, so the order of versions is left to the
     * database.
     */
    public final static String getAllVersionsByPathQuery=
    	    "SELECT  DISTINCT V.VERSION_NUMB , V.COMMENTS ,V.MODIFIED_BY , V.MODIFIED_DATE FROM "
    	     + versionInfoTable + " V , " + entityTable + " E " +
    	     "WHERE E.ENTITY_PATH = ? AND "+ " E.ENTITY_ID = V.ENTITY_ID";


    /**
     * This query is used to retrieve the entity path from entitypath map
     */
    public final static String D_GET_ALL_RENAMED_VERSIONS_BY_PATH = "D_GET_ALL_RENAMED_VERSIONS_BY_PATH";
    /**
     * Returns every path that shares the ENTITY_ID of the given path. The subquery must yield a
     * single id, as in existsQuery.
     */
    public final static String getAllRenamedVersionsByPathQuery=
        	"SELECT ENTITY_PATH , LATEST_VERSION FROM " + entityTable +
        	 " WHERE ENTITY_ID = ( SELECT DISTINCT ENTITY_ID FROM "
        	+ entityTable + " WHERE ENTITY_PATH = ? )";


    /**
     * This query retrieves all the entitypaths and their latest versions
     * for a given module name
     */
    public final static String D_GET_ALL_ENTITIES_OF_MODULE = "D_GET_ALL_ENTITIES_OF_MODULE";
    public final static String getAllEntitiesOfModuleQuery=
				"SELECT ENTITY_PATH , LATEST_VERSION FROM " + entityTable + 
				" WHERE MODULE_NAME = ? ";
    /**
     * This query is used to retrieve the version numbers, comment and date for modifed date,
     * Modified by information of an entity path
     */
    public final static String D_GET_ALL_VERSIONS_BY_PATH_AND_AUTHOR = "D_GET_ALL_VERSIONS_BY_PATH_AND_AUTHOR";
    /**
     * Binds path, then author name.
     */
    public final static String getAllVersionsByPathAndAuthorQuery=
    	"SELECT V.VERSION_NUMB , V.COMMENTS , V.MODIFIED_DATE FROM " + versionInfoTable + " V , " +
    	entityTable + " E " + "WHERE E.ENTITY_PATH = ? AND V.MODIFIED_BY = ? AND "
    	+ " E.ENTITY_ID = V.ENTITY_ID";

    
    /**
     * This query is used to retrieve the version numbers, comments, modified dates and authors
     * for a given Start Date and End Date
     */
    public final static String D_GET_ALL_VERSIONS_BY_PATH_START_AND_END_DATES = "D_GET_ALL_VERSIONS_BY_PATH_START_AND_END_DATES";
    /**
     * Both date bounds are inclusive. Binds path, start date, then end date.
     */
    public final static String getAllVersionsByPathStartAndEndDatesQuery=
    	"SELECT V.VERSION_NUMB , V.COMMENTS , V.MODIFIED_DATE , V.MODIFIED_BY FROM " + versionInfoTable + " V , " +
    	 entityTable + " E " + "WHERE E.ENTITY_PATH = ? AND V.MODIFIED_DATE >= ? AND V.MODIFIED_DATE <= ? AND "
    	 + " E.ENTITY_ID = V.ENTITY_ID";

    /**
     * This query is used to retrieve the entity bytes and Data ID for an entity id and version number
     */
    public final static String D_GET_ENTITY_BYTES  = "D_GET_ENTITY_BYTES";
    /**
     * Keyed by ENTITY_ID, not path. Binds entity id, then version number.
     */
    public final static String getEntityBytesQuery=
    "SELECT B.DATA_ID , B.ENTITY_BYTES " +  "FROM " + bytesTable +
    " B , " + versionInfoTable + " V " + "WHERE V.ENTITY_ID = ? AND " + "V.VERSION_NUMB = ? AND " + "V.DATA_ID = B.DATA_ID";


    /**
     * Adds the version metadata into the database
     */
    public final static  String  D_ADD_VERSION_METADATA = "D_ADD_VERSION_METADATA";
    /**
     * Eleven placeholders, bound in the column order listed here.
     */
    public final static  String addVersionMetadataQuery  =
        "INSERT INTO " + versionInfoTable + " ( VERSION_ID , " +
        "ENTITY_ID , VERSION_NUMB , COMMENTS , MODIFIED_BY , MODIFIED_DATE , DATA_ID, MD5HASH, MODULE_NAME, ENTITY_PATH, CHANGELIST_ID) " +
        "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * This query is used to retrieve the data id for a given entity path and version number
     */
    public final static String D_LOAD_DATA_ID  = "D_LOAD_DATA_ID";
    /**
     * Uses the same joins as loadEntityQuery but returns only DATA_ID.
     */
    public final static String loadDataIdQuery =
     "SELECT B.DATA_ID FROM " + bytesTable + " B , " + versionInfoTable +
            " V , " + entityTable + " E " + "WHERE E.ENTITY_PATH = ? AND" +
            " V.VERSION_NUMB = ? " + "AND E.ENTITY_ID = V.ENTITY_ID AND" +
            " B.DATA_ID = V.DATA_ID";


    /**
     * This query is used to Add the Entity Bytes
     */
    public final static String D_ADD_ENTITY_BYTES  = "D_ADD_ENTITY_BYTES";
    /**
     * The DATA_ID inserted here must equal the DATA_ID of the version metadata row, or the load
     * queries will not find the bytes.
     */
    public final static String addEntityBytesQuery  =
                            "INSERT INTO " + bytesTable + " ( DATA_ID" +
                            " ,ENTITY_BYTES " + ") " + "VALUES ( ? , ? )";


    /**
     * This query is used to Add the Entity Details - Entity Path Name, and Module Name
     */
    public final static String D_ADD_ENTITY_INFO  = "D_ADD_ENTITY_INFO";
    /**
     * This field is not final, but the map below copies its value when the class loads.
     * Reassigning it later does not change what getQuery returns.
     */
    public static String addEntityInfoQuery  =
        "INSERT INTO " + entityTable + " ( ENTITY_PATH , ENTITY_ID , " +
        "ENTITY_DETAILS , MODULE_NAME , LATEST_VERSION ) VALUES ( ? ,? ,? ,? ,? ) ";

    /**
     * This query is used to Update the Entity Details
     */
    public final static String D_UPDATE_ENTITY_INFO = "D_UPDATE_ENTITY_INFO";
    /**
     * Updates only when LATEST_VERSION still holds the expected old value. An update count of zero
     * means the stored version no longer matched. Binds new version, path, id, then old version.
     */
    public final static String updateEntityInfoQuery = " UPDATE " + entityTable + " SET " +
                                                "LATEST_VERSION = ? WHERE " +
                                                "ENTITY_PATH = ? AND ENTITY_ID = ? AND LATEST_VERSION= ? ";

    /**
      * This query is used to Update the Entity Details
      */
     public final static String D_UPDATE_ENTITY_INFO_ID = "UPDATE_ENTITY_INFO_ID";
     /**
      * Its code string lacks the "D_" prefix the other codes use, so callers must pass the
      * constant, not a hand-written "D_" key. Every row with the path is updated.
      */
     public final static String updateEntityInfoIDQuery = " UPDATE " + entityTable + " SET " +
	                     "LATEST_VERSION = ?, " +
	                     "ENTITY_ID = ? WHERE " +
	                     "ENTITY_PATH = ?";     
     

    /**
     * Nineteen entries are stored. A requested capacity of 21 becomes a 32-slot table with a
     * resize threshold of 24, so filling it needs no resize.
     */
    public static Map mapOfQuerys = new HashMap(21);
    static {
        mapOfQuerys.put(D_ENTITY_EXISTS, existsQuery);
        mapOfQuerys.put(D_VERSION_EXISTS ,versionExistsQuery);
        mapOfQuerys.put(D_ENTITY_TABLE_EXISTS,entityTableExistsQuery);
        mapOfQuerys.put(D_BYTES_TABLE_EXISTS,bytesTableExistsQuery);
        mapOfQuerys.put(D_VERSION_INFO_TABLE_EXISTS,versionInfoTableExistsQuery);
        mapOfQuerys.put(D_GET_VERSION_BY_PATH,getVersionByPathQuery);
        mapOfQuerys.put(D_LOAD_ENTITY,loadEntityQuery);
        mapOfQuerys.put(D_GET_ALL_VERSIONS_BY_PATH,getAllVersionsByPathQuery);
        mapOfQuerys.put(D_GET_ALL_RENAMED_VERSIONS_BY_PATH,getAllRenamedVersionsByPathQuery);
        mapOfQuerys.put(D_GET_ALL_ENTITIES_OF_MODULE,getAllEntitiesOfModuleQuery);
        mapOfQuerys.put(D_GET_ALL_VERSIONS_BY_PATH_AND_AUTHOR,getAllVersionsByPathAndAuthorQuery);
        mapOfQuerys.put(D_GET_ALL_VERSIONS_BY_PATH_START_AND_END_DATES,getAllVersionsByPathStartAndEndDatesQuery);
        mapOfQuerys.put(D_GET_ENTITY_BYTES,getEntityBytesQuery);
        mapOfQuerys.put(D_ADD_VERSION_METADATA,addVersionMetadataQuery);
        mapOfQuerys.put(D_LOAD_DATA_ID,loadDataIdQuery);
        mapOfQuerys.put(D_ADD_ENTITY_BYTES,addEntityBytesQuery);
        mapOfQuerys.put(D_ADD_ENTITY_INFO,addEntityInfoQuery);
        mapOfQuerys.put(D_UPDATE_ENTITY_INFO,updateEntityInfoQuery);
        mapOfQuerys.put(D_UPDATE_ENTITY_INFO_ID,updateEntityInfoIDQuery);
    }
    /**
     * Method to return the SQL based on the storeOperation code specified
     * @param storeOperationCode - the operation code indicating which SQL needs to be returned
     * @return the String containing SQL or null if no SQL can be matched based on the value passed in as parameter
     */
	public static String getQuery(String storeOperationCode) {
		// Returns null for an unknown code, including null itself.
		return (String) mapOfQuerys.get(storeOperationCode);
	}
}
