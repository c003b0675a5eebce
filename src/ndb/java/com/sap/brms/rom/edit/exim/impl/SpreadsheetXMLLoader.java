package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.DTImportException;
import com.sap.brms.rom.edit.impl.i18n.Messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Loads the essential XML files like sharedStrings, workbook, contentTypes, styles and worksheets from 
 * Spreadsheet file in the form of DOM documents.
 *
 */
public class SpreadsheetXMLLoader {

	private Document sharedStrings;
	private Document styles;
	private Document workbook;
	private Document contentTypes;
	private Document workbookRels;
	private Document packageRels;
	private DocumentBuilder docBuilder;
	private InputStream in;
	private ByteArrayInputStream byteStream;

	private static final String CONTENT_TYPES = "[Content_Types].xml"; //$NON-NLS-1$
	private static final String WB_LOCATION = "xl/workbook.xml"; //$NON-NLS-1$
	private static final String WB_RELS_LOCATION =  "xl/_rels/workbook.xml.rels"; //$NON-NLS-1$
	private static final String SHARED_STR_LOCATION = "xl/sharedStrings.xml"; //$NON-NLS-1$
	private static final String STYLES_LOCATION = "xl/styles.xml"; //$NON-NLS-1$
	private static final String WORKSHEET_FOLDER = "xl/worksheets/"; //$NON-NLS-1$
	private static final String PKG_RELS_LOCATION = "_rels/.rels"; //$NON-NLS-1$

