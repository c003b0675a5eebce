package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IDecisionTable;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;

/**
 * This is the decision table row implementation which delegates the behaviors of a decision table row to the ROM data
 * model
 * <p>
 * The data model object of the decision table row is the decisionTable
 */
public class DecisionTableRowImpl extends RulesArtifact<IDecisionTable> implements IDecisionTableRow {

	private ICell[] cells;
	
	private IInternalDecisionTable idecisionTable;

	public DecisionTableRowImpl(IInternalDecisionTable idecisionTable) {
		super(idecisionTable);
		this.idecisionTable = idecisionTable;
	}

	/**
	 * A row is deleted by deleting its last condition cell. addCells must have been called first,
	 * otherwise getCells returns null.
	 */
	public void delete() throws RulesEditAPIException {

		DecisionTable decisionTable = idecisionTable.getDecisionTable();
		TableLayout tableLayout = decisionTable.getTableLayout();

		int vcsCount = tableLayout.getVerticalConditionStubLayoutCount();
		int lastConditionStubIndex = -1;

		if (tableLayout.hasHorizontalConditionStub()) {
			// The horizontal stub takes an extra leading condition position, so the last condition
			// cell sits at vcsCount.
			lastConditionStubIndex = vcsCount + 1 - 1;
		} else {
			lastConditionStubIndex = vcsCount - 1;
		}

		ICell lastConditionCell = this.getCells()[lastConditionStubIndex];
		lastConditionCell.delete();
	}

	public ICell[] getCells() {
		return cells;
	}

	@Override
	public IInternalDecisionTable getParent() {
		return idecisionTable;
	}

	/**
	 * The given array is stored as is and is not copied.
	 */
	public void addCells(ICell[] cells) {
		this.cells = cells;
	}

}
