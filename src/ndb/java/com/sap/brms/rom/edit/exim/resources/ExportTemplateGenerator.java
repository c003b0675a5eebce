package com.sap.brms.rom.edit.exim.resources;

import com.sap.brms.rom.edit.exim.DTExportException;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Templates that are used while exporting the Decision Table using the OOXML format.
 *
 */
public class ExportTemplateGenerator {

	/**
	 * One builder, created on first use by getDocBuilder and shared by every template read in this
	 * class.
	 */
	private static DocumentBuilder docBuilder;

	/**
	 * Method to read and return the Workbook XML template.
	 * @throws IOException
	 *
	 */
	public static synchronized Document getWorkbookTemplate() throws DTExportException, IOException {
		InputStream ins = null;
		try {
			// Resolved relative to this class's package, so each template file must sit in the
			// same package as this class.
			ins = ExportTemplateGenerator.class.getResourceAsStream("Workbook.xml");
			// Parse and builder-configuration errors are wrapped in DTExportException, while read
			// errors propagate as IOException.
			Document doc = getDocBuilder().parse(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		} finally {
			if (ins != null) {
				try {
					// Only this method logs a close failure instead of throwing it, so the parsed
					// document is still returned.
					ins.close();
				} catch (IOException e) {
					REAPIActivator.getLogger().log(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Method to read and return the Workbook relations XML template.
	 * @throws IOException
	 *
	 */
	public static synchronized Document getWorkbookRelsTemplate() throws DTExportException, IOException {
		InputStream ins = null;
		try {
			ins = ExportTemplateGenerator.class.getResourceAsStream("WorkbookRels.xml");
			Document doc = getDocBuilder().parse(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		} finally {
			if (ins != null) {
				// A close failure here propagates as IOException and replaces the document that
				// was about to be returned.
				ins.close();
			}
		}
	}

	/**
	 * Method to read and return the Content Types XML template.
	 * @throws IOException
	 *
	 */
	public static synchronized Document getContentTypesTemplate() throws DTExportException, IOException {
		InputStream ins = null;
		try {
			ins = ExportTemplateGenerator.class.getResourceAsStream("ContentTypes.xml");
			Document doc = getDocBuilder().parse(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		} finally {
			if (ins != null) {
				ins.close();
			}
		}
	}

	/**
	 * Method to read and return the Styles XML template.
	 * @throws DTExportException
	 *
	 */
	public static synchronized Document getStylesTemplate() throws IOException, DTExportException {
		InputStream ins = null;
		try {
			ins = ExportTemplateGenerator.class.getResourceAsStream("Styles.xml");
			Document doc = getDocBuilder().parse(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		} finally {
			if (ins != null) {
				ins.close();
			}
		}
	}

	/**
	 * Method to read and return the Shared strings XML template.
	 * @throws DTExportException
	 *
	 */
	public static synchronized Document getSharedStringsTemplate() throws IOException, DTExportException {
		InputStream ins = null;
		try {
			ins = ExportTemplateGenerator.class.getResourceAsStream("SharedStrings.xml");
			Document doc = getDocBuilder().parse(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		} finally {
			if (ins != null) {
				ins.close();
			}
		}
	}

	/**
	 * Method to read and return the package relations XML template.
	 * @throws DTExportException
	 *
	 */
	public static synchronized Document getPackageRelsTemplate() throws IOException, DTExportException {
		InputStream ins = null;
		try {
			ins = ExportTemplateGenerator.class.getResourceAsStream("PackageRels.xml");
			Document doc = getDocBuilder().parse(ins);
			return doc;
		} catch (SAXException e) {
			throw new DTExportException(e);
		} catch (ParserConfigurationException e) {
			throw new DTExportException(e);
		} finally {
			if (ins != null) {
				ins.close();
			}
		}
	}

	/**
	 * Method to get Shared Document Builder to parse XML files.
	 * 
	 * @return
	 * @throws ParserConfigurationException
	 */
	private static DocumentBuilder getDocBuilder() throws ParserConfigurationException {
		// Built once; every later call returns the same builder with the entity settings below.
		if (docBuilder == null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities while parsing
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Both entity features have to be set before the builder is created; changing the
			// factory afterwards does not affect an existing builder.
			docBuilder = factory.newDocumentBuilder();
		}
		return docBuilder;
	}

}
