package com.sap.brms.rom.edit.cc.impl;

import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.Message;
import com.sap.brms.rom.edit.MessageType;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.RuleEntryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class performs consistency check on the rules in the ruleset.
 */

public class RuleConsistencyChecker implements IRulesConsistencyChecker {
	/**
	 * The rule being checked; only set when the check is rule specific.
	 */
	private RuleEntry ruleEntry;

	/**
	 * Set when the two rules currently compared share at least one simple fact.
	 */
	private boolean isAnyFactsCommonBetweenTwoRules;

	private RuleEntry[] ruleEntries;
	private Map<String, List<String>> numberOfOccurencesMap;
	private List<Message> messageList;

	private boolean ruleSpecific;

	public RuleConsistencyChecker(RuleEntry ruleEntry, RuleEntry[] ruleEntries) {
		initialize(ruleEntry, ruleEntries);
	}

	/**
	 * The basic flow of this checker is this : 1. Extract the unique simple facts
	 * of a rule. 2. Match them against the simple facts of the other rules,
	 * counting the rules in which each simple fact occurs. 3. If two rules share
	 * facts, both rule facts are evaluated for every possible assignment of true
	 * and false to the unique simple facts. 4. If all assignments yield the same
	 * evaluation in both, the rules are reported as "Equivalent". Simple facts
	 * occurring more than once are reported as similar conditions.
	 */
	public List<Message> performConsistencyChecks() {
		// Equivalence messages are collected apart and appended after the similarity messages
		// built from the occurrence map.
		List<Message> rulesEquivalent = new ArrayList<Message>();
		List<SimpleFact> uniqueFactsOfRule = null;
		RuleEntry currentRuleEntry = null;
		// Rule-specific mode compares only the given rule against every other rule. Otherwise each
		// unordered pair (i, j) with i < j is compared once.
		if (ruleSpecific) {
			uniqueFactsOfRule = findUniqueSimpleFacts(getRuleFacts(ruleEntry), ruleEntry.getName(), true);
			for (int i = 0; i < ruleEntries.length; i++) {
				currentRuleEntry = ruleEntries[i];
				// Rules are matched by name, so the checked rule is never compared with itself.
				if (currentRuleEntry.getName().equals(ruleEntry.getName()))
					continue;
				List<SimpleFact> uniqueFactsBetweenTwoRules;
				uniqueFactsBetweenTwoRules = findSimpleFactMatches(getRuleFacts(currentRuleEntry), uniqueFactsOfRule,
						currentRuleEntry.getName(), true);
				boolean areRuleFactsEquivalent = areFactsEquivalent(getRuleFacts(ruleEntry),
						getRuleFacts(currentRuleEntry), uniqueFactsBetweenTwoRules);
				if (areRuleFactsEquivalent) {
					Message message = new Message(MessageID.CONDITION_EQUIVALENCE, MessageType.INFO,
							new String[] { ruleEntry.getName(), currentRuleEntry.getName() });
					rulesEquivalent.add(message);
				}
				// findSimpleFactMatches sets this flag and areFactsEquivalent reads it. It must be
				// cleared after every pair, or a later pair with no shared fact would still be
				// evaluated.
				isAnyFactsCommonBetweenTwoRules = false;
			}
		} else {
			for (int i = 0; i < ruleEntries.length; i++) {
				currentRuleEntry = ruleEntries[i];
				boolean populateOccurenceMap = false;
				// Only the first rule seeds the occurrence map and records matches in it. On later
				// passes, matches against that rule's facts are not counted again.
				if (i == 0) {
					populateOccurenceMap = true;
					uniqueFactsOfRule = findUniqueSimpleFacts(getRuleFacts(currentRuleEntry),
							currentRuleEntry.getName(), true);
				} else {
					uniqueFactsOfRule = findUniqueSimpleFacts(getRuleFacts(currentRuleEntry),
							currentRuleEntry.getName(), false);
				}

				for (int j = i + 1; j < ruleEntries.length; j++) {
					RuleEntry comparedRuleEntry = ruleEntries[j];
					List<SimpleFact> uniqueFactsBetweenTwoRules = null;
					uniqueFactsBetweenTwoRules = findSimpleFactMatches(getRuleFacts(comparedRuleEntry),
							uniqueFactsOfRule, comparedRuleEntry.getName(), populateOccurenceMap);
					boolean areRuleFactsEquivalent = areFactsEquivalent(getRuleFacts(currentRuleEntry),
							getRuleFacts(comparedRuleEntry), uniqueFactsBetweenTwoRules);
					if (areRuleFactsEquivalent) {
						Message message = new Message(MessageID.CONDITION_EQUIVALENCE, MessageType.INFO,
								new String[] { currentRuleEntry.getName(), comparedRuleEntry.getName() });
						rulesEquivalent.add(message);
					}
					isAnyFactsCommonBetweenTwoRules = false;
				}
			}
		}
		// The ruleset name is taken from the last rule visited, so at least one rule entry is
		// expected.
		createAndAddMessages(currentRuleEntry.getRulesetEntry().getRulesetName());
		messageList.addAll(rulesEquivalent);
		return messageList;
	}

