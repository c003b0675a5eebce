/*
 * Declares the editable form of one rule action. An action is one of three forms: an action method
 * with ArgumentEntry arguments, an assignment variable with ExpressionEntry values, or a decision
 * table picked by name or by a variable. Choice getters return String or IAliasHolder arrays that
 * match the kinds of value their setters accept. Most mutators, and save, declare
 * RuleEditorException.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface ActionEntry
  extends RuleEditorAPIBaseInterface, Serializable
{
  /**
   * Action type strings. setType accepts any String, so this interface does not limit the type to
   * these six values.
   */
  public static final String EXECUTE = "Execute";
  public static final String ASSERT = "Assert";
  public static final String RETRACT = "Retract";
  public static final String ASSIGN = "Assign";
  public static final String REVALUATE = "Revaluate";
  public static final String EVALUATE_DECISIONTABLE = "Evaluate-DecisionTable";

  /**
   * Gives access to the RulesetEntry that owns this action.
   */
  public abstract RulesetEntry getRulesetEntry();

  public abstract String[] getChoicesForAssignment();

  public abstract boolean canAssignmentExpressionValueBeComplex()
    throws RuleEditorException;

  public abstract ExpressionEntry addExpressionToAssignmentVar(int index)
    throws RuleEditorException;

  public abstract void setAssignmentVarName(String varName)
    throws RuleEditorException;

  public abstract String getAssignmentVarName();

  public abstract ExpressionEntry[] getValueEntries()
    throws RuleEditorException;

  public abstract ExpressionEntry getExpression(int index)
    throws RuleEditorException;

  public abstract void deleteExpressionFromValue(ExpressionEntry expression)
    throws RuleEditorException;

  public abstract String getEntry()
    throws RuleEditorException;

  public abstract String getActionMethod();

  public abstract void evaluateDecisionTable(String decisionTableName)
    throws RuleEditorException;

  public abstract void setReferenceDTDetails(ReferenceEntityHolder referenceDetails)
    throws RuleEditorException;

  public abstract ReferenceEntityHolder getReferenceDTDetails();

  /**
   * Overloaded with setActionMethod(IAliasHolder). A bare null argument matches both overloads and
   * does not compile, so cast null to String or IAliasHolder to choose one.
   */
  public abstract void setActionMethod(String actionMethod)
    throws RuleEditorException;

  public abstract void setActionMethod(IAliasHolder alias)
    throws RuleEditorException;

  public abstract ArgumentEntry[] getArguments() throws RuleEditorException;

  public abstract String[] getChoicesForActionMethod();

  /**
   * The boolean selects whether a default entry is included. getChoicesForActionMethod has no such
   * flag and returns plain strings.
   */
  public abstract IAliasHolder[] getAliasChoicesForActionMethod(boolean withDefault);

  public abstract String getReferenceDecisionTableGuid();

  public abstract String[] getDecisionTablesChoice();

  public abstract void save()
    throws RuleEditorException;

  public abstract String getType();

  public abstract void setType(String type);

  public abstract void addAssertedObjectToList(boolean addToList);

  public abstract boolean isAssertedObjectBeAddedToList();

  /**
   * Redeclaring equals here does not force implementors to override it, because every class
   * already inherits Object.equals. An implementation that does override it must also override
   * hashCode to stay consistent in hash-based collections.
   */
  public abstract boolean equals(Object obj);

  /**
   * Counterpart of evaluateDecisionTable(String), which takes a table name instead of a variable
   * name. Choices for this method come from getDecisionTableVariableNamesChoice, not from
   * getDecisionTablesChoice.
   */
  public abstract void evaluateDecisionTableUsingVariable(String variableName)
    throws RuleEditorException;

  public abstract String[] getDecisionTableVariableNamesChoice();

  public abstract boolean isEvaluateDecisionTableUsingVariableName()
    throws RuleEditorException;

  public abstract String getDecisionTableName()
    throws RuleEditorException;

  public abstract String getNameOfVariableUsedAsDecisionTableName();

  public abstract IAliasHolder getAliasDetails();

  /**
   * Returns the new ArgumentEntry. That entry can later be passed back to deleteVarArgument;
   * ArgumentEntry.isVarArg and canNewVarArgBeAdded can be checked before either call.
   */
  public abstract ArgumentEntry addNewVarArgument()
    throws RuleEditorException;

  public abstract void deleteVarArgument(ArgumentEntry argument)
    throws RuleEditorException;
}
