/*
 * Adds a row to a decision table from a query that maps stub header names to value strings,
 * keeping the layout cells, condition values and action cells in step. addRow locks the
 * DecisionTable and finds the horizontal column. It then walks the vertical condition layouts left
 * to right until the query's value has no matching cell inside the current group; that layout is
 * the split point. addNewRowFromSplitIndex widens the merged cells left of the split, inserts one
 * new cell in the split layout and each layout after it, and fills the action cells through
 * addActionValuesToRow. If a step throws, the vertical and action changes already made are undone
 * before the exception is rethrown.
 */
package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IDecisionTableQuery;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.builder.ActionValueBuilder;
import com.sap.brms.rulesedit.builder.ConditionValueBuilder;
import com.sap.brms.rulesedit.impl.ActionCellImpl;
import com.sap.brms.rulesedit.impl.ActionStubImpl;
import com.sap.brms.rulesedit.impl.ConditionCellImpl;
import com.sap.brms.rulesedit.impl.DecisionTableRowImpl;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DTSynchronizedOperationsHelper {

	/**
	 * The helper keeps no per-call state, so one shared instance serves all callers; coordination
	 * comes from locking the DecisionTable in addRow.
	 */
	private static final DTSynchronizedOperationsHelper dtSynchronizedOperationsHelper = new DTSynchronizedOperationsHelper();
	
	public static DTSynchronizedOperationsHelper getInstance() {
		return dtSynchronizedOperationsHelper;
	}
	
	private DTSynchronizedOperationsHelper() {
	}

	/**
	 * Returns a row made of the horizontal cell (if any), then the condition cells from the first
	 * layout in order, then one action cell per action stub. A query that matches an existing row
	 * on every vertical condition is rejected as "Duplicate Row".
	 */
	public IDecisionTableRow addRow(IInternalDecisionTable iDecisionTable, IDecisionTableQuery query) throws RulesEditAPIException {
		if (iDecisionTable == null) {
			throw new IllegalArgumentException("Decision Table cannot be null");
		}
		if (query == null) {
			throw new IllegalArgumentException("DecisionTable query cannot be null");
		}
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		if (decisionTable == null) {
			throw new RulesEditAPIException("Decision Table cannot be null");
		}
		
		DecisionTableRowImpl dtRow = new DecisionTableRowImpl(iDecisionTable);
		int hCellIndex = -1;
		int vCellIndex = -1;
		int cslIndex = -1;
		int tempVCellIndex = -1;
		String conditionValue = null;
		// Concurrent addRow calls on the same DecisionTable object are serialized here, so the
		// match and the insert act on one layout state.
		synchronized (decisionTable) {
			TableLayout tableLayout = decisionTable.getTableLayout();
			hCellIndex = getHorizontalCellIndex(iDecisionTable, query);
			
			// Each pass looks for the query value only among the cells under the previous layout's
			// matched cell. tempVCellIndex stays -1 while nothing has matched yet, so layout 0
			// searches all of its cells.
			for (int index = 0; index < tableLayout.getVerticalConditionStubLayoutCount() ; ++index) {
				ConditionStub conditionStub = decisionTable.getConditionStub(tableLayout.getVerticalConditionStubLayoutAt(index).getConditionStubId());
				IInternalConditionStub iConditionStub = iDecisionTable.getConditionStub(conditionStub.getId());
				conditionValue = query.getConditionValue(iConditionStub.getHeaderName());
				if(conditionValue == null || conditionValue.trim().equals("")) {
					throw new RulesEditAPIException("Invalid query for adding a row. Missing value for condition '" + conditionStub.getName() + "'");
				}
				
				tempVCellIndex = getCellIndexForVerticalConditionValue(iDecisionTable, index, tempVCellIndex, conditionValue);
				if (tempVCellIndex == -1){
					// When even layout 0 has no match, vCellIndex becomes the last cell of layout
					// 0, so the new row goes after the table's last row. If a later layout fails,
					// vCellIndex keeps the previous layout's match and the row is inserted inside
					// that group.
					if (vCellIndex == -1) {
						ConditionStubLayout conditionStubLayout = tableLayout.getVerticalConditionStubLayoutAt(0);
						vCellIndex = conditionStubLayout.getCellCount() - 1;
					}
					cslIndex = index;
					break;
				} 
				vCellIndex = tempVCellIndex;
			}
			// Reaching here with a non -1 index means every vertical layout matched, so an
			// identical row already exists.
			if (tempVCellIndex != -1) {
                // Duplicate row insertion
                throw new RulesEditAPIException("Duplicate Row");
			}
			
			// The horizontal cell already exists and is only wrapped, never created; when there is
			// no horizontal stub the list is empty.
			List<ICell> ihCells = getHorizontalCell(iDecisionTable, hCellIndex);
			List<ICell> ivCells = addNewRowFromSplitIndex(iDecisionTable, cslIndex, hCellIndex, vCellIndex,query);
			List<ICell> allCells = new ArrayList<>();
			allCells.addAll(ihCells);
			allCells.addAll(ivCells);
			dtRow.addCells((allCells).toArray(new ICell[0]));
		}
		return dtRow;
	}
	
	private List<ICell> addNewRowFromSplitIndex(IInternalDecisionTable iDecisionTable, int conditionStubLayoutIndex, int hCellIndex, int vCellIndex, IDecisionTableQuery query) throws RulesEditAPIException {
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		TableLayout tl = decisionTable.getTableLayout();
		List<Cell> newlyAddedcells = new ArrayList<>(decisionTable.getConditionStubCount());
		List<String> newlyAddedCvIds = new ArrayList<>(decisionTable.getConditionStubCount());
		List<ICell> iCells = new ArrayList<>();
		ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		IInternalConditionStub iConditionStub = iDecisionTable.getConditionStub(cs.getId());
		String conditionValue = query.getConditionValue(iConditionStub.getHeaderName());
		if(conditionValue == null || conditionValue.trim().equals("")) {
			throw new RulesEditAPIException("Invalid query for adding a row. Missing value for condition '" + cs.getName() + "'");
		}
		// Example: if the split layout holds a head cell at 2 with span 3 and vCellIndex is 3,
		// then visibleCellIndex is 2 and lastCellIndex is 4. New cells go in at index 5.
		int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
		Cell visibleCell = getVisibleCell(csl, vCellIndex);
		int visibleCellspan = visibleCell.getSpan();
		int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);
		
		List<ICell> iaCells = Collections.emptyList();
		try {
			// Layouts left of the split keep their value: the merged cell covering lastCellIndex
			// is extended by one cell, so it also covers the new row. A null id is recorded
			// because no condition value was created. The revert step relies on this and shrinks
			// that cell instead.
			for (int i = 0; i < conditionStubLayoutIndex; i++) {
				ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
				int celliIndex = lastCellIndex;
				Cell celli = getVisibleCell(csli, celliIndex);
				celliIndex = getVisibleCellIndex(csli, celliIndex);
				int spani = celli.getSpan();
				// The added cell carries a negative span equal to the head's span, so
				// getVisibleCell finds the head from it.
				DecisionTableOperationsHelper.addCells(csli, null, -spani, (celliIndex + spani), 1);
				newlyAddedcells.add(celli);
				newlyAddedCvIds.add(null);
				// The stub is taken by the layout's stub id: getConditionStub(int) counts a horizontal
				// stub first, so it would name the wrong stub when the table has one.
				iCells.add(new ConditionCellImpl(iDecisionTable, iDecisionTable.getConditionStub(csli.getConditionStubId()), i, celli));
			}
			
			// newlyAddedcells and newlyAddedCvIds grow together, one entry per vertical layout in
			// layout order. revertVerticalConditionChanges pairs them by position with the
			// layouts, so any new add must keep this order.
			String cvId = generateConditionValueIdIfNotExist(iDecisionTable, cs, conditionValue, newlyAddedCvIds);
			Cell addedCell = DecisionTableOperationsHelper.createCell(1, cvId);
			csl.addCell(addedCell, (lastCellIndex + 1));
			newlyAddedcells.add(addedCell);
			iCells.add(new ConditionCellImpl(iDecisionTable, iConditionStub, conditionStubLayoutIndex, addedCell));
			int cslCount = tl.getVerticalConditionStubLayoutCount();
			// Every layout right of the split gets a fresh span-1 cell at the same index, and an
			// unknown value becomes a new condition value.
			for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++) {
				ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
				String conditionStubId = csli.getConditionStubId();
				ConditionStub conditionStub = decisionTable.getConditionStub(conditionStubId);
				IInternalConditionStub iNewConditionStub = iDecisionTable.getConditionStub(conditionStub.getId());
				String conditionValueString = query.getConditionValue(iNewConditionStub.getHeaderName());
				if(conditionValueString == null || conditionValueString.trim().equals("")) {
					throw new RulesEditAPIException("Invalid query for adding a row. Missing value for condition '" + conditionStub.getName() + "'");
				}
	            String cvNewId = generateConditionValueIdIfNotExist(iDecisionTable, conditionStub, conditionValueString, newlyAddedCvIds);
	            Cell newCell = DecisionTableOperationsHelper.createCell(1, cvNewId);
	            csli.addCell(newCell, (lastCellIndex + 1));
	            newlyAddedcells.add(newCell);
	            iCells.add(new ConditionCellImpl(iDecisionTable, iNewConditionStub, i, newCell));
	        }
			
			// visibleCellIndex + visibleCellspan equals lastCellIndex + 1, the column of the new
			// row.
			iaCells = addActionValuesToRow(iDecisionTable, hCellIndex, (visibleCellIndex + visibleCellspan), query);
		} catch (RulesEditAPIException ex) {
			revertVerticalConditionChanges(iDecisionTable, newlyAddedcells, newlyAddedCvIds);
			throw ex;
		}
		iCells.addAll(iaCells);
		return iCells;
	}
	
	/**
	 * The -1 passed as the layout index marks the cell as belonging to the horizontal stub rather
	 * than to a vertical layout.
	 */
	private List<ICell> getHorizontalCell(IInternalDecisionTable iDecisionTable, int hCellIndex) throws RulesEditAPIException {
		List<ICell> hCells = Collections.emptyList();
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		ConditionStubLayout csl = decisionTable.getTableLayout().getHorizontalConditionStubLayout();
		if(csl != null && hCellIndex >= 0 && hCellIndex < csl.getCellCount()) {
			Cell cell = csl.getCell(hCellIndex);
			if (cell != null) {
				hCells = new ArrayList<>();
				hCells.add(new ConditionCellImpl(iDecisionTable, iDecisionTable.getConditionStub(csl.getConditionStubId()), -1, cell));
			}
		}
		
		return hCells;
	}
	
	private List<ICell> addActionValuesToRow(IInternalDecisionTable iDecisionTable, int hCellIndex, int vCellIndex, IDecisionTableQuery query) throws RulesEditAPIException {
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		int asCount = decisionTable.getActionStubCount();
		// With a horizontal stub, action cells are grouped per horizontal column. With 3 action
		// stubs and hCellIndex 2, the stubs get action layout indices 6, 7 and 8. With no
		// horizontal stub, hCellIndex is -1 and the plain stub index is used.
		int delta = hCellIndex * asCount;
		
		List<ICell> iCells = new ArrayList<>();
		try {
			for (int index = 0 ; index < asCount ; ++index) {
				ActionStub actionStub = decisionTable.getActionStubAt(index);
				IInternalActionStub iActionStub = iDecisionTable.getActionStub(actionStub.getId());
				String actionValueString = query.getActionValue(iActionStub.getHeaderName());
				// A stub missing from the query has its cell in the new row set to null rather
				// than skipped.
				if(actionValueString == null){
	                DecisionTableOperationsHelper.setActionCellValue(decisionTable,actionStub,hCellIndex,vCellIndex,actionValueString);
	            }else {
	                ActionValueBuilder avBuilder = new ActionValueBuilder(iDecisionTable, iActionStub);
	                ActionValue avWrapper = avBuilder.getActionValue(actionValueString);
	                // Regular stubs hold one expression; other stub types hold a list of actions.
	                if ("regular".equals(actionStub.getStubType())) {
	                    Expression newValue = avWrapper.getExpression();
	                    DecisionTableOperationsHelper.setActionCellValue(decisionTable,actionStub,hCellIndex,vCellIndex,newValue);
	                } else {
	                    List<AbstractROMObject> newValue = avWrapper.getActions();
	                    DecisionTableOperationsHelper.setActionCellValue(decisionTable,actionStub,hCellIndex,vCellIndex,newValue);
	                }
	            }
				int aslIndex = (hCellIndex >= 0) ? (delta + index) : index;
	            iCells.add(new ActionCellImpl(iDecisionTable, new ActionStubImpl(iDecisionTable, actionStub), aslIndex, vCellIndex));
			}
		}
		catch (RulesEditAPIException ex) {
			revertActionChanges(iDecisionTable, hCellIndex, vCellIndex);
			throw ex;
		}
		
		return iCells;
	}
	
	private void revertActionChanges(IInternalDecisionTable iDecisionTable, int hCellIndex, int vCellIndex) {
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		int asCount = decisionTable.getActionStubCount();
		String newValue = null;

		// Each action stub's cell at (hCellIndex, vCellIndex) is set to a null value.
		for (int index = 0 ; index < asCount ; ++index) {
            ActionStub actionStub = decisionTable.getActionStubAt(index);
            DecisionTableOperationsHelper.setActionCellValue(decisionTable,actionStub,hCellIndex,vCellIndex,newValue);
		}
	}
	
	/**
	 * Returns the cell index of the query's value in the horizontal condition stub, taken by the
	 * table layout's horizontal stub id. Returns -1 when the table has no horizontal stub. An
	 * unknown horizontal value is rejected, never created.
	 */
	private int getHorizontalCellIndex(IInternalDecisionTable iDecisionTable, IDecisionTableQuery query) throws RulesEditAPIException {
        int index = -1;
        DecisionTable decisionTable = iDecisionTable.getDecisionTable();
        String conditionValue = null;
        ConditionStubLayout csl = decisionTable.getTableLayout().getHorizontalConditionStubLayout();
        if (csl == null) {
            return -1;
        }
        ConditionStub conditionStub = decisionTable.getConditionStub(csl.getConditionStubId());
        IInternalConditionStub iConditionStub = iDecisionTable.getConditionStub(conditionStub.getId());
        conditionValue = query.getConditionValue(iConditionStub.getHeaderName());
        if(conditionValue == null || conditionValue.trim().equals("")) {
            throw new RulesEditAPIException("Invalid query for adding a row. Missing value for condition '" + conditionStub.getName() + "'");
        }
        String cvId = getConditionValueIdFor(iDecisionTable, conditionStub, conditionValue);
        if(cvId == null) {
            throw new RulesEditAPIException("Invalid query for adding a row. Improper horizontal condition value");
        }
        index = getCellIndex(csl, cvId);
        return index;
    }
	
	private int getCellIndex(ConditionStubLayout conditionStubLayout, String cvId) {
        if (conditionStubLayout == null || cvId == null) {
        	return -1;
        }
        int cellCount = conditionStubLayout.getCellCount();
        for (int index = 0; index < cellCount; ++index) {
        	Cell cell = conditionStubLayout.getCell(index);
        	if (cvId.equals(cell.getRefId())) {
        		return index;
        	}
        }
        return -1;
    }

	/**
	 * cells and cvIds are parallel, with entry k belonging to vertical layout k. A non-null id is
	 * a condition value created during the insert and is removed again.
	 */
	private void revertVerticalConditionChanges(IInternalDecisionTable iDecisionTable, List<Cell> cells, List<String> cvIds) {
		if (cells == null) {
			return;
		}
		
		int verticalIndex = 0;
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		TableLayout tableLayout = decisionTable.getTableLayout();
		int size = (cvIds != null) ? cvIds.size() : 0;
		
		for (Cell cell : cells) {
			ConditionStubLayout conditionStubLayout = tableLayout.getVerticalConditionStubLayoutAt(verticalIndex);
			ConditionStub conditionStub = decisionTable.getConditionStub(conditionStubLayout.getConditionStubId());
			if (verticalIndex < size ) {
				conditionStub.removeConditionValue(cvIds.get(verticalIndex));
			}
			int cellCount = conditionStubLayout.getCellCount();
			int index = 0;
			while (index < cellCount) {
				Cell cellObj = conditionStubLayout.getCell(index);
				// The cell is found by identity, not by equality, so only the exact object added
				// or extended is touched.
				if (cell == cellObj) {
					int span = cellObj.getSpan();
					// A span above 1 means this head cell was widened to cover the new row.
					// Example: the head at 2 had its span grow from 3 to 4, so the span goes back
					// to 3 and index 5 (2 + 4 - 1) is removed. A span-1 cell was inserted whole
					// and is removed.
					if (span > 1) {
						cellObj.setSpan(span - 1);
						conditionStubLayout.removeCell((index+span)-1);
					} else {
						conditionStubLayout.removeCell(index);
					}
					break;
				}
				index++;
			}
			verticalIndex++;
		}
	}
	
	/**
	 * Returns the index of the cell in layout cslIndex whose value equals conditionValue, searched
	 * only under the previous layout's merged cell covering vCellIndex. It returns -1 when the
	 * value is unknown to the stub or absent from that range.
	 */
	private int getCellIndexForVerticalConditionValue(IInternalDecisionTable iDecisionTable,
			int cslIndex, int vCellIndex, String conditionValue) throws RulesEditAPIException {
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		TableLayout tl = decisionTable.getTableLayout();
		ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
		String stubId = csl.getConditionStubId();
		ConditionStub cs = decisionTable.getConditionStub(stubId);
		
		String cvId = getConditionValueIdFor(iDecisionTable, cs, conditionValue);
		ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
		int cellCount = csl0.getCellCount();
		ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex-1) : null;
		
		// The default range [0, cell count of layout 0) covers the whole table; it is used when no
		// earlier layout matched.
		int startIndex = 0;
		int spanOneLeft = cellCount;
		int endIndex = startIndex + spanOneLeft;
		
		// Example: if the previous layout's cell at vCellIndex 4 is a continuation of a head at 3
		// with span 2, then only indices 3 and 4 are searched.
		if (vCellIndex != -1) {
			Cell cellOneLeft =  (cslOneLeft != null) ? getVisibleCell(cslOneLeft, vCellIndex) : null;
			spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan() : cellCount;
			startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
			endIndex = startIndex + spanOneLeft;
		}
		
		// A value the stub has never defined cannot appear in any cell, so this is a split point
		// and no search is needed.
		if (cvId == null) {
			return -1;
		}
		
		for (int i = startIndex ; i < endIndex ; ++i) {
			 Cell celli = csl.getCell(i);
			 String refId = celli.getRefId();
			 if (cvId != null && cvId.equals(refId)) {
				return i;
			 }
		}
		
		return -1;
	}
	
	/**
	 * Parses the string with the stub's builder and looks up an existing condition value. Regular
	 * stubs compare by range expression, other types by fact. It returns null when no value
	 * matches, and creates nothing.
	 */
	private String getConditionValueIdFor(IInternalDecisionTable iDecisionTable, ConditionStub conditionStub, String conditionValue) throws RulesEditAPIException {
		 String conditionStubId = conditionStub.getId();
		 ConditionValueBuilder builder = new ConditionValueBuilder(iDecisionTable, iDecisionTable.getConditionStub(conditionStubId));
		 ConditionValue condValue = builder.getConditionValue(conditionValue);
		 String cvId = null;
		 if ("regular".equals(conditionStub.getStubType())) {
			 RangeExpression expression = condValue.getRangeExpression();
			 cvId = conditionStub.getConditionValueIdFor(expression);
		 } else {
			 Fact fact = condValue.getFact();
			 cvId = conditionStub.getConditionValueIdFor(fact);
		 }
		 
		 return cvId;
	}
	
	/**
	 * Like getConditionValueIdFor, but adds a new condition value when none matches. It always
	 * appends exactly one entry to newCvIds: the new id, or null when an existing value was
	 * reused. This keeps the list aligned with the cells for the revert.
	 */
	private String generateConditionValueIdIfNotExist(IInternalDecisionTable iDecisionTable, ConditionStub conditionStub, String conditionValue, List<String> newCvIds) throws RulesEditAPIException {
		 String conditionStubId = conditionStub.getId();
		 ConditionValueBuilder builder = new ConditionValueBuilder(iDecisionTable, iDecisionTable.getConditionStub(conditionStubId));
		 ConditionValue condValue = builder.getConditionValue(conditionValue);
		 String cvId = null;
		 if ("regular".equals(conditionStub.getStubType())) {
			 RangeExpression expression = condValue.getRangeExpression();
			 cvId = conditionStub.getConditionValueIdFor(expression);
			 
			 if (cvId == null) {
				 ConditionValue cv = DecisionTableOperationsHelper.createConditionValue(expression);
				 conditionStub.addConditionValue(cv);
				 cvId = cv.getId();
				 newCvIds.add(cvId);
			 } else {
				 newCvIds.add(null);
			 }
		 } else {
			 Fact fact = condValue.getFact();
			 cvId = conditionStub.getConditionValueIdFor(fact);
			 if (cvId == null) {
				 ConditionValue cv = DecisionTableOperationsHelper.createConditionValue(fact);
				 conditionStub.addConditionValue(cv);
				 cvId = cv.getId();
				 newCvIds.add(cvId);
			 } else {
				 newCvIds.add(null);
			 }
		 }
		 
		 return cvId;
	}
	
	/**
	 * A negative span marks a continuation cell, and the span is the offset back to its head.
	 * Example: index 5 with span -2 resolves to the head at 3. Head cells are returned unchanged.
	 */
	private Cell getVisibleCell(ConditionStubLayout conditionStubLayout, int cellIndex) {
		Cell cell = conditionStubLayout.getCell(cellIndex);
		int span = cell.getSpan();
		if (span < 0) {
			cell = conditionStubLayout.getCell(cellIndex + span);
		}
		
		return cell;
	}
	
	/**
	 * Same rule as getVisibleCell, but returns the head's index: 5 with span -2 gives 3.
	 */
	private int getVisibleCellIndex(ConditionStubLayout conditionStubLayout, int cellIndex) {
		Cell cell = conditionStubLayout.getCell(cellIndex);
		int span = cell.getSpan();
		if (span < 0) {
			return (cellIndex + span);
		}
		
		return cellIndex;
	}
}
