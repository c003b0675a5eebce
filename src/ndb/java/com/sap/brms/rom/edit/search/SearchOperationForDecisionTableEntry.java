/*
 * Walks one decision table entry and hands each of its searchable parts to the operations
 * inherited from SearchAndValidationOperation. operate starts from a root context holding the
 * table and first handles the table comments. Then, for each selected scope, it descends into
 * condition stubs and action stubs. Each level derives a child context from its parent context and
 * the element it visits. Results are recorded through createAndAddSeacrhString, which needs
 * setCurrentEntryContext to have stored a non-null context. Most RuleEditorExceptions are logged
 * at the level where they occur, so one bad element does not stop the rest of the walk.
 */
package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.impl.CellEntryImpl;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.core.CompoundRangeExpression;
import com.sap.ndb.rules.core.RangeExpression;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.SimpleRangeExpression;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;

public class SearchOperationForDecisionTableEntry extends SearchAndValidationOperation {

	/**
	 * The same object passed to the superclass constructor, kept here under its decision table
	 * type so table-specific accessors can be called without casting.
	 */
	protected DecisionTableEntry dtEntry;
	/**
	 * Null until setCurrentEntryContext is called, and it keeps its last value until replaced;
	 * createAndAddSeacrhString refuses to record a result while it is null.
	 */
	protected EntryObjectContext currentContext = null;

	/**
	 * @param decisionTableEntry
	 *            Entry of a decision table
	 * @param aliasSet
	 *            aliases array
	 */
	public SearchOperationForDecisionTableEntry(DecisionTableEntry decisionTableEntry, AliasSet[] aliasSet) {
		super(decisionTableEntry, aliasSet);
		this.dtEntry = decisionTableEntry;
	}

	/**
	 * Creates a context holding the decision table entry
	 * @return the decision table context
	 */
	private EntryObjectContext populateDecisionTableEntryContext() {
		EntryObjectContext entryContext = new EntryObjectContext();
		// The context is keyed by class, so DecisionTableEntry.class later retrieves this table
		// from any child context derived from it.
		entryContext.put(DecisionTableEntry.class, this.dtEntry);
		return entryContext;
	}

	/**
	 * Operation on Decision Table Entry
	 */
	@Override
	public void operate() throws RuleEditorException {
		EntryObjectContext decisionTableContext = populateDecisionTableEntryContext();
		String comments = dtEntry.getComments();
		operateOnComments(comments, decisionTableContext);

		// Each matching scope entry triggers its own full pass, and SEARCH_SCOPE_PRIMITIVE alone
		// covers both conditions and actions.
		for (BRMSearchScope srchScope : this.searchScope) {
			// Operate on decision table conditions
			if ((srchScope.equals(BRMSearchScope.SEARCH_IN_DT_CONDITIONS))
					|| (srchScope.equals(BRMSearchScope.SEARCH_SCOPE_PRIMITIVE))) {
				// It will include condition as well as rowheader, colheader
				// as well.
				operateOnConditions(decisionTableContext);
			}

			// Operate on decision table actions
			if ((srchScope.equals(BRMSearchScope.SEARCH_IN_DT_ACTIONS))
					|| (srchScope.equals(BRMSearchScope.SEARCH_SCOPE_PRIMITIVE))) {
				// It will include the action as well as the footer.
				operateOnActions(decisionTableContext);
			}
		}
	}

	/**
	 * Search on Conditions, including the column headers and row headers
	 * @param decisionTableContext
	 * @throws RuleEditorException
	 */
	public void operateOnConditions(EntryObjectContext decisionTableContext) throws RuleEditorException {

		boolean hcexist = dtEntry.hasHConditionStubEntry();

		// Operate on horizontal condition stub
		if (hcexist) {
			// The horizontal stub has its own try so that a failure there still lets every
			// vertical stub below be processed.
			try {
				ConditionStubEntry hcsEntry = dtEntry.getHConditionStubEntry();
				if (hcsEntry != null) {
					EntryObjectContext conditionContext = getEntryObjectContext(ConditionStubEntry.class,
							decisionTableContext, hcsEntry);
					operateOnConditionStubEntry(hcsEntry, conditionContext);
				}
			} catch (RuleEditorException ex) {
				REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex, IStatus.ERROR);
			}
		}

		// Operate on vertical condition stubs
		int vConditionStubEntriesCount = dtEntry.getVConditionStubEntriesCount();
				
