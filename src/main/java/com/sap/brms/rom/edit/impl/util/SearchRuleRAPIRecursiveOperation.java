/*
 * Searches a rule-editor object tree for places that reference one rule, acting as a visitor whose
 * operate callbacks each test one kind of entry. Preconditions and rule activity nodes match by
 * GUID when the entry carries a non-blank one, and by rule name otherwise. Apply-rule task actions
 * match by GUID when they list any GUIDs, and by name when they list none. Mutexes match by name
 * on either side, but only within the mutex's own ruleset. Each match adds the entry's root
 * container once to the inherited usageEntries list, which isRuleUsed and getUsageMessage read
 * after the walk.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation;
import com.sap.brms.rom.edit.impl.ApplyRuleTAEntryImpl;

import java.io.Serializable;

public class SearchRuleRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable {

	private static transient Logger logger = LogManager.getLogger(SearchRulesetRAPIRecursiveOperation.class);
	/**
	 * Holds the ruleset of the most recent matching precondition; it stays null until one matches,
	 * and getNameOfRuleset reads it.
	 */
	private RulesetEntry rulesetEntry = null;

	/**
	 * The name to match; the constructors reject null but accept an empty string.
	 */
	String ruleName = "";
	/**
	 * May stay null when the one-argument constructor is used, in which case entries that carry a
	 * GUID never match.
	 */
	String ruleGuid;

	public SearchRuleRAPIRecursiveOperation(String ruleName) throws RuleEditorException {
		if (ruleName == null) {
			throw new RuleEditorException(
					"Unable to create search operation : invalid ruleName, is null");
		}
		this.ruleName = ruleName;

	}

	public SearchRuleRAPIRecursiveOperation(String ruleName, String ruleGuid) throws RuleEditorException {
		if (ruleName == null) {
			throw new RuleEditorException(
					"Unable to create search operation : invalid ruleName, is null");
		}
		this.ruleName = ruleName;
		this.ruleGuid = ruleGuid;

	}

	/**
	 * True once any callback has recorded a root container.
	 */
	public boolean isRuleUsed() {
		return ((usageEntries.size() > 0));
	}

	@Override
	public void operateOnMutex(MutexEntry mutexEntry) {
		try {

			// Tests the higher side first and the lower side only if that fails; a
			// RuleEditorException from resolving either side is caught below and only logged, so
			// the walk continues.
			if (isRuleReferedInMutex(ruleName, true, mutexEntry) || isRuleReferedInMutex(ruleName, false, mutexEntry)) {
				RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(mutexEntry);
				if (rootObject != null) {
					if (!usageEntries.contains(rootObject)) {
						usageEntries.add(rootObject);
					}
				}
			}

		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * A name match alone is not enough: the reference must also resolve to the ruleset that owns
	 * the mutex. E.g. for rule "R1" in a mutex under ruleset "A", a holder naming R1 but resolving
	 * to ruleset "B" gives false.
	 */
	private boolean isRuleReferedInMutex(String ruleName, boolean isHigherRule, MutexEntry mutexEntry)
			throws RuleEditorException {
		ReferenceEntityHolder holder = null;
		if (isHigherRule) {
			holder = mutexEntry.getHigherRuleReferenceDetails();
		} else {
			holder = mutexEntry.getLowerRuleReferenceDetails();
		}

		if (ruleName.equals(holder.getEntityName())) {
			// Check the ruleset for higher /lower priority rules
			RulesetInterfaceEntry mutexParentRuleset = ((RulesetInterfaceEntry) mutexEntry.getParent());
			Ruleset ruleset = RuleEditorHelper.getRulesetForRefHolder(holder,
					mutexParentRuleset);
			if (ruleset.getName().equals(mutexParentRuleset.getRulesetName())) {

				return true;
			}
		}
		return false;

	}

	/**
	 * Resolves the chosen side's reference and reports whether it lies in the mutex's own ruleset,
	 * whatever its rule name; getUsageMessage uses this to decide whether to prefix the name with
	 * its ruleset.
	 */
	private boolean areParentsSame(String ruleName, boolean isHigherRule, MutexEntry mutexEntry)
			throws RuleEditorException {

		ReferenceEntityHolder holder = null;
		if (isHigherRule) {
			holder = mutexEntry.getHigherRuleReferenceDetails();
		} else {
			holder = mutexEntry.getLowerRuleReferenceDetails();
		}
		RulesetInterfaceEntry parentRuleset = (RulesetInterfaceEntry) mutexEntry.getParent();
		Ruleset ruleset = RuleEditorHelper.getRulesetForRefHolder(holder, parentRuleset);
		if (ruleset.getName().equals(parentRuleset.getRulesetName())) {

			return true;
		}
		return false;
	}

	@Override
	public void operateOnPrecondiion(PreconditionEntry preconditionEntry) {
		boolean isUsed = false;
		String precondRefGuid = preconditionEntry.getReferenceRuleGuid();
		// A blank or missing GUID falls back to name matching; otherwise only GUID equality
		// counts, even when the names agree.
		if (precondRefGuid == null || precondRefGuid.trim().length() == 0) {
			if (ruleName.equals(preconditionEntry.getReferenceRuleDetails().getEntityName())) {
				// Overwritten on each match, so after the walk it holds the ruleset of the last
				// matching precondition.
				rulesetEntry = preconditionEntry.getRuleset();
				isUsed = true;
			}
		} else {
			if (precondRefGuid.equals(ruleGuid)) {
				rulesetEntry = preconditionEntry.getRuleset();
				isUsed = true;
			}
		}

		if (isUsed) {
			try {
				RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(preconditionEntry);
				if (rootObject != null) {
					if (!usageEntries.contains(rootObject)) {
						usageEntries.add(rootObject);
					}
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}

	}

	public String getNameOfRuleset() {
		if (rulesetEntry != null) {
			return rulesetEntry.getRulesetName();
		}
		return null;
	}

	@Override
	public void operateOnApplyRuleTA(ApplyRuleTAEntry taEntry) {
		boolean isUsed = false;
		// The cast requires the entry to be an ApplyRuleTAEntryImpl, because the GUIDs are read
		// through that class.
		String[] ruleGuids = ((ApplyRuleTAEntryImpl) taEntry).getRuleGuids();
		// Names are compared only when the action lists no GUIDs; the first match ends the loop.
		if (ruleGuids == null || ruleGuids.length == 0) {
			String[] ruleNames = taEntry.getRuleNames();
			for (String name : ruleNames) {
				if (ruleName.equals(name)) {
					isUsed = true;
					break;
				}
			}
		} else {
			for (String guid : ruleGuids) {
				if (ruleGuid != null && ruleGuid.equals(guid)) {
					isUsed = true;
					break;
				}
			}
		}

		if (isUsed) {
			try {
				RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(taEntry);
				if (rootObject != null) {
					if (!usageEntries.contains(rootObject)) {
						usageEntries.add(rootObject);
					}
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}

	}

	@Override
	public void operateOnActivityNode(ActivityNodeEntry nodeEntry) {

		boolean isUsed = false;
		ActivityType activityType = nodeEntry.getActivityType();
		// Only nodes of type Rule are examined; other activity types record nothing.
		if (activityType == ActivityType.Rule) {
			String guid = nodeEntry.getReferenceEntityGuid();
			String ruleNodeName = nodeEntry.getReferenceEntityDetails().getEntityName();
			if (guid == null || guid.trim().length() == 0) {
				if (ruleName.equals(ruleNodeName)) {
					isUsed = true;
				}
			} else {
				if (guid.equals(ruleGuid)) {
					isUsed = true;
				}
			}
			if (isUsed) {
				try {
					RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(nodeEntry);
					if (rootObject != null) {
						if (!usageEntries.contains(rootObject)) {
							usageEntries.add(rootObject);
						}
					}
				} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(), e);
				}
			}
		}

	}

	/**
	 * Builds a comma-separated list of type-labelled root names, or returns null when nothing was
	 * found. It also returns null when the only entries are mutexes in which the rule is the
	 * higher one, since those set neither flag. RuleEditorExceptions from the mutex checks
	 * propagate to the caller.
	 */
	public String getUsageMessage() throws RuleEditorException {
		boolean isMutex = true;
		boolean hasOtherUsage = false;
		if (usageEntries.size() > 0) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("Rule '" + ruleName + "' is being used in ");
			
			for (RuleEditorAPIBaseInterface rootObject : usageEntries) {

				if (rootObject instanceof RuleEntry) {
					hasOtherUsage = true;
					errorMsg.append("Rule: ");
				}

				else if (rootObject instanceof FlowEntry) {
					hasOtherUsage = true;
					errorMsg.append("RuleFlow: ");
				} else if (rootObject instanceof TaskEntry) {
					hasOtherUsage = true;
					errorMsg.append("RuleScript: ");
				} else if (rootObject instanceof DecisionEntry) {
					hasOtherUsage = true;
					errorMsg.append("Gateway: ");
				}

				String name = RuleEditorHelper.getName(rootObject);
				// For a mutex where the searched rule is the lower one, the entry is shown as the
				// higher rule: its plain name when it sits in the same ruleset, otherwise
				// "ruleset/name", e.g. "A/R2".
				if (rootObject instanceof MutexEntry) {
					MutexEntry mutex = ((MutexEntry) rootObject);
					if (isRuleReferedInMutex(ruleName, false, mutex)) {

						if (areParentsSame(ruleName, true, mutex)) {
							name = mutex.getHigherRuleReferenceDetails().getEntityName();
						} else {

							name = mutex.getHigherRuleReferenceDetails().getRulesetName() + "/"
									+ mutex.getHigherRuleReferenceDetails().getEntityName();
						}
						errorMsg.append("Mutex: ");
						isMutex = false;
					}
				}
				if (name != null) {
					errorMsg.append(name);
				}
				// The separator goes between entries only; because adds are checked with contains,
				// entries are distinct and indexOf gives the loop position.
				if (usageEntries.indexOf(rootObject) != usageEntries.size() - 1) {
					errorMsg.append(", ");
				}

			}
			
			if(!hasOtherUsage && isMutex){
				return null;
			}
			
			return errorMsg.toString();
		}
		return null;
	}
}
