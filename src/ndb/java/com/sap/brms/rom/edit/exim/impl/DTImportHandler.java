package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IStatus;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.DTImportException;
import com.sap.brms.rom.edit.exim.IDTImportHandler;
import com.sap.brms.rom.edit.exim.builder.ActionValueBuilder;
import com.sap.brms.rom.edit.impl.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.impl.IVocabulary;
import com.sap.brms.rom.edit.impl.Status;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.utils.PrimitiveUtil;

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

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Node;

public class DTImportHandler implements IDTImportHandler {

	private enum ERROR_TYPE {
		EMPTY_CV, INCOMPATIBLE_AV, MULTICELL_AV, MULTICELL_ACV, UNREADABLE_CV, UNREADABLE_HCV

	}

	private DecisionTableEntry dtEntry;
	private AliasSet aSet;
	private boolean append;
	private InputStream inputStream;
	private int sheetNo;
	private XMLDocumentReader reader;
	private int condStubCount;
	private int actionStubCount;
	private int excelRowsCount;
	private int totalActionCols;
	private int hCondCount;
	private int addCondStubCount;
	private int addActionStubCount;

	private ConditionStubEntry hStub;
	private ConditionStubEntry[] vStubs;
	private ActionStubEntry[] aStubs;
	private ErrorHandler errorHandler;
	private boolean abort;
	private StringBuffer abortMsg;
	private List<Integer> ignoreRowsList;
	private List<IStatus> statusList = null;

	private String arrowMark = null;
	private String expectedTypeMsg = null;
	/**
	 * Map to hold vertical condition values identifier as key.
	 */
	private Map<Integer, Map<String, ConditionValueModel>> columnMaps = new HashMap<Integer, Map<String, ConditionValueModel>>();
	/**
	 * Map to hold action values column index as key.
	 */
	private Map<Integer, Map<Integer, ActionValueModel>> actionsMap = new HashMap<Integer, Map<Integer, ActionValueModel>>();

	/**
	 * Map to hold additional condition values (other than vertical condition
	 * stubs) found in the spreadsheet.
	 */
	private Map<Integer, ConditionValueModel> additionalConditionValues = new LinkedHashMap<Integer, ConditionValueModel>();

	public void importData(DecisionTableEntry dtEntry, InputStream inStream,
			boolean append, int sheetNo) throws DTImportException, IOException {

		if (dtEntry == null) {
			throw new DTImportException(
					"Decision Table provided is null");
		}
		if (inStream == null) {
			throw new DTImportException("Input stream provided is null");
		}
		this.inputStream = inStream;
		this.dtEntry = dtEntry;
		IVocabulary vocab = dtEntry.getVocabulary();
		this.aSet = vocab.getAliasset();
		this.append = append;
		this.sheetNo = sheetNo;

		importData();
	}

	/**
	 * Perfrom all steps for importing values from XLS to Rule model
	 * 
	 * @throws DTImportException
	 * @throws IOException
	 */
	private void importData() throws DTImportException, IOException {

		try {

			initCache();

			reader = new XMLDocumentReader(inputStream);
			reader.setTotalColumnCount(condStubCount + addCondStubCount
					+ totalActionCols);
			// Horizontal merges are only accepted when the table has a horizontal condition.
			reader.setHMergeAllowed(hStub != null);

			reader.calculateValues(sheetNo);

			excelRowsCount = reader.getTotalRowCount();

			// validates column headers of excel vs headers in rule model
			validateHeaders();

			errorHandler = new ErrorHandler();
			// With a horizontal condition, its header sits in row 0, the stub headers in row 2,
			// and the values start in row 3. Without one, the headers are in row 0 and the values
			// start in row 1.
			int startRow = dtEntry.hasHConditionStubEntry() ? 3 : 1;

			// import horizontal condition values
			importHCondValues();

			// Invalid horizontal values are checked before removeExistingData, so the existing
			// table data is not deleted in that case.
			if (abort && hStub != null) {
				String type = hStub.getType();
				if (isConditionHeaderEnum(hStub)) {
					type = hStub.getAliasForConditionStub()
							.getMappedDataTypeNameForReturnType();
				}
				String hCondErrorMessage = NLS.bind(
						Messages.INVALID_HCOND_VALUES_FOUND, new StringBuilder(
								abortMsg.toString()).append("\n")
								.append(expectedTypeMsg).append(type)
								.toString());

				abortImport(hCondErrorMessage);
				return;
			}

			// do not delete existing data if append to existing data is checked
			if (!append) {
				removeExistingData(startRow);
				// The first value row was written as cell 0 by removeExistingData, so value import
				// continues with the next sheet row.
				startRow++;
			}

			// abort may have been set while writing the first row inside removeExistingData.
			if (abort) {
				String message = NLS.bind(Messages.INVALID_VALUUES_FOUND,
						abortMsg.toString());
				abortImport(message);
				return;
			}

			// perform actual importing for CV and AV
			importCVandAV(startRow);

			clearCache();

		} catch (RuleEditorException e) {

			// If abandoning changes itself fails, the original editor exception is wrapped
			// instead.
			try {
				dtEntry.abandonChanges();
			} catch (Exception e1) {
				throw new DTImportException("Cannot import values to DT", e);
			}

			throw new DTImportException(e.getLocalizedMessage());
		}
	}

	/** @see IDTImportHandler */
	public boolean excelHasAnyInvalidValues() {
		return abort;
	}

	public String getInvalidCellsInfo() {
		return abortMsg.toString();
	}