		for (int i = 0; i < vConditionStubEntriesCount; i++) {
			// The try is inside the loop, so a failing vertical stub is logged and the next index
			// is still visited.
			try {
				ConditionStubEntry vcsEntry = dtEntry.getVConditionStubEntryAt(i);
				EntryObjectContext conditionContext = getEntryObjectContext(ConditionStubEntry.class,
						decisionTableContext, vcsEntry);
				operateOnConditionStubEntry(vcsEntry, conditionContext);
			} catch (RuleEditorException ex) {
				REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex, IStatus.ERROR);
			}
		}
	}

	/**
	 * Search on Actions including the footers
	 * @param decisionTableContext
	 * @throws RuleEditorException
	 */
	public void operateOnActions(EntryObjectContext decisionTableContext) throws RuleEditorException {
		// Unlike the condition pass, this loop has no catch, so a RuleEditorException from
		// fetching a stub or building its context ends the action pass and propagates out of
		// operate.
		int actionStubEntriesCount = dtEntry.getActionStubEntriesCount();
		for (int i = 0; i < actionStubEntriesCount; i++) {
			ActionStubEntry asEntry = dtEntry.getActionStubEntryAt(i);
			EntryObjectContext actionContext = getEntryObjectContext(ActionStubEntry.class, decisionTableContext,
					asEntry);
			// Operate on action stub entry
			operateOnActionStubEntry(asEntry, actionContext);
		}
	}

	/**
	 * Operate on an action stub entry
	 * @param asEntry
	 * @param actionStubEntryContext
	 */
	public void operateOnActionStubEntry(ActionStubEntry asEntry, EntryObjectContext actionStubEntryContext) {
		// The stub's action expression is handled in its own try, so a failure there still lets
		// the cells below be visited.
		try {
			ActionEntry actionEntry = asEntry.getActionEntry();
			EntryObjectContext actionContext = getEntryObjectContext(ActionEntry.class, actionStubEntryContext,
					actionEntry);
			operateonActionEntry(actionEntry, actionContext);
		} catch (RuleEditorException e1) {
			REAPIActivator.getLogger().log(e1.getLocalizedMessage(), e1, IStatus.ERROR);
		}

		// shouldSearchInCells is an inherited flag; when it is false, only the action expression
		// above is searched.
		if (!shouldSearchInCells) {
			return;
		}
		boolean hcexist = dtEntry.hasHConditionStubEntry();
		try {
			asEntry.getCellEntriesCount();
			// Cells of an action stub are addressed by a horizontal condition index and a row
			// index, so the horizontal stub decides how many column passes are made.
			ConditionStubEntry hcsEntry = hcexist ? dtEntry.getHConditionStubEntry() : null;
			if (hcsEntry != null) {
				int hvcount = hcsEntry.getCellEntriesCount();
				// Example: a horizontal stub with 3 cells and an action stub reporting 4 cells
				// gives 3 passes of getCellEntry(h, 0..3), which is 12 cells.
				for (int hcount = 0; hcount < hvcount; hcount++) {
					operateOnAllActionStubCellEntry(asEntry, hcount, actionStubEntryContext);
				}
			} else { //no hconditions
				// When there is no horizontal condition, -1 is passed as the horizontal index,
				// giving one pass over the action stub's cells.
				operateOnAllActionStubCellEntry(asEntry, -1, actionStubEntryContext);
			}
		} catch (RuleEditorException ex) {
			REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex, IStatus.ERROR);
		} 
	}

	/**
	 * Despite its name, hvcount is a single horizontal column index, not a count. The row count
	 * comes from the action stub on every call.
	 */
	private void operateOnAllActionStubCellEntry(ActionStubEntry asEntry, int hvcount, EntryObjectContext actionStubEntryContext) throws RuleEditorException {
		int count = asEntry.getCellEntriesCount();
		for (int j = 0; j < count; j++) {
			CellEntry acellEntry = asEntry.getCellEntry(hvcount, j);
			EntryObjectContext cellContext = getEntryObjectContext(CellEntry.class, actionStubEntryContext,
					acellEntry);
			operateOnActionCellEntry(acellEntry, cellContext);
		}
	}

	/**
	 * Operates on an Condition Stub Entry , including the row headers and column headers, or nodes having no condition cells.
	 * @param csEntry
	 * @param csEntryContext
	 * @throws RuleEditorException
	 */
	public void operateOnConditionStubEntry(ConditionStubEntry csEntry, EntryObjectContext csEntryContext)
			throws RuleEditorException {

		try {
			// Expression errors are logged here so that the cells are still searched.
			ExpressionEntry[] lExps = csEntry.getExpressionEntries();
			for (int i = 0; i < lExps.length; i++) {
				EntryObjectContext expEntryContext = getEntryObjectContext(ExpressionEntry.class, csEntryContext,
						lExps[i]);
				operateOnExpressionEntry(lExps[i], expEntryContext);
			}
		} catch (RuleEditorException ex) {
			REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex, IStatus.ERROR);
		}

		if (!shouldSearchInCells) {
			return;
		}

		// This cell loop is outside any try, so a RuleEditorException here skips the stub's
		// remaining cells and reaches the catch in operateOnConditions.
		int count = csEntry.getCellEntriesCount();
		for (int i = 0; i < count; i++) {
			CellEntry cellEntry = csEntry.getCellEntry(i);
			EntryObjectContext cellContext = getEntryObjectContext(CellEntry.class, csEntryContext, cellEntry);
			operateOnConditionCellEntry(cellEntry, cellContext);
		}
	}

	/**
	 * This method will operate on Condition Cells
	 * @param cellEntry
	 * @param cellEntryContext
	 */
	private void operateOnConditionCellEntry(CellEntry cellEntry, EntryObjectContext cellEntryContext) {

		try {
			// Only CellEntryImpl exposes the underlying ConditionValue. Other cell
			// implementations, and cells without a condition value, are skipped without any
			// message.
			if (cellEntry instanceof CellEntryImpl) {
				ConditionValue cv = ((CellEntryImpl) cellEntry).getConditionValue();
				if (cv != null) {
					RangeExpression re = cv.getRangeexpression();
					this.operateOnRangeExpression(re, cellEntryContext);
				}
			}
		} catch (RuleEditorException ex) {
			REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex, IStatus.ERROR);
		}
	}

	/**
	 * Operates on a rangeexpression
	 * @param rangeExp
	 * @param cellEntryContext
	 * @throws RuleEditorException
	 */
	private void operateOnRangeExpression(RangeExpression rangeExp, EntryObjectContext cellEntryContext)
			throws RuleEditorException {
		// The walk recurses through compound ranges until it reaches simple ones, whose expression
		// lists go to the inherited operateOnSimpleExpList. A null range or any other range type
		// matches neither branch and is ignored.
		if (rangeExp instanceof SimpleRangeExpression) {
			SimpleRangeExpression sRangeExp = (SimpleRangeExpression) rangeExp;
			EList<SimpleExp> expList = sRangeExp.getSimpleexp();
			this.operateOnSimpleExpList(expList, cellEntryContext);

		} else if (rangeExp instanceof CompoundRangeExpression) {
			CompoundRangeExpression cRangeExp = (CompoundRangeExpression) rangeExp;
			EList<RangeExpression> rangeExpList = cRangeExp.getRangeexpression();

			for (RangeExpression re : rangeExpList) {
				operateOnRangeExpression(re, cellEntryContext);
			}
		}
	}

	/**
	 * Operates on the value expressions of an action cell entry.
	 * @param cellEntry
	 * @param cellEntryContext
	 */
	private void operateOnActionCellEntry(CellEntry cellEntry, EntryObjectContext cellEntryContext) {
		try {
			// Action cells hold value expressions rather than condition ranges, so they reuse the
			// same expression handling as condition stub expressions.
			ExpressionEntry[] lExps = cellEntry.getValueEntries();
			for (int i = 0; i < lExps.length; i++) {
				EntryObjectContext expEntryContext = getEntryObjectContext(ExpressionEntry.class, cellEntryContext,
						lExps[i]);
				operateOnExpressionEntry(lExps[i], expEntryContext);
			}
		} catch (RuleEditorException ex) {
			REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex, IStatus.ERROR);
		}
	}

	/**
	 * The context stored here is the location attached to every result recorded afterwards by
	 * createAndAddSeacrhString.
	 */
	@Override
	public void setCurrentEntryContext(EntryObjectContext entryContext) {
		this.currentContext = entryContext;

	}

	@Override
	public EntryObjectContext getCurrentContext() {
		return this.currentContext;
	}
	
	@Override
	protected void createAndAddSeacrhString(BRMSearchScope searchScope, String value) throws SearchException {
		// Without a current location a result could not be placed, so the search fails with
		// SearchException instead of adding an entry.
		if (this.currentContext == null) {
			throw new SearchException("Location is not found");
		}
		String dtName = this.dtEntry.getName();
		// With table name "T" and value "x", the resulting SearchInformation renders through
		// toString as "In DecisionTable(T)::x", followed by the context wrapped in "<<<<" and
		// ">>>>".
		SearchInformation information = new SearchInformation();
		information.setScope(searchScope);
		information.setEnityType(BRMEntityType.DECISIONTABLE);
		information.setEntityName(dtName);
		information.setScope(searchScope);
		information.setEntryObjectContext(currentContext);
		information.setSearchInformation(value);
		this.checkAndAddSearchInformation(information);
	}


}
