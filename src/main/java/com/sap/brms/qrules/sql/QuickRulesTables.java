/*
 * Looks up the database table names for the QuickRules persistence code in a classpath resource,
 * once, when the class is first initialized. Each public static field starts with its built-in
 * default. The static initializer then loads qrtables.properties through the class loader and, for
 * each logical key, takes the configured value or falls back to that same default. A missing
 * resource only logs a warning and a read failure logs an error, so class loading still succeeds
 * and any name not loaded keeps its default.
 */
package com.sap.brms.qrules.sql;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class QuickRulesTables {
    
    /**
     * Used only by the static initializer, to report a missing or unreadable properties file.
     */
    private static Logger logger = LogManager.getLogger(QuickRulesTables.class);
    
    /*
     * Logical name for the configuration file that contains the table names.
     */
    private static final String PROPS_FILE_NAME = "qrtables.properties";
    
    /*
     * Logical property names for the table names.
     */
    private static final String ENTITY_TAG_TABLENAME = "ENTITY_TAG_TABLENAME";
    private static final String ENTITY_VERSION_META_TABLENAME = "ENTITY_VERSION_META_TABLENAME";
    private static final String ENTITY_VERSION_MAP_TABLENAME = "ENTITY_VERSION_MAP_TABLENAME";
    private static final String ENTITY_VERSION_TABLENAME = "ENTITY_VERSION_TABLENAME";
    
    private static final String VERSION_MAP_TABLENAME = "VERSION_MAP_TABLENAME";
    
    /**
     * Keys looked up in qrtables.properties; each one is paired with one default below and one
     * public field.
     */
    private static final String ALIASSET_TABLENAME = "ALIASSET_TABLENAME";
    private static final String RULESET_TABLENAME = "RULESET_TABLENAME";
    private static final String PROJECT_TABLENAME = "PROJECT_TABLENAME";    
    
    /*
     * Default values that will be used if the properties are not defined or the configuration file is missing.
     */
    private static final String QUICKRULES_ENTITY_TAG_DEFAULT        = "QR_ENTITY_TAG";
    private static final String QUICKRULES_ENTITY_VERSION_META_DEFAULT = "QR_ENTITY_VER_META";
    private static final String QUICKRULES_ENTITY_VERSION_MAP_DEFAULT = "QR_ENTITY_VER_MAP";
    private static final String QUICKRULES_ENTITY_VERSION_DEFAULT = "QR_ENTITY_VERSION";
    private static final String QUICKRULES_VERSION_MAP_DEFAULT        = "QR_VERSION_MAP";    
    
    private static final String QUICKRULES_ALIASSET_DEFAULT =  "QR_ALIASSET";
    private static final String QUICKRULES_RULESET_DEFAULT =  "QR_RULESET";
    private static final String QUICKRULES_PROJECT_DEFAULT =  "QR_PROJECT"; 
    
  
    /*
     * Table names properties. These can be configured via the qrtables.properties file.
     */
    public static String QUICKRULES_ENTITY_TAG = QUICKRULES_ENTITY_TAG_DEFAULT;
    /**
     * Static field initializers run in textual order before the static block, so these fields
     * already hold the defaults if the block's lookups never change them.
     */
    public static String QUICKRULES_ENTITY_VERSION_META = QUICKRULES_ENTITY_VERSION_META_DEFAULT;
    public static String QUICKRULES_ENTITY_VERSION_MAP = QUICKRULES_ENTITY_VERSION_MAP_DEFAULT;
    public static String QUICKRULES_ENTITY_VERSION = QUICKRULES_ENTITY_VERSION_DEFAULT; 
    
    public static String QUICKRULES_VERSION_MAP = QUICKRULES_VERSION_MAP_DEFAULT;
    
    public static String QUICKRULES_ALIASSET = QUICKRULES_ALIASSET_DEFAULT;
    public static String QUICKRULES_RULESET = QUICKRULES_RULESET_DEFAULT;
    public static String QUICKRULES_PROJECT = QUICKRULES_PROJECT_DEFAULT;   

    
    /*
     * Static initializer to read the qrtables.properties configuration file.
     */
    static {
        
        Properties props = new Properties();
        
        try {
            
            InputStream in;
            in = QuickRulesTables.class.getClassLoader().getResourceAsStream(PROPS_FILE_NAME);
            
            // getResourceAsStream returns null rather than throwing when the resource is absent,
            // so the else branch is the not-found path.
            if (in != null) {
                props.load(in);
                in.close();
            }
            else {
                logger.warn("Properties file not found: " + PROPS_FILE_NAME);
            }
        } catch (IOException ex) {
            // Execution still reaches the lookups below, which use whatever entries were loaded
            // before the failure and the defaults for the rest.
            logger.error("Error loading properties file: " + PROPS_FILE_NAME, ex);
        }
        
        // A key present with a blank value yields a blank name, because getProperty uses the
        // default only when the key is absent.
        QUICKRULES_ENTITY_TAG = props.getProperty(ENTITY_TAG_TABLENAME, QUICKRULES_ENTITY_TAG_DEFAULT);
        QUICKRULES_ENTITY_VERSION_META = props.getProperty(ENTITY_VERSION_META_TABLENAME, QUICKRULES_ENTITY_VERSION_META_DEFAULT);
        QUICKRULES_ENTITY_VERSION_MAP = props.getProperty(ENTITY_VERSION_MAP_TABLENAME, QUICKRULES_ENTITY_VERSION_MAP_DEFAULT);
        QUICKRULES_ENTITY_VERSION = props.getProperty(ENTITY_VERSION_TABLENAME, QUICKRULES_ENTITY_VERSION_DEFAULT);

        QUICKRULES_VERSION_MAP = props.getProperty(VERSION_MAP_TABLENAME, QUICKRULES_VERSION_MAP_DEFAULT);

        QUICKRULES_ALIASSET = props.getProperty(ALIASSET_TABLENAME, QUICKRULES_ALIASSET_DEFAULT);
        QUICKRULES_RULESET = props.getProperty(RULESET_TABLENAME, QUICKRULES_RULESET_DEFAULT);
        QUICKRULES_PROJECT = props.getProperty(PROJECT_TABLENAME, QUICKRULES_PROJECT_DEFAULT);        
    }
    
 
}
