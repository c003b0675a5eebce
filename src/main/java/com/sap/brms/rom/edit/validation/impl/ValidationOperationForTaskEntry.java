/*
 * Validates the entity references met while a task entry's content is walked by the inherited
 * search operation. The constructor settles the alias sets and the target flow ruleset. Each
 * callback then returns early unless the inherited shouldCheckForEntityName flag is set. Otherwise
 * it passes the name and currentContext to ValidationHelper and adds the resulting holder to the
 * inherited locationHolderList. Variable names are looked up in three places, in a fixed order of
 * precedence: the task's local variables, then the target ruleset's definitions, then the
 * project's shared resource definitions.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchOperationForTaskEntry;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

public class ValidationOperationForTaskEntry extends SearchOperationForTaskEntry {
	private static transient Logger logger = LogManager
			.getLogger(ValidationOperationForRuleEntry.class);

	private FlowRulesetEntry targetRSEntry;

	/**
	 * set target aliases
	 */
	public ValidationOperationForTaskEntry(TaskEntry entry,
			FlowRulesetEntry targetRulesetEntry, AliasSet[] als)
			throws RuleEditorException {

		super(entry, als);
		// Without caller-supplied alias sets, the target ruleset is the only source for them, so
		// it becomes mandatory and its absence fails construction.
		if (als == null) {
			if (targetRulesetEntry == null) {
				throw new RuleEditorException(
						SVConstants.TARGET_ALIASSET_RSENTRY_NULL);
			}
			AliasSet prjAliasSet = targetRulesetEntry.getAliasSet();
			AliasSet varAlaisSet = targetRulesetEntry
					.getVarAliasSet();
			AliasSet sharedAliases = targetRulesetEntry
					.getProjectEntry().getSharedResourceAliasSet();
			// The project and variable alias sets are used as returned, but a missing shared set
			// is replaced by an empty one.
			if (sharedAliases == null) {
				sharedAliases = new AliasSet();
			}
			as = new AliasSet[] {prjAliasSet, varAlaisSet, sharedAliases };
		}

		// An explicit target wins; only when none is given does the inherited ruleset interface
		// entry serve as target, and only if it is a flow ruleset, otherwise the target stays
		// null.
		if (targetRulesetEntry == null
				&& this.rulesetInterfaceEntry instanceof FlowRulesetEntry) {
			this.targetRSEntry = (FlowRulesetEntry) this.rulesetInterfaceEntry;
		} else {
			this.targetRSEntry = targetRulesetEntry;
		}
	}

	@Override
	public void operate() throws RuleEditorException {
		super.operate();
	}

	@Override
	protected void checkAndAddAlias(ClassAndMemberPair cmp, String returnType) {
		// Falls back to the task's local variables only when the inherited lookup finds no alias;
		// al may still be null when passed on.
		Alias al = this.getAliasFromClassMemberPair(cmp);
		if (al == null && this.taskEntry != null) {
			DefinitionEntry[] defEntries = taskEntry.getLocalVariables();
			al = ValidationHelper.getAliasForGivenCMPFromLocalvariables(cmp,
					defEntries);
		}
		// A search failure for one pair is logged as a warning instead of being thrown, so the
		// walk continues with the next reference.
		try {
			this.addAliases(al, cmp, returnType);
		} catch (SearchException e) {
			logger.warn(e.getMessage());
		}

	}

	/**
	 * Linear scan that returns the first local variable whose name matches exactly, or null when
	 * none matches.
	 */
	private DefinitionEntry getTaskDefEntry(DefinitionEntry[] taskDefEntries,
			String variableName) {
		for (DefinitionEntry definitionEntry : taskDefEntries) {
			if (definitionEntry.getName().equals(variableName)) {
				return definitionEntry;
			}
		}
		return null;
	}

	@Override
	public void operateOnVariableName(String variableName, String returnType) {
		if (shouldCheckForEntityName == false) {
			return;
		}

		if (this.taskEntry == null) {
			return;
		}

		DefinitionEntry defEntry = null;
		DefinitionEntry targetRsDef = null;
		DefinitionEntry targetPrjDef = null;
		// With no target ruleset, all three lookups stay null, so the name falls through to the
		// final else branch below.
		if (this.targetRSEntry != null) {
			try {
				DefinitionEntry[] taskDefEntries = taskEntry
						.getLocalVariables();
				defEntry = getTaskDefEntry(taskDefEntries, variableName);
				/* check for conflicting variable name with refernced RS */
				targetRsDef = this.targetRSEntry.getDefinition(variableName);
				targetPrjDef = this.targetRSEntry.getProjectEntry()
						.getSharedResourceEntry().getDefinition(variableName);

			} catch (RuleEditorException e) {
				// A failure part-way keeps any lookups already done; for example, if reading the
				// shared resource fails, defEntry and targetRsDef still hold their values.
				logger.warn(e.getLocalizedMessage(), e);
			}
		}

		DefinitionEntry definitionEntryToCheckType = null;
		// The local variable takes precedence for the type check, and only in this branch are
		// same-named definitions in the ruleset or shared resources checked for conflicts.
		if (defEntry != null) {
			definitionEntryToCheckType = defEntry;

			/* add def name confict value to location holder list */
			ValidationHelper.checkDefNamesConflict(locationHolderList,
					targetRsDef, targetPrjDef, variableName, currentContext);

		} else if (targetRsDef != null) {
			definitionEntryToCheckType = targetRsDef;

		} else if (targetPrjDef != null) {
			definitionEntryToCheckType = targetPrjDef;
		} else {
			// The name matched nothing in any of the three places, so a plain DEFINITION holder is
			// recorded and no type check is done.
			EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(
					variableName, BRMEntityType.DEFINITION, currentContext);

			/* add EntityNameAndLocationHolder to location holder list */
			ValidationHelper.addToLocationHolderList(locationHolderList, meal);
			return;
		}

		// The return type expected at this use is compared with the chosen definition's return
		// type, using the alias sets as.
		EntityNameAndLocationHolder meal = ValidationHelper
				.checkTypeMismatchAndGetValidationMessage(variableName,
						returnType, definitionEntryToCheckType.getReturnType(),
						BRMEntityType.DEFINITION, currentContext, as);

		/* add EntityNameAndLocationHolder to location holder list */
		ValidationHelper.addToLocationHolderList(locationHolderList, meal);

	}

	@Override
	public void operateOnDTName(String dtName, String dtGuid)
			throws RuleEditorException {

		if (shouldCheckForEntityName == false) {
			return;
		}

		EntityNameAndLocationHolder meal = ValidationHelper.operateOnDTName(
				currentContext, this.rulesetInterfaceEntry, this.targetRSEntry,
				dtName, dtGuid);

		/* add EntityNameAndLocationHolder to location holder list */
		ValidationHelper.addToLocationHolderList(locationHolderList, meal);
	}

	@Override
	public void operateOnRuleName(String ruleName, String ruleGuid) {

		if (shouldCheckForEntityName == false) {
			return;

		}

		EntityNameAndLocationHolder meal = ValidationHelper.operateOnRuleName(
				currentContext, this.rulesetInterfaceEntry, this.targetRSEntry,
				ruleName, ruleGuid);
		/* add EntityNameAndLocationHolder to location holder list */
		ValidationHelper.addToLocationHolderList(locationHolderList, meal);

	}

	@Override
	public void operateOnRulesetName(String rulesetName)
			throws RuleEditorException {

		if (shouldCheckForEntityName == false) {
			return;
		}

		// Ruleset names are resolved against the target's project, so without a target they are
		// not checked.
		if (this.targetRSEntry == null) {
			return;
		}

		ProjectEntry targetProjectEntry = this.targetRSEntry.getProjectEntry();

		EntityNameAndLocationHolder meal = ValidationHelper
				.operateOnRulesetName(currentContext, targetProjectEntry,
						rulesetName);
		/* add EntityNameAndLocationHolder to location holder list */
		ValidationHelper.addToLocationHolderList(locationHolderList, meal);
	}

}
