package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReusableRuleEntryHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SearchRuleRAPIRecursiveOperation;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one Ruleset model for editing. Entries are loaded lazily into resources, new entries go to
 * newlyAddedResources, and deleted names are recorded so name lookups can hide them.
 */
public class RulesetEntryImpl implements RulesetEntry, Cloneable, AbstractRuleEditorOperations, Serializable {

	private boolean isCommentChanged;

	// Reference to APIContext
	protected RuleEditorAPIContext apiContext;
	// Handler for Rule Editor resources
	protected OrderedResourceManager resources;

	/**
	 * Entries created during editing, kept apart from the entries loaded from the model.
	 */
	protected OrderedResourceManager newlyAddedResources;
	// Underlying ruleset model
	protected Ruleset ruleset;

	// Reference to interface for the Alias set used in the Ruleset
	protected AliasSet aSet;

	// Reference to interface for the Alias set used in Variable Binding
	protected AliasSet varASet;

	// Reference to interface for the Alias set used as common
	// reference in Variable Binding
	protected AliasSet commonVarASet;

	// Reference to the parent Project
	protected ProjectEntryImpl projectEntry;

	protected RulesetMetaData rulesetMetaData;

	private static transient Logger logger = LogManager.getLogger(RulesetEntryImpl.class);

	/**
	 * Names of rules deleted during editing.
	 */
	protected List deletedRuleNames = new ArrayList();

	/**
	 * getDecisionTableNames leaves these names out.
	 */
	protected List deletedDtNames = new ArrayList();

	/**
	 * This method filters all the rule where for the given argument lower rule
	 * is set as a higher rule.i.e the rules for whom the given rule is higher
	 * rule must not contain in the list.
	 * 
	 * @param higherRuleRefHolder
	 *            - The Higher rule.
	 * @param filteredRefHolderList
	 *            - list of rules to be filtered
	 * 
	 */
	private void filterRulesSetAsHigherRuleInMutex(
			ReferenceEntityHolder higherRuleRefHolder,
			List<ReferenceEntityHolder> filteredRefHolderList) {
		if (higherRuleRefHolder == null || filteredRefHolderList == null)
			return;
		List<ReferenceEntityHolder> rulesListTobeFiltered = new ArrayList<ReferenceEntityHolder>();
		MutexEntry[] allMutexes = this.getMutexes();
		for (MutexEntry mutex : allMutexes) {
			if (mutex == null)
				continue;
			ReferenceEntityHolder hHolder = mutex
					.getHigherRuleReferenceDetails();
			if (hHolder == null)
				continue;
			ReferenceEntityHolder lHolder = mutex
					.getLowerRuleReferenceDetails();
			if (lHolder == null)
				continue;
			if (lHolder.equals(higherRuleRefHolder)) {
				// Only direct higher rules of the given rule are collected here; indirect ones are
				// handled by the cyclic pass below.
				rulesListTobeFiltered.add(hHolder);
			}
		}
		// Now remove all these rules from the list of rules.
		filteredRefHolderList.removeAll(rulesListTobeFiltered);

		// Now there are some rules which are set as higher rules of this given
		// rule in cyclic mutexes.
		// Need to reach to that leaf and set them as not allowed etc.
		List<ReferenceEntityHolder> ruleHolderList = new ArrayList<ReferenceEntityHolder>();
		// Removes every rule that sits above the given rule through a chain of mutexes, not just
		// the direct ones. For example, with A over B and B over C, asking for C removes B and
		// then A, since making either of them a lower rule of C would close a cycle.
		this.filterHigherRulesCausingCyclicMutex(higherRuleRefHolder,
				ruleHolderList);
		// Remove these rules.
		filteredRefHolderList.removeAll(ruleHolderList);

	}