	/**
	 * Clears all per-run state, so one instance can be reused by calling this before each check.
	 */
	protected void initialize(RuleEntry ruleEntry, RuleEntry[] ruleEntries) {
		if (ruleEntry == null)
			ruleSpecific = false;
		else {
			ruleSpecific = true;
			this.ruleEntry = ruleEntry;
		}
		this.ruleEntries = ruleEntries;
		isAnyFactsCommonBetweenTwoRules = false;
		messageList = new ArrayList<Message>(10);
		numberOfOccurencesMap = new HashMap<String, List<String>>();
	}

	/**
	 * Extract the unique facts that occur in the rules. It is important to note
	 * that multiple facts in the rule are ANDed together.
	 * 
	 * @param fact
	 *            The Fact to be broken down into smaller chunks that will be
	 *            considered in the consistency check.
	 * @return A List containing the simple fact broken down into smaller chunks
	 *         that can be considered for consistency checks.
	 */
	private List<SimpleFact> findUniqueSimpleFacts(Fact fact, String entityName, boolean populateOccurencesMap) {
		List<SimpleFact> uniqueFactsList = new ArrayList<SimpleFact>();
		// A later fact equivalent to an earlier one is nulled in the array, so the outer loop
		// skips it. Only its first occurrence is kept.
		FactBracCombo[] factBracCombo = NestedFactUtility.unwindFacts(fact);
		for (int i = 0; i < factBracCombo.length; i++) {
			if (factBracCombo[i] == null)
				continue;
			SimpleFact simpleFact = factBracCombo[i].getFact();
			uniqueFactsList.add(simpleFact);
			if (populateOccurencesMap) {
				List<String> ruleNames = new ArrayList<String>();
				ruleNames.add(entityName);
				// Keyed by the toString of the kept fact. Each equivalent duplicate in the same
				// rule appends the rule name again, so a fact written twice in R1 maps to [R1,
				// R1].
				numberOfOccurencesMap.put(simpleFact.toString(), ruleNames);
			}
			for (int j = i + 1; j < factBracCombo.length; j++) {
				if (factBracCombo[j] == null)
					continue;
				SimpleFact otherSimpleFact = factBracCombo[j].getFact();
				boolean areEquivalent = areSimpleFactsEquivalent(simpleFact, otherSimpleFact);
				if (areEquivalent) {
					if (populateOccurencesMap) {
						List<String> nameList = numberOfOccurencesMap.get(simpleFact.toString());
						nameList.add(entityName);
						numberOfOccurencesMap.put(simpleFact.toString(), nameList);
					}
					factBracCombo[j] = null;
				}
			}
		}
		return uniqueFactsList;
	}

	/**
	 * Matches the simple facts of the given fact against listOfUniqueFacts.
	 * Matches are recorded in the occurrence map; facts without a match are
	 * appended to a copy of listOfUniqueFacts, which is returned.
	 */
	private List<SimpleFact> findSimpleFactMatches(Fact fact, List<SimpleFact> listOfUniqueFacts, String entityName,
			boolean populateOccurenceMap) {
		// Returns listOfUniqueFacts followed by the other rule's unmatched facts. This order fixes
		// each fact's position in the truth table used by areFactsEquivalent.
		FactBracCombo[] factBracombo = NestedFactUtility.unwindFacts(fact);
		boolean areTwoFactsEquivalent = false;
		List<SimpleFact> newListOfUniqueFacts = new ArrayList<SimpleFact>();
		newListOfUniqueFacts.addAll(listOfUniqueFacts);
		for (int i = 0; i < factBracombo.length; i++) {
			areTwoFactsEquivalent = false;
			SimpleFact simpleFact = factBracombo[i].getFact();
			for (SimpleFact tempFact : listOfUniqueFacts) {
				areTwoFactsEquivalent = areSimpleFactsEquivalent(tempFact, simpleFact);
				if (areTwoFactsEquivalent) {
					if (populateOccurenceMap) {
						List<String> listOfEntityNames = numberOfOccurencesMap.get(tempFact.toString());
						if (listOfEntityNames == null)
							listOfEntityNames = new ArrayList<String>();
						listOfEntityNames.add(entityName);
						numberOfOccurencesMap.put(tempFact.toString(), listOfEntityNames);
					}
					isAnyFactsCommonBetweenTwoRules = true;
					// Stops at the first match, so each fact of the other rule is counted at most
					// once.
					break;
				}
			}
			if (!areTwoFactsEquivalent) {
				// In rule-specific mode, facts occurring only in the other rule are not tracked.
				// Similarity messages then concern only the checked rule's facts.
				if (!ruleSpecific) {
					List<String> ruleNames = numberOfOccurencesMap.get(simpleFact.toString());
					if (ruleNames == null)
						ruleNames = new ArrayList<String>();
					if (!ruleNames.contains(entityName))
						ruleNames.add(entityName);
					numberOfOccurencesMap.put(simpleFact.toString(), ruleNames);
				}
				newListOfUniqueFacts.add(simpleFact);
			}
		}
		return newListOfUniqueFacts;
	}

