/*
 * Runs another ruleset from inside a flow and merges its results back into the flow. executeAction
 * resolves the ruleset name, either fixed at construction or evaluated from a dynamic expression.
 * It may copy event filters into the ruleset context, calls applyRuleset, may collect event
 * details, and finally raises AbortException if the ruleset aborted and the whole flow stack
 * should stop. The ruleset context is created lazily by getRulesetContext and cached in
 * rulesetContext, so those steps share one context per call. clearCachedData drops the context in
 * a finally block, so every executeAction call builds a fresh one.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.FlowEventFilter;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplyRulesetActionExecutor extends AbstractActionExecutor {
    /**
     * Cached ruleset context for the current executeAction call; it is null between calls because
     * clearCachedData resets it.
     */
    protected RulesetContext rulesetContext = null;
    private IRuleEngineMediator mediator = null;
    /**
     * For a dynamic ruleset this is null until executeAction evaluates the expression, and it is
     * reset to null after each call.
     */
    private String rulesetName = null;
    /**
     * When true, an abort inside the called ruleset is rethrown as AbortException; otherwise the
     * abort only ends this ruleset.
     */
    private boolean abortFullFlowStack;
    /**
     * Only set when no static ruleset name was given; its presence is what marks the ruleset name
     * as dynamic.
     */
    private Expression ruleSetDynamicExp = null;

    public ApplyRulesetActionExecutor(IFlowEvaluationContext flowContext, String rulesetName, SimpleExp dynamicRulesetNameExpression, List arguments, boolean abortFullFlowStack) {
        super(flowContext, arguments);
        this.mediator = flowContext.getRuleEngineMediator();
        this.rulesetName = rulesetName;
        // A static name takes precedence, so a dynamic expression passed together with a name is
        // ignored.
        if (rulesetName == null) {
            if (dynamicRulesetNameExpression != null) {
                this.ruleSetDynamicExp = dynamicRulesetNameExpression;
            }
        }
        this.abortFullFlowStack = abortFullFlowStack;
    }

    /**
     * Builds the context on the first call and returns the cached one afterwards. The project name
     * comes from the calling flow's own ruleset, so the target ruleset is looked up in the same
     * project. Engine and remote failures are each wrapped into an ActionException with their own
     * message.
     */
    private DefaultRulesetContext getRulesetContext() throws ActionException {
        try {
            if (this.rulesetContext == null) {
                Ruleset flowRuleset = this.context.getRuleset();
                String projectName = flowRuleset.getProjectName();
                this.rulesetContext = this.mediator.createContextForRuleset(projectName, this.rulesetName);
                // Whole-execution abort is enabled only when the called ruleset is itself a flow
                // and the calling flow context was set to stop upon abort.
                if ((this.rulesetContext.isFlowRuleset()) && (((DefaultFlowEvaluationContext) this.context).stopExecutionUponAbort)) {
                    ((DefaultRulesetContext) this.rulesetContext).setAbortWholeExecution(true);
                }
                // The calling flow's rete and flow event listeners are appended to the new
                // context, so events from the nested ruleset reach the same listeners.
                List reteEventListeners = ((DefaultFlowEvaluationContext) this.context).getReteEventsListener();
                ((DefaultRulesetContext) this.rulesetContext).getReteEventListeners().addAll(reteEventListeners);
                List flowEventListeners = ((DefaultFlowEvaluationContext) this.context).getFlowEventsListener();
                ((DefaultRulesetContext) this.rulesetContext).getFlowEventListeners().addAll(flowEventListeners);
            }
        } catch (RemoteException e) {
            throw new ActionException("Exception occured while creating the Ruleset Context ", e);
        } catch (NoSuchProjectException e) {
            throw new ActionException("Unable to find the project.", e);
        } catch (NoSuchRuleException e) {
            throw new ActionException("Unable to find the ruleset " + this.rulesetName, e);
        } catch (RuleException e) {
            throw new ActionException("Exception occured while creating the Ruleset Context ", e);
        }
        // Guards against the mediator returning no context without throwing.
        if (this.rulesetContext == null) {
            throw new ActionException("Unknown error occurred while creating ruleset context.");
        }
        return (DefaultRulesetContext) this.rulesetContext;
    }

    /**
     * Passes facts and initialized common definitions to the ruleset and runs it through the
     * mediator. It then writes the variable values read back from the execution data into the flow
     * variables and asserts the facts the ruleset added.
     */
    protected void applyRuleset() throws ActionException {
        RulesetContext rsCtxt = null;
        try {
            rsCtxt = getRulesetContext();
            List facts = new ArrayList();
            // With no argument expressions every flow fact is passed. Otherwise each argument is
            // evaluated and only non-null data is kept, so three arguments with one evaluating to
            // null give two facts.
            if (this.argumentExpressions.length == 0) {
                facts = this.context.getAllFacts();
            } else {
                for (int i = 0; i < this.argumentExpressions.length; i++) {
                    Value value = this.context.getExpressionEvaluator().evaluateExpression(this.argumentExpressions[i], this.context.getDummyRuleToken(), true);
                    if ((value != null) && (value.fData != null)) {
                        facts.add(value.fData);
                    }
                }
            }
            // Recorded before the run so that facts appended by the ruleset can be told apart from
            // the input facts afterwards.
            int inputFactCount = facts.size();
            // Clears the context first so that the ruleset sees only this call's facts.
            rsCtxt.clearFacts();
            rsCtxt.addAll(facts);
            String[] varNames = this.context.getCommonDefinitionNames();
            Map variableValues = new HashMap();
            // A definition is passed only if it has a value and is marked initialized; other
            // definitions are left out of the map.
            for (int i = 0; i < varNames.length; i++) {
                Value value = this.context.getCommonDefinitionValue(varNames[i]);
                if ((value != null) && (this.context.isVariableInitialized(varNames[i]))) {
                    variableValues.put(varNames[i], value.fData);
                }
            }
            ExecutionData data = new ExecutionData(facts, variableValues);
            data.setInvocationId(this.context.getInvocationId());
            ((DefaultRulesetContext) rsCtxt).setBuildVersionDetail(this.context.getBuildVersionDetail());
            ((DefaultRulesetContext) rsCtxt).setBusinessLogLevel(this.context.getBusinessLogLevel());
            // The flow's class loader is set for the run and reset to null in the finally block.
            rsCtxt.setClassLoader(this.context.getClassLoader());
            this.context.getValidityDate();
            Calendar systemDate = ((DefaultFlowEvaluationContext) this.context).getSystemDate();
            ((DefaultFlowEvaluationContext) this.context).getInvocationDate();
            // The system date is copied only when the flow has one; otherwise the context keeps
            // its own.
            if (systemDate != null) {
                rsCtxt.setSystemDate(systemDate);
            }
            // Runs the ruleset; the execution data object is read back afterwards for the variable
            // values the ruleset produced.
            this.mediator.applyRuleset(rsCtxt, data);
            // Copy variable values produced by the ruleset back into the flow's definitions
            variableValues = data.getVariableValues();
            Iterator it = variableValues.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String variableName = (String) entry.getKey();
                Object varValue = entry.getValue();
                Variable var = this.context.getCommonDefinition(variableName);
                // Names that are not flow definitions are skipped.
                if (var != null) {
                    // The value is typed by the flow variable's declared type, not by the runtime
                    // class of the returned object.
                    int type = Types.getTypeByName(var.getType());
                    Value value = new Value(varValue, type);
                    var.setActualValue(value);
                }
            }
            // Facts beyond the input ones were added by the ruleset; assert them into the flow
            List returnedFacts = rsCtxt.getReturnedFacts();
            // Assumes the returned list starts with the input facts. With 2 input facts and 5
            // returned, indexes 4, 3 and 2 are asserted in that order and added to the return
            // list.
            if (returnedFacts.size() > inputFactCount) {
                for (int i = returnedFacts.size() - 1; i > inputFactCount - 1; i--) {
                    this.context.assertFactObject(returnedFacts.get(i), true);
                }
            }
        } catch (EvaluationException ex) {
            // Every failure is rethrown as an ActionException whose location names this ruleset as
            // "/Ruleset - " followed by the name.
            throw new ActionException(ex.getMessage(), "/Ruleset - " + this.rulesetName, ex);
        } catch (InsufficientDataForEvaluationException ex) {
            throw new ActionException(ex.getMessage(), "/Ruleset - " + this.rulesetName, ex);
        } catch (NoSuchProjectException ex) {
            throw new ActionException(ex.getMessage(), "/Ruleset - " + this.rulesetName, ex);
        } catch (NoSuchRuleException ex) {
            throw new ActionException(ex.getMessage(), "/Ruleset - " + this.rulesetName, ex);
        } catch (RuleException ex) {
            // The ruleset name is appended to the RuleException's location, if any, rather than
            // replacing it.
            String location = ex.getLocation() == null ? "" : ex.getLocation();
            location = location + "/Ruleset - " + this.rulesetName;
            throw new ActionException(ex.getMessage(), location, ex);
        } catch (RemoteException ex) {
            throw new ActionException(ex.getMessage(), "/Ruleset - " + this.rulesetName, ex);
        } catch (Exception e) {
            throw new ActionException(e.getMessage(), "/Ruleset - " + this.rulesetName, e);
        } finally {
            // Runs on failure too, but only if a context was obtained, so the flow's class loader
            // is not left on the context.
            if (rsCtxt != null) {
                rsCtxt.setClassLoader(null);
            }
        }
    }

    /**
     * Filters are copied only when a flow event filter exists; an event filter alone is not passed
     * to the ruleset context.
     */
    private void preProcessRulesetContextForEventDetails() throws ActionException {
        DefaultRulesetContext rsCtxt = getRulesetContext();
        DefaultFlowEvaluationContext flowEvaluationContext = (DefaultFlowEvaluationContext) this.context;
        EventFilter filter = flowEvaluationContext.getEventFilter();
        FlowEventFilter flowFilter = flowEvaluationContext.getFlowEventFilter();
        if (flowFilter != null) {
            rsCtxt.setFlowEventFilter(flowFilter);
            if (filter != null) {
                rsCtxt.setEventFilter(filter);
            }
        }
    }

    /**
     * Hands the ruleset context back to the flow context to collect event details when either
     * filter is set.
     */
    private void postProcessRulesetContextForEventDetails() throws ActionException {
        RulesetContext rsCtxt = getRulesetContext();
        DefaultFlowEvaluationContext flowEvaluationContext = (DefaultFlowEvaluationContext) this.context;
        EventFilter filter = flowEvaluationContext.getEventFilter();
        FlowEventFilter flowFilter = flowEvaluationContext.getFlowEventFilter();
        if ((filter != null) || (flowFilter != null)) {
            flowEvaluationContext.setEventDetailObjects(rsCtxt);
        }
    }

    /**
     * Resetting the name only in the dynamic case keeps a static name across calls while forcing
     * the expression to be evaluated again on the next call.
     */
    protected void clearCachedData() {
        this.rulesetContext = null;
        if (this.ruleSetDynamicExp != null) {
            this.rulesetName = null;
        }
    }

    /**
     * The order matters: the name must be resolved before getRulesetContext is first called,
     * because the context is created for that name.
     */
    public void executeAction() throws ActionException, AbortException {
        try {
            if (this.ruleSetDynamicExp != null) {
                try {
                    // A null result leaves the name null, which has just been reset by
                    // clearCachedData, so it is rejected below.
                    Value value = this.context.getExpressionEvaluator().evaluateExpression(this.ruleSetDynamicExp, this.context.getDummyRuleToken(), true);
                    if (value != null) {
                        this.rulesetName = value.stringValue();
                    }
                } catch (InsufficientDataForEvaluationException ex) {
                    throw new ActionException("Could not evaluate the name of the ruleset from the simplexp/variable.", ex);
                } catch (EvaluationException ex) {
                    throw new ActionException("Could not evaluate the name of the ruleset from the simplexp/variable.", ex);
                } catch (Exception e) {
                    throw new ActionException("Could not evaluate the name of the ruleset from the simplexp/variable.", e);
                }
                if (this.rulesetName == null) {
                    throw new ActionException("Ruleset name should not be null.");
                }
            }
            // Pre-processing creates and caches the context, which applyRuleset then reuses.
            if (this.context.hasEventDetails()) {
                preProcessRulesetContextForEventDetails();
            }
            applyRuleset();
            if (this.context.hasEventDetails()) {
                postProcessRulesetContextForEventDetails();
            }
            // An abort without abortFullFlowStack ends this action normally, and the flow
            // continues.
            if ((this.rulesetContext.wasExecutionAborted()) && (this.abortFullFlowStack)) {
                throw new AbortException(this.rulesetContext.getAbortMessage());
            }
        } finally {
            // Always drops the cached context, even on failure or abort, so the next call starts
            // clean.
            clearCachedData();
        }
    }
}
