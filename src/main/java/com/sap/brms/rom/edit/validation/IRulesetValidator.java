package com.sap.brms.rom.edit.validation;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;

import java.util.List;

/**
 * This interface is to be implemented by extension of BOM validator
 */
public interface IRulesetValidator extends IBRMSValidator {

	/**
	 * Validate the given RulesetInterfaceEntry at ruleset Level
	 * 
	 * @param rulesetEntry
	 *            ruleset to be validated
	 * @param projectEntry
	 *            projectEntry
	 * @return list of diagnostics reporting the issues found during validation
	 * @throws RuleEditorException
	 *             when something goes wrong
	 */
	List<IValidationDiagnostic> validateRuleset(
			RulesetInterfaceEntry rulesetEntry, ProjectEntry projectEntry)
			throws RuleEditorException;

	/**
	 * Validate the given Rule at rule Level
	 * 
	 * @param ruleEntry
	 *            rule to be validated
	 * @param rulesetEntry
	 *            rulesetEntry
	 * @return list of diagnostics reporting the issues found during validation
	 * @throws RuleEditorException
	 *             when something goes wrong
	 */
	List<IValidationDiagnostic> validateRule(RuleEntry ruleEntry,
			RulesetInterfaceEntry rulesetEntry) throws RuleEditorException;

	/**
	 * Validate the given DecisionTableEntry at decisiontable Level
	 * 
	 * @param decisionTableEntry
	 *            decisiontable to be validated
	 * @param rulesetEntry
	 *            rulesetEntry
	 * @return list of diagnostics reporting the issues found during validation
	 * @throws RuleEditorException
	 *             when something goes wrong
	 */
	List<IValidationDiagnostic> validatedecisiontable(
			DecisionTableEntry decisionTableEntry,
			RulesetInterfaceEntry rulesetEntry) throws RuleEditorException;

	/**
	 * Validate the given DefinitionEntry at variable Level
	 * 
	 * @param definitionEntry
	 *            variable to be validated
	 * @param rulesetEntry
	 *            rulesetEntry
	 * @return list of diagnostics reporting the issues found during validation
	 * @throws RuleEditorException
	 *             when something goes wrong
	 */
	List<IValidationDiagnostic> validateVariable(
			DefinitionEntry definitionEntry, RulesetInterfaceEntry rulesetEntry)
			throws RuleEditorException;

	/**
	 * Validate the given ruleset against the given alias sets
	 * 
	 * @param rulesetInterfaceEntry
	 *            rulesetEntry
	 * @param originalSet
	 *            aliasSets
	 * @return list of diagnostics reporting the issues found during validation
	 * @throws RuleEditorException
	 *             when something goes wrong
	 */
	List<IValidationDiagnostic> validateRulesetForAliases(
			RulesetInterfaceEntry rulesetInterfaceEntry, AliasSet[] originalSet)
			throws RuleEditorException;

	/**
	 * Validate the given Ruleset at ruleset Level
	 * 
	 * @param rulesetInterfaceEntry
	 *            ruleset to be validated
	 * @return list of diagnostics reporting the issues found during validation
	 * @throws RuleEditorException
	 *             when something goes wrong
	 */
	List<IValidationDiagnostic> validateRuleset(
			RulesetInterfaceEntry rulesetInterfaceEntry)
			throws RuleEditorException;

}
