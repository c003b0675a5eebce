/*
 * Checks the numeric condition columns of a decision table for value ranges that overlap and for
 * gaps between ranges, and returns warnings as messages. performConsistencyChecks starts at the
 * first vertical condition column, and processStubCells recurses into the next column for the rows
 * under each merged cell, so each column is checked within the groups formed by the column before
 * it. For a numeric column, fillNumericRanges turns each parsed cell into NumericRange intervals,
 * which are sorted by lower bound and compared pairwise. The overlap pass also records candidate
 * gaps in the shared allPossibleMissingRanges list, so it must run before the missing-range pass,
 * which trims those candidates against the real ranges and returns what remains.
 */
package com.sap.brms.rom.edit.cc.impl;

import com.sap.brms.qrules.rom.CompoundRangeExpression;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.util.NumericConditionValueParser;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.Message;
import com.sap.brms.rom.edit.MessageType;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class performs consistency checks for a decision table. It
 * supports only numeric ranges for possible consistency checks. The following are the 
 * consistency checks supported. 
 * 1. Overlapping ranges 
 * 2. Missing ranges
 * 
 * The bounds considered are -infinity to +infinity. 
 * The conditional values can be a combination of 
 * ranges. The terms that can appear in conditional values are listed below
 * 1. Greater than
 * 2. Less than
 * 3. Greater than equal to
 * 4. Less than equal to
 * 5. Equal to
 * 6. Not equal to
 * 7. Between
 * 8. In
 * 9. Not In
 * Along with the terms mentioned above the "and/or" operators may appear. 
 */
public class DecisionTableConsistencyChecker implements IRulesConsistencyChecker {

	/**
	 * The table being checked; read when looking up column types and when naming the table in
	 * messages.
	 */
	private DecisionTableEntry dtEntry = null;
	/**
	 * Vertical condition columns in table order, filled by performConsistencyChecks;
	 * processStubCells reads the column at colIndex+1 from it to find the cells under a merged
	 * cell, so it must be filled before that method runs.
	 */
	private ConditionStubEntry[] vstubs = null;
	private final static double negInf =  Double.NEGATIVE_INFINITY;
	private final static double posInf =  Double.POSITIVE_INFINITY;
	/**
	 * Candidate gaps for the group of cells being checked. It is reset to a new list before each
	 * group; getOverlapRange appends gaps between ranges that don't meet,
	 * mergeAndUpdateMissingRange appends split pieces, and checkMissingRanges removes covered
	 * entries and returns this same list.
	 */
	private List<NumericRange> allPossibleMissingRanges = null;
	
	/**
	 * Supported numeric type names mapped to their classes; filled on first use by
	 * isConditionStubNumeric, and only the presence of a key is tested.
	 */
	private Map<String,Class> numericTypes = new HashMap<String,Class>();
	public DecisionTableConsistencyChecker(DecisionTableEntry dTableEntry)
	{
		initialize(dTableEntry);
	}
	
	/**
	 * Only stores the entry; no check runs until performConsistencyChecks is called.
	 */
	protected void initialize(DecisionTableEntry dtEntry)
	{
		this.dtEntry = dtEntry;
	}
	
	/**
	 * Support consistency check for decision table. 
	 * @return list of messages
	 */
	public List<Message> performConsistencyChecks() {
		List<Message> messageList = new ArrayList<Message>();
		try {
			int count = dtEntry.getVConditionStubEntriesCount();
			// A table with no vertical condition columns yields an empty message list.
			if(count == 0){
				return messageList;
			}

			// Every vertical column is cached so the recursion can read the cells of the next
			// column by index.
			vstubs = new ConditionStubEntry[count];
			for(int i = 0;i < count;i++) {
				vstubs[i] = dtEntry.getVConditionStubEntryAt(i);
			}
			
			ConditionStubEntry firstvCond = vstubs[0];
			int rowIndex = 0;
			// rows counts single rows, while a cell may span several; advancing by the span visits
			// only the first cell of each merged block, e.g. spans 2 and 1 over three rows give
			// the cells at rows 0 and 2.
			int rows = firstvCond.getCellEntriesCount();
			List<CellEntry> cells = new ArrayList<CellEntry>();
			while (rowIndex < rows) {
				CellEntry cell = firstvCond.getCellEntry(rowIndex);
				rowIndex += cell.getSpan();
				cells.add(cell);
			}
			
			CellEntry[] cellstoprocess = cells.toArray(new CellEntry[0]);
			// Checking starts at column 0, row 0; deeper columns are reached inside the recursion.
			processStubCells(
					messageList,
					cellstoprocess, 0,0);
		} catch (RuleEditorException ex) {
			// A failure while reading the table is printed, and the messages already added are
			// still returned.
			ex.printStackTrace();
		}
		return messageList;
	}

