/*
 * Runs the rule checks over every rule of a ruleset and the decision table checks over each of its
 * decision tables, collecting all resulting messages into one list. Checkers handed to the
 * constructor are reused across runs, and initialize resets the ruleset and message list before
 * each run. A RuleEditorException while fetching entries stops the remaining checks, and only the
 * messages gathered so far are returned.
 */
package com.sap.brms.rom.edit.cc.impl;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.Message;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * This class aggregates Rule and DT checks to fetch ruleset specific checks.
 */

public class RulesetConsistencyChecker implements IRulesConsistencyChecker {

	private RulesetInterfaceEntry rulesetInterfaceEntry;
	private List<Message> messageList;

	private RuleConsistencyChecker ruleChecker;
	private DecisionTableConsistencyChecker dtChecker;

	/**
	 * Checkers are picked from the array by runtime type; a null element matches neither type, so
	 * that field stays null and the checker is created lazily on first use.
	 */
	public RulesetConsistencyChecker(RulesetInterfaceEntry rulesetEntry, IRulesConsistencyChecker[] rulesChecker) {
		initialize(rulesetEntry);
		for (int i = 0; i < rulesChecker.length; i++) {
			if (rulesChecker[i] instanceof RuleConsistencyChecker) {
				ruleChecker = (RuleConsistencyChecker) rulesChecker[i];
			} else if (rulesChecker[i] instanceof DecisionTableConsistencyChecker) {
				dtChecker = (DecisionTableConsistencyChecker) rulesChecker[i];
			}
		}
	}

	/**
	 * A fresh list is needed because the perform methods only append to messageList.
	 */
	protected void initialize(RulesetInterfaceEntry rulesetInterfaceEntry) {
		this.rulesetInterfaceEntry = rulesetInterfaceEntry;
		messageList = new ArrayList<Message>();
	}

	public List<Message> performConsistencyChecks() {
		try {
			performRuleChecksOnAllRules(getRuleEntries());
			performDTChecksOnAllDTs(getDecisionTableEntries());
		} catch (RuleEditorException e) {
			e.printStackTrace();
		}
		return messageList;
	}

	private void performRuleChecksOnAllRules(RuleEntry[] allRules) {
		if (allRules.length == 0)
			return;
		if (ruleChecker == null) {
			// A null rule entry puts the rule checker into all-pairs mode, comparing every rule
			// with every later one.
			ruleChecker = new RuleConsistencyChecker(null, allRules);
		} else {
			ruleChecker.initialize(null, allRules);
		}
		List<Message> messages = ruleChecker.performConsistencyChecks();
		messageList.addAll(messages);
	}

	private void performDTChecksOnAllDTs(DecisionTableEntry[] allDTs) {
		if (allDTs.length == 0)
			return;
		if (dtChecker == null) {
			// The first decision table only seeds construction; the loop below re-initializes with
			// each table, including this one.
			dtChecker = new DecisionTableConsistencyChecker(allDTs[0]);
		}
		for (DecisionTableEntry dtEntry : allDTs) {
			dtChecker.initialize(dtEntry);
			List<Message> messages = dtChecker.performConsistencyChecks();
			messageList.addAll(messages);
		}
	}

	private RuleEntry[] getRuleEntries() throws RuleEditorException {
		String[] ruleNames = rulesetInterfaceEntry.getRuleNames();
		RuleEntry[] ruleEntries = new RuleEntry[ruleNames.length];

		// Entries keep the index order of the returned names.
		for (int i = 0; i < ruleNames.length; i++) {
			ruleEntries[i] = rulesetInterfaceEntry.getRule(ruleNames[i]);
		}

		return ruleEntries;
	}

	private DecisionTableEntry[] getDecisionTableEntries() throws RuleEditorException {
		String[] ruleNames = rulesetInterfaceEntry.getDecisionTableNames();
		DecisionTableEntry[] dtEntries = new DecisionTableEntry[ruleNames.length];
		for (int i = 0; i < ruleNames.length; i++) {
			dtEntries[i] = rulesetInterfaceEntry.getDecisionTable(ruleNames[i]);
		}
		return dtEntries;
	}

}
