/*
 * Turns a task action model object into the executor that runs it, picking the executor class from
 * the action's type code in one switch. Each call builds a fresh executor bound to the given
 * context. The task executor calls this once per action, and the while executor calls it for each
 * nested action, so nested action lists become nested executor trees while their parents are being
 * constructed.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.LoopBreakTaskAction;
import com.sap.brms.qrules.rom.LoopContinueTaskAction;
import com.sap.brms.qrules.rom.RetractTaskAction;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.WhileTaskAction;

/**
 * Has no fields, so each result depends only on the arguments passed in.
 */
public class TaskActionExecutorFactory {
   /**
    * Static factory only; instances cannot be created.
    */
   private TaskActionExecutorFactory() {
   }

   /**
    * Maps the action's type code (0 to 11) to its executor and casts the action to the matching
    * model class. If the code and the actual class disagree, the cast throws ClassCastException.
    */
   public static ITaskActionExecutor createTaskActionExecutor(IFlowEvaluationContext context, TaskAction taskAction) {
      // Every case that completes assigns this, and the default throws, so the value returned
      // below is never null.
      ITaskActionExecutor retVal = null;

      // A null taskAction fails here with NullPointerException before any case is chosen. The type
      // code, not the runtime class, decides which executor is built.
      switch (taskAction.getTaskActionType()) {
         case TaskAction.APPLY_RULE_TA:
            retVal = new ApplyRuleTaskActionExecutor(context, (ApplyRuleTaskAction) taskAction);
            break;

         case TaskAction.APPLY_RULESET_TA:
            retVal = new ApplyRulesetTaskActionExecutor(context, (ApplyRulesetTaskAction) taskAction);
            break;

         case TaskAction.EXECUTE_TA:
            retVal = new ExecuteTaskActionExecutor(context, (ExecuteTaskAction) taskAction);
            break;

         case TaskAction.ASSIGN_TA:
            retVal = new AssignTaskActionExecutor(context, (AssignTaskAction) taskAction);
            break;

         case TaskAction.ASSERT_TA:
            retVal = new AssertTaskActionExecutor(context, (AssertTaskAction) taskAction);
            break;

         case TaskAction.RETRACT_TA:
            retVal = new RetractTaskActionExecutor(context, (RetractTaskAction) taskAction);
            break;

         case TaskAction.CONDITIONAL_TA:
            retVal = new ConditionalTaskActionExecutor(context, (ConditionalTaskAction) taskAction);
            break;

         case TaskAction.FOREACH_TA:
            retVal = new ForEachTaskActionExecutor(context, (ForEachTaskAction) taskAction);
            break;

         case TaskAction.WHILE_TA:
            retVal = new WhileTaskActionExecutor(context, (WhileTaskAction) taskAction);
            break;

         case TaskAction.EVALUATE_TABLE_TA:
            retVal = new EvaluateTableTaskActionExecutor(context, (EvaluateTableTaskAction) taskAction);
            break;

         case TaskAction.LOOP_BREAK_TA:
            retVal = new LoopBreakTaskActionExecutor(context, (LoopBreakTaskAction) taskAction);
            break;

         case TaskAction.LOOP_CONTINUE_TA:
            retVal = new LoopContinueTaskActionExecutor(context, (LoopContinueTaskAction) taskAction);
            break;

         // Codes outside 0 to 11 are rejected instead of returning null, so callers never get a
         // null executor.
         default:
            // The message repeats the code that was read, so a malformed model can be traced; for
            // example, a code of 42 gives "Unknown TaskAction type: 42".
            throw new IllegalArgumentException("Unknown TaskAction type: " + taskAction.getTaskActionType());
      }

      return retVal;
   }
}
