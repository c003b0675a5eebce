/*
 * Models a whole decision table for editing: name and comments, condition stubs, action stubs and
 * their cells. There are vertical condition stubs by index, a single horizontal one and an
 * optional additional condition stub, plus action stubs by index and an optional additional action
 * stub. Stubs are built by the create methods from an alias, or from a type string for the
 * additional stubs, and are then passed to the add and set methods. Alias choice queries take the
 * stub they are for, and the table can also be cloned, merged with another table, saved or rolled
 * back.
 */
package com.sap.brms.rom.edit;

import com.sap.brms.rom.edit.impl.IVocabulary;

import java.io.Serializable;
import java.util.List;

public interface DecisionTableEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	public void setName(String name) throws RuleEditorException;

	public String getName();

	public String getComments();

	public void setComments(String comments);

	// ---------------------------------API for Condition Stub
	// ----------------------------- */

	public int getVConditionStubEntriesCount();

	/**
	 * The has methods let callers check for the optional stubs before calling their getters, which
	 * declare RuleEditorException.
	 */
	public boolean hasHConditionStubEntry();
	
	public boolean hasAdditionalConditionStubEntry();

	public ConditionStubEntry getHConditionStubEntry()
			throws RuleEditorException;

	public ConditionStubEntry getVConditionStubEntryAt(int index)
			throws RuleEditorException;

	public AdditionalConditionStubEntry getAdditionalConditionStubEntry()
			throws RuleEditorException;

	/**
	 * Returns a condition stub built for the alias; the set and add methods below take such stubs
	 * as their argument.
	 */
	public ConditionStubEntry createConditionStubEntry(IAliasHolder alias)
			throws RuleEditorException;

	/**
	 * Additional stubs are created from a type string rather than an alias.
	 */
	public AdditionalConditionStubEntry createAdditionalConditionStubEntry(
			String actionStubEntryType) throws RuleEditorException;

	public void deleteConditionStubEntry(int positionInDecisionTable)
			throws RuleEditorException;

	public void setHConditionStubEntry(ConditionStubEntry conditionStubEntry)
			throws RuleEditorException;

	/**
	 * The overload without an index and the one taking indexNumber both add a vertical condition
	 * stub.
	 */
	public void addVConditionStubEntry(ConditionStubEntry conditionStubEntry) 
			throws RuleEditorException;

	public void addVConditionStubEntry(ConditionStubEntry conditionStubEntry,
			int indexNumber) throws RuleEditorException;

	// sets the additional condition stub of the decision table
	public void setAdditionalConditionStub(AdditionalConditionStubEntry cse)
			throws RuleEditorException;

	// ------------------------------------ API for Action Stub
	// ---------------------------- */

	public int getActionStubEntriesCount();

	public boolean hasAdditionalActionStubEntry();
	
	public AdditionalActionStubEntry getAdditionalActionStubEntry()
			throws RuleEditorException;

	public ActionStubEntry getActionStubEntryAt(int index)
			throws RuleEditorException;

	public ActionStubEntry createActionStubEntry(IAliasHolder alias)
			throws RuleEditorException;

	public AdditionalActionStubEntry createAdditionalActionStubEntry(
			String actionSSType) throws RuleEditorException;

	/**
	 * Action stubs can only be added at an explicit index, whereas vertical condition stubs also
	 * have an overload without one.
	 */
	public void addActionStubEntry(ActionStubEntry actionStubEntry,
			int indexNumber) throws RuleEditorException;

	public void setAdditionalActionStub(AdditionalActionStubEntry actionStub)
			throws RuleEditorException;

	public void deleteActionStubEntry(int index) throws RuleEditorException;

	public void deleteAllCells() throws RuleEditorException;

	public void save() throws RuleEditorException;

	// abort every single change done after the last call to save() or the
	// decision table is created
	public void abandonChanges() throws RuleEditorException;

	public String getGuid();
	
	public PropertiesEntry getPropertiesEntry();

	// rearranges the stubs
	public void reaarangeDecisionTable(ConditionStubEntry conditionStub, List<ConditionStubEntry> vConditionStubs, 
			List<ActionStubEntry> actionStubs) throws RuleEditorException;

	/**
	 * Returns the vocabulary tied to this table.
	 */
	public IVocabulary getVocabulary();

	/**
	 * Returns the left-hand choices for a condition stub as strings; the next method returns them
	 * as alias holders and takes a showOnlyVisible flag.
	 */
	public String[] getConditionStubLValueChoices(ConditionStubEntry conditionStubEntry)
			throws RuleEditorException;

	public IAliasHolder[] getAliasChoicesForConditionStubLValue(
			ConditionStubEntry conditionStubEntry, boolean showOnlyVisible)
			throws RuleEditorException;

	/**
	 * Returns the alias choices for an action stub in string form; the next method gives the
	 * alias-holder form with a showOnlyVisible flag.
	 */
	public String[] getActionStubAliasChoices(ActionStubEntry actionStubEntry)
			throws RuleEditorException;

	public IAliasHolder[] getAliasChoicesForActionStub(
			ActionStubEntry actionStubEntry, boolean showOnlyVisible)
			throws RuleEditorException;
	
	/**
	 * Overrides Object.clone as a public method that returns this interface type, so callers need
	 * no cast.
	 */
	public DecisionTableEntry clone();
	/*
	 * merge another decision table into this decision table
	 */
	public void merge(DecisionTableEntry decisionTableEntry);
	
	/**
	 * Returns the IN parameter names as a list of strings.
	 */
	public List<String> getAllINParameters() throws RuleEditorException;
}
