/*
 * Carries out a retract task action by resolving the fact for the action's type name through the
 * context and retracting it.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.rom.RetractTaskAction;

/**
 * Retracts the fact of the mentioned type inside the <code>Token</code>.
 */
public class RetractTaskActionExecutor extends AbstractTaskActionExecutor {

    private String typeName;

    /**
     * 
     * @param context
     *            RuleFlowEvaluationContext
     * @param taskAction
     *            RetractTaskAction
     */
    public RetractTaskActionExecutor(IFlowEvaluationContext context,
            RetractTaskAction taskAction) {
        super(context, taskAction);
        // The type name is read once, when the executor is built.
        typeName = taskAction.getTypeName();
    }

    @Override
    protected void concreteExecuteTask() throws TaskException {

        RuleDataFact fact = (RuleDataFact) context.getFactResovler().resolveFact(
                typeName, true);
        // If no fact resolves, the task ends without any effect.
        if (fact != null) {
            // Both checked exceptions from retractFact are wrapped in TaskException, so callers
            // deal with one exception type.
            try {
                context.retractFact(fact);
            } catch (FlowException ex) {
                throw new TaskException(ex);
            } catch (RuleException ex) {
                throw new TaskException(ex);
            }
        }
    }
}
