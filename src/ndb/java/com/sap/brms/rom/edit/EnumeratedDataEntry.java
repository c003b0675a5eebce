/*
 * One enumerated value of a data type, with an alias, a value string, a static flag and a setter
 * for a static value.
 */
package com.sap.brms.rom.edit;

import com.sap.ndb.rules.alias.BaseAlias;

import java.io.Serializable;

public interface EnumeratedDataEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	public BaseAlias getAlias(); 
	
	public String getValue();
	
	/**
	 * Only the static value can be set here; no setter is declared for the alias.
	 */
	public void setStaticValue(String value);

	public boolean isStatic();

	public void save() throws RuleEditorException;
}
