package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.NoSuchEntityException;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SearchDtRAPIRecursiveOPeration;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Editable view of one ruleset. Decision table entries live in one of two resource managers,
 * chosen by the entry's newly-added flag, and the names of deleted tables are kept in
 * deletedDtNames.
 */
public class RulesetEntryImpl implements RulesetEntry, Cloneable, AbstractRuleEditorOperations,
		Serializable {
	protected RuleEditorAPIContext apiContext;
    protected OrderedResourceManager resources;
    protected OrderedResourceManager newlyAddedResources;
    protected Ruleset ruleset;
    protected AliasSet aSet;
    protected ProjectEntryImpl projectEntry;
    protected PropertiesEntry propsEntry;
    private static transient Logger logger = LogManager.getLogger(RulesetEntryImpl.class);
    /**
     * Names are appended on delete and removed again when a table is renamed to that name.
     */
    protected List deletedDtNames = new ArrayList();
    
    /**
     * Returns the sorted names of the aliases that are valid for the
     * left-hand value of the given condition stub entry.
     * 
     * @param csEntry the entry of condition stub, may be <code>null</code>.
     * @return a sorted string array containing the names of the valid aliases.
     */
    public String[] getConditionStubLValueChoices(ConditionStubEntry csEntry) {
        // Filters are layered: return type and strictness from the stub, then this ruleset's
        // filter, then the application context filter for this project and ruleset. With csEntry
        // null no return type is set, so only the added filters narrow the choices.
        ConditionStubAliasFilter conditionStubAF = new ConditionStubAliasFilter();
        if (csEntry != null) {
            ConditionStub cs = ((ConditionStubEntryImpl) csEntry).getConditionStub();
            String type = cs.getType();
            conditionStubAF.setReturnType(type);
            conditionStubAF.setStrictTypeCheck(isStrictTypeCheckingEnabled());
        }
        // consider the filter set
        conditionStubAF.addFilter(this.getAliasFilter());
        // The application context filter is optional, and a null filter is skipped.
        if (projectEntry.isApplicationContextSet()){
        	// consider the filter set by application context
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());
            if (aFilter != null) {
                conditionStubAF.addFilter(aFilter);
            }
        }
        String[] aliasNames = RuleEditorHelper.getValidAliasNames(conditionStubAF, projectEntry, this);
        RuleEditorHelper.sortStringArray(aliasNames, true);
        return aliasNames;
    }
    
    /**
     * Get the aliases that are allowed to used in the argument field 
     * of the specified condition stub entry.
     * @param stubEntry the entry of condition stub for which the aliases have to be retrieved.
     * @param aliased passed on to the lookup of the valid aliases.
     * @return an array with aliases those can be used in the argument of a condition stub.
     */
    public IAliasHolder[] getAliasChoicesForConditionStubLValue(ConditionStubEntry stubEntry, boolean aliased) {
        // Same filter chain as getConditionStubLValueChoices, but alias holders are returned
        // unsorted.
        ConditionStubAliasFilter filter = new ConditionStubAliasFilter();
        if (stubEntry != null) {
            ConditionStub cs = ((ConditionStubEntryImpl) stubEntry).getConditionStub();
            String type = cs.getType();
            filter.setReturnType(type);
            filter.setStrictTypeCheck(isStrictTypeCheckingEnabled());
        }
        // consider the filter set
        filter.addFilter(this.getAliasFilter());
        if (projectEntry.isApplicationContextSet()){
        	// add filter set by Application Context
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());
            if (aFilter != null) {
                filter.addFilter(aFilter);
            }
        }
        // get the valid aliases.
        IAliasHolder[] aliasNames = RuleEditorHelper.getValidAliases(filter, projectEntry, this, aliased);
        return aliasNames;
    }

    /**
     * Returns the valid alias names those are valid for the given ActionStubEntry.
     * 
     * @param asEntry the entry of action stub entry.
     * @return the sorted names of the valid aliases for the argument type of the given action stub entry
     * @throws RuleEditorException
     */
    public String[] getActionStubAliasChoices(ActionStubEntry asEntry)
    throws RuleEditorException {
    	// Unlike the condition stub filter, this one is also given the ruleset's alias set, but
    	// only when asEntry is not null.
    	ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
    	if (asEntry != null){
    		String argType = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
    		actionStubAF.setReturnType(argType);
    		actionStubAF.setStrictTypeCheckingEnabled(isStrictTypeCheckingEnabled());
    		actionStubAF.setAliasSet(aSet);
    	}
        // consider the filter set
        actionStubAF.addFilter(this.getAliasFilter());
        if (projectEntry.isApplicationContextSet()){
        	// consider filter set by Application context 
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());
            if (aFilter != null) {
                actionStubAF.addFilter(aFilter);
            }          
        }
        String[] aliasNames = RuleEditorHelper.getValidAliasNames(actionStubAF, projectEntry, this);
        RuleEditorHelper.sortStringArray(aliasNames, true);
        return aliasNames;
    }
    
    /**
     * Returns the valid aliases for the given Action Stub entry.
     * @param asEntry on for which the valid alias has to be returned.
     * @param aliased passed on to the lookup of the valid aliases.
     * @return aliasChoices for the given Action Stub entry.. 
     * @throws RuleEditorException
     */
    public IAliasHolder[] getAliasChoicesForActionStub(ActionStubEntry asEntry, boolean aliased)
    throws RuleEditorException {
    	// Same filter chain as getActionStubAliasChoices, but alias holders are returned unsorted.
    	ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
    	if (asEntry != null){
    		String argType = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
    		actionStubAF.setReturnType(argType);
    		actionStubAF.setStrictTypeCheckingEnabled(isStrictTypeCheckingEnabled());
    		actionStubAF.setAliasSet(aSet);
    	}
        // consider the filter set.
    	actionStubAF.addFilter(this.getAliasFilter());
        if (projectEntry.isApplicationContextSet()){
        	// consider the filter set by Application context.
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());  
            if (aFilter != null) {
                actionStubAF.addFilter(aFilter);
            }          
        }
        IAliasHolder[] aliasNames = RuleEditorHelper.getValidAliases(actionStubAF, projectEntry, this, aliased);
        return aliasNames;
    }

    public DecisionTableEntry createDecisionTableEntry(String name,
            String hcsAlias, String[] vcsAliases, String[] actAliases)
            throws RuleEditorException {
        return createDecisionTableEntry(name, hcsAlias, null, vcsAliases, actAliases, null);
    }
    

    
    /**
     * Creates a new instance of <code>DecisionTableEntry</code>. This method takes the following arguments:
     * @param dtName the name of new decisiontable
     * @param hcsAlias the alias used as Horizontal Condition stub.
     * @param otherCondName the name of the other condition
     * @param vcsAliases the aliases to be used as vertical condition stub
     * @param actAliases the aliases to be used as Action Stub
     * 
     * @return the freshly created <code>DecisionTableEntry</code> with the specified parameters
     */
    public DecisionTableEntry createDecisionTableEntry(String dtName,
    		IAliasHolder hcsAlias, String otherCondName, IAliasHolder[] vcsAliases, IAliasHolder[] actAliases)
    		throws RuleEditorException {
        
        return createDecisionTableEntry(dtName, hcsAlias, otherCondName, vcsAliases, actAliases, null);
    }


    /**
     * Creates a decision table with the specified name using the specified parameter. The structure of the new decision table<br>
     * is as follows:<br>
     * Each element in <code>vcsAliases</code> creates a Vertical Condition Stub in the decision table<br>
     * Each element in <code>actAliases</code> creates an Action Stub in the decision table<br>
     * @param dtName the name of new decisiontable
     * @param hcsAlias the alias used as Horizontal Condition stub.
     * @param otherCondName the name of the other condition
     * @param vcsAliases the aliases to be used as vertical condition stub
     * @param actAliases the aliases to be used as Action Stub
     * @param otherActionName the name of the other action
     * 
     * @return the freshly created <code>DecisionTableEntry</code> with the specified parameters
     */    
    public DecisionTableEntry createDecisionTableEntry(String dtName,
    		IAliasHolder hcsAlias,
    		String otherCondName,
    		IAliasHolder[] vcsAliases,
    		IAliasHolder[] actAliases,
    		String otherActionName)
    		throws RuleEditorException {
    	
        // A table needs at least one vertical condition alias or an other-condition name, and at
        // least one action alias or an other-action name. An empty vcsAliases with otherCondName
        // "Else" passes; an empty vcsAliases with a null otherCondName throws.
        if (dtName == null)
    		throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"DecisionTable"});
    	
    	if (vcsAliases == null || vcsAliases.length == 0) {
    		if (otherCondName == null) {
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,new String[]{"DecisionTable", "VerticalCondition Stub."});
    		}
    	}
    	if (actAliases == null || actAliases.length == 0) {
    		if (otherActionName == null){
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,new String[]{"DecisionTable", "Action stub"});                
    		}
    	}
    	// only the other condition or action name may have been given
    	if (vcsAliases == null) {
    		// Null arrays become empty ones so the loops below also run when only the
    		// other-condition or other-action name was given.
    		vcsAliases = new IAliasHolder[0];
    	}
    	if (actAliases == null) {
    		actAliases = new IAliasHolder[0];
    	}
        // If hcsAlias is null or not an AliasHolder, hcsal stays null and is passed on as null.
        BaseAlias hcsal = null;
    	if (hcsAlias instanceof AliasHolder) {
    		hcsal = ((AliasHolder)hcsAlias).getAlias();
    	}
    	List vcsAlList = new ArrayList(vcsAliases.length);
    	for (int i = 0; i < vcsAliases.length; i++) {
    		BaseAlias vcsal = null;
        	// Only AliasHolder instances can be unwrapped; any other IAliasHolder counts as
        	// invalid and is reported by its alias name.
        	if (vcsAliases[i] instanceof AliasHolder) {
        		vcsal = ((AliasHolder)vcsAliases[i]).getAlias();
        	}
        	if (vcsal == null) {
                throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
                		new String[]{vcsAliases[i].getAliasName()});
        	}
            // A vertical alias may not repeat the horizontal alias or an earlier vertical one, as
            // judged by BaseAlias.equals. For example, [A, B, A] fails on the third element with
            // "already exists", and so does a vertical A when the horizontal alias is also A.
            if (vcsal.equals(hcsal) || vcsAlList.contains(vcsal))
                throw new RuleEditorException(
                        MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                        new String[]{vcsAliases[i].getAliasName()});
            vcsAlList.add(vcsal);
        }
        
        // Duplicate action aliases are rejected, but actions are not compared with the horizontal
        // alias.
        List actAlList = new ArrayList(actAliases.length);
        for (int i = 0; i < actAliases.length; i++) {
    		BaseAlias actal = null;
        	if (actAliases[i] instanceof AliasHolder) {
        		actal = ((AliasHolder)actAliases[i]).getAlias();
        	}
        	if (actal == null && ((actal instanceof Alias)== false)) {
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                		new String[] {actAliases[i].getAliasName()});
            }
            if (actAlList.contains(actal)) {
                throw new RuleEditorException(
                        MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                        new String[]{actAliases[i].getAliasName()});
            }
            actAlList.add(actal);
        }
        	// The resolved, de-duplicated alias lists are handed to the list-based overload.
        	return createDecisionTableEntry(dtName, hcsal, otherCondName, vcsAlList, actAlList, otherActionName);

    }


    public DecisionTableEntry createDecisionTableEntry(String name,
                                                    String hcsAlias,
                                                    String acsAlias,
                                                    String[]vcsAliases,
                                                    String[] actAliases)
                                                    throws RuleEditorException{
                                                           
        return createDecisionTableEntry(name, hcsAlias, acsAlias,vcsAliases,actAliases, null);
                                                           
                                                           }
    
    public DecisionTableEntry createDecisionTableEntry(String name,
                                                       String hcsAlias,
                                                       String acsAlias,
                                                       String[] vcsAliases,
                                                       String[] actAliases,
                                                       String aasAlias)
                                                       throws RuleEditorException{
        
        // A null or blank horizontal name that resolves to nothing is accepted and leaves hcsal
        // null. A non-blank name that resolves to nothing is rejected.
        BaseAlias hcsal = RuleEditorHelper.getAlias(projectEntry, this, hcsAlias);

        if(hcsal == null && hcsAlias != null && !hcsAlias.trim().equals(""))
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{hcsAlias});

        // acsAlias and aasAlias stand in for an empty vertical or action list, under the same rule
        // as the holder-based overload.
        if (vcsAliases == null || vcsAliases.length == 0) {
            if (acsAlias == null)
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
                        new String[]{"DecisionTable", "VerticalCondition Stub."});
        }

        if (actAliases == null || actAliases.length == 0) {
            if (aasAlias == null)
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
                        new String[]{"DecisionTable", "Action stub"});
        }
        // only the other condition or action alias may have been given
        if (vcsAliases == null) {
            vcsAliases = new String[0];
        }
        if (actAliases == null) {
            actAliases = new String[0];
        }
        List vcsAlList = new ArrayList(vcsAliases.length);
        for (int i = 0; i < vcsAliases.length; i++) {

            // Unlike the horizontal name, every vertical name must resolve to an alias; a blank
            // name is not tolerated here.
            BaseAlias vcsal = RuleEditorHelper.getAlias(projectEntry, this, vcsAliases[i]);

            if (vcsal == null)
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                                              new String[]{vcsAliases[i]});

            if (vcsal.equals(hcsal) || vcsAlList.contains(vcsal))
                throw new RuleEditorException(
                                              MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                                              new String[]{vcsAliases[i]});
            vcsAlList.add(vcsal);
        }
        List actAlList = new ArrayList(actAliases.length);
        for (int i = 0; i < actAliases.length; i++) {

            BaseAlias actal = RuleEditorHelper.getAlias(projectEntry, this, actAliases[i]);

            if (actal == null) {
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                                              new String[]{actAliases[i]});
            }

            if (actAlList.contains(actal)) {
                throw new RuleEditorException(
                                              MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                                              new String[]{actAliases[i]});
            }
            actAlList.add(actal);
        }
        
        return createDecisionTableEntry(name, hcsal, acsAlias,vcsAlList,actAlList, aasAlias);
    }
    
    public void addDecisionTable(DecisionTableEntry dtEntry)
    		throws RuleEditorException {
    	// Every failure, including the name check and save(), reaches the caller as a
    	// RuleEditorException that carries only the original message.
    	try {
    		String dtName = dtEntry.getName();
			RuleEditorHelper.checkEntityName(dtName, false);
    		DecisionTableEntryImpl dtImpl = (DecisionTableEntryImpl) dtEntry;
    		// The entry is tied to this ruleset and registered before save() and reference
    		// resolution run on it.
    		dtImpl.rulesetEntry = this;
    		dtImpl.apiContext = this.apiContext;
    		// The isNewlyAdded flag decides which of the two managers holds the entry under its
    		// name.
    		if (dtImpl.isNewlyAdded)
    			newlyAddedResources.putResource("DecisionTableEntry", dtName, dtImpl);
    		else
    			resources.putResource("DecisionTableEntry", dtName, dtImpl);
    		dtEntry.save();
    		resolveReferencesWithDT(dtEntry);
    	} catch (Exception ex) {
    		throw new RuleEditorException(ex.getMessage());
    	}

    }


    public void deleteDecisionTable(String tableName)
            throws NoSuchEntityException, RuleEditorException,
            RuleEditorException {

        DecisionTableEntryImpl dtEntry = (DecisionTableEntryImpl) getDecisionTable(tableName);

        // check if the decisiontable is still used, if yes do not delete.
        String guid = dtEntry.getGuid();        
        // Deletion is refused while anything reachable through operateRecursively in this ruleset
        // still refers to the table by this name and guid. For a reusable ruleset it is also
        // refused while other rulesets use the table, and their names are reported.
        SearchDtRAPIRecursiveOPeration op = new SearchDtRAPIRecursiveOPeration(tableName, guid);
        operateRecursively(op);
		if(op.isDecisinTableUsed()){ 
			throw new RuleEditorException(MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME,
                    new String[]{"DecisionTable ",tableName});
		}
		
		if(isReusable()){
			List<String> rulesetNamesFound = isReusableEntityUsed(guid, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);  
            if(!rulesetNamesFound.isEmpty()){
            	// report the names of the rulesets using the decision table
            	String rulesetNames = getRulesetNames (rulesetNamesFound);
            	throw new RuleEditorException(MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                		new String[] { ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString(), tableName, rulesetNames });
            }
		}

		// The entry may sit in either manager depending on its newly-added flag, so it is removed
		// from both before the name is recorded as deleted.
		newlyAddedResources.removeResource("DecisionTableEntry", tableName);
		resources.removeResource("DecisionTableEntry", tableName);
		deletedDtNames.add(tableName);
    }

    /**
     * This variant reports in-ruleset usage by adding a message and returning without deleting.
     * Usage by other rulesets still throws, as in the single-argument variant.
     */
    public void deleteDecisionTable(String tableName, List<String> errorMessages)
            throws NoSuchEntityException, RuleEditorException {
        
        DecisionTableEntryImpl dtEntry = (DecisionTableEntryImpl) getDecisionTable(tableName);

        // check if the decisiontable is still used, if yes do not delete.
        String guid = dtEntry.getGuid();
        SearchDtRAPIRecursiveOPeration op = new SearchDtRAPIRecursiveOPeration(tableName, guid);
        operateRecursively(op);
		String errorMsg = op.getUsageMessage();
		if(errorMsg != null){ 
			errorMessages.add(errorMsg);
			return;
		}
		
		if(isReusable()){
			List<String> rulesetNamesFound = isReusableEntityUsed(guid, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);  
            if(!rulesetNamesFound.isEmpty()){
            	// report the names of the rulesets using the decision table
            	String rulesetNames = getRulesetNames (rulesetNamesFound);
            	throw new RuleEditorException(MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                		new String[] { ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString(), tableName, rulesetNames });
            }
		}

		newlyAddedResources.removeResource("DecisionTableEntry", tableName);
        resources.removeResource("DecisionTableEntry", tableName);
		deletedDtNames.add(tableName);
    }

    public void renameDecisionTable(String oldName, String newName)
            throws NoSuchEntityException, RuleEditorException {
        // PRE CONDITION CHECK
        if (oldName == null) {
        	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
        			new String[]{"Old name"});
		}
		// Blank names are rejected with the same null-argument message as null names.
		if(oldName.trim().length() == 0 ) {
        	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
        			new String[]{"Old name"});
		}
        if (newName == null) {
        	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
        			new String[]{"New name"});
        }
		if(newName.trim().length() == 0 ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"New name"});
		}
        // END PRE CONDITION CHECK
		oldName = oldName.trim();
		newName = newName.trim();
        // The names are compared after trimming, so renaming "DT1 " to "DT1" does nothing except
        // the deleted-list update below.
        if (!oldName.equals(newName)) {
        	try {
        		// Only the message of a naming conflict is kept when it is rethrown.
        		checkNamingConflictForDecisionTable(newName);
        	} catch (RuleEditorException e) {
        		throw new RuleEditorException(e.getMessage());
        	}
            RuleEditorHelper.checkEntityName(newName, false);
			DecisionTableEntry dtEntry = getDecisionTable(oldName);
            String guid = ((DecisionTableEntryImpl) dtEntry).getGuid();            
            // The rename is applied to every reference found through operateRecursively by old
            // name and guid, and the table's references are resolved again afterwards.
            RenameDTRAPIRecursiveOperation op = new RenameDTRAPIRecursiveOperation(oldName,guid, newName);
            operateRecursively(op);
            resolveReferencesWithDT(dtEntry);
            
        }
		// This runs even when the names are equal. A name that becomes current again is taken off
		// the deleted list.
		deletedDtNames.remove(newName);
    }
    

    public DecisionTableEntry duplicateDecisionTable(String dtName,
            String newName) throws RuleEditorException {

    	// PRE CONDITION CHECK
    	if (dtName == null) {
    		throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
    				new String[]{"DecisionTable"});
    	}

		if(dtName.trim().length() == 0 ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"DecisionTable name"});
		}
		if (newName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"New Name"});
		}
		if(newName.trim().length() == 0 ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"New name"});
		}
		dtName = dtName.trim();
		newName = newName.trim();
		// END PRE CONDITION CHECK
		checkNamingConflictForDecisionTable(newName);
		RuleEditorHelper.checkEntityName(newName, false);
        DecisionTableEntry dte = getDecisionTable(dtName);
        // NoSuchEntityException is thrown here only when getDecisionTable returns null.
        if (dte == null) {
            throw new NoSuchEntityException("No decision table exist with name: " + dtName);
        }
        DecisionTable dt = ((DecisionTableEntryImpl)dte).getDecisionTable();
        try {
            // The copy gets the new name and a freshly generated guid with the "DT" identifier, so
            // guid-based searches such as the usage check in deleteDecisionTable tell the copy and
            // the source apart.
            DecisionTable clonedDt = (DecisionTable)dt.clone();
            clonedDt.setName(newName);
            // assign the guid according to the entity.
            String dt_guid_identifier = "DT";
            String guid = GUIDGenerator.generateGUID(dt_guid_identifier);
            clonedDt.setGuid(guid);
            // The copy is registered only in newlyAddedResources. Unlike addDecisionTable, it is
            // not saved here and its references are not resolved.
            DecisionTableEntry dtEntry = new DecisionTableEntryImpl(this, clonedDt,true, apiContext);
            newlyAddedResources.putResource("DecisionTableEntry", newName, dtEntry);
            return dtEntry;
        }
        catch (CloneNotSupportedException cnse) {
            logger.warn(cnse.getLocalizedMessage(),cnse);
            throw new RuleEditorException(cnse, cnse.getMessage());
        }
    }

    public PropertiesEntry getPropertiesEntry() {
        // Created on first use and then reused.
        if (propsEntry == null) {
            propsEntry = new PropertiesEntryImpl(this);
        }
        return propsEntry; 
    }
    
    /**
     * Returns true if the Data objects associated with the Ruleset should be 
     * strictly type checked.
     * @return true if the Data objects associated with the Ruleset should be 
     * strictly type checked; true as well when the property is set neither on
     * the ruleset nor on the project.
     */
    public boolean isStrictTypeCheckingEnabled() {
        // The ruleset property wins over the project property, and when neither is set, strict
        // checking is on. Any value other than "yes" (in any case) turns it off: "YES" gives true,
        // while "true" or "no" gives false.
        String propertyValue = ruleset.getProperty("EnableStrictTypeChecking");
        Project project = (Project)  projectEntry.getProject();
        if (propertyValue == null) {
            propertyValue = 
                project.getProperty("EnableStrictTypeChecking");
        }
        return (propertyValue==null?true:("yes".equalsIgnoreCase(propertyValue)) );
    }
    
    /**
     * Returns the class names those are deactivated by this Ruleset.
     * @return the class names those are deactivated by this Ruleset.
     */
    public List getDeactivatedClasses() {
        List deactivatedClasses = new ArrayList(10);
        // The property is a comma-separated list, and a missing property yields an empty list.
        // StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and "a, b"
        // gives ["a", " b"].
        String propertyValue = ruleset.getProperty("deactivatedClasses", "");
        StringTokenizer tokenizer = new StringTokenizer(propertyValue, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            deactivatedClasses.add(token);
        }
        return deactivatedClasses;
    }
    
    /**
     * Returns the schema names those are deactivated by this Ruleset.
     * @return the schema names those are deactivated by this Ruleset.
     */
    public List getDeactivatedSchemas() {
        List deactivatedSchemas = new ArrayList(10);
        // Same format and empty-token handling as deactivatedClasses.
        String propertyValue = ruleset.getProperty("deactivatedSchemas", "");
        StringTokenizer tokenizer = new StringTokenizer(propertyValue, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            deactivatedSchemas.add(token);
        }
        return deactivatedSchemas;
    }
}
