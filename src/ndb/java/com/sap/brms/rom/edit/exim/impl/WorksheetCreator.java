package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.DTExportException;
import com.sap.brms.rom.edit.impl.i18n.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Creates a Spreadsheet XML document representing a Decision Table Entry. 
 * 
 */
public class WorksheetCreator {

	private DecisionTableEntry dtEntry;
	private Document rootDoc;
	private String empty_string = ""; //$NON-NLS-1$
	private List<Element> rowList;
	private Element tableHeaderRow;
	private int tableHeaderRowNo;
	private boolean hasHCondition;
	private int hCondCellsCount;

	private Element sheetData;
	private Element mergeCells;
	private Element cols;
	
	private boolean importAllowed = true;
	private static String LINE_SEPARATOR = "line.separator";  //$NON-NLS-1$

	/** 
	 * Constructs a WorksheetCreator Entry for a decision table entry. 
	 * 
	 * @param dtEntry the DecisionTableEntry for which the document has to be created
	 * @throws RuleEditorException if dtEntry is null.
	 */
	public WorksheetCreator(DecisionTableEntry dtEntry) throws RuleEditorException {
		if(dtEntry == null){
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "DecisionTable")); //$NON-NLS-1$
		}
		this.dtEntry = dtEntry;
	}

	/**
	 * Creates the required Spreadsheet XML file.
	 * 
	 * @return a Document for a Spreadsheet compatible with DecisionTableEntry
	 * @throws DTExportException if there is any problem creating the document or
	 *  reading from the decision table.
	 */
	public Document createContents() throws DTExportException{
		try {
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			rootDoc = docBuilder.newDocument();

			createChildElements();

		} catch (RuleEditorException e) {
			throw new DTExportException("Error reading from the Decision Table "+dtEntry.getName()+". Further details :\n"+e.getLocalizedMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ParserConfigurationException e) {
			throw new DTExportException("Unable to create the required XML Documents for exporting Decision Table "+dtEntry.getName(), e); //$NON-NLS-1$
		}
		return rootDoc;
	}

	/**
	 * Tells whether importing the exported spreadsheet can be allowed.
	 * 
	 * @return true if import can be allowed, false otherwise
	 */
	public boolean canImportBeAllowed(){
		return importAllowed;
	}

	/* 
	 * Creates the child elements for the document.
	 */
	private void createChildElements() throws RuleEditorException {
		Element rootElement = createRootElement();
		addSheetData(rootElement);
	}

	/* 
	 * Creates the root element of the Spreadsheet XML document.
	 */
	private Element createRootElement() {
		Element root = rootDoc.getDocumentElement();
		if (root == null) {
			root = rootDoc.createElement("worksheet");
			rootDoc.appendChild(root);
		}

		// Sets the default SpreadsheetML namespace and binds the r prefix to the relationships
		// namespace as plain attributes on the root.
		root.setAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		String nsAttr = ExImUtil.getNSAttributeWithPrefix("r");
		root.setAttribute(nsAttr, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		return root;
	}

	/* 
	 * Add elements containing actual data of the decision table.
	 */
	private void addSheetData(Element root) throws RuleEditorException {
		
		// cols goes before sheetData and mergeCells after it, the order SpreadsheetML requires
		// inside worksheet; cols is filled later by addColumnProperties.
		cols = rootDoc.createElement("cols");
		rootDoc.getDocumentElement().appendChild(cols);
		
		sheetData = rootDoc.createElement("sheetData");
		root.appendChild(sheetData);

		// Created now so merges can be collected while the rows are built; it is attached last,
		// and only if it holds at least one mergeCell.
		mergeCells = rootDoc.createElement("mergeCells");

		int totalRows = 0;
		int vCondCount = dtEntry.getVConditionStubEntriesCount();
		boolean hasOtherCond = dtEntry.hasAdditionalConditionStubEntry();
		
		// The row count comes from the first vertical condition, or from the additional condition
		// when there are no vertical conditions; with neither, no data rows are written.
		if(vCondCount > 0){
			ConditionStubEntry stub = dtEntry.getVConditionStubEntryAt(0);
			totalRows = stub.getCellEntriesCount();
		} else if(hasOtherCond){
			AdditionalConditionStubEntry addCon = dtEntry.getAdditionalConditionStubEntry();
			totalRows = addCon.getCellEntriesCount();
		}

		// Without an H-condition the header is row 1 and data starts at row 2. With one, rows 1
		// and 2 hold the H-condition row and a separator, so the header moves to row 3 and data to
		// row 4.
		tableHeaderRowNo = 1;
		// Defaults to 1 so that addActions writes the action columns once when there is no
		// H-condition.
		hCondCellsCount = 1;

		if ( dtEntry.hasHConditionStubEntry() ) {
			hasHCondition = true;

			/* Prepare the h-condition stub table header */
			addHConditionRows();
			hCondCellsCount = dtEntry.getHConditionStubEntry().getCellEntriesCount();
			tableHeaderRowNo +=2;
		}

		tableHeaderRow = rootDoc.createElement("row");
		tableHeaderRow.setAttribute("r", String.valueOf(tableHeaderRowNo));
		sheetData.appendChild(tableHeaderRow);
		
		int rowId = tableHeaderRowNo+1;
		rowList = new ArrayList<Element>();
		for(int i=0;i<totalRows;i++){
			Element vCondRow = rootDoc.createElement("row");
			vCondRow.setAttribute("r", String.valueOf(rowId+i));
			sheetData.appendChild(vCondRow);
			rowList.add(vCondRow);
		}

		addVerticalConditions();

		addAdditionalCondition();

		addActions();
		
		if ( mergeCells.getChildNodes().getLength() > 0 ){
			root.appendChild(mergeCells);
		}
	}

	/* 
	 * Create the stub table title and  vertical conditions of the table.
	 */
	private void addVerticalConditions() throws RuleEditorException {
		int vCondCount = dtEntry.getVConditionStubEntriesCount();

		for(int i=0;i<vCondCount;i++){
			ConditionStubEntry stub = dtEntry.getVConditionStubEntryAt(i);
			String headerName = stub.getName();
			Element headerCell = createHeader(headerName, false);
			
			addColumnProperties(headerName, i+1);
			
			String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, (i+1));
			headerCell.setAttribute("r", cellId);

			tableHeaderRow.appendChild(headerCell);

			for(int j=0;j<rowList.size();j++){
				Element sheetRow = rowList.get(j);
				CellEntry ce = stub.getCellEntry(j);

				Element cell = createCell(ce, false, false);
				// Data rows start just below the header, and columns are 1-based, so vertical
				// condition i lands in column i+1.
				int row = tableHeaderRowNo+j+1;
				int col = i+1;
				
				String id = ExImUtil.getSpreadsheetCellId(row, col);
				cell.setAttribute("r", id);

				sheetRow.appendChild(cell);

				/* Add merged cell range element to the merge cells container */
				int span = ce.getSpan();
				// A span of n merges this cell with the n-1 cells below it, e.g. span 3 at row 4
				// merges rows 4 to 6 in this column.
				if(span > 1){
					addMergedCellData(row, col, row+(span-1), col);
				}
			}
		}
	}

	/* 
	 * Create the first row of the stub table, which contains horizontal conditions.
	 */
	private void addHConditionRows() throws RuleEditorException {
		ConditionStubEntry hCondStub = dtEntry.getHConditionStubEntry();

		// create the row element
		Element hCondRow = rootDoc.createElement("row");
		hCondRow.setAttribute("r", String.valueOf(tableHeaderRowNo));

		// create the first h-condition header
		String headerName = hCondStub.getName();
		Element header = createHeader(headerName, false);
		String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, 1);
		header.setAttribute("r", cellId );
		hCondRow.appendChild(header);

		/* full row length is length of the vertical conditions plus additional vertical condition
		   plus actions count times number of h-cells */
		int vCondCount = dtEntry.getVConditionStubEntriesCount();
			
		// The additional condition takes one more column after the vertical conditions.
		if(dtEntry.hasAdditionalConditionStubEntry()){
			vCondCount++;
		}
		
		/*
		 * -- add merged cell data for first column = vCondCount
		 * -- for each header cell add y careted cell (empty cell with style index 1) where y is actionCount-1
		 * -- add merged cell data for each header actionCount+i, vCondCount+(i+1)*actionCount
		 */
		for(int i=1;i<vCondCount;i++){
			Element emptyCell = createEmptyCellForHCond();
			cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, (i+1));
			emptyCell.setAttribute("r", cellId);
			hCondRow.appendChild(emptyCell);
		}
		
		// The H-condition name is merged across all condition columns, e.g. columns 1 to 3 when
		// vCondCount is 3.
		addMergedCellData(tableHeaderRowNo, 1, tableHeaderRowNo, vCondCount);
		
		// assume no additional action stub by default
		int actionsCount = dtEntry.getActionStubEntriesCount();
		if(dtEntry.hasAdditionalActionStubEntry()){
			actionsCount++;
		}
		int hcell = 0;
		for (hcell = 0; hcell < hCondStub.getCellEntriesCount(); hcell++) {
			CellEntry ce = hCondStub.getCellEntry(hcell);
			Element cell = createCell(ce, false, false);
			// Each H-condition cell heads a block of actionsCount columns after the condition
			// columns. With vCondCount 3 and actionsCount 2, cell 0 covers columns 4-5 and cell 1
			// covers 6-7; filler cells and the merge fill the rest of each block.
			int column = hcell * actionsCount + vCondCount + 1;
			String id = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, column);
			cell.setAttribute("r", id);
			hCondRow.appendChild(cell);
			for(int i=1;i<actionsCount;i++){
				Element emptyCell = createEmptyCellForHCond();
				cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, (column+i));
				emptyCell.setAttribute("r", cellId);
				hCondRow.appendChild(emptyCell);
			}
			
			addMergedCellData(tableHeaderRowNo, column,
					tableHeaderRowNo, (hcell+1) * actionsCount + vCondCount);
		}
		
		// finally add the row to the sheet data
		sheetData.appendChild(hCondRow);

		//--add empty separator row--//
		Element separator = rootDoc.createElement("row");
		separator.setAttribute("r", String.valueOf(tableHeaderRowNo+1));
		// A 2-point row; customHeight makes the height apply. It holds no cells and is merged
		// across all table columns, 7 in the example above.
		separator.setAttribute("ht", String.valueOf(2));
		separator.setAttribute("customHeight", String.valueOf(1));
		
		int totalCols = vCondCount+(actionsCount*hCondStub.getCellEntriesCount());
		addMergedCellData(tableHeaderRowNo+1, 1, tableHeaderRowNo+1, totalCols);
		sheetData.appendChild(separator);
	}

	/* 
	 * Placeholder for the additional condition column; nothing is written for it.
	 */
	private void addAdditionalCondition() throws RuleEditorException {		
	}

	/* 
	 * Add the actions of the decision tables to the sheet.
	 * The action columns are repeated for each H-Condition cell, so that column alignment is maintained.
	 */
	private void addActions() throws RuleEditorException {
		int actionsCount = dtEntry.getActionStubEntriesCount();
		int vCondCount = dtEntry.getVConditionStubEntriesCount();
		
		if(dtEntry.hasAdditionalConditionStubEntry()){
			vCondCount++;
		}
		// Action columns start right after the condition columns, including the additional
		// condition. columnIndex keeps growing across H-condition cells, so block i starts at
		// vCondCount + i*n + 1, where n is actionsCount plus one for an additional action.
		int columnIndex = vCondCount+1;
		
		for(int i=0;i<hCondCellsCount;i++){

			for(int j=0;j<actionsCount;j++){
				ActionStubEntry stub = dtEntry.getActionStubEntryAt(j);
				String headerName = stub.getName();
				Element headerCell = createHeader(headerName, true);
				
				int columnNo = columnIndex;
				addColumnProperties(headerName, columnNo);
				
				String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, columnNo);
				headerCell.setAttribute("r", cellId);

				tableHeaderRow.appendChild(headerCell);

				for(int k=0;k<rowList.size();k++){
					Element sheetRow = rowList.get(k);
					// The first index selects the H-condition cell, so each block repeats the
					// actions with that cell's values.
					CellEntry ce = stub.getCellEntry(i,k);			
					Element cell = createCell(ce, true, true);					
					
					String id = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo+k+1, columnNo);
					cell.setAttribute("r", id);

					sheetRow.appendChild(cell);
				}
				columnIndex++;
			}

			// When present, the additional action is the last column of each block.
			if(dtEntry.hasAdditionalActionStubEntry()){
				AdditionalActionStubEntry addnActionStub = dtEntry.getAdditionalActionStubEntry();
				String headerName = addnActionStub.getName();
				Element headerCell = createHeader(headerName, true);

				int columnNo = columnIndex;
				addColumnProperties(headerName, columnNo);

				String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, columnNo);
				headerCell.setAttribute("r", cellId);

				tableHeaderRow.appendChild(headerCell);

				for(int k=0;k<rowList.size();k++){
					Element sheetRow = rowList.get(k);
					AdditionalActionCellEntry ace = addnActionStub.getCellEntry(i,k);
					Element cell = createCell(ace);

					String id = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo+k+1, columnNo);
					cell.setAttribute("r", id);

					sheetRow.appendChild(cell);
				}
				columnIndex++;
			}
		}
	}

	/* 
	 * Add the column properties for the given header name to columns container element.
	 */
	private void addColumnProperties(String headerName, int colNo){
		Element col = rootDoc.createElement("col");

		col.setAttribute("min", String.valueOf(colNo));
		col.setAttribute("max", String.valueOf(colNo));
		col.setAttribute("bestFit", String.valueOf(1));
		col.setAttribute("customWidth", String.valueOf(1));

		// Name-based estimate; it is kept only if reading the stored width below throws.
		double width = (headerName.length()*1.35);
		
		int vCondCount = dtEntry.getVConditionStubEntriesCount();
		
		try{
			// Compared against the count before the additional condition column is added.
			if(colNo <= vCondCount){				
				width = dtEntry.getVConditionStubEntryAt(colNo - 1).getWidth();
			}
			else if(dtEntry.hasAdditionalConditionStubEntry()
					&& colNo == vCondCount+1){				
				width = dtEntry.getAdditionalConditionStubEntry().getWidth();
			} else{
				int hCellIndex = -1;
				int actionsCount = dtEntry.getActionStubEntriesCount();
				if ( dtEntry.hasAdditionalActionStubEntry() ){
					actionsCount++;
				}
				
				if(dtEntry.hasAdditionalConditionStubEntry()){
					vCondCount++;
				}
				
				if ( dtEntry.hasHConditionStubEntry() ) {
					// 0-based index of the H-condition block this column falls in. With vCondCount
					// 3 and actionsCount 2, column 6 gives ceil(3/2)-1 = 1. It stays -1 without an
					// H-condition.
					hCellIndex = (int)(Math.ceil((double)(colNo-vCondCount)/actionsCount)-1);
				}
				
				// Folds the column back into the first block so the action index can be derived;
				// column 6 becomes 4, which is action index 0.
				while(colNo > vCondCount+actionsCount){
					colNo-=actionsCount;
				}
								
				// When an additional action exists, it owns the last column of each block.
				if(dtEntry.hasAdditionalActionStubEntry() &&
						colNo == vCondCount+actionsCount){
					width = dtEntry.getAdditionalActionStubEntry().getWidth(hCellIndex);
				} else{
					width = dtEntry.getActionStubEntryAt(colNo-vCondCount-1).getWidth(hCellIndex);
				}
			}
		} catch(RuleEditorException e){
			e.printStackTrace();
		}
		
		// Converts the stored width and rounds it to two decimals: 100 gives 95/6 = 15.83, and 65
		// gives 10.0.
		width = ((double)Math.floor(((width-5)/6)*100+0.5)/100);
		
		col.setAttribute("width", String.valueOf(width));
		cols.appendChild(col);
	}
	
	/* 
	 * Add the range of merged cells to the merge cells container. 
	 */
	private void addMergedCellData(int startRow, int startCol, int endRow, int endCol){
		Element mergeCell = rootDoc.createElement("mergeCell");
		String value = ExImUtil.getMergeCellRange(startRow, startCol, endRow, endCol);
		mergeCell.setAttribute("ref", value);
		mergeCells.appendChild(mergeCell);
	}
	

	/* 
	 * Create the required cell element in the Spreadsheet XML.
	 */
	private Element createCell(CellEntry cellEntry, boolean isInline, boolean isActionCell) throws RuleEditorException, DOMException {

		Element cell = rootDoc.createElement("c");
		// s indexes a cell format in the styles part: 2 is used for condition cells, 4 for action
		// cells, 1 for condition headers and H-condition fillers, and 3 for action headers. Each
		// index must exist there.
		int style = isActionCell ? 4 : 2;
		cell.setAttribute("s", String.valueOf(style));

		// A null entry, or a span of 0 or less, produces a styled cell with no content.
		if(cellEntry != null && cellEntry.getSpan() > 0){
			cell.setAttribute("t", "inlineStr");
			Element is = rootDoc.createElement("is");
			Element textNode = rootDoc.createElement("t");
			String st;

			try{
				if(isActionCell){
					st = getFormattedValue(cellEntry);
				} else{
					st = cellEntry.getValue();
				}

				// An empty value is written as "-"; if reading the value fails, an empty string is
				// written instead.
				if(empty_string.equals(st)){
					st = "-"; //$NON-NLS-1$
				}
			} catch(RuleEditorException e){
				st = empty_string;
			}
			Text tContent = rootDoc.createTextNode(st);
			textNode.appendChild(tContent);
			is.appendChild(textNode);
			cell.appendChild(is);
		}

		return cell;
	}

	/* 
	 * Create the cell of the additional action; its value is always written as an inline string.
	 */
	private Element createCell(AdditionalActionCellEntry ace) throws RuleEditorException, DOMException {

		Element cell = rootDoc.createElement("c");
		int style = 4;
		cell.setAttribute("s", String.valueOf(style));
		cell.setAttribute("t", "inlineStr");
		Element is = rootDoc.createElement("is");
		Element textNode = rootDoc.createElement("t");
		Text tContent = rootDoc.createTextNode(ace.getValue());
		textNode.appendChild(tContent);
		is.appendChild(textNode);
		cell.appendChild(is);

		return cell;
	}

	/**
	 * Filler cell inside a merged H-condition range; it carries style 1 and no value.
	 */
	private Element createEmptyCellForHCond(){
		Element cell = rootDoc.createElement("c");
		int style = 1;	
		cell.setAttribute("s", String.valueOf(style));
		return cell;
	}
	
	
	/* 
	 * Create the required cells for the stub table header.
	 */
	private Element createHeader(String headerName, boolean isActionCell) {
		Element cell = rootDoc.createElement("c");
		cell.setAttribute("t", "inlineStr");
			
		int style = isActionCell ? 3 : 1;
		cell.setAttribute("s", String.valueOf(style));

		Element is = rootDoc.createElement("is");
		Element text = rootDoc.createElement("t");
		Text t = rootDoc.createTextNode(headerName);
		text.appendChild(t);
		is.appendChild(text);
		cell.appendChild(is);
		return cell;
	}

	/* 
	 * Returns the formatted value for the cell entry containing expressions.
	 */
	private String getFormattedValue(CellEntry cellEntry) throws RuleEditorException {

		ExpressionEntry[] expressions = cellEntry.getValueEntries();
		// A null value is returned as null. An entry with no expressions or an empty value gives
		// the empty string, which createCell then writes as "-".
		if (cellEntry.getValue() == null) {
			return null;
		}
		if (expressions.length == 0	|| empty_string.equals(cellEntry.getValue())) {
			return empty_string;
		} else {
			return ExImAdditionalContentFormatter.getContent(cellEntry);			
		}
	}
}
