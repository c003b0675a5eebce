/*
 * Holds one versioned entity's path, details, module name and latest version as strings that are
 * set only in the constructor and read back through getters, with no setters, so an instance never
 * changes after creation; toString joins the four values into a multi-line description.
 */
package com.sap.brms.versioncontrol;

import java.io.Serializable;

public class EntityInfo implements Serializable{

	private String entityPath;

	private String entityDetails;

	private String moduleName;

	private String latestVersion;

	public EntityInfo(String entityPath ,String entityDetails  , String moduleName , String latestVersion){
		this.entityPath = entityPath;
		this.entityDetails = entityDetails;
		this.moduleName = moduleName;
		this.latestVersion = latestVersion;

	}

	public String getEntityDetails(){
		return entityDetails;
	}
	public String getEntityPath(){
		return entityPath;
	}
	public String getLatestVersion(){
		return latestVersion;
	}
	public String getModuleName(){
		return moduleName;
	}

	/**
	 * Each value goes on its own line, with no newline after the latest version, and a null field
	 * prints as "null".
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer("EntityPath is "+entityPath+"\n");
		sb.append(" Entitydeatails are  " +entityDetails +"\n");
		sb.append(" Module Name is "+moduleName+"\n");
		sb.append(" Latest Version is "+latestVersion);
		return sb.toString();
	}
}
