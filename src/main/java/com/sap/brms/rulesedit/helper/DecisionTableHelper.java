package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rulesedit.IActionStub;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IConditionStub;
import com.sap.brms.rulesedit.IDecisionTable;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.IRuleset;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.impl.DecisionTableImpl;
import com.sap.brms.rulesedit.impl.DecisionTableRowImpl;
import com.sap.brms.rulesedit.impl.RulesetImpl;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that edit a decision table's layout and keep its action values in step with it.
 * Every method relies on these layout conventions. Each vertical condition stub layout holds one
 * cell per logical row. A visible cell carries a positive span equal to the rows it covers, and
 * each covered cell after it carries a negative offset back to it, so cells 4, 5 and 6 of a block
 * starting at 4 hold 3, -1 and -2. The horizontal layout holds one cell of span 1 per column.
 * Action stub layouts are stored column by column, one run of action-stub-count layouts per
 * horizontal cell.
 */
public class DecisionTableHelper {

	/**
	 * Width given to the condition and action stub layouts this class creates.
	 */
	public static int DEFAULT_WIDTH = 100;

	/**
	 * Matches by stub id, checking the horizontal layout before the vertical ones. Returns null
	 * when the stub has no layout.
	 */
	public static ConditionStubLayout getConditionStubLayout(
			ConditionStub conditionStub, DecisionTable decisionTable) {

		String stubId = conditionStub.getId();
		TableLayout tl = decisionTable.getTableLayout();

		// Check for horizontal
		ConditionStubLayout hCsl = tl.getHorizontalConditionStubLayout();
		if (hCsl != null) {
			String hstubId = hCsl.getConditionStubId();
			if (stubId.equals(hstubId)) {
				return hCsl;
			}
		}

		// Check for vertical if not found horizontal
		int vslcount = tl.getVerticalConditionStubLayoutCount();
		for (int i = 0; i < vslcount; i++) {
			ConditionStubLayout vcsl = tl.getVerticalConditionStubLayoutAt(i);
			String vstubId = vcsl.getConditionStubId();
			if (stubId.equals(vstubId)) {
				return vcsl;
			}
		}

		return null;
	}

	/**
	 * Returns the raw cell at cIndex; a negative cslIndex selects the horizontal layout. The cell
	 * may be a covered one with a negative span and no condition value of its own.
	 */
	public static Cell getConditionCell(int cslIndex, int cIndex,
			IDecisionTable iDecisionTable) throws RulesEditAPIException {

		ConditionStubLayout csl = getConditionStubLayout(cslIndex,
				iDecisionTable);

		// The branches differ only in message: a missing vertical layout, or a table without a
		// horizontal layout.
		if (cslIndex >= 0 && csl == null) {
			throw new RulesEditAPIException(
					"No Condition stub layout found for this cell");
		} else if (cslIndex < 0 && csl == null) {
			throw new RulesEditAPIException("Horizontal condition stub"
					+ " does not exist in " + iDecisionTable.getName());
		}

		Cell cell = csl.getCell(cIndex);
		return cell;
	}

	/**
	 * A negative cslIndex selects the horizontal layout, any other value the vertical layout at
	 * that position. The result is null when the table has no horizontal layout.
	 */
	public static ConditionStubLayout getConditionStubLayout(int cslIndex,
			IDecisionTable iDecisionTable) {
		
		DecisionTable dt = ((IInternalDecisionTable) iDecisionTable)
				.getDecisionTable();

		TableLayout tl = dt.getTableLayout();
		// Check for horizontal
		ConditionStubLayout csl = null;
		if (cslIndex < 0) {
			csl = tl.getHorizontalConditionStubLayout();
		} else {
			csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
		}
		return csl;
	}

	/**
	 * Resolves the condition value shown at a cell, following a covered cell back to the visible
	 * cell of its block.
	 */
	public static ConditionValue getConditionValue(int cslIndex, int cIndex,
			IDecisionTable iDecisionTable) throws RulesEditAPIException {

		Cell cell = getConditionCell(cslIndex, cIndex, iDecisionTable);

		// cell span <0 signifies this is a spanned cell, no condition value
		int span = cell.getSpan();
		// One hop is enough, because a covered cell's span is the full offset to its visible cell;
		// span -2 at index 6 points at index 4.
		if (span < 0) {
			return getConditionValue(cslIndex, cIndex + span, iDecisionTable);
		}

		String cellRefId = cell.getRefId();
		ConditionStub cs = getConditionStub(cslIndex, iDecisionTable);
		// CV refId in cell and CS are same as id of CV
		ConditionValue conditionValue = cs.getConditionValue(cellRefId);
		return conditionValue;
	}

	public static ConditionStub getConditionStub(int cslIndex,
			IDecisionTable iDecisionTable) throws RulesEditAPIException {

		ConditionStubLayout csl = getConditionStubLayout(cslIndex,
				iDecisionTable);

		// Now get condition stub
		DecisionTable dt = ((IInternalDecisionTable) iDecisionTable)
				.getDecisionTable();
		String csStubId = csl.getConditionStubId();
		ConditionStub cs = dt.getConditionStub(csStubId);
		// A layout naming a stub id that the table does not hold is reported as an API exception
		// rather than returned as null.
		if (cs == null) {
			// no condition stub found in dt
			throw new RulesEditAPIException(String.valueOf(cslIndex)
					+ "Condition Stub index not found for " + dt.getName());
		}
		return cs;
	}

	public static BaseAlias getConditionStubLValueAlias(int cslIndex,
			IDecisionTable iDecisionTable) throws RulesEditAPIException {

		IRuleset ruleset = (IRuleset) iDecisionTable.getParent();
		AliasSet prjAliasSet = ((RulesetImpl) ruleset).getAliasSet();
		AliasSet varASet = ((RulesetImpl) ruleset).getVarAliasSet();
		AliasSet commonVarASet = ((RulesetImpl) ruleset).getCommonVarAliasSet();
		ConditionStub cs = getConditionStub(cslIndex, iDecisionTable);

		// get alias from aliaset
		Expression exp = cs.getLValue();

		BaseAlias al = RulesEditAPIHelper.getAlias(prjAliasSet, varASet,
				commonVarASet, (SimpleExp) exp);
		// With no matching alias, a default-named alias is built from the stub's class and member
		// pair, so callers get an alias either way.
		if (al == null) {
			return getDummyAlias((getCmp(cs)));
		}
		return al;
	}

	/**
	 * Builds a default-named alias for the pair. The pair is changed in place: a null class name
	 * becomes an empty string before the alias takes it.
	 */
	public static Alias getDummyAlias(ClassAndMemberPair cmp) {
		Alias al = new Alias();
		if (cmp.getClassName() == null) {
			cmp.setClassName("");
		}
		al.setPair(cmp);
		al.setDefaultName();
		return al;
	}

	/**
	 * Reads the class and member pair of the stub's left-hand value; for an expression list only
	 * the first element is used.
	 */
	public static ClassAndMemberPair getCmp(ConditionStub cs) {
		Expression exp = cs.getLValue();
		SimpleExp sexp;
		if (exp instanceof SimpleExp) {
			sexp = (SimpleExp) exp;
		} else {
			sexp = (SimpleExp) ((SimpleExpList) exp).getList().get(0);
		}
		ClassAndMemberPair camp = null;
		// Each type code is matched to the reference accessor it reads; any other type leaves the
		// result null.
		if (sexp.getType() == SimpleExp.REFERENCE) {
			Reference ref = sexp.getReferenceValue();
			camp = ref.getPair();
		} else if (sexp.getType() == SimpleExp.XML_REFERENCE) {
			XmlReference xmlRef = sexp.getXmlReferenceValue();
			camp = xmlRef.getPair();

		} else if (sexp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference varRef = sexp.getVariableReferenceValue();
			camp = varRef.getPair();
		}
		return camp;
	}

	/**
	 * aslIndex counts action stub layouts, not action stubs. Once a horizontal stub exists, index
	 * k names the stub at position k modulo the stub count, in column k divided by that count.
	 * Example: with 3 action stubs, index 7 is the second layout of column 2.
	 */
	public static ActionStub getActionStub(int aslIndex,
			IDecisionTable iDecisionTable) throws RulesEditAPIException {

		DecisionTable dt = ((IInternalDecisionTable) iDecisionTable)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		ActionStubLayout asl = tl.getActionStubLayoutAt(aslIndex);

		String astubId = asl.getActionStubId();
		ActionStub as = dt.getActionStub(astubId);
		if (as == null) {
			throw new RulesEditAPIException("Action Stub with index "
					+ String.valueOf(aslIndex) + " does not exist in "
					+ dt.getName());
		}

		return as;
	}

	/**
	 * Finds the action stub whose name or alias name matches the given header
	 * name.
	 * 
	 * @param dt
	 *            {@link IDecisionTable} in which to search
	 * @param headerName
	 *            header name of the action stub
	 * @return corresponding Action stub, or null if none matches
	 */
	public static ActionStub getActionStub(IDecisionTable dt, String headerName) {
		IInternalRuleset ruleset = ((IInternalDecisionTable) dt).getRuleset();
		IInternalProject project = ruleset.getProject();
		// The header is compared after trimming, so a null header throws NullPointerException.
		headerName = headerName.trim();
		List<ActionStub> actionStubs = ((DecisionTableImpl) dt)
				.getActionStubs();
		AliasSet aset = ((RulesetImpl) ruleset).getAliasSet();

		AliasSet varAliasSet = ((RulesetImpl) ruleset).getVarAliasSet();
		AliasSet commonVarAliasSet = ((RulesetImpl) ruleset)
				.getCommonVarAliasSet();

		Alias alias;
		String aliasName;
		ClassAndMemberPair cmp = null;
		for (ActionStub aStub : actionStubs) {
			cmp = RulesEditAPIHelper.getCmp(aStub);
			// A stub without a class and member pair can match by its own name. Stubs are
			// otherwise matched by alias name in the project's viewing locale.
			if (cmp == null && headerName.equals(aStub.getName())) // no
			// cmp
			// or
			// alias
			// exist
			{
				return aStub;
			}
			alias = RulesEditAPIHelper.getAlias(aset, varAliasSet,
					commonVarAliasSet, cmp);
			aliasName = alias.getAliasName(project.getViewingLocale());
			if (headerName.equals(aliasName)) {
				return aStub;
			}
		}
		return null;
	}

