/*
 * Wraps one enumerated value of a data type and resolves it to an alias. A reference entry looks
 * up its target alias in the alias set by GUID; otherwise the entry's static value alias is used.
 * The resulting IInternalAlias is tagged with the data type and the enumerated data. It is also
 * given an enumerated return type built from the data type's base type, name and GUID.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.rulesedit.rom.api.IInternalAlias;

import java.util.List;

public class SimpleEnumModel extends BaseAliasModel{
	
	private DataType dataType;
	private EnumeratedData enumData;
	
	public SimpleEnumModel(DataType dataType, EnumeratedData enumData, AliasSet prjAliasSet) {
		super(prjAliasSet);
		
		this.dataType = dataType;
		this.enumData = enumData;
	}
	
	EnumeratedData getEnumeratedData(){
		return this.enumData;
	}
	
	DataType getDataType(){
		return this.dataType;
	}

	@Override
	public IInternalAlias getAliasForArguments(String aliasName,
			List<String> arguments, List<String> altArguments) {

		BaseAlias alias = null;
		
		if(this.enumData.isReference()){
			String guid = this.enumData.getAliasRefGuid();
			
			// aliasSet and types are fields inherited from BaseAliasModel.
			alias = aliasSet.getAlias(guid);
		} else {
			alias = this.enumData.getStaticValueAlias();
		}
		
		return getIAlias(alias);
	}

	@Override
	protected IInternalAlias getIAlias(BaseAlias alias) {
		// The base conversion runs first; the enum-specific data and return type are then set on
		// its result, overriding any return type it set.
		IInternalAlias iAlias = super.getIAlias(alias);
		
		iAlias.setDataType(getDataType());
		iAlias.setEnumeratedData(getEnumeratedData());
		
		iAlias.setReturnType(types.getTypeFactory().createEnumeratedType(getDataType().getBaseType(), getDataType().getDataTypeName(), getDataType().getGuid()));
		
		return iAlias;
	}
	
}
