/*
 * Searches one rule, and the ruleset it belongs to, for the configured search: its comment,
 * preconditions, conditions, actions, mutexes in which it is the higher rule, and its referenced
 * effectivity. All results share a root context of project, ruleset and rule. Nested parts get
 * their own contexts through getEntryObjectContext. A hit is recorded only while currentContext is
 * set, and each result is typed RULE and named after the rule.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

import java.util.logging.Level;

public class SearchOperationForRuleEntry extends SearchAndValidationOperation {

	/**
	 * The rule being searched; it supplies the ruleset, comment, preconditions, conditions,
	 * actions and the name stored in each result.
	 */
	protected RuleEntry rEntry;
	/** Current search Context */
	protected EntryObjectContext currentContext = null;

	/**
	 * Constructor for SearchOperationForRuleEntry which takes ruleEntry and
	 * alias sets
	 * 
	 * @param rEntry
	 * @param as
	 */
	public SearchOperationForRuleEntry(RuleEntry rEntry , AliasSet[] as) {
		// The rule's ruleset entry and the alias sets are handed to the base constructor.
		super(rEntry.getRulesetEntry(),as);
		this.rEntry = rEntry;

	}
	
	/**
	 * Builds the root location for every result of this rule, keying the project, ruleset
	 * interface and rule by their classes.
	 */
	protected EntryObjectContext populateRuleEntryContext() {
		RulesetInterfaceEntry rsEntry= rEntry.getRulesetEntry();
		EntryObjectContext context = new EntryObjectContext();
		context.put(ProjectEntry.class, rsEntry.getProjectEntry());
		context.put(RulesetInterfaceEntry.class, rsEntry);
		context.put(RuleEntry.class, rEntry);
		return context;
	}

	/**
	 * Mechanism for searching and validating for rule Entry
	 * 
	 * @exception RuleEditorException
	 */
	public void operate() throws RuleEditorException {

		
		EntryObjectContext context = populateRuleEntryContext();		

		String comment = rEntry.getComment();
		operateOnComments(comment, context);
		

		// Preconditions receive the root context unchanged because operateOnPreconditionEntry adds
		// the PreconditionEntry key itself; conditions and actions are wrapped here before their
		// visit.
		PreconditionEntry[] pe = rEntry.getPreconditions();
		for (int i = 0; i < pe.length; i++) {
			operateOnPreconditionEntry(pe[i],context);
		}
		

		ConditionEntry cEntry[] = rEntry.getConditions();
		for (int i = 0; i < cEntry.length; i++) {
			EntryObjectContext conditionEntryContext = getEntryObjectContext(ConditionEntry.class,
					context, cEntry[i]);
			operateOnConditionEntry(cEntry[i],conditionEntryContext);

		}
		

		ActionEntry aEntry[] = rEntry.getActions();
		for (int i = 0; i < aEntry.length; i++) {
			EntryObjectContext actionEntryContext = getEntryObjectContext(ActionEntry.class,
					context, aEntry[i]);
			operateonActionEntry(aEntry[i],actionEntryContext);

		}
		

		// A holder for this rule is built from its project, ruleset and rule names with type Rule.
		// It is compared with each mutex's higher rule.
		MutexEntry mutexEntries[] = rEntry.getRulesetEntry().getMutexes();
		ReferenceEntityHolder rHolder = new ReferenceEntityHolder(rEntry
				.getRulesetEntry().getProjectName(), rEntry.getRulesetEntry()
				.getRulesetName(), rEntry.getName(),
				ReferenceEntityHolder.ReferenceEntityType.Rule);
		for (MutexEntry mutex : mutexEntries) {
			ReferenceEntityHolder highRule = mutex
					.getHigherRuleReferenceDetails();
			// Only mutexes where this rule is the higher rule count. For a mutex with higher rule
			// R1 and lower rule R2, searching R1 checks the name R2, while searching R2 reports
			// nothing from this mutex.
			if (highRule.equals(rHolder)) {
				ReferenceEntityHolder lowRule = mutex
						.getLowerRuleReferenceDetails();
				EntryObjectContext mutexContext = getEntryObjectContext(MutexEntry.class,
						context, mutex);
				operateOnMutexes(lowRule.getEntityName(),mutexContext);
			}
		}
		

		// A RuleEditorException while resolving the effectivity is logged at INFO and swallowed,
		// so results found so far are kept and operate still completes.
		try {
			EffectivityEntry effectivityEntry = rEntry.getEffectiveDateAndTimeEntry().getReferencedEffectivity();
			if (effectivityEntry != null) {
				EntryObjectContext effContext = getEntryObjectContext(EffectivityEntry.class,context, effectivityEntry);
				operateOnEffectivity(effectivityEntry.getName(),effContext);
			}
		}
		catch (RuleEditorException re) {
			InternalLogger.log(SearchOperationForRuleEntry.class,
					"Exception while operating on Effectivity ",
					re, Level.INFO, new String[] { "operate" });
		}
	}
	
	/**
	 * Helper method to visit effectivity name
	 * @param effectivityName
	 * @param entryContext
	 * @throws RuleEditorException
	 */
	public void operateOnEffectivity(String effectivityName,EntryObjectContext entryContext) throws RuleEditorException{
		// Effectivity names are checked only when entity-name search is on, and the context is set
		// just around the check.
		if (shouldCheckForEntityName) {
			setCurrentEntryContext(entryContext);
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME,
					"Effectivity Name:", effectivityName);
			setCurrentEntryContext(null);
		}
	}
	
	/**
	 * helper method to visit rule name which overrides a rule
	 * @param overridedRuleName
	 * @param entryContext
	 * @throws RuleEditorException
	 */
	public void operateOnMutexes(String overridedRuleName,EntryObjectContext entryContext) throws RuleEditorException{
		if (shouldCheckForEntityName) {
			setCurrentEntryContext(entryContext);
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME,
					"Rule Name:", overridedRuleName);
			setCurrentEntryContext(null);
		}
	}

	/**
	 * Mechanism for visiting rule precondition object
	 * 
	 * @param pe
	 *            precondition.
	 * @param entryContext
	 * @throws RuleEditorException
	 */
	protected void operateOnPreconditionEntry(PreconditionEntry pe, EntryObjectContext entryContext)
			throws RuleEditorException {
		// A precondition points at another rule; that rule's name and GUID are checked inside the
		// precondition's own context.
		EntryObjectContext preConditionContext = getEntryObjectContext(PreconditionEntry.class, entryContext, pe);
		String ruleName = pe.getRuleName();			
		String ruleGuid  = pe.getReferenceRuleGuid();
		operateOnRuleName(preConditionContext, ruleName, ruleGuid);
	}

	/**
	 * Setter for currentContext
	 */
	public void setCurrentEntryContext(EntryObjectContext entryObjectContext) {
		currentContext = entryObjectContext;
	}

	public EntryObjectContext getCurrentContext() {
		return currentContext;
	}
	

	/**
	 * HelperMethod for creating the searchInformation and added it to the List
	 * 
	 * @param searchScope
	 * @param value
	 */
	@Override
	protected void createAndAddSeacrhString(BRMSearchScope searchScope, String value) {

		// This override throws an unchecked IllegalArgumentException rather than SearchException
		// when no location is set, so it declares no checked exception.
		if (currentContext == null) {
			throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
		}

		// The rule's name, not the matched element's, becomes the entity name; the matched part is
		// identified by the context and the value.
		String ruleName = rEntry.getName();
		SearchInformation information = new SearchInformation();
		information.setEnityType(BRMEntityType.RULE);
		information.setScope(searchScope);
		information.setEntityName(ruleName);
		information.setRulesetName(rulesetName);
		information.setProjectName(projectName);
		information.setScope(searchScope);
		information.setEntryObjectContext(currentContext);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);

	}

}
