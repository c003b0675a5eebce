/*
 * Abstract holder of an entity's type (ruleset, project or alias set), name and GUID; the
 * constructor fixes type and name, the GUID stays null until setGuid, and only name and GUID
 * change afterwards.
 */
package com.sap.brms.qrules.io;

public abstract class EntityMetaData {

	public static enum ENTITYTYPE {RULESET, PROJECT, ALIASSET};
	
	private String guid;
	private ENTITYTYPE entitytype;
	private String entityname;
	
	public EntityMetaData(ENTITYTYPE type, String name) {
		this.entitytype = type;
		this.entityname = name;
	}

	public String getEntityname() {
		return entityname;
	}

	public void setEntityname(String entityname) {
		this.entityname = entityname;
	}

	public ENTITYTYPE getEntitytype() {
		return entitytype;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	
	
}
