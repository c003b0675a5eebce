package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.aliases.filters.ActionMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreFieldAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreJavaObjectAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.StringReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.BaseGenericType;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.LoopBreakTaskAction;
import com.sap.brms.qrules.rom.LoopContinueTaskAction;
import com.sap.brms.qrules.rom.ParameterizedType;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.RetractTaskAction;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.TypeVariable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.WhileTaskAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation;
import com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations;
import com.sap.brms.rom.edit.impl.ApplyRuleTAEntryImpl;
import com.sap.brms.rom.edit.impl.ApplyRulesetTAEntryImpl;
import com.sap.brms.rom.edit.impl.AssertTAEntryImpl;
import com.sap.brms.rom.edit.impl.AssignTAEntryImpl;
import com.sap.brms.rom.edit.impl.BaseArgumentEntryImpl;
import com.sap.brms.rom.edit.impl.ConditionalTAEntryImpl;
import com.sap.brms.rom.edit.impl.EvaluateTableTAEntryImpl;
import com.sap.brms.rom.edit.impl.ExecuteTAEntryImpl;
import com.sap.brms.rom.edit.impl.ForEachTAEntryImpl;
import com.sap.brms.rom.edit.impl.GenericTypeEntryImpl;
import com.sap.brms.rom.edit.impl.LoopBreakTAEntryImpl;
import com.sap.brms.rom.edit.impl.LoopContinueTAEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.RetractTAEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;
import com.sap.brms.rom.edit.impl.RulesetEntryImpl;
import com.sap.brms.rom.edit.impl.WhileTAEntryImpl;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Default implementation behind {@link com.sap.brms.rom.edit.impl.RuleEditorUtil} (loaded there by
 * name) and the shared helpers of the entry implementations: creating and unwrapping task action
 * entries, the alias choices offered for expressions, arguments and actions, the generic type
 * helpers and the variable alias sets of local variables.
 */
public class DefaultRuleEditorUtil extends com.sap.brms.rom.edit.impl.RuleEditorUtil {

	private static final long serialVersionUID = 1L;

	private static transient Logger logger = LogManager.getLogger(DefaultRuleEditorUtil.class);

	private static final String OBJECT_CLASS = "java.lang.Object";

	private static final String CONN_UTIL = "com.sap.brms.qrules.network.ConnUtil";

	/**
	 * A condition stub is of date type when its type can be treated as a date.
	 */
	public boolean isConditionStubIsOfDateTypeIn(ConditionStubEntry csEntry) throws RuleEditorException {
		return PrimitiveUtil.canBeTreatedAsDate(csEntry.getType());
	}

	// ------------------------------------------------------------------
	// Task actions
	// ------------------------------------------------------------------

	/**
	 * Creates a new task action of the given type (one of the TaskActionEntry.TYPE_ constants) and
	 * the entry for it under the given parent.
	 */
	public static TaskActionEntry createTaskActionEntry(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, RuleEditorAPIBaseInterface parent, int type,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		TaskAction taskAction;
		switch (type) {
		case TaskAction.APPLY_RULE_TA:
			taskAction = new ApplyRuleTaskAction();
			break;
		case TaskAction.APPLY_RULESET_TA:
			taskAction = new ApplyRulesetTaskAction();
			break;
		case TaskAction.EXECUTE_TA:
			taskAction = new ExecuteTaskAction();
			break;
		case TaskAction.ASSIGN_TA:
			taskAction = new AssignTaskAction();
			break;
		case TaskAction.ASSERT_TA:
			taskAction = new AssertTaskAction();
			break;
		case TaskAction.RETRACT_TA:
			taskAction = new RetractTaskAction();
			break;
		case TaskAction.CONDITIONAL_TA:
			taskAction = new ConditionalTaskAction();
			break;
		case TaskAction.FOREACH_TA:
			taskAction = new ForEachTaskAction();
			break;
		case TaskAction.WHILE_TA:
			taskAction = new WhileTaskAction();
			break;
		case TaskAction.EVALUATE_TABLE_TA:
			taskAction = new EvaluateTableTaskAction();
			break;
		case TaskAction.LOOP_BREAK_TA:
			taskAction = new LoopBreakTaskAction();
			break;
		case TaskAction.LOOP_CONTINUE_TA:
			taskAction = new LoopContinueTaskAction();
			break;
		default:
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Task action type " + type });
		}
		return createTaskActionEntry(apiContext, flowRulesetEntry, parent, taskAction, localVarSet, newlyAdded);
	}

