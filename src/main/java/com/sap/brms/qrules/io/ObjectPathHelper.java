/*
 * Builds '/'-separated object paths for rule runtime artifacts from fixed folder names and file
 * extensions. The four static getters each join the runtime folder, the separator, the given name
 * and one extension, and keep no instance state.
 */
package com.sap.brms.qrules.io;

/**
 * This class provides helper methods to derive object paths from 
 * object attributes.
 * Paths are always '/' separated.
 * 
 */
public class ObjectPathHelper {	
	/**
	 * Appending this char to a String adds the '/' character itself, not its numeric code.
	 */
	public static final char OBJECT_PATH_SEPARATOR='/';
	
	public static final String GEN_BPEM_FOLDER = "gen_bpm";
	
	
	public static final String PROJECT_TYPE = "ruleprj";
	public static final String PROJECT_EXT = "." + PROJECT_TYPE;
	
	public static final String SHAREDRES_TYPE="sharedres";
	public static final String SHAREDRES_EXT = "." + SHAREDRES_TYPE;
	
	public static final String RULESET_EXT = ".ruleset";
	
	/**
	 * Same value as PROJECT_EXT, that is ".ruleprj".
	 */
	public static final String PROJECT_RUNTIME_EXT = "." + PROJECT_TYPE;
	public static final String RULESET_RUNTIME_EXT = ".rulesetexe";
	public static final String ALIASSET_RUNTIME_EXT = ".aliasset";
	public static final String RULEPROPS_EXT = ".ruleprops";
	
	public static final String TYPES_FOLDER = GEN_BPEM_FOLDER + OBJECT_PATH_SEPARATOR + "types";
	public static final String TYPE_EXT = ".type";
	public static final String CONTENT_TOC = "content.toc";
	
	/**
	 * Resolves to "gen_bpm/brms2"; for example getRulesetRuntimeObjectPath("Pricing") yields
	 * "gen_bpm/brms2/Pricing.rulesetexe".
	 */
	public static final String RULES_RUNTIME_FOLDER = GEN_BPEM_FOLDER + OBJECT_PATH_SEPARATOR + "brms2";
	
		
	/**
	 * Names are not checked: a null name is appended as the text "null".
	 */
	public static String getProjectRuntimeObjectPath(String projectName){
		return RULES_RUNTIME_FOLDER+OBJECT_PATH_SEPARATOR+projectName+PROJECT_RUNTIME_EXT;				
	}

	public static String getRulesetRuntimeObjectPath(String rulesetName){		
		return RULES_RUNTIME_FOLDER+OBJECT_PATH_SEPARATOR+rulesetName+RULESET_RUNTIME_EXT;				
	}

	public static String getAliasSetRuntimeObjectPath(String aliasSetName) {		
		return RULES_RUNTIME_FOLDER+OBJECT_PATH_SEPARATOR+aliasSetName+ALIASSET_RUNTIME_EXT;							
	}
	
	/**
	 * Lands in the same folder as the project file and differs from it only in the ".ruleprops"
	 * extension.
	 */
	public static String getRulePropsObjectPath(String projectName) {
		
		return RULES_RUNTIME_FOLDER+OBJECT_PATH_SEPARATOR+projectName+RULEPROPS_EXT;						
	}

	
}
