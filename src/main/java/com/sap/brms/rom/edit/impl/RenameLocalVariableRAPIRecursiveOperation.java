/*
 * Renames a local variable from oldName to newName wherever the editor visitor finds it: in
 * expressions, task actions, decisions, tasks and local definitions. Most visits patch the name in
 * the entry's metadata, usually in both the original and the working copy. They then walk the
 * matching model object with one RenameLocalVariableOperation that the constructor builds and
 * every visit shares. Decisions and tasks also get their localtaskvariable key lists patched.
 * Execute actions also refresh their method alias text for the project's viewing locale.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.RenameLocalVariableOperation;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.List;

public class RenameLocalVariableRAPIRecursiveOperation extends
		AbstractRuleEdiorRecursiveOperation implements Serializable {

	protected String oldName = null;
	protected String newName = null;
	protected AbstractRecursiveOperation op;

	/**
	 * A null or empty name on either side raises the two-argument error before any field is set.
	 */
	public RenameLocalVariableRAPIRecursiveOperation(String oldName,
			String newName) throws RuleEditorException {
		super();
		if (!(oldName == null || newName == null || "".equals(oldName) || ""
				.equals(newName))) {
			this.oldName = oldName;
			this.newName = newName;
			op = new RenameLocalVariableOperation(oldName, newName);
		} else {
			throw new RuleEditorException(
					MessageID.ARGS_NULL_2_ENTITY1_OR_ENTITY2, new String[] {
							"Local Variable oldName", "newName" });
		}
	}

	@Override
	public void operateOnExpression(ExpressionEntry expressionEntry) {

		// Expressions are walked with no name check, in both the original and the working copy, so
		// matching is left to op.
		BaseExpressionEntryImpl baseEntryImpl = (BaseExpressionEntryImpl) expressionEntry;
		baseEntryImpl.originalExp.doRecursive(op);
		baseEntryImpl.exp.doRecursive(op);

	}

	@Override
	public void operateOnAssignTA(AssignTAEntry assignTaskActionEntry) {

		AssignTAEntryImpl assignTaskActionImpl = (AssignTAEntryImpl) assignTaskActionEntry;

		// assignment variable
		if (oldName.equals(assignTaskActionImpl.assignTAMetaData.getVarName())) {
			assignTaskActionImpl.assignmentVar = newName;
			assignTaskActionImpl.assignTAMetaData.setVarName(newName);
			assignTaskActionImpl.originalTAAssignMetaData.setVarName(newName);
		}

		assignTaskActionImpl.assignTaskAction.doRecursive(op);
	}

	@Override
	public void operateOnExecuteTA(ExecuteTAEntry executeTA) {

		ExecuteTAEntryImpl executeTAImplEntry = (ExecuteTAEntryImpl) executeTA;
		String oldVar = executeTAImplEntry.executeTAMetaData
				.getReferenceVarName();
		// When the reference variable matches, the alias text is rebuilt. The locale comes from
		// the project of the parent, which must be a TaskEntry or the cast fails, and the alias
		// name for that locale goes into both metadata copies.
		if (oldName.equals(oldVar)) {
			executeTAImplEntry.executeTAMetaData.setReferenceVarName(newName);
			executeTAImplEntry.originalExecuteTAMetaData
					.setReferenceVarName(newName);
			/* Change the method alias name with types also */
			BaseAlias baseAlias = executeTAImplEntry.getAlias();

			RuleEditorAPIBaseInterface parent = executeTA.getParent();
			String viewingLocale = ((TaskEntry) parent)
					.getFlowRuleset().getProjectEntry().getViewingLocale();

			/* Take the new locale and get the method */
			String newAliasName = baseAlias.getAliasName(viewingLocale);
			executeTAImplEntry.executeTAMetaData.setMethodAlias(newAliasName);
			executeTAImplEntry.originalExecuteTAMetaData
					.setMethodAlias(newAliasName);

		}
		executeTAImplEntry.executeTaskAction.doRecursive(op);
	}

	@Override
	public void operateOnDecision(DecisionEntry decisionEntry) {
		DecisionEntryImpl decisionEntryImpl = (DecisionEntryImpl) decisionEntry;
		decisionEntryImpl.getWorkingDecision().doRecursive(op);	
		
		// Only the first occurrence in the localtaskvariable keys is replaced; e.g. [a, oldName,
		// b] becomes [a, newName, b].
		List keys = decisionEntryImpl.resources
			.getKeysReference("localtaskvariable");		
		if (keys.contains(oldName)) {
			int index = keys.indexOf(oldName);
			keys.set(index, newName);
		}

	}

	@Override
	public void operateOnTask(TaskEntry taskentry){
		TaskEntryImpl taskEntryImpl = (TaskEntryImpl) taskentry;
		taskEntryImpl.getWorkingTask().doRecursive(op);		
		
		// Same key patch as for decisions, applied after the working task has been walked.
		List keys = taskEntryImpl.resources
			.getKeysReference("localtaskvariable");		
		if (keys.contains(oldName)) {
			int index = keys.indexOf(oldName);
			keys.set(index, newName);
		}

	}
	
	@Override
	public void operateOnDefinition(DefinitionEntry defEntry) {
		// Only local definitions are handled; any other DefinitionEntry returns at once.
		if (!(defEntry instanceof LocalDefinitionEntryImpl)) {
			return;
		}
		LocalDefinitionEntryImpl localVER = (LocalDefinitionEntryImpl) defEntry;
		if (oldName.equals(localVER.getName())) {
			
			localVER.initialLocalVariable.doRecursive(op);
			localVER.workingLocalVariable.doRecursive(op);

			localVER.initialDefinitionMetaData.setName(newName);
			localVER.workingDefinitionMetaData.setName(newName);
		}
	}
	
	/**
	 * Does the same as operateOnDefinition for a caller that already holds a
	 * LocalDefinitionEntryImpl: on a name match it walks both variables, then renames both
	 * metadata copies.
	 */
	public void operateOnLocalVariable(LocalDefinitionEntryImpl localVER) {
		if (oldName.equals(localVER.getName())) {
			
			localVER.initialLocalVariable.doRecursive(op);
			localVER.workingLocalVariable.doRecursive(op);

			localVER.initialDefinitionMetaData.setName(newName);
			localVER.workingDefinitionMetaData.setName(newName);
		}

	}

	@Override
	public void operateOnEvaluateTableTA(EvaluateTableTAEntry evaluateTableTAEntry) {
		

		EvaluateTableTAEntryImpl evaluateTableTAImplEntry = (EvaluateTableTAEntryImpl) evaluateTableTAEntry;

		// output variable
		if(evaluateTableTAImplEntry.originalEvaluateTableTAMetaData
				.getVariableName() != null && evaluateTableTAImplEntry.originalEvaluateTableTAMetaData
				.getVariableName().trim().length() > 0
				
				&& oldName.equals(evaluateTableTAImplEntry.originalEvaluateTableTAMetaData
						.getVariableName())) {

			evaluateTableTAImplEntry.originalEvaluateTableTAMetaData
					.setVariableName(newName);
			evaluateTableTAImplEntry.evaluateTableTaskAction.doRecursive(op);
		}

		// output variable
		if(evaluateTableTAImplEntry.evaluateTableTAMetaData
				.getVariableName() != null && evaluateTableTAImplEntry.evaluateTableTAMetaData
				.getVariableName().trim().length() > 0 
				&&oldName.equals(evaluateTableTAImplEntry.evaluateTableTAMetaData
				.getVariableName())) {

			evaluateTableTAImplEntry.evaluateTableTAMetaData
					.setVariableName(newName);
		}

	}
	
	@Override
	public void operateOnApplyRulesetTA(ApplyRulesetTAEntry taskActionEntry) {//output variables and action
		
		ApplyRulesetTAEntryImpl applyRulesetTAImplEntry = (ApplyRulesetTAEntryImpl) taskActionEntry;

		// As for table actions, a match in the original metadata drives the walk of the action,
		// and the working metadata is updated separately.
		if(oldName.equals(applyRulesetTAImplEntry.originalApplyRulesetTAMetaData.getVariableName()))
		{
			applyRulesetTAImplEntry.originalApplyRulesetTAMetaData.setVariableName(newName);
			applyRulesetTAImplEntry.applyRulesetTaskAction.doRecursive(op);
		}

		if(oldName.equals(applyRulesetTAImplEntry.applyRulesetTAMetaData.getVariableName()))
		{
			applyRulesetTAImplEntry.applyRulesetTAMetaData.setVariableName(newName);
		}	

	}

	@Override
	public void operateOnApplyRuleTA(ApplyRuleTAEntry taskActionEntry) {//output variables and action
		
		ApplyRuleTAEntryImpl applyRuleTaImplEntry = (ApplyRuleTAEntryImpl) taskActionEntry;

		// Each of the two matches in the original metadata walks the action, so one visit can walk
		// it twice. Each ruleNameDefinitions list replaces only its first occurrence, and the
		// working lists change only where they hold oldName.
		List ruleNameDefinitionsOriginal = applyRuleTaImplEntry.originalApplyRuleTAMetaData.ruleNameDefinitions;
		int indexInTA = ruleNameDefinitionsOriginal.indexOf(oldName);
		if(indexInTA != -1){
			ruleNameDefinitionsOriginal.set(indexInTA, newName);
			applyRuleTaImplEntry.applyRuleTaskAction.doRecursive(op);
		}

		List ruleNameDefinitions = applyRuleTaImplEntry.applyRuleTAMetaData.ruleNameDefinitions;
		indexInTA = ruleNameDefinitions.indexOf(oldName);

		if(indexInTA != -1)
		{
			ruleNameDefinitions.set(indexInTA, newName);
		}	

		if(oldName.equals(applyRuleTaImplEntry.originalApplyRuleTAMetaData.variableToBeUpdated))
		{
			applyRuleTaImplEntry.originalApplyRuleTAMetaData.variableToBeUpdated= newName;
			applyRuleTaImplEntry.applyRuleTaskAction.doRecursive(op);
		}

		if(oldName.equals(applyRuleTaImplEntry.applyRuleTAMetaData.variableToBeUpdated))
		{
			applyRuleTaImplEntry.applyRuleTAMetaData.variableToBeUpdated= newName;
		}	

	}
}
