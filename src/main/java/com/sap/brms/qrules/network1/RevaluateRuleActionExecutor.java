/*
 * Runs a revaluate rule action: it resolves the fact for a fixed class name, retracts it from the
 * context and asserts the same object again. If no fact resolves, it writes a notice to standard
 * output instead of failing. The eventing flag is ignored and no event messages are returned.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.network.RuleDataFact;

/**
 * Action reevaluates the provided fact Object in to the token.
 * 
 */

public class RevaluateRuleActionExecutor extends AbstractRuleActionExecutor {

    private String className;

    public RevaluateRuleActionExecutor(
            String ruleName,
            IFlowEvaluationContext ruleContext,
            String className) {
        super(ruleName, ruleContext);
        
        if (className == null) {
            throw new IllegalArgumentException("className cannot be null");
        }

        // A null name is rejected above, so the fact lookup always has a key.
        this.className = className.intern();
    }


    /* (non-Javadoc)
     * @see com.sap.brms.qrules.network1.IRuleActionExecutor#executeAction(boolean)
     */
    public void executeAction(boolean isEventingEnabled) throws RuleException,
            InsufficientDataForEvaluationException {
        RuleDataFact fact =
            (RuleDataFact) context.getFactResovler().resolveFact(
                className, true);
        if (fact != null) {
            context.retractFact(fact); // must explicitly retract first
            // The same object is asserted again, right after its retraction.
            context.assertFact(fact);
        } else {
            // A missing fact is reported on standard output and the action still ends normally,
            // without an exception.
            System.out.println(

                "QuickRules INFO: Unable to revaluate (fact not found in token): "
                    + className);
        }
        // no eventing
    }

    /**
     * reevaluate the <code>RuleDataFact</code>.
     */
    public void executeAction() throws RuleException,
            InsufficientDataForEvaluationException {
        // The no-argument form passes false, although the flag is unused.
        executeAction(false);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.qrules.network1.IRuleActionExecutor#getEventMessages()
     */
    public String getEventMessages() {
        return null;
    }
}
