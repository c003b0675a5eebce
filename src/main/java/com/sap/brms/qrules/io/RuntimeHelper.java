/*
 * Static helpers for building SQL text and for converting between entity metadata and runtime
 * object paths. The statement builders join column names with getArrayAsString; getObjectPath
 * delegates to ObjectPathHelper, while getEntityMetaData and getRulesetName parse a path by its
 * prefix and extension.
 */
package com.sap.brms.qrules.io;

public class RuntimeHelper {
	
	/**
	 * Forty "?" placeholders filled once at class load; an insert statement may name at most 40
	 * columns, since more would index past this array.
	 */
	private static String[] questionMarkArray = null;
	static {
		int max = 40;
		questionMarkArray = new String[max];
		for(int i =0 ;i<max;i++){
			questionMarkArray[i] = "?" ;
		}
	}
	
	/**
	 * Joins arr from start up to but excluding end, with a space after each item and a comma
	 * between items: {"A","B"} gives "A ,B ", and start >= end gives an empty string.
	 */
	static String getArrayAsString(int start,int end, String[] arr) {
		StringBuffer sb = new StringBuffer(512);
		for(int i= start ; i < end ; i++) {
			sb.append(arr[i]).append(" ");
			if(i < end -1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	static String getInsertPrepareStatement(String tableName, String[] columnNames) {
		return    new StringBuilder()
		.append("INSERT INTO ").append(tableName).append(" ( ")
		.append(getArrayAsString(0, columnNames.length, columnNames))
		.append(" ) ")
		.append(" VALUES ( ")
		.append(getArrayAsString(0,columnNames.length,questionMarkArray))
		.append(" ) ")
		.toString();
	}
	
	static String getSelectAllColumns(String tableName, String[] columnNames,String constaint) {
		return "SELECT " +  getArrayAsString(0, columnNames.length, columnNames) + " FROM " + tableName  + "  WHERE " + constaint ;
	}
	
	static String getObjectPath(EntityMetaData entityMetaData) {
		String          entityName = entityMetaData.getEntityname();
		EntityMetaData.ENTITYTYPE type       = entityMetaData.getEntitytype();
		switch(type) {
		  case RULESET:
			  return    ObjectPathHelper.getRulesetRuntimeObjectPath(entityName);
		  case PROJECT:
			  return ObjectPathHelper.getProjectRuntimeObjectPath(entityName);
		  default:
			  return ObjectPathHelper.getAliasSetRuntimeObjectPath(entityName);
		}
	}

	
    /**
     * Strips the first "gen_bpm/brms2/" and splits at the last dot:
     * "gen_bpm/brms2/Pricing.rulesetexe" gives RulesetEntityMetaData("Pricing"). Unknown
     * extensions return null; a path without a dot throws StringIndexOutOfBoundsException.
     */
    static EntityMetaData getEntityMetaData(String objectPath ) {
    	String   entityName = objectPath.replaceFirst("gen_bpm/brms2/", "");
    	int      indexOfDot = entityName.lastIndexOf(".");
    	String   name       = entityName.substring(0, indexOfDot);
    	String   extension  = entityName.substring(indexOfDot) ;
    	if(".rulesetexe".equals(extension)) {
    		return new RulesetEntityMetaData(name);
    	}
    	else if(".ruleprj".equals(extension)) {
    		return new ProjectEntityMetaData(name);
    	}
    	else if(".aliasset".equals(extension)) {
    		return new AliasSetEntityMetaData(name);
    	}
    return null;
    }
    
    static String getRulesetName(String objectPath) {
    	String   entityName = objectPath.replaceFirst("gen_bpm/brms2/", "");
    	int      indexOfDot = entityName.lastIndexOf(".");
    	String   name       = entityName.substring(0, indexOfDot);
    	String   extension  = entityName.substring(indexOfDot) ;
    	if(".rulesetexe".equals(extension)) {
    		return name;
    	}
    	return null;
    	
    }

}
