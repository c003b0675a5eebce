/*
 * Wraps a DecisionTable data model belonging to a ruleset and exposes its condition stubs, action
 * stubs and rows through the rules-edit interfaces. The constructor rejects null arguments and
 * builds an AliasModelMap from the ruleset's main, common-variable and variable alias sets in the
 * project's viewing locale. Queries from createQuery feed getRows, which delegates matching to
 * DecisionTableSearch, and addRow delegates to the DTSynchronizedOperationsHelper singleton.
 * deleteRows uses the table layout and the query's contents to decide which matched rows to
 * delete. getConditions lists a horizontal condition stub, when present, before the vertical
 * stubs.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rulesedit.IActionStub;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IDecisionTableQuery;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.IRuleset;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.helper.DTSynchronizedOperationsHelper;
import com.sap.brms.rulesedit.helper.DecisionTableContext;
import com.sap.brms.rulesedit.helper.RulesEditAPIHelper;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * decisionTable interface implementation
 */
public class DecisionTableImpl extends RulesArtifact<IInternalRuleset> implements IInternalDecisionTable {

	/* The data model of DecisionTable */
	public DecisionTable decisionTable;

	/* The parent of the decision table */
	private IInternalRuleset ruleset;
	/* Alias model built from the ruleset's alias sets when the table is created */
	private AliasModelMap aliasModelMap;

	public DecisionTableImpl(IInternalRuleset ruleset, DecisionTable dt) throws RulesEditAPIException {

		super(ruleset);

		if (ruleset == null)
			throw new RulesEditAPIException("Ruleset can not be null");

		if (dt == null)
			throw new RulesEditAPIException("DecisionTable can not be null");

		this.ruleset = ruleset;
		this.decisionTable = dt;
		// This must run after this.ruleset is assigned, because _getAliasModelMap reads that field
		// and would throw NullPointerException if called earlier.
		this.aliasModelMap= _getAliasModelMap();
	}

	public IDecisionTableRow addRow(IDecisionTableQuery query) throws RulesEditAPIException {
		return DTSynchronizedOperationsHelper.getInstance().addRow(this, query);
	}