	/**
	 * This method is responsible for returning the overlapping numeric ranges.
	 * @param allRanges
	 * @param messageList
	 * @return list of numeric ranges.
	 */
	private List<NumericRange> checkOverlapRanges(List<NumericRange> allRanges, List<Message> messageList) {
		List<NumericRange> overlappingRanges = new ArrayList<NumericRange>();
		NumericRange range,comparedRange;
		// Every pair is compared with the later range first; because the list is sorted by lower
		// bound, the first argument to getOverlapRange never starts before the second, which that
		// method relies on. Pairs that are not neighbours are compared too. Example: [0,10] from
		// row 0 and (5,20) from row 1 give the overlap (5,10] tagged with row 1 and compared row
		// 0. Passing true also records candidate gaps as a side effect.
		for(int i = 0; i < allRanges.size(); i++){
			range = allRanges.get(i);
			
			for(int j = 0; j < i; j++) {
				comparedRange = allRanges.get(j);
				
				NumericRange overlapRange = getOverlapRange(range, comparedRange, true);
				if(overlapRange != null){
					overlapRange.setCompareRangeRowIndex(comparedRange.getRowIndex());
					overlappingRanges.add(overlapRange);
				}
			}
		}
		return overlappingRanges;
	}
	
	/**
	 * Trims each candidate gap by every real range that overlaps it: a fully covered candidate is
	 * dropped, a partly covered one is shortened or split in two. The field list itself is
	 * returned, so later changes to the result also change the field.
	 */
	private List<NumericRange> checkMissingRanges(List<NumericRange> allRanges, List<Message> messageList) {
		List<NumericRange> removeRangeFromMissingRangesList = new ArrayList<NumericRange>();
		
		//Cloned the list for loop.
		List<NumericRange> allPossbleMissingRngs = new ArrayList<NumericRange>(allPossibleMissingRanges);
		
		// The copy holds the same range objects, so shortening a candidate here also changes the
		// entry in the field; split pieces are appended to the field only, so they are not trimmed
		// again in this pass.
		for (NumericRange missingRange : allPossbleMissingRngs) {
			for(int i = 0; i < allRanges.size(); i++){
				NumericRange overlapRange = null;
				NumericRange tempRange = allRanges.get(i);
					
				// Whichever range starts later goes first, matching the order getOverlapRange
				// expects; passing false keeps this pass from recording new candidates.
				if(tempRange.getLowerBound() > missingRange.getLowerBound()) {					
					overlapRange = getOverlapRange(tempRange, missingRange, false);
				} else {
					overlapRange = getOverlapRange(missingRange, tempRange, false);
				}
				
				if(overlapRange != null) {
					// true means the candidate is fully covered, so no further ranges need testing
					// against it; otherwise the shortened candidate is tested against the
					// remaining ranges.
					boolean breakLoop = mergeAndUpdateMissingRange(overlapRange, missingRange, removeRangeFromMissingRangesList);
					if(breakLoop) {
						break;
					}
				}
			}
		}
		// Pairs that are not neighbours can yield the same gap, hence the duplicate removal:
		// sorted [0,5], [6,7], [8,10] give candidates (5,6), (5,8) and (7,8), and trimming (5,8)
		// by [6,7] produces copies of the other two.
		allPossibleMissingRanges.removeAll(removeRangeFromMissingRangesList);
		removeRepeatedRanges(allPossibleMissingRanges);
		return allPossibleMissingRanges;
	}
	
