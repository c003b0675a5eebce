/*
 * Finds every place in a project where a given enumerated data type is used. It covers definition
 * return types in the shared resource, each ruleset and each flow ruleset. It also covers alias
 * return and argument types in the project, shared resource, ruleset and flow ruleset alias sets.
 * operate walks these levels top-down, and each level copies its parent's EntryObjectContext and
 * adds its own entry, so a result carries the path to where it was found. A hit is recorded only
 * while currentContext is set, and the context is cleared after each hit.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.EnumeratedDataTypeAsParamTypeFilter;
import com.sap.brms.qrules.aliases.filters.EnumeratedDataTypeReturnTypeFilter;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchOperationImpl for DataType entry. Searches and add results to a list if dataType name is the return type of a
 * DefinitionEntry, the return type of an Alias or the type assigned to an argument of an Alias,
 * the type being an enumerated data Type . Its also add the current search context, corresponding to each of these instance in which search string is found
 */

public  class SearchOperationForEnumerationTypeEntry extends SearchAndValidationOperation{
  
	/** dataType Entry */  
	private DataTypeEntry dataType;
	/**Current search Context*/
	protected EntryObjectContext currentContext = null;
	/**
	 * Constructor for SearchOperationForEnumerationTypeEntry
	 * @param dataTypeEntry dataTypeEntry 
	 * @param prjEntry prjEntry
	 */
	
    public SearchOperationForEnumerationTypeEntry(DataTypeEntry dataTypeEntry , ProjectEntry prjEntry) {
	    // No alias sets are passed to the base class; the data type whose uses are sought is kept,
	    // and its name is compared against every candidate type.
	    super(prjEntry,null);
	   dataType = dataTypeEntry;
    }
       	    
    /**
	 * HelperMethod for creating the searchInformation and added it to the List
	 * @param searchScope
	 * @param value
	 * @throws SearchException
	 */
	
