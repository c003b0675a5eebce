package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.DuplicateEntityException;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Editable view of one ruleset. Edits go to ruleset and the resource maps; save() writes them into
 * ruleset and snapshots it into originalRuleset, and abandonChanges() restores from that snapshot.
 */
public class RulesetEntryImpl implements RulesetEntry, Cloneable, AbstractRuleEditorOperations, Serializable
{
	protected OrderedResourceManager resources;
	protected OrderedResourceManager newlyAddedResources;
	protected Ruleset originalRuleset;
	protected Ruleset ruleset;
	protected AliasSet varASet; 
	protected AliasSet originalVarASet;
	protected boolean newlyAdded = false;
	
	
	protected List deletedDefinitions = new ArrayList();
	
	protected ProjectEntryImpl projectEntry;
	
	protected RulesetMetaData originalRulesetMetaData;
	protected RulesetMetaData rulesetMetaData;
	/**
	 * Logger of this class
	 */
	private static transient Logger logger = LogManager.getLogger(RulesetEntryImpl.class);
	
	protected List deletedRuleNames = new ArrayList();
	protected List deletedDtNames = new ArrayList();
	
	/**
	 * Delete a given definition 
	 */
	public void deleteDefinition(final DefinitionEntry def) throws RuleEditorException{

		// The one-argument form always forces the delete and skips the usage check.
		deleteDefinition(def, true);	
	}

	/**
	 * Delete a given definition
	 * @param def Definition to be deleted
	 * @param forceDelete if set to true, no usage verification will be performed before deleting the definition
	 * @exception RuleEditorException when the definition to be deleted is used in some rule
	 */
	public void deleteDefinition(final DefinitionEntry def, boolean forceDelete) throws RuleEditorException{

		String usageMsg=null;
		if(!forceDelete)
		{
			usageMsg= isDefinitionUsed(def);
			if(usageMsg!=null)
			{
				throw new RuleEditorException(usageMsg);
			}
		}
		
		if(usageMsg==null)
		{
			ruleset.removeVariable(def.getName());
			resources.removeResource("DefinitionEntry", def);
			// Recorded so that save() leaves out any definition with this name.
			deletedDefinitions.add(def);
			//remove from var alias set
			Variable var = ((DefinitionEntryImpl) def).getCurrentVariable();
			// Every alias that contains the variable is removed, so none still refers to the
			// deleted name.
			if (varASet != null) {
				List allAliasOfThisVar = varASet.getAliasesContainingVariable(var.getName(),false);
				Alias al;
				for (int i = 0; i < allAliasOfThisVar.size(); i++) {
					al = (Alias) allAliasOfThisVar.get(i);
					if (al != null) {
						varASet.removeAlias(al);
					}
				}
			}
		}
	}
	
	/**
	 * Determines if the ruleset is a decision flow or not
	 * @return true if the ruleset is a decision flow 
	 */
	public boolean isFlowRuleset() {
		return false;
	}
	
