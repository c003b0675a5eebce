/*
 * Exports one decision table as a SpreadsheetML workbook zip written to the caller's stream.
 * exportData stores the entry and the stream. export then loads the workbook, relationships and
 * content-types templates, builds a worksheet DOM for each table through WorksheetCreator, and
 * registers that sheet in all three templates with matching ids and part names. writeToStream
 * serialises these templates, the styles, shared-strings and package-relationships templates and
 * the worksheet documents through XMLWriter into a ZipOutputStream. All state lives in fields, so
 * an instance keeps the results of its latest export, including the import flag.
 */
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

public class DTExportHandler implements IDTExportHandler {
	private List<DecisionTableEntry> dtToExport;
	private XMLWriter writer;
	private Document wbDoc;
	private Document wbRelsDoc;
	private Document contentTypesDoc;
	private List<Document> docsToWrite;
	/**
	 * Set by the worksheet creator during export and read back by canImportData.
	 */
	private boolean canImport;
	private OutputStream outStream;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.brms.rom.edit.exim.IDTExportHandler#exportData(com.sap.brms.rom
	 * .edit.DecisionTableEntry, java.io.OutputStream)
	 */
	@Override
	public void exportData(DecisionTableEntry dtEntry, OutputStream outStream) throws DTExportException, IOException,RuleEditorException {
		// Basic validations
		if (dtEntry == null) {
			throw new DTExportException("Decision Table provided is null");
		}
		if (outStream == null) {
			throw new DTExportException("Output Stream provided is null");
		}
		// Wraps the single entry in a list, so export can derive sheet numbers from list
		// positions.
		dtToExport = new ArrayList<DecisionTableEntry>();
		dtToExport.add(dtEntry);
		this.outStream = outStream;
		export();
	}

	private void export() throws DTExportException, IOException, RuleEditorException {
		wbDoc = ExportTemplateGenerator.getWorkbookTemplate();
		contentTypesDoc = ExportTemplateGenerator.getContentTypesTemplate();
		wbRelsDoc = ExportTemplateGenerator.getWorkbookRelsTemplate();
		int relsCount = 0;
		NodeList relsList = wbRelsDoc.getElementsByTagName(OOXMLConstants.ELEM_RELATIONSHIPS);
		NodeList sheetsList = wbDoc.getElementsByTagName(OOXMLConstants.ELEM_SHEETS);
		// Sheets are registered only when each template has exactly one container element to
		// append to.
		if (relsList.getLength() == 1 && sheetsList.getLength() == 1) {
			Node relsNode = relsList.item(0);
			Node sheetsNode = sheetsList.item(0);
			NodeList childNodes = relsNode.getChildNodes();
			// New rIds are numbered after the count of existing child nodes. With two children
			// relsCount is 3, so the first sheet gets rId3.
			relsCount = childNodes == null ? 0 : childNodes.getLength() + 1;
			// Creates document for each of the Decision table to be written at the file
			docsToWrite = new ArrayList<Document>();
			String sheetName=null;
			for (int i = 0; i < dtToExport.size(); i++) {
				DecisionTableEntry dtEntry = dtToExport.get(i);
				// sheetId is one-based and also names the part: the first table is sheetId 1 and
				// worksheets/sheet1.xml.
				int sheetId = i + 1;
				String rId = "rId" + (relsCount + i);
				createSheetDocument(sheetId, rId, dtEntry);
				sheetName = dtEntry.getName();
				// Longer names are cut to 28 characters plus "...", so a 40-character name becomes
				// exactly 31 characters.
				if (sheetName.length() > 31) {
					sheetName = sheetName.substring(0, 28) + "...";
				}
				updateSheetInfo(sheetId, rId, sheetName, sheetsNode, relsNode);
			}
		}
		// Writes the content to stream
		writeToStream();
	}

	private void writeToStream() throws IOException, DTExportException, RuleEditorException {
		// Closing this zip stream also closes the caller's output stream.
		ZipOutputStream zos = new ZipOutputStream(outStream);
		try {
			writer = new XMLWriter(zos);
			writer.writeContentTypes(contentTypesDoc);
			writer.writeWorkbook(wbDoc);
			writer.writeWorkbookRels(wbRelsDoc);
			Document styles = ExportTemplateGenerator.getStylesTemplate();
			writer.writeStyles(styles);
			Document shStrings = ExportTemplateGenerator.getSharedStringsTemplate();
			writer.writeSharedStrings(shStrings);
			Document packageRels = ExportTemplateGenerator.getPackageRelsTemplate();
			writer.writePackageRels(packageRels);
			// write decision tables .
			int i =1;
			for (Document doc : docsToWrite) {
				String sheetName="sheet"+(i++);
				writer.writeWorksheet(doc,sheetName);
			}
		} finally {
			// The nested finally makes close run even when finish throws.
			try {
				zos.finish();
			} finally {
				zos.close();
			}
		}

	}

	private void updateSheetInfo(int sheetId, String rId, String dtName, Node sheetsNode, Node relsNode) {
		Element sheet = createSheetNodeForWorkbook(dtName, sheetId, wbDoc);
		// With a declared prefix such as r the attribute becomes r:id; with no prefix it falls
		// back to plain id.
		String nsPrefix = getNSPrefixForRelationships(wbDoc);
		String name = "id";
		if (nsPrefix != null) {
			name = nsPrefix.concat(":") + name;
		}
		sheet.setAttribute(name, rId);
		sheetsNode.appendChild(sheet);
		Element sheetRelationship = createRelationshipNodeForWorkbookRels(sheetId, rId, wbRelsDoc);
		relsNode.appendChild(sheetRelationship);
		Element contentElement = createPartElementForContentTypes(sheetId, contentTypesDoc);
		contentTypesDoc.getDocumentElement().appendChild(contentElement);
	}

	private Element createSheetNodeForWorkbook(String sheetName, int sheetId, Document wbDoc) {
		Element sheet = wbDoc.createElement(OOXMLConstants.ELEM_SHEET);
		sheet.setAttribute(OOXMLConstants.ATTR_NAME, sheetName);
		sheet.setAttribute(OOXMLConstants.ATTR_SHEET_ID, String.valueOf(sheetId));
		return sheet;
	}

	private Element createRelationshipNodeForWorkbookRels(int sheetId, String rId, Document wbRelsDoc) {
		Element rel = wbRelsDoc.createElement(OOXMLConstants.ELEM_RELATIONSHIP);
		rel.setAttribute(OOXMLConstants.ATTR_ID, rId);
		rel.setAttribute(OOXMLConstants.ATTR_TARGET, "worksheets/sheet" + sheetId+".xml");
		rel.setAttribute(OOXMLConstants.ATTR_Type, OOXMLConstants.TYPE_WORKSHEET);
		return rel;
	}
	
	private Element createPartElementForContentTypes(int sheetId, Document contentDocument) {
		Element part = contentDocument.createElement(OOXMLConstants.ELEM_OVERRIDE);
		part.setAttribute(OOXMLConstants.ATTR_PARTNAME, "/xl/worksheets/sheet"+ sheetId+ ".xml");
		part.setAttribute(OOXMLConstants.ATTR_CONTENT_TYPE, OOXMLConstants.CT_WORKSHEET);
		return part;
	}

	private void createSheetDocument(int sheetId, String rId, DecisionTableEntry dtEntry) throws DTExportException, RuleEditorException {
		WorksheetCreator creator = new WorksheetCreator(dtEntry);
		Document sheetDoc = creator.createContents();
		docsToWrite.add(sheetDoc);
		// The flag is overwritten for each table, so with several tables only the last creator's
		// answer is kept.
		canImport = creator.canImportBeAllowed();
	}

	/**
	 * Searches the root element's attributes for one whose value is the relationships namespace.
	 * For example, xmlns:r bound to that URI yields r. Names without exactly one colon are
	 * skipped, and null is returned when nothing matches.
	 */
	private String getNSPrefixForRelationships(Document wbDoc) {
		Element workbook = wbDoc.getDocumentElement();
		NamedNodeMap attrMap = workbook.getAttributes();
		for (int i = 0; i < attrMap.getLength(); i++) {
			Node attribute = attrMap.item(i);
			String nodeValue = attribute.getNodeValue();
			if (OOXMLConstants.NS_RELATIONSHIPS.equals(nodeValue)) {
				String name = attribute.getNodeName();
				if (name != null) {
					String[] tokens = name.split(":");
					if (tokens.length == 2) {
						return tokens[1];
					}
				}
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.brms.rom.edit.exim.IDTExportHandler#canImportData()
	 */
	@Override
	public boolean canImportData() {
		// Stays false until an export has set it.
		return canImport;
	}

}
