package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreFieldAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.GetObjectWhichNeedsToBeRetracted;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RulesetEntryImpl implements RulesetEntry, Cloneable, AbstractRuleEditorOperations, Serializable {
	protected RuleEditorAPIContext apiContext;
	protected OrderedResourceManager resources;
	protected OrderedResourceManager newlyAddedResources;
	protected Ruleset originalRuleset;
	protected Ruleset ruleset;
	protected AliasSet aSet;
	protected AliasSet varASet;
	protected AliasSet originalVarASet;
	protected List deletedDefinitions = new ArrayList<>();
	protected ProjectEntryImpl projectEntry;
	protected RulesetMetaData originalRulesetMetaData;
	protected RulesetMetaData rulesetMetaData;
	private static transient Logger logger = LogManager.getLogger(RulesetEntryImpl.class);
	protected List deletedRuleNames = new ArrayList<>();
	protected List deletedDtNames = new ArrayList<>();

	/**
	 * Carries the decision table references of "Evaluate-DecisionTable" actions
	 * over from the rule entry before the change to the current rule entry.
	 * @param cRule - current rule entry
	 * @param eRule - rule entry before change operation
	 */
	private void handleEvaluateDTActions(RuleEntry cRule, RuleEntry eRule) {
		// Old and new actions are paired by array index, so both lists must come from the same
		// rule with the same order and count. If either list cannot be read, the failure is only
		// logged at INFO level, and the empty list then makes the method return without changing
		// anything.
		ActionEntry[] cActions = null;
		ActionEntry[] eActions = null;
		try {
			// get currently modified rule actions
			cActions = cRule.getActions();
			// get rule actions before applying modifications
			eActions = eRule.getActions();
		} catch (RuleEditorException rx) {
			InternalLogger.log(RulesetEntryImpl.class, rx.getLocalizedMessage(), rx, Level.INFO,
			new String[]{"handleEvaluateDTActions"}); //$NON-NLS-1$
		}
		// nothing we can do unless both action lists are available and match in size
		if (cActions == null || eActions == null || cActions.length != eActions.length)
			return;
		for (int i = 0; i < eActions.length; i++) {
			// now map the old action to the new action
			ActionEntry ea = eActions[i];
			// if the type is not Evaluate-DecisionTable type, continue
			if (!"Evaluate-DecisionTable".equals(ea.getType())) { //$NON-NLS-1$
				continue;
			}
			// get the reference entity detials
			ReferenceEntityHolder ar = ea.getReferenceDTDetails();
			if (ar == null) {
				continue;
			}
			// get the reference action from actions for retrieving refname and refid
			RefAction raction = ((ActionEntryImpl)ea).getCurrentRefAction();
			
			// without a reference id there is nothing to resolve, hence continue the loop
			if(raction.getRefId().equals("")) { //$NON-NLS-1$
				continue;
			}			
			
			String dtName = ar.getEntityName();
			// resolve the referenced decision table
			DecisionTableEntry dt = resolveDTReference(ar.getRulesetName(), dtName);

			if (dt != null) {
				// The new holder takes its ruleset name from the resolved table's own ruleset, not
				// from the old holder. If resolveDTReference fell back to this ruleset, the
				// reference is rewritten to point here.
				ReferenceEntityHolder ar2 = new ReferenceEntityHolder(this.getProjectName(), dt.getRulesetEntry()
						.getRulesetName(), dtName, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
				try {
					cActions[i].setReferenceDTDetails(ar2);
					cActions[i].save();
				} catch (RuleEditorException rx) {
					InternalLogger.log(RulesetEntryImpl.class, rx.getLocalizedMessage(), rx, Level.INFO,
					new String[]{"handleEvaluateDTActions"}); //$NON-NLS-1$					
				}
				// if the dt is not found, set only the reference name for a non-reusable ruleset
			} else {
				// The reference action is read again from the current action, because only the
				// current action is changed and saved.
				raction = ((ActionEntryImpl)cActions[i]).getCurrentRefAction();
				if (raction.getRefName().equals("")) { //$NON-NLS-1$
					RulesetInterfaceEntry ri = RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), ar
							.getRulesetName());
					try {
						// A reference name is filled in only when the interface is known and not
						// reusable. An unknown ruleset or a reusable one leaves the action
						// unchanged.
						if (ri != null && !(ri.isReusable())) {
							raction.setRefName(dtName);
							cActions[i].save();
						}
					} catch (RuleEditorException rx) {
						InternalLogger.log(RulesetEntryImpl.class, rx.getLocalizedMessage(), rx, Level.INFO,
						new String[]{"handleEvaluateDTActions"}); //$NON-NLS-1$
					}
				}
			}
		}
	}
	
	/**
	 * This function tries to get reference to Decision table entry using rulesetname and table name.
	 * We first look in the given ruleset if it is reusable
	 * and then fall back to the decision tables of this ruleset
	 * @param rset the name of the ruleset
	 * @param name the name of the decision table
	 * @return the decision table entry
	 */
	protected DecisionTableEntry resolveDTReference(String rset, String name) {
		// always give preference to reusable resources
		RulesetInterfaceEntry ri = RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), rset);
		// Lookup order: first a reusable ruleset with the given name, then this ruleset's own
		// decision tables. Errors in either step are logged and treated as "not found", so the
		// result is null when neither has the table.
		DecisionTableEntry rs = null;
		try{	
			// if the ruleset interface is reusable, retrieve the dt
			if (ri != null && ri.isReusable()) {
				rs = ri.getDecisionTable(name);
			} 
		} catch (RuleEditorException rxx) {
			InternalLogger.log(RulesetEntryImpl.class, rxx.getLocalizedMessage(), rxx, Level.INFO,
			new String[]{"resolveDTReference"}); //$NON-NLS-1$
		}
		// if not found there, retrieve the dt from this ruleset
		if (rs == null) {
			try {
				rs = this.getDecisionTable(name);
			} catch (RuleEditorException rxx) {
				InternalLogger.log(RulesetEntryImpl.class, rxx.getLocalizedMessage(), rxx, Level.INFO,
				new String[]{"resolveDTReference"}); //$NON-NLS-1$
			}
		}
		return rs;
	}

	/**
	 * This function checks if validation diagnostic list contains error diagnostic
	 * @param vd the validation diagnostic list
	 * @return boolean status
	 */
	private boolean checkValidationDignosticForError(List<IValidationDiagnostic> vd) {
		// return true if the diagnostic is of ERROR type, else false
		for (int i = 0; i < vd.size(); i++) {
			// Stops at the first ERROR diagnostic. An empty list, or one with only non-error
			// diagnostics, yields false.
			if (vd.get(i).getDiagnosticType() == IValidationDiagnostic.DiagnosticType.ERROR) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method removes all the changes done to aliases of this rulset
	 * and reverts to the original aliases
	 */
	public void abandonChangesToRulesetAliases() throws RuleEditorException {
		try {
			// Rebuilds the working variable alias set from the original. Any failure is rethrown
			// wrapped as a RuleEditorException.
			varASet = RuleEditHelper.cloneAliasSet(varASet, originalVarASet,
					true);
		} catch (Exception ex) {
			throw new RuleEditorException(ex);
		}

	}
	
	public void setGuidOfTheRuleset(String guid) {
		ruleset.setGUID(guid);
	}
	
	public AliasSet getOriginalVariableAliasset() {
		return originalVarASet;
	}
	
	/**
	 * Returns an instance of <code>RulesetFunctionSignatureEntry</code>
	 * which corresponds to a newly created function signature that
	 * is added to the this ruleset.
	 * 
	 * @return an instance of <code>RulesetFunctionSignatureEntry</code>
	 * @throws RuleEditorException
	 */
	public RulesetFunctionSignatureEntry addRulesetFunctionSignatureEntry() throws RuleEditorException {
		//check if entry added previously
		RulesetFunctionSignatureEntry sig = (RulesetFunctionSignatureEntry) resources.getResource(
														"RulesetFunctionSignature", //$NON-NLS-1$
														"RulesetFunctionSignature"); //$NON-NLS-1$
		// At most one function signature may exist per ruleset, because it is stored under a fixed
		// type and name key.
		if(sig != null)
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[]{"FunctionSignature."});		 //$NON-NLS-1$
		//create signature
		((BaseRuleEditorAPIContext)apiContext).getReFactory();
		RulesetFunctionSignature signature = new RulesetFunctionSignature();
		sig = new RulesetFunctionSignatureEntryImpl(apiContext, projectEntry, this, aSet, varASet, signature, true);
		newlyAddedResources.putResource("RulesetFunctionSignature", //$NON-NLS-1$
				"RulesetFunctionSignature", sig); //$NON-NLS-1$
		return sig;
	}

	public String getGuidOfTheRuleset() {
		return ruleset.getGUID();
	}

	/**
	 * get the choice of aliases for retract action
	 * 
	 * @return the list of choices of the retract action
	 */
	public String[] getChoicesForRetractAction() {
		String viewingLocale = projectEntry.getViewingLocale();
		List retList = getCommonActionAliasCoices();
		List aliasNameList = new ArrayList();

		for (int i = 0; i < retList.size(); i++) {
			Alias al = (Alias) retList.get(i);
			aliasNameList.add(al.getAliasName(viewingLocale));
		}
		return (String[]) aliasNameList.toArray(new String[0]);
	}

	public IAliasHolder[] getAliasChoicesForRetractAction(boolean aliased) {
		List allAliases = getCommonActionAliasCoices();
		projectEntry.getViewingLocale();
		List aliasHolderList = new ArrayList();
		for (int i = 0; i < allAliases.size(); i++) {
			BaseAlias al = (BaseAlias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
			// De-duplication relies on AliasHolder equality. The first occurrence wins, so the
			// order of the alias list is kept.
			if (!aliasHolderList.contains(ial)) {
				aliasHolderList.add(ial);
			}
		}
		return (IAliasHolder[]) aliasHolderList.toArray(new IAliasHolder[0]);
	}

	/**
	 * Implements the common logic of getting aliases that can be used in the
	 * given ruleset for both "Assert" and "Retract" actions
	 * 
	 * @return the list of aliases
	 */
	protected List getCommonActionAliasCoices() {
		AndAliasFilter filter = new AndAliasFilter();
		filter.addFilter(getAliasFilter());

		Ruleset curRuleset = getCurrentRuleset();
		GetObjectWhichNeedsToBeRetracted gob = new GetObjectWhichNeedsToBeRetracted(
				curRuleset, curRuleset);
		String viewingLocale = projectEntry.getViewingLocale();

		List assertObj = gob.getKindList();

		List retList = new ArrayList();
		for (int i = 0; i < assertObj.size(); i++) {
			String classname = (String) assertObj.get(i);
			// A class-level alias is looked up with an empty member name. Kinds that have no
			// alias, or that the filter rejects, are left out.
			ClassAndMemberPair pair = new ClassAndMemberPair(classname, ""); //$NON-NLS-1$
			Alias al = aSet.getAlias(pair);
			if (al != null) {
				if (filter.accept(viewingLocale, al))
					retList.add(al);
			}
		}
		return retList;
	}

	public String[] getChoicesForAssertAction() {
		List validAliasList = new ArrayList(10);
		String viewingLocale = projectEntry.getViewingLocale();
		List allAliases = getAliasListChoiceForAssertAction();
		for (int i = 0; i < allAliases.size(); i++) {
			Alias al = (Alias) allAliases.get(i);
			validAliasList.add(al.getAliasName(viewingLocale));
		}
		return (String[]) validAliasList.toArray(new String[0]);
	}

	public IAliasHolder[] getAliasChoicesForAssertAction(boolean aliased) {
		List allAliases = getAliasListChoiceForAssertAction();
		List aliasHolderList = new ArrayList();
		for (int i = 0; i < allAliases.size(); i++) {
			BaseAlias al = (BaseAlias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
			if (!aliasHolderList.contains(ial)) {
				aliasHolderList.add(ial);
			}

		}
		return (IAliasHolder[]) aliasHolderList.toArray(new IAliasHolder[0]);
	}

	/**
	 * Get only kind aliases OK for "assert" in this ruleset
	 * 
	 * @return the list of aliases
	 */
	protected List getAliasListChoiceForAssertAction() {
		List allAliases;
		String viewingLocale = projectEntry.getViewingLocale();
		AndAliasFilter filter = new AndAliasFilter();
		// Assertable aliases must not return a primitive or void. They must also pass at least one
		// of the method, variable or field checks in the OR group.
		filter.addNotFilter(new PrimitiveReturnTypeAliasFilter());
		filter.addNotFilter(new VoidReturnTypeAliasFilter());
		filter.addFilter(new IgnoreSchemaAliasFilter("*")); //$NON-NLS-1$
		OrAliasFilter orAliasFilter = new OrAliasFilter();
		orAliasFilter.addFilter(new IgnoreMethodAliasFilter(null));
		orAliasFilter.addFilter(new VariableAliasFilter());
		orAliasFilter.addFilter(new IgnoreFieldAliasFilter(null));
		filter.addFilter(new IgnoreClassAliasFilter("com.sap.brms.qrules.network.ConnUtil")); //$NON-NLS-1$
		filter.addFilter(orAliasFilter);
		// get the variable alias
		allAliases = varASet.getAliases(viewingLocale, filter);
		// alias from the model.
		filter.addFilter(getAliasFilter());
		// Model aliases are appended to the list returned for the variable aliases, so variable
		// aliases come first in the result.
		allAliases.addAll(aSet.getAliases(viewingLocale, filter));
		return allAliases;
	}
	
	/**
	 * This function clears the namespace prefix and uri mapping present in ruleset.
	 */
	private void clearNamespaceAndPrefixURI() {
		Ruleset ruleset = getCurrentRuleset();
		NameSpaceTable nsTable = ruleset.getNameSpaceTable();
		// Mappings are cleared on the table before it is detached from the ruleset.
		if (nsTable != null) {
			nsTable.clearNameSpaceMappings();
			ruleset.setNameSpaceTable(null);
		}
	}
	/**
	 * method to return the schemas names
	 */
	public String[] getSchemasUsed() {
		String[] schemasUsed = getCurrentRuleset().getSchemasUsed();
		return schemasUsed;
	}

	/**
	 * Order matters here. Cached entries are dropped and the working copies are re-cloned before
	 * the deleted-name lists are reset and definitions, the function signature and mutexes are
	 * rebuilt from the fresh copy. A clone failure is only logged, which leaves the previous
	 * working ruleset and metadata in place.
	 */
	public void reloadRuleset(Ruleset originalRuleset) throws RuleEditorException {
		this.originalRuleset = originalRuleset;
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();		
		try {
			ruleset = (Ruleset) originalRuleset.clone();
			// Metadata is reset from the stored original metadata, which this method does not
			// replace.
			rulesetMetaData = (RulesetMetaData) originalRulesetMetaData.clone();
		} catch (CloneNotSupportedException ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}

		deletedDefinitions.clear();
		deletedRuleNames.clear();
		deletedDtNames.clear();
		populateDefinitions();
		initializeRulesetFunctionSignatureEntry();
		populateMutexes();
	}

	public void reloadRulesetAliasSet(AliasSet originalAliasset) {
		originalVarASet = originalAliasset;
		varASet = RuleEditHelper.cloneAliasSet(varASet, originalVarASet, true);
	}

	public boolean isReusable() {
		return ruleset.isReusable();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#removeReusableResources(com.sap.brms.rom.edit.ReferenceEntityHolder)
	 */
	public void removeReusableResources(ReferenceEntityHolder ieh) throws RuleEditorException {
		// A null holder is rejected. A holder that cannot be resolved, or that lacks any of its
		// four GUID/type parts, is ignored without error.
		if (ieh == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ReferenceEntityHolder" }); //$NON-NLS-1$
		
		String[] reusableResources = RuleEditorHelper.getResourceInfoFromHolder(ieh, projectEntry);
		if(reusableResources != null){
			// The helper's array is read positionally as project GUID, ruleset GUID, entity GUID,
			// type.
			String projectGuid = reusableResources[0];
			String rulesetGuid = reusableResources[1];
			String entityGuid = reusableResources[2];
			String type = reusableResources[3];
		
			if(projectGuid != null && rulesetGuid != null && entityGuid != null && type != null)	
				removeReusableResources(projectGuid, rulesetGuid, entityGuid, type);
		}	
	}
	
	/**
	 * @see com.sap.brms.rom.edit.RulesetEntry#addReusableResources(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addReusableResources(String projectGuid, String rulesetGuid,
			String entityGuid, String type) {
		
		// Entities of this ruleset itself are never recorded as reused resources.
		String currentRulesetGuid = ruleset.getGUID();
		//check wether the entity details belongs to the reusable resources of this ruleset itself
		//by comparing current ruleset guid with the one given.
		if (currentRulesetGuid.equals(rulesetGuid))
			return;
		
		//get reusable resources data structure
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		List<EntityReferencesList> listOfEntityReferences = reUsedResources.getEntityReferencesLists();
		
		boolean rulesetAlreadyPresent = false;
		//check if the projectguid and rulesetguid combination is already present or not
		for(EntityReferencesList entityReference : listOfEntityReferences) {
			String projGUID = entityReference.getProjectGuid();
			String rulesetGUID = entityReference.getRulesetGuid();
			// Reused entities are grouped by the project GUID and ruleset GUID pair. Only the
			// first matching group is updated, because of the break below.
			if(projGUID.equals(projectGuid) && rulesetGUID.equals(rulesetGuid)) {
				rulesetAlreadyPresent = true;
				//if rulesetguid already present check whether the entryref with same guid and type exists or not.
				List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
				boolean isEntryAlreadyPresent = false;
				for(EntityRef entityRefe : listOfEntityRefs) {
					String enGuid = entityRefe.getGuid();
					String enType = entityRefe.getType();
					// The same entity GUID with the same type is recorded only once per group.
					if(enGuid.equals(entityGuid) && enType.equals(type)) {
						isEntryAlreadyPresent = true;
						break;
					}
				}
				if(!isEntryAlreadyPresent) {
					//set whether rule or dt as per type
					EntityRef newentityRef = new EntityRef();
					newentityRef.setGuid(entityGuid);
					newentityRef.setType(type);
					// Rule references in a non-flow ruleset get a "priority" property of 50000.
					// Flow rulesets and decision tables get none.
					if(ReferenceEntityHolder.ReferenceEntityType.Rule.toString().equals(type) && !(this instanceof FlowRulesetEntry))
						newentityRef.setProperty("priority", String.valueOf(50000)); //$NON-NLS-1$
					entityReference.addEntityRef(newentityRef);
				}		
				break;
			}
		}
		// The first entity from a new project/ruleset pair creates a new group.
		if(!rulesetAlreadyPresent) {
			//create new referenceList and listofentryrefs with the details of rule or dt
			EntityReferencesList newReference = createEntityReferencesList(projectGuid, rulesetGuid, entityGuid, type);
			reUsedResources.addEntityReferencesList(newReference);
		}
	}
	
	/**
	 * @see com.sap.brms.rom.edit.RulesetEntry#getReusableResources(java.lang.String, java.lang.String, com.sap.brms.rom.edit.ReferenceEntityHolder.ReferenceEntityType)
	 */
	public ReferenceEntityHolder getReusableResources(String entityName, String entityGuid, ReferenceEntityHolder.ReferenceEntityType entityType) {
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		
		List<EntityReferencesList> listOfEntityReferences = reUsedResources.getEntityReferencesLists();
		ReferenceEntityHolder holder = null;
		// The loops do not stop at a match. If the same GUID and type appear in several groups,
		// the last one wins. The result is null when nothing matches.
		for(EntityReferencesList entityReference : listOfEntityReferences) {
			List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
			for(EntityRef entityRef : listOfEntityRefs) {
				String entityGuid2 = entityRef.getGuid();
				String entityType2 = entityRef.getType();
				if(entityGuid.equals(entityGuid2) && entityType.toString().equals(entityType2)) {
					String rulesetGuid = entityReference.getRulesetGuid();
					// Only reusable rulesets of the current project are searched, so the ruleset
					// name in the holder can be null.
					String rulesetName = getRulesetNameGivenGuid(rulesetGuid);
					String projectName = projectEntry.getProjectName();
					holder = new ReferenceEntityHolder(projectName, rulesetName, entityName, entityType);
				}
			}			
		}
		return holder;
	}
	
	private String getRulesetNameGivenGuid(String rulesetGuid) {
		//look up the name among the reusable rulesets of the current project
		try {
			// A RuleEditorException while listing rulesets is treated as "not found".
			String[] rulesetNames = projectEntry.getReusableRulesetNames();
			Map<String, String> map = projectEntry.getRulesetNameVsGuid();
			for(String rulesetName: rulesetNames) {
				String rulesetGuid2 = map.get(rulesetName);
				if(rulesetGuid.equals(rulesetGuid2))
					return rulesetName;
			}
		} catch (RuleEditorException e) {
			return null;
		}
		return null;	
	}
	
	protected boolean isResourceUsedInRules(String entityGuid, String type) throws RuleEditorException {
		//get all the rules of current ruleset and check wHether they use the reference entity
		String[] ruleNames = getRuleNames();
		for(String rName : ruleNames) {
			RuleEntry rEntry = getRule(rName);
			String guidOfRule = ((RuleEntryImpl) rEntry).getRuleGuid();
			// For rule references, the rule whose GUID is being checked is skipped. Only other
			// rules' preconditions that name that GUID count as usage.
			if(!guidOfRule.equals(entityGuid) && type.equals(ReferenceEntityHolder.ReferenceEntityType.Rule.toString())) {
				PreconditionEntry[] listOfPreconInThisRule = rEntry.getPreconditions();
				for(PreconditionEntry preCond : listOfPreconInThisRule) {
					String ruleGuid = ((PreconditionEntryImpl)preCond).getCurrentPrecondition().getRuleGuid();
					if(entityGuid.equals(ruleGuid))
						return true;	
				}
			}
			
			if(type.equals(ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString())) {
				// For decision table references, every rule's action list is scanned. Elements
				// that are not ActionEntry instances are ignored.
				List listOfActions = ((RuleEntryImpl)rEntry).actions;
				for(Object obj : listOfActions) {
					if(obj instanceof ActionEntry) {
						ActionEntry actionEnt = (ActionEntry) obj;
						String dtGuid = actionEnt.getReferenceDecisionTableGuid();
						if(entityGuid.equals(dtGuid))
							return true;
					}
				}
			}
		}
		return false;
	}
}