	/** @see IDTImportHandler */
	public void abortImport(String abortMessage)
			throws RuleEditorException, DTImportException {
		// Always throws. Pending changes are abandoned and the entry saved before the exception
		// leaves.
		dtEntry.abandonChanges();
		dtEntry.save();
		throw new DTImportException(abortMessage);
	}

	/**
	 * Initializes all required variables for data import So that actual data
	 * import operation can be performed.
	 * 
	 * @throws DTImportException
	 */
	private void initCache() throws DTImportException {

		try {

			condStubCount = dtEntry.getVConditionStubEntriesCount();
			actionStubCount = dtEntry.getActionStubEntriesCount();
			hStub = dtEntry.getHConditionStubEntry();
			hCondCount = dtEntry.hasHConditionStubEntry() ? hStub
					.getCellEntriesCount() : 1;

			vStubs = new ConditionStubEntry[condStubCount];
			for (int i = 0; i < condStubCount; i++) {
				vStubs[i] = dtEntry.getVConditionStubEntryAt(i);
			}

			aStubs = new ActionStubEntry[actionStubCount];
			for (int i = 0; i < actionStubCount; i++) {
				aStubs[i] = dtEntry.getActionStubEntryAt(i);
			}

			// Each horizontal value has its own group of action columns. Example: 3 action stubs
			// and 4 horizontal values give 12 columns. Without a horizontal condition, hCondCount
			// is 1.
			totalActionCols = (actionStubCount + addActionStubCount) * hCondCount;

			abortMsg = new StringBuffer();
			abort = false;
			columnMaps.clear();
			actionsMap.clear();
			additionalConditionValues.clear();
			ignoreRowsList = new ArrayList<Integer>();
			statusList = new ArrayList<IStatus>();
			arrowMark = "  -->";
			expectedTypeMsg = new StringBuilder(" ").append(
					Messages.EXPECTED_TYPE_XMSG).toString();
		} catch (RuleEditorException e) {
			throw new DTImportException(
					new StringBuilder("Error reading the decision table.\r\n")
							.append(e.getLocalizedMessage()).toString());
		}
	}

	/**
	 * Clear all the cache
	 */
	private void clearCache() {
		// Counts are set to -1 and stubs to null; the additional counts return to 0.
		condStubCount = -1;
		actionStubCount = -1;
		addCondStubCount = 0;
		addActionStubCount = 0;
		hStub = null;
		hCondCount = -1;
		vStubs = null;
		aStubs = null;
	}

	/**
	 * checks whether column headings match
	 * 
	 * @throws DTImportException
	 *             in case of any mismatch in column headings
	 */
	private void validateHeaders() throws DTImportException {

		int startRow = 0;
		if (dtEntry.hasHConditionStubEntry()) {

			/*
			 * check if header for horizontal condition and its span are correct
			 */
			Node hCondHeaderCell = reader.getCell(0, 0);
			int span = reader.getHSpan(hCondHeaderCell);
			String value = reader.getCellValue(hCondHeaderCell);
			String stubName = hStub.getName();

			// A missing header cell counts as a mismatch.
			if (value == null || !stubName.equals(value)) {
				throw new DTImportException(
						new StringBuilder("Header mismatch at cell: ").append(
								reader.getCellID(hCondHeaderCell)).append(
								"\nHorizontal condition header expected : ")
								.append(stubName).append(
										"\nHorizontal Condition header observed: ")
								.append(value).append(
										"\n\n" + "Import cannot proceed "
												+ "further. \n\n").toString());
			}

			// check the span of horizontal condition

			if (span != condStubCount + addCondStubCount) {
				throw new DTImportException(
						new StringBuilder(
								"Horizontal condition has incorrect span. Expected : ")
								.append(condStubCount + addCondStubCount)
								.append(" Observed: ").append(span).toString());
			}
			// The stub headers sit two rows below the horizontal condition header.
			startRow += 2;
		}

		// check for condition and action headers
		validateCSandASHeaders(startRow);
	}

	/**
	 * checks whether condition heading and action heading match
	 * 
	 * @param headerRow
	 *            header row of DT
	 * @throws DTImportException
	 *             if the headers do not match
	 */
	private void validateCSandASHeaders(final int headerRow)
			throws DTImportException {

		// get column headers from excel
		Node[] headers = reader.getCellsOfRow(headerRow);
		// The header row must hold exactly one header per vertical, additional and action column.
		if (headers.length != condStubCount + addCondStubCount
				+ totalActionCols) {
			throw new DTImportException(
					"The total number of condition headers and action headers"
							+ " in Decision Table do not match with that in the spreadsheet."
							+ " Import cannot proceed further");
		}

		// compare column headers
		for (int i = 0; i < condStubCount; i++) {
			String cellValue = reader.getCellValue(headers[i]);

			// get condition statement from ruleset
			String condStubName = vStubs[i].getName();
			if (!condStubName.equals(cellValue)) {
				// get the cell id in terms of column number starting from 1
				String cellId = ExImUtil.getSpreadsheetCellId(headerRow + 1, i
						+ 1);
				String msg = new StringBuilder("Header mismatch at cell : ")
						.append(cellId).toString();
				String msg1 = new StringBuilder("Condition header expected: ")
						.append(condStubName).append(".").toString();
				String msg2 = new StringBuilder("Condition Header observed: ")
						.append(cellValue).toString();

				throw new DTImportException(new StringBuilder(msg).append("\n")
						.append(msg1).append("\n").append(msg2).toString());
			}
		}

		// compare action headers
		for (int i = 0; i < totalActionCols; i++) {
			int headerIndex = condStubCount + addCondStubCount + i;
			// Map the action column to its stub within the group. Example: with 2 stubs, i = 5
			// gives group q = 2 and stub aIndex = 1.
			int q = i / (actionStubCount + addActionStubCount);
			int aIndex = i - (q * (actionStubCount + addActionStubCount));
			String aStubName = aStubs[aIndex].getName(); // action stub
			String cellVal = reader.getCellValue(headers[headerIndex]);
			if (!aStubName.equals(cellVal)) {
				String cellId = ExImUtil.getSpreadsheetCellId(headerRow + 1,
						headerIndex + 1);
				String msg = new StringBuilder("Header mismatch at cell : ")
						.append(cellId).toString();
				String msg1 = new StringBuilder("Action header expected: ")
						.append(aStubName).append(".").toString();
				String msg2 = new StringBuilder("Action Header observed: ")
						.append(cellVal).toString();

				throw new DTImportException(new StringBuilder(msg).append("\n")
						.append(msg1).append("\n").append(msg2).toString());
			}
		}
	}