	/**
	 * Saves the current version of the ruleset as the final version. It should be noted that, until this method is called,
	 * the modifications done on the ruleset are not visible to other ruleset instances present within the PEG.<br>
	 * This method should be called to ensure that modifications done on a ruleset are persisted and carried over<br> 
	 * to other ruleset instances within the PEG.
	 */
	public void save() throws RuleEditorException{
			
		String[] ruleNames=getAllRuleNames(false);

		// skip deleted and duplicate rules
		List validatedList = new ArrayList();
		for (int i=0;i<ruleNames.length;i++) {
			// Deleted rules are dropped, and for repeated names only the first occurrence is kept,
			// in the original order.
			if (!deletedRuleNames.contains(ruleNames[i]) && !validatedList.contains(ruleNames[i])) {
					validatedList.add(ruleNames[i]); 
				}		
		}
		
		ArrayList rulesToBeAdded = new ArrayList(validatedList.size());
		for(int i=0;i<validatedList.size();i++) {
			rulesToBeAdded.add(((RuleEntryImpl)getRuleWithoutPermissionCheck((String)validatedList.get(i))).getRule());
		}
		
		// Clearing and re-adding makes the ruleset hold exactly the validated rules in that order.
		ruleset.clearActionRules();
		for(int i=0;i<rulesToBeAdded.size();i++) {
			ruleset.addActionRule((ActionRule)rulesToBeAdded.get(i));
		}
		
		//Save definitions ---------------------------------
		
		//obtain all definitions from resources
		List allDefs = new ArrayList();
		List defMap = resources.getAllKeys("DefinitionEntry");
		if (defMap != null) {
			for(Iterator it = defMap.iterator();it.hasNext();) {
				DefinitionEntryImpl defEntry = (DefinitionEntryImpl)it.next();
				boolean isDeleted=false;
				//Check if this definition has been deleted
				for(int i = 0; i <deletedDefinitions.size();i++) {
					DefinitionEntry currentDefinitionToCompare = (DefinitionEntry) deletedDefinitions.get(i);
						// Deleted definitions are matched by name, not by identity.
						if(currentDefinitionToCompare.getName().equals(defEntry.getName())) {
							isDeleted=true;
						}	
				}
				if(!isDeleted) {
					allDefs.add(defEntry);
				}
			}
		// Names already in the ruleset keep their ruleset order and new definitions are appended
		// in resource order, e.g. ruleset [a, b] and resources [c, b, a] give [a, b, c].
		List orderedDefs = new ArrayList();
		String[] variables = ruleset.getDefinitionNames();
		//add definitions in the order of the ruleset
		for(int i=0;i<variables.length;i++) {
			for(int j =0;j<allDefs.size();j++) {
				DefinitionEntry currentDefEntry = (DefinitionEntry)allDefs.get(j);
				if(currentDefEntry.getName().equals(variables[i])) {
					orderedDefs.add(currentDefEntry);
					break;
				}
			}
		}
		//Add the definitions not processed above
		for(int i=0;i<allDefs.size();i++) {
			if(!(orderedDefs.contains(allDefs.get(i)))) {
				orderedDefs.add(allDefs.get(i));
			}
		}
		
		// This block runs only when the key list is non-null; with null, the ruleset variables are
		// left as they are.
		ruleset.clearVariables();
		for(int i=0;i<orderedDefs.size();i++) {
			DefinitionEntryImpl defEntryToAdd = (DefinitionEntryImpl)orderedDefs.get(i);
			addTheDefinitionToRuleset(defEntryToAdd);
		}
		}
		
		//Save definitions end--------------------------

		//Save aliasset ----------------
		try {
			// Any failure, including a missing alias set, is only logged, and the previous alias
			// set snapshot stays.
			originalVarASet = (AliasSet)varASet.clone();
		} catch (Exception ex) {
			InternalLogger.log(RulesetEntryImpl.class, ex.getLocalizedMessage(), ex, Level.INFO, new String[]{"save"});
		}
		//set name of aliasset, only if atleast one def exists
		if(ruleset.getVarAliasSetName() == null && getDefinitions().length > 0) {
			ruleset.setVarAliasSetName(varASet.getName());
		}
		//Save aliasset end -------------

		//Save mutexes
		List mutMap = resources.getAllKeys("MutexEntry");
		List allMutex = new ArrayList();
		if (mutMap != null) {
			for(Iterator it = mutMap.iterator();it.hasNext();) {
				MutexEntryImpl mEntry = (MutexEntryImpl)it.next();
				allMutex.add(mEntry.getMutexRule());
			}
		}
		List orderedMutexRules = new ArrayList();
		//Now order the list getting th rules in order from ROM
		for (Iterator romMutIterator = ruleset.getMutexRules();romMutIterator.hasNext();) {
			MutexRule mRule = (MutexRule)romMutIterator.next();
			for(int i=0;i<allMutex.size();i++) {
				MutexRule currentMutexRule = (MutexRule)allMutex.get(i);
				if(currentMutexRule.getName().equals(mRule.getName())) {
					orderedMutexRules.add(currentMutexRule);
				}
			}
		}
		//Add all the rules which are not added in the same order in ROM
		for(int i=0;i<allMutex.size();i++) {
			MutexRule currentMutexRule = (MutexRule)allMutex.get(i);
			if(!(orderedMutexRules.contains(currentMutexRule))) {
				orderedMutexRules.add(currentMutexRule);
			}
		}
		
		ruleset.clearMutexRules();
		for(int i=0;i<orderedMutexRules.size();i++) {
			ruleset.addMutexRule((MutexRule)orderedMutexRules.get(i));
		}
		//Save mutexes ends
		
		//Save decision tables
		
		String[] dtNamesToSave = getAllDtNames();
		
		List validDTs = new ArrayList(10);
		for (int i=0;i<dtNamesToSave.length;i++) {
			final DecisionTableEntry currentDtEntry = getDecisionTableWithoutPermissionCheck(dtNamesToSave[i]);
			
			DecisionTableEntryImpl currentDtEntryImpl = (DecisionTableEntryImpl) currentDtEntry;
			validDTs.add(currentDtEntryImpl);
		}
		
		ruleset.clearDecisionTables();
		// i advances only after a table is added. A DuplicateEntityException ends save() here,
		// after rules, definitions and mutexes were already written and decision tables cleared,
		// but before the snapshots are taken or the deleted lists are cleared.
		for(int i=0;i<validDTs.size();) {
			DecisionTableEntryImpl currentDtEntryImpl = (DecisionTableEntryImpl)validDTs.get(i);
			try {
				ruleset.addDecisionTable(currentDtEntryImpl.getDecisionTable());
				++i;
			} catch (DuplicateEntityException dee) {
				throw new RuleEditorException(dee.getMessage());
			}
		}
		
		//Save the RFS
		RulesetFunctionSignatureEntryImpl signatureEntryImpl = ((RulesetFunctionSignatureEntryImpl) resources.getResource(
		        "RulesetFunctionSignature", "RulesetFunctionSignature"));
		// Without a signature resource the ruleset keeps its current signature.
		if (signatureEntryImpl != null) {
			ruleset.setRulesetFunctionSignature(signatureEntryImpl.getCurrentFunctionSignature());
		}

		//Save rulesetMetadata
		// clone ruleset and its meta data object
		try
		{
		    // The snapshot is taken after every write above, so abandonChanges() returns to this
		    // saved state. If cloning fails, the previous snapshots stay and a later abandon goes
		    // back further.
		    originalRuleset=(Ruleset)ruleset.clone();
		    originalRulesetMetaData =(RulesetMetaData)rulesetMetaData.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		    logger.error("Clone of Ruleset or RulesetMetaData failed.", ex);
		}

		//Add this ruleset as a child to its parent if newly added
		if(isNewlyAdded()) {
			// A new ruleset is attached to its parent only on its first save; resetting the flag
			// keeps later saves from adding it again.
			RuleEditorAPIBaseInterface iBase = (RuleEditorAPIBaseInterface)projectEntry;
			iBase.addChildToParent(this);
			newlyAdded = false;
		}
		
		//this ruleset has been modified
		setModified();
		
		//clear the maps of newly added objects
		newlyAddedResources.clearAllResources();
		//clear the maps of deleted objects
		deletedRuleNames.clear();
		deletedDefinitions.clear();
		deletedDtNames.clear();
		
		//inform the ProjectEntry that ruleset save has been called
		projectEntry.rulesetSaveWasCalled(this);
	}
	
	

