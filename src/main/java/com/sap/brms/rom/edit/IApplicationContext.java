package com.sap.brms.rom.edit;

import com.sap.brms.qrules.aliases.AliasFilter;

import java.io.Serializable;

public interface IApplicationContext extends Serializable {
	
	/**
	 * 
	 * @param dataTypeVEItemID
	 * @param dataTypeVEItemDataFieldValue
	 * @param projectGuid
	 * @return the values of the data type
	 */
	public String[] getDataTypeValues(String dataTypeVEItemID,String dataTypeVEItemDataFieldValue, String projectGuid);
	
	/**
	 * Looks up an alias filter by name within the project identified by projectGuid.
	 */
	public AliasFilter getAliasFilter(String projectGuid, String aliasFilterName);
}
