/*
 * Entity metadata fixed to the PROJECT entity type, plus an application name that stays null until
 * set.
 */
package com.sap.brms.qrules.io;

public class ProjectEntityMetaData extends EntityMetaData {
	

	public ProjectEntityMetaData(String name) {
		super(EntityMetaData.ENTITYTYPE.PROJECT, name);
	}

	private String appName;


	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

}