	/**
	 * The method will operate on all RuleEditor entities recursively. That is, if this ruleset contains three elements such as Rules, DecisionTables and 
	 *  Definitions, and on each of them a specific operation is to be permormed, then this method provides a convenient means of doing so recursively
	 * @param operation operation that needs to be performed on each of the ruleseteditor entities present within this ruleset
	 * @throws RuleEditorException
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// The list is built before any operation runs, so entities the operation adds are not
		// visited. Mutexes are collected only for non-flow rulesets.
		List allObjs = new ArrayList();
		if (!isFlowRuleset()) {
		MutexEntry[] mutexEntries = getMutexes();
		for (int i = 0; i < mutexEntries.length; i++) {
			allObjs.add(mutexEntries[i]);
		}
		}
		
		DefinitionEntry[] defs = getDefinitions();
		for (int i = 0; i < defs.length; i++) {
			allObjs.add(defs[i]);
		}
		
		String[] ruleNames = getRuleNames();
		RuleEntryImpl ruleEntryImpl = null;
		for (int i = 0; i < ruleNames.length; i++) {
			ruleEntryImpl = (RuleEntryImpl)getRule(ruleNames[i]);
			allObjs.add(ruleEntryImpl);
		}
		
		String[] dtNames = getDecisionTableNames();
		DecisionTableEntryImpl decisionTableEntryImpl = null;
		for (int i = 0; i < dtNames.length; i++) {
			decisionTableEntryImpl = (DecisionTableEntryImpl)getDecisionTable(dtNames[i]);
			allObjs.add(decisionTableEntryImpl);
		}
		
		//operate on ruleset itself
		operation.operateOnRuleset(this);
		
		//operate recursively on others
		AbstractRuleEditorOperations obj;
		for (int i = 0; i < allObjs.size(); i++) {
			obj = (AbstractRuleEditorOperations) allObjs.get(i);
			obj.operateRecursively(operation);
		}
	}
	
	/**
	 * Cancels the changes made to the ruleset since the last call to save() method.
	 * @throws RuleEditorException 
	 */
	public void abandonChanges() throws RuleEditorException{
		//set back the ruleset to initial values
		
		//clear the map of newly added objects
		newlyAddedResources.clearAllResources();
		// Both maps are emptied before the ruleset is restored and the entries are populated
		// again.
		resources.clearAllResources();
 
		try
		{
			// If a later clone fails, the ruleset may already be restored while the metadata is
			// not.
			ruleset = (Ruleset)originalRuleset.clone();
			varASet = RuleEditHelper.cloneAliasSet(varASet, originalVarASet,true);
			rulesetMetaData = (RulesetMetaData)originalRulesetMetaData.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.warn(ex.getLocalizedMessage(), ex);
		}
		
		// clear other map of deleted objects
		deletedDefinitions.clear();
		deletedRuleNames.clear();
		deletedDtNames.clear();
		
		// repopulate definitions, ruleset function signature and mutexes
		populateDefinitions();
		//reinitialize the signature resource
		initializeRulesetFunctionSignatureEntry();
		
		populateMutexes();
	}
	

