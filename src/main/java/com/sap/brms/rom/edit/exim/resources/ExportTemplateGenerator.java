package com.sap.brms.rom.edit.exim.resources;

import com.sap.brms.rom.edit.exim.DTExportException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The class providing the templates for the .xlsx (office oxml) file format.
 */
public class ExportTemplateGenerator {
	/**
	 * The single instance of document builder.
	 */
	private static DocumentBuilder docBuilder;

	/**
	 * This returns a template for the workbook.xml file in Document format.
	 * @return the document containing template xml.
	 * @throws IOException, DTExportException
	 */
	public static synchronized Document getWorkbookTemplate() throws DTExportException, IOException {
		try {
			// The name resolves against this class's package, so Workbook.xml must sit next to
			// this class on the classpath. If it is missing, the stream is null and parse rejects
			// it with IllegalArgumentException rather than DTExportException.
			InputStream ins = ExportTemplateGenerator.class.getResourceAsStream("Workbook.xml");
			// Each call parses the resource again, so every caller gets its own Document to modify
			// without affecting later templates.
			Document doc = parseAndClose(ins);
			return doc;
		} catch (SAXException e) {
			// Parser failures are wrapped so callers only handle DTExportException and
			// IOException. Every template getter below follows the same pattern.
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		}
	}

	/**
	 * This returns a template for workbook.xml.rels file in Document format.
	 * @return the document containing template xml.
	 * @throws IOException, DTExportException
	 */
	public static synchronized Document getWorkbookRelsTemplate() throws DTExportException, IOException {
		try {
			InputStream ins = ExportTemplateGenerator.class.getResourceAsStream("WorkbookRels.xml");
			Document doc = parseAndClose(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		}
	}

	/**
	 * This returns a template for [Content_Types].xml file in Document format.
	 * @return the document containing template xml.
	 * @throws IOException, DTExportException
	 */
	public static synchronized Document getContentTypesTemplate() throws DTExportException, IOException {
		try {
			InputStream ins = ExportTemplateGenerator.class.getResourceAsStream("ContentTypes.xml");
			Document doc = parseAndClose(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		}
	}

	/**
	 * This returns a template for the styles.xml file in Document format.
	 * @return the document containing template xml.
	 * @throws IOException, DTExportException
	 */
	public static synchronized Document getStylesTemplate() throws IOException, DTExportException {
		try {
			InputStream ins = ExportTemplateGenerator.class.getResourceAsStream("Styles.xml");
			Document doc = parseAndClose(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		}
	}

	/**
	 * This returns a template for the sharedStrings.xml file in Document format.
	 * @return the document containing template xml.
	 * @throws IOException, DTExportException
	 */
	public static synchronized Document getSharedStringsTemplate() throws IOException, DTExportException {
		try {
			InputStream ins = ExportTemplateGenerator.class.getResourceAsStream("SharedStrings.xml");
			Document doc = parseAndClose(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		}
	}

	/**
	 * This returns a template for the top level .rels file in Document format.
	 * @return the document containing template xml.
	 * @throws IOException, DTExportException
	 */
	public static synchronized Document getPackageRelsTemplate() throws IOException, DTExportException {
		try {
			InputStream ins = ExportTemplateGenerator.class.getResourceAsStream("PackageRels.xml");
			Document doc = parseAndClose(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		}
	}

	/**
	 * In case that there is no singleton instance yet, create the single instance
	 * of DocumentBuilder.
	 * @return the single instance of document builder.
	 * @throws ParserConfigurationException
	 */
	private static DocumentBuilder getDocBuilder() throws ParserConfigurationException {
		// The builder is created on first use and reused for every later parse. A configuration
		// failure here surfaces through every template getter as DTExportException.
		if (docBuilder == null) {
			docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		return docBuilder;
	}

	private static Document parseAndClose(InputStream ins) throws SAXException, IOException, ParserConfigurationException {
		try {
			return getDocBuilder().parse(ins);
		} finally {
			if (ins != null) {
				ins.close();
			}
		}
	}

}
