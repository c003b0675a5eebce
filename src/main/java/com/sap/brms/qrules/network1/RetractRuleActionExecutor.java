/*
 * Runs a retract rule action: it asks the context's fact resolver for the fact registered under a
 * fixed class name and retracts it from the context. Both executeAction forms end in the same
 * path, and the eventing flag is never read.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.network.RuleDataFact;

public class RetractRuleActionExecutor extends AbstractRuleActionExecutor {

    /**
     * Object type for retracting Fact
     */

    private String className;

    public RetractRuleActionExecutor(
            String ruleName,
            IFlowEvaluationContext ruleContext, String className) {
        super(ruleName, ruleContext);
        if (className == null) {
            throw new IllegalArgumentException("className cannot be null");
        }
        // A null name is rejected above, so the lookup always gets a non-null key.
        this.className = className.intern();
    }

    /**
     * Retract the Fact Object from the token
     */
    public void executeAction() throws RuleException,
            InsufficientDataForEvaluationException {
        executeAction(false);
    }

    public void executeAction(boolean isEventingEnabled)
            throws RuleException, InsufficientDataForEvaluationException {

        RuleDataFact fact =
            (RuleDataFact) context.getFactResovler().resolveFact(
                className, true);
        // If no fact resolves, nothing happens and no error is raised.
        if (fact != null) {
            context.retractFact(fact);
        }
    }

    /**
     * No event messages are ever produced.
     */
    public String getEventMessages() {
        return null;
    }
}