	/**
	 * Returns MutexEntry for this ruleset.
	 * 
	 * @return returns mutex entry.
	 */
	public MutexEntry[] getMutexes() {
		List mutList = new ArrayList();
		List muts = resources.getAllKeys("MutexEntry");
		// Reads only resources, so a mutex created by addMutex() and still held in
		// newlyAddedResources is not returned.
		for (Iterator mutIt = muts.iterator(); mutIt.hasNext();) {
			mutList.add(mutIt.next());
		}
		return (MutexEntry[]) ((MutexEntry[])mutList.toArray(new MutexEntry[0]));
	}

	/**
	 * Returns MutexEntries for the specified higher rule. If no mutex entry exists
	 * for the specified rule then this method would return an array of length 0.
	 * @param higherRule  Name of the higher rule
	 * @return  the mutex entries whose higher rule has the given name
	 */
	public MutexEntry[] getMutexes(String higherRule) {
		List<MutexEntry> reqMutexes = new ArrayList<MutexEntry>(0);
		List<MutexEntry> allMutexes = resources.getAllKeys("MutexEntry");
		for (Iterator<MutexEntry> mutexItr = allMutexes.iterator();mutexItr.hasNext();) {
			MutexEntry mutex = (MutexEntry)(mutexItr.next());
			final String mutexHigherRule = mutex.getHigherRuleReferenceDetails().getEntityName();
			// Matched by the entity name of the higher rule only; a null higherRule matches
			// nothing.
			if (mutexHigherRule.equals(higherRule)){
				reqMutexes.add(mutex);
			}
		}
		return (MutexEntry[])reqMutexes.toArray(new MutexEntry[0]);
	}
	/**
	 *  Returns MutexEntries for the specified higher rule reference holder. If no mutex entry exists
	 * for the specified rule then this method would return an array of length 0.
	 * @param hrHolder  Reference holder of the higher rule
	 * @return  the mutex entries whose higher rule reference equals the given one
	 */
	public MutexEntry[] getMutexes(ReferenceEntityHolder hrHolder) {
		List<MutexEntry> reqMutexes = new ArrayList<MutexEntry>();
		List<MutexEntry> allMutexes = resources.getAllKeys("MutexEntry");
		for (Iterator<MutexEntry> mutexItr = allMutexes.iterator();mutexItr.hasNext();) {
			MutexEntry mutex = (MutexEntry)(mutexItr.next());
			final ReferenceEntityHolder mHigherRRef = mutex.getHigherRuleReferenceDetails();
			if (mHigherRRef.equals(hrHolder)){
				reqMutexes.add(mutex);
			}
		}
		return (MutexEntry[])reqMutexes.toArray(new MutexEntry[0]);
	}
	