	/**
	 * Expects range to start no earlier than comparedRange, and splits on range's lower bound
	 * against comparedRange's upper bound: below it the ranges overlap, equal they touch at one
	 * value, above it there is a gap. Returns the overlap or null; with addMissingRanges it also
	 * appends gaps to allPossibleMissingRanges.
	 */
	private NumericRange getOverlapRange(NumericRange range, NumericRange comparedRange, boolean addMissingRanges){
		NumericRange overlapRange = null;
		
		//overlap ranges
		if(range.getLowerBound() < comparedRange.getUpperBound()){
			// The overlap starts at range's lower bound with its inclusivity; the upper end is
			// moved below when range ends first.
			overlapRange = new NumericRange(range.getLowerBound(),comparedRange.getUpperBound(), range.isLowerBoundInclusive(),comparedRange.isUpperBoundInclusive());
			
			//the overlap ends at the smaller upper bound.
			if(range.getUpperBound() < comparedRange.getUpperBound()){
				overlapRange.setUpperBound(range.getUpperBound());
				overlapRange.setIsUpperBoundInclusive(range.isUpperBoundInclusive());
			}
			// The row reported is that of the later-starting range; checkOverlapRanges adds the
			// other row.
			overlapRange.setRowIndex(range.getRowIndex());
		}else if(range.getLowerBound() == comparedRange.getUpperBound()){
			// Touching at one value: if both ends include it, the overlap is that single point,
			// e.g. [0,5] and [5,9] give [5,5]; when exactly one end includes it the ranges meet
			// with neither overlap nor gap, and null is returned.
			if(range.isLowerBoundInclusive() && comparedRange.isUpperBoundInclusive()){
				overlapRange = new NumericRange(range.getLowerBound(),range.getLowerBound(),range.isLowerBoundInclusive() ,comparedRange.isUpperBoundInclusive());
				overlapRange.setRowIndex(range.getRowIndex());
			} else if( !range.isLowerBoundInclusive() && !comparedRange.isUpperBoundInclusive()) {
				
				// The trimming pass asks for overlaps only, so it gets null here without recording
				// anything.
				if(!addMissingRanges) {
					return null;
				}
				
				// Both ends exclude the shared value, so that value alone is the gap, recorded as
				// the closed point [5,5] when one range stops just below 5 and the next starts
				// just above it.
				NumericRange missingRange = new NumericRange(comparedRange.getUpperBound(), range.getLowerBound(), true, true);
				missingRange.setRowIndex(range.getRowIndex());
				allPossibleMissingRanges.add(missingRange);
			}
		} else if(addMissingRanges) {
			// A gap between the ranges: each end flips the inclusivity of the bound it touches,
			// e.g. [0,5] then [8,10] give (5,8).
			NumericRange missingRange = new NumericRange(comparedRange.getUpperBound(), range.getLowerBound(), !(comparedRange.isUpperBoundInclusive()), !(range.isLowerBoundInclusive()));
			missingRange.setRowIndex(range.getRowIndex());
			allPossibleMissingRanges.add(missingRange);
		}
		
		return overlapRange;
	}
	
	/**
	 * Applies one overlap to a candidate gap, changing the candidate in place. Returns true when
	 * the candidate is entirely covered and queued for removal, false when part of it is still
	 * uncovered.
	 */
	private boolean mergeAndUpdateMissingRange(NumericRange overlappingRange, NumericRange missingRange, List<NumericRange> missingRangesToBeRemoved) {
		// An overlap equal to or containing the candidate leaves nothing of the gap.
		if(missingRange.equalsRange(overlappingRange)) {
			missingRangesToBeRemoved.add(missingRange);
			return true;
		} 
		
		if(overlappingRange.contains(missingRange)) {
			missingRangesToBeRemoved.add(missingRange);
			return true;
		}
		
		// Example for the overlap at the start: gap (5,8) and range [4,6] give the overlap (5,6],
		// leaving (6,8).
		if(overlappingRange.getLowerBound() == missingRange.getLowerBound()) {
			//Once we find the overlap initialize lower bound as the upper bound of overlapping.
			missingRange.setLowerBound(overlappingRange.getUpperBound());
			//As the current missing range is starting from overlapping range's upper bound
			missingRange.setIsLowerBoundInclusive(!overlappingRange.isUpperBoundInclusive());
		} else if (overlappingRange.getUpperBound() == missingRange.getUpperBound()) {
			//Once the overlapping range is found, set missing range's upper bound to overlapping range's lower bound.
			missingRange.setUpperBound(overlappingRange.getLowerBound());
			missingRange.setIsUpperBoundInclusive(!overlappingRange.isLowerBoundInclusive());
		} else {
			//missing range's new upper bound is greater than the overlapping upper bound.
			NumericRange splitMissingRange = new NumericRange (overlappingRange.getUpperBound() , missingRange.getUpperBound(), !overlappingRange.isUpperBoundInclusive() , missingRange.isUpperBoundInclusive());
			// The overlap lies strictly inside the gap, so the part above it becomes a new
			// candidate carrying the original's row.
			splitMissingRange.setRowIndex(missingRange.getRowIndex());
			allPossibleMissingRanges.add(splitMissingRange);
			
			// The original candidate keeps the lower part, e.g. (5,8) minus [6,7] leaves (5,6)
			// here and (7,8) in the new piece.
			missingRange.setUpperBound(overlappingRange.getLowerBound());
			missingRange.setIsUpperBoundInclusive(!overlappingRange.isLowerBoundInclusive());
		}
		
		return false;
	}
	
