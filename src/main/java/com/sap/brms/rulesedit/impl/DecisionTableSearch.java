/*
 * Searches one decision table for the rows whose vertical condition, horizontal condition and
 * action values match the values a query gives for each column header, and returns those rows as
 * arrays of cells. The constructor checks its inputs. getRowsMatchingTheQuery then calls init to
 * cache the layout and the stub arrays in fields, and resets four query flags that pick one of
 * four search paths. Vertical conditions are matched by walking the layout's spanning cells from
 * left to right, narrowing the row ranges stub by stub. Actions are matched by comparing action
 * values and mapping their keys back to row numbers. When the table has a horizontal condition,
 * each result row is built for one of its columns, with that column's header cell first.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rulesedit.IActionStub;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IConditionStub;
import com.sap.brms.rulesedit.IDecisionTableQuery;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.IProject;
import com.sap.brms.rulesedit.IRuleset;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.builder.ActionValueBuilder;
import com.sap.brms.rulesedit.builder.ConditionValueBuilder;
import com.sap.brms.rulesedit.helper.DecisionTableHelper;
import com.sap.brms.rulesedit.helper.RulesEditAPIHelper;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the rows of a Decision Table whose condition and action values
 * match the header/value pairs of a Decision Table Query.
 */

public class DecisionTableSearch 
{
	/**
	 * Wrapper used for stub, parent and cell access; the model behind it is held in decisionTable.
	 */
	private IInternalDecisionTable iDecisionTable;
	private IDecisionTableQuery decisionTableQuery;
	
	private DecisionTable decisionTable;
	private TableLayout tableLayout;
	private boolean hasHorizontalCondition;
	/**
	 * Taken as the first entry of getConditions() whenever the layout reports a horizontal stub,
	 * and null otherwise.
	 */
	private IConditionStub hIConditionStub;
	/**
	 * Vertical condition stubs in layout order (left to right), without the horizontal stub; index
	 * i here is also index i of the layout's vertical stub layouts.
	 */
	private IConditionStub[] vIConditionStubsInLayoutOrder;
	private IActionStub[] iActionStubsInLayoutOrder;
	private int noOfVConditions;
	private int noOfActions;
	/**
	 * The four isQuerySetOn flags are recomputed on every getRowsMatchingTheQuery call, and
	 * together they choose the branch taken in getMatchingRows.
	 */
	private boolean isQuerySetOnHCondition;
	private boolean isQuerySetOnAnyVCondition;
	private boolean isQuerySetOnAction;
	private boolean isQuerySetOnCondition;
	private int totalNoOfCellsInRow;
	/**
	 * Number of horizontal columns, read from the cell count of the horizontal stub layout; it is
	 * 0 when there is no horizontal condition.
	 */
	private int noOfHCondValues;

	public DecisionTableSearch(IInternalDecisionTable idecisionTable, IDecisionTableQuery decisionTableQuery) 
	throws RulesEditAPIException 
	{
		
		// Both arguments and the loaded table are required, so the search methods can dereference
		// them without null checks.
		if(idecisionTable == null)
		{
			throw new RulesEditAPIException("Decision Table cannot be null");
		}
		else
		{
			iDecisionTable = idecisionTable;
		}
		if(decisionTableQuery == null)
		{
			throw new RulesEditAPIException("Decision Table Query cannot be null");
		}
		else
		{
			this.decisionTableQuery = decisionTableQuery;
		}
		
		decisionTable = idecisionTable.getDecisionTable(); 
		if(decisionTable == null )
		{
			throw new RulesEditAPIException("Unable to load Decision Table");
		}
	}
	
	/**
	 * Must run before any search method, because every count and stub array they read is filled
	 * here. The vertical stub array depends on noOfVConditions and hasHorizontalCondition, so
	 * those are assigned first. getRowsMatchingTheQuery calls this itself, so each query sees the
	 * table's current layout.
	 */
	public void init()
	{
		tableLayout = decisionTable.getTableLayout();
		hasHorizontalCondition = tableLayout.hasHorizontalConditionStub();
		hIConditionStub = hasHorizontalCondition ? getHConditionStub() : null;
		noOfVConditions = tableLayout.getVerticalConditionStubLayoutCount();
		noOfActions = decisionTable.getActionStubCount();
		vIConditionStubsInLayoutOrder = getVConditionStubsInLayoutOrder();
		iActionStubsInLayoutOrder = getActionStubsInLayoutOrder();
		totalNoOfCellsInRow = hasHorizontalCondition ? noOfVConditions + noOfActions + 1 : noOfVConditions + noOfActions;
		noOfHCondValues = hasHorizontalCondition ? tableLayout.getHorizontalConditionStubLayout()
		.getCellCount() 
		: 0;
	}

	/**
	 * The horizontal stub is assumed to be element 0 of getConditions();
	 * getVConditionStubsInLayoutOrder skips that same element, so the two methods must agree.
	 */
	private IConditionStub getHConditionStub() 
	{
		IConditionStub hIConditionStub = null;
		
		if(hasHorizontalCondition)
		{
			hIConditionStub = iDecisionTable.getConditions()[0];
		}
		return hIConditionStub;
	}
	
	private IActionStub[] getActionStubsInLayoutOrder()
	{
		
		return iDecisionTable.getActions();
	}
	
	/**
	 * When a horizontal stub exists, every condition after index 0 is shifted down by one, so
	 * conditions [H, A, B] become [A, B]. Otherwise the full array is returned as is.
	 */
	private IConditionStub[] getVConditionStubsInLayoutOrder()
	{
		IConditionStub[] conditions = iDecisionTable.getConditions();
		IConditionStub[] vConditions = new IConditionStub[noOfVConditions];
	
		if(hasHorizontalCondition)
		{
			for(int index = 1; index < conditions.length; index++)
			{
				vConditions[index - 1] = conditions[index];
			}
			return vConditions;
		}
		else
		{
			return conditions;
		}
		
	}
	