	/**
	 * Returns the lower rules within the mutexes for the given higher rule.
	 * If no mutex exists for the given higher rule then this method would return
	 * a List of no entries (List of length 0).
	 * @param higherRule  Name of the higher rule
	 * @return  List of Strings containing the name of lower rules within the mutexes for the 
	 * 			given higher rule.
	 * 
	 */ 
	public List<String> getMutexLowerRules(String higherRule) {
		List<String> lowerRuleNamesList = new ArrayList<String>(0);
		// The holder is built from this project and ruleset, so only mutexes whose higher rule is
		// in this ruleset match.
		MutexEntry[] allMutexes = this.getMutexes(new ReferenceEntityHolder(this.projectEntry.getProjectName(), this
		        .getRulesetName(), higherRule, ReferenceEntityHolder.ReferenceEntityType.Rule));
		for (int i = 0; i < allMutexes.length; i++) {
			MutexEntry mutex = (MutexEntry) (allMutexes[i]);
			final String mutexHigherRule = mutex.getHigherRuleReferenceDetails().getEntityName();
			if (mutexHigherRule.equals(higherRule)) {
				lowerRuleNamesList.add(mutex.getLowerRuleReferenceDetails().getEntityName());
			}
		}
		return lowerRuleNamesList;
	}
	
	/**
	 * Returns the lower rules within the mutexes for the given higher rule.
	 * If no mutex exists for the given higher rule then this method would return
	 * a List of no entries (List of length 0).
	 * @param higherRuleRefHolder  Reference holder of the higher rule
	 * @return  List of reference holders of the lower rules within the mutexes for the 
	 * 			given higher rule.
	 * 
	 */ 
	public List<ReferenceEntityHolder> getMutexLowerRules(ReferenceEntityHolder higherRuleRefHolder) {
		List<ReferenceEntityHolder> lowerRuleRefList = new ArrayList<ReferenceEntityHolder>();
		MutexEntry[] allMutexes = this.getMutexes(higherRuleRefHolder);
		for (MutexEntry mutex: allMutexes) {
			final ReferenceEntityHolder hHolder = mutex.getHigherRuleReferenceDetails();
			if (hHolder.equals(higherRuleRefHolder)){
				lowerRuleRefList.add(mutex.getLowerRuleReferenceDetails());
			}
		}
		return lowerRuleRefList;
	}
	
