/*
 * Evaluates the action's stored expression in the flow context and stores the result on the action
 * as its processed values. The constructor captures the expression once, and concreteExecuteTask
 * evaluates it, wrapping any evaluation failure in a TaskException. When event-detail collection
 * is on, the finally block runs whether evaluation succeeded or failed. It moves the top pending
 * string from the collecting evaluator into the context and then clears that evaluator.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.ExpressionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.Value;

public class ExecuteTaskActionExecutor extends AbstractTaskActionExecutor {

    private SimpleExp exp;

    public ExecuteTaskActionExecutor(IFlowEvaluationContext context,
                                     ExecuteTaskAction taskAction) {
        super(context, taskAction);
        exp = taskAction.getExpression();
    }

    @Override
    protected void concreteExecuteTask() throws TaskException {

        Value v;
        // The cast assumes the context is a DefaultFlowEvaluationContext, and the collection flag
        // read from it chooses which evaluator performs the evaluation.
        DefaultFlowEvaluationContext dffc = (DefaultFlowEvaluationContext) context;
        boolean collectionForExecuteTaskActionEnabled = dffc.isCollectionOfExecuteTaskActionEventDetailsEnabled();
        try {

            v = this.context.getExpressionEvaluator(collectionForExecuteTaskActionEnabled).evaluateExpression(this.exp, context.getDummyRuleToken(), true);
            ((ExecuteTaskAction) this.taskAction).fProcessedValues = new Object[]{v.fData};
        } catch (EvaluationException ee) {
            throw new TaskException(ee);
        } catch (InsufficientDataForEvaluationException ie) {
            throw new TaskException(ie);
        } catch (Exception e) {
            throw new TaskException(e);
        } finally {
            // The same flag is reused here, so cleanup only touches the evaluator that evaluation
            // obtained.
            if (collectionForExecuteTaskActionEnabled) {
                if (!((ExpressionEvaluatorWithStringMessage) context.getExpressionEvaluator(true)).isEventStackEmpty()) {
                    // Only the top entry goes to the context, and the clear call below discards
                    // anything left.
                    String stringValue = (String) ((ExpressionEvaluatorWithStringMessage) context.getExpressionEvaluator(true)).popObject();
                    dffc.setEventDetailObjects(stringValue);
                }
                ((ExpressionEvaluatorWithStringMessage) context.getExpressionEvaluator(true)).clear();
            }
        }
    }
}
