package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Class for Additional Condition Cell Entry.
 * 
 */

public class AdditionalConditionCellEntryImpl implements AdditionalConditionCellEntry,
		AbstractRuleEditorOperations,Serializable {

	private static transient Logger logger = LogManager.getLogger(AdditionalConditionCellEntry.class);

	/**
	 * Empty Condition value
	 */
	private static final String DEFAULT_VALUE = "NONE";

	/**
	 * Decision table
	 */
	private DecisionTableEntry decisionTableEntry;

	/**
	 * Additional condition stub to which this additional condition belongs
	 */
	private AdditionalConditionStubEntry csEntry;

	/**
	 * Index of condition layout to which the cell belongs to
	 */
	private int csLayoutIndex;

	/**
	 * Index of cell; 0 based.
	 */
	private int cellIndex;

	/**
	 * Context of the Rules Editor API.
	 */
	private RuleEditorAPIContext apiContext = null;

	/**
	 * Conditions list
	 */
	private List conditions;

	/**
	 * List of newly added Conditions.
	 */
	private List newlyAddedConditions;
	/**
	 * ruleset Action Alias Set
	 */
	private AliasSet aSet;
	/**
	 * ruleset variable Alias Set
	 */
	private AliasSet varASet;

	/**
	 * common variable Alias Set
	 */
	private AliasSet commonVarAliasSet;
	/**
	 * array to hold the alias sets
	 */
	private AliasSet[] aSets;

	/**
	 * Project Entry.
	 */
	private ProjectEntry prjEntry;

	/**
	 * Ruleset Entry.
	 */
	private RulesetEntry rsEntry;
	

	/**
	 * Value telling whether the entity is modified.
	 */
	protected boolean isModified = false;

    /**
     * Instantiates an Additional Condition Cell Entry.
     * @param context Context
     * @param dte Decsiion Table Entry
     * @param cse Additonal Condition Stub Entry
     * @param cslIndex Condition Stub Layout Index
     * @param cellIndex Cell Index
     * @throws RuleEditorException If RuleEditorException occures
     */
	public AdditionalConditionCellEntryImpl(RuleEditorAPIContext context,
			DecisionTableEntry dte, AdditionalConditionStubEntry cse,
			int cslIndex, int cellIndex) throws RuleEditorException {
		decisionTableEntry = dte;
		csEntry = cse;
		csLayoutIndex = cslIndex;
		this.cellIndex = cellIndex;
		apiContext = context;
		conditions = new ArrayList();
		newlyAddedConditions = new ArrayList();
		rsEntry = ((RulesetEntryImpl) decisionTableEntry.getRulesetEntry());
		prjEntry = rsEntry.getProjectEntry();
		aSet = rsEntry.getAliasSet();
		commonVarAliasSet = ((RulesetEntryImpl) rsEntry).getCommonVarAliasSet();
		varASet = rsEntry.getVarAliasSet();
		// Order is fixed: action aliases, ruleset variable aliases, then common variable aliases.
		this.aSets = new AliasSet[3];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;

		// Runs last because it needs the lists, entries and alias sets assigned above.
		loadConditions();
	}

	/**
	 * Adds a Condition to Additional Condition Cell Entry.
	 * 
	 * @return ConditionEntry
	 * @throws RuleEditorException If Condition cannot be added
	 */
	public ConditionEntry addCondition() throws RuleEditorException {
		// create default values for a simple fact
		SimpleFact fact = new SimpleFact();
		// The new condition starts as a placeholder comparing System.currentTimeMillis against the
		// millisecond count taken now, written as a decimal string.
		fact.setComparator("Greater Than");
		fact.setLValue(new SimpleExp(new Reference("java.lang.System",
				"currentTimeMillis")));
		fact.setRValue(new SimpleExp(new Primitive(System.currentTimeMillis()
				+ "")));

		// logical operator is empty for the first condition.
		String logicalOperator = conditions.size()
				+ newlyAddedConditions.size() == 0 ? "" : "and";

		// create a condition entry
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		// Conditions in the list and pending entries both count for the operator choice above, so
		// only the first entry added to an empty cell gets an empty operator.
		ConditionEntry currEntry = factory
                .createConditionEntry(apiContext, prjEntry, rsEntry,
						this, aSet, varASet, commonVarAliasSet, logicalOperator,
						fact, true);
        // A new condition is kept pending and stays out of getConditions, getValue, windFacts and
        // save until addChildToParent moves it into conditions.
        newlyAddedConditions.add(currEntry);
		
		return currEntry;
	}

	/**
	 * Deletes Condition from Additional ConditionCell Entry.
	 * 
	 * @param condition :
	 *            ConditionEntry
	 * @throws RuleEditorException If Condition cannot be deleted
	 */
	public void deleteCondition(ConditionEntry condition)
			throws RuleEditorException {
		// search by identity first, then fall back to equals.
		int index = -1;
		// Identity is tried first so the exact instance is removed even when another entry is
		// equal to it; equals is only the fallback.
		for (int i = 0; i < conditions.size(); i++) {
			if (conditions.get(i) == condition) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			index = conditions.indexOf(condition);
		}

		// Only conditions in the list can be deleted; an entry still pending from addCondition is
		// not found here and throws.
		if (index == -1) {
			// invalid condition
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Condition" });
		}

		// Handle the brackets for the deleted condition
		RuleEditorHelper.handleBracketsForDeletedCondition(condition,
				conditions);

		// if first condition is popped from the list, make the next condition
		// the first condition
		if (index == 0 && conditions.size() > 1) {
			// set the old second condition to be the first condition
			ConditionEntryImpl firstCond = (ConditionEntryImpl) conditions
					.get(1);
			// set logical operator to null for the first condition
			firstCond.setLogicalOperator(null);
		}

		// Removal comes last, so the bracket helper and the operator reset above run while the
		// list still holds the condition.
		conditions.remove(index);
	
		// Has no effect when the condition was never pending.
		newlyAddedConditions.remove(condition);
	}

	/**
	 * Gets the condition in this ConditionCell Entry. (does not contain the
	 * Brackets)
	 * 
	 * @return ConditionEntry[] :
	 */
	public ConditionEntry[] getConditions() {
		// Returns a new array of the loaded conditions only; pending ones are not included.
		return (ConditionEntry[]) conditions.toArray(new ConditionEntry[0]);
	}

	public ConditionEntry[] getConditions(boolean adjustBrackets) {
		if (adjustBrackets) {
			// Bracket counts are re-derived from the wound fact before the array is built.
			adjustBrackets();
		}

		return getConditions();
	}

	/**
	 * Reteives span of this cell.
	 * 
	 * @return int : Span value of cell
	 * @throws RuleEditorException If RuleEditorException occures
	 */
	public int getSpan() throws RuleEditorException {
		Cell cell = getConditionCell(csLayoutIndex, cellIndex);
		int span = cell.getSpan();
		return span;
	}

	/**
	 * Gets the value of this Cell as string representing the facts from all
	 * Conditions.
	 * 
	 * @returns String
	 */
	public String getValue() throws RuleEditorException {
		if (conditions.size() == 0) {
			// An empty cell reads as NONE, not as an empty string.
			return DEFAULT_VALUE;
		}

		StringBuffer value = new StringBuffer();

		for (int i = 0; i < conditions.size(); i++) {
			// Condition strings are joined with no separator.
			value.append(conditions.get(i).toString());
		}

		return value.toString();
	}

	/**
	 * Returns boolean on condition whether Additional Condition cell Entry is
	 * visible or not.
	 * 
	 * @return boolean : True If Visible
	 * @throws RuleEditorException If RuleEditorException occures
	 */
	public boolean isVisible() throws RuleEditorException {
		int span = getSpan();

		if (span < 1) {
			return false;
		}
		return true;
	}

	/**
	 * Saves changes done to any of the object.
	 * 
         * @throws RuleEditorException If RuleEditorException occurs
	 */
	public void save() throws RuleEditorException {

			// validate brackets before updating rom
			if (!RuleEditorHelper
					.areConditionBracketsValid((ConditionEntry[]) conditions
							.toArray(new ConditionEntry[0]))) {
				// Brackets are checked before anything is written, so a mismatch leaves the
				// decision table untouched.
				throw new RuleEditorException(
						MessageID.ENTITY_BRACS_ARE_MISMATCHED_1_NAME,
						new String[] { "Additional Condition Cell Entry" });
			}

			// wind the facts into one fact so as to set in the rom
			Fact theFact = windFacts();
			// get the current value from the Decision Table
			getConditionValue(csLayoutIndex,
					cellIndex);
			StringBuffer message = new StringBuffer();
			DecisionTable dTable = (((DecisionTableEntryImpl) decisionTableEntry)
					.getDecisionTable());
			DecisionTableOperationsHelper.setConditionCellValue(theFact,dTable,csLayoutIndex,cellIndex,message);
			// clear and re-load the conditions.
			clear();
			// Sets the changes in Decision table modified
			setModified();
	}

	/**
	 * Adjusts the conditions in this ConditionCell Entry to set the no of
	 * brackets it has
	 */
	private void adjustBrackets() {

		// Winding and then unwinding the current conditions gives the bracket counts as the fact
		// tree holds them; they replace the counts stored on each entry.
		Fact theFact = windFacts();

		// get the facts in the cell
		ConditionEntry[] conditionEntries = getConditions();
		// no conditions in this entry; quit
		if (conditionEntries.length == 0) {
			return;
		}

		// get the fact combo items
		FactBracCombo[] tempConditions = NestedFactUtility.unwindFacts(theFact);

		// adjust brackets only if the number of unwound facts matches the
		// number of conditions
		if (conditionEntries.length != tempConditions.length) {
			// If the round trip yields a different number of facts, entries cannot be matched by
			// position, so their counts are left unchanged.
			return;
		}

		// set the brackets count
		for (int i = 0; i < conditionEntries.length; i++) {
			// set opening brackets
			int opBrk = tempConditions[i].getNoOfLeftBrackets();
			conditionEntries[i].setNoOfBracketsJustBeforeThisCondition(opBrk);
			// set closing brackets
			int clBrk = tempConditions[i].getNoOfRightBrackets();
			conditionEntries[i].setNoOfBracketsJustAfterThisCondition(clBrk);

		}
	}

	/**
	 * Winds the facts from different conditions into a single fact tree.
	 * 
         * @return a fact implementation of the wound fact structure.
	 */
	private Fact windFacts() {
		Vector tokens = new Vector();
		for (int i = 0; i < conditions.size(); i++) {
			ConditionEntry entry = (ConditionEntry) conditions.get(i);
			String op = entry.getLogicalOperator();
			int noOfLeftBrackets = entry
					.getNoOfBracketsJustBeforeThisCondition();
			int noOfRightBrackets = entry
					.getNoOfBracketsJustAfterThisCondition();
			tokens.add(new FactBracCombo(((ConditionEntryImpl) entry).getFact(),
					noOfLeftBrackets, noOfRightBrackets, op));
		}

		Fact theFact = NestedFactUtility.windFacts((FactBracCombo []) tokens.toArray(new FactBracCombo[0]));
		return theFact;
	}

	/**
	 * Abanons all the changes that have been done to the objects.
	 * 
	 * @throws RuleEditorException If RuleEditorException occures
	 */
	public void abandonChanges() throws RuleEditorException {
		newlyAddedConditions.clear();
		conditions.clear();
		// Both lists are emptied first because loadConditions reads the table only when conditions
		// is empty; pending entries are discarded.
		loadConditions();
	}

	/**
	 * Following method is used for associating the child entry to its parent
	 * entry. e.g. Child entry can be ConditionEntry and its parent can be
	 * AdditionalConditionCellEntry
	 * 
	 * @param i
	 *            RuleEditorAPIBaseInterface
	 * @throws RuleEditorException If RuleEditorException occures
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// check whether child entry is ConditionEntry
		if (i instanceof ConditionEntry) {
			ConditionEntry cEntry = (ConditionEntry) i;
			// only newly added children are moved
			if (this.newlyAddedConditions.contains(cEntry)) {
				// Adding child into conditions List,newly saved child is added
				// to the
				// conditions List
				newlyAddedConditions.remove(cEntry);

				conditions.add(cEntry);
			}
		}
		// if not throw RuleEditorException
		else {
			// throws RuleEditor Exception
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { ConditionEntry.class.getName() });
		}
	}

	/**
	 * Following method is used for calling save method of all the child
	 * entities in this AdditionalConditionCellEntryImpl.
	 * 
	 * @throws RuleEditorException
	 *             If RuleEditorException occurs
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// The size is read before the loop, so entries appended to conditions while children save
		// are not visited again here; pending entries are handled by the second loop.
		int conditionSize = conditions.size();
		// Calling save on all the conditions.
		for (int i = conditionSize - 1; i >= 0; i--) {
			ConditionEntryImpl condEntryImpl = (ConditionEntryImpl) conditions
					.get(i);
			condEntryImpl.callSaveRecursivelyOnAllChildren();
		}
		// Calling save on newly added child entities.
		conditionSize = newlyAddedConditions.size();
		// Walking from the last index down means that if saving an entry removes it from this
		// list, the entries not yet visited keep their indices.
		for (int i = conditionSize - 1; i >= 0; i--) {
			ConditionEntryImpl condEntryImpl = (ConditionEntryImpl) newlyAddedConditions
					.get(i);
			condEntryImpl.callSaveRecursivelyOnAllChildren();
		}
	}

	/**
	 * Following method is used for operating recursive operation on all the
	 * child entities of the calling entity.
	 * 
	 * @param operation
	 *            as operation to be performed on all the child entities.
	 * @throws RuleEditorException
	 *             If RuleEditorException occurs
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
			// Pending conditions are not visited.
			for (int i = 0; i < conditions.size(); i++) {
				((ConditionEntryImpl) conditions.get(i))
						.operateRecursively(operation);
			}
	}

	/**
	 * Clears all conditions and reloads them from the decision table.
         * @throws RuleEditorException If RuleEditorException occures
         */
        public void clear() throws RuleEditorException {
		// Also run by save after writing, so the list is rebuilt from the stored fact and any
		// pending entries are dropped.
		conditions.clear();
		newlyAddedConditions.clear();
		loadConditions();
	}

	/**
	 * Following method is used for to check if entity is modified or not
	 */
	public boolean isModified() {
		return isModified;
	}

	/**
	 * Following method is used for removing child from the parent.
	 * 
	 * @param i
	 *            as RuleEditorAPIBaseInterface
	 * @throws RuleEditorException If RuleEditorException occures
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// check whether child entry is ConditionEntry
		if (i instanceof ConditionEntry) {
			ConditionEntry cEntry = (ConditionEntry) i;
			// Only pending entries are removed here; a condition already in the list stays until
			// deleteCondition.
			if (this.newlyAddedConditions.contains(i)) {
				// Removing child from newly added conditions
				newlyAddedConditions.remove(i);

			}
		} else {
			// throws RuleEditor Exception
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { ConditionEntry.class.getName() });
		}
	}

	/**
	 * Sets the entity modified.
	 */
	public void setModified() {
		isModified = true;
	}

	/**
	 * Loads the conditions from Decision Table cells.
	 * 
	 * @throws RuleEditorException If RuleEditorException occures
	 */
	private void loadConditions() throws RuleEditorException {
		// conditions are loaded only when the list is empty.
		if (conditions.size() <= 0) {
			// Loading happens only on an empty list, so callers must clear conditions first to
			// reload from the table.
			ConditionValue conditionValue = getConditionValue(csLayoutIndex,
					cellIndex);

			// A missing value or fact leaves the cell with no conditions, and getValue then
			// reports NONE.
			if (conditionValue == null || conditionValue.getFact() == null) {
				return;
			}

			Fact fact = conditionValue.getFact();
			// if the fact is SimpleFact with empty value do not create
			// condition
			// entries
			if (fact instanceof SimpleFact
					&& ((SimpleFact) fact).getLValue() == null
					&& ((SimpleFact) fact).getRValue() == null) {
				// A simple fact with neither side set counts as an empty cell.
				return;
			}

			// unwind the facts into array of combos (FACT (c1 v1) and (c2 v2)
			// and
			// (c3 v3) ...
			FactBracCombo[] tempConditions = NestedFactUtility
					.unwindFacts(fact);
			// no conditions could be unwound
			if (tempConditions == null) {
				return;
			}
			// fill the conditions with the respected fields.
			for (int i = 0; i < tempConditions.length; i++) {
				SimpleFact simpFact = tempConditions[i].getFact();
				String op = tempConditions[i].getOperator();
                RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
				ConditionEntry currEntry = factory
                        .createConditionEntry(apiContext, prjEntry, rsEntry,
								this, aSet, varASet, commonVarAliasSet, op,
								simpFact, false);
				// Each entry takes its operator and bracket counts from its position in the
				// unwound fact.
				currEntry.setNoOfBracketsJustAfterThisCondition(tempConditions[i].getNoOfRightBrackets());
				currEntry.setNoOfBracketsJustBeforeThisCondition(tempConditions[i].getNoOfLeftBrackets());
				conditions.add(currEntry);
			}
		}

	}

	/**
	 * Gets the <code>Cell<code> from Decision Table
	 * @param cslIndex Index of Condition stub layout
	 * @param cIndex Index of Cell
	 * @return Cell
         * @throws RuleEditorException If RuleEditorException occurs
	 */
	private Cell getConditionCell(int cslIndex, int cIndex)
			throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout(cslIndex);
		// null check
		if (cslIndex >= 0 && csl == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Condition stub" });
		}

		Cell cell = csl.getCell(cIndex);
		return cell;
	}

	/**
	 * Gets Condition Value
	 * @param cslIndex Index of Condition Stub layout
	 * @param cIndex Index of cell
	 * @return ConditionValue
         * @throws RuleEditorException If RuleEditorException occurs
	 */
	private ConditionValue getConditionValue(int cslIndex, int cIndex)
			throws RuleEditorException {
		Cell cell = getConditionCell(cslIndex, cIndex);
		int span = cell.getSpan();
		// Only a negative span means no value; a span of 0 still reads the value, though isVisible
		// reports such a cell as hidden.
		if (span < 0) {
			return null;
		}
		String cellRefId = cell.getRefId();
		ConditionStub cs = getConditionStub(cslIndex);
		ConditionValue conditionValue = cs.getConditionValue(cellRefId);
		return conditionValue;

	}


	/**
	 *  Gets Condition Value
     * @return ConditionValue
     * @throws RuleEditorException If RuleEditorException occurs
     */
    public ConditionValue getConditionValue() throws RuleEditorException {
		return getConditionValue(csLayoutIndex, cellIndex);
	}
	/**
	 * Gets Condition Stub Layout
	 * @param cslIndex Index of Condition Stub Layout
	 * @return Condition Stub Layout
	 */
	private ConditionStubLayout getConditionStubLayout(int cslIndex) {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		// A negative index selects the horizontal condition stub layout; zero and above index the
		// vertical layouts.
		ConditionStubLayout csl = cslIndex < 0 ? tl
				.getHorizontalConditionStubLayout() : tl
				.getVerticalConditionStubLayoutAt(cslIndex);
		return csl;
	}

	/**
	 * Gets Condition Stub
	 * 
         * @param cslIndex Index of Condition Stub 
         * @return Condition Stub
         * @throws RuleEditorException If RuleEditorException occurs
         */
        private ConditionStub getConditionStub(int cslIndex) throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout(cslIndex);
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		String csStubId = csl.getConditionStubId();
		ConditionStub cs = dt.getConditionStub(csStubId);
		// A stub id with no matching stub in the table throws instead of returning null.
		if (cs == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Condition stub" });
		}
		return cs;
	}

	/**
	 * Gets parent entity of this entity
         * @return RuleEditorAPIBaseInterface parent
         */
        public RuleEditorAPIBaseInterface getParent() {
		// Returns null when the stub entry is not also a RuleEditorAPIBaseInterface.
		if (csEntry instanceof RuleEditorAPIBaseInterface) {
			return (RuleEditorAPIBaseInterface) csEntry;
		} else {
			return null;
		}
	}

	/**
	 * Gets the cell's index
         * @return int Cell index
         */
        public int getCellIndex() {
		return cellIndex;
	}

	/**
	 * Gets the index of Condition Stub Layout
	 * @return int Condition Stub Layout index
	 */
	public int getCsLayoutIndex() {
		return csLayoutIndex;
	}

	/**
	 * Swaps the position of two conditions.
	 * 
	 * @param index1
	 *            Index of first Condition
	 * @param index2
	 *            Index of second Condition
	 * @return boolean : True if Condition has been swapped.
	 * @throws RuleEditorException If RuleEditorException occurs
	 */
	public boolean swapConditions(int index1, int index2)
			throws RuleEditorException {
		int totalConditions = this.getConditions().length;
		// Both indices must lie in 0..size-1; equal indices are allowed and leave the list
		// unchanged.
		if (index1 < 0 || index1 >= totalConditions) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							String.valueOf(index1),
							String.valueOf(totalConditions) });
		}

		if (index2 < 0 || index2 >= totalConditions) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							String.valueOf(index2),
							String.valueOf(totalConditions) });
		}
		// Swapping the two conditions
		ConditionEntry firstEntry = (ConditionEntry) conditions.get(index1);
		ConditionEntry secondEntry = (ConditionEntry) conditions.get(index2);

		String firstEntryOp = firstEntry.getLogicalOperator();
		String secondEntryOp = secondEntry.getLogicalOperator();
		// Swapping the logical Operators
		if (!firstEntryOp.equals(secondEntryOp)) {
			// Swapping the Logical operators
			firstEntry.setLogicalOperator(secondEntryOp);
			secondEntry.setLogicalOperator(firstEntryOp);
		}

		// Swapping the open brackets
		int openBr1 = firstEntry.getNoOfBracketsJustBeforeThisCondition();
		int openBr2 = secondEntry.getNoOfBracketsJustBeforeThisCondition();

		firstEntry.setNoOfBracketsJustBeforeThisCondition(openBr2);
		secondEntry.setNoOfBracketsJustBeforeThisCondition(openBr1);

		// Swapping the close brackets
		int closeBr1 = firstEntry.getNoOfBracketsJustAfterThisCondition();
		int closeBr2 = secondEntry.getNoOfBracketsJustAfterThisCondition();

		firstEntry.setNoOfBracketsJustAfterThisCondition(closeBr2);
		secondEntry.setNoOfBracketsJustAfterThisCondition(closeBr1);
		// Operators and bracket counts were exchanged above, so after the entries change places
		// each index keeps its own operator and brackets and only the facts move. For example,
		// swapping A("", 1 open, 0 close) at 0 with B("and", 0 open, 1 close) at 1 gives B("", 1,
		// 0) at 0 and A("and", 0, 1) at 1.
		conditions.set(index1, secondEntry);
		conditions.set(index2, firstEntry);
		return true;
	}
	
	/**
	 * Gets the <code>AdditionalConditionStubEntry</code> that corresponds to this cell.
	 * @return The additional condition stub entry
	 */
	public AdditionalConditionStubEntry getAdditionalConditionStubEntry(){
		return csEntry;
	}
}
