/*
 * Assigns the value of a rule action's right-hand expression to a flow variable and stores that
 * value in the action's fProcessedValues. When eventing is enabled, the evaluator's string stack
 * is popped to build a message such as "discount  =  10", which getEventMessages returns.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ExpressionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.Value;

public class AssignRuleActionExecutor
  extends AbstractRuleActionExecutor
{
  private Expression rhsExp;
  private String variableName;
  /**
   * Only overwritten when eventing is on and the evaluator's stack is not empty; otherwise it
   * keeps its earlier text, which is null at the start.
   */
  private String message = null;
  private Action action;
  
  public AssignRuleActionExecutor(String ruleName, IFlowEvaluationContext ruleContext, Action action, Expression rhsExp)
  {
    super(ruleName, ruleContext);
    if (rhsExp == null) {
      throw new IllegalArgumentException("rhsPTNode cannot be null");
    }
    this.action = action;
    // The variable name comes from the action, while the expression is passed separately.
    this.variableName = action.getVarName();
    this.rhsExp = rhsExp;
  }
  
  public void executeAction()
    throws RuleException, InsufficientDataForEvaluationException
  {
    executeAction(false);
  }
  
  public void executeAction(boolean isEventingEnabled)
    throws RuleException, InsufficientDataForEvaluationException
  {
    try
    {
      // The evaluator is chosen by the eventing flag, so that with eventing the evaluator can
      // record message text on its stack.
      Value value = this.context.getExpressionEvaluator(isEventingEnabled).evaluateExpression(this.rhsExp, this.context.getDummyRuleToken(), true);
      
      // Looked up at execution time; a missing variable becomes a RuleException.
      Variable variable = this.context.getVariable(this.variableName);
      if (variable == null) {
        throw new RuleException("No variable found with name: " + this.variableName);
      }
      // The evaluated value is stored without conversion to the variable's declared type.
      variable.setActualValue(value);
      
      this.action.fProcessedValues = new Object[] { value.fData };
    }
    catch (InsufficientDataForEvaluationException ide)
    {
      throw ide;
    }
    catch (EvaluationException ex)
    {
      throw new RuleException(ex);
    }
    catch (Exception e)
    {
      throw new RuleException(e);
    }
    finally
    {
      // Built in finally so that a message is produced even when the assignment fails. The name
      // and the popped text are joined with a space before and after "=", so "discount" and "10"
      // give "discount  =  10".
      if ((isEventingEnabled) && (!((ExpressionEvaluatorWithStringMessage)this.context.getExpressionEvaluator(isEventingEnabled)).isEventStackEmpty()))
      {
        // After popping, the evaluator is cleared so the next action starts with an empty stack.
        this.message = ((String)((ExpressionEvaluatorWithStringMessage)this.context.getExpressionEvaluator(isEventingEnabled)).popObject());
        this.message = (this.variableName + " " + " = " + " " + this.message);
        ((ExpressionEvaluatorWithStringMessage)this.context.getExpressionEvaluator(isEventingEnabled)).clear();
      }
    }
  }
  
  public String getEventMessages()
  {
    return this.message;
  }
}
