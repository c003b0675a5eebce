package com.sap.brms.rom.edit.cc.impl;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IRulesConsistencyCheckManager;
import com.sap.brms.rom.edit.Message;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manages the calls made by the client to an appropriate consistency
 * checker.
 */

public class RulesConsistencyCheckManager implements IRulesConsistencyCheckManager {

	private RuleConsistencyChecker ruleConsistencyChecker;
	private DecisionTableConsistencyChecker dtConsistencyChecker;
	private RulesetConsistencyChecker rulesetConsistencyChecker;

	/**
	 * Checks {@link DecisionTableEntry} for consistency.
	 * 
	 * @param dtEntry
	 *            DT that needs to be checked
	 * @return List of messages. Each of the message is an informative or error
	 *         message
	 */
	public List<Message> checkConsistencyForDT(DecisionTableEntry dtEntry) {
		// A null entry yields an empty list, never null.
		if (dtEntry == null)
			return new ArrayList<Message>();
		// One checker is kept and reused. initialize resets its state for the new table.
		if (dtConsistencyChecker == null) {
			dtConsistencyChecker = new DecisionTableConsistencyChecker(dtEntry);
		} else {
			dtConsistencyChecker.initialize(dtEntry);
		}
		return dtConsistencyChecker.performConsistencyChecks();
	}

	/**
	 * Checks {@link RuleEntry} for Equivalency : Rule is compared with all the
	 * rules of a ruleset and see if they are the same. Similarity : Individual
	 * facts in the ruleEntry are checked in all other rules, to see if similar
	 * condition arises
	 * 
	 * @param ruleEntry
	 *            Rule that needs to be checked
	 * @return List of messages. Each of the message is an informative or error
	 *         message
	 */
	public List<Message> checkConsistencyForRule(RuleEntry ruleEntry) {
		if (ruleEntry == null)
			return new ArrayList<Message>();
		RulesetEntry rsEntry = ruleEntry.getRulesetEntry();
		try {
			String[] rulenames = rsEntry.getRuleNames();
			// Holds every rule of the ruleset, the checked rule included. The checker skips that
			// rule by name.
			RuleEntry[] ruleEntries = new RuleEntry[rulenames.length];
			int i = 0;
			for (String ruleName : rsEntry.getRuleNames()) {
				ruleEntries[i++] = rsEntry.getRule(ruleName);
			}
			// The checker is reused across calls, and initialize replaces the rule, the rule list
			// and all per-run state.
			if (ruleConsistencyChecker == null) {
				ruleConsistencyChecker = new RuleConsistencyChecker(ruleEntry, ruleEntries);
			} else {
				ruleConsistencyChecker.initialize(ruleEntry, ruleEntries);
			}
		} catch (RuleEditorException e) {
			e.printStackTrace();
			return new ArrayList<Message>();
		}
		return ruleConsistencyChecker.performConsistencyChecks();
	}

	/**
	 * Checks the rules and decision tables of the ruleset: the rule checks are
	 * run over all rules and the decision table checks over each decision table.
	 * 
	 * @param rulesetInterfaceEntry
	 *            Ruleset that needs to be checked
	 * @return List of messages. Each of the message is an informative or error
	 *         message
	 */
	public List<Message> checkConsistencyForRuleset(RulesetInterfaceEntry rulesetInterfaceEntry) {
		if (rulesetInterfaceEntry == null)
			return new ArrayList<Message>();
		// Built only on the first call, with whatever sub-checkers exist then. Either may still be
		// null, and the ruleset checker then creates its own.
		if (rulesetConsistencyChecker == null) {
			rulesetConsistencyChecker = new RulesetConsistencyChecker(rulesetInterfaceEntry,
					new IRulesConsistencyChecker[] { ruleConsistencyChecker, dtConsistencyChecker });
		}
		// Needed on every call, since the constructor runs only once. It also starts a fresh
		// message list.
		rulesetConsistencyChecker.initialize(rulesetInterfaceEntry);
		return rulesetConsistencyChecker.performConsistencyChecks();
	}

}
