/*
 * Searches one decision entry. operate builds a root context holding the project, the flow ruleset
 * and the decision. It then walks the decision's comments, local definitions, task actions and the
 * conditions inside each named condition, handing each piece and a context to inherited operate
 * methods. Matches come back through createAndAddSeacrhString, which records them as DECISION
 * results tagged with the context last stored through setCurrentEntryContext.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.NamedConditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

public class SearchOperationForDecisionEntry extends SVOperationForTndEntry {
	/**
	 * The decision being searched; its flow ruleset entry also feeds the superclass constructor
	 * and the root context.
	 */
	protected DecisionEntry decisionEntry;

	public SearchOperationForDecisionEntry(DecisionEntry decisionEntry,
			AliasSet[] aliasSets) {
		super(decisionEntry.getFlowRulesetEntry(), aliasSets);
		this.decisionEntry = decisionEntry;
	}

	/**
	 * Each owning object is stored under its own class key: the project, the flow ruleset and the
	 * decision itself.
	 */
	protected EntryObjectContext populateDecisionEntryContext() {
		RulesetInterfaceEntry rsEntry = decisionEntry.getFlowRulesetEntry();
		EntryObjectContext context = new EntryObjectContext();
		context.put(ProjectEntry.class, rsEntry.getProjectEntry());
		context.put(RulesetInterfaceEntry.class, rsEntry);
		context.put(DecisionEntry.class, decisionEntry);
		return context;
	}

	@Override
	public void operate() throws RuleEditorException {
		EntryObjectContext decEntryContext = populateDecisionEntryContext();
		operateOnDecisionEntry(decisionEntry, decEntryContext);
	}

	public void operateOnDecisionEntry(DecisionEntry decEntry,
			EntryObjectContext decEntryContext) throws RuleEditorException {
		String comments = decEntry.getComments();
		operateOnComments(comments, decEntryContext);
		DefinitionEntry defEntries[] = decEntry.getDefinitions();
		operateOnLocalDefinitions(defEntries, decEntryContext);
		TaskActionEntry[] taEntries = decEntry.getTaskActions();
		operateOnTaskActionEntries(taEntries, decEntryContext);

		// Conditions sit two levels deep: each named condition holds several condition entries.
		// Each entry gets a context from getEntryObjectContext, built from the decision context
		// and that entry, rather than the decision context itself.
		NamedConditionEntry[] condEntries = decEntry.getNamedConditions();
		for (NamedConditionEntry cond : condEntries) {
			ConditionEntry[] nCondEntries = cond.getConditions();
			for (ConditionEntry aCondEntry : nCondEntries) {
				EntryObjectContext condContext = getEntryObjectContext(
						ConditionEntry.class, decEntryContext, aCondEntry);
				operateOnConditionEntry(aCondEntry, condContext);
			}
		}
	}

	/**
	 * Location of the piece currently being searched; stays null until setCurrentEntryContext is
	 * called.
	 */
	protected EntryObjectContext currentContext = null;

	@Override
	public void setCurrentEntryContext(EntryObjectContext entryContext) {
		this.currentContext = entryContext;
	}

	@Override
	public EntryObjectContext getCurrentContext() {
		return this.currentContext;
	}

	@Override
	protected void createAndAddSeacrhString(BRMSearchScope searchScope,
			String value) {
		// A match reported before any location is set is refused with an unchecked
		// IllegalArgumentException instead of being recorded without a location.
		if (currentContext == null) {
			throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
		}
		String decName = this.decisionEntry.getName();
		SearchInformation information = new SearchInformation();
		information.setEnityType(BRMEntityType.DECISION);
		information.setScope(searchScope);
		information.setEntityName(decName);
		information.setRulesetName(this.rulesetName);
		information.setProjectName(this.projectName);
		information.setScope(searchScope);
		information.setEntryObjectContext(this.currentContext);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);
	}
}