	/**
	 * This method initializes the Mutex Entry objects of this
	 * ruleset
	 */
	protected MutexEntry[] getMutexesInit() {
		List mutexEntryList = new ArrayList(10); 
		Iterator it = ruleset.getMutexRules();
		while (it.hasNext()) {
			MutexRule mutexRule = (MutexRule) it.next();
			// create mutexentry for this mutex rule
			MutexEntry mutexEntry = new MutexEntryImpl(this, mutexRule, false);
			mutexEntryList.add(mutexEntry);
		}
		return (MutexEntry[]) mutexEntryList.toArray(new MutexEntry[0]);
	}
	
	/**
	 * Creates a new MutexEntry Object
	 * @return mutex entry.
	 */
	public MutexEntry addMutex()  throws RuleEditorException{
		MutexRule mutexRule = new MutexRule();
		String guid = GUIDGenerator.generateGUID("MR");
		((Rule) mutexRule).setGUID(guid);
		MutexEntry mutexEntry = new MutexEntryImpl(this, mutexRule, true);
		// The entry is both key and value, so deleteMutexEntry() can find it by the entry itself.
		newlyAddedResources.putResource("MutexEntry",mutexEntry,mutexEntry);
		return mutexEntry;
	}

	/**
	 * Gets the mutex entry for a given mutex name
	 * @param mutexrulename given name of the mutex
	 * @return gives the mutex entry for given name
	 */
	public MutexEntry getMutexEntry(String mutexrulename) {
		MutexEntry currMutexEntry;
		MutexEntry reqMutex = null;
		List mutexMap = resources.getAllKeys("MutexEntry");
		if (mutexMap != null) {
			for(Iterator mutexIterator = mutexMap.iterator();mutexIterator.hasNext();) {
				currMutexEntry = (MutexEntry) mutexIterator.next();
				// Null entries are skipped and the first entry with a matching name is returned.
				if((currMutexEntry != null) && mutexrulename.equals(currMutexEntry.getMutexName())) {
					reqMutex = currMutexEntry;
					return reqMutex;
				}
			}
		}		
		return null;
	}
	
	/**
	 * Deletes all the mutexes of this ruleset that have the given higher rule.
	 * @param higherRule Name of the higher rule
	 */
	public void deleteMutexEntries(String higherRule) {
		// The loop runs over an array taken before any delete, so removing entries does not
		// disturb it.
		MutexEntry[] allMutexes = getMutexes();
		for(int i = 0; i < allMutexes.length;i++) {
			MutexEntry mutex = allMutexes[i];
			final String mutexHigherRule = mutex.getHigherRuleReferenceDetails().getEntityName();
			if (mutexHigherRule.equals(higherRule)){
				this.deleteMutexEntry(mutex);
			}
		}
	}
	
	/**
	 * Deletes all the mutexes of this ruleset whose higher rule reference equals the given one.
	 * @param currentHolder Reference holder of the higher rule
	 */
	public void deleteMutexEntries(ReferenceEntityHolder currentHolder) {
		MutexEntry[] allMutexes = getMutexes();
		for(MutexEntry mutex: allMutexes) {
			ReferenceEntityHolder hHolder = mutex.getHigherRuleReferenceDetails();
			if (hHolder.equals(currentHolder)){
				this.deleteMutexEntry(mutex);						
			}
		}		
	}
	
	/**
	 * Deletes all the mutexes passed as an array. The content of the array passed
	 * such as the references to the previously input rules should be correctly initialized
	 * at the time of calling this API.
	 * @param mutexesToBeDeleted Array of mutexes that need to be deleted
	 */
	public void deleteMutexEntries(MutexEntry[] mutexesToBeDeleted) {
		for(int i = 0; i < mutexesToBeDeleted.length;i++) {
			MutexEntry mutex = mutexesToBeDeleted[i];
			this.deleteMutexEntry(mutex);
		}
	}
	
