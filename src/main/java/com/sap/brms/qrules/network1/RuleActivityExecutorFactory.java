/*
 * Picks the executor class for an activity from the type string of its entity reference, then
 * builds it with the given context and activity.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.EntityRef;

public class RuleActivityExecutorFactory {
   public static IRuleActivityExecutor createRuleActivityExecutor(IFlowEvaluationContext context, Activity ruleActivity) {
      IRuleActivityExecutor retVal = null;

      EntityRef ref = ruleActivity.getEntityRef();
      String type = ref.getType();

      // Types are matched exactly and case-sensitively. Both task and any unrecognized type yield
      // null, so callers must handle a missing executor.
      if ("task".equals(type)) {
         // task activities get no executor, null is returned
      } else if ("rule".equals(type)) {
         retVal = new ApplyRuleRuleActivityExecutor(context, ruleActivity);
      } else if ("decision-table".equals(type)) {
         retVal = new EvaluateDTRuleActivityExecutor(context, ruleActivity);
      } else if ("ruleset".equals(type) || "flowruleset".equals(type)) {
         retVal = new ApplyRulesetRuleActivityExecutor(context, ruleActivity);
      }

      return retVal;
   }

}
