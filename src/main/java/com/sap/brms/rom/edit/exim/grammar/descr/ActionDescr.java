/*
 * Holds one parsed action: either an assignment, where the alias is the target and
 * assignmentValues holds the expressions, or an execution, where the alias is the call and
 * arguments holds its argument descriptors. DescriptorFactory sets the action type to "Assign" or
 * "Execute".
 */
package com.sap.brms.rom.edit.exim.grammar.descr;

import java.util.ArrayList;
import java.util.List;

public class ActionDescr {
  // Action Type, Assign or Execute
  private String actionType;

  // Variable Name For Assignment or Method Name For Execution
  private String aliasName;

  // Value for the Assignment
  private List<ExpressionDescr> assignmentValues;

  // Arguments for the Execution 
  private List<ArgumentDescr> arguments;

  public ActionDescr() {
    actionType = null;
    aliasName = null;
    assignmentValues = new ArrayList<ExpressionDescr>();
    arguments = new ArrayList<ArgumentDescr>();
    noOfArguments = 0;
  }

  public String getActionType() {
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public String getAliasName() {
    return aliasName;
  }

  public void setAliasName(String aliasName) {
    this.aliasName = aliasName;
  }

  public List<ExpressionDescr> getAssignmentValues() {
    return assignmentValues;
  }

  public void setAssignmentValues(List<ExpressionDescr> assignmentValues) {
    this.assignmentValues = assignmentValues;
  }

  public List<ArgumentDescr> getArguments() {
    return arguments;
  }

  public void setArguments(List<ArgumentDescr> arguments) {
    // The count matches the list size only while changes go through setArguments or addArgument. A
    // null list gives a count of zero, and addArgument then has no list to add to.
    this.noOfArguments = (arguments != null) ? arguments.size() : 0;
    this.arguments = arguments;
  }

  public void addArgument(ArgumentDescr argument) {
    this.arguments.add(argument);
    noOfArguments++;
  }

  private int noOfArguments;

  public int getNoOfArguments() { return noOfArguments; }

  @Override
  public String toString() {
    // String concatenation prints unset fields as "null" instead of failing.
    return "" + this.getActionType() + " " +
        this.getAliasName() + " " +
        this.getAssignmentValues() + " " + this.getArguments();
  }
}