	/**
	 * Adds one warning per overlap, citing the table name, the overlap text, both rows and the
	 * column, each index converted from zero-based to one-based; a colIndex of -1 adds nothing.
	 */
	private void createAndAddMessagesWithOverLapsRanges(List<Message> messageList, List<NumericRange> overlapRanges,int colIndex) {
		for(int i=0; i < overlapRanges.size() ; i++){
			NumericRange overLappedRange  = overlapRanges.get(i);
			//only vertical stub checks produce messages
			if(colIndex !=-1){
				Message m = new Message(MessageID.DECISION_TABLE_OVERLAP_RANGE,MessageType.WARNING,new String[]{dtEntry.getName(),overLappedRange.getDisplayString(),""+(overLappedRange.getRowIndex()+1),""+(colIndex+1),""+(overLappedRange.getCompareRangeRowIndex()+1),""+(colIndex+1)});
				messageList.add(m);
			}
		}
	}
	
	/**
	 * Adds one warning per remaining gap with the table name, gap text, one-based row and
	 * one-based column; a colIndex of -1 adds nothing.
	 */
	private void createAndAddMessagesWithMissingRanges(List<Message> messageList, List<NumericRange> missingRanges,int colIndex) {
		for(int i=0; i < missingRanges.size() ; i++){
			NumericRange missingRange  = missingRanges.get(i); 
			//only vertical stub checks produce messages
			if(colIndex !=-1){
				Message m = new Message(MessageID.DECISION_TABLE_MISSING_RANGE,MessageType.WARNING,new String[]{dtEntry.getName(),missingRange.getDisplayString(),""+(missingRange.getRowIndex()+1),""+(colIndex+1)});
				messageList.add(m);
			}
		}
	}
	
