/*
 * Builds the concrete editor objects behind the rule editing API. Each create method constructs a
 * new implementation object around one rule-model element and returns it under its editing
 * interface. The elements covered include projects, rulesets, rules, conditions, actions,
 * expressions, arguments, decision-table cells and stubs, flow nodes, task actions, and layout
 * data. Callers pass the API context, the parent entry that will own the new one, the alias sets
 * used to resolve names, the model object and, for many kinds, a flag marking it as newly added.
 * Because a child is built from its parent's entry, the parent's entry has to exist first. The
 * factory keeps no instance state; only three groups of methods do more than construct: action
 * entries pick a constructor by runtime type, argument entries may be given default values, and
 * condition entries set the newly-added mark only on request.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Action;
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
import com.sap.brms.qrules.rom.RefAction;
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
import com.sap.brms.qrules.rom.XmlAction;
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
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;

/**
 * Concrete factory registered under the RuleEditorFactory contract. It declares no instance
 * fields, so a serialized factory carries nothing but its class identity.
 */
public class DefaultRuleEditorFactory extends RuleEditorFactory implements
		Serializable {

	/**
	 * Class-wide logger shared by every factory instance; being static it is never written out
	 * with a serialized factory. Its only use here is to warn when default argument values cannot
	 * be applied, so that failure does not abort entry creation.
	 */
	private static transient Logger logger = LogManager
			.getLogger(DefaultRuleEditorFactory.class);

	/**
	 * Starting point of an editing session: the returned API object is built from the context
	 * alone, and the same kind of context object is later handed to most of the entry constructors
	 * below.
	 */
	public RuleEditorAPI createRuleEditorAPI(RuleEditorAPIContext apiContext)
			throws RuleEditorException {
		return new RuleEditorAPIImpl(apiContext);
	}

	/**
	 * The project entry is the only entry here that receives the API object itself; ruleset, rule
	 * and definition entries receive the resulting ProjectEntry instead, so a project entry is
	 * created before anything it contains.
	 */
	public ProjectEntry createProjectEntry(RuleEditorAPIContext apiContext,
			RuleEditorAPI reAPI, Project prj) throws RuleEditorException {
		return new ProjectEntryImpl(apiContext, reAPI, prj);

	}

	/**
	 * The three alias sets are forwarded in the same order they arrive (aSet, varASet,
	 * commonVarASet); swapping two of them compiles without complaint because they share a type,
	 * so callers must keep this order.
	 */
	public RulesetEntry createRulesetEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarASet, Ruleset rs, boolean isNewlyAdded)
			throws RuleEditorException {
		return new RulesetEntryImpl(apiContext, projectEntry, aSet, varASet,
				commonVarASet, rs, isNewlyAdded);
	}

	/**
	 * Rule entries take both the owning project entry and the owning ruleset entry plus the same
	 * three alias sets, in the same order as the ruleset method; the newly-added flag goes
	 * straight to the constructor.
	 */
	public RuleEntry createRuleEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rs, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarASet, ActionRule rule,
			boolean isNewlyAdded) throws RuleEditorException {
		return new RuleEntryImpl(apiContext, projectEntry, rs, aSet, varASet,
				commonVarASet, rule, isNewlyAdded);
	}

	/**
	 * Wraps a Variable. The isCommonDef and isnewlyAdded booleans are adjacent and of the same
	 * type, so their order at the call site matters; both are forwarded unchanged.
	 */
	public DefinitionEntry createDefinitionEntry(RuleEditorAPIContext apiContext, ProjectEntry projectEntry,
			RulesetEntry rs, AliasSet aSet, AliasSet varASet, AliasSet commonVarASet, Variable var,
                    boolean isCommonDef, boolean isnewlyAdded) throws RuleEditorException {
		return new DefinitionEntryImpl(apiContext, projectEntry, rs, aSet, varASet, commonVarASet,
                        var, isCommonDef, isnewlyAdded);
	}

	/**
	 * Precondition entries need no context or alias sets: only the owning ruleset entry, the
	 * owning rule entry, the model object and the flag.
	 */
	public PreconditionEntry createPreconditionEntry(RulesetEntry rs,
			RuleEntry rule, Precondition pc,boolean isNewlyAdded) throws RuleEditorException {
		return new PreconditionEntryImpl(rs, rule, pc,isNewlyAdded);
	}

	/**
	 * Condition entry owned by a rule. The constructor has no newly-added parameter, so the mark
	 * is applied afterwards and only when the flag is true; with false the entry keeps whatever
	 * state its constructor gave it.
	 */
	public ConditionEntry createConditionEntry(RuleEditorAPIContext apiContext,
                ProjectEntry projectEntry, RulesetEntry rsEntry,
                RuleEntry ruleEntry, 
                AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
                String op, SimpleFact f, boolean isNewlyadded) throws RuleEditorException {
        	ConditionEntryImpl cImpl = new  ConditionEntryImpl(apiContext, projectEntry, rsEntry, ruleEntry, 
                        aSet, varASet, commonVarAliasSet, op, f);
        	// setNewlyAdded takes no argument here, so it can only switch the mark on; compare
        	// createActionEntry, which passes the boolean through and so also records false.
        	if (isNewlyadded) {
        		cImpl.setNewlyAdded();
        	}
        	return cImpl; 
    }
    /**
     * Same as the rule-owned overload, but the parent is a decision-table
     * AdditionalConditionCellEntry; Java picks this overload from the static type of the fourth
     * argument, so a caller holding a RuleEntry reaches the other one.
     */
    public ConditionEntry createConditionEntry(RuleEditorAPIContext apiContext,
        ProjectEntry projectEntry, RulesetEntry rsEntry,
        AdditionalConditionCellEntry defaultConditionStubEntry, 
        AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
        String op, SimpleFact f, boolean isNewlyadded) throws RuleEditorException {
            ConditionEntryImpl cImpl = new  ConditionEntryImpl(apiContext, projectEntry, rsEntry, 
                    defaultConditionStubEntry, aSet, varASet, commonVarAliasSet, op, f);
            if (isNewlyadded) {
                    cImpl.setNewlyAdded();
            }
            return cImpl; 
}
    /**
     * Action entry owned by a rule. The model object is typed as Object and the constructor is
     * chosen at runtime. For example, an XmlAction fails the first test, matches the second and
     * gets the XmlAction constructor; a String matches none and is rejected.
     */
    public ActionEntry createActionEntry(RuleEditorAPIContext apiContext,
		ProjectEntry projectEntry, RulesetEntry rulesetEntry,
		RuleEntry rEntry,
		AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
		Object ac, boolean isNewlyAdded) throws RuleEditorException {
	ActionEntryImpl acImpl = null;
	// The tests run in this order, so an object that is both an Action and one of the other types
	// is always wrapped as an Action.
	if (ac instanceof Action) {
	    // The Action and XmlAction constructors used here take one more trailing argument, passed
	    // as null; the RefAction constructor below has no such parameter.
	    acImpl = new ActionEntryImpl(apiContext, projectEntry, rulesetEntry, rEntry, 
		    aSet, varASet, commonVarAliasSet, (Action)ac, null);
	} else if (ac instanceof XmlAction) {
	    acImpl = new ActionEntryImpl (apiContext, projectEntry, rulesetEntry, rEntry,
                    aSet, varASet, commonVarAliasSet, (XmlAction)ac, null);
	} else  if (ac instanceof RefAction ) {
	    acImpl = new ActionEntryImpl (apiContext, projectEntry, rulesetEntry, rEntry,
                    aSet, varASet, commonVarAliasSet, (RefAction)ac);
	} else {
	    // A null argument fails every instanceof test and ends up in this branch; testing for it
	    // before the next throw keeps ac.getClass() from being called on null and reports a
	    // missing argument instead.
	    if (ac==null) {
		throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Action object"});
	    }
	    // Any other type is rejected, with its fully qualified class name as the first message
	    // parameter and fixed wording for the other two.
	    throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, 
		    new String[]{ac.getClass().getName(), "argument", "creating Action"});
	}
	// Every path that did not throw reaches this call with the caller's flag, so false is written
	// explicitly rather than left at a constructor default.
	acImpl.setNewlyAdded(isNewlyAdded);
	return acImpl;
    }

    /**
     * Action entry owned by a decision-table AdditionalActionCellEntry. The dispatch order matches
     * the rule-owned overload, but these constructors take no trailing null and the cell entry
     * replaces the rule entry as parent.
     */
    public ActionEntry createActionEntry(RuleEditorAPIContext apiContext,
		ProjectEntry projectEntry, RulesetEntry rulesetEntry,
		AdditionalActionCellEntry additionalActionCellEntry, 
		AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
		Object ac, boolean isNewlyAdded) throws RuleEditorException {
	// Null is checked first here, so the final else branch only ever sees a non-null object of an
	// unsupported type and can safely call getClass.
	if (ac==null) {
	    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Action object"});   
	}
	ActionEntryImpl acImpl = null;
	if (ac instanceof Action) {
	    acImpl = new ActionEntryImpl(apiContext, projectEntry, rulesetEntry, 
		    additionalActionCellEntry, aSet, varASet, commonVarAliasSet, (Action)ac);
	} else if (ac instanceof XmlAction) {
	    acImpl = new ActionEntryImpl (apiContext, projectEntry, rulesetEntry, 
		    additionalActionCellEntry, aSet, varASet, commonVarAliasSet, (XmlAction)ac);
	} else  if (ac instanceof RefAction ) {
	    acImpl = new ActionEntryImpl (apiContext, projectEntry, rulesetEntry, 
		    additionalActionCellEntry, aSet, varASet, commonVarAliasSet, (RefAction)ac);
	} else {
	    // Same rejection message as the rule-owned overload, so callers see one error for an
	    // unsupported action type whichever parent they use.
	    throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, 
		    new String[]{ac.getClass().getName(), "argument", "creating Action"});
	}
	acImpl.setNewlyAdded(isNewlyAdded);
	return acImpl;
    }
	/**
	 * Expression entry owned by a condition. The allowed-value flags (numeric, relative date,
	 * absolute date, dynamic value), the expected type and the data type are forwarded unchanged,
	 * as are the owning condition and lvalue. Because several adjacent parameters are booleans or
	 * Strings, a swapped argument compiles silently.
	 */
	public ExpressionEntry createConditionExpressionEntry(RuleEditorAPIContext apiContext,
                ProjectEntry projectEntry, RulesetEntry rsEntry,
                AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, 
                boolean isNumeric, final String expectedType, String dataType, 
                boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed, 
                boolean isDynamicValueAllowed, ConditionEntry cond, boolean lvalue) throws RuleEditorException {
    		return new ConditionExpressionEntryImpl(apiContext, projectEntry, 
                            rsEntry, aSet, varASet, commonVarAliasSet, exp, 
                            isNumeric, expectedType, dataType, isRelativedateAllowed, 
                            isAbsoluteDateAllowed, isDynamicValueAllowed, cond, lvalue);
    }	
	
	/**
	 * Overload with one extra alias set, localVarSet, which sits right after commonVarAliasSet
	 * both in this signature and in the constructor call; otherwise identical to the overload
	 * above.
	 */
	public ExpressionEntry createConditionExpressionEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, AliasSet localVarSet,
			SimpleExp exp, boolean isNumeric, final String expectedType, String dataType, 
			boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed, 
			boolean isDynamicValueAllowed, ConditionEntry cond, boolean lvalue) throws RuleEditorException {
		return new ConditionExpressionEntryImpl(apiContext, projectEntry, 
				rsEntry, aSet, varASet, commonVarAliasSet, localVarSet, exp, 
				isNumeric, expectedType, dataType, isRelativedateAllowed, 
				isAbsoluteDateAllowed, isDynamicValueAllowed, cond,lvalue);
	}
	/**
	 * Expression entry owned by an argument entry rather than a condition; it carries the same
	 * allowed-value flags but has no lvalue parameter.
	 */
	public ExpressionEntry createArgumentExpressionEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, 
			boolean isNumeric, String expectedType, final String dataType, boolean isRelativedateAllowed, 
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed,
			ArgumentEntry argument) throws RuleEditorException {

		return new ArgumentExpressionEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, exp, 
				isNumeric, expectedType, dataType, isRelativedateAllowed, 
				isAbsoluteDateAllowed, isDynamicValueAllowed,  argument);
	}
	/**
	 * Argument-owned expression with the extra localVarSet alias set, again placed right after
	 * commonVarAliasSet when forwarded.
	 */
	public ExpressionEntry createArgumentExpressionEntry(RuleEditorAPIContext apiContext, 
			ProjectEntry projectEntry, 
			RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
			AliasSet localVarSet, SimpleExp exp, boolean isNumeric, String expectedType,final String dataType, 
			boolean isRelativedateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed, ArgumentEntry argument) throws RuleEditorException {
		return new ArgumentExpressionEntryImpl(apiContext, projectEntry, rsEntry, aSet, varASet,
				commonVarAliasSet, localVarSet, exp, isNumeric, expectedType, dataType, isRelativedateAllowed, 
				isAbsoluteDateAllowed, isDynamicValueAllowed,  argument);
	}
	/**
	 * Expression entry owned by an action entry. Unlike condition and argument expressions, no
	 * overload here takes a local variable alias set.
	 */
	public ExpressionEntry createActionExpressionEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, 
			boolean isNumeric, String expectedType, final String dataType, boolean isRelativedateAllowed, 
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed,
			ActionEntry action) throws RuleEditorException {

		return new ActionExpressionEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, exp, 
				isNumeric, expectedType, dataType, isRelativedateAllowed, 
				isAbsoluteDateAllowed, isDynamicValueAllowed,  action);
	}
	
	/**
	 * Expression entry owned by a definition entry; the parameter shape matches the action
	 * variant, with the DefinitionEntry as the final argument.
	 */
	public ExpressionEntry createDefinitionExpressionEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, 
			boolean isNumeric, String expectedType, String dataType, boolean isRelativedateAllowed, 
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed,
			DefinitionEntry definition) throws RuleEditorException {

		return new DefinitionExpressionEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, exp, 
				isNumeric, expectedType, dataType, isRelativedateAllowed, 
				isAbsoluteDateAllowed, isDynamicValueAllowed,  definition);
	}

	/**
	 * Argument entry for an action, placed at the given index. If setDefaultArgValue is true, the
	 * helper then tries to fill in a default value. Should that step throw, a warning is logged
	 * and the entry is still returned without the default.
	 */
	public ArgumentEntry createActionArgumentEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, Argument argument, 
			ActionEntry actionEntry, int index, boolean setDefaultArgValue) throws RuleEditorException {
		ArgumentEntry argEntry = new ActionArgumentEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, argument, actionEntry, index);
        if (setDefaultArgValue) {
			// Only the default-value step is guarded; a RuleEditorException from the constructor
			// above still propagates to the caller.
			try {
				DefaultRuleEditorUtil.setDefaultValueInArgument(argEntry, projectEntry);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
        }
		return argEntry;
	}
	
	/**
	 * Same construct-then-default pattern as the action argument method, but the owner is an
	 * ExpressionEntry, and the constructor builds an expression argument.
	 */
	public ArgumentEntry createExpressionArgumentEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, Argument argument, 
			ExpressionEntry expEntry, int index, boolean setDefaultArgValue) throws RuleEditorException {
		ArgumentEntry argEntry = new ExpressionArgumentEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, argument, expEntry, index);
        if (setDefaultArgValue) {
			try {
				DefaultRuleEditorUtil.setDefaultValueInArgument(argEntry, projectEntry);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
        }
		return argEntry;
	}
	
	/**
	 * Flow variant of the expression argument. Note the reordering: localVarSet arrives after
	 * commonVarAliasSet but is handed to the constructor after expEntry and before index, so edits
	 * to either signature must keep these positions in step.
	 */
	public ArgumentEntry createFlowExpressionArgumentEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, AliasSet localVarSet, Argument arg, 
			ExpressionEntry expEntry, int index, boolean setDefaultArgValue) throws RuleEditorException {
		
		ArgumentEntry argEntry = new FlowExpressionArgumentEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, arg, expEntry, localVarSet, index);
        if (setDefaultArgValue) {
			try {
				DefaultRuleEditorUtil.setDefaultValueInArgument(argEntry, projectEntry);
			} catch (RuleEditorException e) {
				// A failed default is logged at warning level with the exception attached, and
				// argEntry is returned as the constructor left it.
				logger.warn(e.getLocalizedMessage(), e);
			}
        }
		return argEntry;
	}
	
	
	/**
	 * Mutex entries need neither context nor alias sets, and this is one of the few methods here
	 * that declares no checked exception.
	 */
	public MutexEntry createMutexEntry(RulesetEntry rs, MutexRule mutexRule,boolean isNewlyAdded) {
            return new MutexEntryImpl(rs, mutexRule,isNewlyAdded);
	}
	
        /**
         * Decision-table expression tied to a cell; the overload below ties it to a condition stub
         * instead. Java chooses between them by the static type of the fourth argument, and the
         * remaining parameters are forwarded in the same order.
         */
        public ExpressionEntry createDtExpressionEntry(RuleEditorAPIContext apiContext,
                ProjectEntry projectEntry, RulesetEntry rsEntry, CellEntry cell, 
                AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
                SimpleExp exp, boolean isNumeric, String expectedType, String dataType, 
                boolean isRelativedateAllowed, 
                boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed)  throws RuleEditorException {
            return new DtExpressionEntryImpl(apiContext, projectEntry, rsEntry, cell, 
                    aSet, varASet, commonVarAliasSet, exp, isNumeric, expectedType, dataType,
                    isRelativedateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
        }
        /**
         * Stub-owned decision-table expression; identical forwarding to the cell-owned overload
         * except for the owner.
         */
        public ExpressionEntry createDtExpressionEntry(RuleEditorAPIContext apiContext,
                ProjectEntry projectEntry, RulesetEntry rsEntry, ConditionStubEntry csEntry, 
                AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, 
                SimpleExp exp, boolean isNumeric, String expectedType, String dataType, 
                boolean isRelativedateAllowed, 
                boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException{
            return new DtExpressionEntryImpl(apiContext, projectEntry, rsEntry, 
                    csEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric, expectedType, dataType,
                    isRelativedateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
        }
        /**
         * Four createCellEntry overloads are chosen by the static stub type: condition, action,
         * additional condition or additional action. This one wraps a plain condition stub; the
         * line index and the cell index are forwarded unchanged without range checks here.
         */
        public CellEntry createCellEntry(RuleEditorAPIContext context, DecisionTableEntry dte, ConditionStubEntry cse, int cslIndex, int cellIndex) {
            return new CellEntryImpl(context, dte, cse, cslIndex, cellIndex);
        }
        /**
         * Action-stub cell; like the condition-stub version it declares no checked exception.
         */
        public CellEntry createCellEntry(RuleEditorAPIContext context, DecisionTableEntry dte, ActionStubEntry ase, int aslIndex, int cellIndex) {
            return new CellEntryImpl(context, dte, ase, aslIndex, cellIndex);
        }

        /**
         * Additional condition stubs produce the narrower AdditionalConditionCellEntry type, and
         * this constructor may throw RuleEditorException, unlike the plain stub cells above.
         */
        public AdditionalConditionCellEntry createCellEntry(RuleEditorAPIContext context, DecisionTableEntry dte, AdditionalConditionStubEntry cse, int cslIndex, int cellIndex) throws RuleEditorException{
            return new AdditionalConditionCellEntryImpl(context, dte, cse, cslIndex, cellIndex);
        }

        /**
         * Additional action stub cell; returns the narrower AdditionalActionCellEntry and may
         * throw, mirroring the additional condition variant.
         */
        public AdditionalActionCellEntry createCellEntry(RuleEditorAPIContext context, DecisionTableEntry dte, AdditionalActionStubEntry ase, int aslIndex, int cellIndex) throws RuleEditorException {
            return new AdditionalActionCellEntryImpl(context, dte, ase, aslIndex, cellIndex);
        }
        /**
         * Stub methods take the decision table entry first and the context last, the reverse of
         * most methods in this factory, so check argument order when calling them.
         */
        public ConditionStubEntry createConditionStub(DecisionTableEntry dte, ConditionStub cs, RuleEditorAPIContext apiContext) {
            return new ConditionStubEntryImpl(dte, cs, apiContext);
        }

        /**
         * Named as a default stub but built as an AdditionalConditionStubEntryImpl; the returned
         * type is AdditionalConditionStubEntry.
         */
        public AdditionalConditionStubEntry createDefaultConditionStub(DecisionTableEntry dte, ConditionStub cs, RuleEditorAPIContext apiContext) {
            return new AdditionalConditionStubEntryImpl(dte, cs, apiContext);
        }

        /**
         * Plain action stub; like the plain condition stub it declares no checked exception.
         */
        public ActionStubEntry createActionStub(DecisionTableEntry dte, ActionStub as, RuleEditorAPIContext apiContext) {
            return new ActionStubEntryImpl(dte, as, apiContext);
        }

        /**
         * The only stub method that declares RuleEditorException, because its constructor may
         * throw; it builds the additional action stub type.
         */
        public AdditionalActionStubEntry createDefaultActionStub(DecisionTableEntry dte, ActionStub as, RuleEditorAPIContext apiContext) throws RuleEditorException {
            return new AdditionalActionStubEntryImpl(dte, as, apiContext);
        }
 
	/**
	 * Task argument owned by a task action. The model Argument comes first, and four alias sets
	 * are forwarded, ending with the local variable set. Unlike the argument methods above, it
	 * takes a newly-added flag and applies no default value.
	 */
	public ArgumentEntry createTaskArgumentEntry(
			Argument arg,
			RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry,
			FlowRulesetEntry flowRulesetEntry,
                        TaskActionEntry taskActionEntry,
                        AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, AliasSet localVarASet, boolean isNewlyAdded) throws RuleEditorException {
		return new ApplyTaskArgumentEntryImpl(arg, apiContext, projectEntry,
				flowRulesetEntry, taskActionEntry, aSet, varASet, commonVarAliasSet, localVarASet, 
				isNewlyAdded);
	}

    /**
     * Task argument owned by an activity node rather than a task action; this constructor gets no
     * local variable alias set.
     */
    public ArgumentEntry createTaskArgumentEntry(Argument arg, RuleEditorAPIContext apiContext, ProjectEntry projectEntry, FlowRulesetEntry flowRulesetEntry, ActivityNodeEntry activityNodeEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, boolean isNewlyAdded) throws RuleEditorException {
        return new ApplyTaskArgumentEntryImpl(arg, apiContext, projectEntry, flowRulesetEntry, activityNodeEntry, aSet, varASet, commonVarAliasSet, isNewlyAdded);

    }
	/**
	 * Flow ruleset entry: same inputs and forwarding order as createRulesetEntry, but built as a
	 * FlowRulesetEntryImpl, which the flow, task and decision methods below take as their owner.
	 */
	public FlowRulesetEntry createFlowRulesetEntry(
			RuleEditorAPIContext apiContext, ProjectEntry projectEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarASet,
			Ruleset rs, 
			boolean isNewlyAdded) throws RuleEditorException {
		return new FlowRulesetEntryImpl(apiContext, projectEntry, aSet,
				varASet, commonVarASet, rs, isNewlyAdded);
	}

    /**
     * The parameter named FlowRulesetEntry has the same name as its type; inside the body that
     * identifier refers to the parameter.
     */
    public FlowEntry createFlowEntry(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry FlowRulesetEntry,
                        RuleFlow flow, boolean newlyAdded) throws RuleEditorException{
        return new FlowEntryImpl(apiContext, FlowRulesetEntry, flow, newlyAdded);
    }
	
	/**
	 * Task entries built here are the parents passed to the ForTask methods below.
	 */
	public TaskEntry createTaskEntry(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntryImpl,
			Task task, boolean newlyAdded) throws RuleEditorException {
		return new TaskEntryImpl(apiContext, flowRulesetEntryImpl, task, newlyAdded);
	}
	
	/**
	 * Decision entries own the ForDecision task actions and the named conditions created further
	 * down.
	 */
	public DecisionEntry createDecisionEntry(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntryImpl,
			Decision decision, boolean newlyAdded) throws RuleEditorException  {
		return new DecisionEntryImpl(apiContext, flowRulesetEntryImpl, decision, newlyAdded);
	}
	
	/**
	 * ForTask methods attach a task action directly to a task. This one hands the constructor
	 * taskEntry cast to TaskEntryImpl, so it requires that implementation; any other TaskEntry
	 * fails the cast with ClassCastException.
	 */
	public TaskActionEntry createExecuteTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			TaskEntry taskEntry, ExecuteTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ExecuteTAEntryImpl(apiContext, frsImpl,
				(TaskEntryImpl)taskEntry, taskAction,
				localVarSet, newlyAdded);
	}

	/**
	 * Assign action on a task; like Execute, it needs a TaskEntryImpl because of the cast, and it
	 * forwards the local variable set.
	 */
	public TaskActionEntry createAssignTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			TaskEntry taskEntry, 
			AssignTaskAction taskAction,
			AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		return new  AssignTAEntryImpl(apiContext, frsImpl,
				(TaskEntryImpl)taskEntry, 
				taskAction,
				localVarSet, 
				newlyAdded);
	}
	
	/**
	 * Assert action on a task, with the same TaskEntryImpl cast and local variable set as Assign.
	 */
	public TaskActionEntry createAssertTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			TaskEntry taskEntry, AssertTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssertTAEntryImpl(apiContext, frsImpl,
				(TaskEntryImpl)taskEntry, taskAction, 
				localVarSet,
				newlyAdded);
	}
	
	/**
	 * Table evaluation takes no local variable alias set, but still casts the task entry to
	 * TaskEntryImpl.
	 */
	public TaskActionEntry createEvalTableTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			TaskEntry taskEntry, 
			EvaluateTableTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException {
		return new  EvaluateTableTAEntryImpl(apiContext, frsImpl,
				(TaskEntryImpl)taskEntry, 
				taskAction,
				newlyAdded);
	}

	/**
	 * Unlike its neighbours, this passes taskEntry without casting, so the constructor overload
	 * taking the interface type is used and any TaskEntry implementation is accepted.
	 */
	public TaskActionEntry createApplyRuleTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
                        TaskEntry taskEntry,
                        ApplyRuleTaskAction taskAction,
                        AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRuleTAEntryImpl(apiContext, flowRulesetEntry, taskEntry,
				taskAction, localVarSet,
				newlyAdded);
	}
	
	/**
	 * Apply-ruleset casts to TaskEntryImpl, whereas apply-rule above passes the interface; the two
	 * differ in what task entries they accept.
	 */
	public TaskActionEntry createApplyRulesetTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
                        TaskEntry taskEntry,
			ApplyRulesetTaskAction taskAction, AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRulesetTAEntryImpl(apiContext, flowRulesetEntry,
				(TaskEntryImpl)taskEntry,
				taskAction, localVarSet, newlyAdded);
	}
	
	/**
	 * Conditional action on a task; taskEntry is passed uncast, so the interface-typed constructor
	 * is chosen.
	 */
	public TaskActionEntry createConditionalTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRSImpl,
			TaskEntry taskEntry, 
			ConditionalTaskAction taskAction, 
			AliasSet localVarSet,boolean newlyAdded) throws RuleEditorException {
		return new  ConditionalTAEntryImpl(apiContext, flowRSImpl,
				taskEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}
	
	/**
	 * Builds one IfThenBlockTA piece inside an existing conditional entry; the resulting piece
	 * entry is the parent for the ForCTPiece methods below.
	 */
	public ConditionalTAPieceEntry createConditionalTAPieceEntry(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry,
			IfThenBlockTA ifThenBlockTA, AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ConditionalTAPieceEntryImpl(apiContext, frsImpl,
				conditionalTAEntry,
				ifThenBlockTA, 
				localVarSet, newlyAdded);
	}

	/**
	 * While action on a task; casts to TaskEntryImpl like Execute, Assign and Assert.
	 */
	public TaskActionEntry createWhileTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			TaskEntry taskEntry,
			WhileTaskAction taskAction, AliasSet localVarSet, 
			boolean newlyAdded) throws RuleEditorException {
		return new  WhileTAEntryImpl(apiContext, frsImpl,
				(TaskEntryImpl)taskEntry,
				taskAction, localVarSet, newlyAdded);
	}

	/**
	 * For-each action on a task; no cast, so any TaskEntry implementation is accepted.
	 */
	public TaskActionEntry createForEachTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, 
			TaskEntry taskEntry,
			ForEachTaskAction taskAction, 
			AliasSet localVarSet, 
			boolean newlyAdded) throws RuleEditorException {
		return new  ForEachTAEntryImpl(apiContext, frsImpl,
				taskEntry, 
				taskAction, localVarSet, 
				newlyAdded);
	}

	/**
	 * Loop-continue takes no local variable set and no cast.
	 */
	public TaskActionEntry createLoopContinueTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			TaskEntry taskEntry, 
			LoopContinueTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException {
		return new  LoopContinueTAEntryImpl(apiContext, flowRulesetEntry,
				taskEntry, 
				taskAction,
				newlyAdded);
	}
	
	/**
	 * Loop-break mirrors loop-continue: no local variable set and no cast.
	 */
	public TaskActionEntry createLoopBreakTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			TaskEntry taskEntry, 
			LoopBreakTaskAction taskAction, 
			boolean newlyAdded) throws RuleEditorException {
		return new  LoopBreakTAEntryImpl(apiContext, flowRulesetEntry,
				taskEntry, 
				taskAction,
				newlyAdded);
	}
	
	/**
	 * Retract takes no local variable set but does cast to TaskEntryImpl.
	 */
	public TaskActionEntry createRetractTaskEntryForTask(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, 
			TaskEntry taskEntry,
			RetractTaskAction taskAction, 
			boolean newlyAdded) throws RuleEditorException {
		return new  RetractTAEntryImpl(apiContext, frsImpl,
				(TaskEntryImpl)taskEntry,
				taskAction,
				newlyAdded);
	}

	/**
	 * ForCTA methods attach an action inside a conditional action entry. The parent keeps its
	 * ConditionalTAEntry type, so each constructor overload is picked from that static type rather
	 * than from a cast.
	 */
	public TaskActionEntry createWhileTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry, 
			WhileTaskAction taskAction, AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  WhileTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry,
				taskAction, localVarSet, newlyAdded);
	}

	/**
	 * For-each nested in a conditional action, with the conditional's local variable set
	 * forwarded.
	 */
	public TaskActionEntry createForEachTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry, 
			ForEachTaskAction taskAction, 
			AliasSet localVarSet, 
			boolean newlyAdded) throws RuleEditorException {
		return new  ForEachTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry, 
				taskAction, localVarSet, newlyAdded);
	}

	/**
	 * Loop-continue inside a conditional action; no local variable set, as in the other parent
	 * groups.
	 */
	public TaskActionEntry createLoopContinueTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAEntry conditionalTAEntry, 
			LoopContinueTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopContinueTAEntryImpl(apiContext, flowRulesetEntry,
				conditionalTAEntry, 
				taskAction, newlyAdded);
	}
	
	/**
	 * Loop-break inside a conditional action; parameters mirror loop-continue.
	 */
	public TaskActionEntry createLoopBreakTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAEntry conditionalTAEntry,
			LoopBreakTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopBreakTAEntryImpl(apiContext, flowRulesetEntry,
				conditionalTAEntry, 
				taskAction, newlyAdded);
	}
	
	/**
	 * Retract inside a conditional action; no local variable set.
	 */
	public TaskActionEntry createRetractTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry,
			RetractTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  RetractTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry,
				taskAction, newlyAdded);
	}

	/**
	 * Execute inside a conditional action; unlike the ForTask version, no cast is applied to the
	 * parent.
	 */
	public TaskActionEntry createExecuteTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry,
			ExecuteTaskAction taskAction, AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ExecuteTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry, 
				taskAction, localVarSet,
				newlyAdded);
	}

	/**
	 * Assign inside a conditional action, forwarding the local variable set.
	 */
	public TaskActionEntry createAssignTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry,
			AssignTaskAction taskAction,
			AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		return new  AssignTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}
	
	/**
	 * Assert inside a conditional action, forwarding the local variable set.
	 */
	public TaskActionEntry createAssertTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry,
			AssertTaskAction taskAction, AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssertTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry, 
				taskAction,
				localVarSet,
				newlyAdded);
	}
	
	/**
	 * Table evaluation inside a conditional action; no local variable set.
	 */
	public TaskActionEntry createEvalTableTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAEntry conditionalTAEntry, 
			EvaluateTableTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  EvaluateTableTAEntryImpl(apiContext, frsImpl,
				conditionalTAEntry, 
				taskAction, newlyAdded);
	}

	/**
	 * Apply-rule inside a conditional action, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRuleTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, 
			ConditionalTAEntry conditionalTAEntry,
			ApplyRuleTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRuleTAEntryImpl(apiContext, flowRulesetEntry, 
				conditionalTAEntry, 
				taskAction,
				localVarSet, newlyAdded);
	}

	/**
	 * Apply-ruleset inside a conditional action, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRulesetTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAEntry conditionalTAEntry, 
			ApplyRulesetTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRulesetTAEntryImpl(apiContext, flowRulesetEntry, 
				conditionalTAEntry, 
				taskAction,
				localVarSet, newlyAdded);
	}
	
	/**
	 * A conditional action nested in another conditional action; nesting depth is not limited
	 * here.
	 */
	public TaskActionEntry createConditionalTaskEntryForCTA(
			RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRSImpl,
			ConditionalTAEntry conditionalTAEntry,
			ConditionalTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ConditionalTAEntryImpl(apiContext, flowRSImpl,
				conditionalTAEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}
	
	/**
	 * ForDecision methods attach actions to a decision entry; the parent stays typed as
	 * DecisionEntry, which selects the matching constructor overload.
	 */
	public TaskActionEntry createExecuteTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,DecisionEntry decisionEntry, ExecuteTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  ExecuteTAEntryImpl(apiContext, frsImpl,
				decisionEntry, 
				taskAction, localVarSet,
				newlyAdded);
	}

	/**
	 * Assign on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createAssignTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			DecisionEntry decisionEntry, 
			AssignTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  AssignTAEntryImpl(apiContext, frsImpl,
				decisionEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}
	
	/**
	 * Assert on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createAssertTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			DecisionEntry decisionEntry, 
			AssertTaskAction taskAction,
			AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException{
		return new  AssertTAEntryImpl(apiContext, frsImpl,
				decisionEntry, 
				taskAction,
				localVarSet, newlyAdded);
	}

	
	/**
	 * Table evaluation on a decision; no local variable set.
	 */
	public TaskActionEntry createEvalTableTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			DecisionEntry decisionEntry, 
			EvaluateTableTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException{
		return new  EvaluateTableTAEntryImpl(apiContext, frsImpl,
				decisionEntry, 
				taskAction, newlyAdded);
	}

	/**
	 * Apply-rule on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRuleTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, 
			DecisionEntry decisionEntry, 
			ApplyRuleTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  ApplyRuleTAEntryImpl(apiContext, flowRulesetEntry, 
				decisionEntry, 
				taskAction,
				localVarSet, newlyAdded);
	}

	/**
	 * Apply-ruleset on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRulesetTaskEntryForDecision(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry flowRulesetEntry,
			DecisionEntry decisionEntry, 
			ApplyRulesetTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  ApplyRulesetTAEntryImpl(apiContext, flowRulesetEntry, 
				decisionEntry, 
				taskAction,
				localVarSet, newlyAdded);
	}

	/**
	 * Loop-continue on a decision; no local variable set.
	 */
	public TaskActionEntry createLoopContinueTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			DecisionEntry decisionEntry, 
			LoopContinueTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopContinueTAEntryImpl(apiContext, flowRulesetEntry,
				decisionEntry, 
				taskAction, newlyAdded);
	}

	/**
	 * Loop-break on a decision; no local variable set.
	 */
	public TaskActionEntry createLoopBreakTaskEntryForDecision(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry flowRulesetEntry,
			DecisionEntry decisionEntry, 
			LoopBreakTaskAction taskAction,boolean newlyAdded) throws RuleEditorException{
		return new  LoopBreakTAEntryImpl(apiContext, flowRulesetEntry,
				decisionEntry, 
				taskAction, newlyAdded);
	}

	/**
	 * Retract on a decision; no local variable set.
	 */
	public TaskActionEntry createRetractTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, 
			DecisionEntry decisionEntry, 
			RetractTaskAction taskAction, boolean newlyAdded) throws RuleEditorException{
		return new  RetractTAEntryImpl(apiContext, frsImpl,
				decisionEntry, 
				taskAction, newlyAdded);
	}

	/**
	 * Conditional action directly on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createConditionalTaskEntryForDecision(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry flowRSImpl,
			DecisionEntry decisionEntry, 
			ConditionalTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  ConditionalTAEntryImpl(apiContext, flowRSImpl,
				decisionEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}

	/**
	 * While loop on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createWhileTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			DecisionEntry decisionEntry,
			WhileTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  WhileTAEntryImpl(apiContext, frsImpl,
				decisionEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * For-each loop on a decision, forwarding the local variable set.
	 */
	public TaskActionEntry createForEachTaskEntryForDecision(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			DecisionEntry decisionEntry,
			ForEachTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException{
		return new  ForEachTAEntryImpl(apiContext, frsImpl,
				decisionEntry,
				taskAction, localVarSet, newlyAdded);
	}

	/**
	 * ForCTPiece methods attach actions to a single if-then piece, typed as
	 * ConditionalTAPieceEntry, rather than to the conditional as a whole.
	 */
	public TaskActionEntry createWhileTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry,
			WhileTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  WhileTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * For-each inside an if-then piece, forwarding the local variable set.
	 */
	public TaskActionEntry createForEachTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry,
			ForEachTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ForEachTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry,
				taskAction, localVarSet, newlyAdded);
	}

	/**
	 * Loop-continue inside an if-then piece; no local variable set.
	 */
	public TaskActionEntry createLoopContinueTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAPieceEntry conditionalTAPieceEntry,
			LoopContinueTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopContinueTAEntryImpl(apiContext, flowRulesetEntry,
				conditionalTAPieceEntry,
				taskAction, newlyAdded);
	}

	/**
	 * Loop-break inside an if-then piece; no local variable set.
	 */
	public TaskActionEntry createLoopBreakTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAPieceEntry conditionalTAPieceEntry, LoopBreakTaskAction taskAction, 
			boolean newlyAdded) throws RuleEditorException {
		return new  LoopBreakTAEntryImpl(apiContext, flowRulesetEntry,
				conditionalTAPieceEntry,
				taskAction, newlyAdded);
	}
	
	/**
	 * Retract inside an if-then piece; no local variable set.
	 */
	public TaskActionEntry createRetractTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry,
			RetractTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException {
		return new  RetractTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry,
				taskAction, newlyAdded);
	}
	
	/**
	 * Execute inside an if-then piece, forwarding the local variable set.
	 */
	public TaskActionEntry createExecuteTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry,
			ExecuteTaskAction taskAction, 
			AliasSet localVarSet,boolean newlyAdded) throws RuleEditorException {
		return new  ExecuteTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry,
				taskAction, localVarSet, newlyAdded);
	}
	
	/**
	 * Assign inside an if-then piece, forwarding the local variable set.
	 */
	public TaskActionEntry createAssignTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry, 
			AssignTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssignTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry,
				taskAction, 
				localVarSet, newlyAdded);
	}

	/**
	 * Assert inside an if-then piece, forwarding the local variable set.
	 */
	public TaskActionEntry createAssertTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry, AssertTaskAction taskAction, 
			AliasSet localVarSet,  boolean newlyAdded) throws RuleEditorException {
		return new  AssertTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}
	
	/**
	 * Table evaluation inside an if-then piece; no local variable set.
	 */
	public TaskActionEntry createEvalTableTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry, EvaluateTableTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException {
		return new  EvaluateTableTAEntryImpl(apiContext, frsImpl,
				conditionalTAPieceEntry, 
				taskAction, newlyAdded);
	}

	/**
	 * Apply-rule inside an if-then piece, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRuleTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAPieceEntry conditionalTAPieceEntry, ApplyRuleTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRuleTAEntryImpl(apiContext, flowRulesetEntry,
				conditionalTAPieceEntry,
				taskAction, localVarSet, newlyAdded);
	}

	/**
	 * Apply-ruleset inside an if-then piece, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRulesetTaskEntryForCTPiece(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			ConditionalTAPieceEntry conditionalTAPieceEntry, ApplyRulesetTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRulesetTAEntryImpl(apiContext, flowRulesetEntry,
				conditionalTAPieceEntry,
				taskAction, localVarSet, newlyAdded);
	}
	
	/**
	 * Conditional nested inside an if-then piece, allowing branches within branches.
	 */
	public TaskActionEntry createConditionalTaskEntryForCTPiece(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry flowRSImpl,
			ConditionalTAPieceEntry conditionalTAPieceEntry,
			ConditionalTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ConditionalTAEntryImpl(apiContext, flowRSImpl,
				conditionalTAPieceEntry, 
				taskAction, 
				localVarSet, newlyAdded);
	}
	/**
	 * ForWhile methods attach actions to the body of a while action, typed as WhileTAEntry; this
	 * one nests a while inside a while.
	 */
	public TaskActionEntry createWhileTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry, WhileTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  WhileTAEntryImpl(apiContext, frsImpl,
				whileTAEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * For-each nested in a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createForEachTaskEntryForWhile(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry, ForEachTaskAction taskAction,
			AliasSet localVarSet,boolean newlyAdded) throws RuleEditorException {
		return new  ForEachTAEntryImpl(apiContext, frsImpl,
				whileTAEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * Loop-continue inside a while body; no local variable set.
	 */
	public TaskActionEntry createLoopContinueTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, WhileTAEntry whileTAEntry,  
			LoopContinueTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopContinueTAEntryImpl(apiContext, flowRulesetEntry,
				whileTAEntry,
				taskAction, newlyAdded);
	}
	/**
	 * Loop-break inside a while body; no local variable set.
	 */
	public TaskActionEntry createLoopBreakTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, WhileTAEntry whileTAEntry, LoopBreakTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException {
		return new  LoopBreakTAEntryImpl(apiContext, flowRulesetEntry,
				whileTAEntry,
				taskAction,newlyAdded );
	}		
	/**
	 * Retract inside a while body; no local variable set.
	 */
	public TaskActionEntry createRetractTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry, RetractTaskAction taskAction, 
			boolean newlyAdded) throws RuleEditorException {
		return new  RetractTAEntryImpl(apiContext, frsImpl,
				whileTAEntry,
				taskAction, newlyAdded);
	}
	/**
	 * Execute inside a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createExecuteTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry, ExecuteTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ExecuteTAEntryImpl(apiContext, frsImpl,
				whileTAEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * Assign inside a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createAssignTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry,AssignTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssignTAEntryImpl(apiContext, frsImpl,
				whileTAEntry, 
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * Assert inside a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createAssertTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry,AssertTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssertTAEntryImpl(apiContext, frsImpl,
				whileTAEntry, 
				taskAction, localVarSet, newlyAdded);
	}	
	/**
	 * Table evaluation inside a while body; no local variable set.
	 */
	public TaskActionEntry createEvalTableTaskEntryForWhile(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry frsImpl, WhileTAEntry whileTAEntry, EvaluateTableTaskAction taskAction, 
			boolean newlyAdded) throws RuleEditorException {
		return new  EvaluateTableTAEntryImpl(apiContext, frsImpl, whileTAEntry, taskAction, newlyAdded);
	}
	
	/**
	 * Apply-rule inside a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRuleTaskEntryForWhile(RuleEditorAPIContext apiContext,
                FlowRulesetEntry flowRulesetEntry, WhileTAEntry whileTAEntry, ApplyRuleTaskAction taskAction, 
                AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRuleTAEntryImpl(apiContext, flowRulesetEntry, whileTAEntry, taskAction, 
				localVarSet, newlyAdded);
	}
	
	/**
	 * Apply-ruleset inside a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRulesetTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, WhileTAEntry whileTAEntry, ApplyRulesetTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRulesetTAEntryImpl(apiContext, flowRulesetEntry, whileTAEntry, taskAction,
				localVarSet, newlyAdded);
	}
	/**
	 * Conditional inside a while body, forwarding the local variable set.
	 */
	public TaskActionEntry createConditionalTaskEntryForWhile(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRSImpl, WhileTAEntry whileTAEntry, ConditionalTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ConditionalTAEntryImpl(apiContext, flowRSImpl, whileTAEntry, taskAction, 
				localVarSet, newlyAdded);
	}
	/**
	 * ForEach methods attach actions to the body of a for-each action, typed as ForEachTAEntry;
	 * this one nests a while loop there.
	 */
	public TaskActionEntry createWhileTaskEntryForForEach(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, WhileTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  WhileTAEntryImpl(apiContext, frsImpl,
				forEachTAEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * For-each nested in a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createForEachTaskEntryForForEach(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, ForEachTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ForEachTAEntryImpl(apiContext, frsImpl,
				forEachTAEntry,
				taskAction, localVarSet, newlyAdded);
	}
	/**
	 * Loop-continue inside a for-each body; no local variable set.
	 */
	public TaskActionEntry createLoopContinueTaskEntryForForEach(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry flowRulesetEntry, ForEachTAEntry forEachTAEntry, 
			LoopContinueTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopContinueTAEntryImpl(apiContext, flowRulesetEntry, forEachTAEntry, 
				taskAction, newlyAdded);
	}
	/**
	 * Loop-break inside a for-each body; no local variable set.
	 */
	public TaskActionEntry createLoopBreakTaskEntryForForEach(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, ForEachTAEntry forEachTAEntry, 
			LoopBreakTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
		return new  LoopBreakTAEntryImpl(apiContext, flowRulesetEntry, forEachTAEntry, 
				taskAction, newlyAdded);
	}
	/**
	 * Retract inside a for-each body; no local variable set.
	 */
	public TaskActionEntry createRetractTaskEntryForForEach(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, RetractTaskAction taskAction, 
			boolean newlyAdded) throws RuleEditorException {
		return new  RetractTAEntryImpl(apiContext, frsImpl, forEachTAEntry, taskAction, newlyAdded);
	}
	/**
	 * Execute inside a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createExecuteTaskEntryForForEach(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, ExecuteTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ExecuteTAEntryImpl(apiContext, frsImpl, forEachTAEntry, taskAction, 
				localVarSet, newlyAdded);
	}
	/**
	 * Assign inside a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createAssignTaskEntryForForEach(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, AssignTaskAction taskAction, 
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssignTAEntryImpl(apiContext, frsImpl, forEachTAEntry, taskAction, 
				localVarSet, newlyAdded);
	}
	/**
	 * Assert inside a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createAssertTaskEntryForForEach(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, AssertTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  AssertTAEntryImpl(apiContext, frsImpl, forEachTAEntry, taskAction,
				localVarSet, newlyAdded);
	}
	/**
	 * Table evaluation inside a for-each body; no local variable set.
	 */
	public TaskActionEntry createEvalTableTaskEntryForForEach(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry frsImpl, ForEachTAEntry forEachTAEntry, EvaluateTableTaskAction taskAction,
			boolean newlyAdded) throws RuleEditorException {
		return new  EvaluateTableTAEntryImpl(apiContext, frsImpl, forEachTAEntry, taskAction, newlyAdded);
	}
	
	/**
	 * Apply-rule inside a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRuleTaskEntryForForEach(RuleEditorAPIContext apiContext, 
			FlowRulesetEntry flowRulesetEntry, ForEachTAEntry forEachTAEntry, ApplyRuleTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRuleTAEntryImpl(apiContext, flowRulesetEntry, forEachTAEntry, taskAction,
				localVarSet, newlyAdded);
	}
    
	/**
	 * Apply-ruleset inside a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createApplyRulesetTaskEntryForForEach(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, ForEachTAEntry forEachTAEntry, ApplyRulesetTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		return new  ApplyRulesetTAEntryImpl(apiContext, flowRulesetEntry, forEachTAEntry, taskAction, 
				localVarSet,newlyAdded);
	}
    
	/**
	 * Conditional inside a for-each body, forwarding the local variable set.
	 */
	public TaskActionEntry createConditionalTaskEntryForForEach(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRSImpl, ForEachTAEntry forEachTAEntry, ConditionalTaskAction taskAction,
			AliasSet localVarSet,boolean newlyAdded) throws RuleEditorException {
		return new  ConditionalTAEntryImpl(apiContext, flowRSImpl, forEachTAEntry, taskAction, 
				localVarSet, newlyAdded);
	}

	/**
	 * Argument of an execute task action at the given index; it follows the same optional
	 * default-value step as the other argument methods, and a failed default is only logged.
	 */
	public ArgumentEntry createExecuteArgumentEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, Argument argument, 
			ExecuteTAEntry execTAEntry, int index, boolean setDefaultArgValue) throws RuleEditorException {
		ArgumentEntry argEntry = new ExecuteTAArgumentEntryImpl(apiContext, projectEntry, rsEntry,
				 aSet, varASet, commonVarAliasSet, argument, execTAEntry, index);
        if (setDefaultArgValue) {
			try {
				DefaultRuleEditorUtil.setDefaultValueInArgument(argEntry, projectEntry);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
        }
		return argEntry;
	}
	
	/**
	 * Expression entry for an assign task action. The flow ruleset entry is cast to RulesetEntry
	 * for the constructor, so the object passed must implement both interfaces or a
	 * ClassCastException follows. The local variable set comes last, after the owning assign
	 * entry.
	 */
	public ExpressionEntry createAssignTAExpressionEntry(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, FlowRulesetEntry frsEntryImpl,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, 
			boolean isNumeric, String expectedType, String dataType, boolean isRelativedateAllowed, 
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed,
			AssignTAEntry assignTAEntry, AliasSet localVarSet) throws RuleEditorException {

		return new AssignTAExpressionEntryImpl(apiContext, projectEntry, (RulesetEntry) frsEntryImpl,
				 aSet, varASet, commonVarAliasSet, exp, 
				isNumeric, expectedType, dataType, isRelativedateAllowed, 
				isAbsoluteDateAllowed, isDynamicValueAllowed,  assignTAEntry, localVarSet);
	}

    /**
     * Condition entry for a flow element. The owner is typed as Object, so any parent compiles and
     * the constructor decides what it accepts. As with the other condition overloads, the
     * newly-added mark is set only when the flag is true.
     */
    public ConditionEntry createConditionEntry(RuleEditorAPIContext apiContext, FlowRulesetEntry frsEntry,
		Object obj, String logicalOperator, SimpleFact fact, boolean newlyAdded) throws RuleEditorException {
		ConditionEntryImpl cImpl = new  ConditionEntryImpl(apiContext, frsEntry, obj, logicalOperator, fact);
		if (newlyAdded) {
			cImpl.setNewlyAdded();
		}
		return cImpl; 
    }

    /**
     * Argument of an assert task action; it follows the same construct-then-default pattern, with
     * a failed default logged at warning level and the entry still returned.
     */
    public ArgumentEntry createAssertArgumentEntry(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet, 
		AliasSet varASet, AliasSet commonVarAliasSet, Argument arg, AssertTAEntry assertTaskEntry, int index, boolean setDefaultArgValue) throws RuleEditorException {
        	ArgumentEntry argEntry = new AssertTAArgumentEntryImpl(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, arg, assertTaskEntry, index);
        	if (setDefaultArgValue) {
        		try {
        			DefaultRuleEditorUtil.setDefaultValueInArgument(argEntry, projectEntry);
					} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(), e);
					}
        	}
        	return argEntry;
    }

    /**
     * Local variable definitions are returned under the DefinitionEntry interface, like ruleset
     * definitions, though built as LocalDefinitionEntryImpl; the owner is an untyped Object passed
     * through as given.
     */
    public DefinitionEntry createLocalVariableEntry(
            RuleEditorAPIContext apiContext, FlowRulesetEntry frs, Object obj,
            LocalVariable localVar, boolean isnewlyAdded) throws RuleEditorException {
        return  new LocalDefinitionEntryImpl(apiContext, frs, obj, localVar, isnewlyAdded);
    }

    /**
     * Flow graph nodes (start, gateway, activity, error, end) each take the owning FlowEntry, the
     * model node and the newly-added flag in the same order.
     */
    public StartNodeEntry createStartNodeEntry(RuleEditorAPIContext apiContext,
            FlowEntry flowEntry, StartNode startNode, boolean newlyAdded)
            throws RuleEditorException {
        return new StartNodeEntryImpl(apiContext, flowEntry, startNode,
                newlyAdded);
    }

    /**
     * Gateway node in a flow; forwarded like the other node kinds.
     */
    public GatewayNodeEntry createGatewayNodeEntry(
            RuleEditorAPIContext apiContext, FlowEntry flowEntry, Gateway gateway,
            boolean newlyAdded) throws RuleEditorException {
        return new GatewayNodeEntryImpl(apiContext, flowEntry, gateway, newlyAdded);
    }

    /**
     * Activity node in a flow; activity nodes also own loop entries and task arguments created
     * elsewhere in this factory.
     */
    public ActivityNodeEntry createActivityNodeEntry (
            RuleEditorAPIContext apiContext, FlowEntry flowEntry,
            Activity ruleActivity, boolean newlyAdded) throws RuleEditorException {
        return new ActivityNodeEntryImpl(apiContext, flowEntry, ruleActivity,
                newlyAdded);
    }
    /**
     * Error node in a flow; forwarded like the other node kinds.
     */
    public ErrorNodeEntry createErrorNodeEntry (
            RuleEditorAPIContext apiContext, FlowEntry flowEntry,
            ErrorNode errorNode, boolean newlyAdded) throws RuleEditorException {
        return new ErrorNodeEntryImpl(apiContext, flowEntry, errorNode,
                newlyAdded);
    }
    /**
     * End node in a flow; forwarded like the other node kinds.
     */
    public EndNodeEntry createEndNodeEntry (
            RuleEditorAPIContext apiContext, FlowEntry flowEntry,
            EndNode endNode, boolean newlyAdded) throws RuleEditorException {
        return new EndNodeEntryImpl(apiContext, flowEntry, endNode,
                newlyAdded);
    }
    /**
     * Named conditions belong to a decision entry rather than directly to the flow.
     */
    public NamedConditionEntry createNamedConditionEntry(RuleEditorAPIContext apiContext, 
            DecisionEntry decisionEntry, NamedCondition namedCondition,
            boolean newlyAdded) throws RuleEditorException {
        return  new NamedConditionEntryImpl(apiContext, decisionEntry, 
               namedCondition, newlyAdded );
    }
    /**
     * Connectors are owned by a generic NodeEntry, so one method serves every node kind created
     * above.
     */
    public ConnectorEntry createConnectorEntry(RuleEditorAPIContext apiContext, 
            NodeEntry nodeEntry, Connector connector, boolean newlyAdded)
                throws RuleEditorException {
        return new ConnectorEntryImpl(apiContext, nodeEntry, connector,
                newlyAdded);
    }

    /**
     * Loop attached to an activity node; the activity's entry has to exist before the loop's.
     */
    @Override
    public LoopEntry createLoopEntry(RuleEditorAPIContext apiContext, 
            ActivityNodeEntry activityNodeEntry, Loop loop,
            boolean newlyAdded) throws RuleEditorException {
        return new LoopEntryImpl(apiContext, activityNodeEntry, loop, newlyAdded);
    }

    /**
     * Connector that starts from an annotation; its owner is the annotation entry, not a flow
     * node.
     */
    @Override
    public AnnotationConnectorEntry createAnnotationConnectorEntry (
            RuleEditorAPIContext apiContext, AnnotationEntry annotationEntry,
            AnnotationConnector annotationConnector, boolean newlyAdded)
            throws RuleEditorException {
        return new AnnotationConnectorEntryImpl(apiContext, annotationEntry, 
                                annotationConnector, newlyAdded);
    }
    /**
     * Annotation placed directly in a flow.
     */
    @Override
    public AnnotationEntry createAnnotationEntry(RuleEditorAPIContext apiContext, FlowEntry flowEntry,
            Annotation annotation, boolean newlyAdded) throws RuleEditorException {
        return new AnnotationEntryImpl(apiContext, flowEntry, annotation, newlyAdded);
    }

    /**
     * Layout data for a connector, owned by the element UI data entry of the flow layout.
     */
    @Override
    public ConnectorUIDataEntry createConnectorUIDataEntry(
            RuleEditorAPIContext apiContext, ElementUIDataEntry elementUIDataEntry, 
            ConnectorUIData connectorUIData, boolean newlyAdded) throws RuleEditorException {
        return new ConnectorUIDataEntryImpl(apiContext,elementUIDataEntry, connectorUIData, 
                newlyAdded);
    }

    /**
     * Shape layout data owned by an element UI data entry; the overload below accepts a more
     * general UIDataEntry owner, and the static argument type decides which one runs.
     */
    @Override
    public ShapeUIDataEntry createShapeUIDataEntry(
            RuleEditorAPIContext apiContext, ElementUIDataEntry elementUIDataEntry,
            ShapeUIData shapeUIData, boolean newlyAdded) throws RuleEditorException {
        return new ShapeUIDataEntryImpl(apiContext,elementUIDataEntry, 
                shapeUIData, newlyAdded);
    }

    /**
     * Shape layout data owned by any UIDataEntry; forwarding matches the element-owned overload.
     */
    @Override
    public ShapeUIDataEntry createShapeUIDataEntry(
            RuleEditorAPIContext apiContext, UIDataEntry uiDataEntry, 
            ShapeUIData shapeUIData, boolean newlyAdded) throws RuleEditorException {
        return new ShapeUIDataEntryImpl(apiContext, uiDataEntry, shapeUIData, newlyAdded);
    }

    /**
     * Bend points, start points and end points all hang off a connector UI data entry and are
     * forwarded the same way.
     */
    @Override
    public BendPointEntry createBendPointEntry(RuleEditorAPIContext apiContext, 
            ConnectorUIDataEntry connectorUIDataEntry, BendPoint bendPoint,
            boolean newlyAdded) throws RuleEditorException {
        return new BendPointEntryImpl(apiContext, connectorUIDataEntry, bendPoint, 
                newlyAdded);
    }

    /**
     * Start point of a connector's layout; forwarded like bend points.
     */
    @Override
    public StartPointEntry createStartPointEntry(RuleEditorAPIContext apiContext, 
            ConnectorUIDataEntry connectorUIDataEntry, StartPoint startPoint,
            boolean newlyAdded) throws RuleEditorException {
        return new StartPointEntryImpl(apiContext, connectorUIDataEntry, startPoint, 
                newlyAdded);
    }

    /**
     * End point of a connector's layout; forwarded like bend points.
     */
    @Override
    public EndPointEntry createEndPointEntry(RuleEditorAPIContext apiContext, 
            ConnectorUIDataEntry connectorUIDataEntry, EndPoint endPoint,
            boolean newlyAdded) throws RuleEditorException {
        return new EndPointEntryImpl(apiContext, connectorUIDataEntry, endPoint, 
                newlyAdded);
    }

    /**
     * Flow layout owned by a flow entry; it is the parent passed to createElementUIDataEntry.
     */
    @Override
    public FlowLayoutEntry createFlowLayoutEntry(RuleEditorAPIContext apiContext, 
            FlowEntry flowEntry, FlowLayout flowLayout, boolean newlyAdded)
            throws RuleEditorException {
        return new FlowLayoutEntryImpl(apiContext, flowEntry, flowLayout, newlyAdded);
    }

    /**
     * Per-element layout data inside a flow layout; it in turn owns connector and shape UI data
     * entries.
     */
    @Override
    public ElementUIDataEntry createElementUIDataEntry(
            RuleEditorAPIContext apiContext, FlowLayoutEntry flowLayoutEntry,
            ElementUIData elementUIData, boolean newlyAdded)
            throws RuleEditorException {
        return new ElementUIDataEntryImpl(apiContext, flowLayoutEntry, 
                elementUIData, newlyAdded);
    }

    /**
     * Effectivity entries take no context; the model object comes first and the owning shared
     * resource entry second.
     */
    @Override
    public EffectivityEntry createEffectivityEntry(Effectivity romEff, 
            SharedResourceEntry sharedRes, boolean isNewlyAdded)
            throws RuleEditorException {
        return new EffectivityEntryImpl(romEff, sharedRes, isNewlyAdded);
    }
	
	/**
	 * Shared resources take a single alias set, and this method has no newly-added flag, unlike
	 * most entry kinds here.
	 */
	@Override
	public SharedResourceEntry createSharedResourceEntry(
	        RuleEditorAPIContext apiContext, ProjectEntry projectEntry, Ruleset sharedRes,
	        AliasSet sharedResAliasSet) throws RuleEditorException {
	    return new SharedResourceEntryImpl(apiContext, projectEntry, sharedRes, sharedResAliasSet);
	}
}