	protected void createAndAddSeacrhString(BRMSearchScope searchScope, String value)throws SearchException{
		// currentContext is non-null only between a setCurrentEntryContext call and the reset that
		// follows it, so a call outside such a window fails with NOT_FOUND rather than recording a
		// result with no location.
		if (currentContext == null) {
			throw new SearchException(MessageID.NOT_FOUND, new String[]{SVConstants.LOCATION});
		}
		// Every result is named after the searched data type, not after the definition or alias
		// that uses it; which one matched is carried by the context and the value.
		String dataTypeName = dataType.getName();
		SearchInformation information = new SearchInformation();
		information.setScope(searchScope);
		information.setEntityName(dataTypeName);
		information.setRulesetName(rulesetName);
		information.setProjectName(projectName);
		information.setScope(searchScope);
		information.setEntryObjectContext(currentContext);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);
	}
		
	/**
	 * Getter for currentEntryContext
	 * @return EntryObjectContext
	 */
	public EntryObjectContext getCurrentContext() {
		return currentContext;
	}
	/**
	 * Search operation on the DataType Entry.
	 * @exception RuleEditorException
	 */
	
	public void operate() throws RuleEditorException {
		// The root context starts empty and each branch below copies it into a fresh context, so
		// sibling branches never share keys; only the project alias set branch adds the
		// ProjectEntry key.
		EntryObjectContext entryObjContext =  new EntryObjectContext();
		operateOnProjectAliasSet(entryObjContext);
		SharedResourceEntry sharedRes = projectEntryimpl.getSharedResourceEntry();
		operateOnSharedResource(sharedRes, entryObjContext);
		
		// Each ruleset and then each flow ruleset is visited, each with its definitions first and
		// its variable alias set after.
		String[] rulesetNames = projectEntryimpl.getRulesetNames();
		for(String rulesetName : rulesetNames){
			RulesetEntry rulesetEntry = projectEntryimpl.getRuleset(rulesetName);
			operateOnRuleset(rulesetEntry, entryObjContext);
		}
		
		String[] flowRulesetNames = projectEntryimpl.getFlowRulesetNames();
		for(String flowRulesetName : flowRulesetNames){
			FlowRulesetEntry rulesetEntry = projectEntryimpl.getFlowRuleset(flowRulesetName);
			operateOnFlowRuleset(rulesetEntry, entryObjContext);
		}	
		
	}
	
	private void operateOnProjectAliasSet(EntryObjectContext entryObjContext)
			throws RuleEditorException {
		// The project's working alias set is searched under a context keyed with the project
		// entry.
		AliasSet aliasSet = projectEntryimpl.getWorkingAliasset();
		EntryObjectContext entryObjectCon =  new EntryObjectContext();
		entryObjectCon.putAll(entryObjContext);
		entryObjectCon.put(ProjectEntry.class, projectEntryimpl);
		operateOnAliasSet(aliasSet, entryObjectCon);
	}

	private void operateOnFlowRuleset(
			FlowRulesetEntry rulesetEntry, EntryObjectContext entryObjectContext) throws RuleEditorException {
		DefinitionEntry[] defEntries = rulesetEntry.getDefinitions();
		EntryObjectContext entryObjectCon =  new EntryObjectContext();
		entryObjectCon.putAll(entryObjectContext);
		entryObjectCon.put(RulesetInterfaceEntry.class, rulesetEntry);
		
		for(DefinitionEntry defEntry :defEntries){
			operateOnDefEntry(defEntry,entryObjectCon);
		}  
		AliasSet aliasSet = rulesetEntry.getVarAliasSet();
		operateOnAliasSet(aliasSet, entryObjectCon);
	}

	private void operateOnSharedResource(
			SharedResourceEntry sharedResourceEntry ,EntryObjectContext currentContext)
			throws RuleEditorException {
		DefinitionEntry[] defEntries = sharedResourceEntry.getDefinitions();
		EntryObjectContext entryObject =  new EntryObjectContext();
		entryObject.putAll(currentContext);
		entryObject.put(SharedResourceEntry.class,sharedResourceEntry);
		for(DefinitionEntry defEntry :defEntries){
			operateOnDefEntry(defEntry, entryObject);
		}
		AliasSet aliasSet = sharedResourceEntry.getSharedResourceAliasSet();
		operateOnAliasSet(aliasSet, entryObject);
	}
	
	private void operateOnDefEntry(DefinitionEntry defEntry,
			EntryObjectContext currentContext) throws RuleEditorException {	
		// Definitions are reported only when the inherited shouldCheckForEnumerationType flag is
		// on.
		if(shouldCheckForEnumerationType){
			// Exact, case-sensitive comparison of names; a definition returning Color matches the
			// data type Color but not color.
			if(defEntry.getReturnType().equals(dataType.getName())){
				EntryObjectContext entryObject =  new EntryObjectContext();
				entryObject.putAll(currentContext);
				entryObject.put(DefinitionEntry.class, defEntry);
				// The context must be in place before the check, because recording a hit needs
				// currentContext; it is reset right after so no later call reuses this
				// definition's location.
				setCurrentEntryContext(entryObject);
				// The label "Definition" and the definition's name go to the inherited
				// checkAndAddSearchString.
				checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENUMERATIONTYPE, "Definition", defEntry.getName());		
				setCurrentEntryContext(null);
			}
		}
	}



    private void operateOnRuleset(
			RulesetEntry rulesetEntry, EntryObjectContext currentContext) throws RuleEditorException {
    	
		
    	DefinitionEntry[] defEntries = rulesetEntry.getDefinitions();
    	EntryObjectContext entryObject =  new EntryObjectContext();
		entryObject.putAll(currentContext);
		entryObject.put(RulesetInterfaceEntry.class, rulesetEntry);
		
		for(DefinitionEntry defEntry : defEntries){
			operateOnDefEntry(defEntry,entryObject);
		}
		AliasSet aliasSet = rulesetEntry.getVarAliasSet();
		operateOnAliasSet(aliasSet, entryObject);
	}

	private void operateOnAliasSet(AliasSet aliasSet , EntryObjectContext entryObjectContext) throws RuleEditorException {
		EntryObjectContext entryObject =  new EntryObjectContext();
		entryObject.putAll(entryObjectContext);
		entryObject.put(AliasSet.class, aliasSet);	
		
		// Aliases passing the return-type filter and aliases passing the parameter-type filter are
		// appended to one list. An alias that passes both appears twice and is visited twice.
		List<Alias> aliases = new ArrayList<Alias>();
		if(shouldCheckForEnumerationType){
			aliases.addAll(aliasSet.getAliases(projectEntryimpl.getViewingLocale(),
					new EnumeratedDataTypeReturnTypeFilter(dataType.getName())));
			aliases.addAll(aliasSet.getAliases(projectEntryimpl.getViewingLocale(),
					new EnumeratedDataTypeAsParamTypeFilter(dataType.getName())));
			
			// Aliases are visited only when the enumeration-type flag is on; otherwise the alias
			// set adds nothing.
			for(Alias alias : aliases){
				operateOnAlias(alias,entryObject);
			}
		}
		
	}

	private void operateOnAlias(Alias alias ,EntryObjectContext entryObject) throws RuleEditorException {
		EntryObjectContext entryObjectNew =  new EntryObjectContext();
		entryObjectNew.putAll(entryObject);
		entryObjectNew.put(Alias.class, alias);
				
		// The return type is compared with a null guard. A hit calls createAndAddSeacrhString
		// directly, so "Alias Name: " is stored as the value without any search-string check.
		if(alias.getDataTypeAssignedToReturnValue()!=null && alias.getDataTypeAssignedToReturnValue().equals(dataType.getName())){
			setCurrentEntryContext(entryObjectNew);
			createAndAddSeacrhString(BRMSearchScope.SEARCH_SCOPE_ENUMERATIONTYPE , "Alias Name: ");
			setCurrentEntryContext(null);
		}
		int paramCount = alias.getPair().getParamCount();
		// Each argument of the matching type gives one more result. An alias returning Color with
		// two Color arguments yields three results.
		for(int i = 0;i<paramCount;i++){
			String dataTypeName =   alias.getDataTypeAssignedToArgument(i);
			if(dataTypeName!=null && dataTypeName.equals(dataType.getName())){
				setCurrentEntryContext(entryObjectNew);
				createAndAddSeacrhString(BRMSearchScope.SEARCH_SCOPE_ENUMERATIONTYPE , "Alias Name: ");
				setCurrentEntryContext(null);
			}
            
        }	
	}
	
	/**
	 * Setter for currentContext
	 * @param entryContext  
	 */
	protected void setCurrentEntryContext(EntryObjectContext entryContext){
		// Passing null closes the recording window opened before a hit.
		currentContext = entryContext;
	}
}