	/**
	 * This method filters all the rules which are either given as the higher
	 * rule or has already been set as higher rule which in turn set the given
	 * rule as its higher rule.
	 * 
	 * @param currentRule
	 * @param filteredRulesList
	 */
	private void filterHigherRulesCausingCyclicMutex(String currentRule,
			List<String> filteredRulesList) {
		if (currentRule == null || filteredRulesList == null)
			return;
		MutexEntry[] allMutexes = this.getMutexes();
		for (int i = 0; i < allMutexes.length; i++) {
			MutexEntry mEntry = allMutexes[i];
			if (mEntry == null)
				continue;
			String higherRuleName = mEntry.getHigherRuleReferenceDetails()
					.getEntityName();
			if (higherRuleName == null)
				continue;
			String lowerRuleName = mEntry.getLowerRuleReferenceDetails()
					.getEntityName();
			if (lowerRuleName == null)
				continue;
			if (lowerRuleName.equals(currentRule)) {
				filteredRulesList.add(higherRuleName);
				// Recurses upward from each higher rule, so the list ends up holding the whole
				// chain of higher rules above currentRule.
				this.filterHigherRulesCausingCyclicMutex(higherRuleName,
						filteredRulesList);
			}
		}
	}

	/**
	 * This method filters all the rules which are either given as the higher
	 * rule or has already been set as higher rule which in turn set the given
	 * rule as its higher rule.
	 * 
	 * @param currentHolder
	 * @param filteredHolderList
	 */
	private void filterHigherRulesCausingCyclicMutex(
			ReferenceEntityHolder currentHolder,
			List<ReferenceEntityHolder> filteredHolderList) {
		if (currentHolder == null || filteredHolderList == null)
			return;
		MutexEntry[] allMutexes = this.getMutexes();
		for (MutexEntry mutex : allMutexes) {

			if (mutex == null)
				continue;
			ReferenceEntityHolder higherRuleRefHolder = mutex
					.getHigherRuleReferenceDetails();
			if (higherRuleRefHolder == null)
				continue;
			ReferenceEntityHolder lowerRuleRefHolder = mutex
					.getLowerRuleReferenceDetails();
			if (lowerRuleRefHolder == null)
				continue;
			if (lowerRuleRefHolder.equals(currentHolder)) {
				filteredHolderList.add(higherRuleRefHolder);
				// Same upward walk as the name-based overload, but it matches holders with equals
				// instead of comparing entity names.
				this.filterHigherRulesCausingCyclicMutex(higherRuleRefHolder,
						filteredHolderList);
			}
		}
	}

	/**
	 * This method filters all those rules which are already set as lower rule
	 * for the given higher rule.
	 * 
	 * @param mutexHigherRuleName
	 * @param rulesListTobeFiltered
	 */
	private void filterRulesAlreadySetAsLowerRule(String mutexHigherRuleName,
			List<String> rulesListTobeFiltered) {
		if (mutexHigherRuleName == null || rulesListTobeFiltered == null)
			return;
		List<String> lowerRulesNames = this
				.getMutexLowerRules(mutexHigherRuleName);
		if (lowerRulesNames != null) {
			rulesListTobeFiltered.removeAll(lowerRulesNames);
		}
	}

	/**
	 * This method filters all those rules which are already set as lower rule
	 * for the given higher rule.
	 * 
	 * @param higherRuleRefHolder
	 * @param reqRuleRRefHolders
	 */
	private void filterRulesAlreadySetAsLowerRule(
			ReferenceEntityHolder higherRuleRefHolder,
			List<ReferenceEntityHolder> reqRuleRRefHolders) {
		if (higherRuleRefHolder == null || reqRuleRRefHolders == null)
			return;
		List<ReferenceEntityHolder> lowerRules = this
				.getMutexLowerRules(higherRuleRefHolder);
		if (lowerRules != null) {
			reqRuleRRefHolders.removeAll(lowerRules);
		}
	}

