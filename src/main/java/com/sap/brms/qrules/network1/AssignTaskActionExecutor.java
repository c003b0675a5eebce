/*
 * Assigns the value of a task action's expression to a named flow variable after converting it to
 * the variable's declared type. The constructor requires a variable name and, when an expression
 * is present, checks that the variable exists. concreteExecuteTask evaluates the expression,
 * builds a typed Value, stores it, and records the data in fProcessedValue. With no expression the
 * task does nothing, and every failure is wrapped in a TaskException.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

public class AssignTaskActionExecutor
  extends AbstractTaskActionExecutor
{
  private String variableName;
  private Expression exp;
  /**
   * Kept only to read the declared type; the value is stored in the variable looked up again at
   * execution time.
   */
  private Variable variable;
  
  public AssignTaskActionExecutor(IFlowEvaluationContext context, AssignTaskAction taskAction)
  {
    super(context, taskAction);
    
    this.variableName = taskAction.getVariableName();
    if (this.variableName == null) {
      throw new IllegalArgumentException("variableName in AssignTaskAction is null");
    }
    this.exp = taskAction.getExpression();
    if (this.exp != null)
    {
      // Checked only when there is an expression, so a task without one accepts an unknown
      // variable name.
      this.variable = context.getVariable(this.variableName);
      if (this.variable == null) {
        throw new IllegalArgumentException("No variable with name " + this.variableName);
      }
    }
  }
  
  protected void concreteExecuteTask()
    throws TaskException
  {
    DefaultFlowEvaluationContext flowContext = (DefaultFlowEvaluationContext)this.context;
    // This flag selects the evaluator, so that evaluation can collect event details when enabled.
    boolean isEventCollectionEnabled = flowContext.isCollectionOfAssignTaskActionEventDetailsEnabled();
    // With no expression the task does nothing.
    if (this.exp == null) {
      return;
    }
    try
    {
      Value value = this.context.getExpressionEvaluator(isEventCollectionEnabled).evaluateExpression(this.exp, this.context.getDummyRuleToken(), true);
      
      // The evaluated data is rewrapped with the type that Types.getTypeByName derives from the
      // variable's declared type name, and adjustObject is applied before storing.
      Value retVal = new Value(value.getData(), Types.getTypeByName(this.variable.getType()));
      
      retVal.adjustObject();
      if (retVal != null)
      {
        // Looked up again when the task runs; if it is missing, a RuleException is raised and
        // wrapped in a TaskException below.
        Variable variable = this.context.getVariable(this.variableName);
        if (variable == null) {
          throw new RuleException("No variable found with name: " + this.variableName);
        }
        variable.setActualValue(retVal);
      }
      ((AssignTaskAction)this.taskAction).fProcessedValue = retVal.fData;
    }
    catch (EvaluationException ex)
    {
      // Each failure is rethrown as a TaskException with the original message and cause.
      throw new TaskException(ex.getMessage(), ex);
    }
    catch (InsufficientDataForEvaluationException ex)
    {
      throw new TaskException(ex.getMessage(), ex);
    }
    catch (RuleException ex)
    {
      throw new TaskException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      throw new TaskException(ex.getMessage(), ex);
    }
  }
}
