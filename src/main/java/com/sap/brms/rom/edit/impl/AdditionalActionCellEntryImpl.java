/*
 * Edits the list of actions in one cell of a decision table's additional action stub. The
 * constructor reads the cell's action value from the table model and wraps each stored action in
 * an ActionEntry built by the context's factory. Callers can then add, paste, delete and reorder
 * entries. State lives in three collections: actions holds the committed entries that getActions,
 * getValue and save use; newlyAddedActions holds entries created by addAction or copyActions;
 * newlyPastedActions records where each pasted copy should be inserted. A pending entry joins
 * actions only through addChildToParent. save writes actions back through
 * DecisionTableOperationsHelper and then reloads the cell from the table.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdditionalActionCellEntryImpl implements AdditionalActionCellEntry, AbstractRuleEditorOperations, Serializable {

	private DecisionTableEntry decisionTableEntry;

	private AdditionalActionStubEntry aasEntry;

	/**
	 * Position in the table layout's list of action stub layouts; dividing it by the number of
	 * action stubs gives the horizontal cell index.
	 */
	private int asLayoutIndex;

	private int cellIndex;

	private RuleEditorAPIContext apiContext;

	/**
	 * Committed entries in display order; swapActions and deleteActionAt change this order, and
	 * save writes it unchanged to the table.
	 */
	private List<ActionEntry> actions;

	/**
	 * Entries created here but not yet committed; addChildToParent moves them into actions, and
	 * save, clear and abandonChanges drop them.
	 */
	private List<ActionEntry> newlyAddedActions;

	/**
	 * Maps a pasted copy to the index in actions where addChildToParent inserts it.
	 */
	protected Map<ActionEntry, Integer> newlyPastedActions;

	private RulesetEntry rsEntry;
	private ProjectEntry prjEntry;

	private AliasSet aSet;

	private AliasSet commonVarAliasSet;

	private AliasSet varASet;

	private AliasSet[] aSets;

	/**
	 * Set to true by save and never reset by the code here.
	 */
	private boolean isModified;

	/**
     * Public constructor to get a Value from decision table.
     * 
     * @param context
     *            The ApiContext
     * @param dte
     *            The decision table entry.
     * @param ase
     *            The action stub layout entry.
     * @param aslIndex
     *            The action stub layout entry index.
     * @param cellIndex
     *            the cell index.
     * @throws RuleEditorException
     */
	public AdditionalActionCellEntryImpl(RuleEditorAPIContext context, DecisionTableEntry dte, AdditionalActionStubEntry ase, int aslIndex,
		int cellIndex) throws RuleEditorException {

		this.decisionTableEntry = dte;
		this.aasEntry = ase;
		this.asLayoutIndex = aslIndex;
		this.cellIndex = cellIndex;
		this.apiContext = context;
		actions = new ArrayList<ActionEntry>();
		newlyAddedActions = new ArrayList<ActionEntry>();
		newlyPastedActions = new HashMap<ActionEntry, Integer>();

		// The cast to RulesetEntryImpl is needed for getCommonVarAliasSet; the three alias sets
		// are handed to every ActionEntry that this cell creates.
		rsEntry = ((RulesetEntryImpl) decisionTableEntry.getRulesetEntry());
		prjEntry = rsEntry.getProjectEntry();
		aSet = rsEntry.getAliasSet();
		commonVarAliasSet = ((RulesetEntryImpl) rsEntry).getCommonVarAliasSet();
		varASet = rsEntry.getVarAliasSet();
		aSets = new AliasSet[3];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;

		// Runs last because it needs aasEntry, decisionTableEntry and the alias sets assigned
		// above.
		loadActions();

	}

	private void loadActions() throws RuleEditorException {
		// Load actions only if none are loaded yet
		if (actions.size() > 0) {
			return;
		}

		ActionValue actionValue = getActionValue(asLayoutIndex, cellIndex);
		// A cell with no value or no actions leaves actions empty, and getValue then returns an
		// empty string.
		if (actionValue == null || actionValue.getActions() == null || actionValue.getActions().size() == 0) {
			return;
		}
		List<AbstractROMObject> actionsList = actionValue.getActions();

		// Add all the action entries in Action List
		for (AbstractROMObject abstractROMObject : actionsList) {
			ActionEntry actionEntry = null;
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
			// Loaded entries pass false as the last argument, while entries created by addAction
			// and copyActions pass true.
			actionEntry =
				factory.createActionEntry(apiContext, prjEntry, rsEntry, this, aSet, varASet, commonVarAliasSet, abstractROMObject, false);
			actions.add(actionEntry);
		}
	}

	private ActionValue getActionValue(int asLayoutIndex, int cellIndex) throws RuleEditorException {
	// find out hCellIndex
		int asCount = this.decisionTableEntry.getActionStubEntriesCount();
		if (this.decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		// The divisor counts the additional stub as well; for example, 2 action stubs plus the
		// additional one give 3, so layout index 7 maps to horizontal cell 2.
		int hCellIndex = asLayoutIndex / asCount;
		ActionValueKey key = ((AdditionalActionStubEntryImpl) aasEntry).getActionValueKey(hCellIndex, cellIndex);
		ActionStub as = getActionStub(asLayoutIndex);
		ActionValue av = as.getActionValue(key);
		return av;
	}

	private ActionStubLayout getActionStubLayout(int aslIndex) {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);
		return asl;
	}

	private ActionStub getActionStub(int aslIndex) throws RuleEditorException {

		ActionStubLayout asl = getActionStubLayout(aslIndex);
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		String asStubId = asl.getActionStubId();
		ActionStub as = dt.getActionStub(asStubId);
		// Throws when the layout names a stub id that the table does not contain.
		if (as == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
            "Action stub"
        });
		}
		return as;
	}

	/**
	 * Disregards any modifications to the entry
	 * 
	 * @throws RuleEditorException
	 */
	public void abandonChanges() throws RuleEditorException {
		// Dropping every list and reloading from the table model discards pending entries and also
		// any unsaved deletions or swaps.
		newlyAddedActions.clear();
		newlyPastedActions.clear();
		actions.clear();
		loadActions();

	}

	/**
	 * Creates am Action object and adds to the entry.
	 * 
	 * @return the ActionEntry
	 * @throws RuleEditorException
	 */
	public ActionEntry addAction() throws RuleEditorException {
		// Builds a placeholder Action with an empty method name, which the caller is expected to
		// fill in through the returned entry.
		Action ac = new Action();
		ac.setMethodName("");
		ac.setClassName("class");

		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		ActionEntry currEntry =
			factory.createActionEntry(apiContext, prjEntry, rsEntry, this, aSet, varASet, commonVarAliasSet, ac, true);
		// The entry stays out of getActions until addChildToParent is called for it.
		newlyAddedActions.add(currEntry);
		return currEntry;
	}

	/**
	 * Deletes an existing actions.
	 * 
	 * @param action
	 * @throws RuleEditorException
	 */
	public void deleteAction(ActionEntry action) throws RuleEditorException {
		// Matches by identity rather than equals, and searches committed entries before pending
		// ones; an entry found in neither list is ignored without error.
		for (int i = 0; i < actions.size(); i++) {
			if (actions.get(i) == action) {
				deleteActionAt(i);
				return;
			}
		}

		for (int i = 0; i < newlyAddedActions.size(); i++) {
			if (newlyAddedActions.get(i) == action) {
				newlyAddedActions.remove(i);
				return;
			}
		}
	}

	public void deleteActionAt(int index) throws RuleEditorException {
		int totalActions = actions.size();
		// Only committed entries are indexed here, and the table keeps the removed action until
		// save is called; for example, index 3 with 3 actions throws with the arguments 3 and 3.
		if (index >= 0 && index < actions.size()) {
			actions.remove(index);
			return;
		}
		throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
            String.valueOf(index), String.valueOf(totalActions)
        });

	}

	/**
	 * method which returns the list of executes on an aditional action stub entry
	 * 
	 * @param actionType:
	 *        The action type
	 * @param aliased:
	 *        The aliased or not
	 */
	public IAliasHolder[] getChoicesForActionType(String actionType, boolean aliased) {
		//actionType indicates -> here it is "Execute"		
		List<IAliasHolder> aliasList = new ArrayList<IAliasHolder>();

		// Only the action type Execute yields choices; any other type, including null, gives an
		// empty array.
		if ("Execute".equals(actionType)) {

			List<Alias> allAliases = DefaultRuleEditorUtil.getChoicesForExecuteAction(rsEntry);

			for (Alias al : allAliases) {
				IAliasHolder holder = new AliasHolder(prjEntry, al, aliased);
				aliasList.add(holder);
			}

		}

		return aliasList.toArray(new IAliasHolder[0]);
	}

	/**
	 * @return the list of actions in an additional action stub entry
	 */
	public ActionEntry[] getActions() {
		return actions.toArray(new ActionEntry[0]);
	}

	/**
	 * This method will give the cell index position. <br>
	 * 
	 * @return cell index
	 */
	public int getCellIndex() {
		return this.cellIndex;
	}

	/**
	 * Method to get horizontal condition stub entry index. <br>
	 *
	 * @return Condition Stub entry index.
	 */
	public int getHCellIndex() {
		// Returns -1 when the table has no horizontal condition stub.
		if (!decisionTableEntry.hasHConditionStubEntry()) {
			return -1;
		}
		DecisionTable decisionTable = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		int actionStubCount = decisionTable.getActionStubCount();
		// Divides by the table's action stub count without adding one for the additional stub.
		return asLayoutIndex / actionStubCount;
	}

	public int getSpan() throws RuleEditorException {
		return 1;
	}

	public String getValue() throws RuleEditorException {
		if (this.actions.size() == 0) {
			return "";
		}
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < this.actions.size(); i++) {
			if (i != 0) {
				value.append("; ");
			}
			// Example: an Execute action with entry X followed by another action with entry Y
			// gives "Execute :: X; Y".
			if (this.actions.get(i).getType().equals("Execute")) {
				value.append("Execute :: ");
			}
			value.append(this.actions.get(i).getEntry());
		}
		return value.toString();
	}

	/**
	 * This method is used to return the visible property of decision table cell. <br>
	 * 
	 * @return returns the visible property of this AdditionalActionCell. <br>
	 * @throws RuleEditorException
	 */
	public boolean isVisible() throws RuleEditorException {
		return true;
	}

	public void save() throws RuleEditorException {
    	
		DecisionTable dTable = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		int actionStubCount = dTable.getActionStubCount();
		// Here too the divisor is the plain action stub count, with no extra one for the
		// additional stub.
		int hCellIndex = asLayoutIndex / actionStubCount;

    List<AbstractROMObject> actionsList = new ArrayList<AbstractROMObject>();
		for (ActionEntry actionEntry : actions) {
			// XML actions are stored as their XmlAction object and all other actions as their
			// Action object.
			if (((ActionEntryImpl)actionEntry).isXmlAction()) {
				((List) actionsList).add(((ActionEntryImpl)actionEntry).getXmlAction());
			} else {
				((List) actionsList).add(((ActionEntryImpl)actionEntry).getAction());
			}
		}

		// Clear the temp list
		newlyAddedActions.clear();
		// Pending entries that were never committed through addChildToParent are discarded, not
		// saved.
		newlyPastedActions.clear();

		// set Action Cell value
		DecisionTableOperationsHelper.setActionCellValue(dTable, getActionStub(asLayoutIndex), hCellIndex, cellIndex, actionsList);

		// Remove existing action first.
		clear();

		// clear must run first because loadActions returns early when actions is non-empty; the
		// reload makes every entry wrap the objects now stored in the table.
		loadActions();

		// mark as modified
		setModified();
		
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child) throws RuleEditorException {
		if (child instanceof ActionEntry) {
			ActionEntry aEntry = (ActionEntry) child;
			// Only pending entries are moved; a committed or unknown entry is left alone.
			if (this.newlyAddedActions.contains(aEntry)) {
				this.newlyAddedActions.remove(aEntry);

				// Pasted copies go back to their recorded position; for example, copying two
				// entries at index 1 records positions 1 and 2. ArrayList.add throws
				// IndexOutOfBoundsException if the recorded index is larger than the current size.
				if (newlyPastedActions.containsKey(aEntry)) {
					Integer index = newlyPastedActions.get(aEntry);
					actions.add(index.intValue(), aEntry);
					newlyPastedActions.remove(aEntry);
				} else {
					this.actions.add(aEntry);
				}
			}
			return;
		}
		// Any child that is not an ActionEntry is rejected.
		throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {
        ActionEntry.class.getName()
    });
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		int actionsSize = actions.size();
		// Walks from the last index down, so if a call removed its own element, the elements still
		// to be visited would keep their positions; the size is read before each loop starts.
		for (int i = actionsSize - 1; i >= 0; --i) {
			ActionEntryImpl actionEntryImpl = (ActionEntryImpl) actions.get(i);
			actionEntryImpl.callSaveRecursivelyOnAllChildren();
		}

		actionsSize = newlyAddedActions.size();
		for (int i = actionsSize - 1; i >= 0; --i) {
			ActionEntryImpl actionEntryImpl = (ActionEntryImpl) newlyAddedActions.get(i);
			actionEntryImpl.callSaveRecursivelyOnAllChildren();
		}
	}

	/**
	 * It clears the list of currentActions and newlyAddedActions
	 * 
	 * @throws RuleEditorException
	 */
	public void clear() throws RuleEditorException {
		actions.clear();
		newlyAddedActions.clear();
		newlyPastedActions.clear();
	}

	/**
	 * Returns the Parent for this entry
	 * 
	 * @return ParentEntry
	 */
	public RuleEditorAPIBaseInterface getParent() {
		// Returns the additional action stub entry only when it is also a
		// RuleEditorAPIBaseInterface, and otherwise null.
		if (aasEntry instanceof RuleEditorAPIBaseInterface) {
			return aasEntry;
		}
		return null;
	}

	/**
	 * Returns whether this entry has been modified
	 * 
	 * @return true if this entry has been modified
	 */
	public boolean isModified() {
		return this.isModified;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) throws RuleEditorException {
		if (child instanceof ActionEntry) {
			ActionEntry aEntry = (ActionEntry) child;
			// Only the pending list is searched, so a committed entry is never removed through
			// this method.
			this.newlyAddedActions.remove(aEntry);
			return;
		}
		throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {
        ActionEntry.class.getName()
    });
	}

	/**
	 * Sets modified to true
	 */
	public void setModified() {
		this.isModified = true;
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		// Pending entries are not visited, only committed ones.
		for (int i = 0; i < actions.size(); i++) {
			((ActionEntryImpl) actions.get(i)).operateRecursively(operation);
		}

	}
	
	public boolean swapActions(int index1, int index2) throws RuleEditorException {
		int totalActions = getActions().length;
		// index1 is checked first, so when both indexes are bad the exception reports index1;
		// equal indexes leave the list unchanged and still return true.
		if (index1 >= 0 && index1 < totalActions) {
			if (index2 >= 0 && index2 < totalActions) {
				ActionEntry firstEntry = actions.get(index1);
				ActionEntry secondEntry = actions.get(index2);
				//Swapping entries at index1 and index2
				actions.set(index1, secondEntry);
				actions.set(index2, firstEntry);
				
				return true;
			}
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index2),
					String.valueOf(totalActions) });
		}

		throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index1),
				String.valueOf(totalActions) });
	}

	public ActionEntry[] copyActions(ActionEntry[] actions, int index) throws RuleEditorException {
		List<ActionEntry> aEntries = new ArrayList<ActionEntry>();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		for (ActionEntry aEntry : actions) {
			// Only Execute and Assign entries are copied, and other types are skipped without
			// error, so the returned array can be shorter than the input.
			if (("Execute".equals(aEntry.getType())) || ("Assign".equals(aEntry.getType()))) {
				
				ActionEntry copiedAction = null;
				try {
					Action action = ((ActionEntryImpl)aEntry).getAction();
					XmlAction xmlAction = ((ActionEntryImpl)aEntry).getXmlAction();
					((ActionEntryImpl)aEntry).getRefAction();
					// A plain Action is cloned in preference to an XmlAction; each clone gets a
					// new entry owned by this cell.
					if (action != null) {
						Action clonedAction = (Action)action.clone();
						copiedAction =
								factory.createActionEntry(apiContext, prjEntry, rsEntry, this, aSet, varASet, commonVarAliasSet,
										clonedAction, true);
					} else if (xmlAction != null) {
						XmlAction clonedAction = (XmlAction)xmlAction.clone();
						copiedAction =
								factory.createActionEntry(apiContext, prjEntry, rsEntry, this, aSet, varASet, commonVarAliasSet,
										clonedAction, true);
					}
				} catch (CloneNotSupportedException e) {
				}
				
				// Thrown when cloning fails or the source entry holds neither kind of action.
				if (copiedAction == null) {
					throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new String[] { "Action" });
				}
				
				newlyAddedActions.add(copiedAction);
				// Copies take consecutive positions starting at index, counting only the entries
				// that were copied.
				newlyPastedActions.put(copiedAction, index);
				index++;
				aEntries.add(copiedAction);
			}
		}
		return aEntries.toArray(new ActionEntry[0]);
	}
	
    // see cell entry interface
    public void setInitialValue() throws RuleEditorException {
        // The cell value is set to null, which resets the cell in the table model; the actions
        // list and isModified are not changed.
        String initialValue = null;
    
        DecisionTable dt = ((DecisionTableEntryImpl)decisionTableEntry).getDecisionTable();
        TableLayout tl = dt.getTableLayout();
        ActionStubLayout asl = tl.getActionStubLayoutAt(asLayoutIndex);
        String actionStubId = asl.getActionStubId();
        ActionStub as = dt.getActionStub(actionStubId);
        if (as == null) {
            // The message carries the layout index and the table name.
            throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[] {
                "ActionStub with index ", String.valueOf(asLayoutIndex), decisionTableEntry.getName()
            });
        }


		// find out hCellIndex
		int actionStubCount = dt.getActionStubCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			actionStubCount++;
		}
		// Matches the divisor in getActionValue; with 3 action stubs plus the additional stub,
		// layout index 9 maps to horizontal cell 2.
		int hCellIndex = asLayoutIndex / actionStubCount;
        DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cellIndex, initialValue);
         
    }
	
}