	/**
	 * Evaluate the given simple facts for equivalence.
	 * 
	 * @param firstFact
	 *            First SimpleFact to be evaluated.
	 * @param secondFact
	 *            Second SimpleFact to be evaluated.
	 */
	private boolean areSimpleFactsEquivalent(SimpleFact firstFact, SimpleFact secondFact) {
		if (firstFact.equals(secondFact))
			return true;
		// Also treats a fact as equal to its swapped form, e.g. "x Greater Than 5" matches "5 Less
		// Than x".
		String dualOfSecondFactString = getDualStringOfFactString(secondFact);
		if (firstFact.toString().equals(dualOfSecondFactString))
			return true;

		return false;
	}

	/**
	 * Returns the comparator that holds when the two operands are swapped.
	 * 
	 * @param comparator
	 *            "Greater Than", "Less Than", "Less Than Equals",
	 *            "Greater Than Equals" or any other comparator.
	 * 
	 * @return "Less Than", "Greater Than", "Greater Than Equals", "Less Than
	 *          Equals" or the given comparator unchanged.
	 */
	private String dualOperator(String comparator) {

		if ("Greater Than".equals(comparator))
			return "Less Than";

		else if ("Greater Than Equals".equals(comparator))
			return "Less Than Equals";

		else if ("Less Than".equals(comparator))
			return "Greater Than";

		else if ("Less Than Equals".equals(comparator))
			return "Greater Than Equals";

		// Any other comparator is returned unchanged, so the dual only swaps the operands.
		return comparator;
	}

	/**
	 * After the unique facts between two rules are found, the next step is to
	 * evaluate these two set of fact for equivalency. This method is called for all
	 * the rules and consistency check is performed.
	 * 
	 * @param firstFact
	 * @param secondFact
	 * @param uniqueFactsBetweenTwoRules
	 */
	private boolean areFactsEquivalent(Fact firstFact, Fact secondFact, List<SimpleFact> uniqueFactsBetweenTwoRules) {

		// Rules without a shared simple fact are never reported as equivalent, and no truth table
		// is built.
		if (!isAnyFactsCommonBetweenTwoRules)
			return false;
		boolean areTwoFactsEquivalent = false;

		int numberOfUniqueFacts = uniqueFactsBetweenTwoRules.size();

		Boolean[] uniqueFactBooleanValues = new Boolean[numberOfUniqueFacts];

		// Tries all 2^n assignments. Index 0 takes the most significant bit: for n = 3 and i = 5
		// (binary 101), the values are true, false, true.
		for (int i = 0; i < Math.pow(2, numberOfUniqueFacts); i++) {
			for (int index = 0; index < numberOfUniqueFacts; index++) {
				int k = (int) (Math.pow(2, (numberOfUniqueFacts - (index + 1))));
				uniqueFactBooleanValues[index] = (i & k) == 0 ? false : true;
			}
			boolean valueOfFirstFact = evaluateFact(firstFact, uniqueFactsBetweenTwoRules, uniqueFactBooleanValues);
			boolean valueOfSecondFact = evaluateFact(secondFact, uniqueFactsBetweenTwoRules, uniqueFactBooleanValues);
			if (valueOfFirstFact != valueOfSecondFact) {
				areTwoFactsEquivalent = false;
				break;
			}
			// Stays true only if every assignment so far gave both facts the same value.
			areTwoFactsEquivalent = true;
		}
		return areTwoFactsEquivalent;
	}