	/**
	 * This method filters all those rule with greater priority. (Note :- If any
	 * mutex as higher rule were of greater priority than the given rule, they
	 * should have been removed in other lists already, but still these must not
	 * be added twice).
	 * 
	 * @param mutexHigherRuleName
	 * @param rulesListTobeFiltered
	 * @throws RuleEditorException
	 */
	private void filterRulesWithGreaterPriority(String mutexHigherRuleName,
			List<String> rulesListTobeFiltered) throws RuleEditorException {
		if (mutexHigherRuleName == null || rulesListTobeFiltered == null)
			return;
		RuleEntry higherRule = this.getRule(mutexHigherRuleName);
		int currentRulePriority = higherRule.getPriority();
		// Collect all rules whose priority value is greater than the one of
		// the given rule.
		List<String> reqRuleNames = new ArrayList<String>(0);
		String[] ruleNames = this.getRuleNames();
		for (int i = 0; i < ruleNames.length; i++) {
			String rName = ruleNames[i];
			RuleEntry rEntry = this.getRule(rName);
			if (rEntry == null)
				continue;
			int rulePrior = rEntry.getPriority();
			// A strictly larger priority value is removed and an equal one is kept. For example,
			// if the higher rule has priority 5, a rule with 7 is filtered out and another rule
			// with 5 stays.
			if (rulePrior > currentRulePriority) {
				reqRuleNames.add(rName);
			}
		}
		// Now remove all the collected rules from the list.
		rulesListTobeFiltered.removeAll(reqRuleNames);
	}

	/**
	 * This method filters the rules with greater priority than the given one.
	 * 
	 * @param higherRuleRefHolder
	 * @param reqRuleRefHolders
	 * @throws RuleEditorException
	 */
	private void filterRulesWithGreaterPriority(
			ReferenceEntityHolder higherRuleRefHolder,
			List<ReferenceEntityHolder> reqRuleRefHolders)
			throws RuleEditorException {
		if (higherRuleRefHolder == null || reqRuleRefHolders == null)
			return;
		int higherRulePriority = this.getPriorityOfRule(higherRuleRefHolder);
		List<ReferenceEntityHolder> tobeRemovedRuleRefs = new ArrayList<ReferenceEntityHolder>();
		List<ReferenceEntityHolder> currentRuleList = this
				.getRuleReferenceEntityHoldersForRuleNames(this.getRuleNames());
		List<ReusableRuleEntryHolder> includedRuleList = Arrays
				.asList(this.getIncludedRules());
		for (ReferenceEntityHolder currentRule : currentRuleList) {
			int rulePrio = this.getPriorityOfRule(currentRule);
			if (rulePrio > higherRulePriority) {
				tobeRemovedRuleRefs.add(currentRule);
			}
		}
		// Included reusable rules have no holder in the ruleset's own rule list. They are rebuilt
		// as Rule-type holders so that removeAll can match them by equals.
		for (ReusableRuleEntryHolder holder : includedRuleList) {
			if (holder.getPriority() > higherRulePriority) {
				tobeRemovedRuleRefs.add(new ReferenceEntityHolder(holder
						.getProjectName(), holder.getRulesetName(), holder
						.getEntityName(), ReferenceEntityHolder.ReferenceEntityType.Rule));
			}
		}
		reqRuleRefHolders.removeAll(tobeRemovedRuleRefs);
	}

	/**
	 * @see RulesetEntry#getComment()
	 */
	public String getComment() {
		return rulesetMetaData.getComments();
	}

	/**
	 * @see RulesetEntry#setComment(String)
	 */
	public void setComment(String comment) {
		// The comment is written both to the model's grouping reason and to the metadata.
		// getComment reads only the metadata.
		ruleset.setGroupingreason(comment);
		rulesetMetaData.setComments(comment);
		// Marks the comment as changed since it was last set.
		isCommentChanged = true;
	}

