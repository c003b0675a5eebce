/*
 * Edits one apply-rule task action: which rules it applies, identified by GUID and name, or which
 * string definitions are evaluated at run time to give a rule name, plus the arguments passed to
 * those rules. The constructor checks the parent, takes the flow ruleset, project and alias sets
 * from that parent, and wraps each existing Argument in an ArgumentEntry. It then records the
 * action's references as a snapshot metadata object and works on a clone of it. All edits change
 * only the working metadata and the two resource managers, and a new argument stays pending until
 * addChildToParent commits it. save writes the working state back into the task action and takes a
 * new snapshot, abandonChanges rebuilds from the snapshot, and callSaveRecursivelyOnAllChildren
 * saves the arguments before this entry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the ApplyRuleTAEntry.
 * 
 * 
 */
public class ApplyRuleTAEntryImpl implements ApplyRuleTAEntry,
		AbstractRuleEditorOperations {
	/**
	 * This is used for logging.
	 */
	private static transient Logger logger = LogManager
			.getLogger(ApplyRuleTAEntryImpl.class);

	/**
	 * Key for matching the resource.
	 */
	public static final String APPLY_RULE_TA_ENTRY = "APPLYRULEARGUMENT";

	/**
	 * For metadata information.
	 */
	protected ApplyRuleTAMetaData applyRuleTAMetaData;
	/**
	 * Snapshot of the metadata as last loaded or saved. abandonChanges clones it back into
	 * applyRuleTAMetaData, and save replaces it with a clone of the working copy taken just before
	 * the task action is rewritten.
	 */
	protected ApplyRuleTAMetaData originalApplyRuleTAMetaData;

	/**
	 * API Context.
	 */
	protected RuleEditorAPIContext apiContext;

	/**
	 * Implementation model.
	 */
	protected ApplyRuleTaskAction applyRuleTaskAction;

	/**
	 * Resources are the argument entries.
	 */

	protected OrderedResourceManager resources = new OrderedResourceManager();
	/**
	 * Argument entries created by addArgument but not yet committed through addChildToParent. They
	 * are left out of getArguments, operateRecursively and the argument list that save writes, and
	 * both save and abandonChanges discard them.
	 */
	protected OrderedResourceManager newlyAddedResources = new OrderedResourceManager();

	/**
	 * One of the six container types accepted by checkIfTheParentInstanceIsValid. On the first
	 * successful save of a newly added entry, this entry is handed to its addChildToParent.
	 */
	protected RuleEditorAPIBaseInterface parent;

	/**
	 * To know whether the element has been properly added.
	 */
	private boolean newlyAdded = false;

	/**
	 * Determines whether this entity has been changed in this Session.
	 */
	private boolean isModified = false;

	/**
	 * The local variable set that is available in this apply rule action.
	 */
	private AliasSet localVarSet = null;

	/**
	 * The order of steps matters. The fields are set before the parent check. initialize must run
	 * before initializeMetaData, because initialize fills projectEntry from the parent's flow
	 * ruleset, and the rule-name lookups in initializeMetaData depend on that field.
	 */
	public ApplyRuleTAEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,	RuleEditorAPIBaseInterface parent,
			ApplyRuleTaskAction applyRuleTaskAction, AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}
		if (parent == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Parent" });
		}
		this.apiContext = apiContext;
		this.flowRulesetEntry = flowRulesetEntry;
		this.applyRuleTaskAction = applyRuleTaskAction;
		this.parent = parent;
		this.newlyAdded = newlyAdded;
		checkIfTheParentInstanceIsValid(parent);
		this.localVarSet = localVarSet;
		// A failure to read the shared alias set is only logged. commonVarAliasSet then stays null
		// and is passed on as null to every argument entry and helper call.
		try {
			this.commonVarAliasSet = flowRulesetEntry.getProjectEntry()
					.getSharedResourceAliasSet();
		} catch (RuleEditorException e) {
			logger.warn("Exception while getting commonVariableAliasSet", e);
		}
		initialize();
		initializeMetaData();
	}

	/**
	 * Throws for any parent other than the six accepted interfaces. initializeAliasSetObjects
	 * casts the parent to the matching Impl class of each of these, so both lists have to be
	 * changed together.
	 */
	private void checkIfTheParentInstanceIsValid(RuleEditorAPIBaseInterface parent)
			throws RuleEditorException {
		if (!((parent instanceof ConditionalTAEntry)
				|| (parent instanceof ForEachTAEntry)
				|| (parent instanceof WhileTAEntry)
				|| (parent instanceof DecisionEntry)
				|| (parent instanceof ConditionalTAPieceEntry)
				|| (parent instanceof TaskEntry))) {
			throw new RuleEditorException(
					"Invalid Parent while creating task action.");
		}
	}

	/**
	 * Wraps each Argument of the task action in an entry built by the factory, with the final flag
	 * false to mark it as existing, unlike addArgument which passes true. Each entry is stored as
	 * a committed resource keyed by itself. abandonChanges runs this again after clearing, so the
	 * entries reflect the arguments as of the last save.
	 */
	protected void initialize() throws RuleEditorException {
		initializeAliasSetObjects(parent);
		List<Argument> arguments = (List<Argument>) applyRuleTaskAction
				.getArguments();
		ArgumentEntry argumentEntry = null;
		for (Argument argument : arguments) {
			argumentEntry = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory().createTaskArgumentEntry(argument, apiContext,
							projectEntry, flowRulesetEntry, this, aSet, varASet, commonVarAliasSet,
							localVarSet, false);

			resources.putResource(APPLY_RULE_TA_ENTRY, argumentEntry,
					argumentEntry);
		}
	}

	/**
	 * Replaces flowRulesetEntry with the flow ruleset of the actual parent, so the constructor
	 * argument is only kept if the parent matches none of the branches. It then takes the project
	 * entry and the alias and variable alias sets from that flow ruleset.
	 */
	protected void initializeAliasSetObjects(RuleEditorAPIBaseInterface parent) {
		if (parent instanceof TaskEntry) {
			TaskEntryImpl taskEntryImpl = (TaskEntryImpl) parent;
			flowRulesetEntry = taskEntryImpl.getFlowRSEntryImpl();
		} else if (parent instanceof DecisionEntry) {
			DecisionEntryImpl decisionEntry = (DecisionEntryImpl) parent;
			flowRulesetEntry = decisionEntry.getFlowRulesetEntry();
		} else if (parent instanceof ConditionalTAEntry) {
			ConditionalTAEntryImpl conditionalTAEntryImpl = (ConditionalTAEntryImpl) parent;
			flowRulesetEntry = conditionalTAEntryImpl.getFlowRulesetEntry();
		} else if (parent instanceof ConditionalTAPieceEntry) {
			ConditionalTAPieceEntryImpl conditionalTAPieceEntryImpl = (ConditionalTAPieceEntryImpl) parent;
			flowRulesetEntry = conditionalTAPieceEntryImpl
					.getFlowRulesetEntry();
		} else if (parent instanceof WhileTAEntry) {
			WhileTAEntryImpl whileTAEntryImpl = (WhileTAEntryImpl) parent;
			flowRulesetEntry = whileTAEntryImpl.getFlowRulesetEntry();
		} else if (parent instanceof ForEachTAEntry) {
			ForEachTAEntryImpl forEachTAEntryImpl = (ForEachTAEntryImpl) parent;
			flowRulesetEntry = forEachTAEntryImpl.getFlowRulesetEntry();
		}
		projectEntry = flowRulesetEntry.getProjectEntry();
		aSet = flowRulesetEntry.getAliasSet();
		varASet = flowRulesetEntry.getVarAliasSet();
	}

	/**
	 * Static references take priority. If the action has any EntityRef, its dynamic name
	 * expressions are ignored. Otherwise every expression must be a variable reference, and its
	 * variable name is recorded as a definition. A rule with a blank name gets its name by GUID
	 * across all rulesets, or "" if it is not found, so that names stay index-aligned with GUIDs.
	 * Example: refs (g1,"R1") and (g2,"") with g2 unknown give guids [g1,g2] and names [R1,""].
	 */
	protected void initializeMetaData() throws RuleEditorException {
		List<EntityRef> refs = applyRuleTaskAction.getRuleReferences();
		List<String> ruleGuids = new ArrayList<String>(refs.size());
		List<String> ruleNames = new ArrayList<String>(refs.size());
		List<SimpleExp> dynamicRulenames = applyRuleTaskAction
				.getDynamicRuleNameExpressions();
		List<String> ruleNamesInDefinitions = new ArrayList<String>();
		if (refs.size() > 0) {
			for (int i = 0; i < refs.size(); i++) {
				EntityRef ref = refs.get(i);
				// A single reference of any type other than "rule" makes the whole action count as
				// inconsistent.
				if (!"rule".equals(ref.getType())) {
					throw new RuleEditorException(
							MessageID.ENTITY_INCONSISTENT_1_NAME,
							new String[] { "Apply Rule Action" });
				}
				ruleGuids.add(ref.getGuid());
				String ruleName = ref.getName();
				if ((null != ruleName) && ruleName.trim().length() != 0) {
					ruleNames.add(ruleName);
				} else {
					ruleName = getRuleName(ref.getGuid());
					if (ruleName != null) {
						ruleNames.add(ruleName);
					} else {
						ruleNames.add("");
					}
				}
			}
		} else {
			for (int i = 0; i < dynamicRulenames.size(); i++) {
				SimpleExp exp = dynamicRulenames.get(i);
				if (exp.getVariableReferenceValue() == null) {
					throw new RuleEditorException(
							MessageID.ENTITY_INCONSISTENT_1_NAME,
							new String[] { "Apply Rule Action" });
				}
				ruleNamesInDefinitions.add(exp.getVariableReferenceValue()
						.getVarName());
			}
		}
		originalApplyRuleTAMetaData = new ApplyRuleTAMetaData(ruleNames,
				ruleGuids, ruleNamesInDefinitions, applyRuleTaskAction
						.getVariableName());
		// The working copy is a separate clone, so edits never reach the snapshot until save.
		applyRuleTAMetaData = (ApplyRuleTAMetaData) originalApplyRuleTAMetaData
				.clone();
	}

	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#addChildToParent(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// Only an entry returned earlier by addArgument and still pending is accepted. If removing
		// it from the pending set yields null, it was never pending or was already committed, and
		// an exception is thrown.
		if (i instanceof ArgumentEntry) {
			ArgumentEntry argument = (ArgumentEntry) newlyAddedResources
					.removeResource(APPLY_RULE_TA_ENTRY, i);
			if (argument == null) {
				throw new RuleEditorException(
						MessageID.ADD_ENTITY_EXCEP_1_TYPE,
						new String[] { "Argument" });
			}
			resources.putResource(APPLY_RULE_TA_ENTRY, argument, argument);
		} else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { ArgumentEntry.class.getName() });
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#clear()
	 */
	public void clear() {
		// Do nothing.
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#isModified()
	 */
	public boolean isModified() {
		return isModified;
	}

	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#removeChildFromParent(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
		// Do nothing
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#setModified()
	 */
	public void setModified() {
		isModified = true;
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#operateRecursively(com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation)
	 *      {@inheritDoc}.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// Visits this entry first and then each committed argument, cast to
		// ApplyTaskArgumentEntryImpl. Pending arguments are not visited.
		operation.operateOnApplyRuleTA(this);
		ArgumentEntry[] argumentEntries = getArguments();
		for (int i = 0; i < argumentEntries.length; i++) {
			ApplyTaskArgumentEntryImpl applyTaskArgumentEntryImpl = (ApplyTaskArgumentEntryImpl) argumentEntries[i];
			applyTaskArgumentEntryImpl.operateRecursively(operation);
		}

	}

	/**
	 * @see com.sap.brms.rom.edit.ApplyRuleTAEntry#addArgument()
	 */

	public ArgumentEntry addArgument() throws RuleEditorException {
		// The new entry wraps a fresh, empty Argument and is only pending. The caller must pass it
		// to addChildToParent before save will write it.
		Argument argument = new Argument();
		ArgumentEntry argumentEntry = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory().createTaskArgumentEntry(argument, apiContext,
						projectEntry, flowRulesetEntry, this, aSet, varASet, commonVarAliasSet,
						localVarSet, true);
		newlyAddedResources.putResource(APPLY_RULE_TA_ENTRY, argumentEntry,
				argumentEntry);
		return argumentEntry;
	}

	/**
	 * @see com.sap.brms.rom.edit.ApplyRuleTAEntry#deleteArgument(com.sap.brms.rom.edit.ArgumentEntry)
	 */
	public void deleteArgument(ArgumentEntry argumentEntry)
			throws RuleEditorException {
		// Only committed arguments can be deleted, so a pending entry from addArgument is not
		// found and an exception is thrown. The Argument leaves the task action at the next save,
		// which rebuilds the argument list from the committed entries.
		ArgumentEntry currentArgumentEntry = (ArgumentEntry) resources
				.removeResource(APPLY_RULE_TA_ENTRY, argumentEntry);
		if (currentArgumentEntry == null) {
			throw new RuleEditorException(MessageID.ARG_CANT_DEL_1_ARG,
					new String[] { "argumentEntry" });
		}
	}

	/**
	 * The name is first resolved as a rule of this flow ruleset. If that works, its GUID and name
	 * must both be in the working lists, and the first occurrence of each is removed. If not, the
	 * name is treated as a definition name and removed from the definition list.
	 */
	public void deleteApplicableRule(String ruleOrDefinitionName)
			throws RuleEditorException {
		RuleEntry ruleEntry = flowRulesetEntry.getRule(ruleOrDefinitionName);
		if (ruleEntry != null) {
			List ruleGuids = applyRuleTAMetaData.getRuleGuids();

			List ruleNames = applyRuleTAMetaData.getRuleNames();
			String ruleGuid = ruleEntry.getRuleGuid();
			String ruleName = ruleEntry.getName();
			if (!(ruleGuids.contains(ruleGuid)) || !(ruleNames.contains(ruleName))) {
				throw new RuleEditorException("Unknown rule: "
						+ ruleOrDefinitionName);
			}
			ruleGuids.remove(ruleGuid);
			ruleNames.remove(ruleName);			
		} else {

			List defnNames = applyRuleTAMetaData.getDefinitionNames();
			if (!(defnNames.contains(ruleOrDefinitionName))) {
				throw new RuleEditorException("Unknown rule/definition "
						+ ruleOrDefinitionName);
			}
			defnNames.remove(ruleOrDefinitionName);
		}
	}

	/**
	 * A holder with an empty ruleset name, as produced by getReferenceRulesDetails for unresolved
	 * rules, goes to removeHolderEntry. So does a ruleset that is found neither as a plain ruleset
	 * nor as a flow ruleset. Otherwise the rule's GUID and name are removed, and the usage count
	 * kept in flowRulesetEntry is reduced, which undoes addReusableResources in addReferenceRule.
	 */
	public void deleteReferenceRule(ReferenceEntityHolder holder)
			throws RuleEditorException {

		String ruleName = holder.getEntityName();
		List ruleGuids = applyRuleTAMetaData.getRuleGuids();

		List ruleNames = applyRuleTAMetaData.getRuleNames();
		String rulesetName = holder.getRulesetName();
		if (!rulesetName.equals("")) {

			RulesetInterfaceEntry rulesetInterfaceEntry = null;
			RuleEntry ruleEntry = null;
			try {
				rulesetInterfaceEntry = projectEntry.getRuleset(rulesetName);
				ruleEntry = rulesetInterfaceEntry.getRule(ruleName);
			} catch (RuleEditorException re) {
				try {
					rulesetInterfaceEntry = projectEntry.getFlowRuleset(rulesetName);
					ruleEntry = rulesetInterfaceEntry.getRule(ruleName);
				} catch (RuleEditorException e) {
					removeHolderEntry(ruleNames, ruleGuids, ruleName);	
					return;
				}
			}
			if (ruleEntry == null) {
				throw new RuleEditorException(
						MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] { "Rule ", ruleName, rulesetName });
			}
			String ruleGuid = ruleEntry.getRuleGuid();
			
			// Returns without removing anything when either list is empty or the two lists differ
			// in length.
			if (!(ruleGuids.size() > 0) || !(ruleNames.size() > 0) || !(ruleGuids.size() == ruleNames.size())) {
				return;
			}
			if (!(ruleGuids.contains(ruleGuid)) || !(ruleNames.contains(ruleName))) {
				throw new RuleEditorException("Unknown rule name: "+ruleName);
			}
			ruleGuids.remove(ruleGuid);
			ruleNames.remove(ruleName);
			String prjGuid = ((ProjectEntryImpl) projectEntry).getGUID();
			String rulesetGuid = RuleEditorHelper.getRulesetGuid(flowRulesetEntry,
					ruleGuid, ReferenceEntityHolder.ReferenceEntityType.Rule);
			// Reduce the usage count of the particular resource from
			// flowRulesetEntry.
			((RulesetEntryImpl) flowRulesetEntry).removeReusableResources(prjGuid,
					rulesetGuid, ruleGuid, holder.getEntityType().toString());
		} else {
			removeHolderEntry(ruleNames, ruleGuids, ruleName);
		}

	}

	/**
	 * For a non-empty name, removes every position whose name matches and whose GUID is "". Both
	 * indices step back after a removal so that the element shifted into that slot is checked too.
	 * Example: names [A,B,A] and guids ["",g,""] with name A become [B] and [g]. For an empty
	 * name, the first "" is removed from each list instead.
	 */
	private void removeHolderEntry(List ruleNames, List ruleGuids,
			String ruleName) {	
		if (ruleGuids.size() > 0 && ruleNames.size() > 0
				&& ruleGuids.size() == ruleNames.size()) {
			if (!("".equals(ruleName))) {
				int j = 0;
				for (int i = 0; i < ruleNames.size() && j < ruleGuids.size(); i++, j++) {
					if (ruleNames.get(i).equals(ruleName)
							&& "".equals(ruleGuids.get(j))) {
						ruleNames.remove(i);
						ruleGuids.remove(j);
						i--;
						j--;
					}
				}
			} else {				
				ruleGuids.remove("");
				ruleNames.remove("");
			}
		}

	}

	/**
	 * Clears the GUID and name lists but keeps the definition names.
	 */
	protected void clearMetaData() {
		// clears all the information in meta data.
		applyRuleTAMetaData.getRuleGuids().clear();
		applyRuleTAMetaData.getRuleNames().clear();
	}

	/**
	 * Adds a name paired with an empty GUID, the form that removeHolderEntry later matches. Both
	 * metadata calls also clear the definition names.
	 */
	protected void addMetaData(ReferenceEntityHolder holder) {
		applyRuleTAMetaData.addRuleGuid("");
		applyRuleTAMetaData.addRuleName(holder.getEntityName());
	}

	/**
	 * Required for the propagation of values.
	 * 
	 * @see com.sap.brms.rom.edit.ApplyRuleTAEntry#getArguments()
	 */
	public ArgumentEntry[] getArguments() {
		// Returns committed arguments only, as kept by the resource manager under the single key.
		return (ArgumentEntry[]) resources
				.getAllKeys(APPLY_RULE_TA_ENTRY)
				.toArray(new ArgumentEntry[] {});
	}

	/**
	 * Gets the choices for the argument of the execute rule action.
	 * 
	 * @return Choices for the argument.
	 * @exception RuleEditorException
	 *                Thrown in case of issues.
	 */
	public String[] getChoicesForArgument() throws RuleEditorException {
		return DefaultRuleEditorUtil.getExecuteRuleChoicesForArgument(
				flowRulesetEntry, localVarSet);
	}

	/**
	 * Get the definitons with string return type which is available in the name
	 * expressions available in definitions
	 * 
	 * @return names of the definitions that can be evaluated as rule name.
	 */
	public String[] getChoicesForDefinitionNameToBeEvaluatedAsRuleName() {
		// Candidate definitions come from the variable, shared and local alias sets, filtered by
		// the helper under the project's viewing locale. addDefinitionToEvaluateToGetRuleName
		// checks against this same list.
		List<String> validAliasNamesList = RuleEditorHelper.getValidAliasesNameForDynamicRuleEvaluation(
				varASet,commonVarAliasSet,
				localVarSet, projectEntry.getViewingLocale());

		return validAliasNamesList.toArray(new String[] {});
	}

	/**
	 * Gets the Choices of Definition names to update the rule firing status.
	 * 
	 * @return choices to update the rule firing status.
	 */
	public String[] getChoicesForDefinitionNameToUpdateRuleFiringStatus() {
		// Casts the flow ruleset to RulesetEntry for the helper, together with the project and the
		// local variables.
		List<String> definitionNames = RuleEditorHelper
				.getDefinitionsOfBoolReturnType((RulesetEntry) flowRulesetEntry,
						projectEntry, localVarSet);
		return definitionNames.toArray(new String[] {});
	}

	public TaskAction getTaskAction() {
		return this.applyRuleTaskAction;
	}

	/**
	 * Adds a rule name to the meta data.
	 * 
	 * @param ruleName
	 *            Name of the rule.
	 * @exception RuleEditorException
	 *                Thrown in case of issues.
	 */
	public void addRuleName(String ruleName) throws RuleEditorException {
		// Accepts only rules found in this flow ruleset. It builds a holder naming the current
		// project and ruleset and adds it through addReferenceRule.
		if (ruleName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { ruleName });
		}
		RuleEntry refRule = flowRulesetEntry.getRule(ruleName);
		if (refRule == null) {
			throw new RuleEditorException("Rule not found");
		}
		ReferenceEntityHolder holder = new ReferenceEntityHolder(projectEntry
				.getProjectName(),flowRulesetEntry.getRulesetName(),
				ruleName, ReferenceEntityHolder.ReferenceEntityType.Rule);
		this.addReferenceRule(holder);
	}

	/**
	 * Adds a referenced rule to the meta data
	 * 
	 * @param rule
	 *            Holder of the referenced rule.
	 * @exception RuleEditorException
	 *                Thrown in case of issues.
	 */
	public void addReferenceRule(ReferenceEntityHolder rule)
			throws RuleEditorException {
		// The ruleset is looked up first as a plain ruleset and then as a flow ruleset, and
		// failure of both is rethrown with a message. A rule whose GUID is already present is
		// silently skipped, so the reusable-resource count is raised once per distinct rule.
		// Adding a rule clears any definition names through the metadata methods.
		RuleEntry referenceRule = null;
		if (rule == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ReferenceEntityHolder" });
		}
		String rulesetName = rule.getRulesetName();
		if (rulesetName == null || rulesetName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Ruleset Name" });
		}
		String ruleName = rule.getEntityName();
		if (ruleName == null || ruleName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule Name" });
		}
		RulesetInterfaceEntry rsEntry = null;
		try {
			rsEntry = projectEntry.getRuleset(rulesetName);
		} catch (RuleEditorException re) {
			try {
				rsEntry = projectEntry.getFlowRuleset(rulesetName);
			} catch (RuleEditorException e) {
				String errorMsg = "Unable to find the Ruleset with the name available with Holder.";
				throw new RuleEditorException(e, errorMsg);
			}
		}
		referenceRule = rsEntry.getRule(ruleName);
		if (referenceRule == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Rule ", ruleName, rulesetName });
		}
		
		String prjGuid = ((ProjectEntryImpl) projectEntry).getGUID();
		String rsGuid = rsEntry.getGuidOfTheRuleset();		
		String ruleGuid = ((RuleEntryImpl) referenceRule).getRuleGuid();
		
		if (!applyRuleTAMetaData.getRuleGuids().contains(ruleGuid)) {
			applyRuleTAMetaData.addRuleGuid(ruleGuid);
			applyRuleTAMetaData.addRuleName(referenceRule.getName());
			((RulesetEntryImpl) flowRulesetEntry).addReusableResources(prjGuid,
					rsGuid, ruleGuid, rule.getEntityType().toString());
		}
	}

	/**
	 * Gets the details of the referenced rules.
	 * 
	 * @return Holders of the rules referenced by this rule task action.
	 */
	public ReferenceEntityHolder[] getReferenceRulesDetails()
			throws RuleEditorException {
		// Builds one holder per GUID and name pair, taking the ruleset name from the GUID. When
		// the ruleset cannot be resolved or the rule no longer exists in it, the holder gets an
		// empty ruleset name and the stored rule name. If the two lists differ in length, the
		// result is an empty array.
		if (applyRuleTAMetaData == null) {
			return null;
		}
		List<ReferenceEntityHolder> holderList = new ArrayList<ReferenceEntityHolder>();
		List<String> ruleGuidList = applyRuleTAMetaData.getRuleGuids();
		List<String> ruleNameList = applyRuleTAMetaData.getRuleNames();
		ReferenceEntityHolder holder = null;
		String ruleGuid = null;
		String rsName = null;
		String ruleName = null;
		if (ruleGuidList.size() == ruleNameList.size()) {
			for (int i = 0; i < ruleGuidList.size(); i++) {
				ruleGuid = ruleGuidList.get(i);
				rsName = getRulesetName(ruleGuid);				
				if (rsName == null) {
					ruleName = ruleNameList.get(i);
					holder = new ReferenceEntityHolder(projectEntry
							.getProjectName(), "", ruleName,
							ReferenceEntityHolder.ReferenceEntityType.Rule);
				} else {
					// Can throw if the ruleset name resolves to neither a plain ruleset nor a flow
					// ruleset, because the second lookup's exception propagates.
					ruleName = getRuleName(rsName, ruleGuid);
					// If the rule was deleted from the RuleSet.
					if (ruleName == null) {
						ruleName = ruleNameList.get(i);
						holder = new ReferenceEntityHolder(projectEntry
								.getProjectName(), "", ruleName,
								ReferenceEntityHolder.ReferenceEntityType.Rule);
					} else {

						holder = new ReferenceEntityHolder(projectEntry
								.getProjectName(), rsName, ruleName,
								ReferenceEntityHolder.ReferenceEntityType.Rule);
					}
				}
				holderList.add(holder);
			}
		}

		return holderList.toArray(new ReferenceEntityHolder[] {});

	}

	/**
	 * Maps the rule GUID to a ruleset GUID through the helper, then to a name through the project.
	 * The result may be null.
	 */
	private String getRulesetName(String ruleGuid) {
		String rsGuid = RuleEditorHelper.getRulesetGuid(flowRulesetEntry, ruleGuid,
				ReferenceEntityHolder.ReferenceEntityType.Rule);
		AbstractProject project = ((ProjectEntryImpl) projectEntry)
				.getProject();
		String rsName = project.getNameOfRuleset(rsGuid);
		return rsName;
	}

	/**
	 * Searches all plain rulesets, then all flow rulesets, and returns the name of the first rule
	 * with that GUID. A ruleset that cannot be loaded either way ends the whole search with null
	 * instead of moving on to the next one.
	 */
	private String getRuleName(String ruleGuid) {
		RulesetInterfaceEntry rsEntry = null;
		RuleEntry ruleEntry = null;
		String ruleName = null;
		String[] rsNames = null;
		List<String> listOfRSNames = new ArrayList<String>();
		try {
			rsNames = projectEntry.getRulesetNames();
			listOfRSNames.addAll(Arrays.asList(rsNames));
			rsNames = projectEntry.getFlowRulesetNames();
			listOfRSNames.addAll(Arrays.asList(rsNames));			
			for (Iterator rsNameIterator = listOfRSNames.iterator(); rsNameIterator
					.hasNext();) {
				String rsName = (String) rsNameIterator.next();
				try {
					rsEntry = projectEntry.getRuleset(rsName);
				} catch (RuleEditorException e) {
					try {
						rsEntry = projectEntry.getFlowRuleset(rsName);
					} catch (RuleEditorException e1) {
						return null;
					}
				}
				ruleEntry = ((RulesetEntryImpl)rsEntry).getRuleByGuid(ruleGuid);
				if (ruleEntry != null) {
					ruleName = ruleEntry.getName();
					return ruleName;
				}
			}
		} catch (RuleEditorException e) {
			return null;
		}
		return null;
	}

	/**
	 * Tries a plain ruleset, then a flow ruleset, letting the second lookup's exception propagate.
	 * Returns null when the GUID is not in that ruleset.
	 */
	private String getRuleName(String rsName, String ruleGuid) throws RuleEditorException {
		RulesetInterfaceEntry rsEntry = null;
		try {
			rsEntry = projectEntry.getRuleset(rsName);
		} catch (RuleEditorException re) {
			rsEntry = projectEntry.getFlowRuleset(rsName);
		}
		RuleEntry ruleEntry = ((RulesetEntryImpl)rsEntry).getRuleByGuid(ruleGuid);
		if (ruleEntry == null) {
			return null;
		}
		String ruleName = ruleEntry.getName();
		return ruleName;
	}

	/**
	 * Add the definition which will be evaluated to get the rule name.
	 * 
	 * @param definitionName
	 *            definition Name
	 * @throws RuleEditorException
	 */
	public void addDefinitionToEvaluateToGetRuleName(String definitionName)
			throws RuleEditorException {
		// Rejects names that are blank or not in the list given by
		// getChoicesForDefinitionNameToBeEvaluatedAsRuleName. Duplicates are not checked. Adding a
		// definition clears all rule GUIDs and names, so the action names its rules either
		// directly or through definitions, never both.
		if (definitionName == null || definitionName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Definition name" });
		}
		List<String> validAliasNamesList = RuleEditorHelper.getValidAliasesNameForDynamicRuleEvaluation(
				varASet,commonVarAliasSet,
				localVarSet, projectEntry.getViewingLocale());
		if (!validAliasNamesList.contains(definitionName)) {
			throw new RuleEditorException("Definition '" + definitionName
					+ "' does not exist or is not a definition of String return type.");
		}
		applyRuleTAMetaData.addDefinitionName(definitionName);
	}

	/**
	 * Gets the names of the applied rules.
	 */
	public String[] getRuleNames() {
		return applyRuleTAMetaData.getRuleNames().toArray(new String[] {});
	}

	/**
	 * Gets the GUIDs of the applied rules.
	 */
	public String[] getRuleGuids() {
		return applyRuleTAMetaData.getRuleGuids().toArray(new String[] {});
	}

	/**
	 * If the rule is not selected and the rule names are evaluated through
	 * expressions, this gets those definitions which will be evaluated to get
	 * the ruleName.
	 */
	public String[] getDefinitionsThatAreEvaluatedToGetRuleNames() {
		return applyRuleTAMetaData.ruleNameDefinitions.toArray(new String[] {});
	}

	/**
	 * Checks whether a definition can be added to be evaluated as rule name.
	 */
	public boolean canAddDefinitionNameToBeEvaluatedAsRuleName() {
		// True when the action already uses definitions or has no rule GUIDs. It is false only
		// when rules are selected and no definitions exist.
		return (applyRuleTAMetaData.ruleNameDefinitions.size() > 0 || applyRuleTAMetaData.ruleGuids
				.size() == 0);
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#abandonChanges()
	 *      {@inheritDoc}.
	 */
	public void abandonChanges() throws RuleEditorException {
		// Restores the working metadata from the snapshot, drops committed and pending arguments
		// alike, and rebuilds the arguments from the task action. The isModified and newlyAdded
		// flags are left unchanged.
		applyRuleTAMetaData = (ApplyRuleTAMetaData) originalApplyRuleTAMetaData
				.clone();
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();
		initialize();

	}

	/**
	 * @see com.sap.brms.rom.edit.ApplyRuleTAEntry#getType()
	 */
	public int getType() {
		return 0;
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#save()
	 */
	public void save() throws RuleEditorException {
		// Needs at least one rule GUID or definition name, and otherwise throws while leaving the
		// task action untouched. When the check passes, the task action's arguments, references
		// and expressions are cleared and fully rebuilt from the working state. The snapshot is
		// taken first so that it matches what is written.
		if (applyRuleTAMetaData.getRuleGuids().size() > 0 || applyRuleTAMetaData.getDefinitionNames().size() > 0) {
			applyRuleTaskAction.getArguments().clear();
			applyRuleTaskAction.getRuleReferences().clear();
			applyRuleTaskAction.getDynamicRuleNameExpressions().clear();			
			originalApplyRuleTAMetaData = (ApplyRuleTAMetaData) applyRuleTAMetaData
					.clone();
			List<String> ruleGuids = originalApplyRuleTAMetaData.getRuleGuids();
			List<String> ruleNames = originalApplyRuleTAMetaData.getRuleNames();
			// References are written only when the GUID and name lists are both non-empty and
			// equal in length. Otherwise the definition branch runs.
			if (ruleGuids.size() > 0 && ruleNames.size() > 0
					&& ruleGuids.size() == ruleNames.size()) {
				for (int i = 0; i < ruleGuids.size(); i++) {
					String ruleGuid = ruleGuids.get(i);
					String ruleName = ruleNames.get(i);

					String rulesetName = getRulesetName(ruleGuid);
					// The name written depends on the ruleset. For a non-reusable flow ruleset it
					// is the current name looked up by GUID, and for a reusable one it is "". If
					// getFlowRuleset throws, the warning is logged and the name from the metadata
					// is kept.
					try {
						FlowRulesetEntry frsEntry = projectEntry
								.getFlowRuleset(rulesetName);
						if (!(frsEntry.isReusable())) {
							ruleName = getRuleName(ruleGuid);
						} else {
							ruleName = "";
						}
					} catch (RuleEditorException e) {						
						logger.warn("Exception while getting Flow Ruleset", e);
					}

					EntityRef ruleRef = new EntityRef(ruleName, "rule", ruleGuid);
					applyRuleTaskAction.addRuleReference(ruleRef);
				}
			} else {
				// Each definition name becomes a variable-reference SimpleExp, the form that
				// initializeMetaData reads back through getVariableReferenceValue.
				List definitionNames = applyRuleTAMetaData.ruleNameDefinitions;
				List<SimpleExp> dynamicRuleNameExpressions = new ArrayList<SimpleExp>();
				for (int i = 0; i < definitionNames.size(); i++) {
					SimpleExp simpleExp = com.sap.brms.rom.edit.impl.util.RuleEditorUtil
							.getSimpleExpForVariableAlias(
									(String)definitionNames.get(i), 
											commonVarAliasSet, varASet, localVarSet,
											projectEntry.getViewingLocale());
					dynamicRuleNameExpressions.add(simpleExp);
				}
				applyRuleTaskAction
						.setDynamicRuleNameExpressions(dynamicRuleNameExpressions);
			}
			// Only committed argument entries are written. Pending ones are dropped by the clear
			// that follows.
			Iterator it = (resources
					.getAllKeys(APPLY_RULE_TA_ENTRY)).iterator();
			ApplyTaskArgumentEntryImpl argumentEntry = null;
			while (it.hasNext()) {
				argumentEntry = (ApplyTaskArgumentEntryImpl) it.next();
				applyRuleTaskAction.addArgument(argumentEntry
						.getArgument());
			}

			applyRuleTaskAction.setVariableName(originalApplyRuleTAMetaData
					.getVariableToBeUpdated());

			newlyAddedResources.clearAllResources();
			// The first successful save of a newly created entry registers it with the parent
			// once. Clearing the flag keeps later saves from adding it again.
			if (newlyAdded) {
				parent.addChildToParent(this);
				newlyAdded = false;
			}
			// The shown code sets this flag and never resets it.
			setModified();
		} else {
			throw new RuleEditorException(MessageID.SAVE_ENTITY_1_TYPE,
					new String[] { "ApplyRuleTaskAction" });
		}
	}

	/**
	 * Contains the meta data information of the rule task action.
	 * 
	 * 
	 */
	protected class ApplyRuleTAMetaData implements IMetaData {
		protected String variableToBeUpdated;
		/**
		 * GUIDs and names are parallel lists in which position i describes one rule, and an empty
		 * GUID marks an entry added by addMetaData. The definition list is kept exclusive of these
		 * two by the add methods below.
		 */
		protected List<String> ruleGuids;

		protected List<String> ruleNames;

		/**
		 * Definitions which have to be evaluated to get the name of the rule.
		 */
		protected List<String> ruleNameDefinitions;

		/**
		 * Constructor which holds the referenceRules or rulenamedefinitions.
		 * 
		 * @param ruleNames
		 * @param ruleGuids
		 * @param ruleNameInDefinitions
		 *            Name of the definitions which needs to eb evaluated to get
		 *            the name of the rule.
		 * @param variableToBeUpdated
		 *            Name of the variable to be updated.
		 * @throws RuleEditorException
		 */
		public ApplyRuleTAMetaData(List ruleNames, List ruleGuids,
				List<String> ruleNameInDefinitions, String variableToBeUpdated)
				throws RuleEditorException {
			// Throws only when both the GUID list and the definition list are null. The given
			// lists are copied into new ArrayLists, so the metadata never shares a list with its
			// caller.
			if (ruleGuids == null && ruleNameInDefinitions == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Rule References" });
			}
			this.ruleNames = new ArrayList<String>();
			this.ruleNames.addAll(ruleNames);
			this.ruleGuids = new ArrayList<String>();
			this.ruleGuids.addAll(ruleGuids);
			this.ruleNameDefinitions = new ArrayList<String>();
			ruleNameDefinitions.addAll(ruleNameInDefinitions);
			this.variableToBeUpdated = variableToBeUpdated;
		}

		public void addRuleName(String ruleName) {
			ruleNames.add(ruleName);
			// Clearing the definitions keeps the static mode and the dynamic mode exclusive.
			ruleNameDefinitions.clear();
		}

		public void addRuleGuid(String ruleGuid) {
			ruleGuids.add(ruleGuid);
			ruleNameDefinitions.clear();
		}

		public List<String> getRuleGuids() {
			return ruleGuids;
		}

		public List<String> getRuleNames() {
			return ruleNames;
		}

		public void addDefinitionName(String defnName) {
			ruleNameDefinitions.add(defnName);
			// Clears both rule lists together, so that they stay aligned with each other.
			ruleNames.clear();
			ruleGuids.clear();
		}

		public List getDefinitionNames() {
			return ruleNameDefinitions;
		}

		public void setVariableToBeUpdated(String variableName) {
			this.variableToBeUpdated = variableName;
		}

		public String getVariableToBeUpdated() {
			return variableToBeUpdated;
		}

		/**
		 * TaskAction meta data equivalence.
		 * 
		 * @param obj
		 *            TaskAction meta data instance to compare.
		 * @return <code>true</code> if the given meta data instance
		 *         represents the same arguments of this object, otherwise false.
		 */
		@Override
		public boolean equals(Object obj) {

			// Compares rule GUIDs and definition names by equal size and by containment, ignoring
			// order and rule names, and then compares the variable to update.
			if (!(obj instanceof ApplyRuleTAMetaData)) {
				return false;
			}
			ApplyRuleTAMetaData mData = (ApplyRuleTAMetaData) obj;
			if (mData.getRuleGuids().size() != getRuleGuids().size()) {
				return false;
			}
			for (int i = 0; i < ruleGuids.size(); i++) {
				if (!mData.ruleGuids.contains(ruleGuids.get(i))) {
					return false;
				}
			}

			if (mData.getDefinitionNames().size() != getDefinitionNames()
					.size()) {
				return false;
			}

			for (int i = 0; i < ruleNameDefinitions.size(); i++) {
				if (!mData.ruleNameDefinitions
						.contains(ruleNameDefinitions.get(i))) {
					return false;
				}
			}

			// A null variable name equals only another null.
			if ((variableToBeUpdated == null
					&& mData.variableToBeUpdated != null)
					|| (variableToBeUpdated != null && !variableToBeUpdated
							.equals(mData.getVariableToBeUpdated()))) {
				return false;
			}
			return true;
		}

		@Override
		public Object clone() {
			// Clones through fresh copies of all three lists, so the clone and the original never
			// share a list. The copies are never null, so the constructor's null check does not
			// fire here. If the constructor still threw, the error would be logged and null
			// returned.
			List cruleNames = new ArrayList<String>(ruleNames);
			List cruleGuids = new ArrayList<String>(ruleGuids);
			List defnNames = new ArrayList<String>(ruleNameDefinitions);
			try {
				return new ApplyRuleTAMetaData(cruleNames, cruleGuids,
						defnNames, variableToBeUpdated);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
			return null;
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#callSaveRecursivelyOnAllChildren()
	 *      {@inheritDoc}
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// Saves child entries before this one. Committed arguments come first and pending ones
		// second, each list walked from its last element to its first, and save runs only at the
		// end.
		List entryList = resources.getAllKeysInThisResource();
		int size = entryList.size();
		RuleEditorAPIBaseInterface reapiBaseInterface = null;
		for (int i = size - 1; i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}

		entryList = newlyAddedResources.getAllKeysInThisResource();
		size = entryList.size();
		for (int i = size - 1; i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		save();
	}
	
	/**
	 * Returns "" when no rule names exist, even if definitions do. Example: names [R1,R2] and
	 * arguments with entries x and y give "Apply Rule : R1, R2 On x, y".
	 */
	@Override
	public String toString() {
		String[] ruleNames = this.getRuleNames();
		
		if(ruleNames == null || ruleNames.length == 0) {
			return "";
		}	
		
		String typeString = "Apply Rule :";
		StringBuffer sb = new StringBuffer(typeString);
		char space = ' ';
		char comma = ',';
		for (int i = 0; i < ruleNames.length; i++) {
			sb.append(space);
			sb.append(ruleNames[i]);
			if ( i < ruleNames.length -1 ){
				sb.append(comma);
			}
		}
		ArgumentEntry[] args = this.getArguments();
		if (args.length > 0)  {
			sb.append(space);
			sb.append("On");
		}
		for (int i = 0; i < args.length; i++) {
			sb.append(space);
			String argVal = args[i].getEntry();			
			sb.append(argVal);
			if ( i < args.length -1 ){
				sb.append(comma);
			}
		}
		return sb.toString();
	}



	/**
	 * Gives the same text as toString.
	 */
	public String getAliasString() {
		return this.toString();
	}

	public RuleEditorAPIBaseInterface getParent() {
		return parent;
	}

	/**
	 * Filled by initializeAliasSetObjects from the flow ruleset and passed to every argument entry
	 * created here.
	 */
	protected AliasSet aSet;
	protected AliasSet varASet;
	/**
	 * Set once in the constructor from the project's shared resource aliases. It stays null if
	 * that lookup failed.
	 */
	protected AliasSet commonVarAliasSet;
	protected ProjectEntry projectEntry;
	/**
	 * First taken from the constructor argument, then replaced in initializeAliasSetObjects by the
	 * parent's own flow ruleset.
	 */
	protected FlowRulesetEntry flowRulesetEntry;

}
