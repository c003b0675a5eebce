/*
 * Represents one visible cell of a condition stub, and reads, replaces, deletes or splits its
 * value in the underlying decision table. The cell is identified by its stub layout index, which
 * is -1 for the horizontal condition, plus the Cell object captured at construction. Deletions and
 * splits shift positions, so each operation that needs a position first recomputes it by searching
 * the layout for that same object. New values are parsed by ConditionValueBuilder into a fact or a
 * range expression, and stored values are read back as text through ConditionValueFormatter using
 * the ruleset's alias sets.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.IRulesArtifact;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.builder.ConditionValueBuilder;
import com.sap.brms.rulesedit.helper.DecisionTableContext;
import com.sap.brms.rulesedit.helper.DecisionTableHelper;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;

import java.util.ArrayList;
import java.util.List;

public class ConditionCellImpl implements ICell{
	/**
	 * -1 marks the horizontal condition stub; any other value is the position among the vertical
	 * condition stub layouts, as passed in by ConditionStubImpl.
	 */
	private int cslIndex;
	private IInternalDecisionTable iDecisionTable;
	private IInternalConditionStub iConditionStub;
	/**
	 * Slot 0 holds the project alias set, slot 1 the common variable alias set and slot 2 the
	 * variable alias set. They are filled at construction and reloaded on each value read.
	 */
	private AliasSet[] aliasSets = new AliasSet[3];
	private String localeCode;
	/**
	 * The Cell object this wrapper stands for; its identity, not its position, is what locates the
	 * cell after the table changes.
	 */
	private Cell visibleCell;
	
	public ConditionCellImpl(IInternalDecisionTable iDecisionTable, IInternalConditionStub iConditionStub, int cslIndex, Cell visibleCell) throws RulesEditAPIException{
		if (iDecisionTable == null) {
			throw new IllegalArgumentException("Decision Table cannot be null");
		}
		this.iDecisionTable = iDecisionTable;
		this.iConditionStub = iConditionStub;
		this.cslIndex = cslIndex;
		this.visibleCell = visibleCell;
		initializeData();
	}
	
	/*
	 * Gets the updated index in case of cell deletion or splitting
	 */
	public int getUpdatedIndex() throws RulesEditAPIException{
		ConditionStubLayout csl = DecisionTableHelper.getConditionStubLayout(this.cslIndex, this.iDecisionTable);
		if (csl == null) {
			throw new RulesEditAPIException("Condition stub layout");
		}
		int cellCount = csl.getCellCount();
		// Walks only the visible cells, jumping ahead by each cell's span, so the returned index
		// is the start position of the cell. For example, spans 2, 1, 3 start at positions 0, 2
		// and 3, and a match on the third cell returns 3. Reference comparison is used because the
		// same Cell object is kept through edits while its index changes.
		for (int index = 0; index < cellCount; ) {
			Cell cell = csl.getCell(index);
				if (cell.getSpan() > 0) {
					// Below check to validate whether cell pointing to same object or not.
					if (this.visibleCell == cell) {
						return index;
					}
					index += cell.getSpan();
			}			
		}
		// Reached when no visible cell in the layout is the captured object.
		throw new RulesEditAPIException("Condition cell doesn't exists");
	}
	
	/**
	 * Delete this Condition Cell.
	 * @throws RulesEditAPIException
	 */
	public void delete() throws RulesEditAPIException{
		int cellIndex = getUpdatedIndex();
		DecisionTable dt = iDecisionTable.getDecisionTable();			
		// The buffer is prefilled with the position and the stub header and handed to the helper,
		// which signals failure through its boolean result; the buffer then becomes the exception
		// text.
		StringBuffer sb = new StringBuffer("Unable to delete condition cell at index " + cellIndex + " of " + iConditionStub.getHeaderName());
		boolean isSuccessful = false;
		// The horizontal condition is addressed by cell index alone, while vertical conditions
		// also need their stub layout index.
		if(cslIndex == -1){
			isSuccessful = DecisionTableHelper.deleteHConditionCell(dt, cellIndex, sb);
		} else{
			isSuccessful = DecisionTableHelper.deleteVConditionCell(dt, cslIndex, cellIndex, sb);
		}
		if(!isSuccessful){
			throw new RulesEditAPIException(sb.toString());
		}
	}

	/**
	 * Returns the Value present in this Condition Cell, or null if it cannot be read.
	 */
	public String getValue() {
		try{
			int cellIndex = getUpdatedIndex();
			return getConditionCellValue(cslIndex, cellIndex);
		}catch(RulesEditAPIException e){			
			e.printStackTrace();
		}catch(RuleEditorException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the Value in this Condition Cell.
	 * @param newValue Value to be set in the condition cell.
	 * @throws RulesEditAPIException
	 */
	public void setValue(String newValue) throws RulesEditAPIException {
		int cellIndex = getUpdatedIndex();
		// Validation of Condition cell value
		if (newValue == null) {
			throw new RulesEditAPIException("Condition value cannot be null");
		}
		ConditionStub conditionStub = iConditionStub.getConditionStub();
		// The comparison uses the formatted text of the current value; a null read never equals
		// the input, so the update goes ahead.
		String currentCellValue = getValue();
		// Return without setting the cell value, as cell with same value already exists
		if(newValue.equals(currentCellValue)){
			return;
		}
		ConditionValueBuilder cvBuilder = new ConditionValueBuilder(iDecisionTable, iConditionStub);		
		ConditionValue cvWrapper = null;
		try{
			// The builder parses the text against this stub. A parse failure is rethrown with a
			// fixed message and kept as the cause.
			cvWrapper = cvBuilder.getConditionValue(newValue);
		}catch(RulesEditAPIException e){
			throw new RulesEditAPIException("The input value is Invalid for the Condition Stub.", e);
		}
		StringBuffer errorMessage = new StringBuffer();
		boolean isSuccessful = false;
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		Fact fact = cvWrapper.getFact();
		RangeExpression rangeExpression = cvWrapper.getRangeExpression();	
		ConditionStubLayout conditionStubLayout = DecisionTableHelper.getConditionStubLayout(conditionStub, decisionTable);
		// Layout type 0 denotes a horizontal condition
		boolean isHorizontalCondition = conditionStubLayout.getLayoutType() == ConditionStubLayout.HORIZONTAL_LAYOUT;
		// A fact goes through one helper for both orientations, while a range expression is
		// written as its string form through the horizontal or the vertical helper. If the builder
		// produced neither, isSuccessful stays false and the exception below is thrown.
		if(fact!=null){
			isSuccessful = DecisionTableOperationsHelper.setConditionCellValue(fact, decisionTable, cslIndex, cellIndex, errorMessage);
		} else if(rangeExpression!=null){
			if (isHorizontalCondition) {
				isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(decisionTable, cellIndex, rangeExpression.toString(), errorMessage);
			} else {
				isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(decisionTable, cslIndex, cellIndex, rangeExpression.toString(), errorMessage);
			}
		}				
		if(!isSuccessful){
			throw new RulesEditAPIException(errorMessage.toString());
		}
	}

	/**
	 * Split the Condition Cell based on the value.
	 * @param newValue Value which is to be set in the split cell.
	 * @return array of the newly created DecisionTableRow objects.
	 * @throws RulesEditAPIException
	 */
	public IDecisionTableRow[] split(String newValue) throws RulesEditAPIException {
		if (newValue == null) {
			throw new RulesEditAPIException("Condition value cannot be null");
		}
		iConditionStub.getConditionStub();
		String currentCellValue = getValue();
		// Splitting to the value the cell already shows throws an exception, whereas setValue
		// simply returns in that case.
		if (!newValue.equals(currentCellValue)) {
			DecisionTable decisionTable = iDecisionTable.getDecisionTable();
			ConditionValueBuilder cvBuilder = new ConditionValueBuilder(iDecisionTable, iConditionStub);
			ConditionValue cvWrapper = null;
			try{
				cvWrapper = cvBuilder.getConditionValue(newValue);
			}catch(RulesEditAPIException e){
				throw new RulesEditAPIException("The input value is Invalid for the Condition Stub.", e);
			}
			// The position is recomputed only after parsing succeeds, just before the split, so it
			// matches the layout the split works on.
			int cellIndex = getUpdatedIndex();
			boolean isSuccessful = false;
			StringBuffer sb = new StringBuffer();
			// A range expression picks a horizontal or a vertical split by cslIndex; a fact is
			// always split through the vertical helper.
			if (cvWrapper.getRangeExpression() != null) {
				if (cslIndex == -1) {
					isSuccessful = DecisionTableHelper.splitHCell(decisionTable, cellIndex, cvWrapper.getRangeExpression(), sb);
				} else {
					isSuccessful = DecisionTableHelper.splitVCell(decisionTable, cslIndex, cellIndex,cvWrapper.getRangeExpression(), sb);
				}
			} else {
				isSuccessful = DecisionTableHelper.splitVCell(decisionTable,cslIndex, cellIndex, cvWrapper.getFact(), sb);
			}
			if(!isSuccessful){
				throw new RulesEditAPIException(sb.toString());
			}
			return getNewlyCreatedDTRows(decisionTable, cellIndex);
		} 
		else{
			throw new RulesEditAPIException("Cell with same value already exists");
		}
	}

	/*
	 * Returns the array of newly created DT rows
	 */
	private IDecisionTableRow[] getNewlyCreatedDTRows(DecisionTable decisionTable, int cellIndex)
			throws RulesEditAPIException {
		
		DecisionTableContext dtContext = new DecisionTableContext(iDecisionTable);
		List<IDecisionTableRow> newlyCreatedRows = new ArrayList<IDecisionTableRow>();
		// Newly created rows based on last condition stub (vertical CS/Default CS)
		List<Integer> requiredVRows = new ArrayList<Integer>();
		// For the horizontal condition, rows are built with the horizontal value at cellIndex + 1,
		// for each row index required by the last condition.
		if (cslIndex == -1) {
			requiredVRows = DecisionTableHelper.getRequiredRowsBasedOnLastCondition(dtContext);
			newlyCreatedRows = DecisionTableHelper.createDTRowsWithHConditionValueAtIndex(cellIndex + 1, requiredVRows, dtContext);
		} else {
			// For a vertical split, the row indices follow the cell's current span. For example,
			// with cellIndex 4 and span 2, getRequiredVRows(6) yields rows 6 and 7.
			requiredVRows = getRequiredVRows(cellIndex + this.visibleCell.getSpan());
			TableLayout tableLayout = decisionTable.getTableLayout();
			// Rows are built through different helpers depending on whether the table has a
			// horizontal condition stub.
			if (tableLayout.hasHorizontalConditionStub()) { 
				newlyCreatedRows = DecisionTableHelper.createDTRowsWithAllHConditionValues(requiredVRows, dtContext);
			} else {
				newlyCreatedRows =DecisionTableHelper.createDTRowsWithoutHCondition(requiredVRows, dtContext);
			}
		}	
		return newlyCreatedRows.toArray(new IDecisionTableRow[0]);
	}
	
	
	private List<Integer> getRequiredVRows(int cellIndex){
		List<Integer> requiredRows = new ArrayList<Integer>();		
		// Produces span consecutive indices starting at cellIndex; a span of 0 gives an empty
		// list.
		for(int index = cellIndex;index < cellIndex + this.visibleCell.getSpan(); index++){
			requiredRows.add(index);
		}
		return requiredRows;
	}

	/* Returns the parent Condition stub of this ConditionCell. */
	public IRulesArtifact getParent() {
		return iConditionStub;
	}

	private String getConditionCellValue(int cslIndex, int cellIndex) throws RulesEditAPIException, RuleEditorException{
		// A missing condition value yields null rather than an exception.
		ConditionValue conditionValue = DecisionTableHelper.getConditionValue(cslIndex, cellIndex, iDecisionTable);
		if (conditionValue == null) {
			return null;			
		}
		// Alias sets and the viewing locale are reloaded from the ruleset on every read.
		IInternalRuleset iRuleset = iDecisionTable.getRuleset();
		aliasSets[0] = iRuleset.getAliasSet();
		aliasSets[1] = iRuleset.getCommonVarAliasSet();
		aliasSets[2] = iRuleset.getVarAliasSet();
		IInternalProject iProject = iRuleset.getProject();
		localeCode = iProject.getViewingLocale();
		ConditionStub romConditionStub = iConditionStub.getConditionStub();
		String returnType = romConditionStub.getType();		
		// Default stubs pass true as the formatter's last argument; all other stubs pass false.
		if ( "default".equals( romConditionStub.getStubType() ) ) {
			return new ConditionValueFormatter().getContent(iProject, conditionValue, aliasSets, returnType, true);			
		}
		return new ConditionValueFormatter().getContent(iProject, conditionValue, aliasSets, returnType, false);
	}
	
	/*
	 * Gets the condition value. 
	 */
	public ConditionValue getConditionValue() throws RulesEditAPIException {
		int cellIndex = getUpdatedIndex();
		return DecisionTableHelper.getConditionValue(cslIndex, cellIndex, iDecisionTable);
	}	

	/*
	 * Gets the span of ConditionCell.
	 * @see com.sap.brms.rulesedit.ICell#getSpan()
	 */
	public int getSpan() throws RulesEditAPIException {
		// Read from the captured cell object, so it reports that object's current span.
		int span = visibleCell.getSpan();
		return span;
	}

	/*
	 * Gets the reference Id of ConditionCell.
	 * @see com.sap.brms.rulesedit.ICell#getRefId()
	 */
	public String getRefId() throws RulesEditAPIException {
		return this.visibleCell.getRefId();
	}

	/* Gets all the required alias Sets. */
	private void initializeData() {
		IInternalRuleset iRuleset = this.iDecisionTable.getRuleset();
		aliasSets[0] = iRuleset.getAliasSet();
		aliasSets[1] = iRuleset.getCommonVarAliasSet();
		aliasSets[2] = iRuleset.getVarAliasSet();
		IInternalProject iProject = iRuleset.getProject();
		localeCode = iProject.getViewingLocale();
	}
}