	/**
	 * Deletes a mutex from this ruleset
	 * @param mutexEntry The mutexset to be deleted
	 */
	public void deleteMutexEntry(MutexEntry mutexEntry) {
		// a newly added mutex is only removed from the newly added resources
		 if (newlyAddedResources.getResource("MutexEntry", mutexEntry) != null) {
		     newlyAddedResources.removeResource("MutexEntry", mutexEntry);
		 } else {
		     // Mutexes are matched by name, both in the ruleset and in resources; only the first
		     // resource with that name is removed.
		     ruleset.removeMutexRule(mutexEntry.getMutexName());
		     List mutexMap = resources.getAllKeys("MutexEntry");
		     if (mutexMap != null) {
		         for (Iterator mutexIterator = mutexMap.iterator(); mutexIterator.hasNext();) {
		             Object key = mutexIterator.next();
		             MutexEntry currMutexEntry = (MutexEntry) resources.getResource("MutexEntry", key);
		             if (mutexEntry.getMutexName().equals(currMutexEntry.getMutexName())) {
		                 resources.removeResource("MutexEntry", key);
		                 return;
		             }
		         }
		     }
		 }
	}
	
	/**
	 * This method returns List containing lower rule names properly
	 * filtered and in proper order.
	 * @param higherRuleName The name of higher rule for which
	 * the calling program wants to add a mutex
	 * @return The list of filtered and proper ordered
	 * lower rule names
	 */
	public List<String> getLowerRuleChoices(String higherRuleName) throws RuleEditorException{
		List<String> reqRuleNames = new ArrayList<String>(0); 
		// A null higher rule gives an empty list of choices.
		if(higherRuleName == null) {
			return reqRuleNames;
		}
		String[] ruleNames = getRuleNames();
		reqRuleNames.addAll(Arrays.asList(ruleNames));
		// The wildcard is always offered as the first choice; the higher rule itself is then
		// removed, since List.remove drops its first occurrence.
		reqRuleNames.add(0,MutexEntry.WILDCARD);
		reqRuleNames.remove(higherRuleName);
		filterRulesWithGreaterPriority(higherRuleName, reqRuleNames);
		filterRulesAlreadySetAsLowerRule(higherRuleName, reqRuleNames);
		filterRulesSetAsHigherRuleInMutex(higherRuleName, reqRuleNames);		
		return reqRuleNames;
	}
	
	private void filterRulesSetAsHigherRuleInMutex(
	        String mutexHigherRuleName, List<String> filteredRulesList) {
		if(mutexHigherRuleName == null || filteredRulesList == null) {
			return;
		}
		List<String> rulesListTobeFiltered = new ArrayList<String>(0);		
		MutexEntry[] allMutexes = this.getMutexes();
		for(int i = 0; i < allMutexes.length;i++) {
			MutexEntry mEntry = allMutexes[i];
			if(mEntry != null) {
				final String higherRuleName = mEntry.getHigherRuleReferenceDetails().getEntityName();
				if(higherRuleName != null) {
					String lowerRuleName = mEntry.getLowerRuleReferenceDetails().
				                               getEntityName();
				
					if(lowerRuleName != null) {
						// A rule that already has the given rule as its lower rule is removed, so
						// two rules are never set as each other's higher rule.
						if(lowerRuleName.equals(mutexHigherRuleName)) {
							rulesListTobeFiltered.add(higherRuleName);
						}
					}
				} 
			}

		}
		filteredRulesList.removeAll(rulesListTobeFiltered);
		List<String> rulesList = new ArrayList<String>(0);
		this.filterHigherRulesCausingCyclicMutex(mutexHigherRuleName, rulesList);
		filteredRulesList.removeAll(rulesList);
		return;
	}
}
