package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.List;

/**
 * Edits a cloned copy of an action stub so changes stay local until save() copies them onto the
 * stub with the same id in the decision table; the untouched original is kept for
 * abandonChanges().
 */
public class AdditionalActionStubEntryImpl implements
		AdditionalActionStubEntry, AbstractRuleEditorOperations, Serializable {

	private static transient Logger logger = LogManager
			.getLogger(AdditionalActionStubEntryImpl.class);
	private DecisionTableEntry decisionTableEntry;
	private ActionStub origActionStub;
	private RuleEditorAPIContext apiContext;
	private ActionStub actionStub;

	public AdditionalActionStubEntryImpl(DecisionTableEntry dte,
			ActionStub as, RuleEditorAPIContext apiContext) {
		decisionTableEntry = dte;
		origActionStub = as;
		this.apiContext = apiContext;
		try {
			// Working copy. All setters act on this clone, not on the stub held by the table. Cell
			// values, and their deletions, stay in the table's stub.
			actionStub = (ActionStub) as.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

	}

	@Override
	public void setModified() {
		// no implementation
	}

	@Override
	public RuleEditorAPIBaseInterface getParent() {
		// Returns null when the owning table entry is not a RuleEditorAPIBaseInterface.
		if (decisionTableEntry instanceof RuleEditorAPIBaseInterface) {
			return ((RuleEditorAPIBaseInterface) decisionTableEntry);
		} else {
			return (null);
		}
	}

	@Override
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		ConditionStubEntry hCS = decisionTableEntry.getHConditionStubEntry();
		int noOfHCS = 0;
		if (hCS != null) {
			noOfHCS = hCS.getCellEntriesCount();
		}

		int avIndex;
		int noOfAVs = getCellEntriesCount();

		// Visits every cell: for each action value row, once per horizontal condition cell, or
		// once with -1 when there are no horizontal conditions.
		for (avIndex = 0; avIndex < noOfAVs; avIndex++) {
			if (noOfHCS > 0) {
				for (int hcvIndex = 0; hcvIndex < noOfHCS; hcvIndex++) {
					AdditionalActionCellEntryImpl cellEntry = (AdditionalActionCellEntryImpl) getCellEntry(
							hcvIndex, avIndex);
					cellEntry.operateRecursively(operation);
				}

			} else {
				AdditionalActionCellEntryImpl cellEntry = (AdditionalActionCellEntryImpl) getCellEntry(
						-1, avIndex);
				cellEntry.operateRecursively(operation);
			}

		}

	}

	/**
	 * Returns the working copy, not the original stub.
	 */
	protected ActionStub getActionStub() {
		return actionStub;
	}

	@Override
	public boolean isModified() {
		// Always reports unmodified, and setModified() records nothing.
		return false;
	}

	@Override
	public void clear() throws RuleEditorException {
		// no implementation
	}

	@Override
	public void abandonChanges() throws RuleEditorException {
		try {
			// Discards edits by replacing the working copy with a fresh clone of the original.
			actionStub = (ActionStub) origActionStub.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// no implementation
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// no implementation
	}

	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// no implementation
	}

	public ActionStub getOriginalActionStub() {
		return origActionStub;
	}

	/**
	 * -- This method is to get the ActionValueKey for this decisiontable From
	 * the given indices
	 * 
	 * @param hCellIndex
	 *            - Index of Horizontal ConditionStub Should be 0 or greater zero
	 *            but specified out of range, then it will throw InvalidArgument
	 *            set it to -1 in case the Decision Table does not have
	 *            Horizontal Conditions
	 * @param vCellIndex
	 *            - Index of Vertical Column Should be 0 or greater zero but
	 *            specified out of range, then it will throw InvalidArgument
	 *            exception Exception
	 * @return the ActionValueKey for the given indices
	 * @throws RuleEditorException
	 *             - InvalidArgument Exception
	 * 
	 */
	ActionValueKey getActionValueKey(int hCellIndex, int vCellIndex)
			throws RuleEditorException {

		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		// Resolves the key against the table itself, not against the working copy.
		ActionValueKey avk = DecisionTableOperationsHelper.getActionValueKey(
				dt, hCellIndex, vCellIndex, null);
		return avk;
	}

	/**
	 * -- This method is used to clear the cell entry
	 * 
	 * 
	 * @param hCellIndex
	 * @param vCellIndex
	 * @throws RuleEditorException
	 */
	@Override
	public void deleteCellEntry(int hCellIndex, int vCellIndex)
			throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();

		// A null value list clears the cell in the table's stub, where the cell entries read and
		// write their values.
		DecisionTableOperationsHelper.setActionCellValue(dt, getTableActionStub(), hCellIndex,
				vCellIndex, (List<com.sap.brms.qrules.rom.AbstractROMObject>) null);

	}

	/**
	 * -- This method is used to delete all the Cell entries
	 * 
	 * @throws RuleEditorException
	 */
	@Override
	public void deleteAllCellEntries() throws RuleEditorException {
		// Removes the values from the table's stub, where the cell entries read and write them.
		getTableActionStub().deleteActionValues();

	}

	/**
	 * The table's stub with this entry's id. An entry not yet set on the table has only its own
	 * stub, which setAdditionalActionStub adds to the table.
	 */
	private ActionStub getTableActionStub() {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		ActionStub as = dt.getActionStub(actionStub.getId());
		return as != null ? as : actionStub;
	}

	/**
	 * -- This Method is used for getting a Cell Entry
	 * 
	 * 
	 * @param hCellIndex
	 *            - Index of Horizontal ConditionStub entry Should be 0 or
	 *            greater zero but specified out of range, then it will throw
	 *            InvalidArgument exception set it to -1 in case the Decision Table
	 *            does not have Horizontal Conditions
	 * @param vCellIndex
	 *            - Index of Vertical Column Should be 0 or greater zero but
	 *            specified out of range, then it will throw InvalidArgument
	 *            exception
	 * @return - The Cell Entry if it exists if not it will throw
	 *         InvalidArgument Exception
	 * @throws RuleEditorException
	 * 
	 */
	@Override
	public AdditionalActionCellEntry getCellEntry(int hCellIndex, int vCellIndex)
			throws RuleEditorException {

		int asCount = 0;

		// +1 because of the additional action stub
		asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		String thisStubId = actionStub.getId();
		// Stays 0 when no layout in the block carries this stub's id, so the cell entry is then
		// built for layout 0.
		int aslIndex = 0;
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();

		// -1 means the table has no horizontal conditions, so the first and only block of layouts
		// is used.
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}

		for (int i = 0; i < asCount; i++) {
			// Stub layouts are grouped in blocks of asCount per horizontal cell. For example, with
			// 3 action stubs plus the additional one (asCount 4) and hCellIndex 2, indices 8 to 11
			// are searched.
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
			String asId = asl.getActionStubId();

			if (thisStubId.equals(asId)) {
				aslIndex = localASLIndex;
				break;
			}
		}

		RuleEditorFactory rFactory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();
		AdditionalActionCellEntry cellEntry = rFactory
				.createCellEntry(apiContext, decisionTableEntry, this, aslIndex,
						vCellIndex);
		return cellEntry;

	}

	/**
	 * -- This Method is used to get the size of Cell Entries
	 * 
	 * @return -- returns the number of Avs
	 * @throws RuleEditorException
	 */
	@Override
	public int getCellEntriesCount() throws RuleEditorException {
		// The number of action values follows the rows of the first vertical condition stub.
		// Without vertical condition stubs it comes from the additional condition stub.
		if (decisionTableEntry.getVConditionStubEntriesCount() > 0) {
			ConditionStubEntry cse = decisionTableEntry
					.getVConditionStubEntryAt(0);

			return cse.getCellEntriesCount();
		} else {

			AdditionalConditionStubEntry acsEntry = decisionTableEntry
					.getAdditionalConditionStubEntry();
			return acsEntry.getCellEntriesCount();
		}
	}

	@Override
	/**
	 * -- This method is used to get the ActionStub comment
	 * 
	 * @param none
	 * @return - the comment of the ActionStub, or an empty string
	 */
	public String getComment() {
		String comment = actionStub.getComment();
		// A null comment is returned as an empty string, so callers never get null.
		if (comment != null) {
			return comment;

		}
		return "";
	}

	/**
	 * -- method is used get the name of the ActionStub
	 * 
	 * @param None
	 * @return - name of the ActionStub
	 */
	@Override
	public String getName() {
		return actionStub.getName();
	}

	/**
	 * -- This method is used to set the name of this Action Stub
	 * 
	 * @param name
	 *            - The name of this Stub
	 * @return - none
	 */
	@Override
	public void setName(String name) {

		// A null name is stored as "Other Action".
		actionStub.setName(name != null ? name : "Other Action");
	}

	/**
	 * -- Returns the width
	 * 
	 * @return width - width in pixels
	 * 
	 */
	@Override
	public int getWidth(int hCellIndex) {
		int asCount = 0;

		// +1 because of the additional action stub
		asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		String thisStubId = actionStub.getId();
		int aslIndex = 0;
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();

		if (hCellIndex == -1) {
			hCellIndex = 0;
		}

		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
			String asId = asl.getActionStubId();
			if (thisStubId.equals(asId)) {
				aslIndex = localASLIndex;
				break;
			}
		}
		// Re-checks the id because aslIndex falls back to 0 when the search finds nothing. In that
		// case the default width is returned.
		ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);
		String asId = asl.getActionStubId();
		if (thisStubId.equals(asId)) {
			return (asl.getWidth());

		} else {
			return (DecisionTableOperationsHelper.DEFAULT_WIDTH);
		}

	}

	@Override
	public void save() throws RuleEditorException {

		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		ActionStub as = getActionStub();
		String id = as.getId();
		int asCount = dt.getActionStubCount();
		// Only the first stub with a matching id is updated. If none matches, nothing is saved.
		for (int i = 0; i < asCount; i++) {
			ActionStub asi = dt.getActionStubAt(i);
			String idi = asi.getId();
			if (idi.equals(id)) {
				String name = as.getName();
				// Null fields are skipped so they do not overwrite values already on the table's
				// stub. Only name, comment and type are copied here.
				if (name != null) {
					asi.setName(name);
				}
				String comment = as.getComment();
				if (comment != null) {
					asi.setComment(comment);
				}

				String type = as.getType();
				if (type != null) {
					asi.setType(type);
				}
				return;
			}

		}
	}

	/**
	 * -- This method is used set the comment of the AS
	 * 
	 * @param comment
	 *            - the string value
	 */
	@Override
	public void setComment(String comment) {
		// Stores an empty string instead of null, so getComment() returns the comment as set.
		if (comment == null) {
			comment = "";
		}

		actionStub.setComment(comment);
	}

	/**
	 * -- API used to set the width of this Action Stub column
	 * 
	 * @param width
	 *            - Width in Pixels
	 */
	@Override
	public void setWidth(int hCellIndex, int width) throws RuleEditorException {
		int asCount = 0;

		// +1 because of the additional action stub
		asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		String thisStubId = actionStub.getId();
		int aslIndex = 0;
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();

		if (hCellIndex == -1) {
			hCellIndex = 0;
		}

		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
			String asId = asl.getActionStubId();
			if (thisStubId.equals(asId)) {
				aslIndex = localASLIndex;
				break;
			}
		}
		// Re-checks the id because aslIndex falls back to 0 when the search finds nothing. In that
		// case no width is set.
		ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);
		String asId = asl.getActionStubId();
		if (thisStubId.equals(asId)) {
			asl.setWidth(width);

		}
	}

}
