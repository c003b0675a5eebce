/*
 * Declares a task action that assigns to a named variable an ordered list of ExpressionEntry
 * items, addressed by index. It also returns its FlowRulesetEntry.
 */
package com.sap.brms.rom.edit;

public abstract interface AssignTAEntry extends TaskActionEntry
{
  public abstract void setVariableToBeAssigned(String variableName)
    throws RuleEditorException;

  public abstract ExpressionEntry addAssignmentExpression(int index)
    throws RuleEditorException;

  public abstract ExpressionEntry[] getAssignmentExpressions();

  public abstract ExpressionEntry getAssignmentExpression(int index)
    throws RuleEditorException;

  /**
   * Returns a boolean for the removal. By contrast, addExpressionToParent takes no index and
   * declares no exception.
   */
  public abstract boolean deleteAssignmentExpression(ExpressionEntry expression)
    throws RuleEditorException;

  public abstract boolean canAssignmentExpressionValueBeComplex();

  public abstract String getAssignmentVariableName();

  public abstract void addExpressionToParent(ExpressionEntry expression);

  public abstract FlowRulesetEntry getFlowRulesetEntry();
}
