/*
 * Declares, as abstract methods with no fields of its own, how the rule editor wraps ROM model
 * objects (projects, rulesets, rules, decision tables, rule flows and their diagram layout) in
 * editable entry objects. Most methods take the ROM object to wrap, the already-built parent entry
 * that will own it, usually the shared RuleEditorAPIContext, and AliasSet arguments for the name
 * scopes in force. The signatures chain, so callers build top-down and pass each result on as the
 * next parent: createRuleEditorAPI feeds createProjectEntry, and the ProjectEntry feeds ruleset,
 * rule, condition, action, expression and argument entries. Flow rulesets follow a parallel path
 * through flow, node, task action and UI data entries. Every method is abstract and declares the
 * checked RuleEditorException, so callers must catch or propagate it. Whether a factory serializes
 * depends only on the fields its subclass adds.
 */
package com.sap.brms.rom.edit.internal;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Annotation;
import com.sap.brms.qrules.rom.AnnotationConnector;
import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.BendPoint;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.ConnectorUIData;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.Effectivity;
import com.sap.brms.qrules.rom.ElementUIData;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.EndPoint;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.FlowLayout;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Loop;
import com.sap.brms.qrules.rom.LoopBreakTaskAction;
import com.sap.brms.qrules.rom.LoopContinueTaskAction;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.NamedCondition;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.RetractTaskAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.ShapeUIData;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.StartPoint;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.WhileTaskAction;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.AnnotationEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.BendPointEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.EndNodeEntry;
import com.sap.brms.rom.edit.EndPointEntry;
import com.sap.brms.rom.edit.ErrorNodeEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowLayoutEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.LoopEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.NamedConditionEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ShapeUIDataEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.StartNodeEntry;
import com.sap.brms.rom.edit.StartPointEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.UIDataEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;

import java.io.Serializable;

/*
 * Factory for the entries the rule editor uses to edit ROM objects.
 */


public abstract class RuleEditorFactory implements Serializable 
{
    /**
     * Takes only the context and yields the RuleEditorAPI that createProjectEntry expects as its
     * second argument, which puts this call at the root of the creation chain.
     */
    public abstract RuleEditorAPI createRuleEditorAPI(RuleEditorAPIContext m_ruleEditorAPIContext) throws RuleEditorException;
    /**
     * Needs both the context and an existing RuleEditorAPI. The ProjectEntry it returns is the
     * project argument, named projectEntry or rootEntity, that is threaded through most later
     * creation calls.
     */
    public abstract ProjectEntry createProjectEntry(RuleEditorAPIContext m_ruleEditorAPIContext, RuleEditorAPI ruleEditorAPI, Project project) throws RuleEditorException;

    /**
     * Builds the RulesetEntry for a plain ruleset under a project. The alias triple here (ruleset,
     * variables, effectivity date) recurs in the same order in createRuleEntry,
     * createFlowRulesetEntry and the decision-table condition, action and expression overloads.
     * All three share the AliasSet type, so a swapped order still compiles.
     */
    public abstract RulesetEntry createRulesetEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, Ruleset newRuleset, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Unlike most methods it takes no context and no parent ruleset. Its SharedResourceEntry
     * argument is the type createSharedResourceEntry returns, so when one is passed, that call has
     * to come first.
     */
    public abstract EffectivityEntry createEffectivityEntry(Effectivity effectivity, SharedResourceEntry marketPlaceSharedResourceEntry, boolean marketPlaceEntry) throws RuleEditorException;