	/**
	 * @see RulesetEntry#duplicateRule(RuleEntry, String)
	 */
	public RuleEntry duplicateRule(RuleEntry ruleEntry, String newRuleName)
			throws RuleEditorException {
		if (ruleEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule Entry" });
		}
		if (newRuleName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule name" });
		}
		if (newRuleName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule name" });
		}
		newRuleName = newRuleName.trim();
		// The name is trimmed before it is validated and checked for conflicts, so surrounding
		// blanks can't bypass either check.
		RuleEditorHelper.checkEntityName(newRuleName, false);
		this.checkNamingConflictForRule(newRuleName);
		try {
			ActionRule ar = (ActionRule) ((RuleEntryImpl) ruleEntry).getRule();
			ActionRule newActionRule = (ActionRule) ar.clone();
			newActionRule.setName(newRuleName);
			// The clone needs a fresh GUID of its own
			String guid = GUIDGenerator.generateGUID("AR");
			((Rule) newActionRule).setGUID(guid);
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			RuleEntry entry = factory.createRuleEntry(apiContext, projectEntry,
					this, aSet, varASet, commonVarASet, newActionRule, true);
			// The duplicate is registered as newly added, so deleteRule can later discard it
			// without touching the loaded resources.
			newlyAddedResources.putResource("RuleEntry", entry.getName(), entry);
			return entry;
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
			String excepMessage = "Exception occured while duplicating the Rule '"
					+ ruleEntry.getName() + "' in ruleset: " + getRulesetName();
			throw new RuleEditorException(cnse, excepMessage);
		} catch (Exception e) {
			logger.warn(e.getLocalizedMessage(), e);
			String message = "Exception has occured while duplicating the Rule '"
					+ ruleEntry.getName() + "' in ruleset: " + getRulesetName();
			throw new RuleEditorException(e, message);
		}
	}

