/*
 * Derives stored file names by appending fixed suffixes to project, ruleset and alias set names.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;

class PersistenceHandlerUtil {
	
	
	
	protected static String getAliasSetFileName(String objName){
		return getAliasSetFileName(objName, AbstractAliasSet.DEFAULT_LANGUAGE_CODE);		
	}
	
	/**
	 * Example: "Sales" with "en" gives "Salesaliasesen.xml"; the one-argument form passes the
	 * default language code.
	 */
	protected static String getAliasSetFileName(String objName, String languageCode){
		return objName+"aliases"+languageCode+".xml";		
	}
	
	protected static String getProjectFileName(String projectName){
		return projectName+".prj";
	}
	
	protected static String getRelativePathOfPermissionSet(){
		return "qrpermissions";
	}
	
	protected static String getRulesetFileName(String rulesetName){
		return rulesetName+".xml";
	}
}
