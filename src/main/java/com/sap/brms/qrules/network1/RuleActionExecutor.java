package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;

/**
 * RuleActionExecutor is the interface to be implemented by executors of the
 * actions that form the then-part of a rule.
 */
public interface RuleActionExecutor {

   void executeAction() throws RuleException, InsufficientDataForEvaluationException;

   /**
    * The flag form is declared alongside the no-argument form, so implementors must provide both.
    */
   void executeAction(boolean immediateOnlyExecution) throws RuleException, InsufficientDataForEvaluationException;

   String getEventMessages();

   void clearCachedMembers();
}