	/**
	 * Based on the Fact type, the call is delegated to the respective evaluate
	 * method.
	 * 
	 * @param fact
	 *            this may be a hierarchy of facts containing other facts as well.
	 * @param uniqueFacts
	 *            unique facts that contribute to the fact to be evaluated.
	 * @param uniqueFactBooleanValues
	 *            all possible values of the uniqueFacts are assigned to this
	 *            structure to find the pattern of rule evaluation.
	 * @return Evaluation of the given fact.
	 */
	private boolean evaluateFact(Fact fact, List<SimpleFact> uniqueFacts, Boolean[] uniqueFactBooleanValues) {
		// Type 0 is a simple fact, 1 an AND and 2 an OR. Any other type evaluates to false.
		switch (fact.getType()) {
		case Fact.SIMPLE_FACT:
			return evaluateSimpleFact((SimpleFact) fact, uniqueFacts, uniqueFactBooleanValues);
		case Fact.AND_FACT:
			return evaluateAndFact((AndFact) fact, uniqueFacts, uniqueFactBooleanValues);
		case Fact.OR_FACT:
			return evaluateOrFact((OrFact) fact, uniqueFacts, uniqueFactBooleanValues);
		}
		return false;
	}

	private boolean evaluateAndFact(AndFact fact, List<SimpleFact> uniqueFacts, Boolean[] uniqueFactBooleanValues) {
		Iterator it = fact.getFactVector().iterator();
		while (it.hasNext()) {
			Fact current = (Fact) it.next();
			if (!evaluateFact(current, uniqueFacts, uniqueFactBooleanValues))
				return false;
		}
		return true;
	}

	private boolean evaluateOrFact(OrFact fact, List<SimpleFact> uniqueFacts, Boolean[] uniqueFactBooleanValues) {
		Iterator it = fact.getFactVector().iterator();
		while (it.hasNext()) {
			Fact current = (Fact) it.next();
			if (evaluateFact(current, uniqueFacts, uniqueFactBooleanValues))
				return true;
		}
		return false;
	}

	private boolean evaluateSimpleFact(Fact fact, List<SimpleFact> uniqueFacts, Boolean[] uniqueFactBooleanValues) {
		// Looked up first by equals. If that fails, it is looked up by its swapped string form,
		// mirroring areSimpleFactsEquivalent.
		int i = uniqueFacts.indexOf(fact);
		if (i == -1) {
			String factString = fact.toString();
			factString = getDualStringOfFactString((SimpleFact) fact);
			for (int j = 0; j < uniqueFacts.size(); j++) {
				SimpleFact simpleFact = uniqueFacts.get(j);
				if (simpleFact.toString().equals(factString)) {
					i = j;
					break;
				}
			}
		}
		return uniqueFactBooleanValues[i];
	}

	private Fact getRuleFacts(RuleEntry ruleEntry) {
		ActionRule rule = (ActionRule) ((RuleEntryImpl) ruleEntry).getRule();
		Vector conditions = rule.getLHS();
		Fact fact = null;
		// Several LHS conditions are wrapped in one AndFact, since they are ANDed. A single
		// condition is returned as it is, and an empty LHS gives null.
		if (conditions.size() > 1) {
			fact = new AndFact();
			for (int i = 0; i < conditions.size(); i++)
				((AndFact) fact).addFact((Fact) conditions.get(i));

		} else if (conditions.size() == 1) {
			fact = (Fact) conditions.get(0);
		}
		return fact;
	}

	private String getDualStringOfFactString(SimpleFact fact) {
		String lhsFactString = fact.getLValue().toString();
		String compString = fact.getComparator();
		String rhsFactString = fact.getRValue().toString();
		compString = dualOperator(compString);
		// Builds "rhs dual-comparator lhs", e.g. "x Less Than 10" becomes "10 Greater Than x".
		StringBuffer sb = new StringBuffer();
		sb.append(rhsFactString);
		sb.append(" " + compString + " ");
		sb.append(lhsFactString);
		return sb.toString();
	}

	private void createAndAddMessages(String rulesetName) {
		Set<String> set = numberOfOccurencesMap.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String factString = iterator.next();
			List<String> list = numberOfOccurencesMap.get(factString);
			// Only facts found in at least two entries produce a similarity message.
			if (list.size() < 2)
				continue;
			int repeated = list.size();
			// In rule-specific mode the first entry is the checked rule itself. For [R1, R2, R3]
			// the count is 2 and the list is "[R2, R3]".
			if (ruleSpecific)
				repeated--;
			Message message = new Message(MessageID.CONDITION_SIMILARITY, MessageType.INFO, new String[] { factString,
					"" + repeated, rulesetName, getRuleString(list) });
			messageList.add(message);
		}
	}

	private String getRuleString(List<String> list) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int i = 0;
		if (ruleSpecific)
			i = 1;
		for (; i < list.size(); i++) {
			String ruleName = list.get(i);
			// Names already appended are skipped, so a rule repeated in the list is shown once.
			if (!list.subList(ruleSpecific ? 1 : 0, i).contains(ruleName)) {
				sb.append(ruleName);
				// The separator is left out only after a name equal to the last entry of the list.
				if (!ruleName.equals(list.get(list.size() - 1)))
					sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

}
