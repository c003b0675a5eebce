/*
 * Holds shared constants. They cover file extensions, directory and file names, utility class
 * names, alias type codes, role names and identifiers, and decision table property keys.
 */
package com.sap.brms.rom.edit;

import java.io.File;

public class BRMSConstants {
    /**
     * These String fields are public static but not final, so any code can reassign them and later
     * readers see the new value. The fields marked final with literal values are compile-time
     * constants, copied into every class that reads them.
     */
    public static String PROJ_EXT = ".prj";
    public static String XML_EXT = ".xml";
    public static String PERM_EXT = "qrpermissions.xml";
    public static String RENAME_PREFIX = "rename_"; 
    public static String IMPORT_PREFIX = "import_";
    public static String PROPERTIES_EXT = ".properties";
    public static String INIT_DIR = "setup";
    public static String DEMO_DIR = "demos";
    public static String rulesetDir = "data";
    public static String permissionDir = "qrpermissions";
    /**
     * Built with File.separator, so on Unix-like systems it reads data/schemas and on Windows
     * data\schemas.
     */
    public static String schemaDir = "data" + File.separator + "schemas";
    public static final String UTILS_ALIASES_FILE = "utilsaliases.xml";
    public static String PROJ_COMMENTS_FILE = "projCommentsMap.txt";  
    public static final String PREF_STORE_NAME = "pref_store.ini";
    /**
     * Class names are held as strings. Renaming a class does not update them, and no compile-time
     * check catches a mismatch.
     */
    public static final String VALUES_UTIL = "utils.ValuesUtil";
    public static final String FUNCTIONS_UTIL = "utils.FunctionsUtil";
    public static final String CONN_UTIL = "com.sap.brms.qrules.network.ConnUtil";
    
    /* Alias types */ 
    public static final int SCHEMA_ALIAS = 1;
    /**
     * The two alias type codes are 1 and 2, so a value of 0 matches neither.
     */
    public static final  int JAVA_ALIAS = 2;
   
    // Roles
    public static final String availableRoleFile = "commonroles.txt";
    public static final String adminRoleName = "admin";
    public static final String adminRoleGUID = "role20042001";
    public static final String guestRoleName = "guest";
    public static final String guestRoleGUID = "role01052002";
    
    public static final String BASE_RULES = "Base Rules";
    public static final String COMPARATOR_ALIAS = "Comparator Alias";
    public static final String OTHER_CONDITION_STUB = "Other Condition";    
    
    // Decision Table properties
    public final static String MUTEX_ROWS_PROPERTY = "RowsAreMutuallyExclusive";
    public final static String RETURN_MULTIPLE_MATCHES_PROPERTY = "ReturnMultipleMatch";
    public final static String ENABLE_TYPE_CHECK_PROPERTY = "EnableStrictTypeChecking";
    
    
}