	/**
	 * Converts one parsed condition into intervals appended to allRanges, each tagged with
	 * rowIndex. Bounds come from Double.parseDouble on the value text; where no inclusivity flag
	 * is set here the NumericRange default applies, so e.g. Greater Than and Greater Than Equals
	 * differ only in the lower flag set for the latter.
	 */
	private void fillNumericRanges(List<NumericRange> allRanges, RangeExpression rangeExpression, int rowIndex) {
		if(rangeExpression instanceof SimpleRangeExpression){
			Expression value = ((SimpleRangeExpression)rangeExpression).getExpression();
		    String comparator = ((SimpleRangeExpression)rangeExpression).getComparator();
			   
		    //Cell values with wildcards are not considered.
		    if("*".equals(value.toString())){
		    	return ;
		    }
		   
		   // Equals gives the single closed point [v,v].
		   if("Equals".equals(comparator)){
			 NumericRange range = new NumericRange() ;
			 double dblValue = Double.parseDouble(value.toString());
			 
			 range.setLowerBound(dblValue);
			 range.setUpperBound(dblValue);
			 range.setIsLowerBoundInclusive(true);
			 range.setIsUpperBoundInclusive(true);
			 range.setRowIndex(rowIndex);
			 allRanges.add(range);
		   } else if("Not Equals".equals(comparator)){
			   double dblValue = Double.parseDouble(value.toString());
			   NumericRange range1 = new NumericRange() ;
			   range1.setLowerBound(negInf);
			   range1.setUpperBound(dblValue);
			   range1.setRowIndex(rowIndex);
			   
			   allRanges.add(range1);
			   
			   NumericRange range2 = new NumericRange() ;
			   range2.setLowerBound(dblValue);
			   range2.setUpperBound(posInf);
			   range2.setRowIndex(rowIndex);
			   
			   allRanges.add(range2);
		   }else if("Greater Than".equals(comparator)){
			   double dblValue = Double.parseDouble(value.toString());
			   NumericRange range = new NumericRange() ;
			   range.setLowerBound(dblValue);
			   range.setUpperBound(posInf);
			   range.setRowIndex(rowIndex);
			   
			   allRanges.add(range);
		   }else if("Greater Than Equals".equals(comparator)){
			   double dblValue = Double.parseDouble(value.toString());
			   NumericRange range = new NumericRange() ;
			   range.setLowerBound(dblValue);
			   range.setIsLowerBoundInclusive(true);
			   range.setUpperBound(posInf);
			   range.setRowIndex(rowIndex);
			   
			   allRanges.add(range);
		   }else if("Less Than".equals(comparator)){
			   NumericRange range = new NumericRange() ;
			   range.setLowerBound(negInf);
			   double dblValue = Double.parseDouble(value.toString());
			   range.setUpperBound(dblValue);
			   range.setRowIndex(rowIndex);
			   allRanges.add(range);
		   }else if("Less Than Equals".equals(comparator)){
			   NumericRange range = new NumericRange() ;
			   range.setLowerBound(negInf);
			   double dblValue = Double.parseDouble(value.toString());
			   range.setUpperBound(dblValue);
			   range.setIsUpperBoundInclusive(true);
			   range.setRowIndex(rowIndex);
			   
			   allRanges.add(range);
		   }else if("In".equals(comparator)){
			   SimpleExpList valueList = (SimpleExpList)value;
			   List<SimpleExp> exps = valueList.getList();
			   double[] values = new double[exps.size()];
			   for(int i = 0; i < exps.size(); i++){
				   SimpleExp sExp = exps.get(i);
				   values[i] = Double.parseDouble(sExp.getPrimitiveValue().getValue());
			   }
			   doSort(values);
			   
			   for(int i = 0; i < values.length; i++){
				   NumericRange range = new NumericRange(values[i], values[i], true, true);
				   range.setRowIndex(rowIndex);
				   allRanges.add(range);
			   }
		   }else if("Not In".equals(comparator)){
			   SimpleExpList valueList = (SimpleExpList)value;
			   List exps = valueList.getList();
			   double[] values = new double[exps.size()];
			   for(int i = 0; i < exps.size(); i++){
				   SimpleExp sExp = (SimpleExp)exps.get(i);
				   values[i] = Double.parseDouble(sExp.getPrimitiveValue().getValue());
			   }
			   doSort(values);
			   
			   // The one- and two-value branches build the same ranges, in the same order, that
			   // the general branch below builds for those counts.
			   if(values.length == 1){
				   //negative infinity range.
				   NumericRange leftRange = new NumericRange();
				   leftRange.setLowerBound(negInf);
				   leftRange.setUpperBound(values[0]);
				   leftRange.setRowIndex(rowIndex);
				   
				   NumericRange rightRange = new NumericRange();
				   rightRange.setLowerBound(values[0]);
				   rightRange.setUpperBound(posInf);
				   rightRange.setRowIndex(rowIndex);
				   
				   allRanges.add(leftRange);
				   allRanges.add(rightRange);
			   }else if(values.length == 2){
				   NumericRange range1 = new NumericRange();
				   NumericRange range2 = new NumericRange();
				   NumericRange range3 = new NumericRange();
				   
				   range1.setLowerBound(negInf);
				   range1.setUpperBound(values[0]);
				   range1.setRowIndex(rowIndex);
				   
				   range2.setLowerBound(values[0]);
				   range2.setUpperBound(values[1]);
				   range2.setRowIndex(rowIndex);
				   
				   range3.setLowerBound(values[1]);
				   range3.setUpperBound(posInf);
				   range3.setRowIndex(rowIndex);
				   
				   allRanges.add(range1);
				   allRanges.add(range2);
				   allRanges.add(range3);
			   }else{		   
				   NumericRange leftRange = new NumericRange();
				   leftRange.setLowerBound(negInf);
				   leftRange.setUpperBound(values[0]);
				   leftRange.setRowIndex(rowIndex);
				   allRanges.add(leftRange);
				   
				   NumericRange currentRange = null;
				   for(int i = 1; i < values.length; i++){
					   currentRange = new NumericRange();
					   currentRange.setLowerBound(values[i-1]);
					   currentRange.setUpperBound(values[i]);
					   currentRange.setRowIndex(rowIndex);					   
					   allRanges.add(currentRange);
				   }
				   
				   NumericRange rightRange = new NumericRange();
				   rightRange.setLowerBound(values[values.length -1]);
				   rightRange.setUpperBound(posInf);
				   rightRange.setRowIndex(rowIndex);
				   allRanges.add(rightRange);
			   }
		   } else if("Between".equals(comparator)) {
			   // Between takes the first two values as a closed range, swapping them if the higher
			   // comes first, e.g. 10, 2 gives [2,10].
			   SimpleExpList valueList = (SimpleExpList)value;
			   List exps = valueList.getList();
			   double[] values = new double[exps.size()];
			   for(int i = 0; i < exps.size(); i++) {
				   SimpleExp sExp = (SimpleExp)exps.get(i);
				   values[i] = Double.parseDouble(sExp.getPrimitiveValue().getValue());
			   }
			   
			   if(values[0] > values[1]){
				   double temp = values[0];
				   values[0] = values[1];
				   values[1] = temp;
			   }
			   NumericRange range = new NumericRange( values[0],values[1], true, true);
			   range.setRowIndex(rowIndex);
			   allRanges.add(range);
		   }
		}else{
			// Compound expressions: only and and or add ranges; any other operator adds nothing.
			CompoundRangeExpression compoundRangeExpression = (CompoundRangeExpression)rangeExpression;
			List rangeExpList = compoundRangeExpression.getExpressionList();
			String operator = compoundRangeExpression.getOperator();
			if("and".equals(operator)){
				// calculate and operator for the first two expressions of the list. 
				List<NumericRange> ranges1 = new ArrayList<NumericRange>();
				// and intersects only the first two sub-expressions, pairing every range of the
				// first with every range of the second.
				fillNumericRanges(ranges1, (RangeExpression)rangeExpList.get(0), rowIndex);
				List<NumericRange> ranges2 = new ArrayList<NumericRange>();
				fillNumericRanges(ranges2,(RangeExpression)rangeExpList.get(1), rowIndex);
				
				for(int i =0; i< ranges1.size(); i++){
					for(int j = 0; j< ranges2.size(); j++){
						NumericRange numericRange1 = ranges1.get(i);
						NumericRange numericRange2 = ranges2.get(j);

						double lvalue = 0, rvalue = 0;
						boolean isLowerInclusive = false;
						boolean isUpperInclusive = false;
						// The later lower bound and the earlier upper bound win, each with its own
						// inclusivity; on a tie the second range's flag is kept. E.g. Greater Than
						// Equals 5 and Less Than Equals 10 give 5 to 10 with both ends included.
						if(numericRange1.getLowerBound() <= numericRange2.getLowerBound()){
							lvalue = numericRange2.getLowerBound();
							isLowerInclusive = numericRange2.isLowerBoundInclusive();
						}
						else{
							lvalue = numericRange1.getLowerBound();
							isLowerInclusive = numericRange1.isLowerBoundInclusive();
						}
						if(numericRange1.getUpperBound() >= numericRange2.getUpperBound()){
							rvalue = numericRange2.getUpperBound();
							isUpperInclusive = numericRange2.isUpperBoundInclusive();
						}
						else{
							rvalue = numericRange1.getUpperBound();
							isUpperInclusive = numericRange1.isUpperBoundInclusive();
						}
						
						// Keep only non-empty intersections.
						if(lvalue < rvalue){
							NumericRange numericRange = new NumericRange(lvalue, rvalue, isLowerInclusive, isUpperInclusive);
							numericRange.setRowIndex(rowIndex);
							allRanges.add(numericRange);
						}
					}
				}
			}else if ("or".equals(operator)){
				// or appends the ranges of every sub-expression, all tagged with the same row.
				for(int i =0; i < rangeExpList.size();i++)
				{
					fillNumericRanges(allRanges,(RangeExpression)rangeExpList.get(i), rowIndex);
				}				
			}
		}	
	}
		