	public static ConditionStubLayout getConditionStubLayout(
			ConditionStub conditionStub, IDecisionTable iDecisionTable) {

		String stubId = conditionStub.getId();
		DecisionTable dt = ((IInternalDecisionTable) iDecisionTable)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();

		// Check for horizontal
		ConditionStubLayout hCsl = tl.getHorizontalConditionStubLayout();
		if (hCsl != null) {
			String hstubId = hCsl.getConditionStubId();
			if (stubId.equals(hstubId)) {
				return hCsl;
			}
		}

		// Check for vertical if not found horizontal
		int vslcount = tl.getVerticalConditionStubLayoutCount();
		for (int i = 0; i < vslcount; i++) {
			ConditionStubLayout vcsl = tl.getVerticalConditionStubLayoutAt(i);
			String vstubId = vcsl.getConditionStubId();
			if (stubId.equals(vstubId)) {
				return vcsl;
			}
		}

		return null;
	}

	/**
	 * Builds one logical row for a table without a horizontal stub: the condition cells at the row
	 * index in getConditions order, then the action cells.
	 */
	public static IDecisionTableRow getListOfICellInARow(
			Integer rowNo,
			IInternalDecisionTable idecisionTable)
			throws RulesEditAPIException {

		List<ICell> listOfIcells = new ArrayList<ICell>();

		// IConditionStub
		IConditionStub[] conditions = idecisionTable.getConditions();
		for (IConditionStub iConditionStub : conditions) {
			listOfIcells.add(((IInternalConditionStub) iConditionStub)
					.getICell(rowNo.intValue()));
		}

		IActionStub[] actions = idecisionTable.getActions();
		for (IActionStub iActionStub : actions) {
			// -1 as the column index means no horizontal column.
			listOfIcells.add(((IInternalActionStub) iActionStub).getICell(-1,
					rowNo.intValue()));
		}

		DecisionTableRowImpl dtRow = new DecisionTableRowImpl(idecisionTable);
		dtRow.addCells(listOfIcells.toArray(new ICell[0]));
		return dtRow;
	}

	/**
	 * Reorders an action value key to layout order: the horizontal stub first, then the vertical
	 * stubs. For each stub, the first id of the key that the stub owns is taken.
	 */
	public static List<String> rearrangeIDsAccToLayout(
			DecisionTable decisionTable, ActionValueKey actionValueKey) {

		List<String> cvIDsInLayoutOrder = new ArrayList<String>();
		List<String> conditionValueIds = new ArrayList<String>();

		for (int i = 0; i < actionValueKey.getIdCount(); i++) {
			conditionValueIds.add(actionValueKey.getIdAt(i));
		}

		// A key whose id count differs from the table's stub count cannot be ordered, so null is
		// returned instead of a partial list.
		if (decisionTable.getConditionStubCount() != conditionValueIds.size()) {
			return null;
		}

		TableLayout tableLayout = decisionTable.getTableLayout();
		int vcsCount = tableLayout.getVerticalConditionStubLayoutCount();

		// first, get the horizontal condition
		if (tableLayout.hasHorizontalConditionStub()) {
			ConditionStubLayout stubLayout = tableLayout
					.getHorizontalConditionStubLayout();

			ConditionStub conditionStub = decisionTable
					.getConditionStub(stubLayout.getConditionStubId());

			for (String cvID : conditionValueIds) {

				if (conditionStub.getConditionValue(cvID) != null) {
					cvIDsInLayoutOrder.add(cvID);
					break;
				}
			}
		}

		for (int i = 0; i < vcsCount; i++) {

			ConditionStubLayout stubLayout = tableLayout
					.getVerticalConditionStubLayoutAt(i);

			ConditionStub conditionStub = decisionTable
					.getConditionStub(stubLayout.getConditionStubId());

			for (String cvID : conditionValueIds) {

				if (conditionStub.getConditionValue(cvID) != null) {
					cvIDsInLayoutOrder.add(cvID);
					break;
				}
			}

		}
		return cvIDsInLayoutOrder;
	}

	/**
	 * This method returns the ActionValueKey for given cell index. If
	 * horizontalCellIndex is less than 0, vertical cell index is used to
	 * calculate the ActionValueKey.
	 * <p>
	 * If ValueType.ID of ActionValueKey is not going to be changed like(might
	 * be initialized with default value) then Null can be passed as
	 * ActionValueKey. This method takes care of initialization in such cases.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in which table value is to be changed.
	 * @param horizontalCellIndex
	 *            horizontal condition stub index
	 * @param verticalCellIndex
	 *            vertical condition stub index
	 * @param actionValueKey
	 *            {@link ActionValueKey} for which refid needs to be changed. If
	 *            value is null, an action value key is calculated and returned.
	 * 
	 */
	public static ActionValueKey getActionValueKey(DecisionTable decisionTable,
			int horizontalCellIndex, int verticalCellIndex,
			ActionValueKey actionValueKey) {

		checkNull(decisionTable, "Decision table");
		TableLayout tl = decisionTable.getTableLayout();

		if (tl == null) {
			throw new IllegalStateException(
					"Decision table contains no table layout");
		}

		// Ids are collected in the table's condition stub order, not layout order, so key position
		// i always belongs to the stub at index i. Callers that write ids with
		// getConditionStubIndex rely on this.
		int csCount = decisionTable.getConditionStubCount();

		List refIdList = new ArrayList(csCount);

		for (int i = 0; i < csCount; i++) {
			ConditionStub cStub = decisionTable.getConditionStubAt(i);
			String stubId = cStub.getId();
			ConditionStubLayout csl = tl.getConditionStubLayout(stubId);

			int layoutType = csl.getLayoutType();

			// Layout type 0 is the horizontal layout as created by setHConditionStub. Its cells
			// all have span 1, so the index is used without resolving a visible cell.
			if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT) {

				// A horizontal stub needs a column index; -1 is only accepted on tables without
				// one.
				if (horizontalCellIndex < 0) {
					throw new IllegalArgumentException(
							"Wrong index for horizontal condition stub "
									+ horizontalCellIndex);
				}

				Cell cell = csl.getCell(horizontalCellIndex);
				String refId = cell.getRefId();
				refIdList.add(refId);

			} else {
				// Call only for vertical condition stubs
				Cell cell = getVisibleCell(csl, verticalCellIndex);
				String refId = cell.getRefId();
				refIdList.add(refId);
			}
		}

		// With no key passed, a fresh key is built. Otherwise the passed key is overwritten in
		// place at positions 0 to stub count minus 1 and returned.
		if (actionValueKey == null) {
			String[] refIdArray = (String[]) refIdList.toArray(new String[0]);
			ActionValueKey avk = new ActionValueKey(refIdArray);
			return avk;
		}

		// Set the ids in ActionValueKey
		for (int i = 0; i < refIdList.size(); i++) {
			actionValueKey.setIdAt(i, (String) refIdList.get(i));
		}