	/**
	 * removes all existing data from underlying decision table
	 * 
	 * The cells of the first value row in XLS are backed up before the delete
	 * and the same are restored after delete
	 */
	private void removeExistingData(final int startRow)
			throws RuleEditorException, DTImportException {

		// take backup of condition values before delete
		Node[] vcNodes = new Node[condStubCount + addCondStubCount];
		for (int vcIndex = 0; vcIndex < condStubCount + addCondStubCount; vcIndex++) {
			vcNodes[vcIndex] = reader.getCell(startRow, vcIndex);
		}

		// take backup of action values before delete
		Node[] acNodes = new Node[totalActionCols];
		for (int acIndex = 0; acIndex < totalActionCols; acIndex++) {
			int col = condStubCount + addCondStubCount + acIndex;
			acNodes[acIndex] = reader.getCell(startRow, col);
		}

		dtEntry.deleteAllCells();

		// The first value row is read from the sheet before deleteAllCells and written as cell 0
		// after it.
		setValuesFromIndex(0, 0, vcNodes, acNodes, 0);

	}

	/**
	 * read horizontal condition values from excel and set them to the cells
	 * of the horizontal condition stub
	 * 
	 * @throws DTImportException
	 * @throws RuleEditorException
	 */
	private void importHCondValues() throws DTImportException,
			RuleEditorException {

		// if horizontal condition stub does not exist
		if (hStub == null) {
			return;
		}

		// get all cells in row 0
		Node[] hCells = reader.getCellsOfRow(0);

		boolean isHConditionEnum = false;
		IAliasHolder[] choicesOfEnum = null;
		// check whether hCondition stub has enum alias
		if (isConditionHeaderEnum(hStub)) {
			isHConditionEnum = true;
			choicesOfEnum = getChoicesOfEnum(hStub);
		}

		int i = condStubCount + addCondStubCount;
		while (i < hCells.length) {
			Node cell;
			cell = hCells[i];
			String value;

			// check span of each cell in the current range
			if (reader.getHSpan(cell) != actionStubCount + addActionStubCount) {
				throw new DTImportException(new StringBuilder(
						"\n Improper horizontal span found for cell ")
						.append(reader.getCellID(cell)).toString());
			}

			value = reader.getCellValue(cell);

			// Each horizontal value spans one action group. Example: 2 condition columns and
			// groups of 3 put the cell at i = 5 to horizontal cell 1.
			int cellIndex = (i - (condStubCount + addCondStubCount))
					/ (actionStubCount + addActionStubCount);

			// "Value NA" is how an empty cell is treated throughout this class.
			if (!"Value NA".equals(value)) {
				try {

					CellEntry cellEntry = hStub.getCellEntry(cellIndex);

					// For an enum stub, "*" is passed through unchanged. Any other value must
					// match an enum alias or be an IN/NOT IN over enum values.
					if (isHConditionEnum && !"*".equals(value)) {

						IAliasHolder enumAliasHolder = ExImUtil
								.getEnumAliasHolder(value, choicesOfEnum);
						// if alias matches with any of alias in enum
						// set the value to DT.
						// if it doesn't match then abort
						if (enumAliasHolder != null) {
							cellEntry.setValue(enumAliasHolder);

							// not match with enum Alias check whether the cell
							// value has IN/NOTIN
						} else if (ExImUtil.isEnumWithInNotInExist(
								ExImUtil.getExtractedValues(value),
								choicesOfEnum)) {
							cellEntry.setValue(value);
						} else {
							// abortImport always throws DTImportException, which this catch does
							// not take, so the import ends here.
							String abortMsg = NLS.bind(
									Messages.ALIAS_IS_ENUM_XMSG, reader
											.getCellID(cell));
							abortImport(abortMsg);
						}
					} else {
						cellEntry.setValue(value);
					}

					cellEntry.save();
					hStub.save();
				} catch (RuleEditorException ex) {
					// Setter failures are collected rather than thrown, so all bad horizontal
					// cells are listed in one message.
					abort = true;
					abortMsg = abortMsg.append(new StringBuilder(String.valueOf(reader
							.getCellID(cell))).append("  ").toString());
				}
			} else {
				abort = true;
				abortMsg = abortMsg.append(new StringBuilder(String.valueOf(reader
						.getCellID(cell))).append("  ").toString());
			}
			i += (actionStubCount + addActionStubCount);
		}
	}

