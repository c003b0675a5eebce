/*
 * Holds the list of actions in one cell of the additional action stub, along with its visibility,
 * span and two position indices. Callers add, delete, copy and reorder actions by index, and can
 * ask for the alias choices for an action type. Most mutators declare RuleEditorException.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface AdditionalActionCellEntry extends
		RuleEditorAPIBaseInterface, Serializable {

	public boolean isVisible() throws RuleEditorException;

	// if the action is delete or waive the value = action type
	// else
	// value = expression1 + " " + getOperator + " " + expression2 ....
	// and so on
	public String getValue() throws RuleEditorException;

	public int getSpan() throws RuleEditorException;

	public int getCellIndex();

	public int getHCellIndex();

	public ActionEntry[] getActions();

	public void setInitialValue() throws RuleEditorException;

	public ActionEntry addAction() throws RuleEditorException;

	public void save() throws RuleEditorException;

	/**
	 * Actions can be removed either by object here or by position with deleteActionAt.
	 */
	public void deleteAction(ActionEntry action) throws RuleEditorException;

	public void deleteActionAt(int index) throws RuleEditorException;

	public ActionEntry[] copyActions(ActionEntry[] actions, int index)
			throws RuleEditorException;

	/**
	 * motionOperation is an int direction code, and index picks the action to move.
	 */
	public boolean swapActions(int motionOperation, int index)
			throws RuleEditorException;

	public IAliasHolder[] getChoicesForActionType(String actionType,
			boolean showOnlyVisible);

}