	/**
	 * Works out which kinds of column the query names, then hands off to getMatchingRows. The
	 * ruleset is read from the table's parent and the project from the ruleset's parent, because
	 * header names for non-default stubs are alias names resolved through the ruleset's alias sets
	 * in the project's viewing locale.
	 */
	public IDecisionTableRow[] getRowsMatchingTheQuery() throws RulesEditAPIException
	{
		IRuleset ruleset = (IRuleset)iDecisionTable.getParent();
		IProject project = (IProject)ruleset.getParent();
		AliasSet aset = ((RulesetImpl)ruleset).getAliasSet();
		AliasSet varAliasSet = ((RulesetImpl)ruleset).getVarAliasSet();
		AliasSet commonVarAliasSet = ((RulesetImpl)ruleset).getCommonVarAliasSet();
		Map<String, String> conditionHeaderVsValueMap = ((DecisionTableQueryImpl)decisionTableQuery).getConditionHeaderVsValueMap();
		Map<String, String> actionHeaderVsValueMap = ((DecisionTableQueryImpl)decisionTableQuery).getActionHeaderVsValueMap();
		init();
		// Flags are reset here because the same instance may be queried more than once and stale
		// flags would pick the wrong path.
		isQuerySetOnCondition = isQuerySetOnAnyVCondition = isQuerySetOnHCondition = isQuerySetOnAction = false;
		Map<ConditionStub, ConditionValue> cStubVsCVWrapper = null;
		Map<String, String> hCsIdVsCvIdMap = null;
		
		if(!conditionHeaderVsValueMap.isEmpty())
		{
			isQuerySetOnCondition = true;
			// Only vertical stubs named in the query end up in this map, so an empty map means the
			// query's condition headers named only the horizontal stub, or matched none.
			cStubVsCVWrapper = getVConditionStubVsCVWrapperMap(conditionHeaderVsValueMap, project,
															 aset, varAliasSet, commonVarAliasSet);
			if(!cStubVsCVWrapper.isEmpty())
			{
				isQuerySetOnAnyVCondition = true;
			}
			if(hasHorizontalCondition)
			{
				hCsIdVsCvIdMap = getHConditionValueIdFromQuery(conditionHeaderVsValueMap, project, 
															 aset, varAliasSet, commonVarAliasSet);
				// A null map means the horizontal header was named but its value is not a value of
				// that stub, so no row can match and an empty result is returned at once.
				if(hCsIdVsCvIdMap == null)
				{
					return new IDecisionTableRow[0];
				}
				if(!hCsIdVsCvIdMap.isEmpty())
				{
					isQuerySetOnHCondition = true;
				}
			}
		}
		if(!actionHeaderVsValueMap.isEmpty())
		{
			isQuerySetOnAction = true;
		}
		return getMatchingRows(cStubVsCVWrapper, hCsIdVsCvIdMap, actionHeaderVsValueMap);
	}
	
	/**
	 * Dispatches on the flags. With no condition and no action in the query, every row is
	 * returned; with only actions, rows are found from the action values alone.
	 */
	private IDecisionTableRow[] getMatchingRows(Map<ConditionStub, ConditionValue> cStubVsCVWrapper,
			Map<String, String> hCsIdVsCvIdMap, Map<String, String> actionHeaderVsValueMap) 
	throws RulesEditAPIException 
	{
		
		if(isQuerySetOnCondition && isQuerySetOnAction)
		{
			return getRowsMatchingQueryConditionsAndActions(cStubVsCVWrapper, hCsIdVsCvIdMap,
					actionHeaderVsValueMap);
		}
		else if(isQuerySetOnCondition)
		{
			return getRowsMatchingOnlyQueryConditions(cStubVsCVWrapper, hCsIdVsCvIdMap);
		}
		else if(isQuerySetOnAction)
		{
			return getRowsMatchingOnlyQueryActions(actionHeaderVsValueMap);
		}
		else
		{
			return createDTWithAllRows();
		}
	}
	
	/**
	 * Vertical conditions are applied first, then actions are checked per horizontal column. When
	 * the horizontal condition was queried only that column is used; otherwise every column is
	 * tried, and results are grouped column by column. Without a horizontal condition, -1 is
	 * passed as the column index.
	 */
	private IDecisionTableRow[] getRowsMatchingQueryConditionsAndActions(
			Map<ConditionStub, ConditionValue> cStubVsCVWrapper,
			Map<String, String> hCsIdVsCvIdMap, Map<String, String> actionHeaderVsValueMap) 
	throws RulesEditAPIException
	{
		List<Integer> requiredRows = null;
		int hCondIndex = -1;
		requiredRows = getRequiredRowsForVConditions(cStubVsCVWrapper);
		// An empty row list means a queried vertical value matched nothing, so the action filter
		// is skipped.
		if(requiredRows.isEmpty())
		{
			return new IDecisionTableRow[0];
		}
		if(hasHorizontalCondition)
		{
			if(isQuerySetOnHCondition)
			{
				hCondIndex = getMatchingIndexOfHCondition(hCsIdVsCvIdMap);
				requiredRows = getRequiredRowsAfterFilteringActionsFor(hCondIndex, requiredRows, actionHeaderVsValueMap);
				return createDTRowsWithHConditionValueAtIndex(hCondIndex, requiredRows).toArray(new IDecisionTableRow[0]);
			}
			else
			{
				List<IDecisionTableRow> requiredDTRows = new ArrayList<IDecisionTableRow>();
				List<Integer> filteredRows = null;
				// Each column is filtered separately, because a row's action values depend on
				// which horizontal column is read.
				for(int index = 0; index < noOfHCondValues; index++)
				{
					filteredRows = getRequiredRowsAfterFilteringActionsFor(index, requiredRows, actionHeaderVsValueMap);
					requiredDTRows.addAll(createDTRowsWithHConditionValueAtIndex(index, filteredRows));
				}
				return requiredDTRows.toArray(new IDecisionTableRow[0]);
			}
		}
		else
		{
			requiredRows = getRequiredRowsAfterFilteringActionsFor(hCondIndex, requiredRows, actionHeaderVsValueMap);
			return createDTRowsWithoutHCondition(requiredRows).toArray(new IDecisionTableRow[0]);
		}
	}
	
