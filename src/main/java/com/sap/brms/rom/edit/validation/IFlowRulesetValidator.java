package com.sap.brms.rom.edit.validation;

import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskEntry;

import java.util.List;

/**
 * This interface is to be implemented by extension of BOM validator
 */
public interface IFlowRulesetValidator extends IRulesetValidator {

	/**
	 * Validates the given TaskEntry 
	 * 
	 * @param taskEntry Task entry to be validated
	 * @param flowEntry flow ruleset entry
	 * @return list of diagnostics reporting the issues found during validation
	 */
	List<IValidationDiagnostic> validateRuleScript(TaskEntry taskEntry, FlowRulesetEntry flowEntry) throws RuleEditorException ;

	/**
	 * Validate the given flowRulesetEntry at flowset Level
	 * 
	 * @param flowRulesetEntry flowRulesetEntry to be validated
	 * @param projectEntry project Entry
	 * @return list of diagnostics reporting the issues found during validation
	 */
	List<IValidationDiagnostic> validateFlowRuleset(FlowRulesetEntry flowRulesetEntry, ProjectEntry projectEntry) throws RuleEditorException ;

	/**
	 * Validate the given FlowEntry at flow Level
	 * 
	 * @param flowEntry Flow entry to be validated
	 * @param flowRulesetEntry flow ruleset entry
	 * @return list of diagnostics reporting the issues found during validation
	 */

	List<IValidationDiagnostic> validateFlow(FlowEntry flowEntry, FlowRulesetEntry flowRulesetEntry) throws RuleEditorException ;

	/**
	 * Validate the given FlowRulesetEntry at flowset Level
	 * 
	 * @param flowRulesetEntry FlowRuleset entry to be validated
	 * @return list of diagnostics reporting the issues found during validation
	 */

	List<IValidationDiagnostic> validateFlowRuleset(FlowRulesetEntry flowRulesetEntry) throws RuleEditorException ;

}
