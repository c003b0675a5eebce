package com.sap.brms.rom.edit;

/**
 * Sub-interfaces redeclare save and getParent with the same signatures, which leaves this contract
 * unchanged.
 */
public interface RuleEditorAPIBaseInterface {

	public void save() throws RuleEditorException;

	public void abandonChanges() throws RuleEditorException;

	public void clear() throws RuleEditorException;

	// intended to be used internally
	public void addChildToParent(
			RuleEditorAPIBaseInterface childRuleEditorAPIBaseInterface)
			throws RuleEditorException;

	// intended to be used internally
	public void removeChildFromParent(
			RuleEditorAPIBaseInterface childRuleEditorAPIBaseInterface)
			throws RuleEditorException;

	// calls save() on all children
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException;

	public RuleEditorAPIBaseInterface getParent();
}