	/**
	 * This method is called to check whether condition header is Enumeration
	 * alias, by retrieving cellEntry of the firstcolumn.
	 * 
	 * @param condStub
	 * @return true or false
	 * @throws RuleEditorException
	 */
	private boolean isConditionHeaderEnum(ConditionStubEntry condStub)
			throws RuleEditorException {
		// A stub counts as an enum when its first cell cannot take a static value and its type
		// cannot be treated as boolean.
		if (condStub != null) {
			CellEntry cellEntry = condStub.getCellEntry(0);
			if (!cellEntry.canTakeStaticValue()) {
				if (!PrimitiveUtil.canBeTreatedAsBoolean(condStub.getType())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method is called to get dynamic choices of conditionStub.
	 * 
	 * @param condStub
	 * @return
	 * @throws RuleEditorException
	 */
	private IAliasHolder[] getChoicesOfEnum(ConditionStubEntry condStub)
			throws RuleEditorException {
		if (condStub != null) {
			CellEntry cellEntry = condStub.getCellEntry(0);
			IAliasHolder[] choicesOfEnum = cellEntry.getDynamicChoices();
			return choicesOfEnum;
		}
		return null;
	}

	/**
	 * read vertical condition values and action values from excel, cache them
	 * and set them to the underlying decision table
	 * 
	 * @param valuesStartRow
	 * @throws DTImportException
	 * @throws RuleEditorException
	 */
	private void importCVandAV(int valuesStartRow)
			throws RuleEditorException, DTImportException {

		/*
		 * Identifiers are used for linking the cell to its parent: a condition
		 * value is looked up by the identifier of its parent in the previous
		 * column followed by its own value.
		 */
		// This list is to contain rows indeces that are not added in Data Table
		List<Integer> excludedRows = new LinkedList<Integer>();
		// Identifiers link each cell to its parent. Each map goes from a sheet row to the
		// identifier of the condition value covering that row in the previous column. A value is
		// looked up by that identifier followed by its own text, so the same value under two
		// parents gets two entries. For example, parent "CV_0" and value "A" give the key "CV_0A".
		Map<Integer, String> rowVsIdentifierPrev = new LinkedHashMap<Integer, String>();
		Map<Integer, String> rowVsIdentifierCurr = new LinkedHashMap<Integer, String>();
		int startRow = valuesStartRow - 1;
		List<Integer> rowNoList = new ArrayList<Integer>();
		int rowNum;
		{
			if (dtEntry.hasHConditionStubEntry()) {
				rowNum = 3;
			} else {
				rowNum = 1;
			}
			for (; rowNum < excelRowsCount; rowNum++) {
				rowNoList.add(rowNum);
			}
		}
		boolean duplicateRowFound = false;
		// For the vertical condition values...
		for (int vcIndex = 0; vcIndex < condStubCount;) {
			int valueIndex = 0;
			Map<String, ConditionValueModel> valueMap = getValueMapForCondition(vcIndex);

			for (int index = 0; index < rowNoList.size();) {
				int rowNo = rowNoList.get(index);
				// Check for excluded row
				if (excludedRows.contains(rowNo)) {
					index++;
					continue;
				}
				boolean error = false;
				String value = null;
				Node cell = reader.getCell(rowNo, vcIndex);
				if (cell == null) {
					error = true;
				} else {
					value = reader.getCellValue(cell);
					if ("Value NA".equals(value)) {
						statusList
								.add(errorHandler
										.getAppropriateErrorStatus(
												ERROR_TYPE.EMPTY_CV, reader
														.getCellID(cell)));
						error = true;
					}
				}
				// A missing or empty cell excludes its row, and every row its span covers, from
				// all later columns and from the action columns.
				if (error) {
					List<Integer> excludeRowList = new ArrayList<Integer>();
					excludedRows.add(rowNo);// row added in exclude list
					excludeRowList.add(rowNo);// row added in exclude list
					// Exclude the rows covered by a spanning cell as well
					int span = reader.getSpan(cell);
					if (span > 1) {
						for (int spanIndex = 1; spanIndex < span; spanIndex++) {
							excludedRows.add(rowNo + spanIndex);
							excludeRowList.add(rowNo + spanIndex);
						}
					}

					// An excluded row was already counted in the earlier columns. Walk them,
					// rebuilding the key chain from the merged-cell values. Remove the excluded
					// rows from each parent and shrink its span; drop the parent when no rows
					// remain. A parent covering fewer rows than are being excluded is a bad merge
					// and aborts the import.
					if (vcIndex != 0) {
						// Now find it's previous column's parent and decrement
						// it's span count for the current row number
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
							StringBuffer buffer = new StringBuffer(
									prevColIdentifier);
							buffer.append(exValue);
							// Need to identify condition value from it's parent
							// identifier and its value.
							ConditionValueModel cvModel = exValueMap
									.get(buffer.toString());
							identifier = cvModel.getIdentifier();
							if (cvModel.getOldRowNoList().size() < excludeRowList
									.size()) {
								abortImport(NLS.bind(
										Messages.IMPROPER_MERGE_OR_MISPLACED_CELL_XMSG,
										reader.getCellID(cell)));
								break;
							}
							for (Integer exRowNo : excludeRowList) {
								cvModel.getOldRowNoList().remove(
										Integer.valueOf(exRowNo.intValue() + 1));
								if (cvModel.getOldRowNoList().size() == 0) {// Remove
																			// if
																			// no
																			// row
																			// number
																			// found
									exValueMap.remove(buffer.toString());
								}
								if (cvModel.getSpan() > 1) {
									cvModel.setSpan(cvModel.getSpan() - 1);
								}
							}
							preveIdentifier = identifier;
						}
					}
				} else {
					// Condition value exists at row No and its column index is
					// vcIndex
					int span = reader.getSpan(cell);
					String prevColIdentifier = rowVsIdentifierPrev.get(rowNo);
					if (prevColIdentifier == null) {
						prevColIdentifier = "";
					}
					String identifier = null;
					StringBuffer buffer = new StringBuffer(prevColIdentifier);
					buffer.append(value);
					ConditionValueModel cvModel = valueMap.get(buffer
							.toString());
					String cellId = reader.getCellID(cell);
					if (cvModel == null) {
						// startRowIndex is relative to the row before the first unwritten value
						// row. Example: without a horizontal condition and not appending,
						// valuesStartRow is 2 and startRow is 1, so sheet row 1 gets index 0. When
						// appending, sheet row 1 gets index 1.
						int startRowIndex = (int) (rowNo - startRow);
						cvModel = new ConditionValueModel(
								(int) (startRowIndex), vcIndex);
						cvModel.setValue(value);
						cvModel.setCellID(cellId);
						identifier = getConditionValueIdentifier(valueIndex);
						cvModel.setIdentifier(identifier);
						// Old row numbers are stored one above the sheet row. Every lookup adds or
						// removes rowNo + 1, and the rebuild below subtracts 1.
						cvModel.getOldRowNoList().add(rowNo + 1);
						valueMap.put(buffer.toString(), cvModel);
						valueIndex++;
					} else {
						// A repeated key chain in the last vertical column means the whole
						// condition combination repeats. Duplicates are gathered for the whole
						// column and reported together after the loop.
						if (vcIndex == condStubCount - 1) {
							duplicateRowFound = true;
							String msg = new StringBuilder(String.valueOf(cellId))
									.append(arrowMark).append(" ").append(
											Messages.DUPLICATE_ROW_FOUND)
									.toString();
							abortMsg.append(new StringBuilder("\n").append(msg)
									.toString());
							statusList.add(new Status(4, msg, null));
						}
						identifier = cvModel.getIdentifier();
						cvModel.getOldRowNoList().add(rowNo + 1);
					}
					// With only one vertical condition, a cell merged over more than two rows
					// aborts the import.
					if (condStubCount == 1 && span > 2) {
						abortImport(NLS.bind(Messages.MERGE_CELLS_XMSG, cellId));
					}
					rowVsIdentifierCurr.put(rowNo, identifier);
					if (span == -1) {
						cvModel.incrementSpan(1);
					} else {
						cvModel.incrementSpan(span);
						if (span > 1) {
							// Every row covered by a merged cell gets the same identifier, so the
							// next column can find its parent on each covered row.
							for (int spanIndex = 1; spanIndex < span; spanIndex++) {
								rowNo = rowNo + 1;
								cvModel.getOldRowNoList().add(rowNo + 1);
								rowVsIdentifierCurr.put(rowNo, identifier);
							}
						}
					}
					index += (span == -1) ? 1 : span;
				}
			}
			if (duplicateRowFound) {
				abortImport(abortMsg.toString());
			}

			// Rebuild the row number list from the values of this column
			Collection<ConditionValueModel> values = valueMap.values();
			int newRowNo = 1;
			rowNoList.clear();
			int rowNoPrev = 0;
			int rowNoCurr = 0;
			boolean iterate = true;
			// To get the span of previous column
			Iterator<ConditionValueModel> prevIterator = null;
			if (vcIndex != 0) {
				prevIterator = getValueMapForCondition(vcIndex - 1).values()
						.iterator();
			}
			for (ConditionValueModel model : values) {
				List<Integer> oldRowNos = model.getOldRowNoList();
				for (Integer oldRNo : oldRowNos) {
					// Populated first row from intial excel model
					if (oldRNo == 0) {
						rowNoList.add(oldRNo);
					} else {
						rowNoList.add(oldRNo - 1);
					}
					newRowNo++;
				}
				// For other column
				if (vcIndex != 0) {
					// If previous column's element is already added
					if (iterate) {
						rowNoPrev = rowNoPrev
								+ prevIterator.next().getSpan();
					}
					rowNoCurr = rowNoCurr + model.getSpan();
					if (rowNoPrev > rowNoCurr) {
						iterate = false;
						continue;
					} else if (rowNoPrev == rowNoCurr) {
						iterate = true;
						continue;
					} else if (rowNoPrev < rowNoCurr) {
						abortImport(NLS.bind(
								Messages.IMPROPER_MERGE_OR_MISPLACED_CELL_XMSG,
								model.getCellID()));
						break;
					}
				}

			}
			rowVsIdentifierPrev = rowVsIdentifierCurr;
			rowVsIdentifierCurr = new LinkedHashMap<Integer, String>();
			vcIndex++;
		}

		// Additional condition values are read from the column right after the vertical
		// conditions. They follow the rebuilt row order and skip excluded rows, with map keys
		// starting at 1.
		if (this.addCondStubCount != 0) {
			int idx = 1;
			int rNo = 0;
			for (int rowNo : rowNoList
					.toArray(new Integer[0])) {
				if (!excludedRows.contains(rowNo)) {// Additional condition
													// stub...
					Node cell = reader.getCell(rowNo, condStubCount);
					ConditionValueModel acvModel = new ConditionValueModel(
							rNo++, condStubCount);
					acvModel.setValue(reader.getCellValue(cell));
					acvModel.setCellID(reader.getCellID(cell));
					int span = reader.getSpan(cell);
					acvModel.setSpan(span);
					additionalConditionValues.put(idx, acvModel);
					idx++;
				}
			}
		}

		// grab the remaining Cells in single vertical pass
		Node[] acNodes = new Node[totalActionCols];
		// For the Action Values
		for (int acIndex = 0; acIndex < totalActionCols; acIndex++) {
			Map<Integer, ActionValueModel> actionValues = getValueMapForAction(acIndex);
			int col = condStubCount + addCondStubCount + acIndex;
			int index = 1;
			int rNo = 0;
			// Action values follow the rebuilt row order as well, so each stays with its condition
			// row.
			for (int rowNo : rowNoList
					.toArray(new Integer[0])) {
				if (!excludedRows.contains(rowNo)) {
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
	 * This method returns the map for corresponding column index for Conditions
	 * values
	 * 
	 * @param columnIndex
	 * @return
	 */
	private Map<String, ConditionValueModel> getValueMapForCondition(
			int columnIndex) {
		// Maps are created on first request. They are LinkedHashMaps because setValues depends on
		// insertion order for row order.
		Map<String, ConditionValueModel> valuesMap = columnMaps
				.get(new Integer(columnIndex));
		if (valuesMap == null) {
			valuesMap = new LinkedHashMap<String, ConditionValueModel>();
			columnMaps.put(new Integer(columnIndex), valuesMap);
		}
		return valuesMap;
	}

	/**
	 * This method returns the map for corresponding column index for Action
	 * values
	 * 
	 * @param actioncolumnIndex
	 * @return
	 */
	private Map<Integer, ActionValueModel> getValueMapForAction(
			int actioncolumnIndex) {
		Map<Integer, ActionValueModel> valuesMap = actionsMap
				.get(new Integer(actioncolumnIndex));
		if (valuesMap == null) {
			valuesMap = new LinkedHashMap<Integer, ActionValueModel>();
			actionsMap.put(new Integer(actioncolumnIndex), valuesMap);
		}
		return valuesMap;
	}

	/**
	 * Get the identifier of condition value
	 * 
	 * @param index
	 * @return
	 */
	private String getConditionValueIdentifier(int index) {
		// Identifiers look like "CV_0" and "CV_1". The numbering restarts at 0 in each column,
		// since they are only compared within the column's key chain.
		StringBuffer buffer = new StringBuffer("CV");
		buffer.append("_");
		buffer.append(index);
		return buffer.toString();
	}

	/**
	 * Extract all values of rule set out of the cached structures, and inject
	 * to the underlying edit model instance.
	 * 
	 * @throws RuleEditorException
	 */
	private void setValues(int valuesStartRow) throws RuleEditorException,
			DTImportException {
		String value;
		for (int i = 0; i < condStubCount + addCondStubCount; i++) {
			ConditionStubEntry stub = null;
			int firstCellValueRowNo = dtEntry.hasHConditionStubEntry() ? 3 : 1;
			// startRow is 0 when appending. Otherwise it is 1, because cell 0 was already written
			// from the first sheet row by setValuesFromIndex. Models that end before it are
			// skipped.
			int startRow = valuesStartRow - firstCellValueRowNo;
			int rowNo = 0, excelRowNo = 0;
			Collection<ConditionValueModel> values = null;

			stub = vStubs[i];
			Map<String, ConditionValueModel> valueMap = getValueMapForCondition(i);
			values = valueMap.values();
			for (ConditionValueModel model : values) {
				if (rowNo == 0) {
					rowNo = model.getStartRowIndex();
					excelRowNo = rowNo;
				}
				int span = model.getSpan();
				// 1. if row range is to be ignored
				if (this.ignoreRowsList.contains(excelRowNo)) {
					excelRowNo = excelRowNo + span;
					continue;
				} else if (rowNo + span < startRow) {
					continue;
				} else if (rowNo < startRow) {
					// Append ending row range
					int count = rowNo + span - startRow;
					// As count take the 0 based column value
					// We need to add 1 to add the cells count
					rowNo = rowNo + count + 1;
					excelRowNo = rowNo;
					if (count < 1) {
						continue;
					}
					stub.addCells(null, -1, startRow, count);
					stub.save();
					continue;
				}
				value = model.getValue();
				String cellID = model.getCellID();
				if (!"Value NA".equals(value)) {
					try {
						stub.addCell(rowNo, value);
						// The first row of a merged cell carries the value; the other rows of the
						// span are added as empty cells after it.
						if (span > 1) {// If spanning is happening... then
										// reflect here
							stub.addCells(null, -1, rowNo + 1, span - 1);
						}
						stub.save();
						rowNo = rowNo + span;
						excelRowNo = excelRowNo + span;
					} catch (RuleEditorException ex) {
						if (i > 0) {
							stub
									.addCells(null, span, rowNo,
											span);
							stub.deleteCellEntry(rowNo);
							stub.save();
						}
						updateRowsToBeIgnored(excelRowNo, span);
						excelRowNo = excelRowNo + span;

						String type = stub.getType();
						if (isConditionHeaderEnum(stub)) {
							type = stub
									.getAliasForConditionStub()
									.getMappedDataTypeNameForReturnType();
						}
						String msg = new StringBuilder(String.valueOf(cellID)).append(
								arrowMark).append(expectedTypeMsg)
								.append(type).toString();
						abort = true;
						statusList.add(new Status(2, " ", null));
						statusList.add(new Status(2, msg, null));
						abortMsg = abortMsg.append(new StringBuilder("\n")
								.append(msg).toString());
					}
				} else {
					stub.addCells(null, 1, rowNo, 1);
					stub.deleteCellEntry(rowNo);
					stub.save();
					statusList.add(errorHandler.getAppropriateErrorStatus(
							ERROR_TYPE.EMPTY_CV, cellID));
					updateRowsToBeIgnored(excelRowNo, span);
					excelRowNo = excelRowNo + span;
				}
			}
		}

		for (int acIndex = 0; acIndex < totalActionCols; acIndex++) {
			Map<Integer, ActionValueModel> actionValues = getValueMapForAction(acIndex);
			Collection<ActionValueModel> values = actionValues.values();
			int cellIndex = 0;
			// excelRowNo counts every model, while cellIndex advances only when the action value
			// was stored. Rows dropped after a failed action therefore leave no gap.
			int excelRowNo = 0;
			boolean operationSuccessful = false;
			for (ActionValueModel model : values) {
				if (this.ignoreRowsList.contains(excelRowNo)) {
					excelRowNo++;
					continue;
				}
				int cellSpan = model.getSpan();
				String cellValue = model.getValue();
				String cellID = model.getCellID();
				// A merged action cell is reported and treated as empty.
				if (cellSpan != 1) {
					statusList.add(errorHandler.getAppropriateErrorStatus(
							ERROR_TYPE.MULTICELL_AV, cellID));
					cellValue = null;
				}
				int hCondIndex = acIndex
						/ (actionStubCount + addActionStubCount);

				int actionStubIndex = acIndex
						- (hCondIndex * (actionStubCount + addActionStubCount));
				if ("Value NA".equals(cellValue)) {

					// An empty cell in the last additional action column is accepted without a
					// status. An empty cell anywhere else is reported, and both become the initial
					// value.
					if (addActionStubCount == 0
							|| actionStubIndex != actionStubCount
									+ addActionStubCount - 1) {
						statusList
								.add(errorHandler
										.getAppropriateErrorStatus(
												ERROR_TYPE.INCOMPATIBLE_AV,
												cellID));
					}
					cellValue = null;
				}
				operationSuccessful = setActionValue(actionStubIndex,
						hCondIndex, cellValue, cellIndex, cellID, excelRowNo,
						false);

				if (operationSuccessful) {
					cellIndex++;
				}
				excelRowNo++;
			}
		}
	}

	/**
	 * Marks span consecutive sheet rows. Example: row 4 with span 3 adds 4, 5 and 6.
	 */
	private void updateRowsToBeIgnored(int rowNo, int span) {
		for (int i = 0; i < span; i++, rowNo++) {
			this.ignoreRowsList.add(rowNo);
		}
	}

	/**
	 * Set the values of conditions and action with node values.
	 * 
	 * @param csIndex
	 *            Condition stub index
	 * @param cellIndex
	 *            cell index
	 * @param condValues
	 *            condition Values
	 * @param actionValues
	 *            action Values
	 * @param excelRowNo
	 *            row no in spreadsheet
	 * @throws RuleEditorException
	 * @throws DTImportException
	 */
	private void setValuesFromIndex(int csIndex, int cellIndex,
			Node[] condValues, Node[] actionValues, int excelRowNo)
			throws RuleEditorException, DTImportException {

		boolean isConditionHeaderEnum = false;
		IAliasHolder[] choicesOfEnum = null;

		// For all vertical condition stubs
		for (int i = csIndex; i < condStubCount; i++) {
			ConditionStubEntry stub = vStubs[i];
			isConditionHeaderEnum = false;

			// check whether condition stub has enum alias
			if (isConditionHeaderEnum(stub)) {
				isConditionHeaderEnum = true;
				choicesOfEnum = getChoicesOfEnum(stub);
			}

			CellEntry cell = stub.getCellEntry(cellIndex);
			String value = reader.getCellValue(condValues[i]);
			Node node = condValues[i];
			String cellID = reader.getCellID(node);
			if (!"Value NA".equals(value)) {
				try {

					if (isConditionHeaderEnum && !"*".equals(value)) {
						IAliasHolder enumAliasHolder = ExImUtil
								.getEnumAliasHolder(value, choicesOfEnum);
						// if alias matches with any of alias in enum
						// set the value to DT.
						// if it doesn't match then abort
						if (enumAliasHolder != null) {
							cell.setValue(enumAliasHolder);

							// not match with enum Alias check whether the cell
							// value has IN/NOTIN
						} else if (ExImUtil.hasInNotInOperator(value)) {
							cell.setValue(value);
						} else {
							// Unlike horizontal values, an unmatched enum value here does not end
							// the import. It marks the row ignored and records the message.
							updateRowsToBeIgnored(excelRowNo, 1);
							abort = true;
							String type = stub
									.getAliasForConditionStub()
									.getMappedDataTypeNameForReturnType();

							String msg = new StringBuilder("\n").append(cellID)
									.append(arrowMark).append(expectedTypeMsg)
									.append(type).toString();
							abortMsg = abortMsg.append(msg);
						}
					} else {
						cell.setValue(value);
					}

					cell.save();
					stub.save();
				} catch (RuleEditorException ex) {
					updateRowsToBeIgnored(excelRowNo, 1);
					abort = true;
					String msg = new StringBuilder("\n").append(cellID).append(
							arrowMark).append(expectedTypeMsg).append(
							stub.getType()).toString();
					abortMsg = abortMsg.append(msg);
				}
			} else {
				// An empty condition value removes that cell entry and is reported as EMPTY_CV.
				stub.deleteCellEntry(cellIndex);
				stub.save();
				statusList.add(errorHandler.getAppropriateErrorStatus(
						ERROR_TYPE.EMPTY_CV, cellID));
			}
		}

		// For all action stubs
		for (int i = 0; i < (actionStubCount + addActionStubCount) * hCondCount; i++) {
			Node cell = actionValues[i];
			int cellSpan = reader.getSpan(cell);
			String cellValue = reader.getCellValue(cell);
			if (cellSpan != 1) {
				statusList.add(errorHandler.getAppropriateErrorStatus(
						ERROR_TYPE.MULTICELL_AV, reader.getCellID(cell)));
				cellValue = null;
			}
			int hCondIndex = i / (actionStubCount + addActionStubCount);
			int actionStubIndex = i
					- (hCondIndex * (actionStubCount + addActionStubCount));
			String cellID = reader.getCellID(cell);
			if ("Value NA".equals(cellValue)) {
				if (addActionStubCount == 0
						|| actionStubIndex != actionStubCount
								+ addActionStubCount - 1) {
					statusList
							.add(errorHandler.getAppropriateErrorStatus(
									ERROR_TYPE.INCOMPATIBLE_AV, reader
											.getCellID(cell)));
				}
				cellValue = null;
			}
			setActionValue(actionStubIndex, hCondIndex, cellValue, cellIndex,
					cellID, excelRowNo, true);
		}
	}

	/**
	 * set the actual action values from the cache to the underlying model
	 * 
	 * @param asIndex
	 *            - Action stub index
	 * @param hCondIndex
	 *            - Horizontal condition index
	 * @param cellValue
	 *            - action value
	 * @param cellIndex
	 *            - cell index
	 * @param cellId
	 *            - cell ID
	 * @param excelRowNo
	 *            - Excel row no
	 * @param initial
	 *            is value initial
	 * @throws RuleEditorException
	 * @throws com.sap.brms.rom.edit.exim.DTImportException
	 */
	private boolean setActionValue(int asIndex, int hCondIndex,
			String cellValue, int cellIndex, String cellId, int excelRowNo,
			boolean initial) throws RuleEditorException, DTImportException {
		boolean operationSuccessful = true;

		ActionStubEntry stub = aStubs[asIndex];
		CellEntry cell = stub.getCellEntry(hCondIndex, cellIndex);
		ActionValueBuilder avBuilder = new ActionValueBuilder(aSet);

		// Null, blank or initial input gets only the initial value. setValuesFromIndex always
		// passes initial as true.
		if (cellValue != null && !"".equals(cellValue.trim()) && !initial) {
			String actualCellValue = DecisionTableOperationsHelper
					.formatCharAndDateBasedValues(cellValue, stub.getType());
			try {
				avBuilder.buildDynamicAction(actualCellValue, stub.getType(),
						cell);
			} catch (RuleEditorException ex) {
				updateRowsToBeIgnored(excelRowNo, 1);
				// On a failed action outside the first row, the row's cell in the last vertical
				// condition is deleted, which drops that table row. The method returns false so
				// the caller does not advance cellIndex.
				if (excelRowNo != 0) {
					ConditionStubEntry lastCondStub = this.vStubs[this.condStubCount - 1];
					lastCondStub.deleteCellEntry(cellIndex);
				}

				abort = true;
				String msg = new StringBuilder(String.valueOf(cellId)).append(arrowMark)
						.append(expectedTypeMsg).append(" ")
						.append(stub.getType()).toString();
				statusList.add(new Status(2, " ", null));
				statusList.add(new Status(2, msg, null));
				statusList.add(new Status(2, ex
						.getLocalizedMessage(), null));
				abortMsg = abortMsg.append(new StringBuilder("\n")
						.append(msg).toString());
				return !operationSuccessful;
			}
		} else {
			cell.setInitialValue();
		}

		cell.save();
		stub.save();
		return operationSuccessful;
	}

	/*
	 * @see com.sap.brms.rom.edit.exim.IDTImportHandler#getIStatusListOfInvalidCells()
	 */
	public List<IStatus> getIStatusListOfInvalidCells() {
		return statusList;
	}

	/**
	 * ErrorHandler class to return appropriate error status.
	 */
	private class ErrorHandler {
		/**
		 * This method is used for getting error message in IStatus for each
		 * cell contains incorrect data.
		 * 
		 * @param type
		 *            Enum value corresponding to Type of error.
		 * @param cellID
		 *            Cell ID of cell containing incorrect cell.
		 * @return IStatus object corresponding to particular cellID and type.
		 */
		public IStatus getAppropriateErrorStatus(ERROR_TYPE type, String cellID) {
			IStatus status = null;
			// Every status built here also sets abort and appends to abortMsg, so any reported
			// cell fails the import.
			abort = true;
			String msg = new StringBuilder("\n").append(cellID).append(
					arrowMark).append(getMessage(type)).toString();
			status = new Status(2, msg, null);
			abortMsg.append(msg);
			return status;
		}

		/**
		 * This method is used to return message string corresponding to Error
		 * type.
		 * 
		 * @param type
		 *            Enum value defines type of error.
		 * @return String message corresponding to error type.
		 */
		private String getMessage(ERROR_TYPE type) {
			String msg;
			String space = " ";

			switch (type) {
			case EMPTY_CV:
				msg = new StringBuilder(space).append(
						Messages.EMPTY_COND_VAL_FOUND).toString();
				return msg;
			case INCOMPATIBLE_AV:
				msg = new StringBuilder(space).append(
						Messages.UNREADABLE_ACTN_VAL_FOUND).toString();
				return msg;
			case MULTICELL_AV:
				msg = new StringBuilder(space).append(
						Messages.VERTICAL_MERGING_OF_ACTN_VAL).toString();
				return msg;
			case MULTICELL_ACV:
				msg = new StringBuilder(space).append(
						Messages.VERTICAL_MERGING_OF_OTHER_COND_VAL).toString();
				return msg;
			case UNREADABLE_CV:
				msg = new StringBuilder(space).append(
						Messages.UNREADABLE_COND_VAL_FOUND).toString();
				return msg;
			case UNREADABLE_HCV:
				msg = new StringBuilder(space).append(
						Messages.UNREADABLE_COND_VAL_FOUND).toString();
				return msg;
			}
			return "";
		}
	}
}
