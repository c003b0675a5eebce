/*
 * Finds overlapping and uncovered value ranges in a decision table's numeric condition columns and
 * returns them as warning messages. performConsistencyChecks walks the vertical condition columns
 * starting from the first one. Beneath each cell that spans several rows, it recurses into the
 * next column's cells, and it then checks the horizontal condition cells. For each numeric column,
 * every cell string is built into a ConditionValue, turned into NumericRange intervals, sorted by
 * lower bound and compared pairwise. The overlap pass also records gaps between ranges in the
 * shared field allPossibleMissingRanges, which the missing-range pass then trims, so for each
 * column the overlap check must run before the missing check.
 */
package com.sap.brms.rom.edit.cc.impl;

import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.Message;
import com.sap.brms.rom.edit.MessageType;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.builder.ConditionValueBuilder;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.core.CompoundRangeExpression;
import com.sap.ndb.rules.core.ConditionComparator;
import com.sap.ndb.rules.core.RangeExpression;
import com.sap.ndb.rules.core.RangeOperator;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.SimpleRangeExpression;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class DecisionTableConsistencyChecker implements IRulesConsistencyChecker {

	/**
	 * The table under check. It is replaced by initialize and read by both message builders for
	 * the table name.
	 */
	private DecisionTableEntry dtEntry;

	/**
	 * The vertical condition stubs in column order. performConsistencyChecks fills this before
	 * processStubCells runs, and processStubCells reads the next column from it when descending
	 * into spanning cells.
	 */
	private ConditionStubEntry[] vstubs;

	/**
	 * -1/0.0 evaluates to Double.NEGATIVE_INFINITY, the open lower end for "less than", "not
	 * equal" and "not in" ranges. posInf is likewise the open upper end.
	 */
	private final static double negInf = -1d / 0.0;

	private final static double posInf = 1d / 0.0;

	/**
	 * Candidate gaps for the column being checked. The list is reset for each column and appended
	 * to by getOverlapRange and by splits in mergeAndUpdateMissingRange. checkMissingRanges prunes
	 * it and returns this same list.
	 */
	private List<NumericRange> allPossibleMissingRanges;
	
	private Map<String, Class<?>> numericTypes = new HashMap<String, Class<?>>();
	/**
	 * Prefix used to turn the int row and column numbers into Strings for the message arguments.
	 */
	private String EMPTY_STRING = ""; 

	public DecisionTableConsistencyChecker(DecisionTableEntry decisionTableEntry) {
		this.dtEntry = decisionTableEntry;
	}
	
	/**
	 * Swaps in the table to check. vstubs is rebuilt from it on the next performConsistencyChecks
	 * call.
	 */
	protected void initialize(DecisionTableEntry dtEntry) {
		this.dtEntry= dtEntry;
	}

	/**
	 * Returns an empty list when the table has no vertical conditions. A RuleEditorException from
	 * reading the table is logged, and the messages gathered before it are still returned. Other
	 * exceptions are not caught here, such as a NumberFormatException from parsing a cell value.
	 */
	public List<Message> performConsistencyChecks() {
		List<Message> messageList = new ArrayList<Message>();
		try{		    
		    int count = dtEntry.getVConditionStubEntriesCount();
		    if(count==0) // If the Decision Table Entry has no Conditions
		    	return messageList;
			vstubs = new ConditionStubEntry[count];
			
			for (int i = 0; i < count; i++) {
					vstubs[i] = dtEntry.getVConditionStubEntryAt(i);
			}

			// Cells spanning several rows are taken once, because index jumps by each cell's span.
			// With spans 2, 1 and 3 over six entries, the cells at entries 0, 2 and 3 are
			// collected.
			ConditionStubEntry firstvCond = vstubs[0];
			int rows = firstvCond.getCellEntriesCount();
			int index = 0;
			List<CellEntry> cells = new ArrayList<CellEntry>();
			while (index < rows) {
				CellEntry currentCell = firstvCond.getCellEntry(index);
				int span = currentCell.getSpan();
				cells.add(currentCell);
				index += span;
			}

			CellEntry[] cellstoprocess = cells.toArray(new CellEntry[0]);
			// Starts at column 0, row 0. The recursion reaches later vertical columns through
			// spanning cells, and the horizontal conditions are checked afterwards.
			processStubCells(messageList, cellstoprocess, 0, 0);

			processHStubCells(messageList);
		} catch (RuleEditorException ex) {
			REAPIActivator.getLogger().log("Errors in Decision Table consistency check", ex, IStatus.ERROR);
		}
		return messageList;
	}

	/**
	 * Compares each range with every range before it in the sorted list, so the later range, with
	 * the larger or equal lower bound, is the first argument of getOverlapRange. Each overlap
	 * keeps the later range's row and records the earlier range's row as the compared row. Passing
	 * true also makes getOverlapRange collect the gap between each non-overlapping pair as a
	 * candidate missing range.
	 */
	private List<NumericRange> checkOverlapRanges(List<NumericRange> allRanges, List<Message> messageList) {		
		NumericRange range, comparedRange;
		List<NumericRange> overlappingRanges = new ArrayList<NumericRange>();

		for (int i=0; i<allRanges.size(); i++){
			range = allRanges.get(i);

			for (int j=0; j<i; j++){
				comparedRange = allRanges.get(j);

				NumericRange overlapRange = getOverlapRange(range, comparedRange, true);
				if (overlapRange!=null) {
					overlapRange.setCompareRangeRowIndex(comparedRange.getRowIndex());
					overlappingRanges.add(overlapRange);
				}					
			}
		}
	
		return overlappingRanges;		
	}

	/**
	 * Tests each candidate gap against every real range. The candidate list is copied first, so
	 * pieces split off by mergeAndUpdateMissingRange are appended to the field and returned, but
	 * this loop does not visit them. A candidate fully covered by one range is marked, and the
	 * inner loop stops; a partly covered candidate is trimmed in place. Marked candidates are then
	 * removed, and repeated ones dropped.
	 */
	private List<NumericRange> checkMissingRanges(List<NumericRange> allRanges, List<Message> messageList) {
		NumericRange tempRange, missingRange;
		List<NumericRange> removeRangeFromMissingRangesList = new ArrayList<NumericRange>();
		List<NumericRange> allPossbleMissingRngs = new ArrayList<NumericRange>(this.allPossibleMissingRanges);
		NumericRange overlapRange = null;

		for (int j=0; j<allPossbleMissingRngs.size(); j++){
			missingRange = allPossbleMissingRngs.get(j);
			for (int i=0; i<allRanges.size(); i++){							
				tempRange = allRanges.get(i);
					
				// Orders the arguments so the range with the greater lower bound comes first, as
				// getOverlapRange expects. Passing false stops new candidates being added during
				// this pass.
				if (tempRange.getLowerBound() > missingRange.getLowerBound()){
					overlapRange = getOverlapRange(tempRange, missingRange, false);
				} else {
					overlapRange = getOverlapRange(missingRange, tempRange, false);
				}
				
				if (overlapRange != null) {
					boolean breakLoop = mergeAndUpdateMissingRange(overlapRange, missingRange, removeRangeFromMissingRangesList);
					if (breakLoop){
						break;
					}
				}				
			}
		}
	
		allPossibleMissingRanges.removeAll(removeRangeFromMissingRangesList);
		removeRepeatedRanges(allPossibleMissingRanges);
		return allPossibleMissingRanges;
	}

	/**
	 * Expects range's lower bound to be at least comparedRange's. It returns the intersection as a
	 * new range carrying range's row and column, or null when the two do not intersect. Example:
	 * range [3,10] against [1,5] gives [3,5]. Range [8,10] against [1,5] returns null and, with
	 * addMissingRanges true, adds the gap (5,8), exclusive on both sides because the neighbouring
	 * bounds are inclusive.
	 */
	private NumericRange getOverlapRange (NumericRange range, NumericRange comparedRange, boolean addMissingRanges){
		NumericRange overlapRange=null;
		if (range.getLowerBound() < comparedRange.getUpperBound() ) {
			// When both lower bounds are equal and only range includes that bound, this pair
			// yields no overlap range.
			if (!((range.getLowerBound() == comparedRange.getLowerBound()) && 
					(range.isLowerBoundInclusive() && !comparedRange.isLowerBoundInclusive()))) {
				overlapRange = new NumericRange(range.getLowerBound(), comparedRange.getUpperBound(), range.isLowerBoundInclusive(), comparedRange.isUpperBoundInclusive());		
				
				// The intersection's upper bound is the smaller of the two upper bounds, with that
				// bound's inclusivity.
				if(range.getUpperBound() < comparedRange.getUpperBound()){
					overlapRange.setUpperBound(range.getUpperBound());
					overlapRange.setIsUpperBoundInclusive(range.isUpperBoundInclusive());
				}
				overlapRange.setRowIndex(range.getRowIndex());
				overlapRange.setColumnIndex(range.getColumnIndex());
			}
		} else if (range.getLowerBound()==comparedRange.getUpperBound()){		
			if (range.isLowerBoundInclusive()==true && comparedRange.isUpperBoundInclusive()==true){
				overlapRange = new NumericRange(range.getLowerBound(), range.getLowerBound(), range.isLowerBoundInclusive(), comparedRange.isUpperBoundInclusive());
				overlapRange.setRowIndex(range.getRowIndex());
				overlapRange.setColumnIndex(range.getColumnIndex());
			} else if (range.isLowerBoundInclusive()==false && comparedRange.isUpperBoundInclusive()==false && addMissingRanges){				
				NumericRange missingRange = new NumericRange(comparedRange.getUpperBound(), range.getLowerBound(), true, true);
				missingRange.setRowIndex(range.getRowIndex());
				missingRange.setColumnIndex(range.getColumnIndex());
				allPossibleMissingRanges.add(missingRange);
			}			
		} else if (addMissingRanges){				
			NumericRange missingRange = new NumericRange(comparedRange.getUpperBound(), 	range.getLowerBound(), !comparedRange.isUpperBoundInclusive(), !range.isLowerBoundInclusive());
			missingRange.setRowIndex(range.getRowIndex());
			missingRange.setColumnIndex(range.getColumnIndex());
			allPossibleMissingRanges.add(missingRange);
		}
		return overlapRange;
	}
	
	/**
	 * Returns true when the overlap covers the whole candidate, which is queued for removal and
	 * ends the scan of real ranges for it. Otherwise the covered part is cut off from the low end,
	 * from the high end, or from the middle by splitting. Example: candidate (5,10) and overlap
	 * (5,7] share the lower bound, so the candidate becomes (7,10).
	 */
	private boolean mergeAndUpdateMissingRange(NumericRange overlappingRange, NumericRange missingRange, List<NumericRange> missingRangesToBeRemoved) {
		if (missingRange.equalsRange(overlappingRange)) {
			missingRangesToBeRemoved.add(missingRange);
			return true;
		} else if (overlappingRange.contains(missingRange)) {
			missingRangesToBeRemoved.add(missingRange);
			return true;
		} else {
			if (overlappingRange.getLowerBound() == missingRange.getLowerBound()) {
				missingRange.setLowerBound(overlappingRange.getUpperBound());
				missingRange.setIsLowerBoundInclusive(!overlappingRange.isUpperBoundInclusive());
			} else if (overlappingRange.getUpperBound() == missingRange.getUpperBound()) {
				missingRange.setUpperBound(overlappingRange.getLowerBound());
				missingRange.setIsUpperBoundInclusive(!overlappingRange.isLowerBoundInclusive());
			} else {
				NumericRange splitMissingRange = new NumericRange(overlappingRange.getUpperBound(), missingRange.getUpperBound(), 
						!overlappingRange.isUpperBoundInclusive(), missingRange.isUpperBoundInclusive());
				splitMissingRange.setRowIndex(missingRange.getRowIndex());
				splitMissingRange.setColumnIndex(missingRange.getColumnIndex());
				allPossibleMissingRanges.add(splitMissingRange);
				
				missingRange.setUpperBound(overlappingRange.getLowerBound());
				missingRange.setIsUpperBoundInclusive(!overlappingRange.isLowerBoundInclusive());
			}
		}
		return false;
	}
	
	/**
	 * Adds one warning per overlap, naming the table, the overlapping interval, its 1-based row
	 * and column, and the 1-based row of the range it collides with. Horizontal ranges carry row
	 * -1, so they show row 0.
	 */
	private void createAndAddMessagesWithOverLapsRanges(List<Message> messageList, List<NumericRange> overlapRanges, int colIndex) {
		for (int i=0; i<overlapRanges.size(); i++) {
			NumericRange overLappedRange = overlapRanges.get(i);
				int rowIndex = overLappedRange.getRowIndex();
				int	columnIndex = overLappedRange.getColumnIndex();
				String msg = NLS.bind(Messages.DECISION_TABLE_OVERLAP_RANGE, 
						new Object[] {dtEntry.getName(), overLappedRange.getDisplayString(), (EMPTY_STRING + (rowIndex+1)), (EMPTY_STRING +(columnIndex+1)), 
						(EMPTY_STRING + (overLappedRange.getCompareRangeRowIndex()+1)), (EMPTY_STRING + (columnIndex+1))});
				Message m = new Message(msg, MessageType.WARNING);
				messageList.add(m);
		}
	}
	
	/**
	 * Adds one warning per remaining gap, with the same arguments as an overlap warning but
	 * without a compared row.
	 */
	private void createAndAddMessagesWithMissingRanges(List<Message> messageList, List<NumericRange> missingRanges, int colIndex) {
		for (int i=0; i<missingRanges.size(); i++) {
			NumericRange missingRange = missingRanges.get(i);
				int rowIndex = missingRange.getRowIndex();
				int	columnIndex = missingRange.getColumnIndex();
				String msg = NLS.bind(Messages.DECISION_TABLE_MISSING_RANGE, new Object[] {dtEntry.getName(), missingRange.getDisplayString(),
						(EMPTY_STRING +(rowIndex+1)), (EMPTY_STRING + (columnIndex+1))});
				Message m = new Message(msg, MessageType.WARNING);
				messageList.add(m);
		}
	}
	
	/**
	 * Appends the intervals that satisfy one cell expression, each tagged with the given row and
	 * column. A single "*" operand adds nothing. Bounds whose inclusivity is not set here keep the
	 * NumericRange default. Operands are parsed with Double.parseDouble, so a non-numeric value
	 * throws NumberFormatException.
	 */
	private void fillNumericRanges(List<NumericRange> allRanges, RangeExpression rangeExpression, int rowIndex, int colIndex) {
		if(rangeExpression instanceof SimpleRangeExpression) {
			SimpleRangeExpression sre = (SimpleRangeExpression)rangeExpression;
			EList<SimpleExp> value 			= sre.getSimpleexp();
			ConditionComparator comparator 	= sre.getComparator();
			
			if(value.size()==1 && "*".equals((value.get(0)).toReadableString())){
						return;
			}

			if (comparator.getValue()==0){ //Equal to
				NumericRange range = new NumericRange();
				double dblValue= Double.parseDouble(value.get(0).toReadableString());
				range.setLowerBound(dblValue);
				range.setUpperBound(dblValue);
				range.setIsLowerBoundInclusive(true);
				range.setIsUpperBoundInclusive(true);
				range.setRowIndex(rowIndex);
				range.setColumnIndex(colIndex);
				allRanges.add(range);
			} else if (1 == comparator.getValue()){ //Not Equal to
				double dblValue= Double.parseDouble(value.get(0).toReadableString());
				NumericRange range1 = new NumericRange();
				range1.setLowerBound(negInf);
				range1.setUpperBound(dblValue);
				range1.setRowIndex(rowIndex);
				range1.setColumnIndex(colIndex);
				allRanges.add(range1);

				NumericRange range2 = new NumericRange();
				range2.setLowerBound(dblValue);
				range2.setUpperBound(posInf);
				range2.setRowIndex(rowIndex);
				range2.setColumnIndex(colIndex);
				allRanges.add(range2);
			} else if (2 ==  comparator.getValue()){ //Greater than
				double dblValue= Double.parseDouble(value.get(0).toReadableString());
				NumericRange range = new NumericRange();
				range.setLowerBound(dblValue);
				range.setUpperBound(posInf);
				range.setRowIndex(rowIndex);
				range.setColumnIndex(colIndex);
				allRanges.add(range);
			} else if (3 == comparator.getValue()){ //Greater than or equal to
				double dblValue= Double.parseDouble(value.get(0).toReadableString());
				NumericRange range = new NumericRange();
				range.setLowerBound(dblValue);
				range.setIsLowerBoundInclusive(true);
				range.setUpperBound(posInf);
				range.setRowIndex(rowIndex);
				range.setColumnIndex(colIndex);
				allRanges.add(range);
			} else if (4 == comparator.getValue()){ //Less than
				NumericRange range = new NumericRange();
				range.setLowerBound(negInf);
				double dblValue= Double.parseDouble(value.get(0).toReadableString());
				range.setUpperBound(dblValue);
				range.setRowIndex(rowIndex);
				range.setColumnIndex(colIndex);
				allRanges.add(range);
			} else if (5 == comparator.getValue()){ //Less than or equal to
				NumericRange range = new NumericRange();
				range.setLowerBound(negInf);
				double dblValue= Double.parseDouble(value.get(0).toReadableString());
				range.setUpperBound(dblValue);
				range.setIsUpperBoundInclusive(true);
				range.setRowIndex(rowIndex);
				range.setColumnIndex(colIndex);
				allRanges.add(range);
			} else if (7 == comparator.getValue()){ //In
				double[] values = new double[value.size()];
				for(int i=0; i<value.size(); i++){
						SimpleExp sExp = (SimpleExp) value.get(i);
						values[i] = Double.parseDouble((sExp).getPrimitive().getValue());
				}
				doSort(values);
				for(int i=0; i<values.length; i++){  
					NumericRange range = new NumericRange(values[i], values[i], true, true);
					range.setRowIndex(rowIndex);
					range.setColumnIndex(colIndex);
					allRanges.add(range);
				} 
			} else if (8 == comparator.getValue()){ //Not in 
				double[] values = new double[value.size()];
				for(int i=0; i<value.size(); i++){
					SimpleExp sExp = value.get(i);
					values[i] = Double.parseDouble((sExp).getPrimitive().getValue());
				}				
				doSort(values);				
				if (values.length==1){
					NumericRange leftRange = new NumericRange();
					leftRange.setLowerBound(negInf);
					leftRange.setUpperBound(values[0]);
					leftRange.setRowIndex(rowIndex);
					leftRange.setColumnIndex(colIndex);
					
					NumericRange rightRange = new NumericRange();
					rightRange.setLowerBound(values[0]);
					rightRange.setUpperBound(posInf);
					rightRange.setRowIndex(rowIndex);
					rightRange.setColumnIndex(colIndex);
										
					allRanges.add(leftRange);
					allRanges.add(rightRange);
				} else {
					NumericRange leftRange = new NumericRange();
					leftRange.setLowerBound(negInf);
					leftRange.setUpperBound(values[0]);
					leftRange.setRowIndex(rowIndex);
					leftRange.setColumnIndex(colIndex);
					allRanges.add(leftRange);
					for (int i=1; i<values.length; i++){
						NumericRange currentRange = new NumericRange();
						currentRange.setLowerBound(values[i-1]);
						currentRange.setUpperBound(values[i]);
						currentRange.setRowIndex(rowIndex);
						currentRange.setColumnIndex(colIndex);
						allRanges.add(currentRange);
					}
					
					NumericRange rightRange = new NumericRange();
					rightRange.setLowerBound(values[values.length-1]);
					rightRange.setUpperBound(posInf);	
					rightRange.setRowIndex(rowIndex);
					rightRange.setColumnIndex(colIndex);
					allRanges.add(rightRange);
				}
				
			} else if (6 == comparator.getValue()){ //Between
				double[] values = new double[value.size()];
				for(int i=0; i<value.size(); i++){
						SimpleExp sExp = (SimpleExp) value.get(i);
						values[i] = Double.parseDouble((sExp).getPrimitive().getValue());
				}
				
				double temp;
				if (values[0] > values[1]){
					temp = values[0];
					values[0] = values[1];
					values[1] = temp;
				}
				
				NumericRange range = new NumericRange(values[0], values[1], true, true);
				range.setRowIndex(rowIndex);
				range.setColumnIndex(colIndex);
				allRanges.add(range);
			} 						
		} else {
			CompoundRangeExpression compoundRangeExpression = (CompoundRangeExpression)rangeExpression;
			EList<RangeExpression> rangeExpList = compoundRangeExpression.getRangeexpression();
	
			RangeOperator operator=compoundRangeExpression.getOperator();
			// Operator value 1 intersects every range of the first sub-expression with every range
			// of the second, keeping the larger lower bound and the smaller upper bound. Only the
			// first two sub-expressions are read. Example: (3,+inf) with (-inf,10] gives (3,10].
			// The check lvalue < rvalue drops intersections that are empty or a single point.
			if (1 == operator.getValue()){			
				List<NumericRange> ranges1 = new ArrayList<NumericRange>();
				fillNumericRanges(ranges1, rangeExpList.get (0), rowIndex, colIndex);
				
				List<NumericRange> ranges2 = new ArrayList<NumericRange>();
				fillNumericRanges(ranges2, rangeExpList.get (1), rowIndex, colIndex);
				
				for (int i=0; i<ranges1.size(); i++) {
					for (int j=0; j<ranges2.size(); j++){
						NumericRange numericRange1 = ranges1.get(i);
						NumericRange numericRange2 = ranges2.get(j);
							
						double lvalue=0, rvalue=0;
						boolean isLowerInclusive = false, isUpperInclusive = false;
						if (numericRange1.getLowerBound() <= numericRange2.getLowerBound()){
							lvalue = numericRange2.getLowerBound();
							isLowerInclusive = numericRange2.isLowerBoundInclusive();
						} else {
							lvalue = numericRange1.getLowerBound();
							isLowerInclusive = numericRange1.isLowerBoundInclusive();
						}
						
						if (numericRange1.getUpperBound() >=  numericRange2.getUpperBound()){
							rvalue = numericRange2.getUpperBound();
							isUpperInclusive = numericRange2.isUpperBoundInclusive();
						} else {
							rvalue = numericRange1.getUpperBound();
							isUpperInclusive = numericRange1.isUpperBoundInclusive();
						}
						
						if (lvalue < rvalue){
							NumericRange numericRange = new NumericRange(lvalue, rvalue, isLowerInclusive, isUpperInclusive);
							numericRange.setRowIndex(rowIndex);
							numericRange.setColumnIndex(colIndex);
							allRanges.add(numericRange);
						}
					}
				}
															
			} else if ("or".equals(operator.getName())){
				for (int i=0; i<rangeExpList.size(); i++) {
					fillNumericRanges(allRanges, rangeExpList.get (i), rowIndex, colIndex);
				}
			}	
		}
	}
	
	/**
	 * Exchange sort by ascending lower bound only, so ranges with equal lower bounds have no
	 * guaranteed order. The sorted array is written back into the same list, which
	 * checkOverlapRanges relies on.
	 */
	private void doSort(List<NumericRange> allRanges){
		if (allRanges.isEmpty() || allRanges.size() < 2) {
			return;
		}
		
		NumericRange[] numericRanges = new NumericRange[allRanges.size()];
		
		int index=0;
		for (NumericRange nr : allRanges){
			numericRanges[index++] = nr;
		}
		
		for (int i = 0; i < numericRanges.length; i++) {
	      for (int j = 0; j < numericRanges.length; j++) {
	        if (j > i) {
	          if( numericRanges[i].getLowerBound() > numericRanges[j].getLowerBound()){       		
	            NumericRange temp = (NumericRange)numericRanges[i];
	            numericRanges[i] = numericRanges[j];
	            numericRanges[j] = temp;
	          }
	        }
	      }    
	    }
		
		updateAllRangesList(allRanges, numericRanges);		
	}
	
	/**
	 * In-place ascending exchange sort, O(n²), used on operand values before ranges are built from
	 * them.
	 */
	private void doSort(double[] values){
	    for (int i = 0; i < values.length; i++) {
	          for (int j = i + 1; j < values.length; j++) {
	            if( values[i] > values[j]){        
	              double temp = values[i];
	              values[i] = values[j];
	              values[j] = temp;
	            	}
	            }
	          }
	 }
	
	private void updateAllRangesList(List<NumericRange> allRanges, NumericRange[] numericRanges){
		allRanges.clear();
		for (int i=0; i<numericRanges.length; i++)
			allRanges.add(numericRanges[i]);		
	}
	
	/**
	 * Checks the horizontal condition's cells as one group, if the table has such a condition and
	 * its type is numeric. Every cell entry is read regardless of span. The column index is the
	 * cell's position, and the row index is -1. Unlike the vertical columns, gaps of width one are
	 * not filtered out here.
	 */
	private void processHStubCells(List<Message> messageList) throws RuleEditorException {
		if (!dtEntry.hasHConditionStubEntry()) {
			return;
		}

		ConditionStubEntry hConditionStub = dtEntry.getHConditionStubEntry();
		if (!isConditionStubNumeric(hConditionStub.getType()))
			return;
		
		int cellCount = hConditionStub.getCellEntriesCount();
		List<ConditionValue> condValues = new ArrayList<ConditionValue>();
		
		for(int i=0; i<cellCount; i++){
			CellEntry currentCell = hConditionStub.getCellEntry(i);
			String currentStringValue = currentCell.getValue();
			ConditionValueBuilder builder = new ConditionValueBuilder();			
			AliasSet as = dtEntry.getVocabulary().getAliasset();
			String type = ((ConditionStubEntry)currentCell.getParent()).getType();
			ConditionValue cv = builder.build(currentStringValue, type,as);
			condValues.add(cv);			
		}
				
		// Skips the whole group if any cell uses an alias or a multi-operand expression, since
		// fillNumericRanges parses operands as numbers.
		if (!ifColumnContainsComplexExpression(condValues)) { 
		List<NumericRange> allRanges = new ArrayList<NumericRange> ();
		// Reset before the overlap check, which refills the list with candidate gaps.
		this.allPossibleMissingRanges = new ArrayList<NumericRange> ();
		
		int colIndex = 0;
		for (ConditionValue condValue : condValues) {
			RangeExpression rangeExpression = condValue.getRangeexpression();
			fillNumericRanges(allRanges, rangeExpression, -1, colIndex);
			colIndex++;
		}
		
		doSort(allRanges);		
		List<NumericRange> overLappedRanges = checkOverlapRanges(allRanges, messageList);
		createAndAddMessagesWithOverLapsRanges(messageList, overLappedRanges, -1);			
		
		List<NumericRange> missingRanges = checkMissingRanges(allRanges, messageList);
		createAndAddMessagesWithMissingRanges(messageList, missingRanges, -1);
		}
	}
	
	/**
	 * Checks one group of cells in column colIndex, then recurses into column colIndex + 1 for
	 * each cell spanning more than one row, passing the row where that cell starts. rowIndex is
	 * the first row of this group and advances by each cell's span as the loop moves down.
	 */
	private void processStubCells(List<Message> messageList, CellEntry[] cells,
			int colIndex, int rowIndex) throws RuleEditorException {
		
		if (isVerticalConditionAtIndexIsNumeric(dtEntry, colIndex)){
			
			List<NumericRange> allRanges = new ArrayList<NumericRange>();
			
			List<ConditionValue> cvList = new ArrayList<ConditionValue>();
			// Builds each cell's ConditionValue from its string, the column type and the
			// vocabulary's alias set.
			for (int i=0; i<cells.length; i++){
				String cellValue = cells[i].getValue();
				ConditionValueBuilder builder = new ConditionValueBuilder();
				AliasSet as = dtEntry.getVocabulary().getAliasset();
				String type = ((ConditionStubEntry)cells[i].getParent()).getType();
				ConditionValue cv = builder.build(cellValue, type,as);
				cvList.add(cv);					
			}
		
			if (!ifColumnContainsComplexExpression(cvList)) { 
				for (int i=0; i<cells.length; i++){
					RangeExpression rangeExpression = cvList.get(i).getRangeexpression();
					fillNumericRanges(allRanges, rangeExpression, cells[i].getCellIndex(), colIndex);
				}			
				
				// Reset after the ranges are filled and before checkOverlapRanges, which fills it
				// with the gaps that checkMissingRanges then prunes.
				allPossibleMissingRanges = new ArrayList<NumericRange>();
				doSort(allRanges);						

				List<NumericRange> overLappedRanges = checkOverlapRanges(allRanges, messageList);
				createAndAddMessagesWithOverLapsRanges(messageList, overLappedRanges, colIndex);

				List<NumericRange> missingRanges = checkMissingRanges(allRanges, messageList);
				String type = getCondEntryTypeAtIndex(dtEntry, colIndex);
					// For types other than double, float, Double and Float (a null type included),
					// gaps that are exclusive on both ends and exactly one wide are dropped.
					if(!("double".equals(type) || "float".equals(type) || "java.lang.Double".equals(type) || "java.lang.Float".equals(type))) {
						filterForNumericValues(missingRanges);
					}				
				createAndAddMessagesWithMissingRanges(messageList, missingRanges, colIndex);
			}		
		}
		
		// Example: cells with spans 1 and 3 starting at row 0. The first cell moves rowIndex to 1.
		// The second gathers next-column cells from row 1 until their spans add up to 3, recurses
		// with row 1, then moves rowIndex to 4.
		for (int i=0; i<cells.length; i++){
			CellEntry currentCell=cells[i];
			int span = currentCell.getSpan();
			if (span==1){
				rowIndex += span;
			} else if (colIndex + 1 <  vstubs.length) {
				int currentSpan = 0;
				List<CellEntry> subCells = new ArrayList<CellEntry>();
				// Next-column cells are read at rowIndex plus the spans consumed so far, so each
				// merged child cell is taken once.
				while (currentSpan < span) {
					CellEntry subCell = vstubs[colIndex + 1].getCellEntry(currentSpan + rowIndex);
					currentSpan += subCell.getSpan();
					subCells.add(subCell);
					subCell.getCellIndex();
				}				
				processStubCells(messageList, subCells.toArray(new CellEntry[0]), colIndex + 1, rowIndex);
				rowIndex += span;
			}
		}	
	}
	
	/**
	 * Returns true as soon as any cell's expression holds an alias or a complex expression; an
	 * empty list gives false.
	 */
	private boolean ifColumnContainsComplexExpression(List<ConditionValue> cvList) {
		boolean isComplex = false; 
		for(ConditionValue cv : cvList){
			isComplex = checkAliasOrComplexExp(cv.getRangeexpression());
			if (isComplex) {
				return true;
			}
		}
				
		return false;
	}
	
	/**
	 * For In, Not in and Between, any operand with an abstract reference counts. For other
	 * comparators, more than one operand counts. In every simple case, the first operand's
	 * abstract reference is checked as well. A compound expression is complex if either of its
	 * first two sub-expressions is.
	 */
	private boolean checkAliasOrComplexExp(RangeExpression re){
		boolean isComplex = false;
		if (re instanceof SimpleRangeExpression){
			SimpleRangeExpression sre = (SimpleRangeExpression) re;
			if (ConditionComparator.IN.equals(sre.getComparator()) || ConditionComparator.NOT_IN.equals(sre.getComparator()) || 
						ConditionComparator.BETWEEN.equals(sre.getComparator())){
					for (SimpleExp exp : sre.getSimpleexp()){
							if (exp.getAbstractreference()!=null){
								return true;
							}
					}
			} else {
					if (sre.getSimpleexp().size()>1) { //complex expression
						return true;
					}			
			}				
			if (sre.getSimpleexp().get(0).getAbstractreference()!=null) { //alias
				return true;
			}				
		} else if (re instanceof CompoundRangeExpression) {
			CompoundRangeExpression cre = (CompoundRangeExpression)re;
			EList<RangeExpression> reList = cre.getRangeexpression();
			RangeExpression exp1 = reList.get (0);
			RangeExpression exp2 = reList.get (1);
						
			isComplex = checkAliasOrComplexExp(exp1);

			if (isComplex){
				return true;
			} else {
				return checkAliasOrComplexExp(exp2);
			}
		}			
		return isComplex;
	}
	
	/**
	 * Returns false when index is past the last vertical condition or when reading that condition
	 * throws a RuleEditorException.
	 */
	private boolean isVerticalConditionAtIndexIsNumeric(DecisionTableEntry dtEntry, int index) {
		ConditionStubEntry csEntry = null;
		int verticalCount = dtEntry.getVConditionStubEntriesCount();
		if(index >= verticalCount) {
			return false;
		}
		try {
			csEntry = (ConditionStubEntry)dtEntry.getVConditionStubEntryAt(index);
			return isConditionStubNumeric(csEntry.getType());
		} catch (RuleEditorException e) {
			// no-op
		}
		return false;
	}
	
    private boolean isConditionStubNumeric(String condEntryType) throws RuleEditorException {
        return PrimitiveUtil.canBeTreatedAsNumeric(condEntryType);
    }
    
    /**
     * Returns null when the table is null, the index is out of range, or reading the stub fails.
     */
    private String getCondEntryTypeAtIndex(DecisionTableEntry dtEntry, int index) {
    	if(dtEntry == null) {
    		return null;
    	}
    	ConditionStubEntry csEntry = null;
    	int verticalCount = dtEntry.getVConditionStubEntriesCount();
		if(index >= verticalCount) {
			return null;
		}
		try {
			csEntry = (ConditionStubEntry)dtEntry.getVConditionStubEntryAt(index);
			return csEntry.getType();
		} catch (RuleEditorException e) {
			// no-op
		}
		return null;
    }
    
    /**
     * Removes gaps exclusive on both ends whose bounds differ by exactly 1. For an integer column,
     * x <= 5 and x >= 6 leave the gap (5,6), which holds no integer. The gap (5,7) stays, since it
     * holds 6.
     */
    private void filterForNumericValues(List<NumericRange> rangeList) {
    	List<NumericRange> filteredList = new ArrayList<NumericRange>();
    	for (NumericRange range : rangeList) {
    		if (  (range.getLowerBound()+1) == (range.getUpperBound()) 
   				&& !range.isLowerBoundInclusive() && !range.isUpperBoundInclusive() ) 
    			filteredList.add(range);
    	}
    	rangeList.removeAll(filteredList);
    }
    
    /**
     * Collects each range that equals an earlier one by equalsRange, then removes the collected
     * ones with removeAll, which matches elements by equals.
     */
    private void removeRepeatedRanges(List<NumericRange> rangeList) {
    	List<NumericRange> tempList = new ArrayList<NumericRange>();
    	
    	for(int i = 0; i < rangeList.size(); i++) {
    		for(int j = i+1; j < rangeList.size(); j++) {
    			if(rangeList.get(i).equalsRange(rangeList.get(j))) 
    				tempList.add(rangeList.get(j));
    		}
    	}
    	rangeList.removeAll(tempList);
    }
}
