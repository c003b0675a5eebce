package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.LoopContinueTaskAction;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.LoopContinueTAEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

/**
 * Wraps a LoopContinueTaskAction that has no editable content and no children, so abandonChanges,
 * clear and the child methods do nothing.
 */
public class LoopContinueTAEntryImpl
implements LoopContinueTAEntry, AbstractRuleEditorOperations {

	/* APIContext instance */
	private RuleEditorAPIContext apiContext;

	/* Parent object */
	protected RuleEditorAPIBaseInterface parent;

	/* Abstraction for the rom object */
	protected LoopContinueTaskAction loopContinueTaskAction;

	/** FlowRuleset Entry	 */
	protected FlowRulesetEntry flowRulesetEntry;

	/* Flag indicating modified or not */
	private boolean isModified = false;

	/* Flag indicating whether the object is newly created or not. */
	private boolean newlyAdded = false;


	public LoopContinueTAEntryImpl(RuleEditorAPIContext myAPIContext, 
			FlowRulesetEntry frs, RuleEditorAPIBaseInterface myParent,
			LoopContinueTaskAction taskAction , boolean newlyAdded) 
	throws RuleEditorException {

		// Only the API context and the parent are required. taskAction and frs may be null.
		if (myAPIContext == null) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
			new String[] { "APIContext" });
		}

		this.apiContext = myAPIContext;

		if (myParent == null) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
			new String[] { "TaskEntry" });

		}

		/* Set the parent */
		this.parent = myParent;

		loopContinueTaskAction =  taskAction;

		/* Set newly added */
		this.newlyAdded = newlyAdded;
		
		this.flowRulesetEntry = frs;

	}

	/**
	 * Gets the type of the entry.
	 * 
	 * @return int.
	 */
	public int getType() {
		// A fixed type code. The break entry returns 10.
		return 11;
	}

	public void save() throws RuleEditorException {

		// Added to the parent only on the first save, and the flag is cleared so later saves do
		// not add it again.
		if (newlyAdded) {

			parent.addChildToParent(this);

			newlyAdded = false;
		}

		// Every save marks the entry modified, and nothing here resets the flag.
		setModified();

	}

	public void abandonChanges() {


	}

	public boolean isModified() {
		return isModified;
	}

	public void addChildToParent (RuleEditorAPIBaseInterface i) {

	}

	public void removeChildFromParent (RuleEditorAPIBaseInterface i) {

	}

	public void setModified() {

		isModified = true;

	}

	public void clear()  {

	}

	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation operation) 
	{
		operation.operateOnLoopContinueTA(this);
	}

	/**
	 * Returns the internal loop continue task action.
	 * @return LoopContinueTaskAction
	 */
	public TaskAction getTaskAction() {

		return loopContinueTaskAction;

	}

	/**
	 * Gets the String representation of the object.
	 * 
	 * @return String representation of the object.
	 */
	public String toString() {


		return getAliasString();

	}

	/**
	 * Get the aliased string representation of this task action in the
	 * "CONTINUE" where the Alias replace wherever applicable.
	 * @return aliased string representation of CONTINUE.
	 */
	public String getAliasString() {

		// Fixed text. No alias set is consulted despite the method name.
		String aliasString = "Continue";

		return aliasString;
	}

	public void callSaveRecursivelyOnAllChildren() 
	throws RuleEditorException {

		// With no children, a recursive save is the same as save.
		save();

	}

	public RuleEditorAPIBaseInterface getParent() {

		return parent;

	}
}
