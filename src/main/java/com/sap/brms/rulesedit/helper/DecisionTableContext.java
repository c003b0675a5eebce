/*
 * Builds a one-time snapshot of a decision table's layout: the optional horizontal condition stub,
 * the vertical condition stubs and action stubs in layout order, and counts derived from them. The
 * constructor rejects null and then runs init, which fills every field; the getters only return
 * those stored values. The order inside init matters: the vertical-condition count is set before
 * the vertical stubs are collected, and the stubs are collected before the row count is read from
 * the last one.
 */
package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.rulesedit.IActionStub;
import com.sap.brms.rulesedit.IConditionStub;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.impl.ConditionStubImpl;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;

/**
 * DecisionTableContext holds layout information about a DecisionTable, such
 * as its condition and action stubs in layout order and the cell counts.
 */
public class DecisionTableContext {

    private IInternalDecisionTable iDecisionTable;

    private DecisionTable decisionTable;

    private TableLayout tableLayout;

    private boolean hasHorizontalCondition;

    private IConditionStub hIConditionStub;

    private IConditionStub[] vIConditionStubsInLayoutOrder;

    private IActionStub[] iActionStubsInLayoutOrder;

    private int noOfVConditions;

    private int noOfActions;

    private int totalNoOfCellsInRow;

    /**
     * Number of cells in the horizontal condition's layout, or 0 when the table has no horizontal
     * condition.
     */
    private int noOfHCondValues;

    /**
     * Row count taken from the cell entries of the last vertical condition stub.
     */
    private int noOfVRowsInDT;

    /**
     * Initialize the decision table context
     * 
     * @param iDecisionTable
     * @throws RulesEditAPIException
     *             if iDecisionTable param is null
     */
    public DecisionTableContext(IInternalDecisionTable iDecisionTable) throws RulesEditAPIException {
        if (iDecisionTable == null) {
            throw new RulesEditAPIException("Decision Table cannot be null");
        }
        this.iDecisionTable = iDecisionTable;
        init();
    }

    private void init() throws RulesEditAPIException {
        decisionTable = iDecisionTable.getDecisionTable();
        tableLayout = decisionTable.getTableLayout();
        hasHorizontalCondition = tableLayout.hasHorizontalConditionStub();
        // When a horizontal condition exists, it is taken to be the first entry of
        // getConditions().
        hIConditionStub = hasHorizontalCondition ? iDecisionTable.getConditions()[0]
                        : null;

        noOfVConditions = tableLayout.getVerticalConditionStubLayoutCount();
        noOfActions = decisionTable.getActionStubCount();

        // Needs noOfVConditions from the line above, because the helper sizes its result array
        // with it.
        vIConditionStubsInLayoutOrder = getVerticalConditionStubsInLayoutOrder();
        iActionStubsInLayoutOrder = iDecisionTable.getActions();

        // One extra cell is counted when a horizontal condition exists; for example, 2 vertical
        // conditions and 3 actions give 6 cells with a horizontal condition and 5 without.
        totalNoOfCellsInRow = hasHorizontalCondition ? (noOfVConditions

                        + noOfActions + 1) : (noOfVConditions + noOfActions);
        noOfHCondValues = hasHorizontalCondition ? tableLayout
                        .getHorizontalConditionStubLayout().getCellCount() : 0;
        // Runs last because it reads the vertical stub array set above.
        noOfVRowsInDT = getVerticalRowsInDTBasedOnLastCond();
    }

    private int getVerticalRowsInDTBasedOnLastCond() throws RulesEditAPIException {
        // Requires at least one vertical condition stub; an empty array makes index -1 fail.
        IConditionStub lastIConditionStub = vIConditionStubsInLayoutOrder[vIConditionStubsInLayoutOrder.length - 1];
        // The cast requires the stub to be a ConditionStubImpl.
        return ((ConditionStubImpl)lastIConditionStub).getCellEntriesCount();
    }

    private IConditionStub[] getVerticalConditionStubsInLayoutOrder() {

        IConditionStub[] conditions = iDecisionTable.getConditions();
        IConditionStub[] vConditions = new IConditionStub[noOfVConditions];
        if (hasHorizontalCondition) {
            // Skips the horizontal stub at index 0 and shifts the rest left by one, so conditions
            // [H, A, B] become [A, B].
            for (int index = 1; index < conditions.length; index++) {
                vConditions[index - 1] = conditions[index];
            }
            return vConditions;
        }
        // returning vertical conditions as such with out modifying their
        // orders..
        return conditions;
    }

    public IInternalDecisionTable getIDecisionTable() {
        return iDecisionTable;
    }

    public DecisionTable getDecisionTable() {
        return decisionTable;
    }

    public TableLayout getTableLayout() {
        return tableLayout;
    }

    public boolean horizontalConditionExists() {
        return hasHorizontalCondition;
    }

    public IConditionStub gethIConditionStub() {
        return hIConditionStub;
    }

    public IConditionStub[] getvIConditionStubsInLayoutOrder() {
        return vIConditionStubsInLayoutOrder;
    }

    public IActionStub[] getiActionStubsInLayoutOrder() {
        return iActionStubsInLayoutOrder;
    }

    public int getNoOfVConditions() {
        return noOfVConditions;
    }

    public int getNoOfActions() {
        return noOfActions;
    }

    public int getTotalNoOfCellsInRow() {
        return totalNoOfCellsInRow;
    }

    public int getNoOfHCondValues() {
        return noOfHCondValues;
    }

    public int getNoOfVRowsInDT() {
        return noOfVRowsInDT;
    }

}
