/*
 * Each public write method only picks a fixed entry name and hands the document to writePart,
 * which opens that entry, serializes the DOM into it and closes it again. The writer keeps one
 * lazily created Transformer that serializes every part it writes. Parts go into the shared zip
 * stream strictly one after another, so the order of calls is the order of entries in the archive.
 * Writing the same part twice gives a duplicate entry name, which ZipOutputStream rejects with a
 * ZipException.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.exim.DTExportException;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes the parts of a spreadsheet package (.xlsx) into a zip stream, each part as one entry at
 * the place the package layout gives it. The same places are read back by SpreadsheetXMLLoader.
 * The zip stream is not finished or closed here.
 */
public class XMLWriter {

	private static final String CONTENT_TYPES = "[Content_Types].xml";
	private static final String PACKAGE_RELS_LOCATION = "_rels/.rels";
	private static final String WB_LOCATION = "xl/workbook.xml";
	private static final String WB_RELS_LOCATION = "xl/_rels/workbook.xml.rels";
	private static final String SHARED_STR_LOCATION = "xl/sharedStrings.xml";
	private static final String STYLES_LOCATION = "xl/styles.xml";
	private static final String WORKSHEET_FOLDER = "xl/worksheets/";

	private ZipOutputStream zos;
	private Transformer transformer;

	public XMLWriter(ZipOutputStream zos) {
		this.zos = zos;
	}

	public void writeContentTypes(Document doc) throws IOException, DTExportException {
		writePart(CONTENT_TYPES, doc);
	}

	public void writeWorkbook(Document doc) throws IOException, DTExportException {
		writePart(WB_LOCATION, doc);
	}

	public void writeWorkbookRels(Document doc) throws IOException, DTExportException {
		writePart(WB_RELS_LOCATION, doc);
	}

	public void writeStyles(Document doc) throws IOException, DTExportException {
		writePart(STYLES_LOCATION, doc);
	}

	public void writeSharedStrings(Document doc) throws IOException, DTExportException {
		writePart(SHARED_STR_LOCATION, doc);
	}

	public void writePackageRels(Document doc) throws IOException, DTExportException {
		writePart(PACKAGE_RELS_LOCATION, doc);
	}

	/**
	 * @param sheetName
	 *            the part name without extension, e.g. "sheet1" for xl/worksheets/sheet1.xml
	 */
	public void writeWorksheet(Document doc, String sheetName) throws IOException, DTExportException {
		writePart(WORKSHEET_FOLDER + sheetName + ".xml", doc);
	}

	private void writePart(String entryName, Document doc) throws IOException, DTExportException {
		// putNextEntry first closes any entry still open, so an entry left open by an earlier
		// failure does not block this one.
		zos.putNextEntry(new ZipEntry(entryName));
		try {
			// The StreamResult wraps the zip stream itself, so the serialized bytes go into the
			// entry opened just above.
			getTransformer().transform(new DOMSource(doc), new StreamResult(zos));
		} catch (TransformerException e) {
			// The entry name in the message shows which part failed; closeEntry below is skipped
			// on this path.
			throw new DTExportException("Unable to write " + entryName, e);
		}
		zos.closeEntry();
	}

	/**
	 * The Transformer is built on first use and then reused for every later part of this writer; a
	 * failure to create it is wrapped in DTExportException.
	 */
	private Transformer getTransformer() throws DTExportException {
		if (transformer == null) {
			try {
				transformer = TransformerFactory.newInstance().newTransformer();
			} catch (TransformerException e) {
				throw new DTExportException(e);
			}
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// With no indentation the parts are written without added whitespace between elements.
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
		}
		return transformer;
	}
}
