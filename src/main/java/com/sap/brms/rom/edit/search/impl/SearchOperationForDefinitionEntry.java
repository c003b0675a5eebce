/*
 * Searches a single definition, either one local to a ruleset or a common one held in a shared
 * resource. operate builds a root context, checks the definition's variable name and type, then
 * searches the value expressions, first as an array and then one by one, each with its own
 * context. Matches are reported through createAndAddSeacrhString as DEFINITION results tagged with
 * the context last set through setCurrentEntryContext.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.DefinitionEntryImpl;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

public class SearchOperationForDefinitionEntry extends
		SearchAndValidationOperation {
	protected DefinitionEntry defEntry;
	/**
	 * Location of the piece currently being searched. It is null until setCurrentEntryContext sets
	 * it, and createAndAddSeacrhString refuses to record a match while it is null.
	 */
	protected EntryObjectContext currentContext;

	public SearchOperationForDefinitionEntry(DefinitionEntry defEntry,
			AliasSet[] aliasSets) {
		super(defEntry.getRulesetEntry(), aliasSets);
		this.defEntry = defEntry;
	}

	/**
	 * Variant for callers that pass the project directly, instead of taking the definition's
	 * ruleset entry as the other constructor does.
	 */
	public SearchOperationForDefinitionEntry(ProjectEntry projectEntry,
			DefinitionEntry defEntry, AliasSet[] aliasSets) {
		super(projectEntry, aliasSets);
		this.defEntry = defEntry;
	}

	/**
	 * Common definitions are stored under their shared resource and its project, all others under
	 * their ruleset and its project. Both cases end with the definition itself stored under
	 * DefinitionEntry.
	 */
	private EntryObjectContext populateDefinitionEntryContext() {
		EntryObjectContext defContextEntry = new EntryObjectContext();

		if (defEntry.isCommonDefinition()) {
			defContextEntry.put(ProjectEntry.class, defEntry
					.getSharedResourceEntry().getProjectEntry());
			defContextEntry.put(SharedResourceEntry.class, defEntry
					.getSharedResourceEntry());
		} else {
			RulesetInterfaceEntry rsEntry = defEntry.getRulesetEntry();
			defContextEntry.put(ProjectEntry.class, rsEntry.getProjectEntry());
			defContextEntry.put(RulesetInterfaceEntry.class, rsEntry);
		}
		defContextEntry.put(DefinitionEntry.class, defEntry);
		return defContextEntry;
	}

	@Override
	public void operate() throws RuleEditorException {
		EntryObjectContext defContextEntry = populateDefinitionEntryContext();

		// check variable
		String varName = defEntry.getName();
		// The cast requires defEntry to be a DefinitionEntryImpl; any other implementation fails
		// here with a ClassCastException before anything is searched.
		String returnType = ((DefinitionEntryImpl) defEntry).getVariable()
				.getType();
		operateOnVariableName(defContextEntry, varName, returnType);

		ExpressionEntry[] lExps = defEntry.getValueEntries();
		// The array as a whole is searched against the definition first; the loop then searches
		// each expression under its own ExpressionEntry context.
		operateOnExpressionEntryArray(lExps, defContextEntry, defEntry);
		for (int i = 0; i < lExps.length; i++) {
			EntryObjectContext expEntryContext = getEntryObjectContext(
					ExpressionEntry.class, defContextEntry, lExps[i]);
			operateOnExpressionEntry(lExps[i], expEntryContext);
		}
	}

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
			String value) throws SearchException {
		if (currentContext == null) {
			throw new SearchException(MessageID.NOT_FOUND,
					new String[] { SVConstants.LOCATION });
		}
		String varName = defEntry.getName();
		SearchInformation information = new SearchInformation();
		information.setEnityType(BRMEntityType.DEFINITION);
		information.setScope(searchScope);
		information.setEntityName(varName);
		information.setRulesetName(this.rulesetName);
		information.setProjectName(this.projectName);
		information.setEntryObjectContext(this.currentContext);
		information.setScope(searchScope);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);
	}
}
