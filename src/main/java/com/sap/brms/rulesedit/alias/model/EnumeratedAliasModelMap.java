/*
 * Indexes every enumerated value of a project alias set by its locale-specific alias name, so that
 * a name can later be resolved to an alias. The constructor fills the map once by walking each
 * data type's enumerated data. A name seen once keeps a SimpleEnumModel, while a name seen again
 * is replaced by a DynamicEnumModel that collects every entry with that name. resolveAlias only
 * reads this map and delegates to the stored model, so a name shared by several entries raises an
 * IllegalArgumentException instead of returning an alias.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IInternalAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumeratedAliasModelMap {
	
	private String localeCode;
	private AliasSet prjAliasSet;
	/**
	 * Keyed by the alias name for localeCode; the value is a SimpleEnumModel while the name is
	 * unique and a DynamicEnumModel once it repeats.
	 */
	Map<String, BaseAliasModel> enumMap = new HashMap<String, BaseAliasModel>();
	
	public EnumeratedAliasModelMap(AliasSet prjAliasSet, String localeCode){
		if(prjAliasSet == null){
			throw new IllegalArgumentException("AliasSet cannot be null");
		}
		
		this.prjAliasSet = prjAliasSet;
		
		// Must be set before addEnumAlias runs, because the map keys are the names read for this
		// locale.
		this.localeCode = localeCode;
		
		addEnumAlias(this.prjAliasSet);
	}
	
	private void addEnumAlias(AliasSet prjAliasSet){
		List<DataType> dataTypes = prjAliasSet.getAllDataTypes();
		BaseAliasModel aliasModel;
		
		for(DataType dataType : dataTypes){
			List<EnumeratedData> enumDataList = dataType.getAllData();
			
			for(EnumeratedData enumData : enumDataList){
				String aliasName = enumData.getAliasName(localeCode);
				
				aliasModel = enumMap.get(aliasName);
				
				if(aliasModel == null){
					aliasModel = new SimpleEnumModel(dataType, enumData, prjAliasSet);
					
					enumMap.put(aliasName, aliasModel);
				} else {
					// On the second occurrence of a name, both the earlier entry and the new one
					// move into a fresh DynamicEnumModel that replaces the single-entry model;
					// third and later occurrences take the else branch and are appended.
					if(aliasModel instanceof SimpleEnumModel){
						DynamicEnumModel dynamicModel = new DynamicEnumModel(aliasName, prjAliasSet);
							
						dynamicModel.addEnumeratedData(((SimpleEnumModel) aliasModel).getEnumeratedData());
						
						dynamicModel.addEnumeratedData(enumData);
						
						enumMap.put(aliasName, dynamicModel);
					} else {
						((DynamicEnumModel) aliasModel).addEnumeratedData(enumData);
					}
				}
			}
		}
	}
	
	/**
	 * Returns null for a name not in the map; otherwise the model is asked with null argument
	 * lists.
	 */
	public IAlias resolveAlias(String aliasName){
		BaseAliasModel aliasModel = enumMap.get(aliasName);
		
		if(aliasModel != null) {
			return aliasModel.getAliasForArguments(aliasName, null, null);
		}

		return null;
	}
	
	/** Model for an enumerated alias that is used more than once i.e. has at least 2 signatures */
	private static class DynamicEnumModel extends BaseAliasModel{
		
		private String name;
		
		private List<EnumeratedData> enumDataList = new ArrayList<EnumeratedData>();

		DynamicEnumModel(String aliasName, AliasSet prjAliasSet){
			super(prjAliasSet);
			
			this.name = aliasName;
		}
		
		void addEnumeratedData(EnumeratedData enumData){
			enumDataList.add(enumData);
		}
		
		/**
		 * Every lookup of a repeated name fails here, with the alias name in the message.
		 */
		@Override
		public IInternalAlias getAliasForArguments(String aliasName,
				List<String> arguments, List<String> altArguments) {
			
			throw new IllegalArgumentException("Multiple signatures of enumerated alias '" + name + "' exist");
		}
		
	}
}