	/**
	 * The rows found for the vertical conditions are expanded with either the queried horizontal
	 * column or all horizontal columns.
	 */
	private IDecisionTableRow[] getRowsMatchingOnlyQueryConditions(Map<ConditionStub, ConditionValue> cStubVsCVWrapper,
			Map<String, String> hCsIdVsCvIdMap)
	throws RulesEditAPIException 
	{
		
		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();
		List<Integer> requiredRows = new ArrayList<Integer>();
		if(isQuerySetOnCondition)
		{
			requiredRows = getRequiredRowsForVConditions(cStubVsCVWrapper);
			if(hasHorizontalCondition)
			{
				dtRows = getRowsWithHCondition(hCsIdVsCvIdMap, requiredRows);
			}
			else
			{
				dtRows = createDTRowsWithoutHCondition(requiredRows);
			}			
		}
		return dtRows.toArray(new IDecisionTableRow[0]);
	}

	/**
	 * When no vertical stub was queried, every row is a candidate, with rows counted from the last
	 * vertical stub.
	 */
	private List<Integer> getRequiredRowsForVConditions(
			Map<ConditionStub, ConditionValue> cStubVsCVWrapper) 
	throws RulesEditAPIException 
	{
		
		List<Integer> requiredRows = null;
		if(isQuerySetOnAnyVCondition)
		{
			List<CellInfo> matchingCellsForVerticalConditions = getMatchingCellsForVerticalConditions(cStubVsCVWrapper);
			requiredRows = getRequiredRowsFromMatchingCells(matchingCellsForVerticalConditions);
		}
		else
		{
			requiredRows = getRequiredRowsBasedOnLastCondition();
		}
		return requiredRows;
	}
	
	/**
	 * When the horizontal header was not queried, each required row appears once for every
	 * horizontal column.
	 */
	private List<IDecisionTableRow> getRowsWithHCondition(
			Map<String, String> hCsIdVsCvIdMap,List<Integer> requiredRows)
	throws RulesEditAPIException 
	{
		
		List<IDecisionTableRow> dtRows = null;
		if(isQuerySetOnHCondition)
		{
			int hCondIndex = getMatchingIndexOfHCondition(hCsIdVsCvIdMap);
			dtRows = createDTRowsWithHConditionValueAtIndex(hCondIndex, requiredRows);
		}
		else
		{
			dtRows = createDTRowsWithAllHConditionValues(requiredRows);
		}
		return dtRows;
	}
	
	/**
	 * Passing null keys makes the first action header scan all action values of its stub instead
	 * of filtering a given list.
	 */
	private IDecisionTableRow[] getRowsMatchingOnlyQueryActions(
			Map<String, String> actionHeaderVsValueMap)
	throws RulesEditAPIException
	{
		List<ActionValueKey> matchingAVKeys = getMatchingAVKeysForActions(actionHeaderVsValueMap, null);
		return createDTRowsForAVKs(matchingAVKeys).toArray(new IDecisionTableRow[0]);
	}

	/**
	 * Converts each row to its action value key at the given column, keeps the keys whose action
	 * values match the query, and maps the kept keys back to row numbers. Because the keys come
	 * from a HashMap key set, the returned rows follow that map's iteration order, which need not
	 * be ascending.
	 */
	private List<Integer> getRequiredRowsAfterFilteringActionsFor(int hCondIndex,
			List<Integer> requiredRows, Map<String, String> actionHeaderVsValueMap) 
	throws RulesEditAPIException 
	{
		
		Map<ActionValueKey, Integer> avkeyVsRowNo = getAVKeyMapForRequiredRows(hCondIndex, requiredRows);
		List<ActionValueKey> matchingAVKeys = new ArrayList<ActionValueKey>(avkeyVsRowNo.keySet());
		matchingAVKeys = getMatchingAVKeysForActions(actionHeaderVsValueMap,matchingAVKeys);
		requiredRows = getRequiredRowsFromAVKeys(avkeyVsRowNo, matchingAVKeys);
		return requiredRows;
	}

	private List<Integer> getRequiredRowsFromAVKeys(
			Map<ActionValueKey, Integer> avkeyVsRowNo,List<ActionValueKey> matchingAVKeys) 
	{
		
		List<Integer> requiredRows = new ArrayList<Integer>();
		for(ActionValueKey actionValueKey : matchingAVKeys )
		{
			requiredRows.add(avkeyVsRowNo.get(actionValueKey));
		}
		return requiredRows;
	}

	/**
	 * hCondIndex -1 stands for a table without a horizontal column, matching the -1 used when
	 * action cells are read in createDTRowWithoutHCondition.
	 */
	private Map<ActionValueKey, Integer> getAVKeyMapForRequiredRows(int horizontalCellIndex,
			List<Integer> requiredRows) 
	{
		Map<ActionValueKey, Integer> avkeyVsRowNo = new HashMap<ActionValueKey, Integer>(requiredRows.size());
		
		for(Integer rowNo : requiredRows)
		{
			ActionValueKey actionValueKey = DecisionTableHelper.getActionValueKey(decisionTable, horizontalCellIndex, rowNo, null);
			avkeyVsRowNo.put(actionValueKey, rowNo);
		}
		return avkeyVsRowNo;
	}

