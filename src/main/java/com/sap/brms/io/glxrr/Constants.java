/*
 * String constants shared across the package. They cover the file extensions of rules artifacts,
 * folder and file paths inside a project archive, and entry names for version metadata. They also
 * hold field separators, fallback user and comment values, and property keys. The last three keys,
 * USER_NAME, COMMENT and LOCK_SESSION_ID, are the ones addAndUpdateRulesets writes into the
 * properties handed to internalDeploy.
 */
package com.sap.brms.io.glxrr;

public interface Constants 
{
	public static final String NEW_LINE_CHAR_SEQUENCE = "\n";
	
	public static final String OBJECT_PATH_SEPARATOR = "/";
	public static final String BPEM_ARCHIVE_EXT = ".bpem";
	public static final String PROJECT_TYPE = "ruleprj";
	/**
	 * Evaluates to ".ruleprj", the same value as PROJECT_RUNTIME_EXT.
	 */
	public static final String PROJECT_EXT = "."+PROJECT_TYPE;
	public static final String SHAREDRES_TYPE = "sharedres";
	public static final String SHAREDRES_EXT = "."+SHAREDRES_TYPE;
	public static final String RULESET_EXT = ".ruleset";
	public static final String ALIASSET_EXT = ".aliasset";
	public static final String PROJECT_ALIASSET_COMBO_EXT = ".prjas";
	public static final String RULESET_ALIASSET_COMBO_EXT = ".rsas";
	public static final String PROJECT_RUNTIME_EXT = ".ruleprj";
	public static final String RULESET_RUNTIME_EXT = ".rulesetexe";
	/**
	 * Same value as ALIASSET_EXT, so the extension alone does not tell a source alias set from a
	 * runtime one.
	 */
	public static final String ALIASSET_RUNTIME_EXT = ".aliasset";
	public static final String RULEPROPS_EXT = ".ruleprops";
	public static final String WSDL_EXT = ".wsdl";

	public static final String RULES_SRC_FOLDER = "src/brms";
	public static final String RULES_COMBO_FOLDER = "gen_bpm/brms";
	public static final String RULES_RUNTIME_FOLDER = "gen_bpm/brms2";
	public static final String RULES_TYPES_FOLDER = "gen_bpm/types";

	public static final String CONTENT_TOC_PATH = "gen_bpm/content.toc";
	public static final String CONTENT_META_PATH = "gen_bpm/content.meta";
	
	public static final String VERSION_META_ENTRY_LOCATION = "Location";
	public static final String VERSION_META_ENTRY_KEYCOUNTER = "Keycounter";
	public static final String VERSION_META_ENTRY_BUILDTIME = "Buildtime";
	public static final String VERSION_META_ENTRY_COMMENT = "Comment";
	public static final String VERSION_META_ENTRY_DELTA_DEPLOYMENT = "DeltaDeployment";
	
	/**
	 * Both separators are a single tab character.
	 */
	public static final String LINE_ENTRY_SEPERATOR_TOKEN_TABLE_OF_CONTENT = "\t";
	public static final String LINE_ENTRY_SEPERATOR_TOKEN_VERSION_META = "\t";

	public static final String BRMS_DEPLOY_USER = "BRMS Deploy Container";
	public static final String BRMS_DEFAULT_USER = "BRMS Default User";
	public static final String BRMS_DEFAULT_COMMENTS = "BRMS Upload";
	
	public static final String VENDOR_DEVCOMP_SEPARATOR_IN_PROJECT_NAME = "~";
	public static final String VENDOR_DEVCOMP_SEPARATOR_IN_APPLICATION_NAME = "/";
	
	/**
	 * A SimpleDateFormat-style pattern that yields 14 digits, year through second, with no
	 * separators.
	 */
	public static final String DATE_FORMAT_FOR_KEYCOUNTER = "yyyyMMddHHmmss";	
	
	public static final String RULES_MANAGER_LOCATION = "Rules Manager";
	
	public static final String SHAREDRES_ALIASSET_SUFFIX = "_sharedres"; 
	
	public static final String DEPLOYMENT_ID_PROP_KEY = "Deployment_ID";
	
	public static final String BUILD_LOCATION = "Build_Location";
	
	public static final String USER_NAME = "UserName";
	
	public static final String COMMENT = "comment";
	
	public static final String LOCK_SESSION_ID = "lockSessionId";
	
}
