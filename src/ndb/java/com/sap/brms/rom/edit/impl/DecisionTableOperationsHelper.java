/*
 * Static operations edit an EMF decision table: condition stubs holding condition values, action
 * stubs holding action values, and a TableLayout that arranges them as a grid. A horizontal
 * condition stub layout (type value 1), when present, sits at position 0 and the vertical layouts
 * follow it. A vertical layout is a list of cells: a positive span starts a block covering that
 * many rows, and a negative span points back to the first cell of its block. Action values are
 * found through ActionValueKeys built from the condition values shown at a row and column, so
 * splits and deletions first collect the affected action values, then change the cells, then
 * re-key or copy those values. Action stub layouts are grouped by horizontal column, one per
 * action stub in each group, and the split, set and delete-cell operations call the can* checks,
 * which report refusals through an optional StringBuffer, before changing anything.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.exim.builder.ConditionValueBuilder;
import com.sap.brms.rom.edit.impl.util.RuleAPIConstants;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.alias.MethodParam;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.core.AbstractAction;
import com.sap.ndb.rules.core.Action;
import com.sap.ndb.rules.core.ActionType;
import com.sap.ndb.rules.core.AssignmentValue;
import com.sap.ndb.rules.core.ConditionComparator;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.Fact;
import com.sap.ndb.rules.core.Lvalue;
import com.sap.ndb.rules.core.RangeExpression;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.SimpleFact;
import com.sap.ndb.rules.core.SimpleRangeExpression;
import com.sap.ndb.rules.core.TableAction;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ActionStubLayout;
import com.sap.ndb.rules.decision.table.ActionValue;
import com.sap.ndb.rules.decision.table.Cell;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.ConditionStubLayout;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.decision.table.StubLayoutType;
import com.sap.ndb.rules.decision.table.TableFactory;
import com.sap.ndb.rules.decision.table.TableLayout;
import com.sap.ndb.rules.parser.ParseException;
import com.sap.ndb.rules.utils.ActionValueKey;
import com.sap.ndb.rules.utils.AliasHelper;
import com.sap.ndb.rules.utils.GUIDGenerator;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.rules.model.decisiontablemodel.DecisionTableModel;
import com.sap.ndb.studio.rules.model.dt.viewmodel.DTColumnView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * All members are static and the class keeps no model state of its own, so every call works only
 * on the table, stubs and layouts passed in.
 */
public class DecisionTableOperationsHelper
{

	/**
	 * Width given to each action stub layout created here and to condition stub layouts built by
	 * createCStubLayout; the vertical layout built in addVConditionStub does not get it set in
	 * this class.
	 */
	public static int DEFAULT_WIDTH = 100;

	/**
	 * @param aliasSet Alias set
	 * @param alias Base alias object.
	 * @return Condition stub based on the provided alias.
	 */
	public static ConditionStub createConditionStub(AliasSet aliasSet, BaseAlias alias, String name)
	{
		// Builds a stub for one alias. It gets an id generated with the "CS" tag, takes the alias
		// return type as its column type, and holds an Lvalue with a single expression made from
		// the alias. An Alias uses one RomFactory overload; any other BaseAlias is cast to
		// TableAlias, so another subtype throws ClassCastException. The stub starts with no
		// condition values, and addVConditionStub needs at least one before the stub is added to a
		// table.
		checkNull(alias, "alias");
		String retType = alias.getReturnType();
		PrimitiveUtil.canBeTreatedAsPrimitive(retType);
		PrimitiveUtil.canBeTreatedAsDate(retType);
		ConditionStub cs = TableFactory.eINSTANCE.createConditionStub();
		String cs_guid_identifier = "CS";
		String cs_guid = GUIDGenerator.generateGUID(cs_guid_identifier);
		cs.setId(cs_guid);
		cs.setType(retType);
		SimpleExp exp = null;
		if (alias instanceof Alias)
		{
			exp = RomFactory.createExpression((Alias) alias);
		}
		else
		{
			exp = RomFactory.createExpression((TableAlias) alias);
		}

		// The Lvalue is attached to the stub before the expression is added;
		// setConditionStubLValue later clears and refills this same expression list.
		Lvalue lvalue = CoreFactory.eINSTANCE.createLvalue();
		cs.setLvalue(lvalue);
		lvalue.getSimpleexp().add(exp);
		return cs;
	}

	/**
	 * Creates a table with only a name and a GUID from the "DT" tag; no stubs and no TableLayout
	 * are set, and the methods below that call getTablelayout() need a layout attached first.
	 */
	public static DecisionTable createEmptyDecisionTable(String name)
	{
		DecisionTable dt = TableFactory.eINSTANCE.createDecisionTable();
		dt.setName(name);
		String dt_guid_identifier = "DT";
		String guid = GUIDGenerator.generateGUID(dt_guid_identifier);
		dt.setGuid(guid);

		return dt;

	}

	/**
	 * Wraps the alias' own action object in a new stub with an "AS"-tagged id. A null alias
	 * throws, and so does an action that isActionValid rejects, with isActionValid's text as the
	 * exception message.
	 */
	public static ActionStub createEmptyActionStub(AliasSet aliasSet, BaseAlias bAlias)
	{
		if (bAlias == null) { throw new IllegalArgumentException("Alias can not be null"); }

		ActionStub as = TableFactory.eINSTANCE.createActionStub();

		String asGuid_identifier = "AS";
		String asGuid = GUIDGenerator.generateGUID(asGuid_identifier);
		as.setId(asGuid);
		AbstractAction actionObject = bAlias.getAction();

		if (bAlias instanceof Alias)
		{
			Alias alias = (Alias) bAlias;
			Member member = alias.getMember();
			String varName = member.getVarname();
			String memberName = member.getMembername();
			// A plain variable alias (non-blank var name, no member name) is made an assignment
			// before validation, since isActionValid accepts only actions of type value 0, which
			// its message names ASSIGN; the cast requires the alias' action to be an Action.
			if (varName != null && varName.trim().length() != 0 && memberName == null)
			{
				((Action) actionObject).setType(ActionType.ASSIGN);
			}
		}
		else
		{
			boolean isTableAlias = bAlias instanceof TableAlias;

		}
		// isActionValid writes its reason into sb, which becomes the exception text when
		// validation fails.
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = isActionValid(aliasSet, actionObject, sb);
		if (!isSuccessful) { throw new IllegalArgumentException(sb.toString()); }

		as.setAbstractaction(actionObject);
		return as;

	}

	/**
	 * Looks up an existing condition value of the condition stub that equals
	 * the supplied range expression
	 * 
	 * @param value The range expression to look for
	 * @param cs The parent condition stub
	 * @return the id of the matching condition value, or null if none matches
	 */
	public static String getConditionValueIdFor(RangeExpression value, ConditionStub cs)
	{
		// Matching uses ConditionValue.equals between each stored value and a temporary value that
		// wraps a copy of the expression; the temporary value is never added to the stub, and the
		// id of the first equal value is returned. Copying keeps the caller's expression out of
		// the probe.
		ConditionValue tempCv = TableFactory.eINSTANCE.createConditionValue();
		tempCv.setRangeexpression((RangeExpression) EcoreUtil.copy(value));
		EList<ConditionValue> fConditionValues = cs.getCv();
		for (int i = 0; i < fConditionValues.size(); i++)
		{
			ConditionValue cv = (ConditionValue) fConditionValues.get(i);
			if (cv.equals(tempCv))
			{
				String cvId = cv.getId();
				return cvId;
			}
		}

		return null;
	}

	/**
	 * Same probe lookup for an expression list and comparator, returning the matching value
	 * itself. Each expression is copied into a fresh SimpleRangeExpression, and the comparator
	 * literal is resolved through ConditionComparator.get; a null comparator is not replaced with
	 * EQUALS here, which some callers do before calling.
	 */
	public static ConditionValue getConditionValueIdFor(EList<SimpleExp> expList, String comparator, ConditionStub cs)
	{
		ConditionValue tempCv = TableFactory.eINSTANCE.createConditionValue();
		SimpleRangeExpression simpleExp = CoreFactory.eINSTANCE.createSimpleRangeExpression();
		simpleExp.setComparator(ConditionComparator.get(comparator));
		for (SimpleExp exp : expList)
		{
			simpleExp.getSimpleexp().add((SimpleExp) EcoreUtil.copy(exp));
		}
		tempCv.setRangeexpression(simpleExp);
		EList<ConditionValue> fConditionValues = cs.getCv();
		for (int i = 0; i < fConditionValues.size(); i++)
		{
			ConditionValue cv = (ConditionValue) fConditionValues.get(i);
			if (cv.equals(tempCv)) { return cv; }

		}

		return null;
	}

	/**
	 * Probe lookup for a fact: a copy of the fact is set on a temporary value, and the first
	 * stored value equal to it is returned, or null.
	 */
	public static ConditionValue getConditionValueIdFor(Fact fact, ConditionStub cs)
	{
		ConditionValue tempCv = TableFactory.eINSTANCE.createConditionValue();
		tempCv.setFact((Fact) EcoreUtil.copy(fact));
		EList<ConditionValue> fConditionValues = cs.getCv();
		for (int i = 0; i < fConditionValues.size(); i++)
		{
			ConditionValue cv = (ConditionValue) fConditionValues.get(i);
			if (cv.equals(tempCv)) { return cv; }

		}

		return null;
	}

	public static ConditionValue getConditionValueIdFor(String value, ConditionStub cs)
	{
		// Parses the text with ConditionValueBuilder against the stub's column type and the alias
		// set found above the stub, then returns the first stored value equal to the parsed one.
		// Null arguments throw before the try, but any Throwable inside it is swallowed and yields
		// null, so text that does not parse looks like a value not yet present; callers that then
		// create the value get the ParseException from createConditionValue.
		checkNull(value, "Condition value");
		checkNull(cs, "Condition Stub");
		ConditionValue tempCv = null;
		try
		{

			String type = cs.getType();
			EList<ConditionValue> fConditionValues = cs.getCv();
			ConditionValueBuilder builder = new ConditionValueBuilder();
			// The alias set is null when no container above the stub is a DecisionTableModel or
			// DTColumnView, and the builder is then called with null.
			AliasSet aSet = getAliasSetForEObject(cs);
			tempCv = builder.build(value, type, aSet);
			for (int i = 0; i < fConditionValues.size(); i++)
			{
				ConditionValue cv = (ConditionValue) fConditionValues.get(i);
				if (cv.equals(tempCv)) { return cv; }

			}

			return null;
		}
		catch (Throwable e)
		{
			tempCv = null;
		}
		return null;
	}

	private static AliasSet getAliasSetForEObject(EObject cs)
	{
		// Walks up the EMF containment chain, testing the given object first, until it meets a
		// DecisionTableModel or DTColumnView and returns that object's alias set; reaching a root
		// without either gives null.
		if (cs instanceof DecisionTableModel) { return ((DecisionTableModel) cs).getAliasset(); }
		if (cs instanceof DTColumnView) { return ((DTColumnView) cs).getAliasset(); }
		EObject parentObject = cs.eContainer();
		if (parentObject == null) { return null; }
		return getAliasSetForEObject(parentObject);
	}

	public static ConditionStubLayout getHorizontalConditionStubLayout(TableLayout tl)
	{
		// Returns the first layout whose type value is 1, the value this class treats as
		// horizontal (deleteConditionStub sends such a stub to deleteHConditionStub); layouts
		// without a type are skipped, and a table without one gives null. A null layout throws
		// IllegalStateException, and every caller below inherits that check.
		if (tl == null) { throw new IllegalStateException("Decision table contains no table layout"); }

		EList<ConditionStubLayout> csLayouts = tl.getConditionstubLayout();
		for (ConditionStubLayout csLayout : csLayouts)
		{

			StubLayoutType layoutType = csLayout.getType();
			if (layoutType != null && 1 == layoutType.getValue()) { return csLayout; }

		}

		return null;
	}

	public static boolean hasHorizontalConditionStub(TableLayout tl)
	{
		// True exactly when getHorizontalConditionStubLayout finds a layout; a null layout throws
		// the same IllegalStateException.
		ConditionStubLayout hcsLayout = getHorizontalConditionStubLayout(tl);
		if (hcsLayout == null) { return false; }

		return true;
	}

	/**
	 * Returns the number of vertical condition stub layout present in the
	 * decision table
	 * 
	 * @param tl Table layout
	 * @return The number of vertical condition stub layout present in the
	 *         decision table
	 */
	public static int getVerticalConditionStubLayoutCount(TableLayout tl)
	{
		// Every non-horizontal layout counts as vertical, so the count is the list size minus one
		// when a horizontal layout exists; for example three layouts, one of them horizontal, give
		// 2.
		boolean hasHC = DecisionTableOperationsHelper.hasHorizontalConditionStub(tl);
		int csCount = tl.getConditionstubLayout().size();
		if (hasHC)
		{
			return csCount - 1;
		}
		else
		{
			return csCount;
		}
	}

	/**
	 * @param tl The table layout from which the vertical condition stub layout
	 *            is to be retrieved
	 * @param vCslIndex The index of the vertical condition stub layout among
	 *            the vertical ones
	 * @return The vertical condition stub layout specified by the index
	 */
	public static ConditionStubLayout getVerticalConditionStubLayoutAt(TableLayout tl, int vCslIndex)
	{
		// Vertical index 0 maps to list position 1 when a horizontal layout exists, because that
		// layout is kept at position 0 by setHConditionStub; an index outside the vertical range
		// throws from the list's get.
		boolean hasHC = hasHorizontalConditionStub(tl);
		if (hasHC)
		{
			vCslIndex++;
		}

		return tl.getConditionstubLayout().get(vCslIndex);
	}

	/**
	 * Returns the condition stub layout corresponding to the id supplied as
	 * argument
	 * 
	 * @param tl Table layout
	 * @param csId Condition stub id for which condition stub layout is to be
	 *            retrieved
	 * @return Condition stub layout corresponding to the condition stub id
	 *         supplied as argument
	 */
	public static ConditionStubLayout getConditionStubLayout(TableLayout tl, String csId)
	{
		// Finds a layout by the id of the stub it points to, so a different stub object with the
		// same id also matches. Null arguments throw, no match gives null, and each layout must
		// have its stub set, as the stub's id is read without a check.
		if (tl == null) { throw new IllegalArgumentException("Table Layout is null"); }
		if (csId == null) { throw new IllegalArgumentException("Condition Stub Id is null"); }
		EList<ConditionStubLayout> csLayouts = tl.getConditionstubLayout();
		for (ConditionStubLayout csl : csLayouts)
		{
			ConditionStub cs = (ConditionStub) csl.getStubId();
			if (csId.equals(cs.getId())) { return csl; }

		}

		return null;

	}

	private static int getConditionStubIndex(DecisionTable decisionTable, ConditionStub cs)
	{
		// Position of the stub with the same id in the table's condition stub list, skipping stubs
		// that have no id, or -1 when none matches.
		int csCount = decisionTable.getConditionstub().size();
		for (int i = 0; i < csCount; i++)
		{
			ConditionStub cStub = (ConditionStub) decisionTable.getConditionstub().get(i);
			String stubId = cStub.getId();
			if (stubId == null)
			{
				continue;
			}
			if (stubId.equals(cs.getId())) { return i; }
		}

		return -1;

	}