	/**
	 * The query constructor throws only for a null table, and this is never null, so the catch
	 * path that returns null is not reached from here.
	 */
	public IDecisionTableQuery createQuery() {
		try {
			return new DecisionTableQueryImpl(this);
		} catch (RulesEditAPIException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void deleteRows(IDecisionTableQuery query) throws RulesEditAPIException {

		// getRows throws if the query belongs to another table. Zero matches is rejected here
		// before any layout work.
		IDecisionTableRow[] rows = getRows(query);
		int numberOfRows = rows.length;

		if (numberOfRows == 0)
			throw new RulesEditAPIException("There is no matching row found for the given IDecisionTableQuery");

		DecisionTable decisionTable = getDecisionTable();
		TableLayout tableLayout = decisionTable.getTableLayout();

		// The query must be a DecisionTableQueryImpl; any other implementation fails this cast.
		int numberOfConditionsInQuery = ((DecisionTableQueryImpl) query).getNumberOfConditionsInQuery();
		int numberOfActionsInQuery = ((DecisionTableQueryImpl) query).getNumberOfActionsInQuery();

		if (tableLayout.hasHorizontalConditionStub()) {

			ConditionStubLayout horizontalConditionStubLayout = tableLayout.getHorizontalConditionStubLayout();
			int numberOfHorizontalCells = horizontalConditionStubLayout.getCellCount();

			// Actions in the query take precedence. When any action value is set, the condition
			// contents are not consulted.
			if (numberOfActionsInQuery > 0) {

				deleteRowsGivenActionsInQuery(query, rows);

			} else if (numberOfConditionsInQuery > 0) {

				Map<String, String> conditionHeaderVsValueMap = ((DecisionTableQueryImpl) query)
						.getConditionHeaderVsValueMap();

				// If the query names the horizontal stub's header, every matched row is passed on.
				// Otherwise the count is divided by the horizontal cell count: 6 matches with 3
				// horizontal cells passes 2, which deletes rows[1] and rows[0].
				if (hasHConditionStubInQuery(conditionHeaderVsValueMap)) {

					deleteRows(tableLayout, rows, numberOfRows);

				} else {

					deleteRows(tableLayout, rows, numberOfRows / numberOfHorizontalCells);
				}

			} else {
				// if actions and conditions are not in the query

				deleteRows(tableLayout, rows, numberOfRows / numberOfHorizontalCells);
			}

		} else {

			// Without a horizontal stub, all matched rows are passed on.
			deleteRows(tableLayout, rows, numberOfRows);
		}

	}

	/**
	 * Deletes rows[indexSize-1] down to rows[0]. The cell count of the last vertical condition
	 * stub layout is re-read on every pass, so deletion stops as soon as that stub has a single
	 * cell. If it starts at one cell, nothing is deleted.
	 */
	private void deleteRows(TableLayout tableLayout, IDecisionTableRow[] rows, int indexSize)
			throws RulesEditAPIException {
		int lastConditionStubIndex = tableLayout.getVerticalConditionStubLayoutCount();
		ConditionStubLayout csl = tableLayout.getVerticalConditionStubLayoutAt(lastConditionStubIndex - 1);
		indexSize = indexSize - 1;
		for (int i = indexSize; i >= 0 && csl.getCellCount() != 1; i--) {
			rows[i].delete();
		}
	}

	private void deleteRowsGivenActionsInQuery(IDecisionTableQuery query, IDecisionTableRow[] rows)
			throws RulesEditAPIException {

		TableLayout tableLayout = decisionTable.getTableLayout();

		int vslCount = tableLayout.getVerticalConditionStubLayoutCount();
		int lastConditionStubIndex = -1;

		if (tableLayout.hasHorizontalConditionStub()) {
			// The last condition cell sits one position further right when a horizontal stub
			// exists, because that stub occupies the first cell position. With 2 vertical stubs
			// the index is 2 instead of 1.
			lastConditionStubIndex = vslCount + 1 - 1;
		} else {
			lastConditionStubIndex = vslCount - 1;
		}

		Map<Integer, Integer> rowNumberVsLastConditionCellIndex = new HashMap<Integer, Integer>();

		for (int i = 0; i < rows.length; i++) {
			ICell lastConditionCell = rows[i].getCells()[lastConditionStubIndex];
			int updatedIndex = ((ConditionCellImpl) lastConditionCell).getUpdatedIndex();
			// Only the first row for each distinct updated index is recorded. Updated indexes 4,
			// 4, 7 give {0→4, 2→7}, so rows 0 and 2 are deleted and row 1 is left.
			if (!rowNumberVsLastConditionCellIndex.containsValue(updatedIndex)) {
				rowNumberVsLastConditionCellIndex.put(i, updatedIndex);
			}
		}

		for (int i = 0; i < rows.length; i++) {
			if (rowNumberVsLastConditionCellIndex.containsKey(i)) {
				rows[i].delete();
			}
		}

	}

	/**
	 * Check for the horizontal condition stub header in the query
	 */
	private boolean hasHConditionStubInQuery(Map<String, String> conditionHeaderVsValueMap)
			throws RulesEditAPIException {
		// The header is compared with the alias name in the project's viewing locale, the name
		// getHeaderName gives the stub. Returns false when the stub has no class and member pair.
		Set<String> conditionHeaderSet = conditionHeaderVsValueMap.keySet();
		DecisionTableContext dtContext = new DecisionTableContext(this);
		// The stub is taken from a DecisionTableContext built for this table; getCmp may return
		// null, which yields false below.
		IInternalConditionStub iConditionStub = (IInternalConditionStub) dtContext.gethIConditionStub();
		ConditionStub conditionStub = iConditionStub.getConditionStub();
		ClassAndMemberPair cmp = RulesEditAPIHelper.getCmp(conditionStub);
		if (cmp != null) {
			IRuleset iRuleset = getRuleset();
			AliasSet aset = ((RulesetImpl) iRuleset).getAliasSet();
			AliasSet commonVarAliasSet = ((RulesetImpl) iRuleset).getCommonVarAliasSet();
			AliasSet varAliasSet = ((RulesetImpl) iRuleset).getVarAliasSet();
			// The alias is looked up across the ruleset's main, variable and common-variable alias
			// sets.
			Alias alias = RulesEditAPIHelper.getAlias(aset, varAliasSet, commonVarAliasSet, cmp);
			String aliasName = alias.getAliasName(getRuleset().getProject().getViewingLocale());

			if (conditionHeaderSet.contains(aliasName)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Obtain the action stubs of the decision table
	 * 
	 * @return IActionStub[] array of action stubs of the decision table
	 */
	public IActionStub[] getActions() {
		List<IActionStub> actionStubList = new ArrayList<IActionStub>();
		TableLayout tableLayout = decisionTable.getTableLayout();
		// The count comes from the data model, but the stubs are taken in table-layout order by
		// matching each action stub layout's id.
		int actionStubCount = decisionTable.getActionStubCount();

		for (int i = 0; i < actionStubCount; i++) {
			ActionStubLayout actionStubLayout = tableLayout.getActionStubLayoutAt(i);
			ActionStub actionStub = decisionTable.getActionStub(actionStubLayout.getActionStubId());
			try {
				IActionStub aStub = new ActionStubImpl(this, actionStub);
				actionStubList.add(aStub);
			} catch (RulesEditAPIException e1) {

				// An action stub whose wrapper cannot be built is printed and left out, so the
				// array may be shorter than the stub count.
				e1.printStackTrace();
			}

		}
		return actionStubList.toArray(new ActionStubImpl[0]);
	}

	/**
	 * Gets all the condition stubs of the decision table
	 */
	public IInternalConditionStub[] getConditions() {
		List<IInternalConditionStub> conditionStubList = new ArrayList<IInternalConditionStub>();
		TableLayout tableLayout = decisionTable.getTableLayout();
		int vConditionStubCount = tableLayout.getVerticalConditionStubLayoutCount();
		boolean hasHorizontalConditionStub = tableLayout.hasHorizontalConditionStub();
		for (int i = 0; i < vConditionStubCount; i++) {

			ConditionStub conditionStub = null;
			IInternalConditionStub cStub = null;
			ConditionStubLayout conditionStubLayout = null;

			// gets the horizontal condition layout
			if (hasHorizontalConditionStub && (conditionStubList.isEmpty())) {
				conditionStubLayout = tableLayout.getHorizontalConditionStubLayout();
				i--;
			} else {
				// gets the vertical condition layout
				conditionStubLayout = tableLayout.getVerticalConditionStubLayoutAt(i);
			}

			// finds the condition stub based on the condition stub layout
			conditionStub = decisionTable.getConditionStub(conditionStubLayout.getConditionStubId());
			try {
				cStub = new ConditionStubImpl(this, conditionStub);
			} catch (RulesEditAPIException e) {
				e.printStackTrace();
			}
			// If wrapper construction failed, cStub is still null here and is added as a null
			// entry, so later positions do not shift.
			conditionStubList.add(cStub);
		}
		return conditionStubList.toArray(new ConditionStubImpl[0]);
	}

	public IDecisionTableRow[] getRows(IDecisionTableQuery query) throws RulesEditAPIException {
		// Only a query created by this table's createQuery passes; one from another table is
		// rejected.
		if (!((DecisionTableQueryImpl) query).getDecisionTable().equals(this))
			throw new RulesEditAPIException("The given decision table query is not from this decision table");

		return new DecisionTableSearch(this, query).getRowsMatchingTheQuery();
	}

	public IInternalConditionStub getConditionStub(int index) {

		// The full condition array is rebuilt on every call, and the index follows getConditions
		// order with the horizontal stub first. An index past the end returns null, while a
		// negative index throws ArrayIndexOutOfBoundsException.
		IInternalConditionStub[] iConditionStubs = getConditions();
		if (index < iConditionStubs.length)
			return iConditionStubs[index];
		else
			return null;
	}

	public IInternalConditionStub getConditionStub(String conditionStubId) throws RulesEditAPIException {
		// A new wrapper is created on every call, so repeated calls do not return the same object.
		return new ConditionStubImpl(this, decisionTable.getConditionStub(conditionStubId));
	}

	public IInternalActionStub getActionStub(String actionStubId) throws RulesEditAPIException {

		return new ActionStubImpl(this, decisionTable.getActionStub(actionStubId));
	}

	/**
	 * Gets all the condition stub artifacts
	 */
	public List<ConditionStub> getConditionStubs() {

		List<ConditionStub> conditionStubs = new ArrayList<ConditionStub>();

		// Unlike getConditions, this lists raw stubs in data-model order, with no horizontal-first
		// ordering.
		for (int i = 0; i < this.decisionTable.getConditionStubCount(); i++) {
			conditionStubs.add(this.decisionTable.getConditionStubAt(i));
		}

		return conditionStubs;
	}

	/**
	 * Gets all the action stub artifacts
	 */
	public List<ActionStub> getActionStubs() {

		List<ActionStub> actionStubs = new ArrayList<ActionStub>();

		for (int i = 0; i < this.decisionTable.getActionStubCount(); i++) {
			actionStubs.add(this.decisionTable.getActionStubAt(i));
		}

		return actionStubs;
	}

	public DecisionTable getDecisionTable() {
		return decisionTable;
	}

	public IInternalRuleset getRuleset() {
		return ruleset;
	}

	public String getName() {
		return this.decisionTable.getName();
	}

	public AliasModelMap getAliasModelMap() {
		return aliasModelMap;
	}

	private AliasModelMap _getAliasModelMap() {
		String localeCode = null;
		// When the ruleset has no project, the locale code stays null and is passed on as null.
		IInternalProject project = this.ruleset.getProject();
		if (project != null) {
			localeCode = project.getViewingLocale();
		}

		IInternalRuleset ruleset = getRuleset();

		AliasSet aliasSet = ruleset.getAliasSet();
		// The main alias set seeds the map, and the common-variable and variable sets are then
		// added in that order. The result is also stored in the field as well as returned.
		aliasModelMap = new AliasModelMap(aliasSet, localeCode);
		aliasModelMap.addAliasSet(ruleset.getCommonVarAliasSet());
		aliasModelMap.addAliasSet(ruleset.getVarAliasSet());

		return aliasModelMap;
	}
}