	/**
	 * The action headers act as an AND. The first header produces the starting key list, and each
	 * later header keeps only the keys whose value for its stub also matches. The result is empty
	 * when the map is empty.
	 */
	private List<ActionValueKey> getMatchingAVKeysForActions(Map<String, String> actionHeaderVsValueMap,
			List<ActionValueKey> actionValueKeys)
	throws RulesEditAPIException 
	{
		
		List<ActionValueKey> matchingAVK = new ArrayList<ActionValueKey>();
		boolean isStartingIndex = true;
		String value = null;
		ActionStub actionStub = null;
		
		for(String headerName : actionHeaderVsValueMap.keySet())
		{
			actionStub = DecisionTableHelper.getActionStub(iDecisionTable, headerName);
			value = actionHeaderVsValueMap.get(headerName);
	
			// Only the first header decides whether to scan the stub or to filter the keys passed
			// in. Later headers always filter the running list.
			if(isStartingIndex)
			{
				isStartingIndex = false;
				matchingAVK = getMatchingAVKsForFirstAStubInQuery(actionValueKeys, value, actionStub);
			}
			else
			{
				matchingAVK = getFilteredAVKsFor(matchingAVK,actionStub, value);
			}			
		}		
		return matchingAVK;
	}

	private List<ActionValueKey> getMatchingAVKsForFirstAStubInQuery(List<ActionValueKey> actionValueKeys,
			String value, ActionStub actionStub) 
	throws RulesEditAPIException 
	{
		
		List<ActionValueKey> matchingAVK;
		if(actionValueKeys == null)
		{
			matchingAVK = getListOfMatchingAVKeys(actionStub ,value);
		}
		else
		{
			matchingAVK = getFilteredAVKsFor(actionValueKeys, actionStub, value);
		}
		return matchingAVK;
	}

	/**
	 * Collects the key of every action value of the stub that equals the query value, with null
	 * passed as the argument to getActionValueKey.
	 */
	private List<ActionValueKey> getListOfMatchingAVKeys(ActionStub actionStub, String value)
	throws RulesEditAPIException 
	{
		
		List<ActionValueKey> actionVKeyList = new ArrayList<ActionValueKey>();
		List<ActionValue> actionValues = getMatchingActionValues(actionStub, value);
		for(ActionValue actionValue : actionValues)
		{
			actionVKeyList.add(actionValue.getActionValueKey(null));
		}
		return actionVKeyList;
	}

	/**
	 * The query string is parsed into an ActionValue by ActionValueBuilder, so it is compared in
	 * the same parsed form as the stored values rather than as raw text.
	 */
	private List<ActionValue> getMatchingActionValues(ActionStub actionStub, String value)
	throws RulesEditAPIException 
	{
		
		List<ActionValue> aValues = new ArrayList<ActionValue>();
		String actionStubId = actionStub.getId();
		ActionValueBuilder builder = new ActionValueBuilder(iDecisionTable, 
				iDecisionTable.getActionStub(actionStubId));
		ActionValue actionValueWrapper = builder.getActionValue(value);
		int actionValueCount = actionStub.getActionValueCount();
		boolean isOtherAction = false;
		
		// Stubs of type "default" hold actions rather than an expression, so
		// checkActionValuesAreSame compares a different part of the value for them.
		if(actionStub.getStubType().equals("default"))
		{
			isOtherAction = true;
		}
		
		for(int i = 0; i < actionValueCount; i++)
		{
			ActionValue actionValue = actionStub.getActionValueAt(i);
			if(checkActionValuesAreSame(isOtherAction, actionValue, actionValueWrapper))
			{
				aValues.add(actionValue);
			}
		}
		return aValues;
	}
	
	/**
	 * For each key, looks up this stub's action value and keeps the key only if that value matches
	 * the parsed query value. Keys for which the stub returns null are dropped.
	 */
	private List<ActionValueKey> getFilteredAVKsFor(List<ActionValueKey> matchingAVK, ActionStub actionStub,
			String value) throws RulesEditAPIException 
		{
		
		List<ActionValueKey> actionVKeyList = new ArrayList<ActionValueKey>();
		String actionStubId = actionStub.getId();
		ActionValueBuilder builder = new ActionValueBuilder(iDecisionTable, 
				iDecisionTable.getActionStub(actionStubId));
		ActionValue actionValueWrapper = builder.getActionValue(value);
		boolean isOtherAction = false;
		
		if(actionStub.getStubType().equals("default"))
		{
			isOtherAction = true;
		}
		
		for(ActionValueKey actionValueKey : matchingAVK)
		{
			ActionValue actionValue = actionStub.getActionValue(actionValueKey);

			if(checkActionValuesAreSame(isOtherAction, actionValue, actionValueWrapper))
			{
				actionVKeyList.add(actionValueKey);
			}
		}
		return actionVKeyList;
	}