	/**
	 * Exchange sort by lower bound only, ascending; a list of fewer than two entries is left as
	 * is. The result is written back into the same list, and checkOverlapRanges and
	 * getOverlapRange depend on this order.
	 */
	private void doSort(List<NumericRange> allRanges) {
		if(allRanges.isEmpty() || allRanges.size() < 2){
			return ;
		}
		
		NumericRange[] numericRanges = new NumericRange[allRanges.size()];
		int index = 0;
		for( NumericRange nr : allRanges){
			numericRanges[index++] = nr;
		}
		for(int i = 0; i < numericRanges.length; i++){
			for(int j = 0; j < numericRanges.length; j++){
				if(j > i){
					if(numericRanges[i].getLowerBound() > numericRanges[j].getLowerBound()){
						NumericRange temp = numericRanges[i];
						numericRanges[i] = numericRanges[j];
						numericRanges[j] = temp;
					}
				}
			}
		}
		updateAllRangesList(allRanges,numericRanges);
	}  
	
	/**
	 * Sorts the values double array.
	 * @param values
	 */
	private void doSort(double[] values)
	{
		// Sorts ascending in place, comparing each position with every later one.
		for(int i = 0; i < values.length; i++){
			for(int j = i+1; j < values.length; j++){
				if(values[i]>values[j]){
					double temp = values[i];
					values[i]= values[j];
					values[j]=temp;
				}
			}
		}
	}
	
	/**
	 * Replaces the contents rather than the list, since callers keep their own reference to it.
	 */
	private void updateAllRangesList(List<NumericRange> allRanges, NumericRange[] numericRanges) {
		allRanges.clear();
		for(int i =0; i < numericRanges.length; i++){
		    allRanges.add(numericRanges[i]);		
		}
	}
	
