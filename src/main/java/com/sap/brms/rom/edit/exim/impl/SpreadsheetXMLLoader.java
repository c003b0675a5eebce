/*
 * Reads a spreadsheet package, which is a zip archive, fully into memory and parses its XML parts
 * into DOM documents. The constructor only keeps the stream. loadContent must run first: it
 * buffers every byte into byteStream, builds the DocumentBuilder, and parses the workbook, shared
 * strings, styles, content types and both relationship parts into fields that the getters return.
 * getWorksheetXML rescans the same buffered bytes on each call and parses one worksheet on demand.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.exim.DTImportException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SpreadsheetXMLLoader {

   /**
    * Each parsed part stays null until loadContent finds its entry, and stays null if the archive
    * lacks that entry.
    */
   private Document sharedStrings;
   private Document styles;
   private Document workbook;
   private Document contentTypes;
   private Document workbookRels;
   private Document packageRels;

   private DocumentBuilder docBuilder;
   private InputStream in;
   /**
    * Keeps the whole archive in memory so that parseInputStream and every getWorksheetXML call can
    * rescan it. It is empty until loadContent fills it.
    */
   private ByteArrayInputStream byteStream;

   private static final String CONTENT_TYPES = "[Content_Types].xml";
   private static final String WB_LOCATION = "xl/workbook.xml";
   private static final String WB_RELS_LOCATION = "xl/_rels/workbook.xml.rels";
   private static final String SHARED_STR_LOCATION = "xl/sharedStrings.xml";
   private static final String STYLES_LOCATION = "xl/styles.xml";
   private static final String WORKSHEET_FOLDER = "xl/worksheets/";
   private static final String PKG_RELS_LOCATION = "_rels/.rels";

   public SpreadsheetXMLLoader(InputStream in) throws RuleEditorException {
      if (in == null) {
         throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Input stream" });
      }
      this.in = in;
      byteStream = new ByteArrayInputStream(new byte[] {});
   }
   
   /**
    * The caller's stream is read to its end once and buffered before any parsing. SAX and parser
    * setup errors become DTImportException, while I/O errors propagate unchanged.
    */
   public void loadContent() throws DTImportException, IOException {
      if (in != null) {
         try {
            byteStream = getByteStream(in);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            // spreadsheet parts carry no DTD; rejecting one keeps external entities out
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            docBuilder = factory.newDocumentBuilder();
            parseInputStream();
         } catch (SAXException e) {
            throw new DTImportException(e);
         } catch (ParserConfigurationException e) {
            throw new DTImportException(e);
         } 
      } else {
         throw new DTImportException("Input stream provided is null");
      }
   }
   
   

   private void parseInputStream() throws IOException, SAXException {
      // Works on a copy of the buffer. getByteStream resets byteStream afterwards, so later
      // worksheet lookups still read it from the start.
      ByteArrayInputStream bis = getByteStream(byteStream);
      byteStream.reset();

      ZipInputStream inStream = new ZipInputStream(bis);
      
      try {
         ZipEntry ze = inStream.getNextEntry();
         while (ze != null) {
            String name = ze.getName();
            // Entry names are compared exactly, so a part stored under another path or letter case
            // is skipped and its field stays null.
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
            ze = inStream.getNextEntry();
         }
      } finally {
         inStream.close();
      }
   }

   /**
    * Every getter returns null before loadContent runs or when the archive lacks that part.
    */
   public Document getSharedStringsXML() {
      return sharedStrings;

   }

   public Document getContentTypesXML() {
      return contentTypes;
   }

   public Document getWorkbookRelsXML() {
      return workbookRels;
   }

   public Document getPackageRelsXML() {
      return packageRels;
   }

   public Document getWorkbookXML() {
      return workbook;
   }

   public Document getStylesXML() {
      return styles;

   }

   /**
    * Sheet number 2, for example, looks for the entry xl/worksheets/sheet2.xml. Returns null when
    * no entry has that name, which includes any call before loadContent, while byteStream is still
    * empty. I/O and parse errors become DTImportException.
    */
   public Document getWorksheetXML(int sheetNumber) throws DTImportException, IOException {      
      String relativeLoc = WORKSHEET_FOLDER + "sheet" + String.valueOf(sheetNumber) + ".xml";
      
      ByteArrayInputStream bis = getByteStream(byteStream);
      
      ZipInputStream zis = new ZipInputStream(bis);
      try {
         ZipEntry ze = zis.getNextEntry();
         while (ze != null) {
            String loc = ze.getName();
            if (relativeLoc.equals(loc)) {
               Document sheet = parseZipEntry(zis);
               return sheet;
            }
            ze = zis.getNextEntry();
         }
         return null;
      } catch (SAXException e) {
         throw new DTImportException(e);
      } catch (IOException e) {
         throw new DTImportException(e);
      }
      finally {
         zis.close();
      }
      
   }
   
   /**
    * Drains the stream in 8 KB chunks into a new in-memory stream. A ByteArrayInputStream source
    * is then reset to its start; any other source is left at its end.
    */
   private static ByteArrayInputStream getByteStream(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] bytes = new byte[8192];
      while (true) {
         int i = in.read(bytes);
         if (i == -1)
            break;
         out.write(bytes, 0, i);
      }

      if (in instanceof ByteArrayInputStream) {
         in.reset();
      }
      return new ByteArrayInputStream(out.toByteArray());
   }
   
   /**
    * ZipInputStream.available() reports 1 while the current entry still has unread data and 0 once
    * it has been read to its end. A freshly opened entry is therefore parsed, and an already
    * drained one yields null. The entry is drained into memory before closeEntry, which gives the
    * parser a self-contained stream. Relies on docBuilder, which loadContent sets.
    */
   private Document parseZipEntry(ZipInputStream zipStream) throws IOException, SAXException {
      if (zipStream.available() == 1) {
         ByteArrayInputStream inStream = getByteStream(zipStream);
         zipStream.closeEntry();
         return docBuilder.parse(inStream);
      } else {
         return null;
      }
   }
}