		return actionValueKey;
	}

	/**
	 * This method finds the visible cell for given cell index in
	 * {@link ConditionStubLayout}. Since each cell may be spanned, actual cell
	 * index is not guranteed. For spanned cells, visible cells are usually
	 * before the actual cell index.
	 * 
	 * @param conditionStubLayout
	 *            {@link ConditionStubLayout} from which visible cell is to be
	 *            searched.
	 * @param cellIndex
	 *            actual as shown in table
	 * @return visible cell for the given cellIndex.
	 */
	public static Cell getVisibleCell(ConditionStubLayout conditionStubLayout,
			int cellIndex) {

		// A covered cell's negative span is the offset to its visible cell, so index 6 with span
		// -2 resolves to index 4. A visible cell is returned as is.
		Cell cell = conditionStubLayout.getCell(cellIndex);

		int span = cell.getSpan();

		if (span < 0) {
			cell = conditionStubLayout.getCell(cellIndex + span);
		}

		return cell;
	}

	/**
	 * This method finds the visible cell index for given cell index in
	 * {@link ConditionStubLayout}. Since each cell may be spanned, actual cell
	 * index is not guranteed. For spanned cells, visible cells are usually
	 * before the actual cell index.
	 * 
	 * @param conditionStubLayout
	 *            {@link ConditionStubLayout} from which visible cell is to be
	 *            searched.
	 * @param cellIndex
	 *            actual as shown in table
	 * @return index of the visible cell for the given cellIndex.
	 */
	private static int getVisibleCellIndex(
			ConditionStubLayout conditionStubLayout, int cellIndex) {

		// Same rule as getVisibleCell, but returns the index: 6 with span -2 gives 4, and a
		// visible index comes back unchanged.
		Cell cell = conditionStubLayout.getCell(cellIndex);

		int span = cell.getSpan();

		if (span < 0) {
			return cellIndex + span;
		}

		return cellIndex;
	}

	/**
	 * This method validates reference and throws <code>IllegalArgumentException
	 * </code> if reference is null.
	 * 
	 * @param obj
	 *            object to be tested for null condition.
	 * @param name
	 *            name of the field.
	 * @exception IllegalArgumentException
	 *                if param is null
	 */
	private static void checkNull(Object obj, String name) {
		if (obj == null) {
			throw new IllegalArgumentException(name + " cannot be null");
		}
	}

	/**
	 * This method removes one logical row from the decision table. This can be
	 * only be done if one row has more than one cells. If last row is selected,
	 * all the associated action table cells are deleted.
	 * <p>
	 * This method also removes the redundant condition values from the
	 * decisiontable if they are not used in any of the row
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} from which row is to be deleted.
	 * @param verticalcsLayoutIndex
	 *            {@link ConditionStubLayout} index from which row is to be
	 *            deleted
	 * @param verticalCellIndex
	 *            cell index in {@link ConditionStubLayout}
	 * @param message
	 *            if row cannot be deleted, message is appended in this
	 *            {@link StringBuffer}
	 * @return true if row is deleted, false otherwise.
	 */
	public static boolean deleteVConditionCell(DecisionTable decisionTable,
			int verticalcsLayoutIndex, int verticalCellIndex,
			StringBuffer message) {

		// Validation runs before any change, so a refused delete leaves the table untouched and
		// only appends to message.
		boolean isSuccessful = canDeleteConditionCell(decisionTable,
				verticalcsLayoutIndex, verticalCellIndex, message);

		if (!isSuccessful) {
			return false;
		}

		TableLayout tl = decisionTable.getTableLayout();

		ConditionStubLayout csl = tl
				.getVerticalConditionStubLayoutAt(verticalcsLayoutIndex);

		if (csl == null) {
			throw new IllegalArgumentException("No condition stub found"
					+ " for index " + verticalcsLayoutIndex);
		}

		int cslCount = tl.getVerticalConditionStubLayoutCount();

		// The whole block of the visible cell is deleted, not only the row at verticalCellIndex.
		Cell selectedCell = getVisibleCell(csl, verticalCellIndex);

		int span = selectedCell.getSpan();
		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);

		// Each pass removes one row at the block's visible index, and after span passes the block
		// is gone. Example: a block at 4 with span 3 runs deleteOneRow three times at index 4.
		for (int i = 0; i < span; i++) {
			if (!isSuccessful) {
				break;
			}
			isSuccessful = deleteOneRow(decisionTable, visibleCellIndex,
					message);
		}

		// now delete the condition values which are not used.
		for (int k = 0; k < cslCount; k++) {
			ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(k);
			removeRedundantConditionValue(decisionTable, csli);
		}

		return isSuccessful;
	}

	/**
	 * This method deletes a horizontal condition cell from the decision table.
	 * <p>
	 * If the last horizontal cell is getting deleted, the horizontal condition
	 * stub is deleted along with all its condition values.
	 * <p>
	 * This method also removes redundant condition values and action values.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} from which condition cell is to be
	 *            deleted
	 * @param hCellIndex
	 *            cell index in horizontal {@link ConditionStubLayout}
	 * @param message
	 *            if logical column cannot be deleted, message is appended in
	 *            this {@link StringBuffer}
	 * @return true if logical column is deleted, false otherwise.
	 */
	public static boolean deleteHConditionCell(DecisionTable decisionTable,
			int hCellIndex, StringBuffer message) {

		// -1 selects the horizontal layout in canDeleteConditionCell.
		boolean isSuccessful = canDeleteConditionCell(decisionTable, -1,
				hCellIndex, message);

		if (!isSuccessful) {
			return false;
		}

		TableLayout tl = decisionTable.getTableLayout();
		ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
		if (csl == null) {
			throw new IllegalArgumentException("No horizontal condition "
					+ "stub found");
		}

		int cellCount = csl.getCellCount();

		if (cellCount > 1) {
			// Collected before the cell is removed, because the keys are built from the cell's ref
			// id.
			Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);

			// first remove the cell.
			csl.removeCell(hCellIndex);
			// Only the horizontal layout lost a cell, so only it is checked for unused values.
			removeRedundantConditionValue(decisionTable, csl);

			/*
			 * now check for redundant actionvalues and remove them from action
			 * stubs.
			 */
			for (Iterator it = avsVsAs.entrySet().iterator(); it.hasNext();) {
				Map.Entry mapEntry = (Map.Entry) it.next();
				ActionValue av = (ActionValue) mapEntry.getKey();
				ActionStub as = (ActionStub) mapEntry.getValue();

				ActionValueKey avk = av.getActionValueKey(null);
				as.removeActionValue(avk);
			}

			// Now remove corresponding action stubs from action stub layout
			int asCount = decisionTable.getActionStubCount();
			// Layouts are stored column by column, so the column's run starts at column times
			// action stub count. Removing at that same index action-stub-count times drops the
			// whole run as the list shifts left. Example: 3 action stubs and column 2 remove index
			// 6 three times, dropping former 6, 7 and 8.
			int aslStartIndex = (hCellIndex) * (asCount);

			for (int i = 0; i < asCount; i++) {
				tl.removeActionStubLayoutAt(aslStartIndex);
			}
		} else {
			// delete the condition stub, all corresponding action values
			isSuccessful = setHConditionStub(decisionTable, null, message);
		}
		return isSuccessful;
	}

	/**
	 * This method is a generic method to check whether removal of horizontal or
	 * vertical cell is valid or not.
	 * <p>
	 * <b>Note:</b> for horizontal cell, <code>cslIndex</code> should be -1.
	 * Also for horizontal layout, <code>vCellIndex</code> is its actual cell
	 * index.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} from which cell is to be deleted.
	 * @param cslIndex
	 *            index of {@link ConditionStubLayout}. -1 signifies horizontal
	 *            condition stub layout.
	 * @param vCellIndex
	 *            actual cell index to be deleted.
	 * @param message
	 *            If cell cannot be deleted, message is appended in this
	 *            {@link StringBuffer}.
	 * 
	 * @return true if the cell can be deleted, false otherwise.
	 */
	public static boolean canDeleteConditionCell(DecisionTable decisionTable,
			int cslIndex, int vCellIndex, StringBuffer message) {

		//validate the decisiontable
		validateDecisionTable(decisionTable);
		TableLayout tl = decisionTable.getTableLayout();
		ConditionStubLayout csl = null;
		// Only -1 selects the horizontal layout here; any other negative value goes to
		// getVerticalConditionStubLayoutAt.
		if (cslIndex != -1) {
			csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
		} else
			csl = tl.getHorizontalConditionStubLayout();

		if (csl == null && cslIndex != -1) {
			throw new IllegalArgumentException("No condition stub found"
					+ " for index " + cslIndex);
		} else if (csl == null && cslIndex == -1) {
			throw new IllegalArgumentException("No horizontal condition "
					+ "stub found");
		}

		// A layout with a single cell can never lose it, because every stub must keep at least one
		// value.
		int cellCount = csl.getCellCount();

		if (cellCount > 1) {
			// The span is read from the visible cell of the block holding vCellIndex. A block
			// covering all cells counts as the stub's only value.
			Cell cell = getVisibleCell(csl, vCellIndex);
			int span = cell.getSpan();

			if (span == cellCount) {
				String mess = "Each condition stub must contain at "
						+ "least one condition value";

				if (message != null) {
					message.append(mess);
				}

				return false;
			}
			return true;
		}

		String mess = "Each condition stub must contain at "
				+ "least one condition value";

		if (message != null) {
			message.append(mess);
		}

		return false;
	}

	/**
	 * This method validates mandatory field of {@link DecisionTable}.
	 * 
	 * @param decisionTable
	 *            to be validated.
	 * @exception IllegalStateException
	 *                if mandatory field is missing
	 */
	private static void validateDecisionTable(DecisionTable decisionTable) {
		// Checks counts only: a layout present, at least one condition stub each with values, one
		// action stub and one vertical layout. Methods that read vertical layout 0 depend on the
		// last check.
		checkNull(decisionTable, "Decision table");

		TableLayout tl = decisionTable.getTableLayout();
		if (tl == null) {
			throw new IllegalStateException(
					"Decision table contain no table layout");
		}

		int csCount = decisionTable.getConditionStubCount();
		if (csCount < 1) {
			throw new IllegalStateException(
					"Decision table must contain atleast one condition stub");
		}

		for (int i = 0; i < csCount; i++) {
			ConditionStub cs = decisionTable.getConditionStubAt(i);
			int cvCount = cs.getConditionValueCount();

			if (cvCount < 1) {
				throw new IllegalStateException("Condition stub must "
						+ "contain at least one condition value");
			}
		}

		int asCount = decisionTable.getActionStubCount();
		if (asCount < 1) {
			throw new IllegalStateException(
					"Decision table must contain atleast one action stub");
		}

		int vcslCount = tl.getVerticalConditionStubLayoutCount();
		if (vcslCount < 1) {
			throw new IllegalStateException(
					"Decision table must contain atleast one vertical condition stub layout");
		}
	}

	/**
	 * This method returns all the action values which have common
	 * actionValuekeys with all the cells in given horizontal cell index. Both
	 * the arguments should be valid to ensure a valid output. But no validation
	 * is made against this input as it is never expected that wrong index comes
	 * here, or else its a bug.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use
	 * @param horizontalCellIndex
	 *            index of cell in the horizontal condition stub layout
	 * 
	 * @return map of action values v/s corresponding action stubs. Value in map
	 *         can not be null.
	 */
	private static Map getAllActionValuesOfCol(DecisionTable decisionTable,
			int horizontalCellIndex) {

		//Validate Decision table
		validateDecisionTable(decisionTable);
		
		TableLayout tl = decisionTable.getTableLayout();
		int asCount = decisionTable.getActionStubCount();
		Map avVsAsMap = new HashMap();

		// get number of logical rows from vertical condition stub
		ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
		int vCellCount = csl0.getCellCount();
		ActionValueKey avk = null;

		for (int i = 0; i < vCellCount; i++) {
			// A negative index builds keys with no horizontal column; getActionValueKey accepts
			// these only while no horizontal stub is present.
			if (horizontalCellIndex >= 0) {
				avk = getActionValueKey(decisionTable, horizontalCellIndex, i,
						null);
			} else {
				avk = getActionValueKey(decisionTable, -1, i, null);
			}

			if (avk != null) {
				for (int j = 0; j < asCount; j++) {
					ActionStub as = decisionTable.getActionStubAt(j);
					ActionValue av = as.getActionValue(avk);

					if (av != null) {
						// The map is keyed by action value, so a value reached from several rows
						// is stored once with its owning stub.
						avVsAsMap.put(av, as);
					}
				}
			}
		}
		return avVsAsMap;
	}

	/**
	 * This method removes redundant condition values. A condition value is
	 * called redundant if it is not used in the decison table. E.g. if one
	 * condition value is used for screening in only one cell, deleting that
	 * cell makes this condition value redundant.
	 * <p>
	 * This method should only be called from deletion. At other time, there is
	 * no chance of having a redundant condition value.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use
	 * @param conditionStubLayout
	 *            {@link ConditionStubLayout} which should be checked for
	 *            redundant condition values.
	 */
	private static void removeRedundantConditionValue(
			DecisionTable decisionTable,
			ConditionStubLayout conditionStubLayout) {

		// get condition stub for this conditionstublayout
		String stubId = conditionStubLayout.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);

		// get condition value for this condition stub
		int cvCount = cs.getConditionValueCount();

		// get cell count from conditionStubLayout
		int cellCount = conditionStubLayout.getCellCount();

		List redundantCv = new ArrayList();
		long t = 0;
		long s = 0;
		// iterate through each condition value in condition stub
		for (int i = 0; i < cvCount; i++) {
			ConditionValue cv = cs.getConditionValueAt(i);
			String cvId = cv.getId();

			boolean isReferenced = false;

			// iterate through all cell in condition stub layout
			for (int j = 0; j < cellCount; j++) {
				Cell currCell = conditionStubLayout.getCell(j);
				String currRefId = currCell.getRefId();

				// if refId of cell is same as refid of condition value
				if (cvId.equals(currRefId)) {
					isReferenced = true;
					break;
				}

			}

			// condition value does not have any reference in cs layout. Remove
			// it
			if (!isReferenced) {
				redundantCv.add(cvId);
			}

		}

		// Removal happens after the scan, so removing by id does not shift the condition values
		// still being indexed.
		for (int i = 0; i < redundantCv.size(); i++) {
			String cvId = (String) redundantCv.get(i);
			cs.removeConditionValue(cvId);
		}
	}

	/**
	 * This method sets the horizontal conditionstub. It checks whether
	 * horizontal condition stub already exist or not and if it does, deletes
	 * it.
	 * <p>
	 * Once this is done, it finds all the action values which exist for all
	 * logical rows and updates their condition value keys(cv keys).
	 * <p>
	 * After updating, this method creates condition stub layout and condition
	 * value for buffer conditons which are present in action keys.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use
	 * @param conditionStub
	 *            {@link ConditionStub} to set as horizontal condition stub
	 * @param message
	 *            message if horizontal layout cannot be set.
	 * @return true if horizontal layout is set, false otherwise.
	 */
	public static boolean setHConditionStub(DecisionTable decisionTable,
			ConditionStub conditionStub, StringBuffer message) {

		checkNull(decisionTable, "Decision table");

		TableLayout tl = decisionTable.getTableLayout();
		if (tl == null) {
			throw new IllegalStateException(
					"Decision table contains no table layout");
		}

		// if horizontal condition stub is null, delete current one
		if (conditionStub == null) {
			// Passing null only removes the current horizontal stub.
			return deleteHConditionStub(decisionTable, message);
		}

		// find id of condition stub
		String stubId = conditionStub.getId();

		// delete current horizontal condition stub if exist
		deleteHConditionStub(decisionTable, message);

		// now get all the action values for logical columns.
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, -1);

		// create condition stub layout for this condition stub
		int cvCount = conditionStub.getConditionValueCount();
		// One cell of span 1 per condition value; layout type 0 marks the layout as horizontal. A
		// stub with no condition values makes populateConditionStubLayout divide by zero and throw
		// ArithmeticException.
		ConditionStubLayout csl = createCStubLayout(conditionStub, cvCount, 1,
				ConditionStubLayout.HORIZONTAL_LAYOUT);

		// set this condition stub layout as horiz. condition stub layout in
		// table layout
		tl.setHorizontalConditionStubLayout(csl);

		// now add the condition stub to table
		decisionTable.addConditionStub(conditionStub);

		// The stub's index in the table is the key slot its condition value ids go to, so it must
		// be read after addConditionStub.
		int csIndex = getConditionStubIndex(decisionTable, stubId);

		// add duplicate action values where condition values are more than 1
		int asCount = decisionTable.getActionStubCount();

		// iterate through all condition values
		for (int i = 0; i < cvCount; i++) {
			ConditionValue cv = conditionStub.getConditionValueAt(i);
			String cvId = cv.getId();

			// if it's the first iteration, update condition value id
			if (i == 0) {
				updateActionValue(avsVsAs, csIndex, cvId);
			}
			// else create duplicate actionvalues and add them to action stub
			else {
				addDuplicateActionValues(avsVsAs, csIndex, cvId);
			}

			// add action stub layout for this condition value
			for (int j = 0; i > 0 && j < asCount; j++) {
				ActionStubLayout asl = tl.getActionStubLayoutAt(j);

				String asId = asl.getActionStubId();
				int width = asl.getWidth();

				ActionStubLayout newAsl = new ActionStubLayout();
				newAsl.setActionStubId(asId);
				newAsl.setWidth(width);

				tl.addActionStubLayout(newAsl);
			}
		}
		return true;
	}

	/**
	 * This method deletes horizontal conditionstub from the decision table. It
	 * updates all the action values to remove corresponding condition value
	 * keys and delete horizontal condition stub layout.
	 * <p>
	 * <b>Note:</b> <code>message</code> parameter is not used in this method.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} to use.
	 * @param message
	 *            to be passed
	 * @return true
	 */
	private static boolean deleteHConditionStub(DecisionTable decisionTable,
			StringBuffer message) {

		checkNull(decisionTable, "Decision table");

		TableLayout tl = decisionTable.getTableLayout();
		if (tl == null) {
			throw new IllegalStateException(
					"Decision table contains no table layout");
		}

		// check for horizontal condition stub
		boolean hasHoriz = tl.hasHorizontalConditionStub();
		if (hasHoriz) {
			ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();

			// get horizontal condition stub layout id
			String stubId = hcsl.getConditionStubId();

			// delete all corresponding action stub layouts
			int asCount = decisionTable.getActionStubCount();

			// number of action stub layouts
			int aslCount = tl.getActionStubLayoutCount();

			// get number of vertical cells
			ConditionStubLayout vCsl = tl.getVerticalConditionStubLayoutAt(0);
			// Row count comes from vertical layout 0; all vertical layouts have the same cell
			// count.
			int cellCount = vCsl.getCellCount();

			// now get all redundant action values
			Map avsVsAs = getAllActionValuesOfCol(decisionTable, 0);

			// Layouts from index action-stub-count onward belong to columns 1 and up. Each pass
			// removes that column's action values and drops the layout at index action-stub-count,
			// because every removal shifts the next layout into that slot. Example: 2 action stubs
			// and 6 layouts visit i = 2 to 5, giving columns 1, 1, 2, 2 and stub positions 0, 1,
			// 0, 1.
			for (int i = asCount; i < aslCount; i++) {

				// get the column
				int hCellIndex = (i / asCount);

				for (int j = 0; j < cellCount; j++) {
					// get actionValueKey for each cell and delete actionValue
					// for it.
					ActionValueKey avk = getActionValueKey(decisionTable,
							hCellIndex, j, null);

					// get action stub for this action value
					int asIndex = i - (hCellIndex) * (asCount);
					ActionStub as = decisionTable.getActionStubAt(asIndex);

					// delete action value from action stub. Don't delete action
					// stub layout
					// since it'll be deleted below.
					as.removeActionValue(avk);
				}// end of for(int j=0; j<cellCount; j++)
				tl.removeActionStubLayoutAt(asCount);
			}// end of for(int i=asCount; i<aslCount; i++)

			// remove all redundant action values from all the action stubs
			int csIndex = getConditionStubIndex(decisionTable, stubId);
			updateActionValue(avsVsAs, csIndex, null);

			// delete horiz condition stub layout
			tl.setHorizontalConditionStubLayout(null);

			// delete condition stub from decision table
			decisionTable.removeConditionStub(stubId);
		}
		return true;
	}

	/**
	 * This method creates condition stub layout for the given value parameters.
	 * 
	 * @param consditionStub
	 *            {@link ConditionStub} for which conditionStub layout is to be
	 *            created.
	 * @param totalCellCount
	 *            total number fo cells to be added in this condition stub
	 *            layout.
	 * @param regularSpan
	 *            span of regular cells
	 * @param layoutType
	 *            layout type of ConditionStubLayout
	 * @return created {@link ConditionStubLayout}.
	 */
	private static ConditionStubLayout createCStubLayout(
			ConditionStub consditionStub, int totalCellCount, int regularSpan,
			int layoutType) {

		if (consditionStub == null) {
			throw new IllegalArgumentException(
					"Condition stub can not be null.");
		}

		ConditionStubLayout csl = new ConditionStubLayout();
		csl.setLayoutType(layoutType);

		String stubId = consditionStub.getId();
		if (stubId == null) {
			throw new IllegalArgumentException(
					"Condition stub id can not be null");
		}

		// The layout is tied to its stub by id alone, so a null or blank id is rejected.
		if (stubId.trim().length() == 0) {
			throw new IllegalArgumentException(
					"Condition stub id can not be blank string");
		}

		csl.setConditionStubId(stubId);
		csl.setWidth(DEFAULT_WIDTH);

		populateConditionStubLayout(csl, consditionStub, totalCellCount,
				regularSpan);
		return csl;
	}

	/**
	 * This method finds the index of a condition stub in decision table with
	 * given id.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in which index is to be found.
	 * @param csId
	 *            id of condition stub.
	 * @return index of condition stub, -1 if it is not present in decision
	 *         table.
	 */
	private static int getConditionStubIndex(DecisionTable decisionTable,
			String csId) {

		int csCount = decisionTable.getConditionStubCount();

		for (int i = 0; i < csCount; i++) {
			ConditionStub cStub = decisionTable.getConditionStubAt(i);
			String stubId = cStub.getId();

			if (csId.equals(stubId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This methods updates condition value id at given index with given id.
	 * <p>
	 * <b>Note:</b> The map should be created using the method
	 * {@link #getAllActionValuesOfCol(DecisionTable, int)} or
	 * {@link #getAllActionValuesOfRow(DecisionTable, int, int)}
	 * 
	 * @param avsVsAs
	 *            map of action values v/s action stub. Usually created using
	 *            {@link #getAllActionValuesOfCol(DecisionTable, int)} or
	 *            {@link #getAllActionValuesOfRow(DecisionTable, int, int)}.
	 * @param index
	 *            index of the condition value id to be updated.
	 * @param refId
	 *            if refId is null, update means removal process. Id at index is
	 *            removed completely.
	 */
	private static void updateActionValue(Map avsVsAs, int index, String refId) {
		for (Iterator it = avsVsAs.entrySet().iterator(); it.hasNext();) {
			Map.Entry mapEntry = (Map.Entry) it.next();
			ActionValue av = (ActionValue) mapEntry.getKey();
			ActionStub as = (ActionStub) mapEntry.getValue();

			// find corresponding action value key and remove it from action
			// stub
			ActionValueKey avk = av.getActionValueKey(null);
			ActionValue av_check = as.getActionValue(avk);

			// if this action value does not exist, leave it
			if (av_check == null) {
				continue;
			}

			// remove the action value from action stub
			as.removeActionValue(avk);

			// update id at given index
			if (refId != null) {
				av.setConditionValueIdAt(index, refId);
			} else {
				av.removeConditionValueRefIdAt(index);
			}

			// now check whether action value exists or not. If not add it.
			avk = av.getActionValueKey(null);
			// When another value already occupies the new key, the stored one is kept and this one
			// is not re-added.
			if (as.getActionValue(avk) == null) {
				as.addActionValue(av);
			}
		}
	}

	/**
	 * This method adds this new condition value and adds a new action value
	 * with its id in the corresponding action stub with new action value.
	 * <p>
	 * It is expected that method <code>csL.addCell</code> is getting proper
	 * value and this method will not be called if new cell is to be merged
	 * with.
	 * 
	 * @param avsVsAs
	 *            map of action values v/s action stub. Usually created using
	 *            {@link #getAllActionValuesOfCol(DecisionTable, int)} or
	 *            {@link #getAllActionValuesOfRow(DecisionTable, int, int)}.
	 * @param conditionStubIndex
	 *            index of condition stub in decision table
	 * @param condtionValueId
	 *            id of new condition value
	 */
	private static void addDuplicateActionValues(Map avsVsAs,
			int conditionStubIndex, String condtionValueId) {

		// now add a duplicate action values
		for (Iterator it = avsVsAs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			ActionValue av = (ActionValue) entry.getKey();
			ActionStub as = (ActionStub) entry.getValue();

			// Each clone gets a new id, and only the id at conditionStubIndex changes, so it keys
			// the same row or column under the new condition value. A failed clone is skipped.
			ActionValue newAv = getDuplicateActionValue(av);

			if (newAv != null) {
				newAv.setConditionValueIdAt(conditionStubIndex, condtionValueId);
				as.addActionValue(newAv);
			}

		}
	}

	/**
	 * This method populates given condition stub layout with cell spans and
	 * condition value id.
	 * 
	 * @param conditionStubLayout
	 *            {@link ConditionStubLayout} to be populated
	 * @param conditionStub
	 *            {@link ConditionStub} based on which this layout is to be
	 *            populated.
	 * @param totalCellCount
	 *            total number of cells to be added to the layout.
	 * @param regularSpan
	 *            regular span of cells
	 */
	private static void populateConditionStubLayout(
			ConditionStubLayout conditionStubLayout,
			ConditionStub conditionStub, int totalCellCount, int regularSpan) {

		if (conditionStubLayout == null) {
			throw new IllegalArgumentException(
					"Condition stub layout can not be null.");
		}
		// special cellspan
		int negSpan = -1;

		// id of condition value
		int cvIndex = 0;
		String cvId = ""; //$NON-NLS-1$

		// Get number of condition values
		int cvCount = conditionStub.getConditionValueCount();

		// get number of cycle. If total number of cells are more than number of
		// condition values
		// and regular span, repeat redundant condition values cycle by total /
		// (cvcount x regularSpan)
		int repeatCount = totalCellCount / (cvCount * (regularSpan));

		for (int j = 0; j < repeatCount; j++) {
			for (int i = 0; i < cvCount; i++) {
				ConditionValue cv = conditionStub.getConditionValueAt(i);
				cvId = cv.getId();

				// add cells to layout based on rules.
				addCells(conditionStubLayout, cvId, regularSpan, -1, regularSpan);
			}
		}
	}

	/**
	 * This methods clones the given action value and returns a cloned copy of
	 * this item.
	 * 
	 * @param actionValue
	 *            {@link ActionValue} to be cloned.
	 * @return cloned object of given action value.
	 */
	public static ActionValue getDuplicateActionValue(ActionValue actionValue) {

		try {
			String avGuid_identifier = "AV"; //$NON-NLS-1$
			// A fresh id keeps the clone distinct from its source once both are stored in the same
			// stub.
			String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);

			ActionValue clonedAv = (ActionValue) actionValue.clone();
			clonedAv.setId(avGuid);
			return clonedAv;
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		return null;
	}

	/**
	 * This method adds new cell to the layout at given index. If new cell has
	 * firstCellSpan > 0, final number of cells added is <code>count</code> with
	 * one cell's span is having span <code>firstCellSpan</code> and others are
	 * <code>-firstCellSpan</code>.
	 * <p>
	 * If firstCellSpan is less than zero, a <code>count</code> number of new
	 * cell is added to the layout by modifying first visible cell's span to
	 * <code>span + count</code>.
	 * <p>
	 * If <code>startIndex</code> is -1, all the cells are added at the end of
	 * the conditionStubLayout.
	 * <p>
	 * If refId is null and span is less than one, refId is ignored.
	 * 
	 * @param conditionStubLayout
	 *            {@link ConditionStubLayout} where cell is to be added
	 * @param conditionValueId
	 *            id of the condition value referenced by the cells
	 * @param firstCellSpan
	 *            span of first cell
	 * @param startIndex
	 *            where cell is to be added
	 * @param count
	 *            number of cells to be added
	 */
	public static void addCells(ConditionStubLayout conditionStubLayout,
			String conditionValueId, int firstCellSpan, int startIndex, int count) {

		/*
		 * if cell span is less than 1, update previous cells span and add a
		 * cell to next index.
		 */

		if (firstCellSpan < 0) {
			// first get the previous cell having span more than 1
			Cell cell = getVisibleCell(conditionStubLayout, startIndex - 1);
			// Example: a block at 2 with span 2, extended by count 2 at index 4 with firstCellSpan
			// -2, becomes span 4 with new cells of span -2 and -3. startIndex must be a real index
			// here, since -1 would look up cell -2.
			int visibleCellSpan = cell.getSpan();
			cell.setSpan(visibleCellSpan + count);
		}

		// With a positive firstCellSpan this cell opens a new block and holds the condition value.
		// With a negative one it is a covered cell without a ref id.
		Cell cell = createCell(firstCellSpan, conditionValueId);
		// -1 appends all cells in order; any other index inserts them one after another from
		// startIndex.
		if (startIndex != -1) {
			conditionStubLayout.addCell(cell, startIndex);
		} else {
			conditionStubLayout.addCell(cell);
		}

		for (int i = 1; i < count; i++) {

			// span of other cells should always be negative
			int span = (firstCellSpan > 0) ? (-i) : (firstCellSpan - i);
			Cell celli = createCell(span, conditionValueId);

			if (startIndex != -1) {
				conditionStubLayout.addCell(celli, startIndex + i);
			} else {
				conditionStubLayout.addCell(celli);
			}
		}
	}

	/**
	 * Creates a new cell of given span and refId. If <code>span</code> is
	 * greater than 0 and refId is null, refId is not set.
	 * 
	 * @param span
	 *            non zero span.
	 * @param refId
	 *            if null and span > 0 then refId is not set.
	 * @return new cell
	 * @exception IllegalArgumentException
	 *                if span is zero
	 */
	public static Cell createCell(int span, String refId) {
		Cell cell = new Cell();

		// A span of 0 would be neither a visible cell nor an offset to one.
		if (span == 0) {
			throw new IllegalArgumentException("Span can not be zero");
		}
		cell.setSpan(span);

		// Covered cells never store a ref id; their value is always read from the visible cell of
		// the block.
		if (span > 0 && refId != null) {
			cell.setRefId(refId);
		}
		return cell;
	}

	/**
	 * This method removes one logical row from the decision table. This can be
	 * only be done if one row has more than one cells. If last row is selected,
	 * all the associated action table cells are deleted.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} from which row is to be deleted.
	 * @param verticalCellIndex
	 *            cell index in the vertical {@link ConditionStubLayout}s
	 * @param message
	 *            if row can't be deleted, message is appended in this
	 *            {@link StringBuffer}
	 * @return true if row is deleted, false otherwise.
	 */
	private static boolean deleteOneRow(DecisionTable decisionTable,
			int verticalCellIndex, StringBuffer message) {
		checkNull(decisionTable, "Decision table");

		TableLayout tl = decisionTable.getTableLayout();
		if (tl == null) {
			throw new IllegalStateException(
					"Decision table contains no table layout");
		}

		int vcslCount = tl.getVerticalConditionStubLayoutCount();

//			Delete the corresponding action values
//			Get all the action values for the selected logical column
		Map avsVsAs = getAllActionValuesOfRow(decisionTable, vcslCount-1,
				verticalCellIndex); 

//			remove the action values
		for (Iterator it = avsVsAs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			ActionValue av = (ActionValue) entry.getKey();
			ActionStub as = (ActionStub) entry.getValue();

			ActionValueKey avk = av.getActionValueKey(null);
			as.removeActionValue(avk);
		}

		// now remove entry from each condition stub layout
		for (int i = 0; i < vcslCount; i++) {
			ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);

			// If condition layout has more cells to be deleted
			if (verticalCellIndex < csli.getCellCount()) {
				// Layouts with no cell at this row index are left unchanged.
				Cell visibleCell = getVisibleCell(csli, verticalCellIndex);
				int visibleCellspan = visibleCell.getSpan();
				// The block shrinks by one row; visibleCellspan still holds the old span for the
				// index below.
				int newSpan = visibleCellspan - 1;

				visibleCell.setSpan(newSpan);

				// get last negative cell from which entry should be deleted
				int visibleCellIndex = getVisibleCellIndex(csli,
						verticalCellIndex);

				// The last cell of the block is removed rather than the one at verticalCellIndex,
				// so the remaining covered cells keep correct offsets. Later blocks shift down one
				// index with their offsets unchanged. Example: spans 3, -1, -2 at cells 2 to 4
				// become 2, -1 at cells 2 to 3. With a span of 1 the visible cell itself goes.
				int lastIndex = visibleCellIndex + visibleCellspan - 1;
				csli.removeCell(lastIndex);
			}
		}

		return true;
	}

	/**
	 * This method returns all the action values which have common
	 * actionValuekeys with all the cells in given vertical cell index. Both the
	 * arguments should be valid to ensure a valid output. But no validation is
	 * made against this input as it is never expected that wrong index comes
	 * here, or else its a bug.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use
	 * @param conditionStubLayoutIndex
	 *            index of ConditionStubLayout to be checked. It is -1 for
	 *            horizontal condition stub layout.
	 * @param verticalCellIndex
	 *            index of cell in the vertical condition stub layouts
	 * @return map of action values v/s corresponding action stubs. Value in map
	 *         can not be null.
	 */
	private static Map getAllActionValuesOfRow(DecisionTable decisionTable,
			int conditionStubLayoutIndex, int verticalCellIndex) {

//		Validate the decision Table
		validateDecisionTable(decisionTable);
		
		TableLayout tl = decisionTable.getTableLayout();
		int asCount = decisionTable.getActionStubCount();
		Map avVsAsMap = new HashMap();

		// get action values for which corresponding action values are horizonal
		// or vertical conditin stub

		ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();

		// With a horizontal stub the row crosses every column, so one key is built per column.
		if (hcsl != null) {
			int hCellCount = hcsl.getCellCount();
			// horizontal condition stub exist
			for (int i = 0; i < hCellCount; i++) {

				ActionValueKey avk = getActionValueKey(decisionTable, i,
						verticalCellIndex, null);

				for (int j = 0; j < asCount; j++) {
					ActionStub as = decisionTable.getActionStubAt(j);
					ActionValue av = as.getActionValue(avk);

					if (av != null) {
						avVsAsMap.put(av, as);
					}
				}
			}
		} else {
			// only vertical condition stub exist
			ActionValueKey avk = getActionValueKey(decisionTable, -1,
					verticalCellIndex, null);

			for (int j = 0; j < asCount; j++) {
				ActionStub as = decisionTable.getActionStubAt(j);

				ActionValue av = as.getActionValue(avk);

				if (av != null) {
					avVsAsMap.put(av, as);
				}
			}
		}

		return avVsAsMap;
	}

	/**
	 * This method creates all the rows of the decision table, required based on
	 * the last condition, and returns them all as an array.
	 * 
	 * @param dtContext
	 * @return
	 * @throws RulesEditAPIException
	 */

	public static IDecisionTableRow[] createDTWithAllRows(
			DecisionTableContext dtContext) throws RulesEditAPIException {
		List<IDecisionTableRow> dtRows = null;

		// Step 1: Get the list of required rows
		List<Integer> requiredRows = getRequiredRowsBasedOnLastCondition(dtContext);

		// Rows come grouped by horizontal value. With 2 horizontal values and 3 rows the order is
		// h0 r0, h0 r1, h0 r2, h1 r0 and so on, 6 rows in all.
		if (dtContext.horizontalConditionExists()) {
			// Step 2 – Create the new rows(stage 2) - when horizontal
			// condition exists
			dtRows = createDTRowsWithAllHConditionValues(requiredRows,
					dtContext);
		} else {
			// Step 2 - Create the new rows(stage 2) - when horizontal
			// condition does not exist.
			dtRows = createDTRowsWithoutHCondition(requiredRows, dtContext);
		}
		return dtRows.toArray(new IDecisionTableRow[0]);
	}

	/**
	 * Get the list of required row indexes based on the no of values in the
	 * last v condition.
	 * 
	 * @param dtContext
	 *            {@link DecisionTableContext}
	 * @return <code>List</code> <Integer> - indexes of required rows
	 * @throws RulesEditAPIException
	 *             - throws when dtContext is <code>null</code>
	 */
	public static List<Integer> getRequiredRowsBasedOnLastCondition(
			DecisionTableContext dtContext) throws RulesEditAPIException {

		List<Integer> requiredRows = new ArrayList<Integer>();

		// traverse through no of cells
		for (int i = 0; i < dtContext.getNoOfVRowsInDT(); i++) {
			// Every row index from 0 to getNoOfVRowsInDT() minus 1 is required, in order; none are
			// filtered.
			requiredRows.add(Integer.valueOf(i));
		}
		return requiredRows;
	}

	/**
	 * Creates all the rows of DT when horizontal condition exists.
	 * 
	 * @param requiredRows
	 *            <code>List</code><Integer> - required rows of DT
	 * @param dtContext
	 *            {@link DecisionTableContext}
	 * @return <code>List</code> <{@link IDecisionTableRow} - list of required
	 *         rows
	 * @throws RulesEditAPIException
	 *             - throws when dtContext is <code>null</code>
	 */
	public static List<IDecisionTableRow> createDTRowsWithAllHConditionValues(
			List<Integer> requiredRows, DecisionTableContext dtContext)
			throws RulesEditAPIException {

		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();

		// for all values of Hcolumn, add all rows
		for (int hIndex = 0; hIndex < dtContext.getNoOfHCondValues(); hIndex++) {

			dtRows.addAll(createDTRowsWithHConditionValueAtIndex(hIndex,
					requiredRows, dtContext));
		}
		return dtRows;
	}

	/**
	 * Creates a list of DT rows for all the indexes when a particular value of
	 * H condition is considered.
	 * 
	 * @param hCondIndex
	 *            index of H condition value
	 * @param requiredRows
	 *            <code>List</code><Integer> - list of required rows.
	 * @param dtContext
	 *            {@link DecisionTableContext}
	 * @return <code>List</code> <{@link IDecisionTableRow} - list of required
	 *         rows
	 * @throws RulesEditAPIException
	 *             - throws when dtContext is <code>null</code>
	 */
	public static List<IDecisionTableRow> createDTRowsWithHConditionValueAtIndex(
			int hCondIndex, List<Integer> requiredRows,
			DecisionTableContext dtContext) throws RulesEditAPIException {

		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();

		for (Integer rowNo : requiredRows) {
			dtRows.add(createDTRowWithHConditionValueAtIndex(hCondIndex, rowNo.intValue(),
					dtContext));
		}
		return dtRows;
	}

	/**
	 * Creates a single DT row for a particular value of H condition and given
	 * row index.
	 * 
	 * @param hCondIndex
	 *            index of H condition value
	 * @param rowNo
	 *            index of the row in the matrix
	 * @param dtContext
	 *            {@link DecisionTableContext}
	 * @return <{@link IDecisionTableRow} - required row
	 * @throws RulesEditAPIException
	 *             - throws when dtContext is <code>null</code>
	 */
	public static IDecisionTableRow createDTRowWithHConditionValueAtIndex(
			int hCondIndex, int rowNo, DecisionTableContext dtContext)
			throws RulesEditAPIException {

		DecisionTableRowImpl dtRow = new DecisionTableRowImpl(
				dtContext.getIDecisionTable());

		IConditionStub[] vIConditionStubsInLayoutOrder = dtContext
				.getvIConditionStubsInLayoutOrder();
		IActionStub[] iActionStubsInLayoutOrder = dtContext
				.getiActionStubsInLayoutOrder();
		int noOfVConditions = vIConditionStubsInLayoutOrder.length;
		int noOfActions = iActionStubsInLayoutOrder.length;

		// A row holds the horizontal cell, then the vertical condition cells in layout order, then
		// the action cells. Example: 2 vertical conditions and 3 actions give 6 cells, with action
		// k at index 3 + k.
		ICell[] cells = new ICell[1 + noOfVConditions + noOfActions];

		// First cell is always the H conditon Stub cell
		ICell hCell = ((IInternalConditionStub) (dtContext
				.gethIConditionStub())).getICell(hCondIndex);
		cells[0] = hCell;

		// Set remaining cells - get the cell from the corresponding condition
		// or action stub - based on the index given
		for (int index = 0; index < noOfVConditions + noOfActions; index++) {
			ICell cell = null;
			if (index < noOfVConditions) {
				IConditionStub iConditionStub = vIConditionStubsInLayoutOrder[index];
				cell = ((IInternalConditionStub) iConditionStub)
						.getICell(rowNo);
			} else {
				IActionStub iActionStub = iActionStubsInLayoutOrder[(index - noOfVConditions)];
				// Action cells need both the column and the row index.
				cell = ((IInternalActionStub) iActionStub).getICell(hCondIndex,
						rowNo);
			}
			cells[(1 + index)] = cell;
		}
		dtRow.addCells(cells);
		return dtRow;
	}

	/**
	 * Creates all the rows of DT in the matrix when no valid horizontal
	 * condition exists
	 * 
	 * @param requiredRows
	 *            <code>List</code><Integer> List of the required row indices
	 * @param dtContext
	 *            {@link DecisionTableContext}
	 * @return <code>List</code> <{@link IDecisionTableRow} - list of required
	 *         rows
	 * @throws RulesEditAPIException
	 *             - throws when dtContext is <code>null</code>
	 */
	public static List<IDecisionTableRow> createDTRowsWithoutHCondition(
			List<Integer> requiredRows, DecisionTableContext dtContext)
			throws RulesEditAPIException {

		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();

		// for all rows, create DTROWS and add them to list.
		for (Integer requiredRow : requiredRows) {
			dtRows.add(createDTRowWithoutHCondition(requiredRow.intValue(), dtContext));
		}
		return dtRows;
	}

	/**
	 * Creates a particular row of DT from the matrix as row index is given.
	 * 
	 * @param rowNo
	 *            index of the row in the matrix
	 * @param dtContext
	 *            {@link DecisionTableContext}
	 * @return {@link IDecisionTableRow}
	 * @throws RulesEditAPIException
	 *             - throws when dtContext is <code>null</code>
	 */
	public static IDecisionTableRow createDTRowWithoutHCondition(int rowNo,
			DecisionTableContext dtContext) throws RulesEditAPIException {

		DecisionTableRowImpl dtRow = new DecisionTableRowImpl(
				dtContext.getIDecisionTable());

		IConditionStub[] vIConditionStubsInLayoutOrder = dtContext
				.getvIConditionStubsInLayoutOrder();
		IActionStub[] iActionStubsInLayoutOrder = dtContext
				.getiActionStubsInLayoutOrder();
		int noOfVConditions = vIConditionStubsInLayoutOrder.length;
		int noOfActions = iActionStubsInLayoutOrder.length;

		// Same row layout without the leading horizontal cell; action k sits at the vertical
		// condition count plus k.
		ICell[] cells = new ICell[noOfVConditions + noOfActions];

		for (int index = 0; index < noOfVConditions + noOfActions; index++) {
			ICell cell = null;
			if (index < noOfVConditions) {
				IConditionStub iConditionStub = vIConditionStubsInLayoutOrder[index];
				cell = ((IInternalConditionStub) iConditionStub)
						.getICell(rowNo);
			} else {
				IActionStub iActionStub = iActionStubsInLayoutOrder[(index - noOfVConditions)];
				// -1 marks that there is no horizontal column.
				cell = ((IInternalActionStub) iActionStub).getICell(-1, rowNo);
			}
			cells[index] = cell;
		}
		dtRow.addCells(cells);
		return dtRow;
	}

	/**
	 * This method splits an existing cell at <code>vCellIndex</code> in the
	 * vertical condition stub layout <code>conditionStubLayoutIndex</code> of
	 * the decision table, with new cells with different values of the same
	 * condition stub.
	 * <p>
	 * A new cell is added at <code>vCellIndex+1</code> position to all the
	 * other condition stub layouts, and corresponding condition values for new
	 * condition value is created. If new value already exist in layouts, same
	 * condition value is added to the new cell of layout at position
	 * <code>cslIndex</code>.
	 * <p>
	 * <b>Note:</b><code>conditionStubLayoutIndex</code> should always refer to
	 * a vertical condition stub layout. However, <code>vCellIndex</code> should
	 * always be the actual index (not the visible) index for any
	 * condition stub, vertical or horizontal.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} on which split is to be done.
	 * @param conditionStubLayoutIndex
	 *            index of the vertical {@link ConditionStubLayout} from which
	 *            invocation is done.
	 * @param vCellIndex
	 *            actual index of {@link Cell} from which invocation is done.
	 *            Note: All the column after this index are added with similar
	 *            cells. Position of new Cell is going to be <code>index+1
	 *            </code>.
	 * @param newValue
	 *            new value to be split
	 * @param message
	 *            if split cannot be done, message is appended in this
	 *            {@link StringBuffer}
	 * @return true if cell is split, false otherwise.
	 * 
	 */
	public static boolean splitVCell(DecisionTable decisionTable,
			int conditionStubLayoutIndex, int vCellIndex,
			RangeExpression newValue, StringBuffer message) {

		// The candidate value is built before validation and is only stored when the stub has no
		// equal value. A null newValue throws IllegalArgumentException here.
		ConditionValue temp = createConditionValue(newValue);
		
		boolean isSuccessful = canAddVConditionCellValue(decisionTable,
				conditionStubLayoutIndex, vCellIndex, newValue, message);
		if (!isSuccessful) {
			return false;
		}

		// get all action values of this row and their action stubs.
		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable,
				conditionStubLayoutIndex, vCellIndex);

		// get the corresponding condition stub of this layout
		TableLayout tl = decisionTable.getTableLayout();
		ConditionStubLayout csl = tl
				.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);

		// get condition stub from decision table.
		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);

		// get visible cell from where the split is to be done
		int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);

		Cell visibleCell = getVisibleCell(csl, vCellIndex);
		int visibleCellspan = visibleCell.getSpan();
	

		// Get last negative cell
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;

		// get reference id of new value for the new cell
		String cvId = cs.getConditionValueIdFor(newValue);

		// if it's a new condition value, add it to the condition stub
		if (cvId == null) {
			cvId = temp.getId();
			cs.addConditionValue(temp);
		}

		// First add condition value to previous layouts
		for (int i = 0; i < conditionStubLayoutIndex; i++) {
			ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);

			// Get last negative cell for this layout as it can differ from last
			// cell index if spans are different.
			int celliIndex = lastCellIndex;
			Cell celli = getVisibleCell(csli, celliIndex);
			celliIndex = getVisibleCellIndex(csli, celliIndex);
			int spani = celli.getSpan();

			// -spani is the offset of the first new cell, which sits right after the block.
			// Example: a block at 0 with span 4, extended by 2, gets cells of span -4 and -5 at 4
			// and 5.
			addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
		}

		// now add new condition value to current condition stub layout
		addCells(csl, cvId, visibleCellspan, (lastCellIndex + 1),
				visibleCellspan);

		// now update all the next condition stub layouts with new cell.
		int cslCount = tl.getVerticalConditionStubLayoutCount();

		// Layouts to the right copy the split block's cells one for one right after it. The block
		// is copied whole, so relative offsets in the copy still point inside it.
		for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++) {
			ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);

			for (int j = 0; j < visibleCellspan; j++) {
				Cell oldCell = csli.getCell(visibleCellIndex + j);
				String oldRefId = oldCell.getRefId();
				int oldSpan = oldCell.getSpan();

				// Copies keep a ref id only on visible cells, matching createCell.
				Cell duplicate = createCell(oldSpan, oldRefId);
				csli.addCell(duplicate, lastCellIndex + j + 1);
			}
		}
		// Now get index of the condition stub
		int csIndex = getConditionStubIndex(decisionTable, stubId);
		// add duplicate action values where condition values are more than 1
		// add duplicate action value in the corresponding action stubs.
		addDuplicateActionValues(avsVsAs, csIndex, cvId);
		return true;
	}

	/**
	 * This method builds {@link ConditionValue} object based in given
	 * parameters.
	 * 
	 * @param value
	 *            value of {@link RangeExpression} type.
	 * 
	 * @return new built object
	 * @exception IllegalArgumentException
	 *                if value is null
	 */
	public static ConditionValue createConditionValue(RangeExpression value) {

		if (value == null) {
			throw new IllegalArgumentException("value can not be null");
		}
		ConditionValue cv = new ConditionValue();

		String cv_guid_identifier = "CV"; //$NON-NLS-1$
		String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
		cv.setId(cv_guid);
		cv.setRangeExpression(value);
		return cv;
	}

	/**
	 * This method checks whether split is possile on given cell. By default
	 * splitting by same value is not allowed and this methid will return false
	 * for that condition.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} on which split is to be done.
	 * @param cslIndex
	 *            index of {@link ConditionStubLayout} from which invokation is
	 *            done. It's always vertical condition stub layout.
	 * @param vCellIndex
	 *            index of {@link Cell} from which invocation is done. Note: All
	 *            the column after this index are added with similar cells.
	 *            Position of new Cell is <code>index+1</code>.
	 * @param newValue
	 *            value to be added to the new cell.
	 * @param message
	 *            If operation cannot be done, message is appended in this
	 *            {@link StringBuffer}.
	 * @return true if split is possible, false otherwise.
	 */
	public static boolean canAddVConditionCellValue(
			DecisionTable decisionTable, int cslIndex, int vCellIndex,
			RangeExpression newValue, StringBuffer message) {

		// Throws when the table is incomplete or the layout index is unknown; only problems with
		// the value are reported through message.
		validateDecisionTable(decisionTable);

		TableLayout tl = decisionTable.getTableLayout();

		// get condition stub layout of given index
		ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

		if (csl == null) {
			throw new IllegalArgumentException("No condition stub found"
					+ " for index " + cslIndex);
		}

		if (newValue == null) {
			String mess = "New value cannot be null";

			if (message != null) {
				message.append(mess);
			}
			return false;
		}
		
		// get the string value of given cell
		String valueInCell = getStringValueOfCell(decisionTable, csl,
				vCellIndex);
	

		// get reference id for new value, if it doesn't exist, this is new value
		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		// null means the value is new and cannot clash, so the loop below finds nothing.
		String cvId = cs.getConditionValueIdFor(newValue);

		// get number of actual cells in first vertical condition stub layout
		ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
		int cellCount = csl0.getCellCount();

		// get cell at one left to this cell.
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl
				.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
		Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft,
				vCellIndex) : null;

		int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan()
				: cellCount;

		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft,
				vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;

		// check reference Id of this cell with reference id of all logical
		// cells in the same row. If they are same, then it's just updation.
		for (int i = startIndex; i < endIndex; i++) {
			Cell celli = csl.getCell(i);
			String refId = celli.getRefId();

			// Only visible cells carry ref ids, so a clash is a block in range that already starts
			// with this value.
			if (cvId != null && cvId.equals(refId)) {
				String mess = "Value: " + newValue.toString()
						+ " cannot be added to the "
						+ "decision table.\n A cell with same "
						+ "value already exists in the same logical row";

				if (message != null) {
					message.append(mess);
				}

				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns all the action values which have common
	 * actionValuekeys with all the cells in given logical cell index. Both the
	 * arguments should be valid to ensure a valid output. But no validation is
	 * made against this input as it is never expected that wrong index comes
	 * here, or else its a bug.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use
	 * @param conditionStubLayoutIndex
	 *            index of the vertical ConditionStubLayout to be checked.
	 * @param verticalCellIndex
	 *            index of cell in the vertical condition stub layout
	 * 
	 * @return map of action values v/s corresponding action stubs. Value in map
	 *         can not be null.
	 */
	private static Map getAllActionValuesOfLogicalRow(
			DecisionTable decisionTable, int conditionStubLayoutIndex,
			int verticalCellIndex) {

		//Validate Dt
		validateDecisionTable(decisionTable);
		
		TableLayout tl = decisionTable.getTableLayout();
		int asCount = decisionTable.getActionStubCount();
		Map avVsAsMap = new HashMap();

		// get number of logical rows from vertical condition stub
		ConditionStubLayout csl = tl
				.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);

		ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();
		Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
		int span = visibleCell.getSpan();

		// Every row of the block is visited, crossed with every horizontal column when a
		// horizontal stub exists.
		for (int k = visibleCellIndex; k < visibleCellIndex + span; k++) {

			if (hcsl != null) {
				int hCellCount = hcsl.getCellCount();
				for (int i = 0; i < hCellCount; i++) {

					ActionValueKey avk = getActionValueKey(decisionTable, i, k,
							null);
					for (int j = 0; j < asCount; j++) {
						ActionStub as = decisionTable.getActionStubAt(j);
						ActionValue av = as.getActionValue(avk);

						if (av != null) {
							avVsAsMap.put(av, as);
						}
					}
				}
			} else {
				ActionValueKey avk = getActionValueKey(decisionTable, -1, k,
						null);
				for (int j = 0; j < asCount; j++) {
					ActionStub as = decisionTable.getActionStubAt(j);
					ActionValue av = as.getActionValue(avk);

					if (av != null) {
						avVsAsMap.put(av, as);
					}
				}
			}

		}

		return avVsAsMap;
	}

	/**
	 * This method is a helper method for finding string value of a given cell
	 * of vertical condition stub layout. It should not be used for condition
	 * stub layout.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use
	 * @param conditionStubLayout
	 *            {@link ConditionStubLayout} of which cell is to be considered
	 * @param index
	 *            cell index in given condition stub layout.
	 * @return String representaion of given cell
	 */
	private static String getStringValueOfCell(DecisionTable decisionTable,
			ConditionStubLayout conditionStubLayout, int index) {

		String stubId = conditionStubLayout.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		Cell celli = conditionStubLayout.getCell(index);

		String refId = celli.getRefId();
		ConditionValue tempCv = cs.getConditionValue(refId);

		if (null != tempCv) {

			return tempCv.toString();

		}
		return null;
	}

	/*
	 * 1. get the condition stub and previous conditionvalue and validate
	 * 2. create a new value and add to the condition stub. 
	 * 3. Add a new cell to the horizontal condition stub layout. The new cell should be added 
	 *    at cellIndex+1
     * 4. Based on the condition value of the CVCondition stubs at the same column, duplicate action values are added.
     *    Consequently, a new action stub layout and corresponding action stub is created.
	 *
	 */
	
	/**
	 * This method splits an existing cell at <code>hCellIndex</code> in the
	 * horizontal condition stub layout of the decision table, with new cells
	 * with different values of the same condition stub. Further, new action
	 * stub layouts will be added with corresponding action values.
	 * <p>
	 * The new cell should be added at <code>cellIndex+1</code>
	 * <p>
	 * Further, based on the condition value of the {@link ConditionStub}s at
	 * the same column, duplicate action values are added. Consequently, a new
	 * action stub layout and corresponding action stub is created.
	 * <p>
	 * This should be called only if there is an existing horizontal condition
	 * stub layout.
	 * <p>
	 * <b>Invariants:</b>
	 * <ul>
	 * <li> Horizontal condition stub layout exists.
	 * <li> No of horiz cells = graph_column = row_length(no of logical
	 * conditions)
	 * <li> No of rows in matrix = column_length
	 * <li> row_length < column_length (each condition repeats for each logical
	 * row in matrix)
	 * </ul>
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} on which split is to be done.
	 * @param hCellIndex
	 *            index of {@link Cell} from which invocation is done. Note: All
	 *            the column after this index are added with similar cells.
	 *            Position of new Cell is going to be <code>index+1</code>.
	 * @param newValue
	 *            new value to be split
	 * @param message
	 *            if split cannot be done, message is appended in this
	 *            {@link StringBuffer}
	 * @return true if cell is split, false otherwise.
	 */
	public static boolean splitHCell(DecisionTable decisionTable,
			int hCellIndex, RangeExpression newValue, StringBuffer message) {
		
		// A null newValue throws IllegalArgumentException in createConditionValue before the
		// checks below.
		ConditionValue cv = createConditionValue(newValue);
		
		validateDecisionTable(decisionTable);

		TableLayout tl = decisionTable.getTableLayout();

		if (newValue == null) {
			String mess = "New value can not be null";
			if (message != null) {
				message.append(mess);
			}
			return false;
		}

		boolean hasHoriz = tl.hasHorizontalConditionStub();
		if (!hasHoriz) {
			String mess = "No horizontal condition stub"
					+ " found in the Decision Table";

			if (message != null) {
				message.append(mess);
			}
			return false;
		}

		boolean isSuccessful=canAddHConditionCellValue(decisionTable, hCellIndex,
				newValue,message);

		if(!isSuccessful){
			return false;
		}
		
		// Now get all action values corresponding to this column
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);

		// get condition stub
		ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
		String csId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(csId);

		// add new value to condition stub
		cs.addConditionValue(cv);

		// add a cell to the horizontal condition stub layout
		Cell newCell = createCell(1, cv.getId());
		// The new column is a cell of span 1 right after the source column.
		csl.addCell(newCell, hCellIndex + 1);

		// add duplicate action values, if any.
		int csIndex = getConditionStubIndex(decisionTable, csId);

		// add duplicate action value in the corresponding action stubs.
		addDuplicateActionValues(avsVsAs, csIndex, cv.getId());

		// now add new stubLayouts.
		int asCount = decisionTable.getActionStubCount();
		for (int i = 0; i < asCount; i++) {
			ActionStubLayout asl = new ActionStubLayout();
			ActionStub as = decisionTable.getActionStubAt(i);
			asl.setActionStubId(as.getId());
			asl.setWidth(DEFAULT_WIDTH);
			// The new layouts go in as one run of action-stub-count layouts in action stub order,
			// so layouts stay grouped per column. Their width is DEFAULT_WIDTH and is not copied.
			int aslIndex = (hCellIndex + 1) * asCount + i;
			tl.addActionStubLayout(asl, aslIndex);
		}
		return true;
	}
	
	/**
	 * This method checks whether given horizontal cell index and new value are
	 * valid or not. If new value is selected whose corresponding cell(condition
	 * value) exists, then new cell creation should not be allowed as horizontal
	 * conditions are rows and there can't be two rows with same value.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} in use.
	 * @param hCellIndex
	 *            horizontal index of a cell
	 * @param newValue
	 *            new value to be added
	 * @param message
	 *            if allowed new value is not valid, message is appended in this
	 *            {@link StringBuffer}
	 * @return true if new value is allowed, false otherwise.
	 */
	public static boolean canAddHConditionCellValue(
			DecisionTable decisionTable, int hCellIndex,
			RangeExpression newValue, StringBuffer message) {

		// validate decision table
		validateDecisionTable(decisionTable);

		TableLayout tl = decisionTable.getTableLayout();

		// check for horizontal condition stub
		ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
		if (csl == null) {
			throw new IllegalArgumentException("No horizontal condition "
					+ "stub found in the decision table");
		}

		if (newValue == null) {
			String mess = "New value can not be null";

			if (message != null) {
				message.append(mess);
			}
			return false;
		}

		// get reference id of new condition value
		String csId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(csId);
		// Unlike the vertical check, an equal value anywhere in the horizontal stub refuses the
		// add, since each column must hold a distinct value.
		String cvId = cs.getConditionValueIdFor(newValue);

		// if it finds a condition value, do not allow to add
		if (cvId != null) {
			String mess = "Already one cell exists" + " with value "
					+ newValue.toString();

			if (message != null) {
				message.append(mess);
			}

			return false;
		}
		return true;
	}

	
	
	/**
	 * This method splits an existing cell at <code>vCellIndex</code> in the
	 * vertical condition stub layout <code>conditionStubLayoutIndex</code> of
	 * the decision table, with new cells with different values of the same
	 * condition stub.
	 * <p>
	 * A new cell is added at <code>vCellIndex+1</code> position to all the
	 * other condition stub layouts, and corresponding condition values for new
	 * condition value is created. If new value already exist in layouts, same
	 * condition value is added to the new cell of layout at position
	 * <code>cslIndex</code>.
	 * <p>
	 * <b>Note:</b><code>conditionStubLayoutIndex</code> should always refer to
	 * a vertical condition stub layout. However, <code>vCellIndex</code> should
	 * always be the actual index (not the visible) index for any condition
	 * stub, vertical or horizontal.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} on which split is to be done.
	 * @param conditionStubLayoutIndex
	 *            index of the vertical {@link ConditionStubLayout} from which
	 *            invocation is done.
	 * @param vCellIndex
	 *            actual index of {@link Cell} from which invocation is done.
	 *            Note: All the column after this index are added with similar
	 *            cells. Position of new Cell is going to be <code>index+1
	 *            </code>.
	 * @param newValue
	 *            new value of fact class to be split
	 * @param message
	 *            if split cannot be done, message is appended in this
	 *            {@link StringBuffer}
	 * @return true if cell is split, false otherwise.
	 */
	public static boolean splitVCell(DecisionTable decisionTable,
			int conditionStubLayoutIndex, int vCellIndex, Fact newValue,
			StringBuffer message) {
		

		// Same steps as the RangeExpression overload. The candidate value is built first, so a
		// null newValue throws IllegalArgumentException here.
		ConditionValue temp = createConditionValue(newValue);
		// Validate the inputs
		boolean isSuccessful = canAddVConditionCellValue(decisionTable,
				conditionStubLayoutIndex, vCellIndex, newValue, message);

		if (!isSuccessful) {
			return false;
		}

		// get all action values of this row and their action stubs.
		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable,
				conditionStubLayoutIndex, vCellIndex);

		// get the corresponding condition stub of this layout
		TableLayout tl = decisionTable.getTableLayout();
		ConditionStubLayout csl = tl
				.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);

		// get condition stub from decision table.
		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);

		// get visible cell from where the split is to be done
		int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
		Cell visibleCell = getVisibleCell(csl, vCellIndex);
		int visibleCellspan = visibleCell.getSpan();

		// Get last negative cell
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;

		// get reference id of new value for the new cell
		String cvId = cs.getConditionValueIdFor(newValue);

		// if it's a new condition value, add it to the condition stub
		if (cvId == null) {
			cvId = temp.getId();
			cs.addConditionValue(temp);
		}

		// First add condition value to previous layouts
		for (int i = 0; i < conditionStubLayoutIndex; i++) {
			ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);

			// Get last negative cell for this layout as it can differ from last
			// cell index if spans are different.
			int celliIndex = lastCellIndex;
			Cell celli = getVisibleCell(csli, celliIndex);
			celliIndex = getVisibleCellIndex(csli, celliIndex);
			int spani = celli.getSpan();

			// Extends the left layout's block at its end, with offsets continuing from -spani.
			addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
		}

		// now add new condition value to current condition stub layout
		addCells(csl, cvId, visibleCellspan, (lastCellIndex + 1),
				visibleCellspan);

		// now update all the next condition stub layouts with new cell.
		int cslCount = tl.getVerticalConditionStubLayoutCount();

		// Right-hand layouts copy the split block whole, so offsets inside the copy stay valid.
		for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++) {
			ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);

			for (int j = 0; j < visibleCellspan; j++) {
				Cell oldCell = csli.getCell(visibleCellIndex + j);
				String oldRefId = oldCell.getRefId();
				int oldSpan = oldCell.getSpan();

				Cell duplicate = createCell(oldSpan, oldRefId);
				csli.addCell(duplicate, lastCellIndex + j + 1);
			}
		}

		// Now get index of the condition stub
		int csIndex = getConditionStubIndex(decisionTable, stubId);

		// add duplicate action values where condition values are more than 1
		// add duplicate action value in the corresponding action stubs.
		addDuplicateActionValues(avsVsAs, csIndex, cvId);
		return true;
	}

	/**
	 * This method creates a new {@link ConditionValue} from given parameters.
	 * 
	 * @param value
	 *            {@link Fact} value.
	 * 
	 * @return created condition value
	 */
	public static ConditionValue createConditionValue(Fact value) {
		ConditionValue cv = new ConditionValue();

		String cv_guid_identifier = "CV"; //$NON-NLS-1$
		String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
		cv.setId(cv_guid);

		if (value == null) {
			throw new IllegalArgumentException("value can not be null");
		}
		cv.setFact(value);
		return cv;
	}

	/**
	 * This method checks whether split is possile on given cell. By default
	 * splitting by same value is not allowed and this methid will return false
	 * for that condition.
	 * 
	 * @param decisionTable
	 *            {@link DecisionTable} on which split is to be done.
	 * @param cslIndex
	 *            index of {@link ConditionStubLayout} from which invokation is
	 *            done. It's always vertical condition stub layout.
	 * @param vCellIndex
	 *            index of {@link Cell} from which invocation is done. Note: All
	 *            the column after this index are added with similar cells.
	 *            Position of new Cell is <code>index+1</code>.
	 * @param newValue
	 *            {@link Fact} value to be added to the new cell.
	 * @param message
	 *            If operation cannot be done, message is appended in this
	 *            {@link StringBuffer}.
	 * @return true if split is possible, false otherwise.
	 */

	public static boolean canAddVConditionCellValue(
			DecisionTable decisionTable, int cslIndex, int vCellIndex,
			Fact newValue, StringBuffer message) {

		validateDecisionTable(decisionTable);

		TableLayout tl = decisionTable.getTableLayout();

		// get condition stub layout of given index
		ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

		if (csl == null) {
			throw new IllegalArgumentException("No condition stub found"
					+ " for index " + cslIndex);
		}

		if (newValue == null) {
			String mess = "New value can not be null";

			if (message != null) {
				message.append(mess);
			}
			return false;
		}

		// get reference id for new value, if it doesn't exist, this is new
		// value
		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		String cvId = cs.getConditionValueIdFor(newValue);

		// get number of actual cells in first vertical condition stub layout
		ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
		int cellCount = csl0.getCellCount();

		// get cell at one left to this cell.
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl
				.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
		Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft,
				vCellIndex) : null;

		int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan()
				: cellCount;
		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft,
				vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;

		// a simple fact without left and right value is always allowed
		if (newValue instanceof SimpleFact) {
			if (((SimpleFact) newValue).getLValue() == null
					&& ((SimpleFact) newValue).getRValue() == null) {
				return true;
			}
		}

		// check reference Id of this cell with reference id of all logical
		// cells in the same row. If they are same, then it's just updation.
		for (int i = startIndex; i < endIndex; i++) {
			Cell celli = csl.getCell(i);
			String refId = celli.getRefId();

			if (cvId != null && cvId.equals(refId)) {
				String mess = "Value: " + newValue.toString()
						+ " cannot be added to the "
						+ "decision table.\n A cell with same "
						+ "value already exists in the same logical row";

				if (message != null) {
					message.append(mess);
				}

				return false;
			}
		}
		return true;
	}
}