	/**
	 * Support consistency check for the horizontal condition stub of the decision table.
	 * @param messageList list the messages are added to
	 * @throws RuleEditorException
	 */
	private void processHStubCells(List<Message> messageList)throws RuleEditorException{
		if(!dtEntry.hasHConditionStubEntry()){
			return;
		}
		ConditionStubEntry hConditionStub = dtEntry.getHConditionStubEntry();
		if(isConditionStubNumeric(hConditionStub.getType())){
			return;
		}
				
		//there is no spanning happening with horizontal stubs.
		int cellCount = hConditionStub.getCellEntriesCount(); 
		List<ConditionValue> condValues = new ArrayList<ConditionValue>();
		
		for(int i = 0; i< cellCount; i++){
		   CellEntry currentCell = hConditionStub.getCellEntry(i);
		   String currentStringValue = currentCell.getValue();
		   
		   NumericConditionValueParser parser = new NumericConditionValueParser(new StringReader(currentStringValue));
		   try{
		     condValues.add(parser.parse("double"));
		   }catch(ParseException e){
		     e.printStackTrace();
		   }
		 }
		
		List<NumericRange> allRanges = new ArrayList<NumericRange>();
		allPossibleMissingRanges = new ArrayList<NumericRange>();
		
		for(ConditionValue condValue : condValues){
		    RangeExpression rangeExpression = condValue.getRangeExpression();
		    fillNumericRanges(allRanges, rangeExpression,-1);
		}
		doSort(allRanges);
		
		List<NumericRange> overLappedRanges = checkOverlapRanges(allRanges, messageList);
		createAndAddMessagesWithOverLapsRanges(messageList, overLappedRanges,-1);
		
		List<NumericRange> missingRanges = checkMissingRanges(allRanges, messageList);
		createAndAddMessagesWithMissingRanges(messageList, missingRanges,-1);
	}

	/**
	 * Support consistency check for the vertical condition stubs of the decision table.
	 * @param messageList list the messages are added to
	 * @param cells cells of the condition column to check
	 * @param colIndex index of the condition column
	 * @param rowIndex row index of the first cell
	 * @throws RuleEditorException
	 */
	private void processStubCells(List<Message> messageList, CellEntry[] cells, int colIndex, int rowIndex) throws RuleEditorException {	
		// Only numeric columns are checked over the given cells; other columns go straight to the
		// recursion, so numeric columns to their right are still reached.
		if(isVerticalConditionAtIndexIsNumeric(dtEntry, colIndex)) {
			List<NumericRange> numericRanges = new ArrayList<NumericRange>();
			List<NumericRange> allRanges = new ArrayList<NumericRange>();
			
			for(int i = 0; i< cells.length; i++){
				// Each cell is parsed as a double condition; a cell that fails to parse is printed
				// and left out while the others are still checked.
				NumericConditionValueParser parser = new NumericConditionValueParser(new StringReader(cells[i].getValue()));
				try{
					ConditionValue condValue = parser.parse("double");				
					RangeExpression rangeExpression = condValue.getRangeExpression();
					// The cell's own index becomes the row reported in messages.
					fillNumericRanges(allRanges, rangeExpression, cells[i].getCellIndex());
				} catch(ParseException e){
					e.printStackTrace();
				}
			}
			
			// Reset before the overlap pass, which fills it with candidate gaps for this group of
			// cells only.
			allPossibleMissingRanges = new ArrayList<NumericRange>();
			doSort(allRanges);
			List<NumericRange> overLappedRanges = checkOverlapRanges(allRanges, messageList);
			createAndAddMessagesWithOverLapsRanges(messageList, overLappedRanges, colIndex);
			//For condition types other than double or float, gaps between consecutive whole numbers are not reported as missing.
			List<NumericRange> missingRanges = checkMissingRanges(allRanges, messageList);
			String type = getCondEntryTypeAtIndex(dtEntry, colIndex);
			// Types are compared as exact strings, so the Double and Float wrappers count as
			// fractional as well; every other type has width-one open gaps removed.
			if(!("double".equals(type)) && !("float".equals(type)) && !("java.lang.Double".equals(type)) && !("java.lang.Float".equals(type))) {
				filterForNumericValues(missingRanges);
			} 
			
			createAndAddMessagesWithMissingRanges(messageList, missingRanges, colIndex);
		}
		
		// Walks this group's cells while rowIndex tracks each cell's first table row; only a cell
		// spanning several rows starts a check of the next column over the rows it covers.
		for(int i = 0; i < cells.length;i++) {
			CellEntry currentCell = cells[i];
			//Identify the number of rows of cells with value for cells span.
			int span = currentCell.getSpan();
			if(span == 1){
				rowIndex = rowIndex+span;
			}else{
				if(colIndex+1 < vstubs.length){
					int currentSpan = 0;
					int index = 0;
					List<CellEntry> subCells = new ArrayList<CellEntry>();
					while(currentSpan < span) {
						// Next-column cells are read by absolute row from rowIndex, jumping by
						// their spans until the parent's span is used up, e.g. a parent at row 2
						// spanning 3 over cells at rows 2 (span 2) and 4 (span 1) yields those two
						// cells.
						CellEntry subCell = vstubs[colIndex+1].getCellEntry(currentSpan + rowIndex);
						currentSpan += subCell.getSpan();
						subCells.add(subCell);
						index = subCell.getCellIndex();
					}
					processStubCells(messageList, subCells.toArray(new CellEntry[0]), colIndex+1, rowIndex);
					rowIndex = rowIndex+span;
				}
			}
		}
	}
	
