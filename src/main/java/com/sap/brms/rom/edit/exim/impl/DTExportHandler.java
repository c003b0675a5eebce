package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.DTExportException;
import com.sap.brms.rom.edit.exim.IDTExportHandler;
import com.sap.brms.rom.edit.exim.resources.ExportTemplateGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * IExportHandler implementation for exporting rules from Rule Template into ms-excel file format.
 */
public class DTExportHandler implements IDTExportHandler {

  // stores decision tables that are to be exported
  private List<DecisionTableEntry> dtToExport;

  /**
   * Created per write in writeToStream and left in the field afterwards.
   */
  private XMLWriter writer;

  // output stream in which the rules are to be exported
  private OutputStream outStream;

  // different parts to build ms-excel file
  private Document wbDoc; // workbook.xml
  private Document wbRelsDoc; // workbook.xml.rels
  private Document contentTypesDoc; // [Content_Types].xml
  private List<Document> docsToWrite; // stores all sheet docs

  // flag indicating whether decision table being exported can be imported.
  private boolean canImport;

  /**
   * Exports rules from Rule Template into ms-excel file format.
   * 
   * @param dtEntry
   *          represents decision table to be exported.
   * @param os
   *          OutputStream to write the exported content
   */
  @Override
  public void exportData(DecisionTableEntry dtEntry, OutputStream os) throws DTExportException,
      IOException, RuleEditorException {

    if (dtEntry == null) {
      throw new DTExportException("Decision Table provided is null");
    }

    if (os == null) {
      throw new DTExportException("Output Stream provided is null");
    }

    // Each call replaces the list, so one call exports exactly one decision table. All per-export
    // state lives in fields, so an instance handles one export at a time.
    dtToExport = new ArrayList<DecisionTableEntry>();
    dtToExport.add(dtEntry);
    outStream = os;

    this.export();
  }

  /**
   * Initiates export activity performed by the exporter.
   */
  private void export() throws DTExportException, IOException, RuleEditorException {

    wbDoc = ExportTemplateGenerator.getWorkbookTemplate();
    contentTypesDoc = ExportTemplateGenerator.getContentTypesTemplate();
    wbRelsDoc = ExportTemplateGenerator.getWorkbookRelsTemplate();

    NodeList relsList = wbRelsDoc.getElementsByTagName("Relationships");
    NodeList sheetsList = wbDoc.getElementsByTagName("sheets");

    // creating xml documents for each decision table to export
    if ((relsList.getLength() == 1) && (sheetsList.getLength() == 1)) {
      Node relsNode = relsList.item(0);
      Node sheetsNode = sheetsList.item(0);
      // New relationship ids continue after the existing child nodes of Relationships. For
      // example, with 3 children the first sheet gets "rId4".
      int relsCount = relsNode.getChildNodes().getLength() + 1;
      docsToWrite = new ArrayList<Document>();

      String sheetName = null;
      for (int i = 0; i < dtToExport.size(); i++) {
        DecisionTableEntry dtEntry = dtToExport.get(i);
        // Sheet ids start at 1 and follow list order. They must match the "sheetN" part names
        // written in writeToStream.
        int sheetId = i + 1;
        String rId = "rId" + (relsCount + i);
        this.createSheetDocument(sheetId, rId, dtEntry);
        sheetName = dtEntry.getName();
        // Microsoft Excel has 31 characters restriction for sheet name
        if (sheetName.length() > 31) {
          // 28 characters plus "..." gives exactly 31.
          sheetName = sheetName.substring(0, 28) + "...";
        }
        this.updateSheetInfo(sheetId, rId, sheetName, sheetsNode, relsNode);
      }
    }
    writeToStream();
  }

  /**
   * Writes content to the pre-set output stream.
   */
  private void writeToStream() throws IOException, DTExportException, RuleEditorException {

    // The same sheet numbering drives the workbook.xml.rels targets, the [Content_Types].xml
    // overrides and the part names written below.
    ZipOutputStream zos = new ZipOutputStream(outStream);
    try {
      writer = new XMLWriter(zos);

      writer.writeContentTypes(contentTypesDoc);
      writer.writeWorkbook(wbDoc);
      writer.writeWorkbookRels(wbRelsDoc);

      // writing styles.xml
      Document styles = ExportTemplateGenerator.getStylesTemplate();
      writer.writeStyles(styles);
      // writing sharedStrings.xml
      Document shStrings = ExportTemplateGenerator.getSharedStringsTemplate();
      writer.writeSharedStrings(shStrings);
      // writing package relations
      Document packageRels = ExportTemplateGenerator.getPackageRelsTemplate();
      writer.writePackageRels(packageRels);

      // writing all the sheets in the sheets document list
      int i = 1;
      // docsToWrite is in sheetId order, so the Nth document is written as "sheetN".
      for (Document doc : docsToWrite) {
        String sheetName = "sheet" + i++;
        writer.writeWorksheet(doc, sheetName);
      }
    } finally {
      // finish() writes the zip central directory even when a write fails. close() also closes the
      // caller's stream.
      zos.finish();
      zos.close();
    }
  }

