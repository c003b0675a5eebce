/*
 * Builds one executor for each activity node of a rule flow up front, then looks them up by
 * activity id; nodes that are not activities are skipped.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.RuleFlow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RuleFlowNodeExecutorContext {
   private Map nodeExecutorsByGuid = new HashMap();

   public RuleFlowNodeExecutorContext(IFlowEvaluationContext context, RuleFlow ruleFlow) {
      List nodes = ruleFlow.getNodes();
      for (Iterator it = nodes.iterator(); it.hasNext(); ) {
         Node node = (Node) it.next();
         if (node instanceof Activity) {
            Activity ruleActivity = (Activity) node;
            IRuleActivityExecutor ruleActivityExecutor = RuleActivityExecutorFactory.createRuleActivityExecutor(context, ruleActivity);
            // A null executor is stored as well, so task activities still have an entry; a
            // repeated id overwrites the earlier executor.
            nodeExecutorsByGuid.put(ruleActivity.getId(), ruleActivityExecutor);
         }
      }
   }

   public IRuleActivityExecutor getRuleActivityExecutor(String activityId) {
      // Null ids are rejected. An unknown id and an activity whose type got no executor both
      // return null.
      if (activityId == null)
         throw new IllegalArgumentException("guid must be specified");

      IRuleActivityExecutor retVal = null;

      retVal = (IRuleActivityExecutor) nodeExecutorsByGuid.get(activityId);

      if (retVal != null) {
         return retVal;
      } else {
         return null;
      }
   }

}
