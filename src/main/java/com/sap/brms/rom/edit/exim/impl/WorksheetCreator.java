/*
 * Builds a SpreadsheetML worksheet DOM from a decision table for export. createContents starts a
 * new document, then addSheetData lays out cols, sheetData and, when any merge was recorded,
 * mergeCells. With a horizontal condition, rows 1 and 2 hold its merged header and a thin
 * separator; the column header row follows, then one row per data entry. Columns run: vertical
 * conditions, the optional additional condition, then one block of actions plus optional
 * additional action per horizontal condition cell. addSheetData sets tableHeaderRowNo,
 * tableHeaderRow, rowList and hCondCellsCount, which the later add methods read, so call order
 * matters.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.exim.DTExportException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class WorksheetCreator {

   private DecisionTableEntry dtEntry;
   private Document rootDoc;
   /**
    * Data rows in sheet order, one per cell of the first vertical condition stub, or of the
    * additional condition stub when there are no vertical ones. The add methods append cells to
    * these rows by index.
    */
   private List<Element> rowList;
   private Element tableHeaderRow;
   /**
    * Sheet row number of the column header row: 1, or 3 when a horizontal condition takes rows 1
    * and 2.
    */
   private int tableHeaderRowNo;
   private boolean hasHCondition;
   /**
    * Number of action column blocks. It is 1 when there is no horizontal condition, so addActions
    * still writes one block.
    */
   private int hCondCellsCount;
   private Element sheetData;
   /**
    * Collects every merge range. It is attached to the root only if it ends up with children.
    */
   private Element mergeCells;
   private Element cols;
   private boolean importAllowed = true;
   
   private static String LINE_SEPARATOR = "line.separator";
   
   public WorksheetCreator(DecisionTableEntry dtEntry) throws RuleEditorException {
      if (dtEntry == null) {
         throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "DecisionTable" });
      }
      this.dtEntry = dtEntry;

   }

   /**
    * Each call builds a new document. Errors while reading the table and parser setup errors
    * become DTExportException naming the table.
    */
   public Document createContents() throws DTExportException {
      try {
         DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
         rootDoc = docBuilder.newDocument();

         createChildElements();

         
      } catch (RuleEditorException e) {
         throw new DTExportException(
               "Error reading from the Decision Table " + dtEntry.getName() + ". Further details :\n" + e.getLocalizedMessage(), e);
      } catch (ParserConfigurationException e) {
         throw new DTExportException("Unable to create the required XML Documents for exporting Decision Table "
               + dtEntry.getName(), e);
      }
      return rootDoc;
   }

   public boolean canImportBeAllowed() {
      return importAllowed;
   }

   private void createChildElements() throws RuleEditorException {
      Element rootElement = createRootElement();
      addSheetData(rootElement);
   }

   /**
    * A fresh document has no element yet, so the worksheet root is created here. The default
    * namespace, and the attribute that ExImUtil names for prefix r, are set on the root in either
    * case.
    */
   private Element createRootElement() {
      
      Element root = rootDoc.getDocumentElement();

      if (root == null) {
         root = rootDoc.createElement("worksheet");
         rootDoc.appendChild(root);

      }
      root.setAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
      String nsAttr = ExImUtil.getNSAttributeWithPrefix("r");
      root.setAttribute(nsAttr, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
      return root;
   }

   private void addSheetData(Element root) throws RuleEditorException {

      // cols is added before sheetData and mergeCells after it, which is the child order the
      // SpreadsheetML worksheet schema lays down.
      cols = rootDoc.createElement("cols");      
      rootDoc.getDocumentElement().appendChild(cols);
      
      sheetData = rootDoc.createElement("sheetData");
      root.appendChild(sheetData);
      mergeCells = rootDoc.createElement("mergeCells");

      int totalRows = 0;
      int vCondCount = dtEntry.getVConditionStubEntriesCount();
      boolean hasOtherCond = dtEntry.hasAdditionalConditionStubEntry();
      // The row count comes from the first vertical condition stub, or else from the additional
      // condition stub. With neither, the sheet holds only its header rows.
      if (vCondCount > 0) {
         ConditionStubEntry stub = dtEntry.getVConditionStubEntryAt(0);
         totalRows = stub.getCellEntriesCount();
      } else if (hasOtherCond) {
         AdditionalConditionStubEntry addCon = dtEntry.getAdditionalConditionStubEntry();
         totalRows = addCon.getCellEntriesCount(); 
      }
      tableHeaderRowNo = 1;
      hCondCellsCount = 1;

      // addHConditionRows runs while tableHeaderRowNo is still 1, so it writes rows 1 and 2 before
      // the header row is appended. This keeps sheetData rows in ascending order; the header then
      // moves to row 3.
      if (dtEntry.hasHConditionStubEntry()) {
         hasHCondition = true;
         addHConditionRows();
         hCondCellsCount = dtEntry.getHConditionStubEntry().getCellEntriesCount();
         tableHeaderRowNo += 2;
      }

      tableHeaderRow = rootDoc.createElement("row");
      tableHeaderRow.setAttribute("r", String.valueOf(tableHeaderRowNo));
      sheetData.appendChild(tableHeaderRow);

      // Data rows follow the header: with a horizontal condition and 4 rows, the header is row 3
      // and the data rows are 4 to 7. The rows start empty, and the add calls below fill them in
      // column order, so cells in each row come out left to right.
      int rowId = tableHeaderRowNo + 1;
      rowList = new ArrayList<Element>();
      for (int i = 0; i < totalRows; i++) {
         Element vCondRow = rootDoc.createElement("row");
         vCondRow.setAttribute("r", String.valueOf(rowId + i));

         sheetData.appendChild(vCondRow);
         rowList.add(vCondRow);
      }

      addVerticalConditions();
      addAdditionalCondition();
      addActions();  
      
      if(mergeCells.getChildNodes().getLength() >0){
         root.appendChild(mergeCells);
      }
  }

   private void addVerticalConditions() throws RuleEditorException {

      Element sheetRow;
      CellEntry ce;

      int vCondCount = dtEntry.getVConditionStubEntriesCount();
      for (int i = 0; i < vCondCount; i++) {

         ConditionStubEntry stub = dtEntry.getVConditionStubEntryAt(i);
         String headerName = stub.getName();
         Element headerCell = createHeader(headerName, false);
         addColumnProperties(headerName, i + 1);
         String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, i + 1);
         headerCell.setAttribute("r", cellId);
         tableHeaderRow.appendChild(headerCell);
         // Cell j of each stub lands in data row j.
         for (int j = 0; j < rowList.size(); j++) {
            sheetRow = rowList.get(j);
            ce = stub.getCellEntry(j);

            Element cell = createCell(ce, false, false);
            int row = tableHeaderRowNo + j + 1;
            int col = i + 1;
            String id = ExImUtil.getSpreadsheetCellId(row, col);
            cell.setAttribute("r", id);
            sheetRow.appendChild(cell);

            // A span of 3 at row 4, column 1 merges rows 4 to 6 of that column. createCell leaves
            // a cell empty when its span is 0 or less.
            int span = ce.getSpan();
            if (span > 1) {
               addMergedCellData(row, col, row + (span - 1), col);
            }

         }
      }
   }

   /**
    * Writes the horizontal condition row at tableHeaderRowNo, with a separator row 2 points high
    * under it. Here vCondCount includes the additional condition column. Column 1 gets the stub
    * name, and filler cells pad the other condition columns inside the merge. Each horizontal cell
    * i starts at column i*actionsCount + vCondCount + 1 and is merged over its block. With 3
    * condition columns and 3 action columns, cell 0 spans columns 4 to 6 and cell 1 spans 7 to 9.
    */
   private void addHConditionRows() throws RuleEditorException {
      
      ConditionStubEntry hCondStub = dtEntry.getHConditionStubEntry();

      Element hCondRow = rootDoc.createElement("row");
      hCondRow.setAttribute("r", String.valueOf(tableHeaderRowNo));
 
      String headerName = hCondStub.getName();
      Element header = createHeader(headerName, false);
      String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, 1);
      header.setAttribute("r", cellId);
      hCondRow.appendChild(header);
      
      int vCondCount = dtEntry.getVConditionStubEntriesCount();
      if (dtEntry.hasAdditionalConditionStubEntry()) {
         vCondCount++;
      }
      for (int i = 1; i < vCondCount; i++) {
         Element emptyCell = createEmptyCellForHCond();
         cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, i + 1);
         emptyCell.setAttribute("r", cellId);
         hCondRow.appendChild(emptyCell);        
      }

      addMergedCellData(tableHeaderRowNo, 1, tableHeaderRowNo, vCondCount);

      int actionsCount = dtEntry.getActionStubEntriesCount();
      if (dtEntry.hasAdditionalActionStubEntry()) {
         actionsCount++;
      }
      for (int i = 0; i < hCondStub.getCellEntriesCount(); i++) {

         CellEntry ce = hCondStub.getCellEntry(i);
         Element cell = createCell(ce, false, false);
         int column = ((i * actionsCount) + vCondCount) + 1;
         String id = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, column);
         cell.setAttribute("r", id);
         hCondRow.appendChild(cell);

         for (int j = 1; j < actionsCount; j++) {
            Element emptyCell = createEmptyCellForHCond();
            cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, column + j );
            emptyCell.setAttribute("r", cellId);
            hCondRow.appendChild(emptyCell);           
         }

         addMergedCellData(tableHeaderRowNo, column, tableHeaderRowNo, ((i + 1) * actionsCount) + vCondCount);
      }

      sheetData.appendChild(hCondRow);

      Element separator = rootDoc.createElement("row");
      separator.setAttribute("r", String.valueOf(tableHeaderRowNo+1));
      separator.setAttribute("ht", String.valueOf(2));
      separator.setAttribute("customHeight", String.valueOf(1));   
      // The separator is merged across all columns: condition columns plus one action block per
      // horizontal cell, which is 3 + 3*2 = 9 in the example above.
      int totalCols = vCondCount + (actionsCount * hCondStub.getCellEntriesCount());
      addMergedCellData(tableHeaderRowNo+1, 1, tableHeaderRowNo+1, totalCols);
      
      sheetData.appendChild(separator);    
   }

   /**
    * Fills column vCondCount + 1 with the additional condition. It uses the overload that always
    * writes inline text and never merges.
    */
   private void addAdditionalCondition() throws RuleEditorException {

      if (!dtEntry.hasAdditionalConditionStubEntry()) {
         return;
      }

      AdditionalConditionStubEntry stub = dtEntry.getAdditionalConditionStubEntry();
      int colIndex = dtEntry.getVConditionStubEntriesCount() + 1;

      String headerName = stub.getName();
      Element headerCell = createHeader(headerName, false);
      addColumnProperties(headerName, colIndex);
      String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, colIndex);
      headerCell.setAttribute("r", cellId);
      tableHeaderRow.appendChild(headerCell);

      for (int i = 0; i < rowList.size(); i++) {

         Element sheetRow = rowList.get(i);
         AdditionalConditionCellEntry ce = stub.getCellEntry(i);

         Element cell = createCell(ce);
         int row = tableHeaderRowNo + i + 1;
         String id = ExImUtil.getSpreadsheetCellId(row, colIndex);
         cell.setAttribute("r", id);
         sheetRow.appendChild(cell);
      }
   }

   /**
    * Writes hCondCellsCount blocks side by side. Each block holds every action stub and then the
    * additional action. columnIndex advances once per column, so the blocks line up with the
    * merges from addHConditionRows. Headers repeat in every block. stub.getCellEntry(i, k) picks
    * the value for horizontal cell i and data row k.
    */
   private void addActions() throws RuleEditorException {

      int actionsCount = dtEntry.getActionStubEntriesCount();
      int vCondCount = dtEntry.getVConditionStubEntriesCount();
      if (dtEntry.hasAdditionalConditionStubEntry()) {
         vCondCount++;
      }
      int columnIndex = vCondCount + 1;

      for (int i = 0 ; i < hCondCellsCount; i++) {
         
         for (int j = 0; j < actionsCount; j++) {

            ActionStubEntry stub = dtEntry.getActionStubEntryAt(j);
            String headerName = stub.getName();
            Element headerCell = createHeader(headerName, true);
            int columnNo = columnIndex;
            addColumnProperties(headerName, columnNo);
            String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, columnNo);
            headerCell.setAttribute("r", cellId);
            tableHeaderRow.appendChild(headerCell);

            for (int k = 0; k < rowList.size(); k++) {

               Element sheetRow = rowList.get(k);

               CellEntry ce = stub.getCellEntry(i, k);

               Element cell = createCell(ce, true, true);
               String id = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo + k + 1, columnNo);
               cell.setAttribute("r", id);
               sheetRow.appendChild(cell);
            }
            columnIndex++;
         }

         if (dtEntry.hasAdditionalActionStubEntry()) {
            AdditionalActionStubEntry addnActionStub = dtEntry.getAdditionalActionStubEntry();
            String headerName = addnActionStub.getName();
            Element headerCell = createHeader(headerName, true);
            int columnNo = columnIndex;
            addColumnProperties(headerName, columnNo);
            String cellId = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo, columnNo);
            headerCell.setAttribute("r", cellId);
            tableHeaderRow.appendChild(headerCell);
            for (int k = 0; k < rowList.size(); k++) {

               Element sheetRow = rowList.get(k);
               AdditionalActionCellEntry ace = addnActionStub.getCellEntry(i, k);
               Element cell = createCell(ace);
               String id = ExImUtil.getSpreadsheetCellId(tableHeaderRowNo + k + 1, columnNo);
               cell.setAttribute("r", id);
               sheetRow.appendChild(cell);
            }
            columnIndex++;
         }
      }
   }

   /**
    * Adds a col element that sizes a single column. Each branch replaces the header-length
    * estimate. That estimate stays only when a width read throws, and the exception is printed and
    * otherwise ignored.
    */
   private void addColumnProperties(String headerName, int colNo) {
      
      Element col = rootDoc.createElement("col");
      col.setAttribute("min", String.valueOf(colNo));
      col.setAttribute("max", String.valueOf(colNo));
      col.setAttribute("bestFit", String.valueOf(1));
      col.setAttribute("customWidth", String.valueOf(1));

      double width = headerName.length() * 1.35;
 
      int vCondCount = dtEntry.getVConditionStubEntriesCount();  
      
      try {     
         if (colNo <= vCondCount) {
            width = dtEntry.getVConditionStubEntryAt(colNo - 1).getWidth(); 
         }  else if (dtEntry.hasAdditionalConditionStubEntry() && colNo == (vCondCount + 1) ) {
            width = dtEntry.getAdditionalConditionStubEntry().getWidth(); 
         } else {
            int hCellIndex = -1;
            int actionsCount = dtEntry.getActionStubEntriesCount();
            if (dtEntry.hasAdditionalActionStubEntry()) {
               actionsCount++;
            }
            if (dtEntry.hasAdditionalConditionStubEntry()) {
               vCondCount++;
            }
            
            if (dtEntry.hasHConditionStubEntry()) {
               // hCellIndex is the zero-based block number, or -1 without a horizontal condition.
               // With 3 condition columns and 3 action columns, column 8 gives ceil(5/3) - 1 = 1
               // and folds to 5, so action stub 1 supplies its width for block 1. Column 9 folds
               // to 6, the last column of the block; that is the additional action when there is
               // one, and otherwise the last action stub.
               hCellIndex = (int) (Math.ceil((double) (colNo - vCondCount) / (double) actionsCount) - 1.0);
            }
            // map the column back onto the first horizontal condition block
            while (colNo > vCondCount + actionsCount) {
               colNo = colNo - actionsCount;
            }
            if (dtEntry.hasAdditionalActionStubEntry() && colNo == vCondCount + actionsCount) {
               width = dtEntry.getAdditionalActionStubEntry().getWidth(hCellIndex);
            } else {
               width = dtEntry.getActionStubEntryAt(colNo - vCondCount - 1).getWidth(hCellIndex);
            }
         } 
      } catch (RuleEditorException e) {
         e.printStackTrace();
      }
      
      // Stores (width - 5) / 6 rounded to two decimals. A width of 100 gives 95 / 6 = 15.833...,
      // then floor(1583.33 + 0.5) / 100 = 15.83.
      width = (Math.floor(((width - 5) / 6.0) * 100 + 0.5)) / 100 ;
      
      col.setAttribute("width", String.valueOf(width));
      
      cols.appendChild(col);
   }
   
   /**
    * The range text comes from ExImUtil.getMergeCellRange. It reaches the output only because
    * addSheetData attaches mergeCells when it is non-empty.
    */
   private void addMergedCellData(int startRow, int startCol, int endRow, int endCol) {
      
      if(startCol != endCol && !hasHCondition) {
      }
      
      Element mergeCell = rootDoc.createElement("mergeCell");
      String value = ExImUtil.getMergeCellRange(startRow, startCol, endRow, endCol);
      mergeCell.setAttribute("ref", value);
      mergeCells.appendChild(mergeCell);
   }
   
   /**
    * A null entry, or one with span 0 or less, gives a styled cell with no type and no content.
    * Otherwise the text is an inline string: action cells go through getFormattedValue and
    * condition cells take the raw value. An empty result is shown as -, and a RuleEditorException
    * while reading leaves the text empty.
    */
   private Element createCell(CellEntry cellEntry, boolean isInline, boolean isActionCell) throws RuleEditorException,
   DOMException {

      Element cell = rootDoc.createElement("c");
      int style = isActionCell ? OOXMLConstants.STYLE_ACTION_VALUE : OOXMLConstants.STYLE_COND_VALUE ;
      cell.setAttribute("s", String.valueOf(style));
      String st;
      
      if (cellEntry != null && cellEntry.getSpan() > 0) {

         cell.setAttribute("t", "inlineStr");

         Element is = rootDoc.createElement("is");
         Element textNode = rootDoc.createElement("t");
         try {
            if(isActionCell) st= getFormattedValue(cellEntry);
            else st= cellEntry.getValue() ;
            if ("".equals(st)) {
               st = "-";
            }
         }
         catch (RuleEditorException e) {
             st="";
         }
         Text tContent = rootDoc.createTextNode(st);
         textNode.appendChild(tContent);
         is.appendChild(textNode);
         cell.appendChild(is);
      }
      return cell;

   }

   /**
    * Unlike the CellEntry overload, this one always writes inline text, keeps an empty value empty
    * rather than showing -, and lets read errors propagate.
    */
   private Element createCell(AdditionalActionCellEntry ace) throws RuleEditorException, DOMException {

      Element cell = rootDoc.createElement("c");
      int style = OOXMLConstants.STYLE_ACTION_VALUE;
      cell.setAttribute("s", String.valueOf(style));
      String value = getFormattedValue(ace);
     
      cell.setAttribute("t", "inlineStr");

         Element is = rootDoc.createElement("is");
         Element textNode = rootDoc.createElement("t");
         Text tContent = rootDoc.createTextNode(value);
         textNode.appendChild(tContent);
         is.appendChild(textNode);
         cell.appendChild(is);
  
      return cell;
   }
   
   /**
    * Filler for positions inside a merged horizontal-condition range. It carries only the
    * condition header style.
    */
   private Element createEmptyCellForHCond() {
      Element cell = rootDoc.createElement("c");
      int style = OOXMLConstants.STYLE_COND_HEADER;
      cell.setAttribute("s", String.valueOf(style));
      return cell;
   }
   
   /**
    * A cell counts as complex when it has more than one expression, or when any expression has at
    * least one argument.
    */
   private boolean isCellValueComplex(CellEntry cell) throws RuleEditorException{
      
      ExpressionEntry[] entries = cell.getValueEntries();
      if (entries != null && entries.length > 1) {
         return true;
      } else {
         for (ExpressionEntry entry : entries) {        
            ArgumentEntry[] argEntries = entry.getArguments();
            if (argEntries != null && argEntries.length > 0) {
               return true;
            }
         }
       }
       return false;
   }

   private Element createCell(AdditionalConditionCellEntry cellEntry) throws RuleEditorException {

      Element cell = rootDoc.createElement("c");
      int style = OOXMLConstants.STYLE_COND_VALUE;
      cell.setAttribute("s", String.valueOf(style));
      String value = getFormattedValue(cellEntry);

      cell.setAttribute("t", "inlineStr");

         Element is = rootDoc.createElement("is");
         Element textNode = rootDoc.createElement("t");
         Text tContent = rootDoc.createTextNode(value);
         textNode.appendChild(tContent);
         is.appendChild(textNode);
         cell.appendChild(is);
      
      return cell;
   }

   /**
    * Header text always goes in as an inline string, styled as an action header or a condition
    * header.
    */
   private Element createHeader(String headerName, boolean isActionCell) {
      Element cell = rootDoc.createElement("c");
      cell.setAttribute("t", "inlineStr");
      int style = isActionCell ? OOXMLConstants.STYLE_ACTION_HEADER : OOXMLConstants.STYLE_COND_HEADER ;
      cell.setAttribute("s", String.valueOf(style));
      Element is = rootDoc.createElement("is");
      Element text = rootDoc.createElement("t");
      Text t = rootDoc.createTextNode(headerName);
      text.appendChild(t);
      is.appendChild(text);
      cell.appendChild(is);
      return cell;
   }

   /**
    * An empty action list gives an empty string without calling the formatter.
    */
   private String getFormattedValue(AdditionalActionCellEntry addActionCellEntry) throws RuleEditorException {

      ActionEntry[] actions = addActionCellEntry.getActions();
      if (actions.length == 0) {
         return "";
      }
      return ExImAdditionalContentFormatter.getContent(addActionCellEntry);
   }

   private String getFormattedValue(AdditionalConditionCellEntry addConditionCellEntry) throws RuleEditorException {

      ConditionEntry[] conditions = addConditionCellEntry.getConditions();
      if (conditions.length == 0) {
         return "";
      }
      return ExImAdditionalContentFormatter.getContent(addConditionCellEntry);
   }

   /**
    * A null value returns null before the expression count is checked. No expressions, or an empty
    * value, give an empty string. Anything else goes to the shared formatter.
    */
   private String getFormattedValue(CellEntry cellEntry) throws RuleEditorException {

      ExpressionEntry[] expressions = cellEntry.getValueEntries();
      if (cellEntry.getValue() == null) {
         return null;
      }
      if (expressions.length == 0 || "".equals(cellEntry.getValue())) {
         return "";
      }
      return ExImAdditionalContentFormatter.getContent(cellEntry);
   }

}
