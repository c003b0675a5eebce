/*
 * Walks the task actions and local definitions of a flow ruleset entry and passes every name,
 * expression, condition and argument it finds to the operateOn hooks inherited from
 * SearchAndValidationOperation. operateOnTaskAction is the hub. It picks a handler from the
 * action's type code, builds a child EntryObjectContext for the action with getEntryObjectContext,
 * and calls that handler. As a result, each hook receives a context chain that leads down to the
 * entry being visited. Conditional, for-each and while actions feed their nested actions back into
 * operateOnTaskAction, so nesting of any depth is visited. Rule and decision table references are
 * looked up through the ProjectEntryImpl taken from the context. The project is tried first as a
 * flow ruleset, then as a ruleset, and if both fail the names and GUIDs stored on the action are
 * used.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RetractTAEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.impl.ApplyRuleTAEntryImpl;
import com.sap.brms.rom.edit.impl.AssertTAEntryImpl;
import com.sap.brms.rom.edit.impl.DecisionTableEntryImpl;
import com.sap.brms.rom.edit.impl.EvaluateTableTAEntryImpl;
import com.sap.brms.rom.edit.impl.ExecuteTAEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEntryImpl;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;

public abstract class SVOperationForTndEntry extends SearchAndValidationOperation {

	public SVOperationForTndEntry(FlowRulesetEntry frsEntry, AliasSet[] as) {
		super(frsEntry, as);
	}


	/**
	 * Does nothing when the array is null. For each definition, a definition context is built
	 * first, and the name and return type are reported under it. The value expressions are then
	 * passed twice: once as a whole array with the definition as owner, and then one by one, each
	 * with its own expression context.
	 */
	public void operateOnLocalDefinitions(DefinitionEntry[] definitionEntries, EntryObjectContext entryContext) 
		throws RuleEditorException {
			
		if(definitionEntries == null){
			return;
		}
		
		for(DefinitionEntry definitionEntry : definitionEntries) {
			String defName = definitionEntry.getName();
			String returnType = definitionEntry.getReturnType();
			EntryObjectContext defContext = getEntryObjectContext(DefinitionEntry.class, entryContext, definitionEntry);
			
			operateOnVariableName(defContext, defName, returnType);
			
			ExpressionEntry[] lExps = definitionEntry.getValueEntries();
			operateOnExpressionEntryArray(lExps, defContext, definitionEntry);
			
			for (int i = 0; i < lExps.length; i++) {
				EntryObjectContext expEntryContext = getEntryObjectContext(ExpressionEntry.class, defContext, lExps[i]);
				operateOnExpressionEntry(lExps[i], expEntryContext);
			}				
		}				
	}

	/**
	 * Visits actions in array order and gives each one the same parent context; the per-action
	 * context is built inside operateOnTaskAction.
	 */
	public void operateOnTaskActionEntries(TaskActionEntry[] taskActions, EntryObjectContext entryContext) 
		throws RuleEditorException {

		for(TaskActionEntry taskActionEntry : taskActions) {
			operateOnTaskAction(taskActionEntry, entryContext);	
		}							
	}


	/**
	 * Reports the target ruleset name under the action's context, then gives each argument its own
	 * argument context before visiting it.
	 */
	public void operateOnApplyRulesetAction(ApplyRulesetTAEntry applyRulesetEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {
		String rulesetName = applyRulesetEntry.getRulesetName();
		operateOnRulesetName(entryContext, rulesetName);
		
		ArgumentEntry[] argEntries = applyRulesetEntry.getArguments();
		
		for(ArgumentEntry argEntry : argEntries) {			
			EntryObjectContext argEntryContext = getEntryObjectContext(ArgumentEntry.class, entryContext, argEntry);
			operateOnArgumentEntry(argEntry, argEntryContext);
		}
	}
	
	public void operateOnApplyRuleAction(ApplyRuleTAEntry applyRuleTAEntry, EntryObjectContext entryContext)
        throws RuleEditorException {
		
		ReferenceEntityHolder[] holders = applyRuleTAEntry.getReferenceRulesDetails();		
		
		// Without a ProjectEntryImpl in the context chain, rule references cannot be resolved, so
		// the method returns early and reports neither rule names nor arguments.
		Object projectObject = entryContext.getEntryObject(ProjectEntry.class);
		if(!(projectObject instanceof ProjectEntryImpl)){
			return;
		}

		// An action with no references still reports one rule name, using empty strings for name
		// and GUID, so the hook runs at least once for this action.
		if(holders == null || holders.length == 0) {
			operateOnRuleName(entryContext, "", "");
		}
				
		
		ProjectEntryImpl project = (ProjectEntryImpl)projectObject;
		

		if(holders != null) {
			// Each holder names a ruleset and an entity inside it. The ruleset is looked up as a
			// flow ruleset first, and only if that throws is it looked up as a plain ruleset.
			for(int h = 0; h < holders.length; h++) {
				ReferenceEntityHolder holder = holders[h];
				String holderRulesetName = holder.getRulesetName(); 
				String entityName = holder.getEntityName();
				RulesetInterfaceEntry rsEntry = null;
				try{
					//first try from flowruleset
					rsEntry = project.getFlowRuleset(holderRulesetName);
				}catch(RuleEditorException ex){
					// If both lookups throw, the name and GUID at the same index h in the action's
					// stored arrays are reported. This relies on those arrays running parallel to
					// the holders, so holder 2 maps to ruleNames[2] and ruleGuids[2].
					try{
						//Now try from Ruleset					
						rsEntry = project.getRuleset(holderRulesetName);					
					}catch(RuleEditorException e1){
						//Ruleset not found: fall back to the names and GUIDs stored on the action
						String[] ruleGuid = ((ApplyRuleTAEntryImpl)applyRuleTAEntry).getRuleGuids();
						String[] ruleName = ((ApplyRuleTAEntryImpl)applyRuleTAEntry).getRuleNames();
						operateOnRuleName(entryContext, ruleName[h] , ruleGuid[h]);    													
					}			
				}

				// rsEntry is still null after the fallback above. This holder is done, so move on
				// to the remaining holders and the arguments.
				if( null == rsEntry) {
					continue;
				}
				
				//Get ruleentry to get the current guid
				RuleEntry rule = rsEntry.getRule(entityName);
				String entityGuid = ((RuleEntryImpl)rule).getRuleGuid();
				
				operateOnRuleName(entryContext, holder.getEntityName(), entityGuid);
			}
		}
		
		
		// Arguments are visited only after every holder has been handled.
		ArgumentEntry[] argEntries = applyRuleTAEntry.getArguments();
		
		for(ArgumentEntry argEntry : argEntries) {			
			EntryObjectContext argEntryContext = getEntryObjectContext(ArgumentEntry.class, entryContext, argEntry);
			operateOnArgumentEntry(argEntry, argEntryContext);
		}		
	}
	 
	/**
	 * The expressions are first reported as one array with the assign entry as owner. The target
	 * variable is then reported with no type. Finally each expression is visited again under its
	 * own expression context.
	 */
	public void operateOnTaskAssignAction(AssignTAEntry assignEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {
		
		String variableName = assignEntry.getAssignmentVariableName();
		
		ExpressionEntry[] expEntries = assignEntry.getAssignmentExpressions();	

		operateOnExpressionEntryArray(expEntries, entryContext, assignEntry);

		operateOnVariableName(entryContext, variableName, null);

		for(ExpressionEntry expEntry : expEntries) {			
			EntryObjectContext expEntryContext = getEntryObjectContext(ExpressionEntry.class, entryContext, expEntry);
			operateOnExpressionEntry(expEntry, expEntryContext);
		}
	}
	
	public void operateOnAssertAction(AssertTAEntry assertEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {

		// For implementation-backed entries, the expression of the underlying AssertTaskAction is
		// walked as a SimpleExp under the action's context. Any other TaskAction found there
		// reports nothing here.
		if(assertEntry instanceof AssertTAEntryImpl) {
			AssertTAEntryImpl entryImpl = (AssertTAEntryImpl) assertEntry;
			TaskAction taskAction = entryImpl.getTaskAction();
			if(taskAction instanceof AssertTaskAction) {
				SimpleExp exp = ((AssertTaskAction) taskAction).getExpression();
				operateOnSimpleExp(exp, entryContext); 				
			}
		}
		else{
			// For other implementations, the assert method alias is reported together with the
			// return type taken from its alias details.
			String methodAlias = assertEntry.getAssertMethodAlias();
			IAliasHolder aliasHolder = assertEntry.getAliasDetails();
			String returnType = aliasHolder.getReturnType();
			operateOnAliasName(entryContext, methodAlias, returnType);
		}
		
		// Arguments are visited after the alias or expression in both branches.
		ArgumentEntry[] argEntries = assertEntry.getArgumentsOfExecuteMethod();
		
		for(ArgumentEntry argEntry : argEntries) {			
			EntryObjectContext argEntryContext = getEntryObjectContext(ArgumentEntry.class, entryContext, argEntry);
			operateOnArgumentEntry(argEntry, argEntryContext);
		}
	}
	
	public void operateOnRetractAction(RetractTAEntry retractEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {
		// Only the retracted type is reported, through the operateOnAliasName overload that takes
		// no context, with a null return type.
		String type = retractEntry.getTypeToRetract();
		operateOnAliasName(type, null);
	}
	
	public void operateOnEvaluateDTAction(EvaluateTableTAEntry evalDTEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {
		
		String variableName = evalDTEntry.getVariableThatIsEvaluatedToGetDecisionTableName();
		// A variable name is used only if it is non-blank after trimming. In that case it is
		// reported as a variable and the decision table reference is not examined. For example, "
		// " falls through to the else branch.
		if(variableName != null && variableName.trim().length() > 0 ) {
			operateOnVariableName(entryContext, variableName, null);			
		}	
		else {		
			// Without a ProjectEntryImpl in the context, the table reference cannot be resolved,
			// so nothing is reported.
			Object projectObject = entryContext.getEntryObject(ProjectEntry.class);
			if(!(projectObject instanceof ProjectEntryImpl)){
				return;
			}
			
			
			ProjectEntryImpl project = (ProjectEntryImpl)projectObject;
				
			
			ReferenceEntityHolder holder = evalDTEntry.getReferenceDTDetails();
			
			String holderRulesetName = holder.getRulesetName(); 
			String entityName = holder.getEntityName();
			RulesetInterfaceEntry rsEntry = null;
			// The table's ruleset is resolved in the same order as in operateOnApplyRuleAction:
			// flow ruleset first, then plain ruleset.
			try{
				//first try from flowruleset
				rsEntry = project.getFlowRuleset(holderRulesetName);
			}catch(RuleEditorException ex){
				try{
					//Now try from Ruleset					
					rsEntry = project.getRuleset(holderRulesetName);					
				}catch(RuleEditorException e1){
					//Ruleset not found: fall back to the name and GUID stored on the action
					String dtGuid = evalDTEntry.getReferenceDecisionTableGuid();
					String dtName = ((EvaluateTableTAEntryImpl)evalDTEntry).getDecisionTableName();
					// A missing stored table name becomes an empty string, so the hook never
					// receives a null name in this fallback.
					if(dtName == null) {
						dtName = "";
					}
					operateOnDtName(entryContext, dtName ,  dtGuid);											
				}			
			}
	
			if( null == rsEntry) {
				return ;
			}
			
			//Get the decision table entry to get the current guid
			DecisionTableEntry rule = rsEntry.getDecisionTable(entityName);
			String entityGuid = ((DecisionTableEntryImpl)rule).getGuid();
			
			operateOnDtName(entryContext, holder.getEntityName(), entityGuid);			
		}
	}
	
	public void operateOnExecuteAction(ExecuteTAEntry executeTAEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {

		// Handled like operateOnAssertAction: implementation-backed entries have their
		// ExecuteTaskAction expression walked, and others report the execute method alias with its
		// return type. Arguments follow in both cases.
		if(executeTAEntry instanceof ExecuteTAEntryImpl){
			ExecuteTAEntryImpl entryImpl = (ExecuteTAEntryImpl) executeTAEntry;
			TaskAction taskAction = entryImpl.getTaskAction();
			if(taskAction instanceof ExecuteTaskAction){
				SimpleExp exp = ((ExecuteTaskAction) taskAction).getExpression();
				operateOnSimpleExp(exp, entryContext); 
			}
		}
		else{
			String aliasName = executeTAEntry.getExecuteMethodAlias();

			IAliasHolder aliasHolder = executeTAEntry.getAliasDetails();
			String returnType = aliasHolder.getReturnType();
			operateOnAliasName(entryContext, aliasName, returnType);			
		}
		
		ArgumentEntry[] argEntries = executeTAEntry.getArgumentsOfExecuteMethod();
		
		for(ArgumentEntry argEntry : argEntries) {			
			EntryObjectContext argEntryContext = getEntryObjectContext(ArgumentEntry.class, entryContext, argEntry);
			operateOnArgumentEntry(argEntry, argEntryContext);
		}
	}
	
	public void operateOnTaskAction(TaskActionEntry taskActionEntry, EntryObjectContext entryContext)
		throws RuleEditorException {
		int taskActionType = taskActionEntry.getType();
		
		// Each case casts the action to the interface that matches its type code and keys the
		// child context by that interface class. A type code not listed here is silently skipped.
		switch(taskActionType) {
		case TaskActionEntry.TYPE_APPLY_RULE:
			EntryObjectContext applyRuleActionEntryContext = getEntryObjectContext(ApplyRuleTAEntry.class, entryContext, (ApplyRuleTAEntry)taskActionEntry);
			operateOnApplyRuleAction((ApplyRuleTAEntry)taskActionEntry, applyRuleActionEntryContext);
			break;
		
		case TaskActionEntry.TYPE_APPLY_RULESET:
			EntryObjectContext applyRulesetActionEntryContext = getEntryObjectContext(ApplyRulesetTAEntry.class, entryContext, (ApplyRulesetTAEntry)taskActionEntry);
			operateOnApplyRulesetAction((ApplyRulesetTAEntry)taskActionEntry, applyRulesetActionEntryContext);
			break;
		
		case TaskActionEntry.TYPE_EXECUTE:
			EntryObjectContext execEntryContext = getEntryObjectContext(ExecuteTAEntry.class, entryContext, (ExecuteTAEntry)taskActionEntry);
			operateOnExecuteAction((ExecuteTAEntry)taskActionEntry, execEntryContext);
			break;
		
		case TaskActionEntry.TYPE_ASSIGN:
			EntryObjectContext assignActionEntryContext = getEntryObjectContext(AssignTAEntry.class, entryContext, (AssignTAEntry)taskActionEntry);
			operateOnTaskAssignAction((AssignTAEntry)taskActionEntry, assignActionEntryContext);
			break;
		
		case TaskActionEntry.TYPE_ASSERT:
			EntryObjectContext assertEntryContext = getEntryObjectContext(AssertTAEntry.class, entryContext, (AssertTAEntry)taskActionEntry);
			operateOnAssertAction((AssertTAEntry)taskActionEntry, assertEntryContext);
			break;
		
		case TaskActionEntry.TYPE_RETRACT:
			EntryObjectContext retractEntryContext = getEntryObjectContext(RetractTAEntry.class, entryContext, (RetractTAEntry)taskActionEntry);
			operateOnRetractAction((RetractTAEntry)taskActionEntry, retractEntryContext);
			break;
		
		case TaskActionEntry.TYPE_EVAL_CONDITION:
			EntryObjectContext condEntryContext = getEntryObjectContext(ConditionalTAEntry.class, entryContext, (ConditionalTAEntry)taskActionEntry);
			operateOnConditionalAction((ConditionalTAEntry)taskActionEntry, condEntryContext);
			break;
		
		case TaskActionEntry.TYPE_FOREACH:
			EntryObjectContext forEachEntryContext = getEntryObjectContext(ForEachTAEntry.class, entryContext, (ForEachTAEntry)taskActionEntry);
			operateOnForEachAction((ForEachTAEntry)taskActionEntry, forEachEntryContext);
			break;
		
		case TaskActionEntry.TYPE_WHILE:
			EntryObjectContext whileEntryContext = getEntryObjectContext(WhileTAEntry.class, entryContext, (WhileTAEntry)taskActionEntry);
			operateOnWhileAction((WhileTAEntry)taskActionEntry, whileEntryContext);
			break;
			
		case TaskActionEntry.TYPE_EVAL_TABLE:
			EntryObjectContext dtEntryContext = getEntryObjectContext(EvaluateTableTAEntry.class, entryContext, (EvaluateTableTAEntry)taskActionEntry);
			operateOnEvaluateDTAction((EvaluateTableTAEntry)taskActionEntry, dtEntryContext);			
			break;			
		}		
	}
	
	public void operateOnForEachAction(ForEachTAEntry forEachTAEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {
		ExpressionEntry[] lExps = forEachTAEntry.getLValueExpression();
		// Both expression sides are passed under the for-each context itself, with no
		// per-expression context. The right-hand side may be null and is then skipped. Nested
		// actions are visited last, through operateOnTaskAction.
		for(ExpressionEntry lExp : lExps) {
			operateOnExpressionEntry(lExp, entryContext);
		}
		
		ExpressionEntry[] rExps = forEachTAEntry.getRValueExpression();
		if(rExps != null) {
			for (ExpressionEntry rExp : rExps) {
				operateOnExpressionEntry(rExp, entryContext);
			}
		}
		
		TaskActionEntry[] taskActions = forEachTAEntry.getTaskActions();
		for(TaskActionEntry taskActionEntry : taskActions) {
			operateOnTaskAction(taskActionEntry, entryContext);	
		}
	}
	
	public void operateOnConditionalAction(ConditionalTAEntry conditionalTAEntry, EntryObjectContext entryContext)
	    throws RuleEditorException {
		ConditionalTAPieceEntry ifThenPiece = conditionalTAEntry.getIfThenPiece();
		
		// The if-then piece is optional. When present, its conditions are visited before its
		// actions. The else-if pieces follow in array order, and the else actions come last, which
		// keeps the visit order the same as the order in which the source branches appear.
		if(ifThenPiece != null) {
			ConditionEntry[] conditionEntries = ifThenPiece.getConditions();
			operateOnConditionEntries(conditionEntries, entryContext);
			
			TaskActionEntry[] taskActionEntries = ifThenPiece.getTaskActions();
			operateOnTaskActionEntries(taskActionEntries, entryContext);
		}
		
		ConditionalTAPieceEntry[] conditionalTAPieceEntries = conditionalTAEntry.getElseIfThenPieces();
		
		for(ConditionalTAPieceEntry conditionalTAPieceEntry : conditionalTAPieceEntries) {
			ConditionEntry[] conditionEntries = conditionalTAPieceEntry.getConditions();
			operateOnConditionEntries(conditionEntries, entryContext);

			TaskActionEntry[] taskActionEntries = conditionalTAPieceEntry.getTaskActions();
			operateOnTaskActionEntries(taskActionEntries, entryContext);
		}
		
		TaskActionEntry[] taskActionEntries = conditionalTAEntry.getElseTaskActions();
		operateOnTaskActionEntries(taskActionEntries, entryContext);	
	}
	
	public void operateOnConditionEntries(ConditionEntry[] conditionEntries, EntryObjectContext entryContext)
	    throws RuleEditorException {
		
		// Builds a separate condition context for each condition under the given parent before
		// visiting it.
		for(ConditionEntry conditionEntry : conditionEntries) {
			EntryObjectContext conditionEntryContext = getEntryObjectContext(ConditionEntry.class, entryContext, conditionEntry);
			operateOnConditionEntry(conditionEntry, conditionEntryContext);
		}
	}
	
	public void operateOnWhileAction(WhileTAEntry whileTAEntry, EntryObjectContext entryContext)
	    throws RuleEditorException  {
		// The loop conditions are visited before the loop body actions.
		ConditionEntry[] conditionEntries = whileTAEntry.getConditions();
		operateOnConditionEntries(conditionEntries, entryContext);
		
		TaskActionEntry[] taskActionEntries = whileTAEntry.getTaskActions();
		operateOnTaskActionEntries(taskActionEntries, entryContext);
	}
}
