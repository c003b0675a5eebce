package com.sap.brms.versioncontrol;

import java.io.Serializable;

/**
 * Identity is the pair of entity path and version number.
 */
public class ModuleItem implements Serializable {

	private String entityPath;

	private String verNum;

	/**
	 * creates a new instance of ModuleItem
	 * @param entityPath
	 * @param versionNumber
	 */ 
	public ModuleItem(String entityPath, String versionNumber) {
		this.entityPath = entityPath;
		this.verNum = versionNumber;
	}

	/**
	 * returns whether the given ModuleItem instnace is equal to this ModuleItem
	 * instance
	 * @param object
	 * @return
	 */
	@Override
	public boolean equals(Object object) {
		if(object instanceof ModuleItem) {
			ModuleItem item = (ModuleItem) object;
			// Both fields are compared by value, and removeModuleItem relies on this to find
			// matches.
			return entityPath.equals(item.entityPath) && verNum.equals(item.verNum);
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = entityPath == null ? 0 : entityPath.hashCode();
		return 31 * result + (verNum == null ? 0 : verNum.hashCode());
	}

	/**
	 * returns the entity path of the entity
	 * @return
	 */
	public String getEntityPath() {
		return entityPath;
	}

	/**
	 * returns the version number of this entity
	 * @return
	 */
	public String getVersionNumber() {
		return verNum;
	}

}
