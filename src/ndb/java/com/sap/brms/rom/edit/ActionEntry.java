/*
 * Edits one action of a rule, which takes one of two forms. An assignment has a target variable
 * name and a list of value expressions. A method call is chosen from alias choices and has its own
 * arguments, including variable arguments that are added and removed one at a time. The action is
 * serializable and sits in the editor's parent and child tree through its base interface, next to
 * the setters and the declared save().
 */
package com.sap.brms.rom.edit;

import com.sap.ndb.rules.core.ActionType;

import java.io.Serializable;

public interface ActionEntry extends RuleEditorAPIBaseInterface, Serializable {

	/**
	 * The literal is read from the core action type enum when the interface is initialized, so it
	 * always equals that enum's value.
	 */
	public static final String ASSIGN = ActionType.ASSIGN.getLiteral();

	// to support Assign through API
	public String[] getChoicesForAssignment();

	public boolean canAssignmentExpressionValueBeComplex()
			throws RuleEditorException;

	public ExpressionEntry addExpressionToAssignmentVar(int position)
			throws RuleEditorException;

	public void setAssignmentVarName(String name) throws RuleEditorException;

	public String getAssignmentVarName();

	public ExpressionEntry[] getValueEntries() throws RuleEditorException;

	public ExpressionEntry getExpression(int expressionIndex)
			throws RuleEditorException;

	public void deleteExpressionFromValue(ExpressionEntry expression)
			throws RuleEditorException;

	// returns 'flattened' string representing action
	public String getEntry() throws RuleEditorException;

	public String getActionMethod();

	public void setActionMethod(IAliasHolder actionMethod)
			throws RuleEditorException;

	public ArgumentEntry[] getArguments() throws RuleEditorException;

	// returns all actions that are applicable
	public IAliasHolder[] getAliasChoicesForActionMethod(boolean showOnlyVisible);

	public void save() throws RuleEditorException;

	public String getType();

	public void setType(String type);

	public IAliasHolder getAliasDetails();

	/**
	 * Each call adds one variable argument; deleteVarArgument removes one by passing the argument
	 * object, not an index.
	 */
	public ArgumentEntry addNewVarArgument() throws RuleEditorException;

	public void deleteVarArgument(ArgumentEntry arguemnt)
			throws RuleEditorException;

}
