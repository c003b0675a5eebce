package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.List;

/**
 * Use this interface for checking the accuracy of your various definitions in a
 * Rule document, a DecisionTable and a Ruleset document. This interface
 * declares the method {@link #checkConsistencyForRule(RuleEntry)} to check for
 * the accuracy of rule document definitions, {@linkplain #checkConsistencyForDT(DecisionTableEntry)}
 * to check the decision table document and {@linkplain #checkConsistencyForRuleset(RulesetInterfaceEntry)}
 * to check the ruleset document.
 */
public interface IRulesConsistencyCheckManager extends Serializable {
	
	/**
	 * Returns warnings or a proposed solution as a list of Message for the
	 * given rule definition.
	 * 
	 * @param rule
	 *            the RuleEntry object of the rule document.
	 * @return a list of Message objects of warnings or a proposed solution.
	 */
	public abstract List<Message> checkConsistencyForRule(RuleEntry rule);
	
	/**
	 * Returns warnings or a proposed solution as a list of Message for the
	 * given DecisionTable definition.
	 * 
	 * @param decisionTable
	 *            the DecisionTableEntry object of the Decision Table document
	 * @return a list of Message objects of warnings or a proposed solution
	 */
	public abstract List<Message> checkConsistencyForDT(
			DecisionTableEntry decisionTable);
	
	/**
	 * Returns warnings or a proposed solution as a list of Message for the
	 * given Ruleset definition.
	 * 
	 * @param rulesetInterface
	 *            the RulesetInterfaceEntry object of the Ruleset document.
	 * @return a list of Message objects of warnings or a proposed solution.
	 */
	public abstract List<Message> checkConsistencyForRuleset(
			RulesetInterfaceEntry rulesetInterface);
}