	public static boolean deleteConditionStub(DecisionTable decisionTable, ConditionStub conditionStub, StringBuffer message)
	{
		// Dispatches on the stub's layout: type value 1 removes the horizontal stub together with
		// every column but the first, and any other type removes a vertical column. A stub with no
		// layout in this table appends a message when a buffer is given and returns false with
		// nothing changed.
		checkNull(conditionStub, "Condition stub");
		String csId = conditionStub.getId();
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getConditionStubLayout(tl, csId);
		boolean isSuccessful = true;
		if (csl == null)
		{
			String mess = "No condition stub layout found coressponding to this condition stub";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		int layoutType = csl.getType().getValue();
		if (layoutType == 1)
		{
			isSuccessful = deleteHConditionStub(decisionTable, message);
		}
		else
		{
			isSuccessful = deleteVConditionStub(decisionTable, conditionStub, message);
		}
		return isSuccessful;
	}

	/**
	 * @param decisionTable
	 * @param conditionStub The vertical condition stub to delete
	 */
	private static boolean deleteVConditionStub(DecisionTable decisionTable, ConditionStub conditionStub, StringBuffer message)
	{
		// Removing a vertical column can leave rows whose values in all remaining vertical columns
		// are the same; such repeated rows are deleted first, with their action values, and only
		// then do the stub and its layout go and the remaining action values lose their reference
		// to the stub.
		checkNull(conditionStub, "Condition stub");
		String csId = conditionStub.getId();
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getConditionStubLayout(tl, csId);
		if (csl == null)
		{
			String mess = "No condition stub layout found coressponding to this condition stub";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		int layoutType = csl.getType().getValue();
		// A horizontal stub must go through deleteHConditionStub instead, which also drops the
		// extra action stub layout groups.
		if (layoutType == 1) { throw new IllegalArgumentException(
				"This condition stub is horizontal one"); }

		// Action values are collected per horizontal column before any row is deleted, because
		// their keys are built from the cells as they are now; without a horizontal stub a single
		// pass with column index 0 covers the table, as getActionValueKey only reads that index
		// for a horizontal stub.
		ConditionStubLayout hcsl = getHorizontalConditionStubLayout(tl);
		int hcellCount = hcsl != null ? hcsl.getCell().size() : 1;
		Map[] avsVsAs = new Map[hcellCount];
		for (int i = 0; i < hcellCount; i++)
		{
			avsVsAs[i] = getAllActionValuesOfCol(decisionTable, i);
		}

		getConditionStubIndex(decisionTable, conditionStub);
		List<String> uniqueCvIdsList = new ArrayList<String>();
		// Each row's key is the ';'-joined ids of the other vertical columns' values at that row;
		// the first row with a key is kept and later rows with the same key are deleted. Example:
		// rows keyed a;x, a;y, a;x keep rows 0 and 1 and delete row 2.
		int cellCount = csl.getCell().size();
		int deleteCount = 0;
		for (int i = 0; i < cellCount; i++)
		{
			// Each deletion moves the later rows up by one, so the loop index is reduced by the
			// number already deleted to keep pointing at the same row of the original table.
			int operatingIndex = i - deleteCount;
			String cvIds = getVConditionValueIdString(decisionTable, csId, operatingIndex);
			if (uniqueCvIdsList.contains(cvIds))
			{
				boolean isSuccessful = deleteOneRow(decisionTable, operatingIndex, message);
				if (!isSuccessful) { return false; }
				deleteCount++;
			}
			else
			{
				uniqueCvIdsList.add(cvIds);
			}
		}

		// Delete the condition stub
		decisionTable.getConditionstub().remove(conditionStub);

		// Delete the condition stub layout...
		removeConditionStubLayout(tl, csId);

		// updateActionValue skips values no longer found under their collected key, such as those
		// deleted with repeated rows. For the others, null removes the reference to the deleted
		// stub's value; the stub has already left the table, but its values still have it as
		// container, which updateActionValue uses to find that reference.
		for (int i = 0; i < avsVsAs.length; i++)
		{
			updateActionValue(avsVsAs[i], conditionStub, null);

		}
		return true;

	}

	/**
	 * @param tLayout
	 * @param vLayout
	 */
	private static void updateHCondStubWidthOnVerticalCondRemove(TableLayout tLayout, ConditionStubLayout vLayout)
	{
		// Keeps the horizontal layout's width equal to its old width minus the removed vertical
		// layout's width, mirroring updateHCondStubWidthOnAdditionOfVCond; for example 300 minus a
		// 100-wide column gives 200. Without a horizontal layout nothing changes.
		ConditionStubLayout hCondLayout = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tLayout);
		if (hCondLayout == null) { return; }
		int widthBeforeRemove = hCondLayout.getWidth();
		int widthOfVCondLayout = vLayout.getWidth();
		int widthAfterRemove = widthBeforeRemove - widthOfVCondLayout;
		hCondLayout.setWidth(widthAfterRemove);
	}

	/**
	 * @param tl
	 * @param csId
	 */
	private static void removeConditionStubLayout(TableLayout tl, String csId)
	{
		// Removes the first layout whose stub has the given id and then adjusts the horizontal
		// width. The loop stops right after the removal, since continuing the for-each iterator
		// over a list changed outside it is not allowed.
		EList<ConditionStubLayout> csLayouts = tl.getConditionstubLayout();
		for (ConditionStubLayout csLayout : csLayouts)
		{
			ConditionStub cs = (ConditionStub) csLayout.getStubId();
			String currentCSID = cs.getId();
			if (csId.equals(currentCSID))
			{
				boolean isRemoveSuccessful = csLayouts.remove(csLayout);
				if (isRemoveSuccessful)
				{
					updateHCondStubWidthOnVerticalCondRemove(tl, csLayout);
				}
				break;
			}
		}
	}

	/**
	 * 
	 * @param tl
	 * @param asId
	 */
	private static void removeActionStubLayout(TableLayout tl, String asId)
	{

		// Removes every layout of the stub with the given id, one in each horizontal column group,
		// through the iterator's own remove so the walk can continue over the shrinking list.
		EList<ActionStubLayout> asLayouts = tl.getActionstubLayout();
		Iterator<ActionStubLayout> it = asLayouts.iterator();
		while (it.hasNext())
		{
			ActionStubLayout asLayout = it.next();
			ActionStub as = (ActionStub) asLayout.getStubId();
			String currentASId = as.getId();
			if (asId.equals(currentASId))
			{
				it.remove();
			}
		}
	}

	/**
	 * @param decisionTable
	 * @param verticalCellIndex
	 */
	private static boolean deleteOneRow(DecisionTable decisionTable, int verticalCellIndex, StringBuffer message)
	{
		// Deletes one row. First every action value keyed by that row in any column is removed
		// from its stub, then each vertical layout that reaches the row loses one cell from the
		// block covering it. The block shrinks by one and its last cell is removed rather than the
		// row's own cell, because hidden cells hold offsets -1, -2, ... back to the block start,
		// and dropping the last one leaves the remaining offsets valid.
		boolean isSuccessful = true;
		checkNull(decisionTable, "Decision table");
		TableLayout tl = decisionTable.getTablelayout();
		if (tl == null) { throw new IllegalStateException("Decision table contains no table layout"); }
		int vcslCount = getVerticalConditionStubLayoutCount(tl);
		int asCount = decisionTable.getActionstub().size();
		if (asCount > 0)
		{
			// Action values are removed before the cells change, since their keys are read from
			// the row's current cells.
			Map avsVsAs = getAllActionValuesOfRow(decisionTable, vcslCount - 1, verticalCellIndex);
			Iterator it = avsVsAs.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				ActionValue av = (ActionValue) entry.getKey();
				ActionStub as = (ActionStub) entry.getValue();
				// Each value is removed under the key built from its own condition value
				// references.
				ActionValueKey avk = av.getActionValueKey(null);
				as.removeActionValue(avk);

			}
		}

		for (int i = 0; i < vcslCount; i++)
		{
			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			// Layouts with fewer cells than the row index are left alone.
			if (verticalCellIndex < csli.getCell().size())
			{
				// Example: a block at 3 with span 3 has cells 3:+3, 4:-1, 5:-2; deleting row 4
				// sets the span to 2 and removes index 5, leaving 3:+2, 4:-1. A span-1 block is
				// set to 0 and then removed entirely, and cells below move up one row with their
				// relative offsets unchanged.
				Cell visibleCell = getVisibleCell(csli, verticalCellIndex);
				int visibleCellspan = visibleCell.getSpan();
				int newSpan = visibleCellspan - 1;
				visibleCell.setSpan(newSpan);
				int visibleCellIndex = getVisibleCellIndex(csli, verticalCellIndex);
				int lastIndex = visibleCellIndex + visibleCellspan - 1;
				csli.getCell().remove(lastIndex);
			}
		}

		return isSuccessful;
	}

	/**
	 * @param decisionTable
	 * @param conditionStubLayoutIndex
	 * @param verticalCellIndex
	 */
	private static Map getAllActionValuesOfRow(DecisionTable decisionTable, int conditionStubLayoutIndex,
			int verticalCellIndex)
	{
		// Maps every action value found for one row to its stub: with a horizontal stub each of
		// its columns gives a key, otherwise one key is built with column index -1. Values are map
		// keys, so a value found under several keys appears once.
		TableLayout tl = decisionTable.getTablelayout();
		int asCount = decisionTable.getActionstub().size();
		Map avVsAsMap = new HashMap();
		ConditionStubLayout hcsl = getHorizontalConditionStubLayout(tl);

		if (hcsl != null)
		{
			int hCellCount = hcsl.getCell().size();
			for (int i = 0; i < hCellCount; i++)
			{
				ActionValueKey avk = getActionValueKey(decisionTable, i, verticalCellIndex, null);
				for (int j = 0; j < asCount; j++)
				{
					ActionStub as = (ActionStub) decisionTable.getActionstub().get(j);
					ActionValue av = as.getActionValue(avk);
					if (av != null)
					{
						avVsAsMap.put(av, as);
					}
				}
			}

			return avVsAsMap;
		}
		else
		{
			ActionValueKey avk = getActionValueKey(decisionTable, -1, verticalCellIndex, null);
			for (int j = 0; j < asCount; j++)
			{
				ActionStub as = (ActionStub) decisionTable.getActionstub().get(j);
				ActionValue av = as.getActionValue(avk);
				if (av != null)
				{
					avVsAsMap.put(av, as);
				}
			}
			return avVsAsMap;
		}
	}

	/**
	 * Adds a new vertical condition stub to the decision table.
	 * 
	 * @param decisionTable The decision table on which the operation
	 *            corrosponds to
	 * @param conditionStub The new condition which is to be added to the
	 *            decision table
	 * @param cslIndex The index where this condition stub is to be added
	 * @param message Receives the error message, if any
	 * @throws IllegalArgumentException Illegal Argument Exception
	 */
	public static boolean addVConditionStub(DecisionTable decisionTable, ConditionStub conditionStub, int cslIndex,
			StringBuffer message)
	{
		// The stub must carry a non-blank id and at least one condition value, since its first
		// value fills the new column before the other values are split in. A blank id returns
		// false with a message, while a null table, stub or id throws.
		checkNull(decisionTable, "Decision table");
		checkNull(conditionStub, "Condition stub");
		String stubId = conditionStub.getId();
		checkNull(stubId, "Condition stub id");

		if (stubId.trim().length() == 0)
		{
			String mess = "Condition stub id can not be blank string";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		TableLayout tl = decisionTable.getTablelayout();
		if (tl == null) { throw new IllegalStateException("Decision table contains no table layout"); }

		// Action values are collected per horizontal column before the layout changes, so each can
		// later gain a reference to the new column's first value.
		ConditionStubLayout hcsl = getHorizontalConditionStubLayout(tl);
		int hcellCount = hcsl != null ? hcsl.getCell().size() : 1;
		Map[] avsVsAs = new Map[hcellCount];
		for (int i = 0; i < hcellCount; i++)
		{
			avsVsAs[i] = getAllActionValuesOfCol(decisionTable, i);
		}

		// The new layout's cells are built before it is inserted, following the row structure of
		// the layout to its left.
		ConditionStubLayout newCsl = TableFactory.eINSTANCE.createConditionStubLayout();
		newCsl.setStubId(conditionStub);
		newCsl.setType(StubLayoutType.VERTICAL);

		ConditionValue newCslCv = (ConditionValue) conditionStub.getCv().get(0);
		int conditionStubCount = decisionTable.getConditionstub().size();
		// With no stubs, or only the horizontal stub, the table has no vertical rows yet, and the
		// new column gets a single row with its first value. Precedence reads this as count == 0
		// || (count == 1 && horizontal present).
		if (conditionStubCount == 0 || conditionStubCount == 1 && hasHorizontalConditionStub(tl))
		{
			addCells(newCsl, newCslCv.getId(), 1, 0, 1);
		}
		else
		{
			// A column inserted at position 0 reads layout 0 only for its row count; any other
			// position copies its left neighbour's block spans.
			ConditionStubLayout oneLeftCsl = cslIndex > 0 ? getVerticalConditionStubLayoutAt(tl, cslIndex - 1)
					: getVerticalConditionStubLayoutAt(tl, 0);
			List<Cell> cellsInLeftCsl = oneLeftCsl.getCell();
			int cellCount = cellsInLeftCsl.size();
			if (cslIndex > 0)
			{
				// Walks the left layout block by block, i jumping from one visible cell to the
				// next by its span, and gives the new layout a block of the same span with the
				// first value. Example: left spans +2,-1,+1 give new cells +2,-1,+1.
				for (int i = 0; i < cellCount;)
				{
					Cell celli = (Cell) cellsInLeftCsl.get(i);
					int spani = celli.getSpan();
					if (spani > 0)
					{
						i = i + spani;
					}
					int newCslCellCount = newCsl.getCell().size();
					addCells(newCsl, newCslCv.getId(), spani, newCslCellCount, spani);
				} // for
			} // if(csIndex > 0)
			else
			{
				// At position 0 the new column becomes the leftmost, and one block spans all rows;
				// four rows give +4,-1,-2,-3.
				addCells(newCsl, newCslCv.getId(), cellCount, 0, cellCount);
			} // else

		} // else

		// The layout goes in before the stub joins the table: getActionValueKey, used by the
		// splits below, reads a layout for every stub in the table's list.
		addVerticalConditionStubLayout(tl, newCsl, cslIndex);

		decisionTable.getConditionstub().add(conditionStub);

		getConditionStubIndex(decisionTable, conditionStub);

		// Each collected action value gains a reference to the first value, which every row of the
		// new column now shows.
		for (int i = 0; i < avsVsAs.length; i++)
		{
			updateActionValue(avsVsAs[i], conditionStub, newCslCv);
		}

		// Visible blocks are counted before splitting, so the loop runs over the original blocks
		// only and never revisits the blocks the splits add.
		int newCslCellCount = getPositveSpanCellCount(newCsl);
		int cvCount = conditionStub.getCv().size();
		// Blocks may have differing spans, so the first row of each one is tracked.
		int blockStart = 0;

		for (int i = 0; i < newCslCellCount; i++)
		{
			// The span is read from the first block of the current original group, which the
			// earlier splits of that group leave in place.
			int blockSpan = ((Cell) newCsl.getCell().get(blockStart)).getSpan();
			for (int j = 1; j < cvCount; j++)
			{
				// Each split adds a block of blockSpan rows below the block at vCellIndex. The
				// copies for original block i therefore start at blockStart, which moves on by
				// blockSpan * cvCount per block, and the split for value j targets the copy just
				// added. Example: one span-1 cell and three values split at 0 and then 1, giving
				// references to values 0, 1, 2.
				int vCellIndex = blockStart + blockSpan * (j - 1);
				ConditionValue newCslCvj = (ConditionValue) conditionStub.getCv().get(j);
				RangeExpression rangeExp = newCslCvj.getRangeexpression();
				// A split copies the block's rows with their action values and sets value j on the
				// copy; a refused split returns false at once, keeping the changes made so far.
				boolean isSuccessful = splitVCell(decisionTable, cslIndex, vCellIndex, rangeExp, message);
				if (!isSuccessful) { return false; }
			}
			blockStart = blockStart + blockSpan * cvCount;
		}

		return true;
	}

	public static void addActionStub(DecisionTable dt, ActionStub as)
	{
		// Appends the stub after the existing action stubs.
		int asCount = dt.getActionstub().size();
		addActionStub(dt, as, asCount);
	}

	public static void addActionStub(DecisionTable decitionTable, ActionStub actionStub, int index)
	{
		// Adds one action stub layout for the stub in every horizontal column group, then inserts
		// the stub at index. Groups hold asCount layouts in stub order, so the layout in group k
		// goes to k * asCount + k + index, as the k groups before it each already grew by one.
		// Example: 2 stubs, index 1 and 3 columns insert at 1, 4 and 7.
		checkNull(decitionTable, "Decision table");
		checkNull(actionStub, "Action stub");
		TableLayout tl = decitionTable.getTablelayout();
		int asCount = decitionTable.getActionstub().size();
		ConditionStubLayout hcsl = getHorizontalConditionStubLayout(tl);
		ConditionStub hcs = (hcsl != null) ? (ConditionStub) hcsl.getStubId() : null;
		// The column count is the number of values in the horizontal stub, or 1 when there is
		// none.
		int hCvCount = (hcs != null) ? hcs.getCv().size() : 1;
		for (int k = 0; k < hCvCount; k++)
		{
			ActionStubLayout asl = TableFactory.eINSTANCE.createActionStubLayout();
			asl.setStubId(actionStub);
			asl.setWidth(DEFAULT_WIDTH);
			int aslIndex = k * asCount + k + index;
			tl.getActionstubLayout().add(aslIndex, asl);

		}
		decitionTable.getActionstub().add(index, actionStub);
	}

	public static void addCells(ConditionStubLayout conditionStubLayout, String conditionValueId, int firstCellSpan,
			int startIndex, int count)
	{
		// Inserts count cells at startIndex, or appends them when startIndex is -1, as one block:
		// the first cell has firstCellSpan and the value, the others spans -1, -2, ... back to it.
		// Example: (id, 3, 2, 3) puts +3, -1, -2 at 2, 3, 4. A negative firstCellSpan instead
		// extends the block ending just before startIndex: its visible cell grows by count and the
		// new cells continue its offsets, so a +2,-1 block with (null, -2, 2, 1) becomes +3,-1,-2.
		if (firstCellSpan < 0)
		{

			Cell cell = getVisibleCell(conditionStubLayout, startIndex - 1);
			int visibleCellSpan = cell.getSpan();
			cell.setSpan(visibleCellSpan + count);
		}
		// An unknown or null id gives a null value, and createCell then leaves the reference
		// unset, as for hidden cells.
		ConditionValue cv = getConditionValue(conditionStubLayout, conditionValueId);
		Cell cell = createCell(firstCellSpan, cv);
		if (startIndex != -1)
		{
			conditionStubLayout.getCell().add(startIndex, cell);
		}
		else
		{
			conditionStubLayout.getCell().add(cell);
		}

		for (int i = 1; i < count; i++)
		{
			// A positive first span gives -1, -2, ...; a negative one continues from it, so -2 is
			// followed by -3, -4.
			int span = firstCellSpan > 0 ? -i : firstCellSpan - i;
			Cell celli = createCell(span, cv);
			if (startIndex != -1)
			{
				conditionStubLayout.getCell().add(startIndex + i, celli);
			}
			else
			{
				conditionStubLayout.getCell().add(celli);
			}
		}

	}

	public static boolean addVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int verticalCellIndex,
			EList<SimpleExp> newValue, String comparator, StringBuffer message)
	{
		// Adds a single-row block right after the block containing row verticalCellIndex - 1 of
		// one vertical layout, referring to an equal stored value or to a new one added to the
		// stub. Only this layout changes, so its row count differs from the other layouts' until
		// matching cells are added there, and verticalCellIndex must be at least 1. Returns true
		// unless it throws.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex - 1);
		Cell visibleCell = getVisibleCell(csl, verticalCellIndex - 1);
		int visibleCellspan = visibleCell.getSpan();
		// lastCellIndex is the final cell of that block: start plus span minus one, so a block at
		// 2 with span 3 ends at 4 and the new cell goes to 5.
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;
		ConditionValue newCV = getConditionValueIdFor(newValue, comparator, cs);
		if (newCV == null)
		{
			ConditionValue cv = DecisionTableOperationsHelper.createConditionValue(newValue, comparator);
			newCV = cv;
			cs.getCv().add(cv);

		}

		DecisionTableOperationsHelper.addCells(csl, newCV.getId(), 1, lastCellIndex + 1, 1);
		return true;
	}