    /**
     * Builds the expression entry owned by an ArgumentEntry, scoped by parent, current and field
     * aliases. drivingFact, newElem, specificForCopy and forMarketPlace are four booleans fixed
     * only by position, and the two Strings are fixed the same way, so the compiler cannot catch a
     * mix-up among them.
     */
    public abstract ExpressionEntry createArgumentExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, SimpleExp argExp, boolean drivingFact, String argType, String argID, boolean newElem, boolean specificForCopy, boolean forMarketPlace, ArgumentEntry argumentEntry) throws RuleEditorException; 
    /**
     * Overload that adds enclosingEntityAliases between the parent and current alias sets. Arity
     * selects the overload: a call with 15 arguments binds here, and one with 14 binds to the
     * method above.
     */
    public abstract ExpressionEntry createArgumentExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet enclosingEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, SimpleExp argExp, boolean drivingFact, String argType, String argID, boolean newElem, boolean specificForCopy, boolean forMarketPlace, ArgumentEntry argumentEntry) throws RuleEditorException; 
    /**
     * Builds the RuleEntry for an ActionRule in a ruleset. The result is the RuleEntry argument of
     * createPreconditionEntry and of the rule-scoped createConditionEntry and createActionEntry
     * overloads.
     */
    public abstract RuleEntry createRuleEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, ActionRule newRule, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Builds a DefinitionEntry for a Variable scoped by parent, fact and a third alias set. newOne
     * and forMarketPlace are adjacent booleans kept apart only by position.
     * createLocalVariableEntry returns this same DefinitionEntry type for flow rulesets.
     */
    public abstract DefinitionEntry createDefinitionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentAliases, AliasSet factAliases, AliasSet aliasSet, Variable newVar, boolean newOne, boolean forMarketPlace) throws RuleEditorException; 
    /**
     * Needs an existing RulesetEntry and RuleEntry but takes no context and no alias sets.
     */
    public abstract PreconditionEntry createPreconditionEntry(RulesetEntry rulesetEntry, RuleEntry ruleEntry, Precondition newPrecondition, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Rule-scoped overload with 10 parameters: a RuleEntry in fourth place, followed by parent,
     * enclosing and condition alias sets.
     */
    public abstract ConditionEntry createConditionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, RuleEntry ruleEntry, AliasSet parentAliases, AliasSet enclosingAliases, AliasSet conditionAliases, String conditionName, SimpleFact condition, boolean newCondition) throws RuleEditorException;    
	/**
	 * Flow overload with 6 parameters, so argument count alone separates it from the other two.
	 * Its owner slot is typed Object, so the compiler accepts any reference there, and any check
	 * on it can only happen at run time.
	 */
	public abstract ConditionEntry createConditionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowRulesetEntry m_flowRulesetEntry, Object o, String conditionName, SimpleFact condition, boolean newCondition) throws RuleEditorException;    
    /**
     * Decision-table overload, also with 10 parameters. Only the static type of the fourth
     * argument separates it from the rule-scoped one: here it is an AdditionalConditionCellEntry,
     * which createCellEntry returns for an additional condition stub. It takes the ruleset,
     * variables and effectivity-date alias triple.
     */
    public abstract ConditionEntry createConditionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AdditionalConditionCellEntry additionalConditionCellEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, String conditionName, SimpleFact condition, boolean newCondition) throws RuleEditorException; 
    /**
     * Rule-scoped action overload. The action arrives as an untyped Object, so any reference
     * compiles, and any check of its kind can only happen at run time in the subclass.
     */
    public abstract ActionEntry createActionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, RuleEntry ruleEntry, AliasSet parentAliases, AliasSet enclosingAliases, AliasSet actionAliases, Object o, boolean forMarketPlace) throws RuleEditorException;
    /**
     * Has the same arity, 9, as the rule-scoped overload. The fourth argument's static type,
     * AdditionalActionCellEntry instead of RuleEntry, selects this one, and it takes the ruleset,
     * variables and effectivity-date aliases.
     */
    public abstract ActionEntry createActionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AdditionalActionCellEntry additionalActionCellEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, Object o, boolean forMarketPlace) throws RuleEditorException;
    /**
     * Builds the expression entry owned by a ConditionEntry. The trailing forParentCondition flag
     * follows the owner, and together with drivingFact, newElem, specificForCopy and
     * forMarketPlace it makes five booleans told apart only by position.
     */
    public abstract ExpressionEntry createConditionExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, SimpleExp condExp, boolean drivingFact, String condType, String condID, boolean newElem, boolean specificForCopy, boolean forMarketPlace, ConditionEntry conditionEntry, boolean forParentCondition) throws RuleEditorException;
    /**
     * Overload with four alias sets (parent, rule, condition, current) and no field aliases. It
     * has 16 parameters against 15 for the method above, so arity picks it.
     */
    public abstract ExpressionEntry createConditionExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet ruleEntityAliases, AliasSet conditionEntityAliases, AliasSet currentEntityAliases, SimpleExp condExp, boolean drivingFact, String condType, String condID, boolean newElem, boolean specificForCopy, boolean forMarketPlace, ConditionEntry conditionEntry, boolean forParentCondition) throws RuleEditorException;
    /**
     * Same 14-parameter shape as the argument-expression method, but the owner is an ActionEntry.
     * The type of the last argument is what ties the expression to its parent.
     */
    public abstract ExpressionEntry createActionExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, SimpleExp actionExp, boolean drivingFact, String actionType, String actionID, boolean newElem, boolean specificForCopy, boolean forMarketPlace, ActionEntry actionEntry) throws RuleEditorException;
    /**
     * Same shape again with a DefinitionEntry owner. Its first alias set is named
     * enclosingEntryAliases rather than parent aliases, but the compiler sees only AliasSet.
     */
    public abstract ExpressionEntry createDefinitionExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet enclosingEntryAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, SimpleExp argExp, boolean drivingFact, String argType, String argID, boolean newElem, boolean specificForCopy, boolean forMarketPlace, DefinitionEntry definitionEntry) throws RuleEditorException; 
    /**
     * Builds an ArgumentEntry under an ActionEntry. index is a plain int with no declared range,
     * so any bound on it comes from the implementation.
     */
    public abstract ArgumentEntry createActionArgumentEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, Argument actionArgument, ActionEntry parentEntry, int index, boolean forMarketPlace) throws RuleEditorException; 
    /**
     * Builds an argument nested under an ExpressionEntry. Together with
     * createArgumentExpressionEntry, which takes an ArgumentEntry owner, this lets expressions and
     * arguments nest in alternation to any depth a caller builds.
     */
    public abstract ArgumentEntry createExpressionArgumentEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, Argument expressionForm, ExpressionEntry parentEntry, int index, boolean forMarketPlace) throws RuleEditorException; 
	/**
	 * Flow variant with an extra enclosingEntityAliases before the current aliases, giving 11
	 * parameters against 10 for the method above. It still takes a RulesetEntry, not a
	 * FlowRulesetEntry.
	 */
	public abstract ArgumentEntry createFlowExpressionArgumentEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet enclosingEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, Argument expressionForm, ExpressionEntry parentEntry, int index, boolean forMarketPlace) throws RuleEditorException; 
    /**
     * Builds a decision-table expression owned by a CellEntry and scoped by the ruleset, variables
     * and effectivity-date aliases.
     */
    public abstract ExpressionEntry createDtExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, CellEntry cellEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, SimpleExp condExp, boolean drivingFact, String condType, String condID, boolean newElem, boolean specificForCopy, boolean forMarketPlace) throws RuleEditorException;
    /**
     * Has the same 14 parameters as the cell overload. The fourth argument's static type,
     * ConditionStubEntry here, chooses between the two.
     */
    public abstract ExpressionEntry createDtExpressionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, ConditionStubEntry conditionStubEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, SimpleExp condExp, boolean drivingFact, String condType, String condID, boolean newElem, boolean specificForCopy, boolean forMarketPlace) throws RuleEditorException;
    /**
     * Takes only the ruleset, the MutexRule and the flag, with no context and no alias sets.
     */
    public abstract MutexEntry createMutexEntry(RulesetEntry rulesetEntry, MutexRule mutex, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Four createCellEntry overloads share one name and argument count. The static type of the
     * stub argument picks one and also fixes the return type; for example, an
     * AdditionalConditionStubEntry stub yields an AdditionalConditionCellEntry. This overload
     * takes the ConditionStubEntry from createConditionStub.
     */
    public abstract CellEntry createCellEntry(RuleEditorAPIContext m_ruleEditorAPIContext, DecisionTableEntry rootEntry, ConditionStubEntry stubEntry, int columnID, int index) throws RuleEditorException; 
    /**
     * Takes the ActionStubEntry from createActionStub and, like the condition-stub overload,
     * returns a plain CellEntry, the owner type createDtExpressionEntry accepts.
     */
    public abstract CellEntry createCellEntry(RuleEditorAPIContext m_ruleEditorAPIContext, DecisionTableEntry rootEntry, ActionStubEntry stubEntry, int columnID, int index) throws RuleEditorException; 
    /**
     * Returns AdditionalConditionCellEntry, the owner type the decision-table createConditionEntry
     * overload needs, for a stub built by createDefaultConditionStub.
     */
    public abstract AdditionalConditionCellEntry createCellEntry(RuleEditorAPIContext m_ruleEditorAPIContext, DecisionTableEntry rootEntry, AdditionalConditionStubEntry stubEntry, int columnID, int index) throws RuleEditorException; 
    /**
     * Returns AdditionalActionCellEntry, which the decision-table createActionEntry overload
     * consumes, for a stub built by createDefaultActionStub.
     */
    public abstract AdditionalActionCellEntry createCellEntry(RuleEditorAPIContext m_ruleEditorAPIContext, DecisionTableEntry rootEntry, AdditionalActionStubEntry stubEntry, int columnID, int index) throws RuleEditorException; 
    /**
     * The four stub methods put the context last, unlike most methods here. Because the argument
     * types all differ, a reordered call fails to compile. The ConditionStubEntry result feeds
     * createCellEntry and createDtExpressionEntry.
     */
    public abstract ConditionStubEntry createConditionStub(DecisionTableEntry rootEntry, ConditionStub newStub, RuleEditorAPIContext m_ruleEditorAPIContext) throws RuleEditorException; 
    /**
     * Takes the same ConditionStub ROM type as createConditionStub. The method called, not the ROM
     * object, decides that the result is an AdditionalConditionStubEntry.
     */
    public abstract AdditionalConditionStubEntry createDefaultConditionStub(DecisionTableEntry rootEntry, ConditionStub newDefStub, RuleEditorAPIContext m_ruleEditorAPIContext) throws RuleEditorException; 
    /**
     * The result is the ActionStubEntry that the matching createCellEntry overload expects.
     */
    public abstract ActionStubEntry createActionStub(DecisionTableEntry rootEntry, ActionStub newStub, RuleEditorAPIContext m_ruleEditorAPIContext) throws RuleEditorException; 
    /**
     * Also takes an ActionStub but returns AdditionalActionStubEntry, which routes later cells to
     * the additional-action createCellEntry overload.
     */
    public abstract AdditionalActionStubEntry createDefaultActionStub(DecisionTableEntry rootEntry, ActionStub newDefStub, RuleEditorAPIContext m_ruleEditorAPIContext) throws RuleEditorException; 

    /* Factory methods for creating FlowRuleset 								    */
    public abstract FlowRulesetEntry createFlowRulesetEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, AliasSet rulesetAliases, AliasSet variablesAliases, AliasSet effectivityDateAliases, Ruleset newRuleset, boolean marketPlaceEntry) throws RuleEditorException; 

    /* Factory methods for creating FlowElements (except StartNode, EndNode, ErrorNode, Activity and Gateway Nodes)   */
    public abstract FlowEntry createFlowEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, RuleFlow ruleFlow, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Builds a DecisionEntry inside a flow ruleset. It is the parent type for the ForDecision task
     * action methods and for createNamedConditionEntry.
     */
    public abstract DecisionEntry createDecisionEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, Decision decision, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Builds a TaskEntry, the parent type for the ForTask task action methods that follow.
     */
    public abstract TaskEntry createTaskEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, Task task, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Task action methods come in six groups named by their suffix (ForTask, ForCTA, ForDecision,
     * ForCTPiece, ForWhile, ForForEach). Each group covers the same twelve action kinds, the
     * suffix fixes the parent parameter type, and all of them return the general TaskActionEntry.
     */
    public abstract TaskActionEntry createExecuteTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, ExecuteTaskAction executeTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Takes taVarsAliasesMap like the execute variant. Apart from that map, sibling methods in a
     * group differ only in their action ROM type.
     */
    public abstract TaskActionEntry createAssignTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, AssignTaskAction assignTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assert action under a task. Arguments nested in an assert are built through
     * createAssertArgumentEntry, which needs an AssertTAEntry owner, so this entry has to exist
     * first.
     */
    public abstract TaskActionEntry createAssertTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, AssertTaskAction assertTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Evaluate-table is one of the four action kinds, along with loop continue, loop break and
     * retract, whose methods take no taVarsAliasesMap in this group or any other.
     */
    public abstract TaskActionEntry createEvalTableTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, EvaluateTableTaskAction evaluateTableTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-rule action under a task, with the alias map.
     */
    public abstract TaskActionEntry createApplyRuleTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, ApplyRuleTaskAction applyRuleTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-ruleset counterpart of the apply-rule method, taking the same alias map argument.
     */
    public abstract TaskActionEntry createApplyRulesetTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, ApplyRulesetTaskAction applyRulesetTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * The result is declared as TaskActionEntry, but the ForCTA methods and
     * createConditionalTAPieceEntry take a ConditionalTAEntry. A caller must therefore hold it as
     * that type before nesting actions under it.
     */
    public abstract TaskActionEntry createConditionalTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, ConditionalTaskAction conditionalTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * The same holds for loops: the ForWhile methods need a WhileTAEntry, which this declared
     * TaskActionEntry result is not until it is converted.
     */
    public abstract TaskActionEntry createWhileTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, WhileTaskAction whileTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Likewise, nesting under this result needs it as a ForEachTAEntry, the parent type of the
     * ForForEach methods.
     */
    public abstract TaskActionEntry createForEachTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, ForEachTaskAction forEachTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Takes no alias map, so only the context, flow ruleset, parent task, action and flag reach
     * the implementation.
     */
    public abstract TaskActionEntry createLoopContinueTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, LoopContinueTaskAction loopContinueTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop break under a task. Its parameters match loop continue apart from the ROM type.
     */
    public abstract TaskActionEntry createLoopBreakTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, LoopBreakTaskAction loopBreakTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Retract under a task, again without an alias map.
     */
    public abstract TaskActionEntry createRetractTaskEntryForTask(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, TaskEntry taskEntry, RetractTaskAction retractTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Builds one if-then piece of a conditional action from an IfThenBlockTA. Its
     * ConditionalTAPieceEntry result is the parent type for the ForCTPiece methods, which gives
     * the chain conditional, then piece, then nested actions.
     */
    public abstract ConditionalTAPieceEntry createConditionalTAPieceEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, IfThenBlockTA conditionalTAIfThenBlock, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * ForCTA group: the same twelve action kinds with a ConditionalTAEntry parent, so actions can
     * hang directly under the conditional as well as under its pieces.
     */
    public abstract TaskActionEntry createWhileTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, WhileTaskAction whileTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * For-each nested directly under a conditional action entry.
     */
    public abstract TaskActionEntry createForEachTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, ForEachTaskAction forEachTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop continue under a conditional action, without an alias map.
     */
    public abstract TaskActionEntry createLoopContinueTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, LoopContinueTaskAction loopContinueTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop break under a conditional action, without an alias map.
     */
    public abstract TaskActionEntry createLoopBreakTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, LoopBreakTaskAction loopBreakTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Retract under a conditional action, without an alias map.
     */
    public abstract TaskActionEntry createRetractTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, RetractTaskAction retractTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Execute under a conditional action. Its result can feed createExecuteArgumentEntry only once
     * the caller holds it as an ExecuteTAEntry.
     */
    public abstract TaskActionEntry createExecuteTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, ExecuteTaskAction executeTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assign under a conditional action. An AssignTAEntry owner is what
     * createAssignTAExpressionEntry needs for the assigned expressions.
     */
    public abstract TaskActionEntry createAssignTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, AssignTaskAction assignTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assert under a conditional action, scoped by the alias map.
     */
    public abstract TaskActionEntry createAssertTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, AssertTaskAction assertTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Evaluate-table under a conditional action, without an alias map.
     */
    public abstract TaskActionEntry createEvalTableTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, EvaluateTableTaskAction evalTableTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-rule under a conditional action.
     */
    public abstract TaskActionEntry createApplyRuleTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, ApplyRuleTaskAction applyRuleTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-ruleset under a conditional action.
     */
    public abstract TaskActionEntry createApplyRulesetTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, ApplyRulesetTaskAction applyRulesetTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Conditional inside a conditional. The outer ConditionalTAEntry is the parent, and the nested
     * result, once held as a ConditionalTAEntry, can be passed back into this group as a parent.
     */
    public abstract TaskActionEntry createConditionalTaskEntryForCTA(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAEntry parentEntry, ConditionalTaskAction conditionalTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * ForDecision group: the same twelve kinds, with the DecisionEntry from createDecisionEntry as
     * parent.
     */
    public abstract TaskActionEntry createExecuteTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, ExecuteTaskAction executeTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assign action owned by a decision.
     */
    public abstract TaskActionEntry createAssignTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, AssignTaskAction assignTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assert action owned by a decision.
     */
    public abstract TaskActionEntry createAssertTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, AssertTaskAction assertTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Evaluate-table owned by a decision, without an alias map.
     */
    public abstract TaskActionEntry createEvalTableTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, EvaluateTableTaskAction evalTableTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-rule owned by a decision.
     */
    public abstract TaskActionEntry createApplyRuleTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, ApplyRuleTaskAction applyRuleTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-ruleset owned by a decision.
     */
    public abstract TaskActionEntry createApplyRulesetTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, ApplyRulesetTaskAction applyRulesetTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop continue owned by a decision, without an alias map.
     */
    public abstract TaskActionEntry createLoopContinueTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, LoopContinueTaskAction loopContinueTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop break owned by a decision, without an alias map.
     */
    public abstract TaskActionEntry createLoopBreakTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, LoopBreakTaskAction loopBreakTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Retract owned by a decision, without an alias map.
     */
    public abstract TaskActionEntry createRetractTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, RetractTaskAction retractTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Conditional owned by a decision. Its pieces come from createConditionalTAPieceEntry.
     */
    public abstract TaskActionEntry createConditionalTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, ConditionalTaskAction conditionalTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * While loop owned by a decision. Its body actions use the ForWhile methods.
     */
    public abstract TaskActionEntry createWhileTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, WhileTaskAction whileTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * For-each owned by a decision. Its body actions use the ForForEach methods.
     */
    public abstract TaskActionEntry createForEachTaskEntryForDecision(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, DecisionEntry decisionEntry, ForEachTaskAction forEachTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * ForCTPiece group: actions inside one if-then piece, whose parent is the
     * ConditionalTAPieceEntry from createConditionalTAPieceEntry.
     */
    public abstract TaskActionEntry createWhileTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, WhileTaskAction whileTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * For-each inside an if-then piece.
     */
    public abstract TaskActionEntry createForEachTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, ForEachTaskAction forEachTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop continue inside an if-then piece, without an alias map.
     */
    public abstract TaskActionEntry createLoopContinueTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, LoopContinueTaskAction loopContinueTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop break inside an if-then piece, without an alias map.
     */
    public abstract TaskActionEntry createLoopBreakTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, LoopBreakTaskAction loopBreakTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Retract inside an if-then piece, without an alias map.
     */
    public abstract TaskActionEntry createRetractTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, RetractTaskAction retractTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Execute inside an if-then piece.
     */
    public abstract TaskActionEntry createExecuteTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, ExecuteTaskAction executeTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assign inside an if-then piece.
     */
    public abstract TaskActionEntry createAssignTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, AssignTaskAction assignTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assert inside an if-then piece.
     */
    public abstract TaskActionEntry createAssertTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, AssertTaskAction assertTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Evaluate-table inside an if-then piece, without an alias map.
     */
    public abstract TaskActionEntry createEvalTableTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, EvaluateTableTaskAction evaluateTableTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-rule inside an if-then piece.
     */
    public abstract TaskActionEntry createApplyRuleTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, ApplyRuleTaskAction applyRuleTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-ruleset inside an if-then piece.
     */
    public abstract TaskActionEntry createApplyRulesetTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, ApplyRulesetTaskAction applyRulesetTaskAction,  AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Conditional nested inside an if-then piece of another conditional.
     */
    public abstract TaskActionEntry createConditionalTaskEntryForCTPiece(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ConditionalTAPieceEntry parentEntry, ConditionalTaskAction conditionalTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * ForWhile group: actions in a while loop body, parented by a WhileTAEntry. A while inside a
     * while passes the outer loop's entry here.
     */
    public abstract TaskActionEntry createWhileTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, WhileTaskAction whileTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * For-each inside a while body.
     */
    public abstract TaskActionEntry createForEachTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, ForEachTaskAction forEachTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop continue inside a while body, without an alias map.
     */
    public abstract TaskActionEntry createLoopContinueTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, LoopContinueTaskAction loopContinueTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop break inside a while body, without an alias map.
     */
    public abstract TaskActionEntry createLoopBreakTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, LoopBreakTaskAction loopBreakTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Retract inside a while body, without an alias map.
     */
    public abstract TaskActionEntry createRetractTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, RetractTaskAction retractTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Execute inside a while body.
     */
    public abstract TaskActionEntry createExecuteTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, ExecuteTaskAction executeTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assign inside a while body.
     */
    public abstract TaskActionEntry createAssignTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, AssignTaskAction assignTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assert inside a while body.
     */
    public abstract TaskActionEntry createAssertTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, AssertTaskAction assertTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Evaluate-table inside a while body, without an alias map.
     */
    public abstract TaskActionEntry createEvalTableTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, EvaluateTableTaskAction evalTableTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-rule inside a while body.
     */
    public abstract TaskActionEntry createApplyRuleTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, ApplyRuleTaskAction applyRuleTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-ruleset inside a while body.
     */
    public abstract TaskActionEntry createApplyRulesetTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, ApplyRulesetTaskAction applyRulesetTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Conditional inside a while body.
     */
    public abstract TaskActionEntry createConditionalTaskEntryForWhile(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, WhileTAEntry parentEntry, ConditionalTaskAction conditionalTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * ForForEach group: actions in a for-each body, parented by a ForEachTAEntry.
     */
    public abstract TaskActionEntry createWhileTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, WhileTaskAction whileTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * For-each nested in a for-each body.
     */
    public abstract TaskActionEntry createForEachTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, ForEachTaskAction forEachTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop continue in a for-each body, without an alias map.
     */
    public abstract TaskActionEntry createLoopContinueTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, LoopContinueTaskAction loopContinueTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Loop break in a for-each body, without an alias map.
     */
    public abstract TaskActionEntry createLoopBreakTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, LoopBreakTaskAction loopBreakTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Retract in a for-each body, without an alias map.
     */
    public abstract TaskActionEntry createRetractTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, RetractTaskAction retractTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Execute in a for-each body.
     */
    public abstract TaskActionEntry createExecuteTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, ExecuteTaskAction executeTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assign in a for-each body.
     */
    public abstract TaskActionEntry createAssignTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, AssignTaskAction assignTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Assert in a for-each body.
     */
    public abstract TaskActionEntry createAssertTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, AssertTaskAction assertTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Evaluate-table in a for-each body, without an alias map.
     */
    public abstract TaskActionEntry createEvalTableTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, EvaluateTableTaskAction evalTableTaskAction, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-rule in a for-each body.
     */
    public abstract TaskActionEntry createApplyRuleTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, ApplyRuleTaskAction applyRuleTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Apply-ruleset in a for-each body.
     */
    public abstract TaskActionEntry createApplyRulesetTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, ApplyRulesetTaskAction applyRulesetTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Conditional in a for-each body.
     */
    public abstract TaskActionEntry createConditionalTaskEntryForForEach(RuleEditorAPIContext ruleEditorAPIContext, FlowRulesetEntry flowRulesetEntry, ForEachTAEntry parentEntry, ConditionalTaskAction conditionalTaskAction, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Builds an expression owned by an AssignTAEntry. Its alias sets run enclosing, current,
     * parent, which reverses the parent-first order used elsewhere, and since all are AliasSet a
     * swap still compiles. The project and flow ruleset arrive as rootEntity and parentBREntity,
     * and taVarsAliasesMap comes last.
     */
    public abstract ExpressionEntry createAssignTAExpressionEntry(RuleEditorAPIContext ruleEditorAPIContext, ProjectEntry rootEntity, FlowRulesetEntry parentBREntity, AliasSet enclosingEntityAliases, AliasSet currentEntityAliases, AliasSet parentEntityAliases, SimpleExp actionTASimpleExp, boolean drivingFact, String taTypePrefix, String fieldName, boolean newAdditions, boolean newElem, boolean marketPlaceEntry, AssignTAEntry parentEntry, AliasSet taVarsAliasesMap) throws RuleEditorException;
    /**
     * Unlike most methods, the ROM Argument comes first and the context second. This overload
     * takes a TaskActionEntry owner plus currentEntityAliases, for 10 parameters.
     */
    public abstract ArgumentEntry createTaskArgumentEntry(Argument taArgument, RuleEditorAPIContext ruleEditorAPIContext, ProjectEntry rootEntity, FlowRulesetEntry parentBREntity, TaskActionEntry parentEntry, AliasSet parentEntityAliases, AliasSet enclosingEntityAliases, AliasSet taVarsAliasesMap, AliasSet currentEntityAliases, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Overload for an ActivityNodeEntry owner, with 9 parameters and no currentEntityAliases.
     * Arity separates it from the TaskActionEntry overload.
     */
    public abstract ArgumentEntry createTaskArgumentEntry(Argument taArgument, RuleEditorAPIContext ruleEditorAPIContext, ProjectEntry rootEntity, FlowRulesetEntry parentBREntity, ActivityNodeEntry parentEntry, AliasSet parentEntityAliases, AliasSet enclosingEntityAliases, AliasSet taVarsAliasesMap, boolean marketPlaceEntry) throws RuleEditorException;
    /**
     * Builds an argument owned by an AssertTAEntry. argDepth is an int with no declared range, and
     * scope comes from a RulesetEntry rather than a FlowRulesetEntry.
     */
    public abstract ArgumentEntry createAssertArgumentEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, Argument assertExpressionForm, AssertTAEntry parentEntry, int argDepth, boolean marketPlaceEntry) throws RuleEditorException; 
	/**
	 * Execute counterpart of the assert argument method, with an ExecuteTAEntry owner and the same
	 * argDepth parameter.
	 */
	public abstract ArgumentEntry createExecuteArgumentEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, RulesetEntry rulesetEntry, AliasSet parentEntityAliases, AliasSet currentEntityAliases, AliasSet fieldAliases, Argument executeExpressionForm, ExecuteTAEntry parentEntry, int argDepth, boolean marketPlaceEntry) throws RuleEditorException; 
	/**
	 * Builds a DefinitionEntry for a LocalVariable in a flow ruleset. The owner is passed as an
	 * untyped Object, so the compiler accepts any reference for it.
	 */
	public abstract DefinitionEntry createLocalVariableEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowRulesetEntry m_flowRulesetEntry, Object o, LocalVariable newLocalVariable, boolean newOne) throws RuleEditorException; 
	
	/* Factory methods for creating Nodes (StartNode, EndNode, ErrorNode, Activity and Gateway) */
	public abstract StartNodeEntry createStartNodeEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowEntry flowEntry, StartNode startNode, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds a GatewayNodeEntry. Like the other node methods, it takes the FlowEntry returned by
	 * createFlowEntry as parent.
	 */
	public abstract GatewayNodeEntry createGatewayNodeEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowEntry flowEntry, Gateway gatewayNode, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * The ActivityNodeEntry it returns is the owner type for createLoopEntry and for one
	 * createTaskArgumentEntry overload.
	 */
	public abstract ActivityNodeEntry createActivityNodeEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowEntry flowEntry, Activity activity, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds an ErrorNodeEntry under a flow, with the same parameters as the other node methods
	 * apart from the ROM type.
	 */
	public abstract ErrorNodeEntry createErrorNodeEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowEntry flowEntry, ErrorNode errorNode, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds an EndNodeEntry under a flow.
	 */
	public abstract EndNodeEntry createEndNodeEntry(RuleEditorAPIContext ruleEditorAPIContext, FlowEntry flowEntry, EndNode endNode, boolean marketPlaceEntry) throws RuleEditorException;
	
	/* Factory methods for creating other FMs for FlowRulesets												*/
	public abstract NamedConditionEntry createNamedConditionEntry(RuleEditorAPIContext m_ruleEditorAPIContext, DecisionEntry decisionEntry, NamedCondition namedCondition, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds a connector owned by a NodeEntry rather than by the flow. Which entry types can be
	 * passed here depends on their own type declarations.
	 */
	public abstract ConnectorEntry createConnectorEntry(RuleEditorAPIContext m_ruleEditorAPIContext, NodeEntry nodeEntry, Connector connector, boolean marketPlaceEntry) throws RuleEditorException;	
	/**
	 * Builds a LoopEntry owned by an activity node rather than by the flow.
	 */
	public abstract LoopEntry createLoopEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ActivityNodeEntry activityNodeEntry, Loop loopNode, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds an AnnotationEntry under the flow. Its result is the owner for
	 * createAnnotationConnectorEntry.
	 */
	public abstract AnnotationEntry createAnnotationEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowEntry flowEntry, Annotation annotation, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds a connector owned by an annotation, separate from the node-owned
	 * createConnectorEntry.
	 */
	public abstract AnnotationConnectorEntry createAnnotationConnectorEntry(RuleEditorAPIContext m_ruleEditorAPIContext, AnnotationEntry annotationEntry, AnnotationConnector annotationConnector, boolean marketPlaceEntry) throws RuleEditorException;
	
	/* Factory methods for creating UIData Entities.														*/
	public abstract ConnectorUIDataEntry createConnectorUIDataEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ElementUIDataEntry elementUIDataEntry, ConnectorUIData connectorUIData, boolean marketPlaceEntry) throws RuleEditorException; 
	/**
	 * Shape data under an ElementUIDataEntry, the same owner that createConnectorUIDataEntry uses.
	 */
	public abstract ShapeUIDataEntry createShapeUIDataEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ElementUIDataEntry elementUIDataEntry, ShapeUIData shapeUIData, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Overload with a UIDataEntry owner. Both overloads have four parameters, so the static type
	 * of the second argument chooses one.
	 */
	public abstract ShapeUIDataEntry createShapeUIDataEntry(RuleEditorAPIContext m_ruleEditorAPIContext, UIDataEntry uiDataEntry, ShapeUIData shapeUIData, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Bend point owned by a ConnectorUIDataEntry. The start and end point methods below share this
	 * owner.
	 */
	public abstract BendPointEntry createBendPointEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ConnectorUIDataEntry connectorUIDataEntry, BendPoint bendPoint, boolean marketPlaceEntry) throws RuleEditorException; 
	/**
	 * Start point of a connector's geometry.
	 */
	public abstract StartPointEntry createStartPointEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ConnectorUIDataEntry connectorUIDataEntry, StartPoint startPoint, boolean marketPlaceEntry) throws RuleEditorException; 
	/**
	 * End point of a connector's geometry.
	 */
	public abstract EndPointEntry createEndPointEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ConnectorUIDataEntry connectorUIDataEntry, EndPoint endPoint, boolean marketPlaceEntry) throws RuleEditorException; 
	/**
	 * Builds the FlowLayoutEntry of a flow, which owns the element UI data entries built by the
	 * next method.
	 */
	public abstract FlowLayoutEntry createFlowLayoutEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowEntry flowEntry, FlowLayout flowLayout, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Element UI data under a flow layout. Its result is the owner for both connector and shape UI
	 * data.
	 */
	public abstract ElementUIDataEntry createElementUIDataEntry(RuleEditorAPIContext m_ruleEditorAPIContext, FlowLayoutEntry flowLayoutEntry, ElementUIData elementUIData, boolean marketPlaceEntry) throws RuleEditorException;
	/**
	 * Builds a SharedResourceEntry from a project, a Ruleset and one AliasSet, with no
	 * marketPlaceEntry flag. Its result is what createEffectivityEntry takes as
	 * marketPlaceSharedResourceEntry.
	 */
	public abstract SharedResourceEntry createSharedResourceEntry(RuleEditorAPIContext m_ruleEditorAPIContext, ProjectEntry projectEntry, Ruleset ruleset, AliasSet aliasSet) throws RuleEditorException;
}