	/**
	 * Creates the entry for an existing task action. The factory method is chosen by the kind of
	 * parent (task, decision, conditional task action, if-then piece, while or for-each loop) and
	 * the kind of task action.
	 */
	public static TaskActionEntry createTaskActionEntry(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frs, RuleEditorAPIBaseInterface parent, TaskAction ta, AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		if (ta == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "TaskAction" });
		}
		RuleEditorFactory f = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		int type = ta.getTaskActionType();
		if (parent instanceof TaskEntry) {
			TaskEntry p = (TaskEntry) parent;
			switch (type) {
			case TaskAction.APPLY_RULE_TA: return f.createApplyRuleTaskEntryForTask(apiContext, frs, p, (ApplyRuleTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.APPLY_RULESET_TA: return f.createApplyRulesetTaskEntryForTask(apiContext, frs, p, (ApplyRulesetTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EXECUTE_TA: return f.createExecuteTaskEntryForTask(apiContext, frs, p, (ExecuteTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSIGN_TA: return f.createAssignTaskEntryForTask(apiContext, frs, p, (AssignTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSERT_TA: return f.createAssertTaskEntryForTask(apiContext, frs, p, (AssertTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.RETRACT_TA: return f.createRetractTaskEntryForTask(apiContext, frs, p, (RetractTaskAction) ta, newlyAdded);
			case TaskAction.CONDITIONAL_TA: return f.createConditionalTaskEntryForTask(apiContext, frs, p, (ConditionalTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.FOREACH_TA: return f.createForEachTaskEntryForTask(apiContext, frs, p, (ForEachTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.WHILE_TA: return f.createWhileTaskEntryForTask(apiContext, frs, p, (WhileTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EVALUATE_TABLE_TA: return f.createEvalTableTaskEntryForTask(apiContext, frs, p, (EvaluateTableTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_BREAK_TA: return f.createLoopBreakTaskEntryForTask(apiContext, frs, p, (LoopBreakTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_CONTINUE_TA: return f.createLoopContinueTaskEntryForTask(apiContext, frs, p, (LoopContinueTaskAction) ta, newlyAdded);
			}
		} else if (parent instanceof DecisionEntry) {
			DecisionEntry p = (DecisionEntry) parent;
			switch (type) {
			case TaskAction.APPLY_RULE_TA: return f.createApplyRuleTaskEntryForDecision(apiContext, frs, p, (ApplyRuleTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.APPLY_RULESET_TA: return f.createApplyRulesetTaskEntryForDecision(apiContext, frs, p, (ApplyRulesetTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EXECUTE_TA: return f.createExecuteTaskEntryForDecision(apiContext, frs, p, (ExecuteTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSIGN_TA: return f.createAssignTaskEntryForDecision(apiContext, frs, p, (AssignTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSERT_TA: return f.createAssertTaskEntryForDecision(apiContext, frs, p, (AssertTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.RETRACT_TA: return f.createRetractTaskEntryForDecision(apiContext, frs, p, (RetractTaskAction) ta, newlyAdded);
			case TaskAction.CONDITIONAL_TA: return f.createConditionalTaskEntryForDecision(apiContext, frs, p, (ConditionalTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.FOREACH_TA: return f.createForEachTaskEntryForDecision(apiContext, frs, p, (ForEachTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.WHILE_TA: return f.createWhileTaskEntryForDecision(apiContext, frs, p, (WhileTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EVALUATE_TABLE_TA: return f.createEvalTableTaskEntryForDecision(apiContext, frs, p, (EvaluateTableTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_BREAK_TA: return f.createLoopBreakTaskEntryForDecision(apiContext, frs, p, (LoopBreakTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_CONTINUE_TA: return f.createLoopContinueTaskEntryForDecision(apiContext, frs, p, (LoopContinueTaskAction) ta, newlyAdded);
			}
		} else if (parent instanceof ConditionalTAEntry) {
			ConditionalTAEntry p = (ConditionalTAEntry) parent;
			switch (type) {
			case TaskAction.APPLY_RULE_TA: return f.createApplyRuleTaskEntryForCTA(apiContext, frs, p, (ApplyRuleTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.APPLY_RULESET_TA: return f.createApplyRulesetTaskEntryForCTA(apiContext, frs, p, (ApplyRulesetTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EXECUTE_TA: return f.createExecuteTaskEntryForCTA(apiContext, frs, p, (ExecuteTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSIGN_TA: return f.createAssignTaskEntryForCTA(apiContext, frs, p, (AssignTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSERT_TA: return f.createAssertTaskEntryForCTA(apiContext, frs, p, (AssertTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.RETRACT_TA: return f.createRetractTaskEntryForCTA(apiContext, frs, p, (RetractTaskAction) ta, newlyAdded);
			case TaskAction.CONDITIONAL_TA: return f.createConditionalTaskEntryForCTA(apiContext, frs, p, (ConditionalTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.FOREACH_TA: return f.createForEachTaskEntryForCTA(apiContext, frs, p, (ForEachTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.WHILE_TA: return f.createWhileTaskEntryForCTA(apiContext, frs, p, (WhileTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EVALUATE_TABLE_TA: return f.createEvalTableTaskEntryForCTA(apiContext, frs, p, (EvaluateTableTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_BREAK_TA: return f.createLoopBreakTaskEntryForCTA(apiContext, frs, p, (LoopBreakTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_CONTINUE_TA: return f.createLoopContinueTaskEntryForCTA(apiContext, frs, p, (LoopContinueTaskAction) ta, newlyAdded);
			}
		} else if (parent instanceof ConditionalTAPieceEntry) {
			ConditionalTAPieceEntry p = (ConditionalTAPieceEntry) parent;
			switch (type) {
			case TaskAction.APPLY_RULE_TA: return f.createApplyRuleTaskEntryForCTPiece(apiContext, frs, p, (ApplyRuleTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.APPLY_RULESET_TA: return f.createApplyRulesetTaskEntryForCTPiece(apiContext, frs, p, (ApplyRulesetTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EXECUTE_TA: return f.createExecuteTaskEntryForCTPiece(apiContext, frs, p, (ExecuteTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSIGN_TA: return f.createAssignTaskEntryForCTPiece(apiContext, frs, p, (AssignTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSERT_TA: return f.createAssertTaskEntryForCTPiece(apiContext, frs, p, (AssertTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.RETRACT_TA: return f.createRetractTaskEntryForCTPiece(apiContext, frs, p, (RetractTaskAction) ta, newlyAdded);
			case TaskAction.CONDITIONAL_TA: return f.createConditionalTaskEntryForCTPiece(apiContext, frs, p, (ConditionalTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.FOREACH_TA: return f.createForEachTaskEntryForCTPiece(apiContext, frs, p, (ForEachTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.WHILE_TA: return f.createWhileTaskEntryForCTPiece(apiContext, frs, p, (WhileTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EVALUATE_TABLE_TA: return f.createEvalTableTaskEntryForCTPiece(apiContext, frs, p, (EvaluateTableTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_BREAK_TA: return f.createLoopBreakTaskEntryForCTPiece(apiContext, frs, p, (LoopBreakTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_CONTINUE_TA: return f.createLoopContinueTaskEntryForCTPiece(apiContext, frs, p, (LoopContinueTaskAction) ta, newlyAdded);
			}
		} else if (parent instanceof WhileTAEntry) {
			WhileTAEntry p = (WhileTAEntry) parent;
			switch (type) {
			case TaskAction.APPLY_RULE_TA: return f.createApplyRuleTaskEntryForWhile(apiContext, frs, p, (ApplyRuleTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.APPLY_RULESET_TA: return f.createApplyRulesetTaskEntryForWhile(apiContext, frs, p, (ApplyRulesetTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EXECUTE_TA: return f.createExecuteTaskEntryForWhile(apiContext, frs, p, (ExecuteTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSIGN_TA: return f.createAssignTaskEntryForWhile(apiContext, frs, p, (AssignTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSERT_TA: return f.createAssertTaskEntryForWhile(apiContext, frs, p, (AssertTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.RETRACT_TA: return f.createRetractTaskEntryForWhile(apiContext, frs, p, (RetractTaskAction) ta, newlyAdded);
			case TaskAction.CONDITIONAL_TA: return f.createConditionalTaskEntryForWhile(apiContext, frs, p, (ConditionalTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.FOREACH_TA: return f.createForEachTaskEntryForWhile(apiContext, frs, p, (ForEachTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.WHILE_TA: return f.createWhileTaskEntryForWhile(apiContext, frs, p, (WhileTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EVALUATE_TABLE_TA: return f.createEvalTableTaskEntryForWhile(apiContext, frs, p, (EvaluateTableTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_BREAK_TA: return f.createLoopBreakTaskEntryForWhile(apiContext, frs, p, (LoopBreakTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_CONTINUE_TA: return f.createLoopContinueTaskEntryForWhile(apiContext, frs, p, (LoopContinueTaskAction) ta, newlyAdded);
			}
		} else if (parent instanceof ForEachTAEntry) {
			ForEachTAEntry p = (ForEachTAEntry) parent;
			switch (type) {
			case TaskAction.APPLY_RULE_TA: return f.createApplyRuleTaskEntryForForEach(apiContext, frs, p, (ApplyRuleTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.APPLY_RULESET_TA: return f.createApplyRulesetTaskEntryForForEach(apiContext, frs, p, (ApplyRulesetTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EXECUTE_TA: return f.createExecuteTaskEntryForForEach(apiContext, frs, p, (ExecuteTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSIGN_TA: return f.createAssignTaskEntryForForEach(apiContext, frs, p, (AssignTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.ASSERT_TA: return f.createAssertTaskEntryForForEach(apiContext, frs, p, (AssertTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.RETRACT_TA: return f.createRetractTaskEntryForForEach(apiContext, frs, p, (RetractTaskAction) ta, newlyAdded);
			case TaskAction.CONDITIONAL_TA: return f.createConditionalTaskEntryForForEach(apiContext, frs, p, (ConditionalTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.FOREACH_TA: return f.createForEachTaskEntryForForEach(apiContext, frs, p, (ForEachTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.WHILE_TA: return f.createWhileTaskEntryForForEach(apiContext, frs, p, (WhileTaskAction) ta, localVarSet, newlyAdded);
			case TaskAction.EVALUATE_TABLE_TA: return f.createEvalTableTaskEntryForForEach(apiContext, frs, p, (EvaluateTableTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_BREAK_TA: return f.createLoopBreakTaskEntryForForEach(apiContext, frs, p, (LoopBreakTaskAction) ta, newlyAdded);
			case TaskAction.LOOP_CONTINUE_TA: return f.createLoopContinueTaskEntryForForEach(apiContext, frs, p, (LoopContinueTaskAction) ta, newlyAdded);
			}
		} else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "TaskEntry or DecisionEntry or ConditionalTAEntry or ConditionalTAPieceEntry or WhileTAEntry or ForEachTAEntry" });
		}
		throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Task action type " + type });
	}

	/**
	 * Returns the task action model object wrapped by the given entry.
	 *
	 * @param type
	 *            the type of the entry (TaskActionEntry.TYPE_ constants)
	 */
	public static TaskAction getTaskActionOf(int type, TaskActionEntry taEntry) throws RuleEditorException {
		switch (type) {
		case TaskActionEntry.TYPE_APPLY_RULE:
			return ((ApplyRuleTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_APPLY_RULESET:
			return ((ApplyRulesetTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_EXECUTE:
			return ((ExecuteTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_ASSIGN:
			return ((AssignTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_ASSERT:
			return ((AssertTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_RETRACT:
			return ((RetractTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_EVAL_CONDITION:
			return ((ConditionalTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_FOREACH:
			return ((ForEachTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_WHILE:
			return ((WhileTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_EVAL_TABLE:
			return ((EvaluateTableTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_LOOP_BREAK:
			return ((LoopBreakTAEntryImpl) taEntry).getTaskAction();
		case TaskActionEntry.TYPE_LOOP_CONTINUE:
			return ((LoopContinueTAEntryImpl) taEntry).getTaskAction();
		default:
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Task action type " + type });
		}
	}

	/**
	 * Hands the operation down to the given task action entry and, through it, to its children.
	 */
	public static void performOnTaskAction(TaskActionEntry taEntry, AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		if (taEntry instanceof AbstractRuleEditorOperations) {
			((AbstractRuleEditorOperations) taEntry).operateRecursively(operation);
		}
	}

	// ------------------------------------------------------------------
	// Alias choices
	// ------------------------------------------------------------------

	/**
	 * Aliases offered for an Execute action of a rule: methods with void return type or passing
	 * the action method filter, from the variable, shared and project alias sets. Deactivated
	 * classes and schemas are left out of the project aliases.
	 */
	public static List<Alias> getChoicesForExecuteAction(RulesetInterfaceEntry rsEntry) {
		AndAliasFilter andFilter = getExecuteActionFilter();
		ProjectEntry projectEntry = rsEntry.getProjectEntry();
		String viewingLocale = projectEntry.getViewingLocale();
		AliasSet varASet = rsEntry.getVarAliasSet();
		AliasSet commonVarASet = getSharedResourceAliasSet(projectEntry);

		List<Alias> allAliases = new ArrayList<Alias>();
		if (varASet != null) {
			allAliases.addAll(varASet.getAliases(viewingLocale, andFilter));
		}
		if (commonVarASet != null && commonVarASet != varASet) {
			allAliases.addAll(commonVarASet.getAliases(viewingLocale, andFilter));
		}
		andFilter.addFilter(getDeactivatedFilter(rsEntry));
		allAliases.addAll(rsEntry.getAliasSet().getAliases(viewingLocale, andFilter));
		return allAliases;
	}

	/**
	 * Alias holders for the dynamic value of an expression: aliases matching the expected type (any
	 * non-void alias when it is null), from the variable, shared and local variable alias sets and,
	 * without deactivated classes and schemas, from the project alias set. Duplicates are dropped.
	 */
	public static List<IAliasHolder> getAliasHolderChoicesListForDynamicValueForExpression(String locale,
			String expectedType, AliasSet aSet, AliasSet varASet, AliasSet commonVarASet, AliasSet localVarASet,
			boolean aliased, RulesetInterfaceEntry rsEntry) {
		AndAliasFilter filter = getFilterForExpectedType(expectedType, rsEntry);

		List<BaseAlias> allAliases = new ArrayList<BaseAlias>();
		if (varASet != null) {
			allAliases.addAll(varASet.getAliases(locale, filter));
		}
		if (commonVarASet != null && commonVarASet != varASet) {
			allAliases.addAll(commonVarASet.getAliases(locale, filter));
		}
		if (localVarASet != null) {
			allAliases.addAll(localVarASet.getAliases(locale, filter));
		}
		if (aSet != null) {
			filter.addFilter(getDeactivatedFilter(rsEntry));
			allAliases.addAll(aSet.getAliases(locale, filter));
		}

		List<IAliasHolder> holders = new ArrayList<IAliasHolder>();
		addAliasHolders(holders, rsEntry.getProjectEntry(), allAliases, aliased);
		return holders;
	}

	/**
	 * Array form of {@link #getAliasHolderChoicesListForDynamicValueForExpression}.
	 */
	public static IAliasHolder[] getAliasHolderChoicesForDynamicValueForExpression(String locale, String expectedType,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarASet, AliasSet localVarASet, boolean aliased,
			RulesetInterfaceEntry rsEntry) {
		return getAliasHolderChoicesListForDynamicValueForExpression(locale, expectedType, aSet, varASet,
				commonVarASet, localVarASet, aliased, rsEntry).toArray(new IAliasHolder[0]);
	}

	/**
	 * Names of the aliases that can be passed as argument (a fact) to the rules an apply-rule task
	 * action executes.
	 */
	public static String[] getExecuteRuleChoicesForArgument(FlowRulesetEntry flowRulesetEntry, AliasSet localVarSet) {
		return getFactChoicesForArgument(flowRulesetEntry, localVarSet);
	}

	/**
	 * Names of the aliases that can be passed as argument (a fact) to the ruleset an
	 * apply-ruleset task action executes.
	 */
	public static String[] getExecuteRulesetChoicesForArgument(FlowRulesetEntry flowRulesetEntry,
			AliasSet localVarSet) {
		return getFactChoicesForArgument(flowRulesetEntry, localVarSet);
	}

	/**
	 * Facts are objects: aliases of a variable, method or field that return neither a primitive
	 * nor void, from the variable, shared and local variable alias sets and the project aliases of
	 * the active classes.
	 */
	private static String[] getFactChoicesForArgument(FlowRulesetEntry flowRulesetEntry, AliasSet localVarSet) {
		ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();
		String viewingLocale = projectEntry.getViewingLocale();
		AndAliasFilter filter = new AndAliasFilter();
		filter.addNotFilter(new PrimitiveReturnTypeAliasFilter());
		filter.addNotFilter(new VoidReturnTypeAliasFilter());
		filter.addFilter(new ArgumentCountAliasFilter(0));
		filter.addFilter(new IgnoreClassAliasFilter(CONN_UTIL));
		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(new IgnoreMethodAliasFilter(null));
		orFilter.addFilter(new VariableAliasFilter());
		orFilter.addFilter(new IgnoreFieldAliasFilter(null));
		filter.addFilter(orFilter);

		List<Alias> allAliases = new ArrayList<Alias>();
		AliasSet varASet = flowRulesetEntry.getVarAliasSet();
		AliasSet commonVarASet = getSharedResourceAliasSet(projectEntry);
		if (varASet != null) {
			allAliases.addAll(varASet.getAliases(viewingLocale, filter));
		}
		if (commonVarASet != null && commonVarASet != varASet) {
			allAliases.addAll(commonVarASet.getAliases(viewingLocale, filter));
		}
		if (localVarSet != null) {
			allAliases.addAll(localVarSet.getAliases(viewingLocale, filter));
		}
		filter.addFilter(getDeactivatedFilter(flowRulesetEntry));
		allAliases.addAll(flowRulesetEntry.getAliasSet().getAliases(viewingLocale, filter));

		List<String> names = new ArrayList<String>();
		for (Alias al : allAliases) {
			String name = al.getAliasName(viewingLocale);
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Choices for the dynamic value of an argument of an execute or assert task action: the
	 * choices of the argument entry itself, plus, unless enumerated data is expected, the matching
	 * aliases of the local variables of the task action.
	 */
	public static String[] getChoicesForArgument(BaseArgumentEntryImpl argEntry, AbstractGenericType genericType,
			boolean isEnumeratedDataExpected, AliasSet localVarSet, boolean withoutAliases) {
		List<IAliasHolder> holders = new ArrayList<IAliasHolder>(Arrays.asList(argEntry
				.getAliasChoicesForDynamicValue(withoutAliases)));
		if (!isEnumeratedDataExpected && localVarSet != null) {
			ProjectEntry projectEntry = argEntry.getProjectEntry();
			AliasSet rsAliasSet = getRulesetAliasSet(argEntry);
			List<Alias> localAliases = getArgumentAliases(localVarSet, argEntry.getType(),
					argEntry.canTakeAStaticValue(), projectEntry.getViewingLocale(), rsAliasSet);
			if (genericType != null) {
				try {
					localAliases = getAliasesWithGenericReturnType(localAliases, genericType, rsAliasSet);
				} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(), e);
				}
			}
			addAliasHolders(holders, projectEntry, localAliases, withoutAliases);
		}
		return getAliasNames(holders);
	}

	/**
	 * Choices for the dynamic value of an argument of a flow expression: the values of the
	 * enumerated data type when one is expected, otherwise the zero-argument, non-void aliases
	 * whose return type fits the argument type, from the variable, shared, local variable and
	 * project alias sets.
	 */
	public static String[] getChoicesForArgumentsInTaskAction(String type, String dataTypeName,
			boolean isEnumeratedDataExpected, ProjectEntry projectEntry, RulesetInterfaceEntry rsEntry, AliasSet aSet,
			AliasSet commonVarAliasSet, AliasSet varASet, AliasSet localVarSet, boolean canTakeAStaticValue,
			boolean withoutAliases) {
		List<IAliasHolder> holders = new ArrayList<IAliasHolder>();
		if (isEnumeratedDataExpected && addEnumeratedDataChoices(holders, projectEntry, dataTypeName,
				withoutAliases)) {
			return getAliasNames(holders);
		}
		String viewingLocale = projectEntry.getViewingLocale();
		List<Alias> allAliases = new ArrayList<Alias>();
		if (varASet != null) {
			allAliases.addAll(getArgumentAliases(varASet, type, canTakeAStaticValue, viewingLocale, aSet));
		}
		if (commonVarAliasSet != null && commonVarAliasSet != varASet) {
			allAliases.addAll(getArgumentAliases(commonVarAliasSet, type, canTakeAStaticValue, viewingLocale, aSet));
		}
		if (localVarSet != null) {
			allAliases.addAll(getArgumentAliases(localVarSet, type, canTakeAStaticValue, viewingLocale, aSet));
		}
		if (aSet != null) {
			List<Alias> prjAliases = getArgumentAliases(aSet, type, canTakeAStaticValue, viewingLocale, aSet);
			AliasFilter rsFilter = ((RulesetEntryImpl) rsEntry).getAliasFilter();
			for (Alias al : prjAliases) {
				if (rsFilter.accept(viewingLocale, al)) {
					allAliases.add(al);
				}
			}
		}
		addAliasHolders(holders, projectEntry, allAliases, withoutAliases);
		return getAliasNames(holders);
	}

	/**
	 * The zero-argument, non-void aliases of the given set that fit an argument of the given type:
	 * for a type that is not primitive and takes a static value (java.lang.Object) any object
	 * returning alias assignable to it; for numeric types the numeric aliases; for
	 * java.lang.Object also the String returning ones.
	 */
	private static List<Alias> getArgumentAliases(AliasSet set, String type, boolean canTakeAStaticValue,
			String viewingLocale, AliasSet assignabilitySet) {
		AndAliasFilter filter = new AndAliasFilter();
		filter.addFilter(new ArgumentCountAliasFilter(0));
		filter.addNotFilter(new VoidReturnTypeAliasFilter());
		filter.addFilter(new ActiveAliasFilter());
		List<Alias> result = new ArrayList<Alias>();
		if (type == null) {
			result.addAll(set.getAliases(viewingLocale, filter));
			return result;
		}
		if (!PrimitiveUtil.canBeTreatedAsPrimitive(type) && canTakeAStaticValue) {
			filter.addNotFilter(new PrimitiveReturnTypeAliasFilter(true));
			for (Alias al : set.getAliases(viewingLocale, filter)) {
				if (OBJECT_CLASS.equals(type) || assignabilitySet == null
						|| assignabilitySet.canBeAssigned(type, al.getReturnType())) {
					result.add(al);
				}
			}
		} else if (PrimitiveUtil.canBeTreatedAsPrimitive(type)) {
			filter.addFilter(new ReturnTypeAliasFilter(type, false));
			result.addAll(set.getAliases(viewingLocale, filter));
		} else {
			for (Alias al : set.getAliases(viewingLocale, filter)) {
				if (assignabilitySet == null || assignabilitySet.canBeAssigned(type, al.getReturnType())) {
					result.add(al);
				}
			}
		}
		if (OBJECT_CLASS.equals(type)) {
			AndAliasFilter strFilter = new AndAliasFilter();
			strFilter.addFilter(new StringReturnTypeAliasFilter());
			strFilter.addFilter(new ArgumentCountAliasFilter(0));
			for (Alias al : set.getAliases(viewingLocale, strFilter)) {
				if (!result.contains(al)) {
					result.add(al);
				}
			}
		}
		return result;
	}

	/**
	 * Adds the aliases of the enumerated values of the data type; false when the data type cannot
	 * be read, so that the general choices are offered instead.
	 */
	private static boolean addEnumeratedDataChoices(List<IAliasHolder> holders, ProjectEntry projectEntry,
			String dataTypeName, boolean aliased) {
		try {
			DataTypeEntry dataType = projectEntry.getDataType(dataTypeName);
			if (dataType == null) {
				return false;
			}
			for (EnumeratedDataEntry data : dataType.getEnumeratedDatas()) {
				IAliasHolder holder = new AliasHolder(projectEntry, data.getAlias(), aliased, dataTypeName);
				if (!holders.contains(holder)) {
					holders.add(holder);
				}
			}
			return true;
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
			return false;
		}
	}

	/**
	 * Adds a holder for each alias whose holder is not in the list yet.
	 */
	private static void addAliasHolders(List<IAliasHolder> holders, ProjectEntry projectEntry,
			List<? extends BaseAlias> aliases, boolean aliased) {
		for (BaseAlias al : aliases) {
			IAliasHolder holder = new AliasHolder(projectEntry, al, aliased);
			if (!holders.contains(holder)) {
				holders.add(holder);
			}
		}
	}

	private static String[] getAliasNames(List<IAliasHolder> holders) {
		List<String> names = new ArrayList<String>();
		for (IAliasHolder holder : holders) {
			names.add(holder.getAliasName());
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Filter of the aliases that can be an Execute action: void methods or methods passing the
	 * action method filter.
	 */
	private static AndAliasFilter getExecuteActionFilter() {
		AndAliasFilter andFilter = new AndAliasFilter();
		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(new VoidReturnTypeAliasFilter());
		orFilter.addFilter(new ActionMethodAliasFilter());
		andFilter.addFilter(orFilter);
		return andFilter;
	}

	/**
	 * Filter for the expected type of an expression: only void aliases for a void type, otherwise
	 * non-void aliases whose return type fits the expected type; without an expected type every
	 * non-void alias that is not a plain java.lang.Object. Inactive aliases and those rejected by
	 * the application context are left out.
	 */
	private static AndAliasFilter getFilterForExpectedType(String expectedType, RulesetInterfaceEntry rsEntry) {
		AndAliasFilter filter = new AndAliasFilter();
		ProjectEntry projectEntry = rsEntry.getProjectEntry();
		if (projectEntry instanceof ProjectEntryImpl && ((ProjectEntryImpl) projectEntry).isApplicationContextSet()) {
			AliasFilter aFilter = ((ProjectEntryImpl) projectEntry).getApplicationContext().getAliasFilter(
					projectEntry.getProjectName(), rsEntry.getRulesetName());
			if (aFilter != null) {
				filter.addFilter(aFilter);
			}
		}
		if (expectedType == null) {
			filter.addFilter(new IgnoreJavaObjectAliasFilter());
			filter.addNotFilter(new VoidReturnTypeAliasFilter());
		} else if ("void".equals(expectedType) || "java.lang.Void".equals(expectedType)) {
			filter.addFilter(new VoidReturnTypeAliasFilter());
		} else {
			filter.addNotFilter(new VoidReturnTypeAliasFilter());
			filter.addFilter(new ReturnTypeAliasFilter(expectedType, rsEntry.isStrictTypeCheckingEnabled()));
		}
		filter.addFilter(new ActiveAliasFilter());
		return filter;
	}

	/**
	 * Filter dropping the aliases of the classes and schemas deactivated in the ruleset.
	 */
	private static AndAliasFilter getDeactivatedFilter(RulesetInterfaceEntry rsEntry) {
		AndAliasFilter filter = new AndAliasFilter();
		List<String> deactivatedClasses = rsEntry.getDeactivatedClasses();
		if (deactivatedClasses != null) {
			for (String className : deactivatedClasses) {
				filter.addFilter(new IgnoreClassAliasFilter(className));
			}
		}
		List<String> deactivatedSchemas = rsEntry.getDeactivatedSchemas();
		if (deactivatedSchemas != null) {
			for (String schemaName : deactivatedSchemas) {
				filter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
			}
		}
		return filter;
	}

	/**
	 * The alias set of the shared resources; an empty set when it cannot be read.
	 */
	private static AliasSet getSharedResourceAliasSet(ProjectEntry projectEntry) {
		try {
			AliasSet set = projectEntry.getSharedResourceAliasSet();
			if (set != null) {
				return set;
			}
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		return new AliasSet();
	}

	private static AliasSet getRulesetAliasSet(BaseArgumentEntryImpl argEntry) {
		try {
			return argEntry.getRsEntry() != null ? argEntry.getRsEntry().getAliasSet() : null;
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
			return null;
		}
	}

	// ------------------------------------------------------------------
	// Generic types
	// ------------------------------------------------------------------

	/**
	 * Names of the bounds of a type variable (the raw class name of each bound);
	 * java.lang.Object when it has none.
	 */
	public static List<String> getBounds(TypeVariable typeVar) {
		List<String> names = new ArrayList<String>();
		List<AbstractGenericType> bounds;
		try {
			bounds = typeVar.getBounds();
		} catch (IllegalArgumentException noBounds) {
			bounds = new ArrayList<AbstractGenericType>();
		}
		for (AbstractGenericType bound : bounds) {
			String name = getRawClassName(bound);
			if (name != null && !names.contains(name)) {
				names.add(name);
			}
		}
		if (names.isEmpty()) {
			names.add(OBJECT_CLASS);
		}
		return names;
	}

	/**
	 * The class name with its type variables, for example java.util.Map&lt;K,V&gt;; null for a
	 * class without type variables.
	 */
	public static String getClassNameWithGenericType(Clazz clazz) {
		List<TypeVariable> typeVars = clazz.getTypeVars();
		if (typeVars == null || typeVars.isEmpty()) {
			return null;
		}
		StringBuilder name = new StringBuilder(clazz.getName()).append('<');
		for (int i = 0; i < typeVars.size(); i++) {
			if (i > 0) {
				name.append(',');
			}
			name.append(typeVars.get(i).getTypeVariableName());
		}
		return name.append('>').toString();
	}

	/**
	 * Names of the visible Java classes of the alias set that have type variables, the raw types a
	 * definition with a generic return type can take.
	 */
	public static String[] getChoicesForGenericReturnType(AliasSet aSet) {
		List<String> choices = new ArrayList<String>();
		for (String className : aSet.getClasses()) {
			if (className.indexOf(':') != -1 || !aSet.isClassVisible(className)) {
				continue;
			}
			Clazz clazz = aSet.getClazz(className);
			if (clazz != null && clazz.getTypeVars() != null && !clazz.getTypeVars().isEmpty()
					&& !choices.contains(className)) {
				choices.add(className);
			}
		}
		return choices.toArray(new String[0]);
	}

	/**
	 * Replaces every type variable among the type arguments of the generic type (at any depth) by
	 * java.lang.Object.
	 */
	public static void replaceAllTypeVariablesWithObject(GenericTypeEntry genericTypeEntry) throws RuleEditorException {
		List<GenericTypeEntry> typeArgs = genericTypeEntry.getTypeArguments();
		for (int i = 0; i < typeArgs.size(); i++) {
			GenericTypeEntry typeArg = typeArgs.get(i);
			AbstractGenericType argType = ((GenericTypeEntryImpl) typeArg).getCurrentGenericType();
			if (argType instanceof TypeVariable) {
				genericTypeEntry.setRawTypeArgument(OBJECT_CLASS, ((TypeVariable) argType).getTypeVariableName());
			} else {
				replaceAllTypeVariablesWithObject(typeArg);
			}
		}
	}

	/**
	 * The aliases the project alias set defines for the members of the given class: the class
	 * alias itself and its instance methods and fields. They are copied into a variable alias set
	 * for a definition of that type. Static members belong to no variable and are left out.
	 */
	public static List<Alias> getAliasesForVariable(String retType, AbstractGenericType varGenericReturnType,
			AliasSet aSet) throws RuleEditorException {
		List<Alias> result = new ArrayList<Alias>();
		if (retType == null || aSet == null) {
			return result;
		}
		for (Alias al : aSet.getAliasesOfClass(retType, false)) {
			if (al.isStatic() || al.isXmlAlias() || al.getVarName() != null) {
				continue;
			}
			result.add(al);
		}
		return result;
	}

	/**
	 * Narrows the aliases to those whose generic return type fits the given generic type: a
	 * parameterized type needs an assignable raw type and equal type arguments; a type variable
	 * or a plain class fits any alias, and so does an alias without generic information.
	 */
	public static <T extends BaseAlias> List<T> getAliasesWithGenericReturnType(List<T> allAliases,
			AbstractGenericType genericType, AliasSet aSet) throws RuleEditorException {
		if (aSet == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "AliasSet" });
		}
		if (!(genericType instanceof ParameterizedType)) {
			return allAliases;
		}
		List<T> result = new ArrayList<T>();
		for (T baseAlias : allAliases) {
			AbstractGenericType aliasType = (baseAlias instanceof Alias) ? ((Alias) baseAlias).getPair()
					.getGenericReturnType() : null;
			if (isGenericTypeAssignable(genericType, aliasType, aSet)) {
				result.add(baseAlias);
			}
		}
		return result;
	}

	private static boolean isGenericTypeAssignable(AbstractGenericType target, AbstractGenericType source, AliasSet aSet) {
		if (!(target instanceof ParameterizedType) || !(source instanceof ParameterizedType)) {
			return true;
		}
		ParameterizedType targetType = (ParameterizedType) target;
		ParameterizedType sourceType = (ParameterizedType) source;
		String targetRaw = getRawClassName(targetType);
		String sourceRaw = getRawClassName(sourceType);
		if (targetRaw != null && sourceRaw != null && !targetRaw.equals(sourceRaw)
				&& !aSet.canBeAssigned(targetRaw, sourceRaw)) {
			return false;
		}
		List<AbstractGenericType> targetArgs = targetType.getTypeArgs();
		List<AbstractGenericType> sourceArgs = sourceType.getTypeArgs();
		if (targetArgs == null || sourceArgs == null || targetArgs.size() != sourceArgs.size()) {
			return true;
		}
		for (int i = 0; i < targetArgs.size(); i++) {
			AbstractGenericType t = targetArgs.get(i);
			AbstractGenericType s = sourceArgs.get(i);
			if (t instanceof TypeVariable || s instanceof TypeVariable) {
				continue;
			}
			if (!t.toString().equals(s.toString())) {
				return false;
			}
		}
		return true;
	}

	private static String getRawClassName(AbstractGenericType type) {
		if (type instanceof BaseGenericType) {
			return ((BaseGenericType) type).getClassName();
		}
		if (type instanceof ParameterizedType) {
			return getRawClassName(((ParameterizedType) type).getRawType());
		}
		if (type instanceof TypeVariable) {
			List<String> bounds = getBounds((TypeVariable) type);
			return bounds.get(0);
		}
		return null;
	}

	/**
	 * For an argument whose parameter is a type variable (as E in List&lt;E&gt;.add(E)), the class
	 * the type variable stands for in the generic type of the variable the method is called on;
	 * null when it cannot be told.
	 */
	public static String getTypeFromGenricArgumentForAliasChoices(ArgumentEntry argEntry, int argIndex) {
		if (!(argEntry instanceof BaseArgumentEntryImpl)) {
			return null;
		}
		BaseArgumentEntryImpl baseArg = (BaseArgumentEntryImpl) argEntry;
		RuleEditorAPIBaseInterface owner = baseArg.getParent();
		IAliasHolder holder = null;
		if (owner instanceof ActionEntry) {
			holder = ((ActionEntry) owner).getAliasDetails();
		} else if (owner instanceof ExpressionEntry) {
			holder = ((ExpressionEntry) owner).getAliasDetails();
		} else if (owner instanceof ExecuteTAEntry) {
			holder = ((ExecuteTAEntry) owner).getAliasDetails();
		} else if (owner instanceof AssertTAEntry) {
			holder = ((AssertTAEntry) owner).getAliasDetails();
		}
		if (!(holder instanceof AliasHolder) || !(((AliasHolder) holder).getAlias() instanceof Alias)) {
			return null;
		}
		Alias alias = (Alias) ((AliasHolder) holder).getAlias();

		// the name of the type variable of the parameter
		String typeVarName = null;
		List<MethodParam> params = alias.getPair().getParamObjects();
		if (params != null && !params.isEmpty() && argIndex >= 0) {
			MethodParam param = params.get(Math.min(argIndex, params.size() - 1));
			if (param.getParamGenericType() instanceof TypeVariable) {
				typeVarName = ((TypeVariable) param.getParamGenericType()).getTypeVariableName();
			}
		}
		if (typeVarName == null) {
			typeVarName = baseArg.getArgument().getGenericTypeName();
		}
		String varName = alias.getVarName();
		if (typeVarName == null || varName == null) {
			return null;
		}

		// the generic type of that variable
		RulesetInterfaceEntry rsEntry = RuleEditorHelper.getRulesetInterfaceEntry(owner);
		if (rsEntry == null) {
			return null;
		}
		AbstractGenericType varType = null;
		try {
			DefinitionEntry def = rsEntry.getDefinition(varName);
			if (def != null && def.getGenericReturnType() != null) {
				varType = ((GenericTypeEntryImpl) def.getGenericReturnType()).getCurrentGenericType();
			}
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		if (!(varType instanceof ParameterizedType)) {
			return null;
		}
		Clazz clazz = rsEntry.getAliasSet().getClazz(alias.getClassName());
		List<TypeVariable> typeVars = clazz != null ? clazz.getTypeVars() : null;
		List<AbstractGenericType> typeArgs = ((ParameterizedType) varType).getTypeArgs();
		if (typeVars == null || typeArgs == null) {
			return null;
		}
		for (int i = 0; i < typeVars.size() && i < typeArgs.size(); i++) {
			if (typeVarName.equals(typeVars.get(i).getTypeVariableName())) {
				return getRawClassName(typeArgs.get(i));
			}
		}
		return null;
	}

	// ------------------------------------------------------------------
	// Local variables
	// ------------------------------------------------------------------

	/**
	 * Adds the alias, as alias of the given variable, to the local variable alias set: its names
	 * are replaced by its default name in the viewing locale and it gets a new GUID. The class of
	 * the alias is copied in from the project, shared or variable alias set when the local set
	 * lacks it.
	 *
	 * @return false when the set or the alias is null
	 */
	public static boolean addAliasToLocalVarAliasSet(AliasSet localVarSet, Alias al, String varName,
			String viewingLocale, AliasSet aSet, AliasSet commonVarASet, AliasSet varASet) {
		if (localVarSet == null || al == null) {
			return false;
		}
		if (!PrimitiveUtil.canBeTreatedAsPrimitive(al.getClassName(), true)
				&& !localVarSet.containsClass(al.getClassName())) {
			AliasSet[] sources = new AliasSet[] { aSet, commonVarASet, varASet };
			for (AliasSet source : sources) {
				if (source != null && source.containsClass(al.getClassName())) {
					localVarSet.addClass(source.getClazz(al.getClassName()));
					break;
				}
			}
		}
		return RuleEditorHelper.addAliasToVarAliasSet(localVarSet, al, varName, viewingLocale);
	}

	/**
	 * Adds the aliases of a local variable to the local variable alias set, the same way a
	 * ruleset definition gets its variable aliases: one alias for a primitive or date variable,
	 * otherwise a copy of each alias the project defines for the class of the variable, or, when
	 * there are none, aliases built from the class by reflection. Nothing is added when the set
	 * already has aliases of that variable.
	 */
	public static void addLocalVariableToAliasSet(AliasSet localVarSet, DefinitionEntry localVariable,
			AliasSet aSet, AliasSet commonVarASet, AliasSet varASet, String viewingLocale)
			throws RuleEditorException {
		if (localVarSet == null || localVariable == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Local variable" });
		}
		String varName = localVariable.getName();
		if (localVarSet.getAliasesContainingVariable(varName, false).size() > 0) {
			return;
		}
		String retType = localVariable.getReturnType();
		String dataTypeName = null;
		if (aSet != null && aSet.getDataType(retType) != null) {
			dataTypeName = retType;
			retType = aSet.getDataType(retType).getBaseType();
			if (retType.equalsIgnoreCase("string")) {
				retType = "java.lang.String";
			}
		}
		boolean isAdded;
		if (!RuleEditorHelper.ShouldAliasesBeGeneratedForDefinitionsTypes(retType)
				|| PrimitiveUtil.canBeTreatedAsDate(retType)) {
			Alias al;
			try {
				al = new Alias(RuleEditorHelper.getClassObjectForPrimitive(retType), varName);
			} catch (ClassNotFoundException cnfe) {
				throw new RuleEditorException(cnfe, "Exception occured while saving the definition");
			}
			if (dataTypeName != null) {
				al.assignDataTypeToReturnValue(dataTypeName);
			}
			isAdded = addAliasToLocalVarAliasSet(localVarSet, al, varName, viewingLocale, aSet, commonVarASet,
					varASet);
		} else {
			if (localVariable.getGenericReturnType() != null) {
				replaceAllTypeVariablesWithObject(localVariable.getGenericReturnType());
			}
			List<Alias> aliasesOfType = getAliasesForVariable(retType, null, aSet);
			if (aliasesOfType.size() > 0) {
				isAdded = true;
				for (Alias projectAlias : aliasesOfType) {
					if (projectAlias.isConstructor()) {
						continue;
					}
					try {
						isAdded = addAliasToLocalVarAliasSet(localVarSet, (Alias) projectAlias.clone(), varName,
								viewingLocale, aSet, commonVarASet, varASet) && isAdded;
					} catch (CloneNotSupportedException cnse) {
						throw new RuleEditorException(cnse, cnse.getMessage());
					}
				}
			} else {
				isAdded = RuleEditorHelper.addNonPrimitiveDefinitionByLookUp(localVarSet, varName, retType,
						viewingLocale);
			}
		}
		if (!isAdded) {
			throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[] {
					retType, "ReturnType ", "Definition" });
		}
	}

	// ------------------------------------------------------------------
	// Arguments
	// ------------------------------------------------------------------

	/**
	 * Gives a new argument its default value: the first enumerated value when its data type has
	 * any, otherwise the default value of its type. The argument is then saved.
	 */
	public static void setDefaultValueInArgument(ArgumentEntry argEntry, ProjectEntry projectEntry)
			throws RuleEditorException {
		if (argEntry == null || projectEntry == null) {
			throw new RuleEditorException("Argument or Project can not be null.");
		}
		// Other ArgumentEntry implementations are neither changed nor saved.
		if (argEntry instanceof BaseArgumentEntryImpl) {
			BaseArgumentEntryImpl baseArg = (BaseArgumentEntryImpl) argEntry;
			String dataTypeName = baseArg.getDataTypeName();
			if (dataTypeName != null && dataTypeName.length() > 0) {
				DataTypeEntry dataTypeEntry = projectEntry.getDataType(dataTypeName);
				EnumeratedDataEntry[] enumDatas = dataTypeEntry != null ? dataTypeEntry.getEnumeratedDatas() : null;
				if (enumDatas != null && enumDatas.length > 0) {
					// Static value aliases are stored as their plain value; any other alias is
					// wrapped in an alias holder.
					BaseAlias al = enumDatas[0].getAlias();
					if (al instanceof StaticValueAlias) {
						argEntry.setStaticValue(enumDatas[0].getValue());
					} else {
						argEntry.setDynamicValue(new AliasHolder(projectEntry, al, true, dataTypeName));
					}
				}
			} else {
				String argType = argEntry.getType();
				if (argType != null && argEntry.canTakeAStaticValue()) {
					argEntry.setStaticValue(RuleEditorHelper.getDefaultValueForType(argType));
				}
			}
			argEntry.save();
		}
	}

	/**
	 * Saves the argument entries and writes their arguments into the XML reference.
	 */
	public static void saveArgumentsForXmlRef(Alias alias, XmlReference xmlRef, List<ArgumentEntry> argsToSave)
			throws RuleEditorException {
		xmlRef.setArguments(saveArguments(argsToSave));
	}

	/**
	 * Saves the argument entries and writes their arguments into the Java reference.
	 */
	public static void saveArgumentsForRef(Alias alias, Reference ref, List<ArgumentEntry> argsToSave)
			throws RuleEditorException {
		ref.setArguments(saveArguments(argsToSave));
	}

	/**
	 * Saves the argument entries and writes their arguments into the variable reference.
	 */
	public static void saveArgumentsForVarRef(Alias alias, VariableReference varRef, List<ArgumentEntry> argsToSave)
			throws RuleEditorException {
		varRef.setArguments(saveArguments(argsToSave));
	}

	private static List<Argument> saveArguments(List<ArgumentEntry> argsToSave) throws RuleEditorException {
		List<Argument> arguments = new ArrayList<Argument>();
		for (ArgumentEntry argEntry : argsToSave) {
			argEntry.save();
			arguments.add(((BaseArgumentEntryImpl) argEntry).getArgument());
		}
		return arguments;
	}
}