	/**
	 * Constructs a spreadsheet XML loader.
	 * 
	 * @param in input stream with contents from spreadsheet file.
	 * @throws RuleEditorException if in is null
	 */
	public SpreadsheetXMLLoader(InputStream in) throws RuleEditorException {
		if(in == null){
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "Input stream"));
		}
		this.in = in;
		// Starts empty, so a getWorksheetXML call before loadContent scans a zero-length stream,
		// finds no entry and returns null rather than failing.
		this.byteStream = new ByteArrayInputStream(new byte[0]);
	}

	/**
	 * Fetches contents of the spreadsheet file from the input stream and reads important XML files.
	 * such as workbook and sharedStrings.
	 * @throws DTImportException if a SAXException or ParserConfigurationException is encountered,
	 *  or if the input stream is null.
	 * @throws IOException if there is an error reading from the input stream
	 */
	public void loadContent() throws DTImportException, IOException {
		if (in != null) {
			try {
				// The whole file is buffered in memory once; this is the only read of the caller's
				// stream, and every later scan, including each getWorksheetXML call, re-reads this
				// buffer.
				byteStream = SpreadsheetXMLLoader.getByteStream(in);

				DocumentBuilderFactory factory =
					DocumentBuilderFactory.newInstance();
				factory.setIgnoringElementContentWhitespace(true);
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				// spreadsheet parts never carry a DOCTYPE, so refuse any to keep external entities out
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				// Entity references are kept as reference nodes rather than replaced by their
				// text.
				factory.setExpandEntityReferences(false);

				docBuilder = factory.newDocumentBuilder();
				parseInputStream();
			} catch (SAXException e) {
				throw new DTImportException(e);
			} catch (ParserConfigurationException e) {
				throw new DTImportException(e);
			}
		} else{
			throw new DTImportException("Input stream provided is null");
		}
	}

	/* 
	 * Parses the XMLs inside the zip file and finds required files
	 */
	private void parseInputStream() throws IOException, SAXException {

		// Works on a copy because closing the ZipInputStream below also closes the stream it
		// wraps; the reset rewinds byteStream so later sheet lookups read it from the start.
		ByteArrayInputStream bis = SpreadsheetXMLLoader.getByteStream(byteStream);
		byteStream.reset();
		ZipInputStream inStream = new ZipInputStream(bis);

		try{
			ZipEntry zipEntry = inStream.getNextEntry();
			while(zipEntry != null){
				
				String name = zipEntry.getName();
				// Names must match the fixed part paths exactly, case included. A part that is
				// absent leaves its field null, and a repeated name replaces the earlier document.
				// Worksheets are skipped here and read on demand.
				if (CONTENT_TYPES.equals(name)) {
					contentTypes = parseZipEntry(inStream);
				} else if (WB_LOCATION.equals(name)) {
					workbook = parseZipEntry(inStream);				
				} else if (SHARED_STR_LOCATION.equals(name)) {
					sharedStrings = parseZipEntry(inStream);
				} else if (WB_RELS_LOCATION.equals(name)) {
					workbookRels = parseZipEntry(inStream);
				} else if (STYLES_LOCATION.equals(name)) {
					styles = parseZipEntry(inStream);
				} else if (PKG_RELS_LOCATION.equals(name)) {
					packageRels = parseZipEntry(inStream);
				}
				zipEntry = inStream.getNextEntry();			
			}
		}finally{
			inStream.close();
		}
	}

	/**
	 * Returns the Shared strings XML document fetched from the stream.
	 * @return sharedStringsDocument or null if the XML document is not found.
	 */
	public Document getSharedStringsXML() {
		return this.sharedStrings;
	}

	/**
	 * Returns the Content Types XML document fetched from the stream.
	 * @return contentTypesDocument or null if the XML document is not found
	 */
	public Document getContentTypesXML() {
		return this.contentTypes;
	}

	/**
	 * Returns the Workbook Relationships XML document fetched from the stream.
	 * @return workbookRelsDocument or null if the XML document is not found
	 */
	public Document getWorkbookRelsXML() {
		return this.workbookRels;
	}
	
	/**
	 * Returns the Package relationships XML document fetched from the stream.
	 * @return packageRels or null if the XML document is not found
	 */
	public Document getPackageRelsXML(){
		return this.packageRels;
	}
	
	/**
	 * Returns the Workbook XML document fetched from the stream.
	 * @return workbookDocument or null if the XML document is not found
	 */
	public Document getWorkbookXML() {
		return this.workbook;
	}
	
	/**
	 * Returns the Styles XML document fetched from the stream.
	 * @return stylesDocument or null if the XML document is not found
	 */
	public Document getStylesXML(){
		return this.styles;
	}	

	/**
	 * Returns the worksheet XML document fetched from the stream.
	 * @param sheetNumber the worksheet number of the required XML document
	 * @return worksheetDocument or null if the XML document is not found
	 * @throws DTImportException if a SAXException or IOException is encountered while reading the entries.
	 * @throws IOException if there is an error reading from the input stream.
	 */
	public Document getWorksheetXML(int sheetNumber) throws DTImportException, IOException {
		// The sheet number maps straight to a file name, e.g. 3 gives xl/worksheets/sheet3.xml;
		// workbook relationships are not consulted.
		String relativeLoc = SpreadsheetXMLLoader.WORKSHEET_FOLDER+"sheet"+String.valueOf(sheetNumber)+".xml"; //$NON-NLS-1$ //$NON-NLS-2$
		Document sheet = null;

		// getByteStream rewinds byteStream after copying it, because ByteArrayInputStream supports
		// mark, so repeated calls each see the whole file.
		ByteArrayInputStream bis = SpreadsheetXMLLoader.getByteStream(byteStream);
		ZipInputStream zis = new ZipInputStream(bis);

		try{
			ZipEntry zipEntry = zis.getNextEntry();
			while(zipEntry != null){
				String loc = zipEntry.getName();
				if (relativeLoc.equals(loc)) {
					sheet = parseZipEntry(zis);
					// Only the first entry with a matching name is parsed.
					break;
				}
				zipEntry = zis.getNextEntry();
			}
		} catch(SAXException e){
			throw new DTImportException(e);
		} catch(IOException e){
			throw new DTImportException(e);
		} finally{
			zis.close();
		}

		return sheet;
	}
	
	/*
	 * Method to obtain ByteArrayInputStream equivalent of an InputStream. 
	 */
	private static ByteArrayInputStream getByteStream(InputStream in) throws IOException {
		// Reads to end of stream in 8192-byte chunks. A ByteArrayInputStream is reset
		// afterwards, which rewinds it so the same buffer can be copied
		// again. Any other stream, such as a ZipInputStream, is left at its end.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bytes = new byte[8192];
		for (;;) {
			int i = in.read(bytes);
			if (i == -1) {
				break;
			}
			out.write(bytes, 0, i);
		}
		if (in instanceof ByteArrayInputStream) {
			in.reset();
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/* 
	 * Parses the XML from an entry in the given ZipInputStream.
	 */
	private Document parseZipEntry(ZipInputStream zipStream) throws IOException, SAXException {
		Document doc = null;

		// ZipInputStream.available() returns 1 until the current entry has been read to its end
		// and 0 after, so an entry already consumed yields null instead of a parse of nothing.
		if((zipStream.available()) == 1){
			ByteArrayInputStream inStream = getByteStream(zipStream);
			// The entry is fully buffered before closeEntry, so the parser reads a self-contained
			// stream while the zip stream moves on.
			zipStream.closeEntry();
			doc = docBuilder.parse(inStream);
		}

		return doc;
	}
}
