/*
 * Prepares and runs a task. Local variables go into a scope of their own, and the task's actions
 * are turned into executors once, at construction, while that scope is on the context's stack.
 * Each executeTask call clears the scope, pushes it and re-initializes the variables, then runs
 * the executors in list order and pops the scope again, with before and after notifications around
 * the run. Failures come out as RuleException, with the task's name in the location.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.ArrayList;
import java.util.List;

public class TaskExecutor {
   private Task task;
   private IFlowEvaluationContext context;
   private LocalVariableScope variableScope;
   private List taskActionExecutors;

   public TaskExecutor(IFlowEvaluationContext context, Task task) {
      if (context == null)
         throw new IllegalArgumentException("context must not be null");
      this.context = context;

      if (task == null)
         throw new IllegalArgumentException("task must not be null");
      this.task = task;

      taskActionExecutors = new ArrayList();

      variableScope = new LocalVariableScope(context);

      List localVariables = task.getLocalVariables();
      for (int i = 0; i < localVariables.size(); i++) {
         LocalVariable lVar = (LocalVariable) localVariables.get(i);
         variableScope.addLocalVariable(lVar);
      }

      // The scope is pushed while the action executors are created so the factory sees the task's
      // local variables, and popped in finally so the stack stays balanced even if creation fails.
      context.pushScope(variableScope);
      try {
         List taskActions = task.getTaskActions();
         taskActionExecutors = new ArrayList(taskActions.size());
         for (int i = 0; i < taskActions.size(); i++) {
            TaskAction ta = (TaskAction) taskActions.get(i);
            ITaskActionExecutor taExecutor = TaskActionExecutorFactory.createTaskActionExecutor(context, ta);
            taskActionExecutors.add(taExecutor);
         }
      } finally {
         context.popScope();
      }
   }

   public void executeTask() throws RuleException {
      // Values left from a previous run are dropped before the scope is reused.
      variableScope.clear();

      context.pushScope(variableScope);

      context.notifyBeforeExecution(task);
      context.notifyBeforeTaskExecution(task.getName().getValue(), context.getRuleset().getName());

      try {
         // The context must be a DefaultFlowEvaluationContext; otherwise the cast fails inside the
         // try and the generic handler turns it into a RuleException.
         variableScope.initializeVariables(context, context.getExpressionEvaluator(((DefaultFlowEvaluationContext) context).isCollectionOfTaskEventDetailsEnabled()));
         for (int i = 0; i < taskActionExecutors.size(); i++) {
            ITaskActionExecutor taExecutor = (ITaskActionExecutor) taskActionExecutors.get(i);
            taExecutor.executeTaskAction();
         }
      } catch (EvaluationException ex) {

         throw new RuleException(ex.getMessage(), " RuleScript - " + task.getName(), ex);
      } catch (InsufficientDataForEvaluationException ex) {

         throw new RuleException(ex.getMessage(), " RuleScript - " + task.getName(), ex);
      } catch (AbortException abortException) {
         // Aborts pass through unchanged instead of reaching the generic handler below.
         throw abortException;
      } catch (RuleException re) {
         // An existing RuleException keeps its identity and gets the task appended to its
         // location. For example, location A becomes A/RuleScript - followed by the task name, and
         // a null location yields a leading slash.
         String location = re.getLocation() == null ? "" : re.getLocation();
         location = location + "/" + "RuleScript - " + task.getName();
         re.setLocation(location);
         throw re;
      } catch (Exception e) {

         throw new RuleException(e.getMessage(), " RuleScript - " + task.getName(), e);
      } finally {

         // Runs whether the try block succeeds or throws, so after-notifications follow and the
         // pushed scope is popped.
         context.notifyAfterTaskExecution(task.getName().getValue(), context.getRuleset().getName());
         context.notifyAfterExecution(task);
         context.popScope();
      }
   }

}
