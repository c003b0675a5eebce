package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.AndFact;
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
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

/**
 * Implementation of AdditionalConditionStubEntry interface.
 */
public class AdditionalConditionStubEntryImpl implements AdditionalConditionStubEntry,
	AbstractRuleEditorOperations, Serializable {
    private static transient Logger	logger = LogManager.getLogger(AdditionalConditionStubEntryImpl.class);

    /**
     * Edits made through this entry go to conditionStub, a clone of origConditionStub. The
     * decision table's own stub changes only in save(). Layout and cell operations, by contrast,
     * act directly on the table reached through decisionTableEntry.
     */
    private DecisionTableEntry		decisionTableEntry;
    private ConditionStub			origConditionStub;
    private ConditionStub			conditionStub;
    private RuleEditorAPIContext	apiContext = null;

    /**
     * Creates a new instance of AdditionalConditionStubEntryImpl class.
     * 
     * @param dte
     *            DecisionTableEntry.
     * @param cs
     *            ConditionStub.
     * @param apiContext
     *            RuleEditorAPIContext.
     */
    public AdditionalConditionStubEntryImpl(DecisionTableEntry dte, ConditionStub cs,
	    RuleEditorAPIContext apiContext) {
		decisionTableEntry = dte;
		origConditionStub = cs;
		this.apiContext = apiContext;
		try {
			// This is the working copy. abandonChanges() rebuilds it from origConditionStub in the
			// same way.
			conditionStub = (ConditionStub) cs.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
    }

    /**
     * Returns the name of conditionStub.
     * 
     * @return String.
     * @see AdditionalConditionStubEntryImpl#setName(String);
     */
    public String getName() {
		return conditionStub.getName();
    }

    /**
     * Set the name for conditionStub.
     * 
     * @param name
     *            String, the name for conditionStub.
     * @see AdditionalConditionStubEntryImpl#getName();
     */
    public void setName(String name) {
		conditionStub.setName(name);
    }

    /**
     * Returns the comment for conditionStub.
     * 
     * @return String.
     * @see AdditionalConditionStubEntry#setComment (String);
     */
    public String getComment() {
		return conditionStub.getComment();
    }

    /**
     * Sets the comment for conditionStub.
     * 
     * @param comment
     *            String,the comment to set.
     * @see AdditionalConditionStubEntry#getComment();
     */
    public void setComment(String comment) {
		// A null comment is stored as an empty string. A comment equal to the current one is left
		// as it is.
		String oldComment = conditionStub.getComment();
		if (comment == null || !comment.equals(oldComment)) {
			if (comment != null) {
				conditionStub.setComment(comment);
			} else {
				conditionStub.setComment("");
			}
		}
    }

    /**
     * Returns the width(how many columns) of the additional condition stub as an
     * integer.
     * 
     * @return int, the width of additional condition stub.
     * @exception RuleEditorException
     *                ,condition stub layout is null.
     * @see AdditionalConditionStubEntry#setWidth(int);
     */
    public int getWidth() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(MessageID.NOT_FOUND,
				new String[] { "Condition stub layout" });
		}
		return csl.getWidth();

    }

    /**
     * Sets the width (how many columns) of additional condition stub as an
     * integer value.
     * 
     * @param width
     *            int, width of conditionStub.
     * @exception RuleEditorException
     *                ,condition stub layout is null.
     * @see AdditionalConditionStubEntry#getWidth();
     */
    public void setWidth(int width) throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(
				"This conditionStub has not been aded to decision table");
		}
		csl.setWidth(width);
    }

    /**
     * Checks whether an additional condition stub is horizontal or not. Returns
     * false.
     * 
     * @return boolean, false.
     */
    public boolean isHorizontal() {
		return false;
    }

    /**
     * Returns the number of cells (cell entries) defined on this
     * Conditions Stub.
     * 
     * @return int, the number of cells defined on this conditions stub.
     * @exception RuleEditorException
     *                , condition stub layout is null.
     */
    public int getCellEntriesCount() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(MessageID.NOT_FOUND,
				new String[] { "Condition stub layout" });
		}
		return csl.getCellCount();
    }

    /**
     * Gets the decision table condition entry cell specified by the given
     * indices.
     * 
     * @param cellIndex
     *            int, the specified cell index within the conditions stub.
     * @return AdditionalConditionCellEntry, decision table condition entry
     *         cell.
     * @exception RuleEditorException,
     *                condition stub layout is null.
     */
    public AdditionalConditionCellEntry getCellEntry(int cellIndex) throws RuleEditorException {
		int cslIndex = getStubIndex();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		AdditionalConditionCellEntry cellEntry = factory.createCellEntry(apiContext,
			decisionTableEntry, this, cslIndex, cellIndex);
		return cellEntry;
    }

    /**
     * Moves the cell to left or Right.
     * 
     * @param cellIndex
     *            int, the cell index which is required to move.
     * @param direction
     *            - the direction to move to.
     * @exception RuleEditorException
     *                , fails to move the cell.
     */
    public void moveCell(int cellIndex, int direction) throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		int cslIndex = getStubIndex();
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = false;
		// Only a direction of 0 selects the true variant of moveVCell; every other value selects
		// false.
		if (direction == AdditionalConditionStubEntry.UP) {
			isSuccessful = DecisionTableOperationsHelper.moveVCell(dt, cslIndex, cellIndex, true,
				sb);
		} else {
			isSuccessful = DecisionTableOperationsHelper.moveVCell(dt, cslIndex, cellIndex, false,
				sb);
		}
		// The helper writes its reason into sb, which becomes the exception message.
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
    }

    /**
     * Deletes the cell within the specified index.
     * 
     * @param cellIndex
     *            int, the cell index to delete.
     * @exception RuleEditorException
     *                if condition stub layout is null, if delete vertical
     *                condition cell failed.
     */
    public void deleteCellEntry(int cellIndex) throws RuleEditorException {

		decisionTableEntry.getRulesetEntry();
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(
				"This conditionStub has not been aded to decision table");
		}
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		int cslIndex = getStubIndex();

		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = DecisionTableOperationsHelper.deleteVConditionCell(dt, cslIndex,
			cellIndex, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
    }

    /**
     * Deletes all cells from the additional condition stub.
     * 
     * @exception RuleEditorException
     *                if condition stub layout is null.
     */
    public void deleteAllCellEntries() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(MessageID.NOT_FOUND,
				new String[] { "Condition stub layout" });
		}
		// Clears the layout's cell list, then the condition values of the working copy returned by
		// getConditionStub().
		csl.deleteCellList();
		getConditionStub().deleteConditionValues();
    }

    /**
     * Validates if a particular cell is splittable or not.
     * 
     * @param cellIndex
     *            int, the cell index to be split.
     * @return boolean
     * @exception RuleEditorException
     *                if condition stub layout is null.
     */
    public boolean canSplitCell(int cellIndex) throws RuleEditorException {
    	DecisionTable dTable = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
    	// A SimpleFact with an empty comparator serves only as a probe. The answer comes from
    	// canSetConditionCell, and its message buffer is discarded.
    	SimpleFact simpleFact = new SimpleFact();
    	simpleFact.setComparator("");
    	
    	boolean canSet = DecisionTableOperationsHelper.canSetConditionCell(dTable, getStubIndex(), cellIndex, simpleFact, new StringBuffer());
    	return canSet;		
    }

    /**
     * Splits the cell specified by the index into two. Splits single cell into
     * two by applying the condition valid only for that cell.
     * 
     * @param cellIndex
     *            int, the cell index to the split point
     * @exception RuleEditorException
     *                if condition stub layout is null or the split fails.
     */
    public void splitCell(int cellIndex) throws RuleEditorException {

		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(
				"This conditionStub has not been aded to decision table");
		}
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		StringBuffer sb = new StringBuffer();
		// The new cell's condition reads: System.currentTimeMillis Greater Than the time in
		// milliseconds at the moment of the split, written as a literal.
		SimpleFact simpleFact = new SimpleFact();
		simpleFact.setComparator("Greater Than");
		simpleFact.setLValue(new SimpleExp(new Reference("java.lang.System", "currentTimeMillis")));
		simpleFact
			.setRValue(new SimpleExp(new Primitive(Long.toString(System.currentTimeMillis()))));

		boolean isSuccessful = DecisionTableOperationsHelper.splitVCell(dt,
			decisionTableEntry.getVConditionStubEntriesCount(), cellIndex, simpleFact, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

    }

    /**
     * This method simply adds a new cell to an additional conditions stub at the
     * specified index.
     * 
     * @param index,
     *            the index where the cell should be added.
     * @exception RuleEditorException
     *                if condition stub layout is null.
     */
    public void addCell(int index) throws RuleEditorException {

		int conditionStubLayoutIndex = getStubIndex();

		DecisionTable decisionTable =
			((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		TableLayout tl = decisionTable.getTableLayout();
		ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
		String stubId = csl.getConditionStubId();
		// The stub is read from the table itself, not from the working copy, so the new value is
		// registered on the stub the table uses.
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		SimpleFact fact = new SimpleFact();

		// An existing condition value for an empty SimpleFact is reused. One is created and added
		// only when the stub has none, so repeated calls share one value.
		String cvId = cs.getConditionValueIdFor(fact);
		if (cvId == null) {
			ConditionValue cv = DecisionTableOperationsHelper.createConditionValue(fact);
			cs.addConditionValue(cv);
			cvId = cv.getId();
		}

		// Inserts a single cell, with a first-cell span of 1, at index.
		DecisionTableOperationsHelper.addCells(csl, cvId, 1, index, 1);
    }

    /**
     * Adds count number of cells for this conditions stub at the
     * specified location, using the condition value id specified.
     * 
     * @param conditionValueId
     *            String, the condition value id.
     * @param firstCellSpan
     *            int, the number of cells to be spanned
     * @param cellIndex
     *            int, to index to add new cells
     * @param count
     *            int, number of cells to be added.
     */
    public void addCells(String conditionValueId, int firstCellSpan, int cellIndex, int count) {
		// The layout is passed to the helper as found, without a null check.
		ConditionStubLayout csLayout = getConditionStubLayout();
		DecisionTableOperationsHelper.addCells(csLayout, conditionValueId, firstCellSpan, cellIndex,
			count);
    }

    /**
     * Saves name, type and comment of the additional condition stub to the
     * decision table.
     * 
     * @exception RuleEditorException
     */
    public void save() throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		// Matches by id. The name is always copied, while type and comment are copied only when
		// non-null. If no stub in the table has this id, nothing is written.
		String id = conditionStub.getId();
		int csCount = dt.getConditionStubCount();
		for (int i = 0; i < csCount; i++) {
			ConditionStub csi = dt.getConditionStubAt(i);
			String idi = csi.getId();
			if (idi.equals(id)) {
				String name = conditionStub.getName();
				csi.setName(name);
				String type = conditionStub.getType();
				if (type != null) {
					csi.setType(type);
				}
				String comment = conditionStub.getComment();
				if (comment != null) {
					csi.setComment(comment);
				}
				break;
			}
		}
    }

    /**
     * Discard all the modifications made to additional condition stub entry.
     * 
     * @see AdditionalConditionStubEntryImpl#save();
     */
    public void abandonChanges() throws RuleEditorException {
		try {
			// Only the working copy is replaced. Anything already written to the table by save()
			// stays there.
			conditionStub = (ConditionStub) origConditionStub.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
    }

    /**
     * Recursively Apply the function to this AdditionalConditionStubEntryImpl
     * to all AdditionalConditionCellEntries in this AdditionalConditionStub.
     * 
     * @param operation
     *            the recursive operation to be applied
     * @throws RuleEditorException
     */

    public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
	    throws RuleEditorException {
		// The factory creates each cell entry anew on every getCellEntry call. The cast holds only
		// when the factory returns an AdditionalConditionCellEntryImpl.
		int noOfCells = getCellEntriesCount();
		for (int i = 0; i < noOfCells; i++) {
			((AdditionalConditionCellEntryImpl) getCellEntry(i)).operateRecursively(operation);
		}
    }

    protected ConditionStub getConditionStub() {
		return conditionStub;
    }

    private ConditionStubLayout getConditionStubLayout() {
		// Returns null when the table layout has no layout for this stub's id. Callers turn that
		// into a RuleEditorException.
		String stubId = conditionStub.getId();
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		return tl.getConditionStubLayout(stubId);
    }

    private int getStubIndex() throws RuleEditorException {
		// Stays -1 when the layout is not vertical or no vertical layout carries this stub's id.
		// With several matches, the last index wins.
		int cslIndex = -1;
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException(MessageID.NOT_FOUND,
				new String[] { "Condition stub layout" });
		}

		int layoutType = csl.getLayoutType();
		// only vertical layouts have an index among the vertical stub layouts
		if (layoutType == ConditionStubLayout.VERTICAL_LAYOUT) {
			String thisStubId = csl.getConditionStubId();
			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
			TableLayout tl = dt.getTableLayout();
			int vcsCount = tl.getVerticalConditionStubLayoutCount();
			for (int i = 0; i < vcsCount; i++) {
				ConditionStubLayout vcsl = tl.getVerticalConditionStubLayoutAt(i);
				String stubId = vcsl.getConditionStubId();
				if (thisStubId.equals(stubId)) {
					cslIndex = i;
				}
			}
		}
		return cslIndex;

    }

    public void addChildToParent(RuleEditorAPIBaseInterface child) {
		return;

    }

    /**
     * Call the save method on all children of this RuleEditorBaseInterface
     * recursively
     * 
     * @throws RuleEditorException
     */
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// The count is read again on each pass and throws if the layout is missing.
		for (int i = 0; i < getCellEntriesCount(); i++)
			getCellEntry(i).save();

    }

    public void clear() {
		return;

    }

    public RuleEditorAPIBaseInterface getParent() {
		// Returns null unless the decision table entry is itself a RuleEditorAPIBaseInterface.
		if (decisionTableEntry instanceof RuleEditorAPIBaseInterface) {
			return decisionTableEntry;
		} else
			return null;
    }

    public boolean isModified() {
	// No modification tracking is kept here; setModified() does nothing either.
	return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
		return;

    }

    public void setModified() {
		return;

    }

	/**
	 * Method to copy the condition from an additional cell to another additional cell
	 * This method validates whether the cell should be splitted or added to an existing cell
	 * Returns true if the copy is successful and false if the copy is not successful
	 * The error message will be appended to the buffer
	 * 
	 * @param cellEntry AdditionalConditionCellEntry that needs to be copied to current cell
	 * @param cellIndex index at which cell has to be copied
	 * @param buffer error message in case of unsuccessful copy
	 * @return true if copy is successful or false if not
	 */
	public boolean copyCellEntry(AdditionalConditionCellEntry cellEntry, int cellIndex, StringBuffer buffer) {
		try {

			// Each condition becomes a fact carrying its bracket counts and logical operator, and
			// windFacts nests them back into one fact. A null result stops the copy.
			ConditionEntry[] conditions = cellEntry.getConditions();
			if (conditions == null)
				return false;
			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
			int otherCondIndex = -1;
			// The target stub index is the last condition stub, or the one before it when a
			// horizontal condition stub exists. Example: 5 stubs with a horizontal stub give 3; 5
			// stubs without one give 4.
			if (decisionTableEntry.hasHConditionStubEntry()) {
				otherCondIndex = dt.getConditionStubCount() - 2;
			} else {
				otherCondIndex = dt.getConditionStubCount() - 1;
			}
			Vector tokens = new Vector();
			for (int i = 0; i < conditions.length; i++) {
				ConditionEntry entry = conditions[i];
				String op = entry.getLogicalOperator();
				int noOfLeftBrackets = entry.getNoOfBracketsJustBeforeThisCondition();
				int noOfRightBrackets = entry.getNoOfBracketsJustAfterThisCondition();
				tokens.add(new FactBracCombo((((ConditionEntryImpl) entry).getFact()), noOfLeftBrackets, noOfRightBrackets, op));
			}
			Fact fact = NestedFactUtility.windFacts((FactBracCombo[]) tokens.toArray(new FactBracCombo[0]));
			if (fact == null)
				return false;

			// This is reached with 0 stubs and no horizontal stub (0 - 1), or with 1 stub and a
			// horizontal one (1 - 2).
			if (otherCondIndex == -1)
				return false;
			boolean canSet = DecisionTableOperationsHelper.canAddVConditionCellValue(dt, otherCondIndex, cellIndex, fact, buffer);
			boolean splitted = false;
			if(canSet){
				// The plain fact fits, so the cell is split with it. This split's error text goes
				// to a throwaway buffer, not to buffer.
				splitted = DecisionTableOperationsHelper.splitVCell(dt, otherCondIndex, cellIndex, fact, new StringBuffer());
			}
			else
			{
				// Otherwise the fact is ANDed with an Equals condition comparing Operation.time to
				// a fresh random int, and that combined fact is split in. Errors from this split
				// go to buffer.
				AndFact andfact = new AndFact();
				andfact.addFact(fact);
				SimpleFact simpFact = new SimpleFact();
				simpFact.setComparator("Equals");
				Primitive primR = new Primitive(String.valueOf(new Random().nextInt()));
				simpFact.setLValue(new SimpleExp(new Reference("Operation", "time")));
				simpFact.setRValue(new SimpleExp(primR));
				andfact.addFact(simpFact);
				
				splitted = DecisionTableOperationsHelper.splitVCell(dt, otherCondIndex, cellIndex, andfact, buffer);
			}
					
			return splitted;
		} catch (Exception e) {
			// Any exception becomes a false result, with its message appended to buffer.
			buffer.append(e.getMessage());
			return false;
		}

	}
	
    public DecisionTableEntry getDecisionTableEntry() {
		return decisionTableEntry;
    }
}
