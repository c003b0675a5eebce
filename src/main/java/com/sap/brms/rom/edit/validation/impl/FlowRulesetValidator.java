/*
 * Validates flow rulesets and their parts, using the inherited searchScope, validationScope and
 * aSet. Two modes exist. The single-argument methods run an operation through
 * fillInformationAndRun and convert its raw results with ValidationHelper. The overloads that take
 * a target ruleset or project call operate() and convert the results through
 * getValidationDiagnosticResult against that target. Whole-ruleset checks go in a fixed order (the
 * ruleset, each rule script, the main flow, then each sub flow) and concatenate all diagnostics
 * into one list.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchAndValidationOperation;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.sv.operation.ValidationScope;
import com.sap.brms.rom.edit.validation.IFlowRulesetValidator;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;

public class FlowRulesetValidator
  extends RulesetValidator
  implements IFlowRulesetValidator
{
  /**
   * Adds incomplete tasks to the inherited validation scope; the fillInformationAndRun passes of
   * this instance then use the wider scope.
   */
  public FlowRulesetValidator()
  {
    this.validationScope.add(ValidationScope.INCOMPLETE_TASK);
  }

  /**
   * The context for ruleset-level findings holds the ruleset and its project, keyed by their
   * interface classes.
   */
  protected EntryObjectContext getEntryObjectContext(RulesetInterfaceEntry rsEntry) {
    EntryObjectContext context = new EntryObjectContext();
    context.put(RulesetInterfaceEntry.class, rsEntry);
    context.put(ProjectEntry.class, rsEntry.getProjectEntry());
    return context;
  }

  /**
   * In-place check of a whole flow ruleset with no target; a null entry fails before anything is
   * collected.
   */
  public List<IValidationDiagnostic> validateFlowRuleset(FlowRulesetEntry frsEntry) throws RuleEditorException {
    if (frsEntry == null) {
      throw new RuleEditorException(SVConstants.FLOWRULESET_ENTRY_NULL);
    }

    List validationDiagnosticList = new ArrayList();

    validationDiagnosticList.addAll(validateRuleset(frsEntry));

    String[] ruleScriptNames = frsEntry.getRuleScriptNames();
    for (String ruleScriptName : ruleScriptNames) {
      TaskEntry taskEntry = frsEntry.getRuleScript(ruleScriptName);
      List locations = validateTask(taskEntry);
      validationDiagnosticList.addAll(locations);
    }
    String mainFlowName = frsEntry.getMainFlowName().toString();
    // A main or sub flow name with no flow behind it is skipped rather than reported.
    FlowEntry flowEntry = frsEntry.getFlow(mainFlowName);
    if (flowEntry != null) {
      List locations = validateFlow(flowEntry);
      validationDiagnosticList.addAll(locations);
    }
    String[] subFlowNames = frsEntry.getSubFlowNames();
    for (String subFlowName : subFlowNames) {
      FlowEntry subFlowEntry = frsEntry.getFlow(subFlowName);
      if (subFlowEntry != null) {
        List locations = validateFlow(subFlowEntry);
        validationDiagnosticList.addAll(locations);
      }

    }

    return validationDiagnosticList;
  }

  /**
   * Uses the same keys as the ruleset context plus the flow itself, with the ruleset taken from
   * the flow's owner.
   */
  private EntryObjectContext getEntryObjectContext(FlowEntry flowEntry) {
    EntryObjectContext context = new EntryObjectContext();
    RulesetInterfaceEntry frsEntry = flowEntry.getFlowRulesetEntry();
    ProjectEntry projectEntry = frsEntry.getProjectEntry();

    context.put(ProjectEntry.class, projectEntry);
    context.put(RulesetInterfaceEntry.class, frsEntry);
    context.put(FlowEntry.class, flowEntry);
    return context;
  }

  public List<IValidationDiagnostic> validateFlow(FlowEntry flowEntry) throws RuleEditorException
  {
    if (flowEntry == null) {
      throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.FLOW_ENTRY });
    }
    List validationDiaList = new ArrayList();

    // The first pass has a null target and uses the inherited alias set aSet.
    SearchAndValidationOperation operation = new ValidationOperationForFlowEntry(flowEntry, null, this.aSet);

    List resultList = fillInformationAndRun(operation, this.searchScope, this.validationScope);
    validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, flowEntry.getFlowRulesetEntry());

    // A second, fresh operation runs directly on the flow with an explicit flow context. Its
    // results are appended after the first pass's diagnostics as they are, without
    // ValidationHelper conversion.
    ValidationOperationForFlowEntry operation2 = new ValidationOperationForFlowEntry(flowEntry, null, this.aSet);
    EntryObjectContext ctx = getEntryObjectContext(flowEntry);
    List resultList2 = operation2.operate(flowEntry, ctx);
    validationDiaList.addAll(resultList2);
    return validationDiaList;
  }

  public List<IValidationDiagnostic> validateTask(TaskEntry taskEntry) throws RuleEditorException
  {
    if (taskEntry == null) {
      throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.TASK_ENTRY });
    }
    List validationDiaList = new ArrayList();

    // Same single pass as validateFlow's first pass, converted against the task's owning flow
    // ruleset.
    SearchAndValidationOperation operation = new ValidationOperationForTaskEntry(taskEntry, null, this.aSet);

    List resultList = fillInformationAndRun(operation, this.searchScope, this.validationScope);
    validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, taskEntry.getFlowRuleset());
    return validationDiaList;
  }

  public List<IValidationDiagnostic> validateGateway(DecisionEntry decisionEntry) throws RuleEditorException {
    if (decisionEntry == null) {
      throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.DECISION_ENTRY });
    }
    List validationDiaList = new ArrayList();

    // Mirrors validateTask for a decision entry, converting against the decision's owning flow
    // ruleset.
    SearchAndValidationOperation operation = new ValidationOperationForDecisionEntry(decisionEntry, null, this.aSet);

    List resultList = fillInformationAndRun(operation, this.searchScope, this.validationScope);
    validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, decisionEntry.getFlowRulesetEntry());
    return validationDiaList;
  }

  /**
   * Public target form with no extra alias sets and no search scope override.
   */
  public List<IValidationDiagnostic> validateFlow(FlowEntry flowEntry, FlowRulesetEntry targetFRSEntry)
    throws RuleEditorException
  {
    return validateFlow(flowEntry, targetFRSEntry, null, null);
  }

  /**
   * Both entries are required. The operation receives the alias sets and search scopes as passed,
   * even when null, and its results are converted against the target ruleset.
   */
  protected List<IValidationDiagnostic> validateFlow(FlowEntry flowEntry, FlowRulesetEntry targetFRSEntry, AliasSet[] als, BRMSearchScope[] searchScopes)
    throws RuleEditorException
  {
    if (flowEntry == null) {
      throw new RuleEditorException(SVConstants.FLOW_ENTRY_NULL);
    }
    if (targetFRSEntry == null) {
      throw new RuleEditorException(SVConstants.TARGET_RULESET_ENTRY_NULL);
    }

    ValidationOperationForFlowEntry operation = new ValidationOperationForFlowEntry(flowEntry, targetFRSEntry, als);
    operation.setSearchScope(searchScopes);
    operation.operate();
    return getValidationDiagnosticResult(operation, targetFRSEntry);
  }

  /**
   * The project is checked before the ruleset, so when both are null the project message is
   * thrown. The target project's alias set becomes the only alias set, and the ruleset itself then
   * acts as the target for its scripts and flows.
   */
  public List<IValidationDiagnostic> validateFlowRuleset(FlowRulesetEntry frsEntry, ProjectEntry targetProjectEntry)
    throws RuleEditorException
  {
    if (targetProjectEntry == null) {
      throw new RuleEditorException(SVConstants.TARGET_PROJECT_ENTRY_NULL);
    }
    if (frsEntry == null) {
      throw new RuleEditorException(SVConstants.RULESET_ENTRY_NULL);
    }

    AliasSet[] als = { targetProjectEntry.getProjectAliasSet() };
    return validateFlowRuleset(frsEntry, als, null);
  }

  protected List<IValidationDiagnostic> validateFlowRuleset(FlowRulesetEntry frsEntry, AliasSet[] als, BRMSearchScope[] searchScopes)
    throws RuleEditorException
  {
    // The inherited ruleset pass returns the list that collects everything below, so script and
    // flow diagnostics are appended to it.
    List rsDiagList = super.validateRuleset(frsEntry, als, searchScopes);

    String[] tNames = frsEntry.getRuleScriptNames();
    for (int i = 0; i < tNames.length; i++) {
      TaskEntry tEntry = frsEntry.getRuleScript(tNames[i]);
      List locations = validateRuleScript(tEntry, frsEntry, als, searchScopes);
      rsDiagList.addAll(locations);
    }
    String mainFlowName = frsEntry.getMainFlowName().toString();
    FlowEntry flowEntry = frsEntry.getFlow(mainFlowName);
    if (flowEntry != null) {
      List locations = validateFlow(flowEntry, frsEntry, als, searchScopes);
      rsDiagList.addAll(locations);
    }
    String[] subFlowNames = frsEntry.getSubFlowNames();
    for (String subFlowName : subFlowNames) {
      FlowEntry subFlowEntry = frsEntry.getFlow(subFlowName);
      if (subFlowEntry != null) {
        List locations = validateFlow(subFlowEntry, frsEntry, als, searchScopes);
        rsDiagList.addAll(locations);
      }

    }

    return rsDiagList;
  }

  /**
   * Uses the same defaults as the two-argument validateFlow.
   */
  public List<IValidationDiagnostic> validateRuleScript(TaskEntry taskEntry, FlowRulesetEntry targetFRSEntry)
    throws RuleEditorException
  {
    return validateRuleScript(taskEntry, targetFRSEntry, null, null);
  }

  /**
   * Mirrors the target form of validateFlow, but with a task operation; both entries must be
   * non-null.
   */
  protected List<IValidationDiagnostic> validateRuleScript(TaskEntry taskEntry, FlowRulesetEntry targetFRSEntry, AliasSet[] als, BRMSearchScope[] searchScopes)
    throws RuleEditorException
  {
    if (taskEntry == null) {
      throw new RuleEditorException(SVConstants.FLOW_ENTRY_NULL);
    }
    if (targetFRSEntry == null) {
      throw new RuleEditorException(SVConstants.TARGET_RULESET_ENTRY_NULL);
    }

    ValidationOperationForTaskEntry operation = new ValidationOperationForTaskEntry(taskEntry, targetFRSEntry, als);
    operation.setSearchScope(searchScopes);
    operation.operate();
    return getValidationDiagnosticResult(operation, targetFRSEntry);
  }
}
