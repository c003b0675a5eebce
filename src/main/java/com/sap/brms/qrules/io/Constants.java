package com.sap.brms.qrules.io;

/**
 * Names of the rule repository tables and their columns, kept as plain string constants so every
 * handler uses the same spelling.
 */
public class Constants
{
    //table names

    /**
     * Table for storing Properties.
     */
    public final static String PROPS_TABLE = "QR_PROPERTIES";

    /**
     * Table for storing Build_id's
     */
    public final static String BRM_VER_MAP_TABLE = "QR_DEPENDENCY_MAP";

    /**
     * Rows pair a DEPLOY_ID with a BUILD_ID, as listed in DEPLOY_INFO_COLUMNS.
     */
    public final static String DEPLOY_INFO_TABLE = "QR_DEPLOY_INFO";

    // table columns

    public final static String[] DEP_MAP_COLUMNS = { "BUILD_ID", "MD5_HASH", "DCNAME", "OBJECT_PATH" };

    /**
     * Columns:<br> <b>BUILD_ID </b> - identifies a class element in the
     * properties repository
     * <br> <b>PROPS</b> - Properties of the class element.
    <br> <b>DCNAME</b> 
    <br> <b>TYPE_MOFID</b> 
    <br> <b>STATUS</b> 
    <br> <b>VER_INVOKE</b> 
     */

    public final static String[] PROPS_COLUMNS =
	    new String[] { "BUILD_ID", "DCNAME", "TYPE_MOFID",
		    "STATUS", "VER_INVOKE", "PROPS" };

    /**
     * Table for storing alias sets.
     */
    public static String ALIASSET_TABLE = "QR_ALIASSET";

    /**
     * Table for storing rulesets.
     */
    public static String RULESET_TABLE = "QR_RULESET";

    /**
     * Table for storing projects.
     */
    public static String PROJECT_TABLE = "QR_PROJECT";

    
    public final static String[] DEPLOY_INFO_COLUMNS =
	    new String[] { "DEPLOY_ID", "BUILD_ID" };

    public final static String[] RULESET_TABLE_COLUMNS =
	    new String[] { "RULESET_ID", "PROJECT_ID", "NAME", "MODIFIED_TIME", "RULESET_TYPE", 
    		"XMLSTRING", "MD5_HASH", "STATUS" };

    public final static String[] PROJECT_TABLE_COLUMNS =
	    new String[] { "PROJECT_ID", "NAME", "MODIFIED_TIME", 
    		"XMLSTRING", "APP_NAME", "MD5_HASH", "STATUS" };

    public final static String[] ALIASSET_TABLE_COLUMNS =
	    new String[] { "ALIASSET_ID", "ENTITY_ID", "MODIFIED_TIME", "LANGUAGE_CODE", "XMLSTRING", "MD5_HASH", "STATUS" };
    
    /**
     * Same text as the VER_INVOKE entry in PROPS_COLUMNS, so the property name and the column name
     * match.
     */
    public final static String INVOKE_COLOCATED_VERSION_PROP = "VER_INVOKE";

    /**
     * Same text as the TYPE_MOFID entry in PROPS_COLUMNS.
     */
    public final static String TYPE_MOFID_PROP = "TYPE_MOFID";

    /**
     * Same text as the first entry of both DEP_MAP_COLUMNS and PROPS_COLUMNS.
     */
    public final static String BUILD_ID = "BUILD_ID";
    
    /**
     * Integer codes for the STATUS column found in the properties, ruleset, project and alias set
     * column lists.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INACTIVE = 0;
    
    public static final String DCNAME = "DCNAME";

    public static final String NONE = "None";
    
    /**
     * A single space, not an empty string.
     */
    public static final String DEFAULT_MD5HASH = " ";
}