  /**
   * Updates information related with new sheet in main document files like workbook.xml,
   * workbook.xml.rels and [Content_Types].xml
   * 
   * @param sheetId
   * @param rId
   * @param dtName
   * @param sheetsNode
   * @param relsNode
   */
  private void updateSheetInfo(int sheetId, String rId, String dtName, Node sheetsNode,
      Node relsNode) {
    // Workbook.xml changes
    Element sheet = this.createSheetNodeForWorkbook(dtName, sheetId, this.wbDoc);

    // adding r:id attribute to recent xml element under sheets element
    String nsPrefix = getNSPrefixForRelationships(this.wbDoc);
    // If workbook.xml declares the relationships namespace with a prefix such as "r", the
    // attribute becomes "r:id". Otherwise it stays a plain "id".
    String name = "id";
    if (nsPrefix != null) {
      name = nsPrefix.concat(":") + name;
    }
    sheet.setAttribute(name, rId);
    sheetsNode.appendChild(sheet);

    // workbook.xml.rels changes
    Element sheetRelationship =
        this.createRelationshipNodeForWorkbookRels(sheetId, rId, this.wbRelsDoc);
    relsNode.appendChild(sheetRelationship);

    // [Content_Types].xml changes
    Element contentElement = this.createPartElementForContentTypes(sheetId, this.contentTypesDoc);
    contentTypesDoc.getDocumentElement().appendChild(contentElement);
  }

  /**
   * Creates the sheet element to add to the workbook.xml document
   * 
   * @param sheetName
   * @param sheetId
   * @param wbDoc
   * @return Element
   */
  private Element createSheetNodeForWorkbook(String sheetName, int sheetId, Document wbDoc) {
    Element sheet = wbDoc.createElement("sheet");
    sheet.setAttribute("name", sheetName);
    sheet.setAttribute("sheetId", String.valueOf(sheetId));
    return sheet;
  }

  /**
   * Creates the relationship element to add to the workbook.xml.rels document
   * 
   * @param sheetId
   * @param rId
   * @param wbRelsDoc
   * @return Element
   */
  private Element createRelationshipNodeForWorkbookRels(int sheetId, String rId, Document wbRelsDoc) {
    Element rel = wbRelsDoc.createElement("Relationship");
    rel.setAttribute("Id", rId);
    rel.setAttribute("Target", "worksheets/sheet" + sheetId + ".xml");
    rel.setAttribute("Type",
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
    return rel;
  }

  /**
   * Creates the worksheet Override element to add to the [Content_Types].xml document
   * 
   * @param sheetId
   * @param contentDocument
   * @return Element
   */
  private Element createPartElementForContentTypes(int sheetId, Document contentDocument) {
    Element part = contentDocument.createElement("Override");
    part.setAttribute("PartName", "/xl/worksheets/sheet" + sheetId + ".xml");
    part.setAttribute("ContentType",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
    return part;
  }

  /**
   * Creates contents for a sheet and stores the sheet file in xml document format.
   * 
   * @param sheetId
   * @param dtEntry
   */
  private void createSheetDocument(int sheetId, String rId, DecisionTableEntry dtEntry)
      throws DTExportException, RuleEditorException {

    // create sheet content
    WorksheetCreator creator = new WorksheetCreator(dtEntry);
    Document sheetDoc = creator.createContents();

    docsToWrite.add(sheetDoc);
    // Holds the result for the most recently created sheet, which is the only one per exportData
    // call.
    canImport = creator.canImportBeAllowed();
  }

  /**
   * retrieve the relationship namespace prefix from the schemas attribute in the workbook.xml
   * document.
   * 
   * @param wbDoc
   */
  private String getNSPrefixForRelationships(Document wbDoc) {

    // Finds the namespace declaration whose value is the relationships URI. A declaration without
    // a colon (a default "xmlns") yields no prefix, and the method returns null.
    Element workbook = wbDoc.getDocumentElement();
    NamedNodeMap attrMap = workbook.getAttributes();
    for (int i = 0; i < attrMap.getLength(); i++) {
      Node att = attrMap.item(i);
      String ns = att.getNodeValue();
      if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships".equals(ns)) {
        String name = att.getNodeName();
        String[] tokens = name.split(":");
        if (tokens.length == 2) {
          // the prefix part of a qualified name such as "xmlns:r"
          return tokens[1];
        }
      }
    }
    return null;
  }

  public boolean canImportData() {
    return canImport;
  }

}
