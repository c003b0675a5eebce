package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.LoopBreakTaskAction;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.LoopBreakTAEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

/**
 * Wraps a LoopBreakTaskAction that has no editable content and no children, so abandonChanges,
 * clear and the child methods do nothing.
 */
public class LoopBreakTAEntryImpl 
implements LoopBreakTAEntry, AbstractRuleEditorOperations {

	/* Parent object */
	protected RuleEditorAPIBaseInterface parent;

	/* APIContext instance */
	protected RuleEditorAPIContext apiContext;

	/**
	 * This variable wraps LoopBreakTaskAction.
	 */
	protected LoopBreakTaskAction loopBreakTaskAction;

	/* Flag indicating modified or not */
	private boolean isModified = false;

	/* Flag indicating whether the object is newly created or not. */
	private boolean newlyAdded = false;
	
	/** Flow Ruleset Entry. */
	protected FlowRulesetEntry flowRulesetEntry; 

	/**
	 * Constructor taking following arguments parent and rom object.
	 * @param myParent RuleEditorAPIBaseInterface
	 * @param taskAction LoopBreakTaskAction rom object.
	 * @param newlyAdded flag indicating whether the object is newly created 
	 * or not.
	 * @throws RuleEditorException
	 */
	public LoopBreakTAEntryImpl(RuleEditorAPIContext myAPIContext, 
			FlowRulesetEntry frs, RuleEditorAPIBaseInterface myParent,
			LoopBreakTaskAction taskAction, boolean newlyAdded) 
	throws RuleEditorException {

		// Only the API context and the parent are required. taskAction and frs may be null.
		if (myAPIContext == null) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
			new String[] { "APIContext" });
		}

		this.apiContext = myAPIContext;

		if (myParent == null) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
			new String[] { "Parent" });

		}

		/* Set the parent */
		this.parent = myParent;

		/* Set the LoopBreakTaskAction. */
		loopBreakTaskAction = taskAction;

		/* Set newly created flag. */
		this.newlyAdded = newlyAdded;
		
		this.flowRulesetEntry = frs;

	}

	/**
	 * Returns the type of loop break.
	 * 
	 * @return int
	 */
	public int getType() {

		// A fixed type code. The continue entry returns 11, so the two kinds can be told apart.
		return 10;

	}

	/**
	 * Save Task action entry.
	 * 
	 * @throws RuleEditorException
	 */
	public void save() throws RuleEditorException {

		/* If newly added, add to parent */
		if (newlyAdded) {

			// Added to the parent only on the first save after creation.
			parent.addChildToParent(this);

			newlyAdded = false;
		}

		// Every save marks the entry modified, and nothing here resets the flag.
		setModified();

	}

	/**
	 * Abandons the changes.
	 */
	public void abandonChanges() {


	}

	/**
	 * Indicates whether this task action entry is modified or not.
	 * 
	 * @return boolean flag indicating whether this task action entry
	 * is modified or not.
	 */
	public boolean isModified() {
		return isModified;
	}

	public void addChildToParent (RuleEditorAPIBaseInterface i) {

	}

	public void removeChildFromParent (RuleEditorAPIBaseInterface i) {

	}

	/**
	 * Sets this object to be modified.
	 */
	public void setModified() {

		isModified = true;

	}

	public void clear()  {

	}

	/**
	 * Applies the operation on this loop break task action entry.
	 */
	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation operation) 
	{
		operation.operateOnLoopBreakTA(this);
	}

	/**
	 * Returns the wrapped loopBreakTaskAction.
	 * @return LoopBreakTaskAction
	 */
	public TaskAction getTaskAction() {

		return loopBreakTaskAction;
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
	 * "BREAK" where the Alias replace wherever applicable.
	 * @return aliased string representation of BREAK.
	 */
	public String getAliasString() {

		// Fixed text. No alias set is consulted despite the method name.
		String aliasString = "Break";

		return aliasString;

	}

	/**
	 * This saves the loop break task action entry.
	 */
	public void callSaveRecursivelyOnAllChildren() 
	throws RuleEditorException {

		// With no children, a recursive save is the same as save.
		save();
	}

	public RuleEditorAPIBaseInterface getParent() {

		return parent;
	}



}
