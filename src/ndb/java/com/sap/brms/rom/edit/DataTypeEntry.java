/*
 * Edits a data type: its name, base type, GUID, properties and list of enumerated values. Those
 * values can be looked up by value string, by alias name or by alias object.
 */
package com.sap.brms.rom.edit;

import com.sap.ndb.rules.alias.BaseAlias;

import java.io.Serializable;

public interface DataTypeEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	public String getName();

	// returns one of formats
	// static BuiltIn
	// dynamic BuiltIn
	// static Java
	// dynamic Java
	public String getBaseType();

	public EnumeratedDataEntry[] getEnumeratedDatas();

	public EnumeratedDataEntry getEnumeratedData(String value);

	public EnumeratedDataEntry getEnumeratedDataWithAliasName(String name);

	public EnumeratedDataEntry getEnumeratedData(BaseAlias alias);

	public EnumeratedDataEntry addEnumeratedData();

	/**
	 * Only deletion of an enumerated value declares RuleEditorException; adding one does not.
	 */
	public void deleteEnumeratedData(EnumeratedDataEntry enumeratedDataEntry)
			throws RuleEditorException;

	public void save() throws RuleEditorException;

	public PropertiesEntry getPropertiesEntry();
	
	public String getGuid();
	
	public void setName(String name);
	
	/**
	 * There are separate clear methods for dynamic and for static data, matching the static and
	 * dynamic base-type formats listed above.
	 */
	public void clearDynamicData();
	
	public void clearStaticData();
	
}