	/**
	 * Compares by the string form of the actions for "default" stubs, or of the expression
	 * otherwise. A null on either side never matches.
	 */
	private boolean checkActionValuesAreSame(boolean isOtherAction,
			ActionValue actionValue, ActionValue actionValueWrapper) 
	{
		
		if(isOtherAction)
		{
			if(actionValue != null && actionValueWrapper != null)
			{
				if(actionValueWrapper.getActions().toString().equals(actionValue.getActions().toString()))
				{
					return true;
				}
			}
		}
		else
		{
			if(actionValue != null && actionValueWrapper != null)
			{
				if(actionValueWrapper.getExpression().toString().equals(actionValue.getExpression().toString()))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same rule as checkActionValuesAreSame: the fact is compared for "default" stubs and the
	 * range expression otherwise, both as strings, and a null on either side never matches.
	 */
	private boolean checkConditionValuesAreSame(boolean isOtherCondition, ConditionValue conditionValue,
			ConditionValue conditionValueWrapper) 
	{
		
		if(isOtherCondition)
		{
			if(conditionValue != null && conditionValueWrapper != null)
			{
				if(conditionValueWrapper.getFact().toString().equals(conditionValue.getFact().toString()))
				{
					return true;
				}
			}
		}
		else
		{
			if(conditionValue != null && conditionValueWrapper != null)
			{
				if(conditionValueWrapper.getRangeExpression().toString().equals(conditionValue.getRangeExpression().toString()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Expands each cell into the rows it spans; for example, a cell at index 2 with span 3 yields
	 * rows 2, 3 and 4.
	 */
	private List<Integer> getRequiredRowsFromMatchingCells(
			List<CellInfo> matchingCellsForVerticalConditions) 
	throws RulesEditAPIException 
	{
		
		List<Integer> requiredRows = new ArrayList<Integer>();
		
		for(CellInfo cellInfo : matchingCellsForVerticalConditions)
		{
			int cellIndex = cellInfo.getIndex();
			for(int index = 0; index < cellInfo.getSpan(); index++)
			{
				requiredRows.add(cellIndex + index);
			}
		}
		return requiredRows;
	}

	/**
	 * Looks up the value id stored for the horizontal stub and scans the horizontal layout one
	 * cell per step, so each horizontal cell is treated as one column. Returns -1 when no cell
	 * refers to that value.
	 */
	private int getMatchingIndexOfHCondition(Map<String, String> hCsIdVsCvIdMap) 
	throws RulesEditAPIException
	{
		
		String conditionStubId = ((ConditionStubImpl)hIConditionStub).getId();
		String hCondValueId = hCsIdVsCvIdMap.get(conditionStubId);
		ConditionStubLayout hConditionStubLayout = tableLayout.getHorizontalConditionStubLayout();
		Cell cell = null;
		
		for(int index = 0; index < noOfHCondValues;index++)
		{
			cell = hConditionStubLayout.getCell(index);
			if(hCondValueId.equals(cell.getRefId()))
			{
				return index;
			}
		}
		return -1;
	}

	/**
	 * Relies on the map being in layout order. The first queried stub picks its cells whose value
	 * equals the query value. Each later stub takes the cells that fall inside the row ranges
	 * still matching, and keeps those whose value equals its query value. Any step that leaves
	 * nothing ends the walk with an empty list.
	 */
	private List<CellInfo> getMatchingCellsForVerticalConditions(
			Map<ConditionStub, ConditionValue> cStubVsCVWrapper)
	throws RulesEditAPIException 
	{
		
		boolean isStartingIndex = true;
		ConditionValue conditionValueWrapper = null;
		
		List<CellInfo> matchingConditionCells = new ArrayList<CellInfo>();
		
		for(ConditionStub conditionStub : cStubVsCVWrapper.keySet())
		{
			conditionValueWrapper = cStubVsCVWrapper.get(conditionStub);
			int index = getIndexOfConditionStub(conditionStub.getId());
			boolean isOtherCondition = false;
			if(conditionStub.getStubType().equals("default"))
			{
				isOtherCondition = true;
			}
			if(isStartingIndex)
			{
				isStartingIndex = false;
				// A null id means the query value is not one of this stub's values, so no row can
				// match.
				String conditionValueRefId = getConditionValueRefId(conditionStub, conditionValueWrapper);
				if(conditionValueRefId == null)
				{
					return new ArrayList<CellInfo>();
				}
				matchingConditionCells = getMatchingConditionCells(index,conditionValueRefId);
			}
			else
			{
				// The index refers to this stub's own layout, so the related cells may come from a
				// stub several columns to the right of the one that produced the current cells.
				matchingConditionCells = getRelatedConditionCellsInfoFor(matchingConditionCells,index);
				List<CellInfo> filteredCells = new ArrayList<CellInfo>();
				for(CellInfo cellInfo : matchingConditionCells)
				{
					String refId = cellInfo.getRefId();
					ConditionValue conditionValue = conditionStub.getConditionValue(refId);
					if(checkConditionValuesAreSame(isOtherCondition, conditionValue, conditionValueWrapper))
					{
						filteredCells.add(cellInfo);
					}
				}
				if(filteredCells.isEmpty())
				{
					return new ArrayList<CellInfo>();
				}
				matchingConditionCells = filteredCells;
			}
		}
		return matchingConditionCells;
	}

	/**
	 * Steps through the stub's layout by span rather than by 1, so only the first row of each
	 * spanning cell is visited. Every cell whose value id equals the given one is recorded with
	 * its start row and span.
	 */
	private List<CellInfo> getMatchingConditionCells(int vCondStubIndex,
			String conditionValueId) 
	{
		
		List<CellInfo> allRelatedCells = new ArrayList<CellInfo>();
		ConditionStubLayout conditionStubLayout = tableLayout.getVerticalConditionStubLayoutAt(vCondStubIndex);
		Cell cell;
		
		for(int index = 0; index < conditionStubLayout.getCellCount();)
		{
			cell = conditionStubLayout.getCell(index);
			if(conditionValueId.equals(cell.getRefId()))
			{
				CellInfo cellInfo = new CellInfo();
				cellInfo.setIndex(index);
				cellInfo.setRefId(conditionValueId);
				cellInfo.setSpan(cell.getSpan());
				allRelatedCells.add(cellInfo);
			}
			index = index + cell.getSpan();
		}
		return allRelatedCells;
	}

	/**
	 * Collects, for every given cell, the cells of the stub at vCondStubIndex that cover the same
	 * rows, keeping the order of the input cells.
	 */
	private List<CellInfo> getRelatedConditionCellsInfoFor(List<CellInfo> matchingCells, int vCondStubIndex)
	{
		List<CellInfo> relatedCells = new ArrayList<CellInfo>();
		for(CellInfo cellInfo : matchingCells)
		{
			relatedCells.addAll(getRelatedConditionCellsInfoFor(cellInfo, vCondStubIndex));
		}
		return relatedCells;
	}
	
	/**
	 * Walks the cells of the given stub that start inside the parent's rows, stepping by span. For
	 * example, a parent at row 0 with span 4 over cells (0, span 2) and (2, span 2) yields both
	 * cells. An index past the last vertical stub yields an empty list.
	 */
	private List<CellInfo> getRelatedConditionCellsInfoFor(CellInfo cInfo, int vCondStubIndex) 
	{
		
		int condValueIndex = cInfo.getIndex();
		int span = cInfo.getSpan();
		List<CellInfo> relatedCells = new ArrayList<CellInfo>();
		
		if(vCondStubIndex < tableLayout.getVerticalConditionStubLayoutCount())
		{
			ConditionStubLayout nextVCondStubLayout = tableLayout.getVerticalConditionStubLayoutAt(vCondStubIndex);
			Cell cell;
			for(int index = condValueIndex; index < condValueIndex + span;)
			{
				cell = nextVCondStubLayout.getCell(index);
				CellInfo cellInfo = new CellInfo();
				cellInfo.setIndex(index);
				cellInfo.setRefId(cell.getRefId());
				cellInfo.setSpan(cell.getSpan());
				relatedCells.add(cellInfo);
				index = index + cell.getSpan();
			}
		}
		return relatedCells;
	}

	/**
	 * Returns the stub's position among the vertical stubs, matched by id, or -1 when the id is
	 * not a vertical stub.
	 */
	private int getIndexOfConditionStub(String conditionStubId) 
	{
		
		for( int i = 0; i < noOfVConditions; i++)
		{
			IConditionStub iConditionStub = vIConditionStubsInLayoutOrder[i];
			String id = ((ConditionStubImpl)iConditionStub).getId();
			if(conditionStubId.equals(id))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Stubs are visited in layout order and stored in a LinkedHashMap, which keeps that order for
	 * the left-to-right walk in getMatchingCellsForVerticalConditions. Query headers that match no
	 * vertical stub are ignored.
	 */
	private Map<ConditionStub, ConditionValue> getVConditionStubVsCVWrapperMap(
			Map<String, String> conditionHeaderVsValueMap, 
			IProject project, AliasSet aset, AliasSet varAliasSet, 
			AliasSet commonVarAliasSet)
	throws RulesEditAPIException 
	{
		
		Map<ConditionStub, ConditionValue> cStubVsCVWrapper = new LinkedHashMap<ConditionStub, ConditionValue>();
		Set<String> conditionHeaderSet = conditionHeaderVsValueMap.keySet();
		ConditionStub conditionStub = null;
		ConditionValue conditionValueWrapper = null;
		
		for(int index = 0; index < noOfVConditions; index++)
		{
			conditionStub = ((IInternalConditionStub)vIConditionStubsInLayoutOrder[index]).getConditionStub();
			// A "default" stub is named in the query by its own name. Any other stub is named by
			// the alias of its class-and-member pair.
			if(conditionStub.getStubType().equals("default"))
			{
				if(conditionHeaderSet.contains(conditionStub.getName()))
				{
					String value = conditionHeaderVsValueMap.get(conditionStub.getName()); 
					conditionValueWrapper = getConditionValueWrapper(conditionStub, value);
					cStubVsCVWrapper.put(conditionStub, conditionValueWrapper);
				}
			}
			else
			{
				ClassAndMemberPair cmp = RulesEditAPIHelper.getCmp(conditionStub);
				if(cmp == null)
				{
					throw new RulesEditAPIException("Problem while getting the ClassAndMemberPair of conditionStub");
				}
				Alias alias = RulesEditAPIHelper.getAlias(aset, varAliasSet, commonVarAliasSet, cmp);
				// Read in the viewing locale, as getHeaderName names the stub for the query.
				String aliasName = alias.getAliasName(((IInternalProject)project).getViewingLocale());
				if(conditionHeaderSet.contains(aliasName))
				{
					String value = conditionHeaderVsValueMap.get(aliasName);
					conditionValueWrapper = getConditionValueWrapper(conditionStub, value);
					cStubVsCVWrapper.put(conditionStub, conditionValueWrapper);
				}
			}
		}
		return cStubVsCVWrapper;
	}

	/**
	 * Returns the id of the first condition value of the stub that matches the parsed query value,
	 * or null when the parsed value is null or nothing matches.
	 */
	private String getConditionValueRefId(ConditionStub conditionStub,
			ConditionValue conditionValueWrapper) 
	{
		
		boolean isOtherCondition = false;
		if(conditionStub.getStubType().equals("default"))
		{
			isOtherCondition = true;
		}
		if(conditionValueWrapper != null)
		{
			for(int index = 0; index < conditionStub.getConditionValueCount();index++)
			{
				ConditionValue conditionValue = conditionStub.getConditionValueAt(index);
				if(checkConditionValuesAreSame(isOtherCondition, conditionValue, conditionValueWrapper))
				{
					return conditionValue.getId();
				}
			}
		}
		return null;
	}

	/**
	 * Parses the query string against the stub through ConditionValueBuilder, so the comparison
	 * uses the same form as the stored condition values.
	 */
	private ConditionValue getConditionValueWrapper(ConditionStub conditionStub, String value)
	throws RulesEditAPIException 
	{
		
		String conditionStubId = conditionStub.getId();
		ConditionValueBuilder cvBuilder = new ConditionValueBuilder(iDecisionTable, 
				iDecisionTable.getConditionStub(conditionStubId));
		ConditionValue conditionValueWrapper = cvBuilder.getConditionValue(value);
		return conditionValueWrapper;
	}
	
	/**
	 * Returns an empty map when the query does not name the horizontal stub, a one-entry map from
	 * stub id to value id when it does and the value exists, and null when the value is not found.
	 * The horizontal stub is matched only by alias, and its value is looked up with the raw query
	 * string instead of a parsed value.
	 */
	private Map<String, String> getHConditionValueIdFromQuery(
			Map<String, String> conditionHeaderVsValueMap, IProject project,
			AliasSet aset, AliasSet varAliasSet, AliasSet commonVarAliasSet)
	throws RulesEditAPIException 
	{
		
		Map<String, String> hCsIdVsCvIdMap = new HashMap<String, String>();
		Set<String> conditionHeaderSet = conditionHeaderVsValueMap.keySet();
		ConditionStub conditionStub = ((IInternalConditionStub)hIConditionStub).getConditionStub();
		ClassAndMemberPair cmp = RulesEditAPIHelper.getCmp(conditionStub);
		
		if(cmp != null)
		{
			Alias alias = RulesEditAPIHelper.getAlias(aset, varAliasSet, commonVarAliasSet, cmp);
			String aliasName = alias.getAliasName(((IInternalProject)project).getViewingLocale());
			if(conditionHeaderSet.contains(aliasName))
			{
				String value = conditionHeaderVsValueMap.get(aliasName);
				String cvRefId = conditionStub.getConditionValueIdFor(value);
				if(cvRefId == null)
				{
					return null;
				}
				hCsIdVsCvIdMap.put(conditionStub.getId(), cvRefId);
			}
			return hCsIdVsCvIdMap;
		}
		else
		{
			throw new RulesEditAPIException("Problem while getting the ClassAndMemberPair of hconditionStub");
		}
	}

	/**
	 * Produces rows 0 to n-1, where n is the cell entry count of the last vertical stub.
	 */
	private List<Integer> getRequiredRowsBasedOnLastCondition() 
	throws RulesEditAPIException 
	{
		
		IConditionStub lastIConditionStub = vIConditionStubsInLayoutOrder[noOfVConditions - 1];
		int noOfLastCondValues = ((ConditionStubImpl)lastIConditionStub).getCellEntriesCount();
		List<Integer> requiredRows = new ArrayList<Integer>();
		for(int i = 0; i < noOfLastCondValues; i++)
		{
			requiredRows.add(i);
		}
		return requiredRows;
	}

	private IDecisionTableRow[] createDTWithAllRows() 
	throws RulesEditAPIException 
	{
		
		List<IDecisionTableRow> dtRows = null;
		List<Integer> requiredRows = getRequiredRowsBasedOnLastCondition();
		
		if(hasHorizontalCondition)
		{
			dtRows = createDTRowsWithAllHConditionValues(requiredRows);
		}
		else
		{
			dtRows = createDTRowsWithoutHCondition(requiredRows);
		}
		return dtRows.toArray(new IDecisionTableRow[0]);
	}
	
	/**
	 * Rows are grouped by column: all required rows for column 0 come first, then all of them for
	 * column 1, and so on.
	 */
	private List<IDecisionTableRow> createDTRowsWithAllHConditionValues(List<Integer> requiredRows) 
	throws RulesEditAPIException 
	{
		
		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();
		for(int hIndex = 0; hIndex < noOfHCondValues; hIndex++)
		{
			dtRows.addAll(createDTRowsWithHConditionValueAtIndex(hIndex, requiredRows));
		}
		return dtRows;
	}

	private List<IDecisionTableRow> createDTRowsWithHConditionValueAtIndex(int hCondIndex, 
																			List<Integer> requiredRows)
	throws RulesEditAPIException
	{
		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();
		
		for(Integer rowNo : requiredRows)
		{
			dtRows.add(createDTRowWithHConditionValueAtIndex(hCondIndex, rowNo));
		}
		return dtRows;
	}

	/**
	 * The row holds 1 + vertical + action cells: the horizontal header cell, then the vertical
	 * cells for rowNo in layout order, then the action cells read at (hCondIndex, rowNo). For
	 * example, with 2 vertical stubs and 1 action, the array has 4 cells.
	 */
	private IDecisionTableRow createDTRowWithHConditionValueAtIndex(int hCondIndex, int rowNo) 
	throws RulesEditAPIException 
	{
		
		DecisionTableRowImpl dtRow = new DecisionTableRowImpl(iDecisionTable);
		ICell[] cells = new ICell[1 + noOfVConditions + noOfActions];
		ICell hCell = ((IInternalConditionStub)hIConditionStub).getICell(hCondIndex);
		cells[0] = hCell;
		
		for(int index = 0; index < noOfVConditions + noOfActions; index++)
		{
			ICell cell = null;
				if(index < noOfVConditions)
				{
					IConditionStub iConditionStub = vIConditionStubsInLayoutOrder[index];
					cell = ((IInternalConditionStub)iConditionStub).getICell(rowNo);
				}
				else
				{
					IActionStub iActionStub = iActionStubsInLayoutOrder[index - noOfVConditions];
					cell = ((IInternalActionStub)iActionStub).getICell(hCondIndex, rowNo);
				}
			cells[1 + index] = cell;
		}
		dtRow.addCells(cells);
		
		return dtRow;
	}

	private List<IDecisionTableRow> createDTRowsWithoutHCondition(List<Integer> requiredRows) 
	throws RulesEditAPIException 
	{
		
		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();
		
		for(Integer requiredRow : requiredRows)
		{
			dtRows.add(createDTRowWithoutHCondition(requiredRow));
		}
		return dtRows;
	}

	/**
	 * Same layout as the horizontal version but without the leading header cell; action cells are
	 * read with column -1.
	 */
	private IDecisionTableRow createDTRowWithoutHCondition(int rowNo)
	throws RulesEditAPIException
	{
		IDecisionTableRow dtRow = new DecisionTableRowImpl(iDecisionTable);
		ICell[] cells = new ICell[noOfVConditions + noOfActions];
		for(int index = 0; index < noOfVConditions + noOfActions; index++)
		{
			ICell cell = null;
				if(index < noOfVConditions)
				{
					IConditionStub iConditionStub = vIConditionStubsInLayoutOrder[index];
					cell = ((IInternalConditionStub)iConditionStub).getICell(rowNo);
				}
				else
				{
					IActionStub iActionStub = iActionStubsInLayoutOrder[index - noOfVConditions];
					cell = ((IInternalActionStub)iActionStub).getICell(-1, rowNo);
				}
			cells[index] = cell;
		}
		((DecisionTableRowImpl)dtRow).addCells(cells);
		
		return dtRow;
	}

	/**
	 * Groups the rows of the matching keys by horizontal column, or under -1 when there is none.
	 * Then, for each column from left to right, the rows are sorted ascending and built, so the
	 * output order does not depend on the order of the keys.
	 */
	private List<IDecisionTableRow> createDTRowsForAVKs(List<ActionValueKey> actionValueKeys) 
	throws RulesEditAPIException 
	{
		
		Map<Integer, List<Integer>> map = new LinkedHashMap<Integer, List<Integer>>();
		List<IDecisionTableRow> dtRows = new ArrayList<IDecisionTableRow>();
		
		for(ActionValueKey actionValueKey : actionValueKeys)
		{
			updateRowIndexForAVKeyInMap(actionValueKey, map);
		}
		
		if(hasHorizontalCondition)
		{
			for(int index = 0; index < noOfHCondValues; index++)
			{
				List<Integer> rowNoList = map.get(index);
				if(rowNoList != null && rowNoList.size() > 0)
				{
					Collections.sort(rowNoList);
					for(Integer rowNo : rowNoList)
					{
						dtRows.add(createDTRowWithHConditionValueAtIndex(index, rowNo));
					}
				}
			}
		}
		else
		{
			List<Integer> rowNoList = map.get(-1);
			if(rowNoList != null && rowNoList.size() > 0)
			{
				Collections.sort(rowNoList);
				for(Integer rowNo : rowNoList)
				{
					dtRows.add(createDTRowWithoutHCondition(rowNo));
				}
			}
		}
		return dtRows;
	}

	/**
	 * The ids are reordered to follow the layout. With a horizontal condition the first id is its
	 * value, which fixes the column and is removed so that the remaining ids line up with the
	 * vertical stubs. The same map is returned after the update.
	 */
	private Map<Integer, List<Integer>> updateRowIndexForAVKeyInMap(
			ActionValueKey actionValueKey, Map<Integer, List<Integer>> map)
	throws RulesEditAPIException
	{
		
		List<String> conditionValueRefIds = DecisionTableHelper.rearrangeIDsAccToLayout(decisionTable,actionValueKey);
		
		if(!hasHorizontalCondition)
		{
			Integer rowNo = getRowNumber(conditionValueRefIds);
			addRowToMap(map, rowNo, -1);
		}
		else
		{
			// When the id is not in the horizontal layout, the index is -1 and the row is stored
			// under a key that the horizontal loop in createDTRowsForAVKs never reads.
			int hCondIndex = getHCondIndexOf(conditionValueRefIds.get(0));
			conditionValueRefIds.remove(0);
			Integer rowNo = getRowNumber(conditionValueRefIds);
			addRowToMap(map, rowNo, hCondIndex);
		}
		
		return map;
	}

	/**
	 * Starts a new list the first time a column index is seen; otherwise it appends. Duplicate row
	 * numbers are kept.
	 */
	private void addRowToMap(Map<Integer, List<Integer>> map, Integer rowNo, int hCondIndex) 
	{
		
		if(map.get(hCondIndex) == null || map.get(hCondIndex).size() == 0)
		{
			List<Integer> rowNoList = new ArrayList<Integer>();
			rowNoList.add(rowNo);
			map.put(hCondIndex, rowNoList);
		}
		else
		{
			List<Integer> rowNoList = map.get(hCondIndex);
			rowNoList.add(rowNo);
		}
	}

	/**
	 * Finds the row that a full chain of vertical value ids picks out. Stub 0 gives every cell
	 * with the first id; each later stub narrows to the first related cell with its id. For
	 * example, with ids [a, x], where a covers rows 2 and 3 and the next stub has y at 2 and x at
	 * 3, the result is row 3.
	 */
	private Integer getRowNumber(List<String> conditionValueRefIds)
	throws RulesEditAPIException 
	{
		
		List<CellInfo> matchingCells = null;
		for(int index = 0; index < noOfVConditions; index++)
		{
			if(index == 0)
			{
				matchingCells = getMatchingConditionCells(index, conditionValueRefIds.get(index));
			}
			else
			{
				matchingCells = getRelatedConditionCellsInfoFor(matchingCells, index);
				List<CellInfo> filteredCells = new ArrayList<CellInfo>();
				
				for(CellInfo cell : matchingCells)
				{
					if(conditionValueRefIds.get(index).equals(cell.getRefId()))
					{
						filteredCells.add(cell);
						break;
					}
				}
				matchingCells = filteredCells;
			}
		}
		// Anything other than exactly one remaining cell means the ids do not pick out a single
		// row; this includes several cells for the first id when there is only one vertical stub.
		if(matchingCells.size() != 1)
		{
			throw new RulesEditAPIException("Unable to fetch the correct row Number based on Condition Value Ref IDs");
		}
		return matchingCells.get(0).getIndex();
		
	}
	
	/**
	 * Finds a horizontal column from a value ref id in one-cell steps, returning -1 when no column
	 * refers to it.
	 */
	private int getHCondIndexOf(String hCondValueRefId)
	throws RulesEditAPIException
	{
		
		ConditionStubLayout hConditionStubLayout = tableLayout.getHorizontalConditionStubLayout();
		Cell cell = null;
		for(int index = 0; index < noOfHCondValues;index++)
		{
			cell = hConditionStubLayout.getCell(index);
			if(hCondValueRefId.equals(cell.getRefId()))
			{
				return index;
			}
		}
		return -1;
	}
}