	public static boolean addVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int verticalCellIndex,
			String newValue, StringBuffer message)
	{

		// Same insertion as the list form, with the value parsed from trimmed text; a parse
		// failure appends a type-specific hint and returns false before any cell is added.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex - 1);
		Cell visibleCell = getVisibleCell(csl, verticalCellIndex - 1);
		int visibleCellspan = visibleCell.getSpan();
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;
		ConditionValue newCv = getConditionValueIdFor(newValue.trim(), cs);

		if (newCv == null)
		{

			String csType = cs.getType();
			try
			{
				ConditionValue cv = createConditionValue(newValue.trim(), cs);
				newCv = cv;
				cs.getCv().add(cv);
			}
			catch (ParseException e)
			{
				if (message != null)
				{
					message.append(getParseExceptionMessage(csType));
				}
				return false;
			}
		}
		addCells(csl, newCv.getId(), 1, lastCellIndex + 1, 1);

		return true;

	}

	public static ConditionValue getConditionValue(ConditionStubLayout csLayout, String cvID)
	{
		// Linear search of the layout stub's values by id; a null or unknown id gives null.
		ConditionStub cs = (ConditionStub) csLayout.getStubId();
		EList<ConditionValue> cvalues = cs.getCv();
		Iterator iterator = cvalues.iterator();
		while (iterator.hasNext())
		{
			ConditionValue cv = (ConditionValue) iterator.next();
			String cvId = cv.getId();
			if (cvId.equals(cvID)) { return cv; }
		}

		return null;
	}

	public static Cell createCell(int span, ConditionValue refId)
	{
		// Zero is refused because the span encodes both a block's size (positive) and a hidden
		// cell's offset to its block start (negative). Only visible cells get a value reference,
		// which is why the loops over cells skip cells with no reference.
		Cell cell = TableFactory.eINSTANCE.createCell();
		if (span == 0) { throw new IllegalArgumentException("Span can not be zero"); }
		cell.setSpan(span);
		if (span > 0 && refId != null)
		{
			cell.setRefId(refId);
		}
		return cell;
	}

	/**
	 * Adds a horizontal column right after hCellIndex: the parsed value joins the horizontal stub,
	 * a span-1 cell goes to hCellIndex + 1, every action value of column hCellIndex is copied into
	 * the new column with its horizontal reference switched, and each action stub gets a layout in
	 * the new group. A missing horizontal stub, a value already present or text that does not
	 * parse returns false with a message.
	 */
	public static boolean splitHCell(DecisionTable decisionTable, int hCellIndex, String newValue, StringBuffer message)
	{
		TableLayout tl = decisionTable.getTablelayout();
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		boolean hasHoriz = hasHorizontalConditionStub(tl);
		if (hasHoriz == false)
		{
			String mess = "No horizontal condition stub found in the Decision Table";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		// canAddHConditionCellValue refuses any value the horizontal stub already holds, wherever
		// it is used.
		boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue.trim(), message);
		if (!isSuccessful) { return false; }
		// Collected while the stub is unchanged, so the values are found under their current keys.
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		String csType = cs.getType();
		try
		{
			// Parsing comes before any change, so a ParseException leaves the table as it was.
			ConditionValue cv = createConditionValue(newValue.trim(), cs);
			cs.getCv().add(cv);
			Cell newCell = createCell(1, cv);
			csl.getCell().add(hCellIndex + 1, newCell);
			addDuplicateActionValues(avsVsAs, cv);
		}
		catch (ParseException e)
		{
			if (message != null)
			{
				message.append(getParseExceptionMessage(csType));
			}
			return false;
		}

		int asCount = decisionTable.getActionstub().size();
		for (int i = 0; i < asCount; i++)
		{
			ActionStubLayout asl = TableFactory.eINSTANCE.createActionStubLayout();
			ActionStub as = (ActionStub) decisionTable.getActionstub().get(i);
			asl.setStubId(as);
			asl.setWidth(DEFAULT_WIDTH);
			// Inserts asCount new layouts, one per action stub, starting at (hCellIndex + 1) * asCount.
			// For column 1 with 2 stubs the inserts go to 4 and 5.
			int aslIndex = (hCellIndex + 1) * asCount + i;
			tl.getActionstubLayout().add(aslIndex, asl);
		}

		return true;
	}

	public static boolean splitHCell(DecisionTable decisionTable, int hCellIndex, EList<SimpleExp> newValue,
			String comarator, StringBuffer message)
	{
		// List-and-comparator form of the horizontal split. The condition value is built first, so
		// a null or empty list throws IllegalArgumentException there; the remaining steps match
		// the text form without parsing.
		ConditionValue cv = createConditionValue(newValue, comarator);

		TableLayout tl = decisionTable.getTablelayout();
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		boolean hasHoriz = hasHorizontalConditionStub(tl);
		if (hasHoriz == false)
		{
			String mess = "No horizontal condition stub found in the Decision Table";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue, comarator, message);
		if (!isSuccessful) { return false; }
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		cs.getCv().add(cv);
		Cell newCell = createCell(1, cv);
		csl.getCell().add(hCellIndex + 1, newCell);
		addDuplicateActionValues(avsVsAs, cv);

		int asCount = decisionTable.getActionstub().size();
		for (int i = 0; i < asCount; i++)
		{
			ActionStubLayout asl = TableFactory.eINSTANCE.createActionStubLayout();
			ActionStub as = (ActionStub) decisionTable.getActionstub().get(i);
			asl.setStubId(as);
			asl.setWidth(DEFAULT_WIDTH);
			int aslIndex = (hCellIndex + 1) * asCount + i;
			tl.getActionstubLayout().add(aslIndex, asl);
		}

		return true;
	}

	public static boolean canAddHConditionCellValue(DecisionTable decisionTable, int hCellIndex, EList<SimpleExp> newValue,
			String comparator, StringBuffer message)
	{
		// Refuses a value equal to one the horizontal stub already holds, whichever cell uses it;
		// a null comparator means EQUALS, and the message renders the list through AliasHelper. A
		// table without a horizontal stub throws.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);

		if (csl == null) { throw new IllegalArgumentException(
				"No horizontal condition stub found in the decision table"); }

		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		if (comparator == null)
		{
			comparator = ConditionComparator.EQUALS.getLiteral();
		}
		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue cv = getConditionValueIdFor(newValue, comparator, cs);
		if (cv != null)
		{
			String mess = "Already one cell exists with value " + AliasHelper.getAliasedString(newValue, null, null);
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		return true;
	}

	public static boolean canAddHConditionCellValue(DecisionTable decisionTable, int hCellIndex, String newValue,
			StringBuffer message)
	{
		// Same rule for text; text that does not parse is found nowhere, so it passes here and
		// fails later when the value is created.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);

		if (csl == null) { throw new IllegalArgumentException(
				"No horizontal condition stub found in the decision table"); }

		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue newCv = getConditionValueIdFor(newValue.trim(), cs);
		if (newCv != null)
		{
			String mess = "Already one cell exists with value " + newValue.trim();
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		return true;
	}

	public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int verticalCellIndex,
			String newValue, StringBuffer message)
	{
		// Splits the block containing the row in one vertical layout: a copy of its rows goes
		// right below it, holding the new value in this layout, the same cells in the layouts to
		// its right, and longer blocks in the layouts to its left, and the logical row's action
		// values are copied with the new value. Example: with L0 = [+2 a,-1] and L1 = [x, y],
		// splitting L1 row 1 with z gives L0 = [+3,-1,-2] and L1 = [x, y, z].
		boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex, verticalCellIndex,
				newValue.trim(), message);
		if (isSuccessful == false) { return false; }

		// Collected before any cell changes so the values are found under their current keys;
		// addDuplicateActionValues later copies them with the new value.
		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex, verticalCellIndex);

		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();

		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
		Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
		int visibleCellspan = visibleCell.getSpan();
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;

		ConditionValue newCv = getConditionValueIdFor(newValue.trim(), cs);
		if (newCv == null)
		{
			String csType = cs.getType();
			try
			{
				ConditionValue cv = createConditionValue(newValue.trim(), cs);
				newCv = cv;
				cs.getCv().add(cv);
			}
			catch (ParseException e)
			{
				if (message != null)
				{
					message.append(getParseExceptionMessage(csType));
				}
				return false;
			}
		}

		// Each layout to the left grows the block covering the split block's last row by
		// visibleCellspan rows, so the new rows join the same left-side logical row.
		for (int i = 0; i < conditionStubLayoutIndex; i++)
		{

			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			int celliIndex = lastCellIndex;
			Cell celli = getVisibleCell(csli, celliIndex);
			celliIndex = getVisibleCellIndex(csli, celliIndex);
			int spani = celli.getSpan();
			DecisionTableOperationsHelper.addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
		}

		// The new block starts right after the split block and has its span; a block at 2 with
		// span 2 gives a new block at 4 and 5.
		DecisionTableOperationsHelper.addCells(csl, newCv.getId(), visibleCellspan, lastCellIndex + 1, visibleCellspan);

		int cslCount = getVerticalConditionStubLayoutCount(tl);
		// Layouts to the right copy the split block's rows cell by cell, spans and references
		// included, so nested blocks repeat under the new value; copies go after lastCellIndex,
		// which leaves the source indices unchanged while copying.
		for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
		{
			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			for (int j = 0; j < visibleCellspan; j++)
			{
				Cell oldCell = (Cell) csli.getCell().get(visibleCellIndex + j);
				ConditionValue oldRefCv = (ConditionValue) oldCell.getRefId();
				int oldSpan = oldCell.getSpan();
				Cell duplicate = createCell(oldSpan, oldRefCv);
				csli.getCell().add(lastCellIndex + j + 1, duplicate);
			}
		}

		addDuplicateActionValues(avsVsAs, newCv);
		return true;
	}

	public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int vCellIndex,
			RangeExpression newValue, StringBuffer message)
	{
		// The candidate value is built from a copy before validation, so its id exists up front;
		// it is added to the stub only when no equal value is there. The value is looked up again
		// by id at the end, because only the id is kept when a stored value is reused.
		ConditionValue temp = createConditionValue((RangeExpression) EcoreUtil.copy(newValue));

		boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex, vCellIndex, newValue,
				message);
		if (!isSuccessful) { return false; }

		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex, vCellIndex);

		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();

		int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
		Cell visibleCell = getVisibleCell(csl, vCellIndex);
		int visibleCellspan = visibleCell.getSpan();
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;

		String condValueId = getConditionValueIdFor(newValue, cs);
		if (condValueId == null)
		{
			ConditionValue cv = temp;
			condValueId = cv.getId();
			cs.getCv().add(cv);
		}

		for (int i = 0; i < conditionStubLayoutIndex; i++)
		{

			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			int celliIndex = lastCellIndex;
			Cell celli = getVisibleCell(csli, celliIndex);
			celliIndex = getVisibleCellIndex(csli, celliIndex);
			int spani = celli.getSpan();
			DecisionTableOperationsHelper.addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
		}

		DecisionTableOperationsHelper.addCells(csl, condValueId, visibleCellspan, (lastCellIndex + 1), visibleCellspan);

		int cslCount = getVerticalConditionStubLayoutCount(tl);
		for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
		{
			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			for (int j = 0; j < visibleCellspan; j++)
			{
				Cell oldCell = (Cell) csli.getCell().get(visibleCellIndex + j);
				ConditionValue cv = (ConditionValue) oldCell.getRefId();
				int oldSpan = oldCell.getSpan();
				Cell duplicate = createCell(oldSpan, cv);
				csli.getCell().add(lastCellIndex + j + 1, duplicate);
			}
		}
		ConditionValue condValue = getConditionValue(csl, condValueId);
		addDuplicateActionValues(avsVsAs, condValue);

		return true;
	}

	public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int verticalCellIndex,
			EList<SimpleExp> newValue, StringBuffer message)
	{
		// Defaults the comparator to EQUALS.
		String comparator = ConditionComparator.EQUALS.getLiteral();
		return splitVCell(decisionTable, conditionStubLayoutIndex, verticalCellIndex, newValue, comparator, message);

	}

	public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int verticalCellIndex,
			EList<SimpleExp> newValue, String comparator, StringBuffer message)
	{
		// Same split for an expression list and comparator; the existing-value lookup uses the
		// text form with the candidate's toString text, and the candidate itself is used when
		// nothing matches.
		ConditionValue temp = createConditionValue(newValue, comparator);

		boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex, verticalCellIndex,
				newValue, comparator, message);
		if (!isSuccessful) { return false; }

		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex, verticalCellIndex);

		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();

		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
		Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
		int visibleCellspan = visibleCell.getSpan();
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;

		ConditionValue newCv = getConditionValueIdFor(temp.toString().trim(), cs);
		if (newCv == null)
		{
			ConditionValue cv = temp;
			newCv = cv;
			cs.getCv().add(cv);
		}

		for (int i = 0; i < conditionStubLayoutIndex; i++)
		{

			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			int celliIndex = lastCellIndex;
			Cell celli = getVisibleCell(csli, celliIndex);
			celliIndex = getVisibleCellIndex(csli, celliIndex);
			int spani = celli.getSpan();
			DecisionTableOperationsHelper.addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
		}

		DecisionTableOperationsHelper.addCells(csl, newCv.getId(), visibleCellspan, (lastCellIndex + 1), visibleCellspan);

		int cslCount = getVerticalConditionStubLayoutCount(tl);
		for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
		{
			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			for (int j = 0; j < visibleCellspan; j++)
			{
				Cell oldCell = (Cell) csli.getCell().get(visibleCellIndex + j);
				ConditionValue oldRefCv = (ConditionValue) oldCell.getRefId();
				int oldSpan = oldCell.getSpan();
				Cell duplicate = DecisionTableOperationsHelper.createCell(oldSpan, oldRefCv);
				csli.getCell().add(lastCellIndex + j + 1, duplicate);
			}
		}
		addDuplicateActionValues(avsVsAs, newCv);
		return true;
	}

	public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int vCellIndex, Fact fact,
			StringBuffer message)
	{
		// Same split with a fact as the value; canAddVConditionCellValue lets an empty SimpleFact
		// repeat within a logical row.
		ConditionValue temp = createConditionValue(fact);

		boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex, vCellIndex, fact,
				message);
		if (!isSuccessful) { return false; }

		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex, vCellIndex);

		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();

		int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
		Cell visibleCell = getVisibleCell(csl, vCellIndex);
		int visibleCellspan = visibleCell.getSpan();
		int lastCellIndex = visibleCellIndex + visibleCellspan - 1;

		ConditionValue newCv = getConditionValueIdFor(fact, cs);
		if (newCv == null)
		{
			ConditionValue cv = temp;
			newCv = cv;
			cs.getCv().add(cv);
		}

		for (int i = 0; i < conditionStubLayoutIndex; i++)
		{

			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			int celliIndex = lastCellIndex;
			Cell celli = getVisibleCell(csli, celliIndex);
			celliIndex = getVisibleCellIndex(csli, celliIndex);
			int spani = celli.getSpan();
			DecisionTableOperationsHelper.addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
		}

		DecisionTableOperationsHelper.addCells(csl, newCv.getId(), visibleCellspan, (lastCellIndex + 1), visibleCellspan);

		int cslCount = getVerticalConditionStubLayoutCount(tl);
		for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
		{
			ConditionStubLayout csli = getVerticalConditionStubLayoutAt(tl, i);
			for (int j = 0; j < visibleCellspan; j++)
			{
				Cell oldCell = (Cell) csli.getCell().get(visibleCellIndex + j);
				ConditionValue oldRefCv = (ConditionValue) oldCell.getRefId();
				int oldSpan = oldCell.getSpan();
				Cell duplicate = DecisionTableOperationsHelper.createCell(oldSpan, oldRefCv);
				csli.getCell().add(lastCellIndex + j + 1, duplicate);
			}
		}
		addDuplicateActionValues(avsVsAs, newCv);
		return true;
	}

	public static boolean canSetConditionCell(DecisionTable decisionTable, int cslIndex, int vCellIndex, Fact fact,
			StringBuffer message)
	{

		// Checks whether a cell may be set to the fact: within the logical row given by the left
		// neighbour's block, or all rows for the first column, no other block of this layout may
		// already show an equal value. The cell's own current value is allowed, so setting a cell
		// to what it holds passes; a null table or fact throws.
		if (decisionTable == null) { throw new IllegalArgumentException("Decision Table cannot be null"); }

		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		if (fact == null) { throw new IllegalArgumentException("Fact can not be null."); }

		ConditionStub cs = (ConditionStub) csl.getStubId();

		ConditionValue newCv = getConditionValueIdFor(fact, cs);
		Cell oCell = getVisibleCell(csl, vCellIndex);
		ConditionValue ocv = (ConditionValue) oCell.getRefId();
		String ocvId = (ocv != null) ? ocv.getId() : null;

		// Without a left neighbour the whole height of layout 0 is the range.
		ConditionStubLayout csl0 = getVerticalConditionStubLayoutAt(tl, 0);
		int cellCount = csl0.getCell().size();
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? getVerticalConditionStubLayoutAt(tl, cslIndex - 1) : null;

		Cell cellOneLeft = cslOneLeft != null ? getVisibleCell(cslOneLeft, vCellIndex) : null;
		int spanOneLeft = cellOneLeft != null ? cellOneLeft.getSpan() : cellCount;
		// The range is the left neighbour's block containing vCellIndex; a left block at 4 with
		// span 3 gives rows 4 to 6.
		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;

		for (int i = startIndex; i < endIndex; i++)
		{
			Cell celli = (Cell) csl.getCell().get(i);
			ConditionValue refcv = (ConditionValue) celli.getRefId();
			// Hidden cells carry no reference and are skipped, so only block starts are compared.
			if (refcv != null)
			{
				String refId = refcv.getId();
				if (newCv == null || !newCv.getId().equals(refId))
				{
					continue;
				}
				else
				{
					if (refId.equals(ocvId))
					{
						continue;
					}
					else
					{
						String value = fact.toString().trim();
						if ("".equals(value))
						{
							value = "NONE";
						}
						String mess = "Value: " + value + " cannot be added to the " + "decision table.\n "
								+ "A cell with same " + "value already exists in the same logical row";
						if (message != null)
						{
							message.append(mess);
						}
						return false;
					}
				}
			}
		}

		return true;
	}

	private static void addDuplicateActionValues(Map avsVsAs, ConditionValue newConditionValue)
	{
		// For each collected action value a copy with a fresh id is added to the same stub, with
		// the reference from the new value's stub replaced by the new value, or the new value
		// appended when no such reference exists. The new value must already be in its stub,
		// because getCVToBeReplaced reads its container; the originals are not touched.
		Iterator it = avsVsAs.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			ActionValue av = (ActionValue) entry.getKey();
			ActionStub as = (ActionStub) entry.getValue();
			ActionValue newAv = getDuplicateActionValue(av);
			if (newAv != null)
			{
				EList<EObject> cvRefIDs = newAv.getCeIdRefs();
				ConditionValue oldCV = getCVToBeReplaced(cvRefIDs, newConditionValue);
				if (oldCV != null)
				{
					int index = cvRefIDs.indexOf(oldCV);
					cvRefIDs.set(index, newConditionValue);
				}
				else
				{
					cvRefIDs.add(newConditionValue);
				}

				as.getAv().add(newAv);
			}
		}
	}

	private static ConditionValue getCVToBeReplaced(EList<EObject> cvRefIDs, ConditionValue conditionValue)
	{
		// Returns the first reference whose container stub has the same id as the given value's
		// container, which is the reference the new value takes over; a reference without a
		// container is returned at once. The given value must have a container, since its stub id
		// is read without a check.
		if (conditionValue == null) { return null; }
		ConditionStub cs = (ConditionStub) conditionValue.eContainer();
		String idOfOldCs = cs.getId();
		Iterator<EObject> it = cvRefIDs.iterator();
		while (it.hasNext())
		{
			ConditionValue cv = (ConditionValue) it.next();
			ConditionStub currCS = (ConditionStub) cv.eContainer();
			if (currCS == null) { return cv; }
			String idOfNewCs = currCS.getId();
			if (idOfNewCs.equals(idOfOldCs)) { return cv; }
		}

		return null;
	}

	public static ActionValue getDuplicateActionValue(ActionValue actionValue)
	{
		// EcoreUtil.copy copies the value with its contained parts while references to objects
		// outside it, such as the condition value references, keep pointing at the originals; only
		// the id is renewed.
		String avGuid_identifier = "AV";
		String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
		ActionValue clonedAv = (ActionValue) EcoreUtil.copy(actionValue);
		clonedAv.setId(avGuid);
		return clonedAv;
	}

	public static ConditionValue createConditionValue(RangeExpression value)
	{
		// Wraps the given expression itself, not a copy, in a value with a fresh "CV" id; null
		// throws.
		if (value == null) { throw new IllegalArgumentException("value can not be null"); }
		ConditionValue cv = TableFactory.eINSTANCE.createConditionValue();
		String cv_guid_identifier = "CV";
		String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);

		cv.setId(cv_guid);
		cv.setRangeexpression(value);
		return cv;
	}

	public static ConditionValue createConditionValue(EList<SimpleExp> expList, String comparator)
	{
		// A non-empty list goes into a new SimpleRangeExpression through addAll, not copied, with
		// the given comparator or EQUALS when it is null; a null or empty list throws.
		ConditionValue cv = TableFactory.eINSTANCE.createConditionValue();
		String cv_guid_identifier = "CV";
		String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);

		cv.setId(cv_guid);
		if (expList != null && expList.size() != 0)
		{
			if (comparator == null)
			{
				comparator = ConditionComparator.EQUALS.getLiteral();
			}
			SimpleRangeExpression simpleRExp = CoreFactory.eINSTANCE.createSimpleRangeExpression();
			simpleRExp.setComparator(ConditionComparator.get(comparator));
			simpleRExp.getSimpleexp().addAll(expList);
			cv.setRangeexpression(simpleRExp);
		}
		else
		{
			throw new IllegalArgumentException("value can not be null");
		}

		return cv;

	}

	public static ConditionValue createConditionValue(Fact value)
	{
		// Stores the given fact itself with a fresh "CV" id; a null fact throws
		// IllegalArgumentException.
		ConditionValue cv = TableFactory.eINSTANCE.createConditionValue();
		String cv_guid_identifier = "CV";
		String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);

		cv.setId(cv_guid);
		if (value == null) { throw new IllegalArgumentException("value can not be null"); }

		cv.setFact(value);
		return cv;
	}

	public static ConditionValue createConditionValue(String value, ConditionStub cs) throws ParseException
	{
		// Parses trimmed text with ConditionValueBuilder against the stub's type and alias set and
		// gives the result a fresh "CV" id. Any Throwable from building is rethrown as
		// ParseException carrying its text, which callers turn into getParseExceptionMessage
		// hints; a null value or stub type throws IllegalArgumentException first.
		String type = cs.getType();
		checkNull(value, "value");
		checkNull(type, "type");
		try
		{
			AliasSet aSet = getAliasSetForEObject(cs);
			ConditionValueBuilder builder = new ConditionValueBuilder();
			ConditionValue cv = builder.build(value.trim(), type, aSet);
			String cv_guid_identifier = "CV";
			String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
			cv.setId(cv_guid);
			return cv;
		}
		catch (Throwable anyError)
		{

			throw new ParseException("" + anyError);
		}
	}

	public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			RangeExpression newValue, StringBuffer message)
	{

		// Refuses a value when an equal stored value already starts a block of this layout within
		// the logical row, which is the left neighbour's block containing vCellIndex, or every row
		// for the first vertical layout. Example: a left block over rows 4 to 6 with x at row 5
		// here refuses x at row 4 and accepts y. A null value returns false with a message.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		if (newValue == null)
		{
			String mess = "New value cannot be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		ConditionStub cs = (ConditionStub) csl.getStubId();
		String cvId = getConditionValueIdFor(newValue, cs);
		ConditionStubLayout csl0 = getVerticalConditionStubLayoutAt(tl, 0);
		int cellCount = csl0.getCell().size();
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? getVerticalConditionStubLayoutAt(tl, cslIndex - 1) : null;

		Cell cellOneLeft = cslOneLeft != null ? getVisibleCell(cslOneLeft, vCellIndex) : null;
		int spanOneLeft = cellOneLeft != null ? cellOneLeft.getSpan() : cellCount;
		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;

		for (int i = startIndex; i < endIndex; i++)
		{
			Cell celli = (Cell) csl.getCell().get(i);
			ConditionValue cvOfcelli = (ConditionValue) celli.getRefId();
			if (cvOfcelli != null)
			{
				String refId = cvOfcelli.getId();
				if (cvId == null || !cvId.equals(refId))
				{
					continue;
				}
				else
				{
					String mess = "Value: " + newValue.toString() + " cannot be added to the " + "decision table.\n "
							+ "A cell with same " + "value already exists in the same logical row";
					if (message != null)
					{
						message.append(mess);
					}
					return false;
				}
			}
		}
		return true;
	}

	public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			String newValue, StringBuffer message)
	{

		// Text form of the logical-row check; text that does not parse matches nothing and passes.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue newCv = getConditionValueIdFor(newValue.trim(), cs);
		ConditionStubLayout csl0 = getVerticalConditionStubLayoutAt(tl, 0);
		int cellCount = csl0.getCell().size();
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? getVerticalConditionStubLayoutAt(tl, cslIndex - 1) : null;

		Cell cellOneLeft = cslOneLeft != null ? getVisibleCell(cslOneLeft, vCellIndex) : null;
		int spanOneLeft = cellOneLeft != null ? cellOneLeft.getSpan() : cellCount;
		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;

		for (int i = startIndex; i < endIndex; i++)
		{
			Cell celli = (Cell) csl.getCell().get(i);
			ConditionValue refCV = (ConditionValue) celli.getRefId();
			if (refCV != null)
			{
				String refId = refCV.getId();
				if (newCv == null || !newCv.getId().equals(refId))
				{
					continue;
				}
				else
				{
					String mess = "Value: " + newValue.trim() + " cannot be added to the " + "decision table.\n "
							+ "A cell with same " + "value already exists in the same logical row";
					if (message != null)
					{
						message.append(mess);
					}
					return false;
				}
			}
		}
		return true;
	}

	public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			EList<SimpleExp> newValue, String comparator, StringBuffer message)
	{
		// List form of the logical-row check; a null comparator means EQUALS, and the message
		// renders the list through AliasHelper.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		if (comparator == null)
		{
			comparator = ConditionComparator.EQUALS.getLiteral();
		}
		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue cv = getConditionValueIdFor(newValue, comparator, cs);
		ConditionStubLayout csl0 = getVerticalConditionStubLayoutAt(tl, 0);
		int cellCount = csl0.getCell().size();
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? getVerticalConditionStubLayoutAt(tl, cslIndex - 1) : null;

		Cell cellOneLeft = cslOneLeft != null ? getVisibleCell(cslOneLeft, vCellIndex) : null;
		int spanOneLeft = cellOneLeft != null ? cellOneLeft.getSpan() : cellCount;
		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;

		for (int i = startIndex; i < endIndex; i++)
		{
			Cell celli = (Cell) csl.getCell().get(i);
			ConditionValue refCv = (ConditionValue) celli.getRefId();
			if (refCv != null)
			{
				String refId = refCv.getId();
				if (cv == null || !cv.getId().equals(refId))
				{
					continue;
				}
				else
				{

					String valueString = AliasHelper.getAliasedString(newValue, null, null);
					String mess = "Value: " + valueString + " cannot be added to the " + "decision table.\n "
							+ "A cell with same " + "value already exists in the same logical row";
					if (message != null)
					{
						message.append(mess);
					}
					return false;
				}
			}
		}
		return true;
	}

	public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			Fact newValue, StringBuffer message)
	{
		// Fact form of the logical-row check; a refusal needs both a stored equal value and a
		// block in the range that refers to it.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue newCv = getConditionValueIdFor(newValue, cs);
		ConditionStubLayout csl0 = getVerticalConditionStubLayoutAt(tl, 0);
		int cellCount = csl0.getCell().size();
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? getVerticalConditionStubLayoutAt(tl, cslIndex - 1) : null;

		Cell cellOneLeft = cslOneLeft != null ? getVisibleCell(cslOneLeft, vCellIndex) : null;
		int spanOneLeft = cellOneLeft != null ? cellOneLeft.getSpan() : cellCount;
		int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
		int endIndex = startIndex + spanOneLeft;
		// An empty simple fact may appear any number of times
		if (newValue instanceof SimpleFact)
		{
			if (((SimpleFact) newValue).getLvalue() == null && ((SimpleFact) newValue).getRvalue() == null)
			{
				return true;
			}
		}

		for (int i = startIndex; i < endIndex; i++)
		{
			Cell celli = (Cell) csl.getCell().get(i);
			ConditionValue refCv = (ConditionValue) celli.getRefId();
			if (newCv != null && refCv != null && newCv.getId().equals(refCv.getId()))
			{
				String mess = "Value: " + newValue.toString() + " cannot be added to the " + "decision table.\n "
						+ "A cell with same " + "value already exists in the same logical row";
				if (message != null)
				{
					message.append(mess);
				}
				return false;
			}
		}
		return true;
	}

	public static boolean setHConditionCellValue(DecisionTable decisionTable, int hCellIndex, String newValue,
			StringBuffer message)
	{
		// Sets horizontal cell hCellIndex to the trimmed text's value: the column's action values
		// are collected, the cell is pointed at an equal stored value or a new one, and those
		// values are re-keyed to the cell's new reference. canSetHConditionValue refuses a value
		// held by a different horizontal cell.
		boolean isSuccessful = canSetHConditionValue(decisionTable, hCellIndex, newValue.trim(), message);

		if (!isSuccessful) { return false; }
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		// Must run before setConditionCellValue, because changing the cell's reference changes the
		// keys under which these values are found.
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
		isSuccessful = setConditionCellValue(csl, cs, hCellIndex, newValue.trim(), message);

		Cell cell = getVisibleCell(csl, hCellIndex);
		ConditionValue refCv = (ConditionValue) cell.getRefId();
		// The reference is read back from the cell, so a reused stored value and a newly created
		// one are handled alike.
		updateActionValue(avsVsAs, cs, refCv);

		return isSuccessful;
	}

	public static boolean setHConditionCellValue(DecisionTable decisionTable, int hCellIndex,
			EList<SimpleExp> newValue, String comprator, StringBuffer message)
	{
		// Same flow for an expression list and comparator.
		boolean isSuccessful = canSetHConditionValue(decisionTable, hCellIndex, newValue, comprator, message);

		if (!isSuccessful) { return false; }
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
		isSuccessful = setConditionCellValue(csl, cs, hCellIndex, newValue, comprator, message);
		Cell cell = getVisibleCell(csl, hCellIndex);
		ConditionValue refCv = (ConditionValue) cell.getRefId();
		updateActionValue(avsVsAs, cs, refCv);

		return isSuccessful;
	}

	public static boolean setHConditionStub(DecisionTable decisionTable, ConditionStub conditionStub, StringBuffer message)
	{
		// Replaces the horizontal stub; null only deletes the current one. Otherwise the old one
		// is deleted, a layout with one span-1 cell per value is inserted at position 0, the
		// existing action values get the first value, copies of them get each further value, and
		// each further column gets layouts with the first group's widths. A stub with no values
		// makes createCStubLayout divide by zero.
		checkNull(decisionTable, "Decision table");
		TableLayout tl = decisionTable.getTablelayout();
		if (tl == null) { throw new IllegalStateException("Decision table contains no table layout"); }

		if (conditionStub == null) { return deleteHConditionStub(decisionTable, message); }

		conditionStub.getId();
		deleteHConditionStub(decisionTable, message);
		// With no horizontal stub left, -1 collects every action value of the table through one
		// key per row.
		Map avsVsAs = getAllActionValuesOfCol(decisionTable, -1);
		int cvCount = conditionStub.getCv().size();
		ConditionStubLayout hcsl = createCStubLayout(conditionStub, cvCount, 1, StubLayoutType.HORIZONTAL);
		// Position 0 is what getVerticalConditionStubLayoutAt relies on when it shifts vertical
		// indexes by one.
		tl.getConditionstubLayout().add(0, hcsl);
		decisionTable.getConditionstub().add(conditionStub);
		getConditionStubIndex(decisionTable, conditionStub);
		int asCount = decisionTable.getActionstub().size();
		for (int i = 0; i < cvCount; i++)
		{
			ConditionValue cv = (ConditionValue) conditionStub.getCv().get(i);
			cv.getId();
			if (i == 0)
			{
				updateActionValue(avsVsAs, conditionStub, cv);
			}
			else
			{
				addDuplicateActionValues(avsVsAs, cv);
			}

			// Only columns after the first need layouts: the first group, at positions 0 to
			// asCount - 1, already exists and serves as the template, and copies are appended so
			// column i's group follows column i - 1's.
			for (int j = 0; i > 0 && j < asCount; j++)
			{
				ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(j);
				ActionStub as = (ActionStub) asl.getStubId();
				int width = asl.getWidth();
				ActionStubLayout newAsl = TableFactory.eINSTANCE.createActionStubLayout();
				newAsl.setStubId(as);
				newAsl.setWidth(width);
				tl.getActionstubLayout().add(newAsl);
			}

		}

		return true;
	}

	/**
	 * @param decisionTable
	 */
	private static boolean deleteHConditionStub(DecisionTable decisionTable, StringBuffer message)
	{
		// When vertical layouts exist, every column but the first is removed: for each layout
		// beyond the first group the action values of that column's stub are removed row by row
		// and the layout is deleted, and the first column's values then lose their horizontal
		// reference. Without a horizontal stub nothing happens and true is returned.
		checkNull(decisionTable, "Decision table");
		TableLayout tl = decisionTable.getTablelayout();
		if (tl == null) { throw new IllegalStateException("Decision table contains no table layout"); }

		boolean hasHoriz = hasHorizontalConditionStub(tl);
		if (hasHoriz)
		{
			ConditionStubLayout hcsl = getHorizontalConditionStubLayout(tl);
			ConditionStub hcs = (ConditionStub) hcsl.getStubId();
			int asCount = decisionTable.getActionstub().size();
			int aslCount = tl.getActionstubLayout().size();
			if (getVerticalConditionStubLayoutCount(tl) > 0) // there is atleast
			// one column present
			{
				ConditionStubLayout vCsl = getVerticalConditionStubLayoutAt(tl, 0);
				int cellCount = vCsl.getCell().size();
				Map avsVsAs = getAllActionValuesOfCol(decisionTable, 0);
				// i walks the original positions while removal always hits position asCount, so
				// the list shrinks to the first group; the column is i / asCount and the stub i
				// mod asCount. With 2 stubs and 3 columns i runs 2 to 5, giving columns 1, 1, 2, 2
				// and stubs 0, 1, 0, 1.
				for (int i = asCount; i < aslCount; i++)
				{
					int hCellIndex = i / asCount;
					for (int j = 0; j < cellCount; j++)
					{
						// Keys still read the horizontal cell of that column, which is why the
						// horizontal layout is removed only after this loop.
						ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, j, null);
						int asIndex = i - hCellIndex * asCount;
						ActionStub as = (ActionStub) decisionTable.getActionstub().get(asIndex);
						as.removeActionValue(avk);
					}
					int aslIndex = asCount;
					tl.getActionstubLayout().remove(aslIndex);

				}
				// The first column's values, collected before the loop, drop their reference to
				// the horizontal stub and keep only vertical ones.
				updateActionValue(avsVsAs, hcs, null);
			}

			tl.getConditionstubLayout().remove(hcsl);
			decisionTable.getConditionstub().remove(hcs);
		}

		return true;

	}

	public static boolean deleteHConditionCell(DecisionTable decisionTable, int hCellIndex, StringBuffer message)
	{

		// Deletes one horizontal column, refused by canDeleteConditionCell when it is the only
		// cell: the column's action values are collected, the cell is removed, values no cell uses
		// leave the stub, the collected values are removed under their own keys, and the column's
		// asCount layouts at hCellIndex * asCount are deleted.
		boolean isSuccessful = canDeleteConditionCell(decisionTable, -1, hCellIndex, message);
		if (!isSuccessful) { return false; }
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);
		if (csl == null) { throw new IllegalArgumentException("No horizontal condition stub found"); }
		int cellCount = csl.getCell().size();
		if (cellCount > 1)
		{
			Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
			csl.getCell().remove(hCellIndex);
			removeRedundantConditionValue(decisionTable, csl);
			Iterator it = avsVsAs.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry mapEntry = (Map.Entry) it.next();
				ActionValue av = (ActionValue) mapEntry.getKey();
				ActionStub as = (ActionStub) mapEntry.getValue();
				ActionValueKey avk = av.getActionValueKey(null);
				as.removeActionValue(avk);
			}
			int asCount = decisionTable.getActionstub().size();
			// Removing at the same position asCount times drops the whole group, as later layouts
			// move down each time; column 2 with 3 stubs removes original positions 6, 7 and 8.
			int aslStartIndex = hCellIndex * asCount;
			for (int i = 0; i < asCount; i++)
			{
				tl.getActionstubLayout().remove(aslStartIndex);
			}

		}
		else
		{
			isSuccessful = setHConditionStub(decisionTable, null, message);
		}

		return isSuccessful;

	}

	public static boolean deleteVConditionCell(DecisionTable decisionTable, int verticalcsLayoutIndex,
			int verticalCellIndex, StringBuffer message)
	{
		// Deletes the block containing verticalCellIndex in one vertical layout, with all its rows
		// across the table and their action values, and then removes values no cell refers to from
		// every vertical stub; deleting the last block of a layout is refused.
		boolean isSuccessful = canDeleteConditionCell(decisionTable, verticalcsLayoutIndex, verticalCellIndex, message);
		if (!isSuccessful) { return false; }
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, verticalcsLayoutIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index "
				+ verticalcsLayoutIndex); }

		int cslCount = getVerticalConditionStubLayoutCount(tl);

		Cell selectedCell = getVisibleCell(csl, verticalCellIndex);
		int span = selectedCell.getSpan();
		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
		int i = 0;
		// Rows are always deleted at the block's first index, because each deletion moves the next
		// row up; a failure stops the loop.
		while (i < span && isSuccessful)
		{

			isSuccessful = deleteOneRow(decisionTable, visibleCellIndex, message);
			i++;
		}

		for (int i1 = 0; i1 < cslCount; i1++)
		{
			ConditionStubLayout csli = DecisionTableOperationsHelper.getVerticalConditionStubLayoutAt(tl, i1);
			removeRedundantConditionValue(decisionTable, csli);
		}

		return isSuccessful;
	}

	public static boolean moveHCell(DecisionTable decisionTable, int hCellIndex, boolean leftward, StringBuffer message)
	{
		// Swaps the value references of cell hCellIndex and its left or right neighbour; moving
		// past either edge returns false with a message. Keys are built from the values a position
		// shows, so action values follow their value into the other column, while the action stub
		// layouts and the cell objects stay in place.
		TableLayout tl = decisionTable.getTablelayout();
		int secondIndex;
		ConditionStubLayout csl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);
		int cellCount = csl.getCell().size();
		if (leftward)
		{
			if (hCellIndex - 1 < 0)
			{
				String mess = "Cell can not be moved leftward outside decision table";
				if (message != null)
				{
					message.append(mess);
				}
				return false;
			}
			secondIndex = hCellIndex - 1;
		}
		else
		{
			if (hCellIndex + 1 >= cellCount)
			{
				String mess = "Cell can not be moved rightward outside decision table";
				if (message != null)
				{
					message.append(mess);
				}
				return false;
			}
			secondIndex = hCellIndex + 1;
		}
		Cell selectedCell = (Cell) csl.getCell().get(hCellIndex);
		ConditionValue selectedCV = (ConditionValue) selectedCell.getRefId();

		Cell secondCell = (Cell) csl.getCell().get(secondIndex);
		ConditionValue secondCV = (ConditionValue) secondCell.getRefId();
		selectedCell.setRefId(secondCV);
		secondCell.setRefId(selectedCV);

		return true;

	}

	public static boolean moveVCell(DecisionTable decisionTable, int conditionStubLayoutIndex, int vCellIndex,
			boolean upward, StringBuffer message)
	{
		// Moves the block containing vCellIndex above the block before it, or below the block
		// after it, in this layout and every layout to its right; layouts to the left keep their
		// cells. Moving down is done as moving the next block up: the index and span switch to
		// that block, which is reinserted above the selected one.
		boolean isSuccessful = true;
		if (upward)
		{
			isSuccessful = canMoveCellUp(decisionTable, conditionStubLayoutIndex, vCellIndex, message);

		}
		else
		{
			isSuccessful = canMoveCellDown(decisionTable, conditionStubLayoutIndex, vCellIndex, message);
		}

		if (!isSuccessful) { return isSuccessful; }
		TableLayout tl = decisionTable.getTablelayout();
		int cslCount = getVerticalConditionStubLayoutCount(tl);
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);

		Cell selectedCell = getVisibleCell(csl, vCellIndex);
		int span = selectedCell.getSpan();
		int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);

		int insertIndex = 0;

		if (upward)
		{
			// insertIndex is the first cell of the block just above, found from the row before the
			// selected block.
			insertIndex = getVisibleCellIndex(csl, visibleCellIndex - 1);
		}
		else
		{
			visibleCellIndex = visibleCellIndex + span;
			selectedCell = getVisibleCell(csl, visibleCellIndex);
			span = selectedCell.getSpan();
			insertIndex = getVisibleCellIndex(csl, visibleCellIndex - 1);
		}

		// Each cell is removed at visibleCellIndex + i and reinserted at insertIndex + i; as
		// insertIndex is smaller, the next cell of the block ends up back at visibleCellIndex + i
		// + 1. Example: block above at 2 to 3, block at 4 to 5; after i = 0 the order is 4,2,3,5,
		// and i = 1 moves index 5 to 3, giving 4,5,2,3. Using the same indices to the right relies
		// on those layouts' blocks lying inside this layout's blocks.
		for (int j = conditionStubLayoutIndex; j < cslCount; j++)
		{
			Cell celli;
			ConditionStubLayout cslj = getVerticalConditionStubLayoutAt(tl, j);
			for (int i = 0; i < span; i++)
			{

				celli = (Cell) cslj.getCell().get(visibleCellIndex + i);
				cslj.getCell().remove(visibleCellIndex + i);
				cslj.getCell().add(insertIndex + i, celli);
			}
		}

		return true;

	}

	public static boolean canMoveCellDown(DecisionTable decisionTable, int cslIndex, int vCellIndex, StringBuffer message)
	{
		// Refuses when the block containing vCellIndex is the bottom one, or, for a column after
		// the first, when the left neighbour's cell at the first row below the block starts a
		// block of more than one row.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		Cell selectedCell = (Cell) csl.getCell().get(vCellIndex);
		int cellCount = csl.getCell().size();
		int span = selectedCell.getSpan();
		int visibleCellIndex = vCellIndex;

		if (span < 1)
		{
			// A hidden cell's negative span leads back to its block start.
			visibleCellIndex = vCellIndex + span;
			selectedCell = (Cell) csl.getCell().get(visibleCellIndex);
			span = selectedCell.getSpan();
		}

		if (visibleCellIndex + span >= cellCount)
		{
			String mess = "Can not move down below the decision table";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		else
		{
			if (cslIndex > 0)
			{
				int cslIndexOneLeft = cslIndex - 1;
				ConditionStubLayout cslOneLeft = getVerticalConditionStubLayoutAt(tl, cslIndexOneLeft);
				Cell visibleCellOneLeft = (Cell) cslOneLeft.getCell().get(visibleCellIndex + span);
				int spanOneLeft = visibleCellOneLeft.getSpan();
				if (spanOneLeft > 1)
				{
					String mess = "Can not move cell from one logical row to another logical row";
					if (message != null)
					{
						message.append(mess);
					}
					return false;
				}
			}
		}
		return true;

	}

	public static boolean canMoveCellUp(DecisionTable decisionTable, int cslIndex, int vCellIndex, StringBuffer message)
	{
		// Refuses for the top block, or, for a column after the first, when the left neighbour's
		// cell at the block's first row starts a block of more than one row.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		if (csl == null) { throw new IllegalArgumentException("No condition stub found for index " + cslIndex); }
		Cell selectedCell = (Cell) csl.getCell().get(vCellIndex);

		int span = selectedCell.getSpan();
		int visibleCellIndex = vCellIndex;
		if (span < 1)
		{
			visibleCellIndex = vCellIndex + span;
		}

		if (visibleCellIndex == 0)
		{
			String mess = "Can not move up above the decision table";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		else
		{
			if (cslIndex > 0)
			{
				int cslIndexOneLeft = cslIndex - 1;
				ConditionStubLayout cslOneLeft = getVerticalConditionStubLayoutAt(tl, cslIndexOneLeft);
				Cell visibleCellOneLeft = (Cell) cslOneLeft.getCell().get(visibleCellIndex);
				int spanOneLeft = visibleCellOneLeft.getSpan();
				if (spanOneLeft > 1)
				{
					String mess = "Can not move cell from one logical row to another logical row";
					if (message != null)
					{
						message.append(mess);
					}
					return false;
				}
			}
		}
		return true;
	}

	public static boolean setAction(AliasSet aliasSet, ActionStub actionStub, BaseAlias oldBaseAlias,
			BaseAlias newBaseAlias, boolean strictTypeCheck, StringBuffer message)
	{

		// Puts the new alias' action on the stub and clears the stub's name when both aliases are
		// of the same kind, their types are compatible and the action passes isActionValid. Mixed
		// kinds or a null old alias leave compatibile false, so false is returned with the stub
		// unchanged.
		checkNull(newBaseAlias, "New alias");
		checkNull(actionStub, "Action stub");
		AbstractAction absAction = newBaseAlias.getAction();
		boolean compatibile = false;
		if (newBaseAlias instanceof Alias && oldBaseAlias instanceof Alias)
		{
			Alias newAlias = (Alias) newBaseAlias;
			Alias oldAlias = (Alias) oldBaseAlias;
			String varName = newAlias.getMember().getVarname();
			String memberName = newAlias.getMember().getMembername();
			// Same assignment rule as in createEmptyActionStub.
			if (varName != null && varName.trim().length() != 0 && memberName == null)
			{
				((Action) absAction).setType(ActionType.ASSIGN);
			}

			if (oldBaseAlias != null)
			{
				compatibile = checkActionCompatibility(oldAlias, newAlias, strictTypeCheck, message);
			}

		}
		else if (newBaseAlias instanceof TableAlias && oldBaseAlias instanceof TableAlias)
		{
			TableAlias newAlias = (TableAlias) newBaseAlias;
			TableAlias oldAlias = (TableAlias) oldBaseAlias;
			compatibile = checkActionCompatibilityForTableAlias(oldAlias, newAlias, strictTypeCheck, message);
		}

		// isActionValid runs even after the compatibility check failed, so its message may be
		// appended as well.
		boolean isSuccessful = isActionValid(aliasSet, absAction, message);
		isSuccessful = isSuccessful && compatibile;
		if (!isSuccessful) { return false; }
		actionStub.setAbstractaction(absAction);
		actionStub.setName("");
		return true;
	}

	private static boolean checkActionCompatibility(Alias oldAlias, Alias newAlias, boolean strictTypeCheck,
			StringBuffer message)
	{
		// Compares the value type each action writes: a plain variable (var name set, member name
		// null) uses the alias return type, anything else the type of its member's first method
		// parameter. The new type must be assignable to the old one per PrimitiveUtil, with
		// strictTypeCheck passed through; otherwise a message names both types.
		Member oldAliasMember = oldAlias.getMember();
		String oldVarName = oldAliasMember.getVarname();
		String oldMemberName = oldAliasMember.getMembername();

		Member newAliasMember = newAlias.getMember();
		String newVarName = newAliasMember.getVarname();
		String newMemberName = newAliasMember.getMembername();

		String oldType = oldVarName != null && oldMemberName == null ? oldAlias.getReturnType()
				: ((MethodParam) oldAliasMember.getMethodParam().get(0)).getType();
		String newType = newVarName != null && newMemberName == null ? newAlias.getReturnType()
				: ((MethodParam) newAliasMember.getMethodParam().get(0)).getType();

		boolean isAssignable = PrimitiveUtil.isPrimitiveAssignable(newType, oldType, strictTypeCheck);
		if (!isAssignable)
		{
			String errorMessage = "The return/argumnet type of the new action is not type compatible\n"
					+ "with the current action .\n" + "Current return/Argument Type :" + oldType + " .\n"
					+ "New return/Argument type :" + newType + " .";

			if (message != null)
			{
				message.append(errorMessage);
			}
			return false;
		}
		return true;
	}

	private static boolean checkActionCompatibilityForTableAlias(TableAlias oldAlias, TableAlias newAlias,
			boolean strictTypeCheck, StringBuffer message)
	{
		// Column types must match exactly as strings.
		String oldType = oldAlias.getColumntype();
		String newType = newAlias.getColumntype();
		boolean isAssignable = oldType.equals(newType);
		if (!isAssignable)
		{
			String errorMessage = "The return type of the new action is not type compatible\n"
					+ "with the current action .\n" + "Current return type :" + oldType + " .\n" + "New return type :"
					+ newType + " .";

			if (message != null)
			{
				message.append(errorMessage);
			}
			return false;
		}
		return true;
	}

	public static String formatCharAndDateBasedValues(String text, String type)
	{
		// Normalises typed condition text by quoting its operands. Newline constants are removed
		// and the text trimmed, and text wholly inside double or single quotes is returned as it
		// is. Character column types quote each operand after a leading keyword or operator, date
		// types quote digit runs, and any other type gets only the cleanup.
		text = text.replace(RuleAPIConstants.NEW_LINE_CHAR, "");
		text = text.trim();
		if (text.startsWith("\"") && text.endsWith("\"") || text.startsWith("'") && text.endsWith("'")) { return text; }
		String trimmedType = type.trim();
		String whiteSpace = " ";
		if (trimmedType.equals("CHAR") || trimmedType.equals("VARCHAR") || trimmedType.equals("NCHAR")
				|| trimmedType.equals("NVARCHAR"))
		{

			// Keywords are matched on an English-locale lower-case copy, so matching does not
			// depend on the default locale, while the result keeps the text's own spelling: IN a;b
			// gives IN 'a';'b'.
			String lowerCaseText = text.toLowerCase(Locale.ENGLISH);
			Pattern in = Pattern.compile("in\\s+.*");
			Pattern like = Pattern.compile("like\\s+.*");
			Pattern notIn = Pattern.compile("not in\\s+.*");
			Pattern notLike = Pattern.compile("not like\\s+.*");
			Pattern between = Pattern.compile("between\\s+.*");
			Pattern and = Pattern.compile("\\s+and\\s+");

			// Two-character operators are tested before one-character ones because <= also starts
			// with <, and every keyword pattern needs whitespace after the keyword, so a value
			// such as inbox is quoted whole.
			if (in.matcher(lowerCaseText).matches())
			{
				StringBuffer tokens = new StringBuffer(text.substring(0, "in".length()));
				tokens.append(whiteSpace);
				text = text.substring("in".length());
				text = text.trim();
				// Items are separated by ';' and each unquoted item is quoted on its own; empty
				// items between two separators are dropped by StringTokenizer.
				StringTokenizer st = new StringTokenizer(text, ";");
				while (st.hasMoreTokens())
				{
					String token = st.nextToken().trim();
					if (token.startsWith("\"") && token.endsWith("\"") || token.startsWith("'") && token.endsWith("'"))
					{
						tokens.append(token);
					}
					else
					{
						tokens.append("'" + token + "'");
					}
					if (st.hasMoreElements())
					{
						tokens.append(";");
					}
				}
				text = tokens.toString();
			}
			else if (lowerCaseText.startsWith("!=") || lowerCaseText.startsWith("<=") || lowerCaseText.startsWith(">="))
			{
				// !=abc gives != 'abc'.
				StringBuffer tokens = new StringBuffer(text.substring(0, 2));
				tokens.append(whiteSpace);
				text = text.substring(2);
				text = text.trim();
				if (text.startsWith("\"") && text.endsWith("\"") || text.startsWith("'") && text.endsWith("'"))
				{
					tokens.append(text);
				}
				else
				{
					tokens.append("'" + text + "'");
				}
				text = tokens.toString();
			}
			else if (lowerCaseText.startsWith("=") || lowerCaseText.startsWith("<") || lowerCaseText.startsWith(">"))
			{
				// =abc gives = 'abc', and > 5 gives > '5'.
				StringBuffer tokens = new StringBuffer(text.substring(0, 1));
				tokens.append(whiteSpace);
				text = text.substring(1);
				text = text.trim();
				if (text.startsWith("\"") && text.endsWith("\"") || text.startsWith("'") && text.endsWith("'"))
				{
					tokens.append(text);
				}
				else
				{
					tokens.append("'" + text + "'");
				}
				text = tokens.toString();
			}

			else if (notIn.matcher(lowerCaseText).matches())
			{
				StringBuffer tokens = new StringBuffer(text.substring(0, "not in".length()));
				tokens.append(whiteSpace);
				text = text.substring("not in".length());
				text = text.trim();
				StringTokenizer st = new StringTokenizer(text, ";");
				while (st.hasMoreTokens())
				{
					String token = st.nextToken().trim();
					if (token.startsWith("\"") && token.endsWith("\"") || token.startsWith("'") && token.endsWith("'"))
					{
						tokens.append(token);
					}
					else
					{
						tokens.append("'" + token + "'");
					}
					if (st.hasMoreElements())
					{
						tokens.append(";");
					}
				}
				text = tokens.toString();
			}
			else
			{
				if (notLike.matcher(lowerCaseText).matches())
				{
					StringBuffer tokens = new StringBuffer(text.substring(0, "not like".length()));
					tokens.append(whiteSpace);
					text = text.substring("not like".length());
					text = text.trim();
					if (text.startsWith("\"") && text.endsWith("\"") || text.startsWith("'") && text.endsWith("'"))
					{
						tokens.append(text);
					}
					else
					{
						tokens.append("'" + text + "'");
					}
					text = tokens.toString();
				}
				else if (like.matcher(lowerCaseText).matches())
				{
					StringBuffer tokens = new StringBuffer(text.substring(0, "like".length()));
					tokens.append(whiteSpace);
					text = text.substring("like".length());
					text = text.trim();
					if (text.startsWith("\"") && text.endsWith("\"") || text.startsWith("'") && text.endsWith("'"))
					{
						tokens.append(text);
					}
					else
					{
						tokens.append("'" + text + "'");
					}
					text = tokens.toString();
				}
				else if (between.matcher(lowerCaseText).matches())
				{
					String original = text;
					StringBuffer tokens = new StringBuffer(text.substring(0, "between".length()));
					tokens.append(whiteSpace);
					text = text.substring("between".length());
					text = text.trim();
					// The separator is set to single spaces before splitting; only a lowercase and
					// splits the bounds, and unless exactly two bounds result the whole original
					// text is quoted. between a and b gives between 'a' and 'b'.
					text = and.matcher(text).replaceAll(whiteSpace + "and" + whiteSpace);
					String[] split = text.split(whiteSpace + "and" + whiteSpace);
					if (split.length == 2)
					{
						String s;
						for (int i = 0; i < split.length; i++)
						{
							s = split[i];
							if (s.startsWith("\"") && s.endsWith("\"") || s.startsWith("'") && s.endsWith("'"))
							{
								tokens.append(s);
							}
							else
							{
								tokens.append("'" + s + "'");
							}
							if (i == 0)
							{
								tokens.append(whiteSpace + "and" + whiteSpace);
							}
						}
						text = tokens.toString();
					}
					else
					{
						text = "'" + original + "'";
					}
				}
				else
				{
					// Text with no known keyword or operator is quoted whole.
					text = "'" + text + "'";
				}
			}
		}

		else if (PrimitiveUtil.canBeTreatedAsDate(type))// Date
		{
			// Splits on spaces, and runs of tokens starting with a digit share one pair of quotes.
			// A leading < or > replaces what was built so far with Before or After; a leading <=
			// or >= is kept as it is. So < 2003-05-31 gives Before '2003-05-31', <= 2003-05-31
			// gives <= '2003-05-31', and between 2003-03-12 and 2003-04-07 gives between
			// '2003-03-12' and '2003-04-07'. An empty text fails at charAt(0) of its single empty
			// token.
			String[] split = text.trim().split("[ ]+");
			String originalText = text;
			String emptyString = "";
			text = emptyString;
			for (int i = 0; i < split.length; i++)
			{
				String currentString = split[i];
				// Token starts with a digit: quote runs of such tokens
				if (Character.isDigit(currentString.charAt(0)))
				{
					String previousString = i > 0 ? split[i - 1] : emptyString;
					String nextString = i < split.length - 1 ? split[i + 1] : emptyString;

					if (previousString.trim().length() == 0 || !Character.isDigit(previousString.charAt(0)))
					{
						text += whiteSpace + "'";
					}
					text += currentString;
					if (nextString.trim().length() == 0 || !Character.isDigit(nextString.charAt(0)))
					{
						text += "'";
					}
					else
					{
						text += whiteSpace;
					}

				}
				else if (originalText.trim().startsWith("<") && !originalText.trim().startsWith("<="))
				{
					text = "Before";
				}
				else if (originalText.trim().startsWith(">") && !originalText.trim().startsWith(">="))
				{
					text = "After";
				}
				else
				{
					text += whiteSpace + currentString;
				}
			}
			// Removes the space added before the first opening quote.
			text = text.trim();
		}
		return text;
	}

	public static boolean isValidConditionValue(String newValue, ConditionStubEntry cse) throws ParseException
	{
		// Builds a value from trimmed text against the entry's type and the alias set of its
		// parent's vocabulary, and returns true when that works; any Throwable becomes a
		// ParseException, so false is never returned. The entry's parent must be a
		// DecisionTableEntry.
		String returnType = cse.getType();
		DecisionTableEntry decisionTableEntry = (DecisionTableEntry) cse.getParent();
		IVocabulary vocabulary = decisionTableEntry.getVocabulary();
		AliasSet aSet = vocabulary.getAliasset();

		checkNull(newValue, "value");
		checkNull(returnType, "type");
		try
		{

			ConditionValueBuilder builder = new ConditionValueBuilder();
			ConditionValue cv = builder.build(newValue.trim(), returnType, aSet);
			String cv_guid_identifier = "CV";
			String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
			cv.setId(cv_guid);

			return true;
		}
		catch (Throwable anyError)
		{
			throw new ParseException("" + anyError);
		}
	}

	public static boolean isActionValid(AliasSet aliasSet, Object action, StringBuffer message)
	{
		// A plain Action passes only with type value 0, which the message names ASSIGN; a
		// TableAction needs model type, column object name, column name and column type. Other
		// action kinds pass without checks, and null throws.
		if (action == null) { throw new IllegalArgumentException("action can not be null"); }
		if (action instanceof Action)
		{
			Action act = (Action) action;
			int actionType = act.getType().getValue();
			if (actionType != 0)
			{
				String mess = "The Action type Must be one of ASSIGN Type";
				if (message != null)
				{
					message.append(mess);
				}
				return false;
			}
			String varName = act.getVarname();
			if (varName == null)
			{
				String mess = "Variable name is null";
				if (message != null)
				{
					message.append(mess);
				}
			}
		}
		else if (action instanceof TableAction) // table Alias
		{
			TableAction tableAction = (TableAction) action;
			if (tableAction.getModelType() == null || tableAction.getColumnObjectName() == null
					|| tableAction.getColumnName() == null || tableAction.getColumnType() == null)
			{
				String mess = "Table action is not valid as it does not hold valid information about table column";
				if (message != null)
				{
					message.append(mess);
				}
				return false;
			}
		}
		return true;
	}

	public static boolean canSetHConditionValue(DecisionTable decisionTable, int hCellIndex, String newValue,
			StringBuffer message)
	{

		// Allows setting horizontal cell hCellIndex unless the value already exists in the stub
		// and the cell holds a different value; then canAddHConditionCellValue, which refuses any
		// stored value, supplies the refusal message. A value not in the stub, or the cell's own
		// value, passes.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);
		if (csl == null) { throw new IllegalArgumentException("No horizontal condition stub found in the decision table"); }

		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		ConditionStub cs = (ConditionStub) csl.getStubId();

		ConditionValue newCv = getConditionValueIdFor(newValue.trim(), cs);
		if (newCv != null)
		{
			// The cell is read directly, as the horizontal cells built here have span 1.
			Cell cell = (Cell) csl.getCell().get(hCellIndex);
			ConditionValue refCv = (ConditionValue) cell.getRefId();

			try
			{
				ConditionValue tempCv = createConditionValue(newValue, cs);

				if (refCv == null || refCv.equals(tempCv)) { return true; }

				boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue.trim(), message);
				return isSuccessful;
			}

			catch (ParseException e)
			{

				boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue.trim(), message);
				return isSuccessful;
			}

		}
		return true;
	}

	public static boolean canSetHConditionValue(DecisionTable decisionTable, int hCellIndex, EList<SimpleExp> newValue,
			String comparator, StringBuffer message)
	{
		// List form of the same rule, with a null comparator meaning EQUALS.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getHorizontalConditionStubLayout(tl);
		if (csl == null) { throw new IllegalArgumentException("No horizontal condition stub found in the decision table"); }

		if (newValue == null)
		{
			String mess = "newValue can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
		if (comparator == null)
		{
			comparator = ConditionComparator.EQUALS.getLiteral();
		}

		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue similarCv = getConditionValueIdFor(newValue, comparator, cs);
		if (similarCv != null)
		{
			Cell cell = (Cell) csl.getCell().get(hCellIndex);
			ConditionValue cv = (ConditionValue) cell.getRefId();
			ConditionValue tempCv = createConditionValue(newValue, comparator);
			if (cv == null || cv.equals(tempCv))
			{
				return true;
			}
			else
			{
				boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue, comparator,
						message);
				return isSuccessful;
			}
		}
		return true;
	}

	public static boolean canSetVConditionValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			String newValue, StringBuffer message)
	{
		// Vertical form: a stored value passes when it is the cell's own value; otherwise
		// canAddVConditionCellValue decides, which refuses it only when it already starts a block
		// in the same logical row.
		TableLayout tl = decisionTable.getTablelayout();
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();

		ConditionValue newCv = getConditionValueIdFor(newValue.trim(), cs);
		if (newCv != null)
		{
			Cell cell = getVisibleCell(csl, vCellIndex);
			ConditionValue cv = (ConditionValue) cell.getRefId();
			try
			{
				ConditionValue tempCv = createConditionValue(newValue, cs);

				if (cv == null || cv.equals(tempCv)) { return true; }

				boolean isSuccessful = canAddVConditionCellValue(decisionTable, cslIndex, vCellIndex, newValue.trim(),
						message);
				return isSuccessful;
			}

			catch (ParseException e)
			{

				boolean isSuccessful = canAddVConditionCellValue(decisionTable, cslIndex, vCellIndex, newValue.trim(),
						message);
				return isSuccessful;
			}
		}
		return true;
	}

	public static boolean canSetVConditionValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			EList<SimpleExp> newValue, String comarator, StringBuffer message)
	{
		// List form of the vertical rule.
		TableLayout tl = decisionTable.getTablelayout();
		if (newValue == null)
		{
			String mess = "New value can not be null";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}

		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		ConditionValue similarCV = getConditionValueIdFor(newValue, comarator, cs);
		if (similarCV != null)
		{
			Cell cell = getVisibleCell(csl, vCellIndex);
			ConditionValue cv = (ConditionValue) cell.getRefId();
			ConditionValue tempCv = createConditionValue(newValue, comarator);
			if (cv == null || cv.equals(tempCv))
			{
				return true;
			}
			else
			{
				boolean isSuccessful = canAddVConditionCellValue(decisionTable, cslIndex, vCellIndex, newValue,
						comarator, message);
				return isSuccessful;
			}
		}
		return true;
	}

	public static boolean setVConditionCellValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			EList<SimpleExp> newValue, String comarator, StringBuffer message)
	{
		// Sets the whole block containing vCellIndex to the value: the logical row's action values
		// (every row of the block, every column) are collected, the block's cells are pointed at
		// an equal stored value or a new one, the old value leaves the stub when unused, and the
		// collected values are re-keyed to the new reference.
		boolean isSuccessful = canSetVConditionValue(decisionTable, cslIndex, vCellIndex, newValue, comarator, message);

		if (!isSuccessful) { return false; }
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		getConditionStubIndex(decisionTable, cs);
		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, cslIndex, vCellIndex);
		isSuccessful = setConditionCellValue(csl, cs, vCellIndex, newValue, comarator, message);

		Cell cell = getVisibleCell(csl, vCellIndex);
		ConditionValue refCv = (ConditionValue) cell.getRefId();
		updateActionValue(avsVsAs, cs, refCv);
		return isSuccessful;

	}

	public static boolean setVConditionCellValue(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			String newValue, StringBuffer message)
	{
		// Text form; the trimmed text is parsed, and a parse failure appends a hint and returns
		// false.
		boolean isSuccessful = canSetVConditionValue(decisionTable, cslIndex, vCellIndex, newValue.trim(), message);

		if (!isSuccessful) { return false; }
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, cslIndex);
		ConditionStub cs = (ConditionStub) csl.getStubId();
		Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, cslIndex, vCellIndex);

		isSuccessful = setConditionCellValue(csl, cs, vCellIndex, newValue.trim(), message);
		Cell cell = getVisibleCell(csl, vCellIndex);
		ConditionValue refCV = (ConditionValue) cell.getRefId();
		updateActionValue(avsVsAs, cs, refCV);
		return isSuccessful;
	}

	public static void setActionCellValue(DecisionTable decisionTable, ActionStub actionStub, int hCellIndex,
			int vCellIndex, String newValue)
	{
		// Writes one action cell addressed by column and row: null removes the value stored under
		// the cell's key; otherwise the trimmed text becomes a primitive expression typed by the
		// action, from the first assignment expression of an Action, the column type of a
		// TableAction, or empty otherwise. A stored value has its expressions replaced, else a new
		// value keyed by the cell's condition values is added.
		ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, vCellIndex, null);
		if (newValue == null)
		{
			actionStub.removeActionValue(avk);
		}
		else
		{
			String javaType = "";
			AbstractAction action = actionStub.getAbstractaction();
			if (action instanceof Action)
			{
				Action act = (Action) action;
				AssignmentValue assignValue = act.getAssignmentvalue();
				// Requires the Action to have an assignment value with at least one expression.
				SimpleExp sExp = (SimpleExp) assignValue.getSimpleexp().get(0);
				javaType = sExp.getType();
			}
			else if (action instanceof TableAction)
			{
				TableAction tAction = (TableAction) action;
				javaType = tAction.getColumnType();
			}

			ActionValue av = actionStub.getActionValue(avk);

			if (av == null)
			{
				av = createActionValue(newValue.trim(), javaType, avk);
				actionStub.getAv().add(av);
			}
			else
			{

				SimpleExp exp = RomFactory.createPrimitiveExpression(newValue.trim(), javaType);
				av.getSimpleexp().clear();
				av.getSimpleexp().add(exp);
			}
		}
	}

	public static void setActionCellValue(DecisionTable decisionTable, ActionStub actionStub, int hCellIndex,
			int vCellIndex, EList<SimpleExp> newValue)
	{

		// Same cell addressing; the list's expressions replace the value's expressions through
		// addAll.
		ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, vCellIndex, null);
		if (newValue == null)
		{
			actionStub.removeActionValue(avk);
		}
		else
		{
			ActionValue av = actionStub.getActionValue(avk);
			if (av == null)
			{
				av = createActionValue(newValue, avk);
				actionStub.getAv().add(av);
			}
			else
			{
				av.getSimpleexp().clear();
				av.getSimpleexp().addAll(newValue);
			}
		}
	}

	public static void setActionCellValue(DecisionTable decisionTable, ActionStub actionStub, int hCellIndex,
			int vCellIndex, List<Action> newActions)
	{
		// Same addressing for a list of actions; null or an empty list removes the value.
		ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, vCellIndex, null);

		if (newActions == null || newActions.size() == 0)
		{
			actionStub.removeActionValue(avk);
		}
		else
		{
			ActionValue av = actionStub.getActionValue(avk);
			if (av == null)
			{
				av = createActionValue(newActions, avk);
				actionStub.getAv().add(av);
			}
			else
			{
				av.getAction().clear();
				av.getAction().addAll(newActions);
			}
		}
	}

	public static boolean deleteActionStub(DecisionTable decisionTable, ActionStub actionStub, StringBuffer message)
	{
		// Removes the stub and all its layouts, one per column, matched by stub id; returns true
		// on every path.
		TableLayout tl = decisionTable.getTablelayout();
		String asId = actionStub.getId();
		decisionTable.getActionstub().remove(actionStub);
		removeActionStubLayout(tl, asId);
		return true;

	}

	public static ActionValue createActionValue(String value, String javaType, ActionValueKey actionValueKey)
	{
		// New value with a fresh "AV" id, one primitive expression from the trimmed text and java
		// type, and the key's condition values copied in order as references; a null key leaves
		// the references empty.
		if (value == null) { throw new IllegalArgumentException("Value can not be null"); }
		ActionValue newAv = TableFactory.eINSTANCE.createActionValue();
		String avGuid_identifier = "AV";
		String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
		newAv.setId(avGuid);

		SimpleExp avExp = RomFactory.createPrimitiveExpression(value.trim(), javaType);
		newAv.getSimpleexp().add(avExp);
		if (actionValueKey != null)
		{
			int idCount = actionValueKey.getIdCount();
			for (int i = 0; i < idCount; i++)
			{
				ConditionValue key = actionValueKey.getIdAt(i);
				newAv.getCeIdRefs().add(key);

			}

		}

		return newAv;
	}

	public static ActionValue createActionValue(List<Action> actions, ActionValueKey actionValueKey)
	{

		// Same construction, with the given actions added as they are.
		if (actions == null) { throw new IllegalArgumentException("Value cannot be null"); }

		ActionValue newAv = TableFactory.eINSTANCE.createActionValue();
		String avGuid_identifier = "AV";
		String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
		newAv.setId(avGuid);

		newAv.getAction().addAll(actions);
		if (actionValueKey != null)
		{
			int idCount = actionValueKey.getIdCount();
			for (int i = 0; i < idCount; i++)
			{
				ConditionValue key = actionValueKey.getIdAt(i);
				newAv.getCeIdRefs().add(key);
			}

		}

		return newAv;
	}

	public static ActionValue createActionValue(EList<SimpleExp> value, ActionValueKey actionValueKey)
	{
		// Same construction, with the given expressions added as they are.
		if (value == null) { throw new IllegalArgumentException("Value cannot be null"); }

		ActionValue newAv = TableFactory.eINSTANCE.createActionValue();
		String avGuid_identifier = "AV";
		String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
		newAv.setId(avGuid);

		newAv.getSimpleexp().addAll(value);
		if (actionValueKey != null)
		{
			int idCount = actionValueKey.getIdCount();
			for (int i = 0; i < idCount; i++)
			{
				ConditionValue key = actionValueKey.getIdAt(i);
				newAv.getCeIdRefs().add(key);

			}

		}

		return newAv;
	}

	public static boolean setConditionStubLValue(ConditionStub conditionStub, BaseAlias alias, boolean strictTypeCheck,
			StringBuffer message)
	{
		// Passes no project alias set.
		return setConditionStubLValue(null, conditionStub, alias, strictTypeCheck, message);
	}

	public static boolean setConditionStubLValue(AliasSet prjAliasset, ConditionStub conditionStub, BaseAlias alias,
			boolean strictTypeCheck, StringBuffer message)
	{
		// Points the stub at a new alias: its lvalue expressions are replaced by one built from
		// the alias, its name is cleared and its type becomes the alias return type, while its
		// condition values stay as they are. Returns true on every path that does not throw.
		checkNull(alias, "alias");
		checkNull(conditionStub, "condition stub");
		String retType = alias.getReturnType();
		PrimitiveUtil.canBeTreatedAsPrimitive(retType);
		PrimitiveUtil.canBeTreatedAsDate(retType);
		String oldRetType = conditionStub.getType();
		PrimitiveUtil.isPrimitiveAssignable(retType, oldRetType, strictTypeCheck);

		SimpleExp exp = null;
		if (alias instanceof Alias)
		{
			exp = RomFactory.createExpression((Alias) alias);
		}
		else
		{
			exp = RomFactory.createExpression((TableAlias) alias);
		}

		conditionStub.getLvalue().getSimpleexp().clear();
		conditionStub.getLvalue().getSimpleexp().add(exp);
		conditionStub.setName("");
		conditionStub.setType(retType);
		return true;
	}

	public static boolean canDeleteConditionCell(DecisionTable decisionTable, int cslIndex, int vCellIndex,
			StringBuffer message)
	{
		// cslIndex -1 selects the horizontal layout. Deletion is refused when the layout has one
		// cell or fewer, or when the selected block covers every cell, so each stub keeps at least
		// one value; +3,-1,-2 is refused, while +2,-1,+1 allows either block.
		TableLayout tl = decisionTable.getTablelayout();
		ConditionStubLayout csl = cslIndex != -1 ? getVerticalConditionStubLayoutAt(tl, cslIndex)
				: getHorizontalConditionStubLayout(tl);
		if (csl == null && cslIndex != -1) { throw new IllegalArgumentException("No condition stub found for index "
				+ cslIndex); }
		if (csl == null && cslIndex == -1) { throw new IllegalArgumentException("No horizontal condition stub found"); }
		int cellCount = 0;
		if (csl != null)
		{
			cellCount = csl.getCell().size();
		}
		if (cellCount > 1)
		{
			Cell cell = getVisibleCell(csl, vCellIndex);
			int span = cell.getSpan();
			if (span == cellCount)
			{
				String mess = "Each condition stub must contain at least one condition value";
				if (message != null)
				{
					message.append(mess);
				}
				return false;
			}
			else
			{
				return true;
			}
		}

		else
		{
			String mess = "Each condition stub must contain at least one condition value";
			if (message != null)
			{
				message.append(mess);
			}
			return false;
		}
	}

	/**
	 * 
	 * @param decisionTable
	 * @param horizontalCellIndex Cell index along the horizontal condition stub.
	 *            in case no horizontal condition stubs are defined in the
	 *            decision table, this parameter will be ignored
	 * @param verticalCellIndex Cell index along the vertical condition stub
	 *            layouts
	 * @param actionValueKey Key to fill in, or null to create a new one
	 * @return the action value key for the addressed cell
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	public static ActionValueKey getActionValueKey(DecisionTable decisionTable, int horizontalCellIndex,
			int verticalCellIndex, ActionValueKey actionValueKey)
	{
		// Builds one action cell's key from the values shown there, one per condition stub in the
		// table's stub order rather than layout order: the horizontal stub gives the cell at
		// horizontalCellIndex, each vertical stub the value of the block covering
		// verticalCellIndex. Vertical blocks without a value are left out, while a null horizontal
		// value is still added. A passed key has its positions overwritten instead of a new key
		// being made.
		checkNull(decisionTable, "Decision table");
		TableLayout tl = decisionTable.getTablelayout();
		if (tl == null) { throw new IllegalStateException("Decision table contains no table layout"); }
		int csCount = decisionTable.getConditionstub().size();
		List<ConditionValue> refList = new ArrayList<ConditionValue>(csCount);
		for (int i = 0; i < csCount; i++)
		{
			ConditionStub cStub = (ConditionStub) decisionTable.getConditionstub().get(i);
			String stubId = cStub.getId();
			ConditionStubLayout csl = getConditionStubLayout(tl, stubId);

			int layoutType = csl.getType().getValue();
			if (layoutType == 1)
			{
				// With a horizontal stub present the column index must be set; -1 works only for
				// tables without one.
				if (horizontalCellIndex < 0) { throw new IllegalArgumentException(
						"Wrong index for horizontal condition stub " + horizontalCellIndex); }

				// Horizontal cells are read directly, without span handling.
				Cell cell = (Cell) csl.getCell().get(horizontalCellIndex);
				ConditionValue cv = (ConditionValue) cell.getRefId();
				refList.add(cv);
			}
			else
			{
				Cell cell = getVisibleCell(csl, verticalCellIndex);
				ConditionValue cv = (ConditionValue) cell.getRefId();
				if (cv != null)
				{
					refList.add(cv);
				}
			}

		}

		if (actionValueKey == null)
		{
			ConditionValue[] refIdArray = refList.toArray(new ConditionValue[0]);
			ActionValueKey avk = new ActionValueKey(refIdArray);
			return avk;
		}
		else
		{
			for (int i = 0; i < refList.size(); i++)
			{
				actionValueKey.setIdAt(i, refList.get(i));
			}

			return actionValueKey;
		}
	}

	// A negative span points back to the visible cell that covers this one
	private static Cell getVisibleCell(ConditionStubLayout conditionStubLayout, int cellIndex)
	{
		// Example: cells +3,-1,-2 at 0 to 2; index 2 has span -2 and leads to index 0, and index 0
		// returns itself.
		Cell cell = (Cell) conditionStubLayout.getCell().get(cellIndex);
		int span = cell.getSpan();
		if (span < 0)
		{
			cell = (Cell) conditionStubLayout.getCell().get(cellIndex + span);
		}
		return cell;
	}

	private static int getVisibleCellIndex(ConditionStubLayout conditionStubLayout, int cellIndex)
	{
		// Index form of getVisibleCell: with +3,-1,-2 at 4 to 6, index 6 gives 6 - 2 = 4.
		Cell cell = (Cell) conditionStubLayout.getCell().get(cellIndex);
		int span = cell.getSpan();
		if (span < 0) { return cellIndex + span; }
		return cellIndex;

	}

	/**
	 * @param tl The table layout to which the condition stub layout is added
	 * @param csl The new condition stub layout which is to be added to the
	 *            decision table
	 * @param vCslIndex The index where this condition stub layout is to be added
	 * @throws IllegalArgumentException Illegal Argument Exception
	 */
	public static void addVerticalConditionStubLayout(TableLayout tl, ConditionStubLayout csl, int vCslIndex)
	{

		// Inserts at the vertical position, shifted past a horizontal layout at position 0, or
		// appends when the position is past the end; a layout for a stub id already present
		// throws. With a horizontal layout its width grows by the new layout's width.
		boolean hasHC = hasHorizontalConditionStub(tl);
		if (hasHC)
		{
			vCslIndex++;
		}

		boolean canBeAdded = canThisConditionStubLayoutBeAdded(csl, tl);
		if (!canBeAdded) { throw new IllegalArgumentException(
				"Duplicate ConditionStubLayout:  This condition stub layout allready exist in this table layout."); }

		int cslCount = tl.getConditionstubLayout().size();
		if (vCslIndex >= cslCount)
		{
			tl.getConditionstubLayout().add(csl);
		}
		else
		{
			tl.getConditionstubLayout().add(vCslIndex, csl);

		}
		if (hasHC)
		{
			updateHCondStubWidthOnAdditionOfVCond(tl, csl);
		}
	}

	/**
	 * @param tLayout
	 * @param vLayout
	 */
	private static void updateHCondStubWidthOnAdditionOfVCond(TableLayout tLayout, ConditionStubLayout vLayout)
	{
		// Mirror of updateHCondStubWidthOnVerticalCondRemove: 200 plus a 100-wide column gives
		// 300.
		ConditionStubLayout hCondLayout = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tLayout);
		if (hCondLayout == null) { return; }
		int widthBeforeAdd = hCondLayout.getWidth();
		int widthOfVCondLayout = vLayout.getWidth();
		int widthAfterAdd = widthBeforeAdd + widthOfVCondLayout;

		hCondLayout.setWidth(widthAfterAdd);
	}

	private static boolean canThisConditionStubLayoutBeAdded(ConditionStubLayout conditionStubLayout, TableLayout tl)
	{
		// False when any existing layout points at a stub with the same id; ids, not objects, are
		// compared.
		ConditionStub cs = (ConditionStub) conditionStubLayout.getStubId();
		String csId = cs.getId();
		EList<ConditionStubLayout> csLayouts = tl.getConditionstubLayout();
		for (ConditionStubLayout csLayout : csLayouts)
		{
			ConditionStub cStub = (ConditionStub) csLayout.getStubId();
			String cStubId = cStub.getId();
			if (cStubId.equals(csId))
			{
				return false;
			}
		}

		return true;
	}

	private static void checkNull(Object obj, String name)
	{
		// Throws IllegalArgumentException reading "<name> cannot be null".
		if (obj == null) { throw new IllegalArgumentException(name + " cannot be null"); }
	}

	private static Map getAllActionValuesOfCol(DecisionTable decisionTable, int horizontalCellIndex)
	{
		// Maps every action value in column horizontalCellIndex, one key per row of the first
		// vertical layout, to its stub. A negative index is passed on as -1, which
		// getActionValueKey accepts only when there is no horizontal stub. The map is empty when
		// the table has no condition stubs, no vertical layout or no action stubs.
		TableLayout tl = decisionTable.getTablelayout();
		int asCount = decisionTable.getActionstub().size();
		Map avVsAsMap = new HashMap();
		int csCount = decisionTable.getConditionstub().size();
		if (csCount > 0)
		{
			ConditionStubLayout csl0 = null;
			if (getVerticalConditionStubLayoutCount(tl) > 0)
			{
				csl0 = getVerticalConditionStubLayoutAt(tl, 0);
			}
			if (csl0 != null)
			{
				int vCellCount = csl0.getCell().size();
				ActionValueKey avk = null;

				if (asCount > 0)
				{
					for (int i = 0; i < vCellCount; i++)
					{
						if (horizontalCellIndex >= 0)
						{
							avk = getActionValueKey(decisionTable, horizontalCellIndex, i, null);
						}
						else
						{
							avk = getActionValueKey(decisionTable, -1, i, null);
						}
						if (avk == null)
							continue;
						for (int j = 0; j < asCount; j++)
						{
							ActionStub as = (ActionStub) decisionTable.getActionstub().get(j);
							ActionValue av = as.getActionValue(avk);
							if (av != null)
							{
								avVsAsMap.put(av, as);
							}
						}
					}

					return avVsAsMap;
				}
			}
		}
		return avVsAsMap;
	}

	/**
	 * @param avsVsAs Action values mapped to their action stubs
	 * @param parentCS The condition stub whose reference is replaced or removed
	 * @param newCV The new condition value, or null to drop the reference
	 */
	private static void updateActionValue(Map avsVsAs, ConditionStub parentCS, ConditionValue newCV)
	{

		// For each collected value still stored under its old key, the value is removed from its
		// stub, its references change, and it is put back only if its new key is free and it keeps
		// at least one reference. With newCV null the reference belonging to parentCS (matched by
		// stub id) goes; otherwise the reference from newCV's stub is replaced by newCV, or newCV
		// is appended. Values no longer under their old key are skipped.
		Iterator it = avsVsAs.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry mapEntry = (Map.Entry) it.next();
			ActionValue av = (ActionValue) mapEntry.getKey();
			ActionStub as = (ActionStub) mapEntry.getValue();
			ActionValueKey avk = av.getActionValueKey(null);
			ActionValue av_check = as.getActionValue(avk);
			if (av_check == null)
				continue;
			as.removeActionValue(avk);
			if (newCV == null)
			{

				{
					EList<EObject> cvRefs = av.getCeIdRefs();
					// The loop stops right after removing one reference, so it never continues
					// over the list it just changed.
					for (EObject cvRef : cvRefs)
					{
						ConditionValue cv = (ConditionValue) cvRef;
						ConditionStub cs = (ConditionStub) cv.eContainer();
						if (parentCS.getId().equals(cs.getId()))
						{
							cvRefs.remove(cv);
							break;
						}
					}
				}
			}
			else
			{
				EList<EObject> cvRefIDs = av.getCeIdRefs();
				ConditionValue oldCV = getCVToBeReplaced(cvRefIDs, newCV);
				if (oldCV != null)
				{
					int csIndex = cvRefIDs.indexOf(oldCV);
					cvRefIDs.set(csIndex, newCV);
				}
				else
				{
					// newCV must already be in its stub, because getCVToBeReplaced reads its
					// container.
					cvRefIDs.add(newCV);
				}
			}
			avk = av.getActionValueKey(null);
			// A value whose new key is already taken in the stub is not re-added after its removal
			// above.
			if (as.getActionValue(avk) == null && av.getCeIdRefs().size() > 0)
			{
				as.getAv().add(av);
			}
		}
	}

	/**
	 * @param conditionStubLayout
	 * @return the number of visible (positive span) cells
	 */
	private static int getPositveSpanCellCount(ConditionStubLayout conditionStubLayout)
	{
		// Counts blocks by jumping from each visible cell over its span, stepping over stray
		// hidden cells one at a time; +2,-1,+1 gives 2.
		int count = 0;
		int cellCount = conditionStubLayout.getCell().size();
		Cell cell;
		for (int i = 0; i < cellCount;)
		{
			cell = (Cell) conditionStubLayout.getCell().get(i);
			int span = cell.getSpan();
			if (span > 0)
			{
				count++;
				i = i + span;
			}
			else
			{
				i++;
			}
		}

		return count;
	}

	public static String getParseExceptionMessage(String type)
	{
		// Builds the error text for a value that failed to parse, with a format hint chosen by
		// type: numeric first, then boolean, then date, otherwise the character hint.
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		String message = "Invalid Data \n" + "Expected type: " + type + "\n";
		if (isNumeric)
		{
			message += "\nPlease enter an Expression in format " + "5555, >1000 , <=25000 , \n"
					+ "BETWEEN 1 AND 5, In 1;2;3 etc";
		}
		else if (PrimitiveUtil.canBeTreatedAsBoolean(type))
		{
			message += "Please enter either 'true' or 'false'";
		}

		else if (PrimitiveUtil.canBeTreatedAsDate(type))// Date
		{
			message += "\nPlease enter an Expression in format 'yyyy-mm-dd'."
					+ "\n"
					+ "Example: '1982-02-08', '!= 1981-10-10',"
					+ " 'Before 2003-05-31', 'After 2004-05-11', 'Between 2003-03-12 And 2003-04-07'";
		}
		else
		{
			message += "Please enter an Expression like " + "BusinessRules, Like *ab*c*, " + "\nIn dtoh;xyz;abc etc";
		}
		return message;
	}

	/**
	 * @param decisionTable
	 * @param conditionStubLayout
	 */
	private static void removeRedundantConditionValue(DecisionTable decisionTable, ConditionStubLayout conditionStubLayout)
	{
		// Removes from the layout's stub each value that no cell of the layout refers to; unused
		// values are gathered first and removed afterwards, so the list is not changed while being
		// scanned. Timings from System.currentTimeMillis are printed to standard output when a
		// phase exceeds 50 ms, or when the removal takes any measurable time.
		ConditionStub cs = (ConditionStub) conditionStubLayout.getStubId();
		int cvCount = cs.getCv().size();
		int cellCount = conditionStubLayout.getCell().size();
		List<ConditionValue> redundantCvs = new ArrayList<ConditionValue>();
		long l1 = System.currentTimeMillis();
		long t = 0, s = 0;
		for (int i = 0; i < cvCount; i++)
		{
			ConditionValue cv = (ConditionValue) cs.getCv().get(i);
			String cvId = cv.getId();
			boolean isReferenced = false;
			long s1 = System.currentTimeMillis();
			for (int j = 0; j < cellCount; j++)
			{
				Cell currCell = (Cell) conditionStubLayout.getCell().get(j);
				ConditionValue currRefCV = (ConditionValue) currCell.getRefId();
				if (currRefCV == null)
					continue;
				String currRefId = currRefCV.getId();
				if (cvId.equals(currRefId))
				{
					isReferenced = true;
					break;
				}

			}
			long s2 = System.currentTimeMillis();
			long r1 = System.currentTimeMillis();
			if (!isReferenced)
			{
				redundantCvs.add(cv);
			}
			long r2 = System.currentTimeMillis();
			t += (r2 - r1);
			s += (s2 - s1);
		}
		long l2 = System.currentTimeMillis();
		if (s > 50)
		{
			System.out.print(",cells:" + cellCount + " 6046:" + s);
		}
		if (t > 50)
		{
			System.out.print(", 6058:" + t);
		}
		if (l2 - l1 > 50)
		{
			System.out.print(", 6060:" + (l2 - l1));
		}

		long t1 = System.currentTimeMillis();
		for (int i = 0; i < redundantCvs.size(); i++)
		{
			ConditionValue rCV = redundantCvs.get(i);
			cs.getCv().remove(rCV);
		}
		long t2 = System.currentTimeMillis();
		if (t2 - t1 > 0)
			System.out.print("DTOpHr-6064:" + (t2 - t1));
	}

	/**
	 * Creates a condition stub layout for the condition stub, filled with
	 * cells for its condition values.
	 * 
	 * @param consditionStub The condition stub for which the condition stub
	 *            layout is being created
	 * @param totalCellCount The total cell count
	 * @param regularSpan The span of each visible cell
	 * @param layoutType The layout type
	 * @return The new condition stub layout
	 * @throws IllegalArgumentException Illegal Argument Exception
	 */
	private static ConditionStubLayout createCStubLayout(ConditionStub consditionStub, int totalCellCount, int regularSpan,
			StubLayoutType layoutType)
	{
		// The stub needs a non-blank id; the new layout gets DEFAULT_WIDTH and is filled by
		// populateConditionStubLayout.
		if (consditionStub == null) { throw new IllegalArgumentException("Condition stub can not be null."); }
		ConditionStubLayout csl = TableFactory.eINSTANCE.createConditionStubLayout();
		csl.setType(layoutType);
		String stubId = consditionStub.getId();
		if (stubId == null) { throw new IllegalArgumentException("Condition stub id can not be null"); }

		if (stubId.trim().length() == 0) { throw new IllegalArgumentException("Condition stub id can not be blank string"); }

		csl.setStubId(consditionStub);
		csl.setWidth(DEFAULT_WIDTH);

		populateConditionStubLayout(csl, consditionStub, totalCellCount, regularSpan);

		return csl;
	}

	private static void populateConditionStubLayout(ConditionStubLayout conditionStubLayout,
			ConditionStub conditionStub, int totalCellCount, int regularSpan)
	{
		if (conditionStubLayout == null) { throw new IllegalArgumentException(
				"Condition stub layout can not be null."); }

		// Appends repeatCount rounds of one block per value in value order, with repeatCount =
		// totalCellCount / (cvCount * regularSpan) rounded down. Three values with total 3 and
		// span 1 give one round of three span-1 cells; total 12 with span 2 gives two rounds. A
		// stub with no values divides by zero and throws ArithmeticException.
		String cvId = "";
		ConditionValue cv;
		int cvCount = conditionStub.getCv().size();
		int repeatCount = totalCellCount / (cvCount * regularSpan);
		for (int j = 0; j < repeatCount; j++)
		{
			for (int i = 0; i < cvCount; i++)
			{
				cv = (ConditionValue) conditionStub.getCv().get(i);
				cvId = cv.getId();
				DecisionTableOperationsHelper.addCells(conditionStubLayout, cvId, regularSpan, -1, regularSpan);
			}
		}
	}

	private static Map getAllActionValuesOfLogicalRow(DecisionTable decisionTable, int conditionStubLayoutIndex,
			int verticalCellIndex)
	{
		// Collects the action values of every row of the block containing verticalCellIndex,
		// across all horizontal columns or the single key with -1 when there is none, mapped to
		// their stubs; a block at 2 with span 3 gathers rows 2, 3 and 4.
		TableLayout tl = decisionTable.getTablelayout();
		int asCount = decisionTable.getActionstub().size();
		Map avVsAsMap = new HashMap();

		ConditionStubLayout csl = getVerticalConditionStubLayoutAt(tl, conditionStubLayoutIndex);

		ConditionStubLayout hcsl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);

		Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
		int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);

		int span = visibleCell.getSpan();

		for (int k = visibleCellIndex; k < visibleCellIndex + span; k++)
		{

			if (hcsl != null)
			{
				int hCellCount = hcsl.getCell().size();
				for (int i = 0; i < hCellCount; i++)
				{
					ActionValueKey avk = getActionValueKey(decisionTable, i, k, null);
					for (int j = 0; j < asCount; j++)
					{
						ActionStub as = (ActionStub) decisionTable.getActionstub().get(j);
						ActionValue av = as.getActionValue(avk);
						if (av != null)
						{
							avVsAsMap.put(av, as);
						}
					}
				}
			}
			else
			{
				ActionValueKey avk = getActionValueKey(decisionTable, -1, k, null);
				for (int j = 0; j < asCount; j++)
				{
					ActionStub as = (ActionStub) decisionTable.getActionstub().get(j);
					ActionValue av = as.getActionValue(avk);
					if (av != null)
					{
						avVsAsMap.put(av, as);
					}
				}
			}
		}
		return avVsAsMap;
	}

	private static boolean setConditionCellValue(ConditionStubLayout conditionStubLayout, ConditionStub conditionStub,
			int cellIndex, String newValue, StringBuffer message)
	{
		// Points every cell of the block containing cellIndex at the value parsed from the text: a
		// stored value with the same readable string is reused, otherwise a new value is created
		// and added to the stub. The block's previous value is then removed from the stub when no
		// cell of this layout refers to it. A parse failure appends a hint and returns false
		// before any cell changes.
		checkNull(conditionStubLayout, "Condition stub layout ");
		checkNull(conditionStub, "Condition stub ");
		boolean allreadyExist = false;
		ConditionValue newCv = null;
		boolean isReferenced = false;
		Cell cell = getVisibleCell(conditionStubLayout, cellIndex);
		int visibleCellIndex = getVisibleCellIndex(conditionStubLayout, cellIndex);
		int span = cell.getSpan();
		ConditionValue refCv = (ConditionValue) cell.getRefId();
		int cvCount = conditionStub.getCv().size();
		String csType = conditionStub.getType();
		try
		{
			ConditionValue tempCv = createConditionValue(newValue, conditionStub);
			for (int i = 0; i < cvCount; i++)
			{
				ConditionValue cv = (ConditionValue) conditionStub.getCv().get(i);
				// Stored values are matched by toReadableString, not by equals.
				if (cv.toReadableString().equals(tempCv.toReadableString()))
				{
					allreadyExist = true;
					cv.getId();
					newCv = cv;
					break;
				}
			}
		}
		catch (ParseException e)
		{
			if (message != null)
			{
				message.append(getParseExceptionMessage(csType));
			}
			return false;
		}

		if (!allreadyExist)
		{
			try
			{
				// The text is parsed again here to get the value that is stored.
				ConditionValue cv = createConditionValue(newValue.trim(), conditionStub);
				cv.getId();
				newCv = cv;
				conditionStub.getCv().add(cv);
			}
			catch (ParseException e)
			{
				if (message != null)
				{
					message.append(getParseExceptionMessage(csType));
				}
				return false;
			}
		}

		// Every cell of the block, hidden ones included, is given the value here, not only the
		// visible cell.
		for (int i = 0; i < span; i++)
		{
			Cell celli = (Cell) conditionStubLayout.getCell().get(visibleCellIndex + i);
			celli.setRefId(newCv);
		}

		// The previous value, if the cell had one, is dropped from the stub once no cell refers to
		// it anymore.
		int cellCount = conditionStubLayout.getCell().size();
		for (int i = 0; i < cellCount; i++)
		{
			Cell currCell = (Cell) conditionStubLayout.getCell().get(i);
			ConditionValue currCv = (ConditionValue) currCell.getRefId();
			if (currCv != null && refCv != null)
			{
				String currRefId = currCv.getId();
				String refId = refCv.getId();
				if (refId.equals(currRefId))
				{
					isReferenced = true;
					break;
				}
			}
		}

		if (refCv != null && !isReferenced)
		{
			conditionStub.getCv().remove(refCv);
		}

		return true;

	}

	/**
	 * 
	 * @param decisionTable
	 * @param escapeConditionStubId Id of the condition stub to skip
	 * @param verticalCellIndex
	 * @return the ';'-joined ids of the condition values referenced in the row
	 */
	private static String getVConditionValueIdString(DecisionTable decisionTable, String escapeConditionStubId,
			int verticalCellIndex)
	{
		// Joins with ';' the ids of the values shown at one row by every vertical stub except the
		// given one, in the table's stub order; horizontal stubs and cells without a value are
		// skipped, and null comes back when nothing is found. Ids a and b in the other columns
		// give a;b.
		String retString = null;
		TableLayout tl = decisionTable.getTablelayout();
		int csCount = decisionTable.getConditionstub().size();
		for (int i = 0; i < csCount; i++)
		{
			ConditionStub cs = (ConditionStub) decisionTable.getConditionstub().get(i);
			String csId = cs.getId();
			// Every stub in the table must have an id and a layout, as both are used without
			// checks.
			if (csId.equals(escapeConditionStubId))
			{
				continue;
			}
			ConditionStubLayout csli = getConditionStubLayout(tl, csId);
			if (csli.getType() == StubLayoutType.HORIZONTAL)
			{
				continue;
			}
			Cell celli = getVisibleCell(csli, verticalCellIndex);
			celli.getSpan();

			if (retString == null)
			{
				ConditionValue cv = (ConditionValue) celli.getRefId();
				if (cv != null)
				{
					retString = cv.getId();
				}
			}
			else
			{
				ConditionValue cv = (ConditionValue) celli.getRefId();
				if (cv != null)
				{
					retString += ";" + cv.getId();
				}
			}
		}
		return retString;
	}

	private static boolean setConditionCellValue(ConditionStubLayout conditionStubLayout, ConditionStub condtionStub,
			int cellIndex, EList<SimpleExp> newValue, String comparator, StringBuffer message)
	{
		// List form of the block update: a stored value is found with the equals-based lookup,
		// otherwise a new value from the list and comparator joins the stub. The old value's id is
		// kept beforehand so its remaining references can be checked after the cells change.
		checkNull(conditionStubLayout, "Condition stub layout ");
		checkNull(condtionStub, "Condition stub ");
		boolean allreadyExist = false;
		ConditionValue newCv = null;
		boolean isReferenced = false;
		Cell cell = getVisibleCell(conditionStubLayout, cellIndex);
		int span = cell.getSpan();
		ConditionValue refCv = (ConditionValue) cell.getRefId();
		String refId = (refCv != null) ? refCv.getId() : null;
		int visibleCellIndex = getVisibleCellIndex(conditionStubLayout, cellIndex);
		// The comparator is passed as given; null is not replaced with EQUALS here.
		newCv = getConditionValueIdFor(newValue, comparator, condtionStub);
		allreadyExist = (newCv != null);

		if (!allreadyExist)
		{
			ConditionValue cv = createConditionValue(newValue, comparator);
			newCv = cv;
			condtionStub.getCv().add(cv);

		}

		for (int i = 0; i < span; i++)
		{
			Cell celli = (Cell) conditionStubLayout.getCell().get(visibleCellIndex + i);
			celli.setRefId(newCv);
		}

		int cellCount = conditionStubLayout.getCell().size();
		for (int i = 0; i < cellCount; i++)
		{
			Cell currCell = (Cell) conditionStubLayout.getCell().get(i);
			ConditionValue currCv = (ConditionValue) currCell.getRefId();
			if (currCv != null && refId != null)
			{
				String currRefId = currCv.getId();
				if (refId.equals(currRefId))
				{
					isReferenced = true;
					break;
				}
			}
		}

		// The old value leaves the stub only when no cell of this layout refers to it any more.
		if (refCv != null && !isReferenced)
		{
			condtionStub.getCv().remove(refCv);
		}
		return true;

	}
}