	/**
	 * @see RulesetEntry#deleteRule(RuleEntry)
	 */
	public boolean deleteRule(RuleEntry rule) throws RuleEditorException {
		String ruleName = rule.getName();
		SearchRuleRAPIRecursiveOperation op = new SearchRuleRAPIRecursiveOperation(
				ruleName, rule.getRuleGuid());
		this.operateRecursively(op);
		// Deletion is refused while any entity reached by operateRecursively still uses the rule.
		// The check matches on both the rule's name and its GUID.
		if (op.isRuleUsed()) {
			throw new RuleEditorException(
					MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME,
					new String[] { "Rule ", ruleName });
		}
		// A reusable rule also can't be deleted while another ruleset or flow ruleset references
		// its GUID.
		if (this.isReusable()) {
			List<String> rulesetNamesFound = this.isReusableEntityUsed(rule
					.getRuleGuid(), ReferenceEntityHolder.ReferenceEntityType.Rule);
			if (!rulesetNamesFound.isEmpty()) {
				String rulesetNames = getRulesetNames(rulesetNamesFound);
				throw new RuleEditorException(
						MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
						new String[] {
								ReferenceEntityHolder.ReferenceEntityType.Rule
										.toString(), ruleName, rulesetNames });
			}
		}
		// Rules created in this session, such as duplicates, live only in newlyAddedResources.
		// They are looked up there before the loaded resources.
		if (newlyAddedResources.getResource("RuleEntry", ruleName) != null) {
			newlyAddedResources.removeResource("RuleEntry", ruleName);
			deletedRuleNames.add(ruleName);
			return true;
		} else if (resources.removeResource("RuleEntry", ruleName) != null) {
			deletedRuleNames.add(ruleName);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes the given rule. If the rule is still in use, the usage message
	 * is added to the given error messages and the rule is not deleted.
	 * 
	 * @param rule
	 * @param errorMessages
	 * @return true if the rule was deleted
	 * @throws RuleEditorException
	 */
	public boolean deleteRule(RuleEntry rule, List<String> errorMessages)
			throws RuleEditorException {
		String ruleName = rule.getName();
		SearchRuleRAPIRecursiveOperation op = new SearchRuleRAPIRecursiveOperation(
				ruleName, rule.getRuleGuid());
		this.operateRecursively(op);
		String errorMsg = op.getUsageMessage();
		// A usage found in this ruleset is reported through errorMessages rather than thrown. A
		// usage from another ruleset still throws.
		if (errorMsg != null) {
			errorMessages.add(errorMsg);
			return false;
		}
		if (this.isReusable()) {
			List<String> rulesetNamesFound = this.isReusableEntityUsed(rule
					.getRuleGuid(), ReferenceEntityHolder.ReferenceEntityType.Rule);
			if (!rulesetNamesFound.isEmpty()) {
				String rulesetNames = getRulesetNames(rulesetNamesFound);
				throw new RuleEditorException(
						MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
						new String[] {
								ReferenceEntityHolder.ReferenceEntityType.Rule
										.toString(), ruleName, rulesetNames });
			}
		}
		if (newlyAddedResources.getResource("RuleEntry", ruleName) != null) {
			newlyAddedResources.removeResource("RuleEntry", ruleName);
			deletedRuleNames.add(ruleName);
			return true;
		}
		Object object = resources.removeResource("RuleEntry", ruleName);
		if (object != null) {
			deletedRuleNames.add(ruleName);
			// Reusable resources are released only for rules that came from the loaded resources.
			// A rule that was only newly added returns earlier without this step.
			if (object instanceof RuleEntry) {
				// Release the reusable resources referenced by the deleted rule
				RuleEntry ruleEntry = (RuleEntry) object;
				PreconditionEntry[] preEntries = ruleEntry.getPreconditions();
				for (PreconditionEntry preEntry : preEntries) {
					RuleEditorHelper.removeReusableResources(this, preEntry);
				}
				ActionEntry[] entries = ruleEntry.getActions();
				for (ActionEntry actEntry : entries) {
					// Among the actions, only decision table evaluations hold reusable resources
					// that need releasing.
					if ("Evaluate-DecisionTable".equals(actEntry.getType())) {
						RuleEditorHelper.removeReusableResources(this, actEntry);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the names of all rulesets and flow rulesets of the given
	 * project, or an empty array if they can't be read.
	 * 
	 * @param projectEntry
	 * @return
	 */
	private String[] getRulesetAndFlowRulesetNames(ProjectEntry projectEntry) {

		List<String> rulesetNameList = new ArrayList<String>();

		try {
			String[] reteRulesetNames = projectEntry.getRulesetNames();
			if (reteRulesetNames.length > 0) {
				rulesetNameList.addAll(Arrays.asList(reteRulesetNames));
			}
			String[] flowRulesetNames = projectEntry.getFlowRulesetNames();
			if (flowRulesetNames.length > 0) {
				rulesetNameList.addAll(Arrays.asList(flowRulesetNames));
			}
		} catch (RuleEditorException e) {
			// failed to get rulesetNames of projectEntry, nothing
			// can be done
			return new String[0];
		}

		return rulesetNameList.toArray(new String[0]);
	}

	/**
	 * Checks whether a reusable resource(rule, DT,...) is used in other
	 * rulesets or not. Returns the names of the rulesets using it, or an empty
	 * list if it isn't used.
	 * 
	 * @param ruleGuid
	 * @return
	 */
	protected List<String> isReusableEntityUsed(String ruleGuid,
			ReferenceEntityHolder.ReferenceEntityType referenceEntityType) {
		List<String> rulesetNamesList = new ArrayList<String>();
		ProjectEntry projectEntry = this.getProjectEntry();

		String[] rulesetNames = getRulesetAndFlowRulesetNames(projectEntry);
		RulesetInterfaceEntry rulesetInterfaceEntry = null;
		for (String rulesetName : rulesetNames) {
			try {
				// A name may belong to either a ruleset or a flow ruleset, so the flow ruleset
				// lookup is tried when the ruleset lookup fails. If both lookups fail, the scan
				// stops and returns only the names found so far.
				rulesetInterfaceEntry = projectEntry.getRuleset(rulesetName);
			} catch (RuleEditorException re) {
				try {
					rulesetInterfaceEntry = projectEntry
							.getFlowRuleset(rulesetName);
				} catch (RuleEditorException e) {
					return rulesetNamesList;
				}
			}
			Ruleset entryRuleset = null;
			if (rulesetInterfaceEntry instanceof FlowRulesetEntry) {
				entryRuleset = ((FlowRulesetEntryImpl) rulesetInterfaceEntry)
						.getCurrentRuleset();
			} else {
				entryRuleset = ((RulesetEntryImpl) rulesetInterfaceEntry)
						.getCurrentRuleset();
			}

			ReUsedResources reUsedResources = entryRuleset
					.getReusedResources();

			List<EntityReferencesList> references = reUsedResources
					.getEntityReferencesLists();
			for (EntityReferencesList reference : references) {
				List<EntityRef> refs = reference.getEntityRefs();
				for (EntityRef ref : refs) {
					// Reference types are stored as strings and compared with the enum's toString
					// form.
					if (ref.getType().equals(referenceEntityType.toString())) {
						String refRuleGuid = ref.getGuid();
						if (refRuleGuid.equals(ruleGuid)) {
							// The same ruleset can reference the GUID in several reference lists.
							// This check keeps each ruleset name only once.
							if (!rulesetNamesList.contains(rulesetName)) {
								rulesetNamesList.add(rulesetName);
							}
							// Leaves only the current reference list. The remaining lists of the
							// same ruleset are still scanned.
							break;
						}
					}
				}
			}
		}
		return rulesetNamesList;
	}

	/**
	 * Returns the ruleset names as comma separated Strings. e.g.
	 * ruleset1,ruleset2
	 * 
	 * @param rulesetNamesUsingReusableRule
	 * @return
	 */
	protected String getRulesetNames(List<String> rulesetNamesUsingReusableRule) {
		StringBuffer msg = new StringBuffer();
		Iterator<String> iterator = rulesetNamesUsingReusableRule.iterator();
		while (iterator.hasNext()) {
			msg.append(iterator.next());
			msg.append(",");
		}
		String message = msg.toString();
		// Drops the trailing comma; for example, [r1, r2] becomes "r1,r2". An empty list would
		// make the substring call throw. Both callers in this class check isEmpty first.
		message = message.substring(0, message.length() - 1);
		return message;
	}
	
	/**
	 * @see RulesetEntry#getEffectiveDateAndTimeEntry()
	 */
	public EffectiveDateAndTimeEntry getEffectiveDateAndTimeEntry() {
		return null;
	}

	/**
	 * @see RulesetEntry#getDecisionTableNames()
	 */
	public String[] getDecisionTableNames() {
		List allowedDt = new ArrayList();
		// Names come from entries already loaded and from the model. Duplicates are skipped, and
		// names deleted in this session are left out.
		List dtMap = resources.getAllKeys("DecisionTableEntry");
		Iterator dtIt = dtMap.iterator();
		while (dtIt.hasNext()) {
			DecisionTableEntry currentDtEntry = (DecisionTableEntry) resources
					.getResource("DecisionTableEntry", dtIt.next());
			allowedDt.add(currentDtEntry.getName());
		}

		AbstractRuleset currRuleset = getCurrentRuleset();
		String[] dtNames = currRuleset.getDecisionTableNames();
		for (int i = 0; i < dtNames.length; i++) {
			if (!allowedDt.contains(dtNames[i])) {
				allowedDt.add(dtNames[i]);
			}
		}
		List filteredDtList = new ArrayList();
		for (int i = 0; i < allowedDt.size(); i++) {
			if (!deletedDtNames.contains(allowedDt.get(i))) {
				filteredDtList.add(allowedDt.get(i));
			}
		}

		return (String[]) filteredDtList.toArray(new String[0]);
	}

	/**
	 * @see RulesetEntry#getDecisionTable(String)
	 */
	public DecisionTableEntry getDecisionTable(String tableName)
			throws RuleEditorException {
		if (tableName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Decision Table name" });
		}
		// A blank name is rejected with the same message as a null one.
		if (tableName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Decision Table name" });
		}
		DecisionTableEntry dtEntry = null;
		dtEntry = (DecisionTableEntry) resources.getResource("DecisionTableEntry",
				tableName);
		// On a cache miss the table is wrapped from the model and cached, so later calls return
		// the same entry. The result is null if the model has no table by that name.
		if (dtEntry == null) {

			Ruleset currRuleset = getCurrentRuleset();
			DecisionTable dt = currRuleset.getDecisionTableByName(tableName);
			if (dt != null) {
				dtEntry = new DecisionTableEntryImpl(this, dt, false, apiContext);
				resources.putResource("DecisionTableEntry", tableName, dtEntry);
			}
		}
		return dtEntry;
	}

}
