/*
 * Imports a decision table's values from a spreadsheet, read as an XML document, into a
 * DecisionTableEntry, either replacing the table's rows or appending to them. The public
 * importData stores the table, stream, mode and sheet number, then the private importData runs the
 * steps in a fixed order: cache the stubs, check the header rows, write horizontal condition
 * values, clear the table in replace mode, group the rows into value models, and finally write
 * them. The steps share state through fields: the cached stubs and counts, the per-column model
 * maps, and the abort flag, abortMsg and statusList that collect bad cells. Most bad cells are
 * recorded and their row skipped, while structural problems go through abortImport, which abandons
 * and saves the table and then throws.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.IStatus;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.ClassService;
import com.sap.brms.rom.edit.exim.DTImportException;
import com.sap.brms.rom.edit.exim.IDTImportHandler;
import com.sap.brms.rom.edit.exim.builder.AdditionalActionBuilder;
import com.sap.brms.rom.edit.exim.builder.AdditionalConditionValueBuilder;
import com.sap.brms.rom.edit.exim.builder.AdditionalEntryBuildContext;
import com.sap.brms.rom.edit.exim.builder.DynamicActionStubBuilder;
import com.sap.brms.rom.edit.impl.Status;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class DTImportHandler implements IDTImportHandler {
	private DecisionTableEntry dtEntry;
	private boolean append;
	private int rowOffset;
	private InputStream is;
	private int sheetNo;
	private XMLDocumentReader reader;
	private int condStubCount;
	private int actionStubCount;
	/**
	 * Number of rows the reader found on the chosen sheet, header rows included; value rows run
	 * from the first value row up to this bound.
	 */
	private int excelRowsCount;
	/**
	 * Number of action columns in the sheet: one group of action stubs, plus the additional action
	 * stub if present, for each horizontal condition value.
	 */
	private int totalActionCols;
	/**
	 * Number of horizontal condition values, or 1 when the table has no horizontal condition, so
	 * the action columns form a single group.
	 */
	private int hCondCount;
	private int addCondStubCount;
	private int addActionStubCount;
	private ConditionStubEntry hStub;
	private ConditionStubEntry[] vStubs;
	private AdditionalConditionStubEntry addCondStub;
	private ActionStubEntry[] aStubs;
	private DynamicActionStubBuilder[] aStubBuilder;
	private AdditionalActionStubEntry addActionStub;
	private ErrorHandler errorHandler;
	/**
	 * Set whenever any cell is rejected or reported; callers read it through
	 * excelHasAnyInvalidValues, and the import steps check it to decide whether to abort.
	 */
	private boolean abort;
	private StringBuffer abortMsg;
	/**
	 * Sheet value-row numbers, counted from 0, that later passes in setValues must skip because an
	 * earlier column rejected them. Entries may repeat.
	 */
	private List<Integer> ignoreRowsList;
	private List<IStatus> statusList = null;
	private String arrowMark = null;
	private String expectedTypeMsg = null;
	private AdditionalEntryBuildContext buildContext = null;
	/**
	 * For each vertical condition column, maps the parent row's identifier joined with the cell
	 * text to the model for that value. Insertion order is kept, and it decides the order in which
	 * rows are written.
	 */
	private Map<Integer, Map<String, ConditionValueModel>> columnMaps = new HashMap<Integer, Map<String, ConditionValueModel>>();
	/**
	 * For each action column, holds the action cell models keyed 1, 2, 3 and so on, in the same
	 * row order as the condition models.
	 */
	private Map<Integer, Map<Integer, ActionValueModel>> actionsMap = new HashMap<Integer, Map<Integer, ActionValueModel>>();
	/**
	 * Additional condition cell models, one per kept row, keyed from 1 in row order.
	 */
	private Map<Integer, ConditionValueModel> additionalConditionValues = new LinkedHashMap<Integer, ConditionValueModel>();

	/**
	 * Entry point: rejects a null table or stream, then stores the arguments in fields, because
	 * every later step reads them from there.
	 */
	public void importData(DecisionTableEntry dtEntry, InputStream inStream, boolean append, int sheetNo) throws DTImportException, IOException {
		if (dtEntry == null) {
			throw new DTImportException("Decision Table provided is null");
		}
		if (inStream == null) {
			throw new DTImportException("Input stream provided is null");
		}
		this.is = inStream;
		this.dtEntry = dtEntry;
		this.append = append;
		this.sheetNo = sheetNo;
		importData();
	}


	private void importData() throws DTImportException, IOException {
		try{
			initCache();
			reader = new XMLDocumentReader(is);
			// The reader needs the expected column count before calculateValues, and horizontal
			// merges are allowed only when a horizontal condition exists to span several action
			// columns.
			reader.setTotalColumnCount(condStubCount + addCondStubCount + totalActionCols);
			reader.setHMergeAllowed(hStub != null);
			reader.calculateValues(sheetNo);
			excelRowsCount = reader.getTotalRowCount();
			// Headers are checked before anything is written, so a mismatched sheet throws without
			// touching the table.
			validateHeaders();
			errorHandler  = new ErrorHandler();
			// With a horizontal condition the sheet has the horizontal row, a second row and the
			// header row before the values, so values start at row 3; otherwise they start at row
			// 1.
			int startRow = dtEntry.hasHConditionStubEntry()?3:1;
			importHCondValues();
			// Bad horizontal values stop the import at once, and the message reports the stub's
			// type, using the enum alias's mapped data type when the header is an enum.
			if(abort && hStub != null) {
				String type = hStub.getType();
				if(isConditionHeaderEnum(hStub)) {
					type = hStub.getAliasForConditionStub().getMappedDataTypeNameForReturnType();
				}
				String hCondErrorMessage = "Invalid horizontal condition value(s) found at: " + abortMsg.toString() + "\n"  + expectedTypeMsg + type;
				abortImport(hCondErrorMessage);
				return;
			}
			// In replace mode the first value row is written into cell 0 by removeExistingData, so
			// later passes start one row further on. When appending, the sheet's rows go after the
			// rows the table already has: rowOffset is the table index of the first sheet row.
			rowOffset = !append ? 0 : condStubCount > 0 ? vStubs[0].getCellEntriesCount() : addCondStub.getCellEntriesCount();
			if (!append) {
				removeExistingData(startRow);
				startRow++;
			}
			// This check also catches bad cells that removeExistingData reported while it wrote
			// the first value row.
			if(abort) {
				String message = "Invalid value(s) found at:" + abortMsg.toString();
				abortImport(message);
				return;
			}
			importCVandAV(startRow);
			// The cache is cleared only on success; the abort paths leave by an exception first.
			clearCache();
		}catch (RuleEditorException e) {
			try {
				dtEntry.abandonChanges();
			} catch (Exception e1) {
				throw new DTImportException("Cannot import values to DT", e);
			}
			throw new DTImportException(e.getLocalizedMessage());
		}
	}

	public boolean excelHasAnyInvalidValues() {
		return abort;
	}
	
	public String getInvalidCellsInfo() {
		return abortMsg.toString();
	}
	
	/**
	 * Always throws DTImportException after abandoning and saving the table, so the code after any
	 * call to it is never reached.
	 */
	public void abortImport(String abortMessage) throws RuleEditorException, DTImportException{
			dtEntry.abandonChanges();
			dtEntry.save();
			throw new DTImportException(abortMessage);
	}

	/**
	 * Reads the stub counts and stub references from the table once, so later passes index arrays
	 * instead of querying the table. It also resets the error state and model maps from any
	 * earlier import.
	 */
	private void initCache() throws DTImportException {
		try {
			condStubCount = dtEntry.getVConditionStubEntriesCount();
			actionStubCount = dtEntry.getActionStubEntriesCount();
			hStub = dtEntry.getHConditionStubEntry();
			hCondCount = dtEntry.hasHConditionStubEntry()?hStub.getCellEntriesCount():1;
			vStubs = new ConditionStubEntry[condStubCount];
			
			for(int i = 0; i < condStubCount; i++) {
				vStubs[i] = dtEntry.getVConditionStubEntryAt(i);
			}
			if(dtEntry.hasAdditionalConditionStubEntry()) {
				addCondStub = dtEntry.getAdditionalConditionStubEntry();
				addCondStubCount = dtEntry.hasAdditionalConditionStubEntry()?1:0;
			}
			aStubs = new ActionStubEntry[actionStubCount];
			aStubBuilder = new DynamicActionStubBuilder[actionStubCount];
			for(int i = 0; i < actionStubCount; i++) {
				aStubs[i] = dtEntry.getActionStubEntryAt(i);
			}
			if(dtEntry.hasAdditionalActionStubEntry()) {
				addActionStub = dtEntry.getAdditionalActionStubEntry();
				addActionStubCount = dtEntry.hasAdditionalActionStubEntry()?1:0;
			}
			// Example: two action stubs plus an additional action stub, under three horizontal
			// values, give (2 + 1) * 3 = 9 action columns.
			totalActionCols = (actionStubCount + addActionStubCount) * hCondCount;
			abortMsg = new StringBuffer();
			abort = false;
			columnMaps.clear();
			actionsMap.clear();
			additionalConditionValues.clear();
			ignoreRowsList = new ArrayList<Integer>();
			statusList = new ArrayList<IStatus>();
			arrowMark = "  -->";
			expectedTypeMsg = " Expected type is ";
		} catch (RuleEditorException e) {
			throw new DTImportException("Error reading the decision table.\r\n" + e.getLocalizedMessage());
		}
	}

	/**
	 * Resets the counts to -1 and drops the cached stubs and builders, so a later import must go
	 * through initCache again.
	 */
	private void clearCache() {
		condStubCount = -1;
		actionStubCount = -1;
		addCondStubCount = 0;
		addActionStubCount = 0;
		addCondStub = null;
		addActionStub = null;
		aStubBuilder = null;
		buildContext = null;
		hStub = null;
		hCondCount = -1;
		vStubs = null;
		aStubs = null;
	}

	/**
	 * Checks the horizontal condition header cell at row 0, column 0, then the row that holds the
	 * condition and action headers. That row is 2 with a horizontal condition and 0 without.
	 */
	private void validateHeaders() throws DTImportException {
		int startRow = 0;
		if(dtEntry.hasHConditionStubEntry()){
			Node hCondHeaderCell = reader.getCell(0, 0);
			int span = reader.getHSpan(hCondHeaderCell);
			String value = reader.getCellValue(hCondHeaderCell);
			String stubName = hStub.getName();
			if(value == null || !stubName.equals(value)) {
				throw new DTImportException("Header mismatch at cell: " + reader.getCellID(hCondHeaderCell) + "\n" +
						"Horizontal condition header expected : " + stubName + "\n"+
						"Horizontal Condition header observed: " + value + "\n\n" + 
					"Import cannot proceed further. \n\n");
			}
			// The horizontal header must span exactly the condition columns (vertical plus
			// additional), because the horizontal values start right after them in row 0.
			if(span != condStubCount+addCondStubCount) {
				throw new DTImportException("Horizontal condition has incorrect span. Expected : " + (condStubCount+addCondStubCount)+ " Observed: " + span);
			}
			startRow +=2;
		}
		validateCSandASHeaders(startRow);

	}

	/**
	 * Requires the header row to have exactly as many cells as the table has columns, then
	 * compares each header's text with the matching stub name in column order.
	 */
	private void validateCSandASHeaders(int headerRow) throws DTImportException {
		Node[] headers = reader.getCellsOfRow(headerRow);
		if(headers.length != condStubCount + addCondStubCount +totalActionCols) {
			throw new DTImportException ("The total number of condition headers and " +
					"action headers in Decision Table do not match with that in the spreadsheet. " +
			"Import cannot proceed further");
		}
		for(int i = 0; i < condStubCount; i++) {
			String cellValue = reader.getCellValue(headers[i]);
			String condStubName = vStubs[i].getName();
			if(!condStubName.equals(cellValue)) {
				String cellId = ExImUtil.getSpreadsheetCellId(headerRow+1,i+1);
				String msg = "Header mismatch at cell : " + cellId;
				String msg1 = "Condition header expected: " + condStubName + ".";
				String msg2 =	"Condition Header observed: " +cellValue;
				throw new DTImportException(msg + "\n" + msg1+"\n" + msg2);
			}
		}
		if(addCondStubCount != 0) {
			int headerIndex = condStubCount;
			String cellValue = reader.getCellValue(headers[headerIndex]);
			String condStubName = addCondStub.getName();
			if(!condStubName.equals(cellValue)) {
				String cellId = ExImUtil.getSpreadsheetCellId(headerRow+1,headerIndex+1);
				String msg = "Header mismatch at cell : " + cellId;
				String msg1 = "Condition Header expected: " + condStubName + ".";
				String msg2 =	"Condition Header observed: " +cellValue;
				throw new DTImportException(msg + "\n" + msg1+"\n" + msg2);
			}
		}
		// Each action column maps to a stub by its position inside its group. Example: with two
		// action stubs and an additional one, i = 5 gives q = 1 and aIndex = 2, the last slot, so
		// it is checked against the additional action stub.
		for(int i = 0; i < totalActionCols; i++) {
			int headerIndex = condStubCount + addCondStubCount + i;
			int q = i/(actionStubCount + addActionStubCount);
			int aIndex = i- q*(actionStubCount + addActionStubCount);
			if(addActionStubCount != 0 && aIndex == actionStubCount + addActionStubCount -1) {
				String cellValue = reader.getCellValue(headers[headerIndex]);
				String actionStubName = addActionStub.getName();
				if(!actionStubName.equals(cellValue)) {
					String cellId = ExImUtil.getSpreadsheetCellId(headerRow+1,headerIndex + 1);
					String msg = "Header mismatch at cell : " + cellId;
					String msg1 = "Condition Header expected: " + actionStubName + ".";
					String msg2 =	"Condition Header observed: " +cellValue;
					throw new DTImportException(msg + "\n" + msg1+"\n" + msg2);
				}
			} else {
				String aStubName = aStubs[aIndex].getName();
				String cellVal = reader.getCellValue(headers[headerIndex]);
				if(!aStubName.equals(cellVal)) {
					String cellId = ExImUtil.getSpreadsheetCellId(headerRow+1,headerIndex + 1);
					String msg = "Header mismatch at cell : " + cellId;
					String msg1 = "Action header expected: " + aStubName + ".";
					String msg2 =	"Action Header observed: " +cellVal;
					throw new DTImportException(msg + "\n" + msg1+"\n" + msg2);
				}
			}
		}
	}

	/**
	 * Replace mode: reads the first value row's cells before deleteAllCells empties the table,
	 * then writes that row into cell index 0 through setValuesFromIndex.
	 */
	private void removeExistingData(int startRow) throws RuleEditorException, DTImportException {
		Node[] vcNodes = new Node[condStubCount+addCondStubCount];
		for(int vcIndex = 0; vcIndex < condStubCount + addCondStubCount; vcIndex++) {
			vcNodes[vcIndex] = reader.getCell(startRow, vcIndex);
		}
		Node[] acNodes = new Node[totalActionCols];
		for(int acIndex = 0; acIndex < totalActionCols; acIndex++) {
			int col = condStubCount + addCondStubCount + acIndex;
			acNodes[acIndex] = reader.getCell(startRow, col);
		}
		dtEntry.deleteAllCells();
		setValuesFromIndex(0, 0, vcNodes, acNodes, 0);
	}

	/**
	 * Reads row 0 from the first action column on, one merged cell per horizontal value, and
	 * writes each value into the horizontal stub's cell with the same index.
	 */
	private void importHCondValues() throws DTImportException, RuleEditorException {
		if(hStub == null) {
			return;
		}
		Node[] hCells = reader.getCellsOfRow(0);
		boolean isHConditionEnum = false;
		IAliasHolder[] choicesOfEnum = null;
		if(isConditionHeaderEnum(hStub)) {
			isHConditionEnum = true;
			choicesOfEnum = getChoicesOfEnum(hStub);
		}

		// Each horizontal value must span exactly one group of action columns, so the loop steps
		// by the group size and rejects any other span.
		for(int i = condStubCount+addCondStubCount; i < hCells.length; i+=actionStubCount+addActionStubCount) {
			Node cell = hCells[i];
			if(reader.getHSpan(cell) != actionStubCount+addActionStubCount) {
				throw new DTImportException("\n Improper horizontal span found for cell " + reader.getCellID(cell));
			}
			String value = reader.getCellValue(cell);
			// Example: three condition columns and groups of three action columns give i = 6, so
			// cellIndex = (6 - 3) / 3 = 1.
			int cellIndex = (i - (condStubCount+addCondStubCount))/(actionStubCount+addActionStubCount);
			// The code treats the "Value NA" text as an empty cell, and an empty horizontal value
			// is recorded as invalid.
			if(!"Value NA".equals(value)) {
				try {
					CellEntry cellEntry = hStub.getCellEntry(cellIndex);
					// Enum headers accept only a matching enum alias, or an in/not-in expression
					// whose extracted values all exist among the choices. Anything else aborts the
					// import. "*" bypasses the alias lookup.
					if(isHConditionEnum && !("*".equals(value))) {
						IAliasHolder enumAliasHolder = ExImUtil.getEnumAliasHolder(value, choicesOfEnum); 
						if(enumAliasHolder != null) {
							cellEntry.setValue(enumAliasHolder);
						}else if(ExImUtil.isEnumWithInNotInExist(ExImUtil.getExtractedValues(value), choicesOfEnum)) {
							cellEntry.setValue(value);
						}else {
							String abortMsg = "The given alias name found at "+ reader.getCellID(cell)+ " is an enumeration alias";
							abortImport(abortMsg);
						}
					} else {
						cellEntry.setValue(value);
					}
					cellEntry.save();
					hStub.save();
				}catch (RuleEditorException e) {
					abort = true;
					abortMsg = abortMsg.append(reader.getCellID(cell) + "  ");
				}
			}else { //Empty string
				abort = true;
				abortMsg = abortMsg.append(reader.getCellID(cell) + "  ");
			}
		}
	}

	/**
	 * A stub counts as an enum when its first cell cannot take a static value and its type cannot
	 * be treated as boolean. This reads cell 0, so the stub must have at least one cell.
	 */
	private boolean isConditionHeaderEnum(ConditionStubEntry condStub) throws RuleEditorException {
		if(condStub != null) {
			CellEntry cellEntry = condStub.getCellEntry(0);
			if(!cellEntry.canTakeStaticValue() && !PrimitiveUtil.canBeTreatedAsBoolean(condStub.getType())) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Reads the allowed alias choices from the stub's first cell; all of the stub's cells are
	 * assumed to share them.
	 */
	private IAliasHolder[] getChoicesOfEnum(ConditionStubEntry condStub) throws RuleEditorException {
		if(condStub != null) {
			CellEntry cellEntry = condStub.getCellEntry(0);
			IAliasHolder[] choicesOfEnum = cellEntry.getDynamicChoices();
			return choicesOfEnum;
		}
		return null;
	}

	/**
	 * Builds value models for every value row, one condition column at a time, reordering rows so
	 * that equal values under the same parent sit together and merged cells match the parent
	 * column's merges. Then it builds the additional condition and action models in that final
	 * order and writes everything through setValues.
	 */
	private void importCVandAV(int valuesStartRow) throws RuleEditorException, DTImportException {
		List<Integer> excludedRows = new LinkedList<Integer>();
		Map<Integer, String> rowVsIdentifierPrev = new LinkedHashMap<Integer, String>();
		Map<Integer, String> rowVsIdentifierCurr = new LinkedHashMap<Integer, String>();
		// Sheet row startRow + 1 gets table index 0 in replace mode and rowOffset when appending.
		int startRow = append ? valuesStartRow - rowOffset : valuesStartRow-1;
		// Starts with every value row in sheet order. After each condition column the list is
		// rebuilt in grouped order, and later columns and the action pass use that order.
		List<Integer> rowNoList = new ArrayList<Integer>();
		int rowNum;
		if(dtEntry.hasHConditionStubEntry()) {
			rowNum = 3;
		}else {
			rowNum = 1;
		}
		for( ; rowNum < excelRowsCount; rowNum++ ) {
			rowNoList.add(rowNum);
		}
		boolean duplicateRowFound = false;
		for(int vcIndex = 0; vcIndex < condStubCount; vcIndex++) {
			int valueIndex = 0;
			Map<String, ConditionValueModel> valueMap = getValueMapForCondition(vcIndex);
			int index = 0;
			while(index < rowNoList.size()) {
				int rowNo = rowNoList.get(index);
				// Rows excluded by an earlier column, including every row a bad merged cell
				// covered, are skipped in all later columns.
				if(excludedRows.contains(rowNo)) {
					index++;
					continue;
				}
				boolean error = false;
				String value = null;
				Node cell = reader.getCell(rowNo, vcIndex);
				if(cell == null)  {
					error = true;
				}else {
					value = reader.getCellValue(cell);
					if("Value NA".equals(value)) {
						statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.EMPTY_CV, reader.getCellID(cell)));
						error = true;
					}
				}
				// A missing or empty condition cell drops the whole row, and every row its merge
				// covers, from the import.
				if(error) {
					List<Integer> excludeRowList = new ArrayList<Integer>();
					excludedRows.add(rowNo);
					excludeRowList.add(rowNo);
					int span = reader.getSpan(cell);
					if(span > 1) {
						for (int spanIndex = 1; spanIndex < span; spanIndex++) {
							excludedRows.add(rowNo+spanIndex);
							excludeRowList.add(rowNo+spanIndex);
						}
					}
					// The dropped rows must also leave the models of the earlier columns. The key
					// of each parent model is rebuilt from the identifier chain, and the rows are
					// removed from its row list. A model left with no rows is dropped, and merged
					// models lose span.
					if(vcIndex != 0) {
						String preveIdentifier = null;
						for (int excludeIndex = 0; excludeIndex < vcIndex; excludeIndex++) {
							Node exCell = reader.getCell(rowNo, excludeIndex);
							String exValue = reader.getCellValueForMergeCells(exCell);
							Map<String, ConditionValueModel> exValueMap = getValueMapForCondition(excludeIndex);
							String prevColIdentifier = preveIdentifier;
							if (prevColIdentifier == null) {
								prevColIdentifier = "";
							}
							String identifier = null;
							StringBuffer buffer = new StringBuffer(prevColIdentifier);
							buffer.append(exValue);
							ConditionValueModel cvModel = exValueMap.get(buffer.toString());
							identifier = cvModel.getIdentifier();
							// A parent model that covers fewer rows than are being dropped means
							// the merges do not line up, and the import aborts.
							if(cvModel.getOldRowNoList().size() < excludeRowList.size()) {
								abortImport("Improper merging or misplaced cells at cell-id: "+ reader.getCellID(cell));
								break;
							}
							for(Integer exRowNo : excludeRowList) {
								// Row lists store the sheet row number plus one, so these entries
								// are removed as exRowNo + 1.
								cvModel.getOldRowNoList().remove((Integer)(exRowNo+1));
								if(cvModel.getOldRowNoList().size() == 0) {
									exValueMap.remove(buffer.toString());
								}
								if(cvModel.getSpan() > 1) {
									cvModel.setSpan(cvModel.getSpan()-1);
								}
							}
							preveIdentifier = identifier;
						}
					}
					continue;
				}

				int span = reader.getSpan(cell);
				// The key is the previous column's identifier for this row joined with the cell
				// text. Example: value X under parent CV_0 has key CV_0X, while in column 0 the
				// key is just the value.
				String prevColIdentifier = rowVsIdentifierPrev.get(rowNo);
				if (prevColIdentifier == null) {
					prevColIdentifier = "";
				}
				String identifier = null;
				StringBuffer buffer = new StringBuffer(prevColIdentifier);
				buffer.append(value);	
				ConditionValueModel cvModel = valueMap.get(buffer.toString());
				String cellId = reader.getCellID(cell);
				// First time this value appears under this parent: the model records its table row
				// index, rowNo - startRow, and gets the next CV identifier in this column.
				if(cvModel == null) {
					int startRowIndex = rowNo-startRow;
					cvModel= new ConditionValueModel(startRowIndex, vcIndex);
					cvModel.setValue(value);
					cvModel.setCellID(cellId);
					identifier = getConditionValueIdentifier(valueIndex);
					cvModel.setIdentifier(identifier);
					cvModel.getOldRowNoList().add(rowNo+1);
					valueMap.put(buffer.toString(), cvModel);
					valueIndex++;
				}else {
					// In the last vertical column, an existing key means the same full condition
					// path was already seen, which is a duplicate row. It is reported and causes
					// an abort after the column.
					if(vcIndex ==  condStubCount-1) {
						duplicateRowFound = true;
						String msg = cellId + arrowMark + " Duplicate row found";
						abortMsg.append("\n" + msg);
						statusList.add(new Status(IStatus.ERROR, msg, null));
					}
					identifier = cvModel.getIdentifier();
					cvModel.getOldRowNoList().add(rowNo+1);
				}
				// With a single condition column, a cell merged over more than two rows aborts the
				// import.
				if(condStubCount == 1 && span > 2) {
					abortImport("Merging of cells at " + cellId );
				}
				rowVsIdentifierCurr.put(rowNo, identifier);
				// A span of -1 from the reader is counted as a single row.
				if(span==-1) {
					cvModel.incrementSpan(1);
				}else {
					cvModel.incrementSpan(span);
					if(span > 1) {
						for (int spanIndex = 1; spanIndex < span; spanIndex++) {
							rowNo++;
							cvModel.getOldRowNoList().add(rowNo+1);
							rowVsIdentifierCurr.put(rowNo, identifier);
						}
					}
				}
				// The position moves past every row a merged cell covers, which assumes those rows
				// follow one another in rowNoList.
				index += (span == -1) ? 1 : span;
			}
			if(duplicateRowFound) {
				abortImport(abortMsg.toString());
			}
			// The row list is rebuilt from the models in insertion order, listing each model's
			// rows together. Stored row numbers are turned back into sheet rows by subtracting
			// one.
			Collection<ConditionValueModel> values = valueMap.values();
			int newRowNo = 1;
			rowNoList.clear();
			int rowNoPrev = 0;
			int rowNoCurr = 0;
			boolean iterate =true;
			Iterator<ConditionValueModel> prevIterator = null;
			// Checks that this column's merges nest inside the previous column's by comparing
			// running span totals. Example: previous spans 3, 2 and current spans 2, 1, 2 give
			// totals 3 against 2, then 3 against 3, then 5 against 5, which passes. Current spans
			// 2, 2, 1 reach 4 against 3 and abort.
			if(vcIndex != 0) {
				prevIterator = getValueMapForCondition(vcIndex-1).values().iterator();
			}
			for(ConditionValueModel model: values) {
				List<Integer> oldRowNos = model.getOldRowNoList();
				for(int oldRNo: oldRowNos) {
					if(oldRNo == 0) {
						rowNoList.add(oldRNo);
					}else {
						rowNoList.add(oldRNo-1);
					}
					newRowNo++;
				}
				if(vcIndex == 0) {
					continue;
				}
				// The previous column's total advances only after the two totals met, so one
				// parent span can cover several child spans.
				if(iterate) {
					rowNoPrev += prevIterator.next().getSpan();
				}
				rowNoCurr += model.getSpan();
				if(rowNoPrev > rowNoCurr) {
					iterate = false;
					continue;
				}else if(rowNoPrev == rowNoCurr) {
					iterate = true;
					continue;
				}else if (rowNoPrev < rowNoCurr){
					abortImport("Improper merging or misplaced cells at cell-id: " + model.getCellID());
					break;
				}
			}
			rowVsIdentifierPrev = rowVsIdentifierCurr;
			rowVsIdentifierCurr = new LinkedHashMap<Integer, String>();
		}

		// Additional condition values are read from column condStubCount in the final row order,
		// and their table row indexes start at rowOffset.
		if(addCondStubCount != 0) {
			int idx = 1;
			int rNo = rowOffset;
			for(int rowNo : rowNoList.toArray(new Integer[0])) {
				if(!excludedRows.contains(rowNo)) {
					Node cell = reader.getCell(rowNo, condStubCount);
					ConditionValueModel acvModel = new ConditionValueModel(rNo++, condStubCount);
					acvModel.setValue(reader.getCellValue(cell));
					acvModel.setCellID(reader.getCellID(cell));
					int span = reader.getSpan(cell);
					acvModel.setSpan(span);
					additionalConditionValues.put(idx, acvModel);
					idx++;
				}
			}
		}
		// Each action column is read in the same final row order, so the nth action model belongs
		// to the nth kept condition row.
		Node[] acNodes = new Node[totalActionCols];
		for(int acIndex = 0; acIndex < totalActionCols; acIndex++) {
			Map<Integer, ActionValueModel> actionValues = getValueMapForAction(acIndex);
			int col = condStubCount + addCondStubCount + acIndex;
			int index = 1;
			int rNo = 0;
			for(int rowNo : rowNoList.toArray(new Integer[0])) {
				if(!excludedRows.contains(rowNo)) {
					acNodes[acIndex] = reader.getCell(rowNo, col);
					ActionValueModel avModel = new ActionValueModel(rNo++, col);
					avModel.setValue(reader.getCellValue(acNodes[acIndex]));
					avModel.setCellID(reader.getCellID(acNodes[acIndex]));
					int span = reader.getSpan(acNodes[acIndex]);
					avModel.setSpan(span);
					actionValues.put(index, avModel);
					index++;
				}
			}
		}
		setValues(valuesStartRow);
	}

	/**
	 * Lazily creates the map for a condition column. Its LinkedHashMap keeps the order values were
	 * first seen, and the reordering and writing depend on that order.
	 */
	private Map<String, ConditionValueModel> getValueMapForCondition(int columnIndex) {
		Map<String, ConditionValueModel> valuesMap = columnMaps.get(new Integer(columnIndex));
		if(valuesMap == null) {
			valuesMap = new LinkedHashMap<String, ConditionValueModel>();
			columnMaps.put(new Integer(columnIndex),valuesMap);
		}
		return valuesMap;
	}

	private Map<Integer, ActionValueModel> getValueMapForAction(int actioncolumnIndex) {
		Map<Integer, ActionValueModel> valuesMap =  actionsMap .get(new Integer(actioncolumnIndex));
		if(valuesMap == null) {
			valuesMap = new LinkedHashMap<Integer,ActionValueModel>();
			actionsMap .put(new Integer(actioncolumnIndex), valuesMap );
		}
		return valuesMap;
	}

	/**
	 * Builds identifiers such as CV_0 or CV_1 from a counter that is separate for each condition
	 * column.
	 */
	private String getConditionValueIdentifier(int index) {
		final StringBuffer buffer = new StringBuffer("CV");
		buffer.append("_");
		buffer.append(index);
		return buffer.toString();
	}

	/**
	 * Writes the models into the table in three passes: condition columns (including creating
	 * additional condition cells), then additional condition values, then action values. Rows
	 * rejected by an earlier column are skipped through ignoreRowsList.
	 */
	private void setValues(int valuesStartRow) throws RuleEditorException, DTImportException {
		for(int i = 0; i < condStubCount + addCondStubCount; i++) {
			ConditionStubEntry stub = null;
			AdditionalConditionStubEntry addStubEntry = null;
			int firstCellValueRowNo =  dtEntry.hasHConditionStubEntry()?3:1;
			// The first table index this call may write. It is 1 in replace mode, where cell 0
			// already holds the first row, and 0 when appending.
			int startRow = valuesStartRow - firstCellValueRowNo;
			int rowNo = 0;
			int excelRowNo = 0;
			Collection<ConditionValueModel> values = null;
			// In the first pass the additional condition column only gets its cells created; its
			// values are filled in the second pass.
			if(addCondStubCount != 0 && i == condStubCount) {
				addStubEntry = addCondStub;
				values = additionalConditionValues.values();
			} else {
				stub = vStubs[i];
				Map<String, ConditionValueModel> valueMap = getValueMapForCondition(i);
				values = valueMap.values();
			}
			for(ConditionValueModel model: values) {
				if(rowNo == 0) {
					rowNo = model.getStartRowIndex();
					// excelRowNo counts the sheet's value rows from 0, as the action pass does.
					excelRowNo = rowNo - rowOffset;
				}
				int span = model.getSpan();
				// A skipped model does not advance rowNo, so the next model is written into the
				// table index it would have used.
				if(ignoreRowsList.contains(excelRowNo)) {
					excelRowNo += span;
					continue;
				}
				// Models lying wholly before startRow were already written by removeExistingData.
				if(rowNo+span < startRow ){
					continue;
				}else if(rowNo < startRow) {
					int count = rowNo+span - startRow;
					rowNo += count+1;
					excelRowNo = rowNo;
					if(count<1) {
						continue;
					}
					if(addCondStubCount != 0 && i == condStubCount) {
						addStubEntry.addCells(null,-1, startRow, count);
						addStubEntry.save();
					}else {
						stub.addCells(null, -1, startRow, count);
						stub.save();
					}
					continue;
				}
				String value = model.getValue();
				String cellID =  model.getCellID();
				if(addCondStubCount != 0 && i == condStubCount) {
					try {
						addStubEntry.addCell(rowNo);						
						if(span > 1) {
							addStubEntry.addCells(null, -1, rowNo+1, span-1);
						}
						addStubEntry.save();
						rowNo +=span;
						excelRowNo +=span;
						continue;
					}catch(RuleEditorException e) {
						excelRowNo += span;
						String msg = cellID + arrowMark + e.getMessage();
						abort = true;
						statusList.add(new Status(IStatus.WARNING, msg, null));
						abortMsg = abortMsg.append("\n" + msg);
						continue;
					}

				}
				// A value cell gets the text in its first row and empty cells for the rest of its
				// merge.
				if(!"Value NA".equals(value)) {
					try {
						stub.addCell(rowNo, value);
						if(span > 1) {
							stub.addCells(null,-1, rowNo+1, span-1);
						}
						stub.save();
						rowNo +=span;
						excelRowNo +=span;
						continue;
					}catch(RuleEditorException e) {
						if(i > 0) {
							stub.addCells(null,span, rowNo, span);
							stub.deleteCellEntry(rowNo);
							stub.save();
						}
						updateRowsToBeIgnored(excelRowNo, span);
						excelRowNo +=span;
						String type = stub.getType();
						if(isConditionHeaderEnum(stub)) {
							type = stub.getAliasForConditionStub().getMappedDataTypeNameForReturnType();
						}
						String msg = cellID +  arrowMark +  expectedTypeMsg  + type;
						abort = true;
						statusList.add(new Status(IStatus.WARNING, msg, null));
						abortMsg = abortMsg.append("\n" + msg);
						continue;
					}
				}else {
					stub.addCells(null, 1, rowNo, 1);
					stub.deleteCellEntry(rowNo);
					stub.save();
					statusList.add(errorHandler.getAppropriateErrorStatus(
							ERROR_TYPE.EMPTY_CV, cellID));
					updateRowsToBeIgnored(excelRowNo, span);
					excelRowNo+=span;
				}
			}
		}
		// Fills the additional condition cells created in the first pass, one per model, starting
		// at rowOffset.
		if(addCondStubCount != 0) {
			Collection<ConditionValueModel> values = additionalConditionValues.values();
			int cellIndex = rowOffset;
			int excelRowNo = 0;
			AdditionalConditionStubEntry stub = addCondStub;
			for(ConditionValueModel model: values) {
				if(ignoreRowsList.contains(excelRowNo)) {
					excelRowNo++;
					continue;
				}
				int span = model.getSpan();
				String value = model.getValue();
				String cellID =  model.getCellID();
				// Merged additional condition cells are reported and written as empty. Empty or
				// blank values clear the cell's conditions; other values are parsed by the
				// builder.
				if(span != 1) {
					statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.MULTICELL_ACV, cellID));
					value = null;
				}
				if("Value NA".equals(value)) {
					value = null;
				}
				try {
					AdditionalConditionCellEntry cell = stub.getCellEntry(cellIndex);
					if(value == null || value.trim().equals("")) {
						ConditionEntry[] entries = cell.getConditions();
						for(ConditionEntry entry: entries) {
							cell.deleteCondition(entry);
						}
						cell.save();
					} else {
						AdditionalConditionValueBuilder builder = new AdditionalConditionValueBuilder(cell, getBuildContext());
						builder.addAdditionalCondition(value);
					}
				}catch(RuleEditorException ex){
					String msg =  cellID + arrowMark + ex.getMessage();
					abort = true;
					statusList.add(new Status(IStatus.WARNING, msg, null));
					abortMsg = abortMsg.append("\n" + msg);
				}
				stub.save();
				cellIndex++;
				excelRowNo++;
			}
		}
		// Writes every action column. The cell index advances only when a write succeeds, so after
		// a rejected action the next row's value goes into the same cell.
		for(int acIndex = 0; acIndex < totalActionCols ; acIndex++) {
			Map<Integer, ActionValueModel> actionValues = getValueMapForAction(acIndex);
			Collection<ActionValueModel> values = actionValues.values();
			int cellIndex =  rowOffset;
			int excelRowNo = 0;
			boolean operationSuccessful = false;
			for(ActionValueModel model : values) {
				if(ignoreRowsList.contains(excelRowNo)) {
					excelRowNo++;
					continue;
				}
				int cellSpan = model.getSpan();
				String cellValue = model.getValue();
				String cellID =  model.getCellID();
				if(cellSpan != 1) {
					statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.MULTICELL_AV, cellID));
					cellValue = null;
				}
				// Example: groups of three columns and acIndex 4 give hCondIndex 1 and
				// actionStubIndex 1, the second action stub under the second horizontal value.
				int hCondIndex = acIndex/(actionStubCount+addActionStubCount);
				int actionStubIndex = acIndex - hCondIndex*(actionStubCount+addActionStubCount);
				if("Value NA".equals(cellValue)) {
					// An empty additional action cell is allowed; an empty ordinary action cell is
					// reported as unreadable. Both are written as an initial value.
					if(addActionStubCount == 0 || actionStubIndex != actionStubCount + addActionStubCount - 1) {//not the additional action column
						statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.INCOMPATIBLE_AV, cellID));
					}
					cellValue = null;
				}
				if(addActionStubCount != 0 && actionStubIndex == actionStubCount + addActionStubCount - 1) {
					operationSuccessful = setAdditionalActionValue(hCondIndex, cellValue, cellIndex, cellID, excelRowNo, false);
				} else {
					operationSuccessful = setActionValue(actionStubIndex, hCondIndex, cellValue, cellIndex, cellID, excelRowNo, false);
				}
				if(operationSuccessful) {
					cellIndex++;
				}
				excelRowNo++;
			}
		}
	}

	/**
	 * Adds span consecutive rows starting at rowNo. Example: rowNo 4 and span 2 add rows 4 and 5.
	 */
	private void updateRowsToBeIgnored(int rowNo, int span) {
		for(int i = 0;i < span; i++){
			ignoreRowsList.add(rowNo++);
		}
	}

	/**
	 * Writes one sheet row into table cell cellIndex: vertical condition values are parsed,
	 * additional conditions are cleared, and every action cell is reset. Replace mode calls it
	 * with index 0 for the first value row.
	 */
	private void setValuesFromIndex(int csIndex,
			int cellIndex, Node[] condValues,
			Node[] actionValues, int excelRowNo) throws RuleEditorException, DTImportException{
		boolean isConditionHeaderEnum = false;
		IAliasHolder[] choicesOfEnum  = null;
		for(int i = csIndex; i < condStubCount; i++) {
			ConditionStubEntry stub = vStubs[i];
			isConditionHeaderEnum = false;
			if(isConditionHeaderEnum(stub)) {
				isConditionHeaderEnum = true;
				choicesOfEnum = getChoicesOfEnum(stub);
			}
			CellEntry cell = stub.getCellEntry(cellIndex);
			String value = reader.getCellValue(condValues[i]);
			Node node = condValues[i];
			String cellID = reader.getCellID(node);

			if(!"Value NA".equals(value)) {	
				try {
					// Enum conditions take a matching alias or an in/not-in expression. Any other
					// text marks the row ignored and records the expected mapped type.
					if(isConditionHeaderEnum && !("*".equals(value)) ) {
						IAliasHolder enumAliasHolder = ExImUtil.getEnumAliasHolder(value, choicesOfEnum); 
						if(enumAliasHolder != null) {
							cell.setValue(enumAliasHolder);
						}else if(ExImUtil.hasInNotInOperator(value)) {
							cell.setValue(value);
						}
						else {
							updateRowsToBeIgnored(excelRowNo, 1);
							abort = true;
							String type = stub.getAliasForConditionStub().getMappedDataTypeNameForReturnType();
							final String msg = "\n" + cellID + arrowMark +  expectedTypeMsg + type ;
							abortMsg = abortMsg.append(msg);
						}
					} else {
						cell.setValue(value);
					}
					cell.save();
					stub.save();
				}catch(RuleEditorException e) {
					updateRowsToBeIgnored(excelRowNo, 1);
					abort = true;
					final String msg = "\n" + cellID + arrowMark +  expectedTypeMsg + stub.getType();
					abortMsg = abortMsg.append(msg);
				}
			}else { //Empty String
				stub.deleteCellEntry(cellIndex);
				stub.save();
				statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.EMPTY_CV, cellID));
			}
		}
		if(addCondStubCount != 0) {
			AdditionalConditionStubEntry stub = addCondStub;
			AdditionalConditionCellEntry cell = stub.getCellEntry(cellIndex);
			ConditionEntry[] entries = cell.getConditions();
			for(ConditionEntry entry: entries) {
				cell.deleteCondition(entry);
			}
			cell.save();
			stub.save();
		}
		// Action cells get initial values here whatever their text, because setValues writes this
		// row's actions later, starting at cell index rowOffset, which is 0 in replace mode.
		for(int i = 0; i < (actionStubCount+addActionStubCount) * hCondCount; i++) {
			Node cell = actionValues[i];
			int cellSpan = reader.getSpan(cell);
			String cellValue = reader.getCellValue(cell);
			if(cellSpan != 1) {
				statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.MULTICELL_AV, reader.getCellID(cell)));
				cellValue = null;
			}
			int hCondIndex = i/(actionStubCount+addActionStubCount);
			int actionStubIndex = i - hCondIndex*(actionStubCount+addActionStubCount);
			String cellID = reader.getCellID(cell);
			if("Value NA".equals(cellValue)) {
				if(addActionStubCount == 0 || actionStubIndex != actionStubCount + addActionStubCount - 1) {//not the additional action column
					statusList.add(errorHandler.getAppropriateErrorStatus(ERROR_TYPE.INCOMPATIBLE_AV, reader.getCellID(cell)));
				}
				cellValue = null;
			}	
			if(addActionStubCount != 0 && actionStubIndex == actionStubCount + addActionStubCount - 1) {
				setAdditionalActionValue(hCondIndex, cellValue, cellIndex, cellID, excelRowNo, true);
			} else {
				setActionValue(actionStubIndex, hCondIndex, cellValue, cellIndex, cellID, excelRowNo, true);
			}
		}
	}

	/**
	 * Writes one action value into the cell for the given horizontal index and row index. Returns
	 * false only when the builder rejects the value; the caller then reuses the same cell index.
	 */
	private boolean setActionValue(int asIndex, int hCondIndex, String cellValue, int cellIndex, String cellId, int excelRowNo, boolean initial) throws RuleEditorException, DTImportException {
		boolean operationSuccessful = true;
		ActionStubEntry stub = aStubs[asIndex];
		// One DynamicActionStubBuilder per action stub is created on first use and kept until
		// clearCache.
		DynamicActionStubBuilder stubBuilder = aStubBuilder[asIndex];
		if(stubBuilder == null) {
			stubBuilder = new DynamicActionStubBuilder(stub, getBuildContext());
			aStubBuilder[asIndex] = stubBuilder;
		}
		CellEntry cell = stub.getCellEntry(hCondIndex, cellIndex);
		// Null or blank text, or the initial flag, resets the cell to its initial value instead of
		// parsing.
		if(cellValue == null || "".equals(cellValue.trim()) || initial) {
			cell.setInitialValue();
		}else {
			try {
				stubBuilder.addDynamicActionValueForCell(cell, cellValue);
			}catch(RuleEditorException ex) {
				updateRowsToBeIgnored(excelRowNo, 1);
				if(excelRowNo !=0){
					ConditionStubEntry lastCondStub = vStubs[condStubCount-1];
					lastCondStub.deleteCellEntry(cellIndex);
				}
				abort = true;
				final String msg = cellId + arrowMark  +  expectedTypeMsg + stub.getType();
				statusList.add(new Status(IStatus.WARNING, msg, null));
				abortMsg = abortMsg.append("\n" + msg);
				return false;	
			}
		}
		cell.save();
		stub.save();
		return operationSuccessful;
	}

	/**
	 * Writes one additional action value. It always returns true, so the caller advances the cell
	 * index even after a failure. Unlike setActionValue, the text is not trimmed, so
	 * whitespace-only text goes to the builder.
	 */
	private boolean setAdditionalActionValue(int hCondIndex, String cellValue, int cellIndex, String cellId, int excelRowNo, boolean initial) throws RuleEditorException, DTImportException{
		boolean operationSuccessful = true;
		AdditionalActionStubEntry stub = addActionStub;
		AdditionalActionCellEntry cell = stub.getCellEntry(hCondIndex, cellIndex);
		if(cellValue == null || "".equals(cellValue) || initial) {
			cell.setInitialValue();
		}else {
			try {
				AdditionalActionBuilder builder = new AdditionalActionBuilder(cell, getBuildContext());
				builder.addAdditionalAction(cellValue);
			}catch(RuleEditorException e) {
				abort = true;
				final String msg =  cellId  +  arrowMark + e.getMessage();
				statusList.add(new Status(IStatus.WARNING, msg, null));
				abortMsg = abortMsg.append("\n" + msg);
				return operationSuccessful;
			}
		}
		cell.save();
		stub.save();
		return operationSuccessful;
	}

	public List<IStatus> getIStatusListOfInvalidCells() {
		return statusList;
	}

	/**
	 * Builds the class service from the table's ruleset, project and alias set once, and shares it
	 * with every builder until clearCache drops it.
	 */
	private AdditionalEntryBuildContext getBuildContext() throws RuleEditorException {
		if(buildContext == null){
			RulesetEntry rse = dtEntry.getRulesetEntry();
			ProjectEntry prjE = rse.getProjectEntry();
			AliasSet aSet = rse.getAliasSet();
			IClassService classService = new ClassService(prjE, rse, aSet); 
			buildContext = new AdditionalEntryBuildContext(classService);
		}
		return buildContext;
	}

	private enum ERROR_TYPE{
		EMPTY_CV, INCOMPATIBLE_AV, MULTICELL_AV, MULTICELL_ACV, UNREADABLE_CV, UNREADABLE_HCV; 
	}

	/**
	 * Turns a cell problem into a warning status and, as a side effect, sets abort and appends the
	 * message to abortMsg, so every reported cell also marks the import invalid.
	 */
	private class ErrorHandler{

		public IStatus getAppropriateErrorStatus(ERROR_TYPE type, String cellID) {
			IStatus status = null;
			abort = true;
			String msg = "\n" + cellID + arrowMark + getMessage(type);
			status =  new Status(IStatus.WARNING, msg, null);	
			abortMsg.append(msg);
			return status;
		}

		/**
		 * Maps each error type to its message text; the switch covers every constant, so the
		 * trailing empty string is not reached.
		 */
		private String  getMessage(ERROR_TYPE type) {
			switch (type) {
			case EMPTY_CV:
				final String msg = " Empty Condition Value is found";
				return msg;             
			case  INCOMPATIBLE_AV: 
				final String msg1 = " Unreadable Action Value is found";
				return msg1;
			case  MULTICELL_AV: 
				final String msg2 = " Vertical merging of Action values is observed";
				return msg2;
			case MULTICELL_ACV: 
				final String msg3 = "Vertical merging of Other Condition values is observed";
				return msg3;
			case UNREADABLE_CV: 
				final String msg4 = " Unreadable condition cell value is found";
				return msg4;
			case UNREADABLE_HCV: 
				final String msg5 = " Unreadable condition cell values is found";
				return msg5;
			}
			return "";
		}

	}

}