	/**
	 * False for an index past the last vertical column or when the column can't be read.
	 */
	private boolean isVerticalConditionAtIndexIsNumeric(DecisionTableEntry dtEntry, int index){
		ConditionStubEntry csEntry = null;
		int verticalCount = dtEntry.getVConditionStubEntriesCount();
		if(index >= verticalCount){
			return false;
		}
		try{
			csEntry = dtEntry.getVConditionStubEntryAt(index);
			return isConditionStubNumeric(csEntry.getType());
		}catch(RuleEditorException e)
		{
			return false;
		}
	}
	
	/**
	 * This method returns whether given type is numeric type or not.
	 * @param condEntryType expected condition stub entry type, only if supported type it returns true.
	 * @return true this method returns true if condition stub type matches to numeric types otherwise false.
	 * @throws RuleEditorException
	 */
	private boolean isConditionStubNumeric(String condEntryType) throws RuleEditorException {
		// The map is filled on the first call; lookups then use the exact type name, so any other
		// spelling or a null type gives false.
		if(numericTypes.isEmpty())
		{
			initializeMap();
		}
		//Primitive numeric types and their wrappers are supported.
		return numericTypes.get(condEntryType) != null; 
	}
	
	/**
	 * Returns the condition stub type at particular index
	 * @param dtEntry decision table entry associated with this instance of the checker.
	 * @param index column index for the condition stub
	 * @return String type of given Condition Column.
	 */
	private String getCondEntryTypeAtIndex(DecisionTableEntry dtEntry, int index) {
		// Returns null when there is no table, no column at index, or the column can't be read;
		// the caller's string comparisons then treat that column as non-fractional.
		if(dtEntry == null){
			return null;
		}
		
		ConditionStubEntry csEntry = null;
		int verticalCount = dtEntry.getVConditionStubEntriesCount();
		if(index >= verticalCount){
			return null;
		}
		try{
			csEntry = dtEntry.getVConditionStubEntryAt(index);
			return csEntry.getType();
		}catch(RuleEditorException e){
			return null;
		}
	}
	  
	/**
	 * Initializes the map with all the numeric types
	 */
	private void initializeMap()
	{
		// Keys are the six primitive names and the six fully qualified wrapper class names.
		numericTypes.put("int", Integer.TYPE);
		numericTypes.put("short", Short.TYPE);
		numericTypes.put("byte", Byte.TYPE);
		numericTypes.put("long", Long.TYPE);
		numericTypes.put("double", Double.TYPE);
		numericTypes.put("float", Float.TYPE);
		numericTypes.put("java.lang.Integer",Integer.class);
		numericTypes.put("java.lang.Byte",Byte.class);
		numericTypes.put("java.lang.Short",Short.class);
		numericTypes.put("java.lang.Long",Long.class);
		numericTypes.put("java.lang.Double",Double.class);
		numericTypes.put("java.lang.Float",Float.class);
	}
	
	
	/**
	 * If the given dimension of range is 1, and both lower bound and upper bounds are not inclusive
	 * remove those ranges from the given list.
	 * @param rangeList
	 */
	private void filterForNumericValues(List<NumericRange> rangeList) {
		List<NumericRange> filteredList = new ArrayList<NumericRange>();
		for(NumericRange range : rangeList) {
			// A gap such as (3,4) with both ends open holds no whole number, so it is removed;
			// (3,5) and (3,4] are kept.
			if( range.getLowerBound() + 1 == range.getUpperBound() && !range.isLowerBoundInclusive() && !range.isUpperBoundInclusive()) {
				filteredList.add(range);
			}
		}
		
		rangeList.removeAll(filteredList);
	}
		
	/**
	 * Searches for the repeated range and remove it from the particular list.
	 * @param rangeList input range list from which repeated elements should be removed.
	 */
	private void removeRepeatedRanges(List<NumericRange> rangeList) {
		// Each later entry matching an earlier one by equalsRange is collected, and the collected
		// entries are removed only after both loops, so the list is not changed while it is being
		// indexed.
		List<NumericRange> tempList = new ArrayList<NumericRange>();
		for(int i=0; i < rangeList.size(); i++){
			for(int j=i+1; j < rangeList.size(); j++){
				if(rangeList.get(i).equalsRange(rangeList.get(j))) {
					tempList.add(rangeList.get(j));
				}
			}
		}
		
		rangeList.removeAll(tempList);
	}
}
