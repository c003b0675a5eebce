/*
 * Searches a decision table part by part, in this order: comments, the optional horizontal
 * condition stub, each vertical condition stub, the optional additional condition stub, each
 * action stub and the optional additional action stub. Every part goes to an operateOn method with
 * a context from getEntryObjectContext, built from the table's root context of project, ruleset
 * and table. Most RuleEditorException failures are logged at INFO and skipped, so one broken part
 * does not end the walk. Matches are reported through createAndAddSeacrhString as DECISIONTABLE
 * results tagged with the context last set through setCurrentEntryContext.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.CellEntryImpl;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

import java.util.logging.Level;

public class SearchOperationForDecisionTableEntry extends
		SearchAndValidationOperation {
	/**
	 * The table being searched. operateOnActionStubEntry and operateOnAdditionalActionStubEntry
	 * also read its horizontal condition stub to size their cell grids.
	 */
	protected DecisionTableEntry dtEntry;

	public SearchOperationForDecisionTableEntry(DecisionTableEntry dtEntry,
			AliasSet[] aliasSets) {
		super(dtEntry.getRulesetEntry(), aliasSets);
		this.dtEntry = dtEntry;
	}

	private EntryObjectContext populateDecisionTableEntryContext() {
		RulesetInterfaceEntry rsEntry = dtEntry.getRulesetEntry();
		EntryObjectContext dtEntryContext = new EntryObjectContext();
		dtEntryContext.put(ProjectEntry.class, rsEntry.getProjectEntry());
		dtEntryContext.put(RulesetInterfaceEntry.class, rsEntry);
		dtEntryContext.put(DecisionTableEntry.class, dtEntry);
		return dtEntryContext;
	}

	@Override
	public void operate() throws RuleEditorException {
		EntryObjectContext dtEntryContext = populateDecisionTableEntryContext();

		// Comments
		String comments = dtEntry.getComments();
		// Comments are searched against the root table context itself, not a derived one.
		operateOnComments(comments, dtEntryContext);

		// horizontal Condition stub
		boolean hasHCondStub = dtEntry.hasHConditionStubEntry();
		// Both the has-check and the null check gate the horizontal stub. A failure while fetching
		// or searching it is logged, and the vertical stubs are still visited.
		if (hasHCondStub) {
			try {
				ConditionStubEntry hcsEntry = dtEntry.getHConditionStubEntry();
				if (hcsEntry != null) {
					EntryObjectContext hceContext = getEntryObjectContext(
							ConditionStubEntry.class, dtEntryContext, hcsEntry);
					operateOnConditionStubEntry(hcsEntry, hceContext);
				}
			} catch (RuleEditorException re) {
				InternalLogger
						.log(
								SearchOperationForDecisionTableEntry.class,
								re.getLocalizedMessage(),
								re,
								Level.INFO,
								new String[] { "operate" });
			}
		}

		// vertical Condition stub
		int vcCount = dtEntry.getVConditionStubEntriesCount();
		// Each vertical stub has its own try, so an exception in stub 1 of 3 is logged and stubs 2
		// and 3 are still searched.
		for (int i = 0; i < vcCount; i++) {
			try {
				ConditionStubEntry vcsEntry = dtEntry
						.getVConditionStubEntryAt(i);
				EntryObjectContext vceContext = getEntryObjectContext(
						ConditionStubEntry.class, dtEntryContext, vcsEntry);
				operateOnConditionStubEntry(vcsEntry, vceContext);
			} catch (RuleEditorException re) {
				InternalLogger
						.log(
								SearchOperationForDecisionTableEntry.class,
								re.getLocalizedMessage(),
								re,
								Level.INFO,
								new String[] { "operate" });
			}
		}

		boolean hasAddCondStub = dtEntry.hasAdditionalConditionStubEntry();
		if (hasAddCondStub) {
			try {
				AdditionalConditionStubEntry addCSEntry = dtEntry
						.getAdditionalConditionStubEntry();
				EntryObjectContext aceContext = getEntryObjectContext(
						AdditionalConditionStubEntry.class, dtEntryContext,
						addCSEntry);
				operateOnAdditionalConditionStubEntry(addCSEntry, aceContext);
			} catch (RuleEditorException re) {
				InternalLogger
						.log(
								SearchOperationForDecisionTableEntry.class,
								re.getLocalizedMessage(),
								re,
								Level.INFO,
								new String[] { "operate" });
			}
		}

		int asCount = dtEntry.getActionStubEntriesCount();
		// This loop has no try because operateOnActionStubEntry catches its own
		// RuleEditorExceptions. One raised by getActionStubEntryAt or getEntryObjectContext would
		// leave operate and skip the additional action stub.
		for (int i = 0; i < asCount; i++) {
			ActionStubEntry asEntry = dtEntry.getActionStubEntryAt(i);
			EntryObjectContext asContext = getEntryObjectContext(
					ActionStubEntry.class, dtEntryContext, asEntry);
			operateOnActionStubEntry(asEntry, asContext);
		}

		boolean addActionStub = dtEntry.hasAdditionalActionStubEntry();
		if (addActionStub) {
			try {
				AdditionalActionStubEntry aasEntry = dtEntry
						.getAdditionalActionStubEntry();
				EntryObjectContext aaseContext = getEntryObjectContext(
						AdditionalActionStubEntry.class, dtEntryContext,
						aasEntry);
				operateOnAdditionalActionStubEntry(aasEntry, aaseContext);
			} catch (RuleEditorException re) {
				InternalLogger
						.log(
								SearchOperationForDecisionTableEntry.class,
								re.getLocalizedMessage(),
								re,
								Level.INFO,
								new String[] { "operate" });
			}
		}
	}

	/**
	 * Searches one action stub in two independent steps: its action entry, then its cells. Each
	 * step has its own try, so a failure in the first still lets the cells be searched.
	 */
	public void operateOnActionStubEntry(ActionStubEntry asEntry,
			EntryObjectContext asEntryContext) {
		try {
			ActionEntry actionEntry = asEntry.getActionEntry();
			EntryObjectContext actionContext = getEntryObjectContext(
					ActionEntry.class, asEntryContext, actionEntry);
			operateonActionEntry(actionEntry, actionContext);
		} catch (RuleEditorException e1) {
			InternalLogger.log(SearchOperationForDecisionTableEntry.class, e1
					.getLocalizedMessage(), e1, Level.INFO, new String[] {
					"operateOnActionStubEntry", "ActionStubEntry",
					"EntryObjectContext" });
		}

		// Action cells form a grid whose rows follow the horizontal condition stub's cells. With a
		// horizontal stub of 2 cells and an action width of 3, cells (0,0) through (1,2) are
		// visited, six in all. Without a horizontal stub only row -1 is used, giving cells (-1,0),
		// (-1,1) and (-1,2).
		boolean hasHCs = dtEntry.hasHConditionStubEntry();
		try {
			int actionWidth = asEntry.getCellEntriesCount();
			ConditionStubEntry hcsEntry = hasHCs ? dtEntry.getHConditionStubEntry() : null;
			if (hcsEntry != null) {
				int hcWidth = hcsEntry.getCellEntriesCount();
				for (int i = 0; i < hcWidth; i++) {
					for (int j = 0; j < actionWidth; j++) {
						CellEntry acellEntry = asEntry.getCellEntry(i, j);
						EntryObjectContext cellContext = getEntryObjectContext(
								CellEntry.class, asEntryContext, acellEntry);
						operateOnActionCellEntry(acellEntry, cellContext);
					}
				}
			} else {
				for (int j = 0; j < actionWidth; j++) {
					CellEntry acellEntry = asEntry.getCellEntry(-1, j);
					EntryObjectContext cellContext = getEntryObjectContext(
							CellEntry.class, asEntryContext, acellEntry);
					operateOnActionCellEntry(acellEntry, cellContext);
				}
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(SearchOperationForDecisionTableEntry.class, e
					.getLocalizedMessage(), e, Level.INFO, new String[] {
					"operateOnActionStubEntry", "ActionStubEntry",
					"EntryObjectContext" });
		}
	}

	/**
	 * Visits each cell of the additional condition stub in index order and searches every
	 * condition entry it holds. Exceptions are not caught here, so the handler around the call in
	 * operate logs them and the remaining cells of this stub are skipped.
	 */
	public void operateOnAdditionalConditionStubEntry(
			AdditionalConditionStubEntry addCSEntry,
			EntryObjectContext addCSEntryContext) throws RuleEditorException {
		int cellEntriesCount = addCSEntry.getCellEntriesCount();
		for (int i = 0; i < cellEntriesCount; i++) {
			AdditionalConditionCellEntry addCellEntry = addCSEntry
					.getCellEntry(i);
			EntryObjectContext aCellContext = getEntryObjectContext(
					AdditionalConditionCellEntry.class, addCSEntryContext,
					addCellEntry);
			operateOnAdditionalConditionCellEntry(addCellEntry, aCellContext);
		}
	}

	public void operateOnAdditionalConditionCellEntry(
			AdditionalConditionCellEntry addCellEntry,
			EntryObjectContext addCellEntryContext) throws RuleEditorException {
		ConditionEntry[] cEntry = addCellEntry.getConditions();
		for (int i = 0; i < cEntry.length; i++) {
			EntryObjectContext cContext = getEntryObjectContext(
					ConditionEntry.class, addCellEntryContext, cEntry[i]);
			operateOnConditionEntry(cEntry[i], cContext);
		}
	}

	/**
	 * First searches the stub's expression entries as a whole array against the stub, then one by
	 * one, each with its own context. A failure there is only logged, so the stub's cells are
	 * still searched afterwards. Exceptions from the cell loop propagate to the caller.
	 */
	public void operateOnConditionStubEntry(ConditionStubEntry csEntry,
			EntryObjectContext csEntryContext) throws RuleEditorException {
		try {
			ExpressionEntry[] lExps = csEntry.getExpressionEntries();
			operateOnExpressionEntryArray(lExps, csEntryContext, csEntry);
			for (int i = 0; i < lExps.length; i++) {
				EntryObjectContext expContext = getEntryObjectContext(
						ExpressionEntry.class, csEntryContext, lExps[i]);
				operateOnExpressionEntry(lExps[i], expContext);
			}
		} catch (RuleEditorException rexp) {
			InternalLogger.log(SearchOperationForDecisionTableEntry.class, rexp
					.getLocalizedMessage(), rexp, Level.INFO, new String[] {
					"operateOnConditionStubEntry", "ConditionStubEntry",
					"EntryObjectContext" });
		}
		int count = csEntry.getCellEntriesCount();
		for (int i = 0; i < count; i++) {
			CellEntry cellEntry = csEntry.getCellEntry(i);
			EntryObjectContext cellContext = getEntryObjectContext(
					CellEntry.class, csEntryContext, cellEntry);
			operateOnConditionCellEntry(cellEntry, cellContext);
		}
	}

	/**
	 * Searches a cell only if it is a CellEntryImpl whose condition value holds a
	 * SimpleRangeExpression wrapping a SimpleExp or SimpleExpList. Any other cell or expression
	 * shape, or a null condition value, is passed over silently.
	 */
	private void operateOnConditionCellEntry(CellEntry cellEntry,
			EntryObjectContext cellEntryContext) {
		try {
			if (!(cellEntry instanceof CellEntryImpl)) {
				return;
			}
			ConditionValue cv = ((CellEntryImpl) cellEntry)
					.getConditionValue();
			if (cv != null) {
				RangeExpression re = cv.getRangeExpression();
				if (re instanceof SimpleRangeExpression) {
					Expression exp = ((SimpleRangeExpression) re)
							.getExpression();
					if (exp instanceof SimpleExp) {
						operateOnSimpleExp((SimpleExp) exp, cellEntryContext);
					} else if (exp instanceof SimpleExpList) {
						operateOnSimpleExpList((SimpleExpList) exp,
								cellEntryContext);
					}
				}
			}
		} catch (RuleEditorException rex) {
			InternalLogger.log(SearchOperationForDecisionTableEntry.class, rex
					.getLocalizedMessage(), rex, Level.INFO, new String[] {
					"operateOnConditionCellEntry", "CellEntry",
					"EntryObjectContext" });
		}
	}

	/**
	 * Searches an action cell's value entries the same way as the condition-stub expressions: as
	 * an array against the cell, then each with its own context. Failures are logged and
	 * swallowed, so the calling cell loop moves on to the next cell.
	 */
	private void operateOnActionCellEntry(CellEntry cellEntry,
			EntryObjectContext cellEntryContext) {
		try {
			ExpressionEntry[] lExps = cellEntry.getValueEntries();
			operateOnExpressionEntryArray(lExps, cellEntryContext, cellEntry);
			for (int i = 0; i < lExps.length; i++) {
				EntryObjectContext expContext = getEntryObjectContext(
						ExpressionEntry.class, cellEntryContext, lExps[i]);
				operateOnExpressionEntry(lExps[i], expContext);
			}
		} catch (RuleEditorException rex) {
			InternalLogger.log(SearchOperationForDecisionTableEntry.class, rex
					.getLocalizedMessage(), rex, Level.INFO, new String[] {
					"operateOnActionCellEntry", "CellEntry",
					"EntryObjectContext" });
		}
	}

	/**
	 * Uses the same grid as operateOnActionStubEntry. The rows come from the horizontal condition
	 * stub's cell count, or a single row -1 when there is none, and each row holds as many cells
	 * as the additional stub. A failure anywhere is logged and ends the remaining cells of this
	 * stub.
	 */
	public void operateOnAdditionalActionStubEntry(
			AdditionalActionStubEntry aasEntry,
			EntryObjectContext aasEntryContext) throws RuleEditorException {
		boolean hasCStub = dtEntry.hasHConditionStubEntry();
		try {
			int aCellCount = aasEntry.getCellEntriesCount();
			ConditionStubEntry hcsEntry = hasCStub ? dtEntry.getHConditionStubEntry() : null;
			if (hcsEntry != null) {
				int hcWidth = hcsEntry.getCellEntriesCount();
				for (int i = 0; i < hcWidth; i++) {
					for (int j = 0; j < aCellCount; j++) {
						AdditionalActionCellEntry aacellEntry = aasEntry
								.getCellEntry(i, j);
						EntryObjectContext cellContext = getEntryObjectContext(
								AdditionalActionCellEntry.class,
								aasEntryContext, aacellEntry);
						operateOnAdditionalActionCellEntry(aacellEntry,
								cellContext);
					}
				}
			} else {
				for (int j = 0; j < aCellCount; j++) {
					AdditionalActionCellEntry aacellEntry = aasEntry
							.getCellEntry(-1, j);
					EntryObjectContext cellContext = getEntryObjectContext(
							AdditionalActionCellEntry.class, aasEntryContext,
							aacellEntry);
					operateOnAdditionalActionCellEntry(aacellEntry, cellContext);
				}
			}
		} catch (RuleEditorException e) {
			InternalLogger
					.log(
							SearchOperationForDecisionTableEntry.class,
							e.getLocalizedMessage(),
							e,
							Level.INFO,
							new String[] {
									"operateOnAdditionalActionStubEntry",
									"AdditionalActionStubEntry",
									"EntryObjectContext" });
		}
	}

	/**
	 * Each additional action cell may hold several actions; each is searched in array order with
	 * its own ActionEntry context.
	 */
	public void operateOnAdditionalActionCellEntry(
			AdditionalActionCellEntry aaCellEntry,
			EntryObjectContext aaCellEntryContext) throws RuleEditorException {
		ActionEntry[] aEntries = aaCellEntry.getActions();
		for (ActionEntry aEntry : aEntries) {
			EntryObjectContext aContext = getEntryObjectContext(
					ActionEntry.class, aaCellEntryContext, aEntry);
			operateonActionEntry(aEntry, aContext);
		}
	}

	/**
	 * Location of the piece currently being searched; stays null until setCurrentEntryContext is
	 * called.
	 */
	protected EntryObjectContext currentContext = null;

	@Override
	public void setCurrentEntryContext(EntryObjectContext entryContext) {
		this.currentContext = entryContext;
	}

	@Override
	public EntryObjectContext getCurrentContext() {
		return this.currentContext;
	}

	@Override
	protected void createAndAddSeacrhString(BRMSearchScope searchScope,
			String value) throws SearchException {
		// A match reported before any location is set is refused with a SearchException naming the
		// missing location, rather than being recorded without one.
		if (currentContext == null) {
			throw new SearchException(MessageID.NOT_FOUND,
					new String[] { SVConstants.LOCATION });
		}
		String dtName = this.dtEntry.getName();
		SearchInformation information = new SearchInformation();
		information.setScope(searchScope);
		information.setEnityType(BRMEntityType.DECISIONTABLE);
		information.setEntityName(dtName);
		information.setRulesetName(this.rulesetName);
		information.setProjectName(this.projectName);
		information.setScope(searchScope);
		information.setEntryObjectContext(this.currentContext);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);
	}
}
