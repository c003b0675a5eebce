package com.sap.brms.xml;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.convert.ConversionManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <code>BaseParserMain</code> class was created to provide thread-safe
 * routines for basic XML parsing
 */
public class BaseParserMain extends DOMWriter
{

  static class ErrorStorer implements ErrorHandler
  {

    public ErrorStorer()
    {
    }

    public void error(SAXParseException ex)
    {
      handleError(ex, "ERROR");
    }

    public void fatalError(SAXParseException ex) throws SAXException
    {
      InternalLogger.log(BaseParserMain.class, ex.getLocalizedMessage(), ex, Level.SEVERE);
    }

    public void warning(SAXParseException ex)
    {
      handleError(ex, "WARNING");
    }

    private void handleError(SAXParseException ex, String type)
    {
      InternalLogger.log(BaseParserMain.class, ex.getLocalizedMessage(), ex, Level.SEVERE);
    }

  } // class ErrorStorer

  private static boolean printMessg = true;

  public static boolean printXmlErrors = true;

  /**
   * For sap brms internal generation of xml files, UTF-8 is the standard XML
   * encoding
   * 
   * @return the encoding name
   */
  public static String getEncoding()
  {
    return "UTF-8";
  }

  public static void writeXml(Object object, OutputStream out, String rootTag)
      throws ParserConfigurationException,
      DOMException, UnsupportedEncodingException
  {
    Document newdoc = getBuilderFactory().newDocumentBuilder().newDocument();
    Element elem = ConversionManager.convertObject(object, newdoc, rootTag);
    if (elem != null)
    {
      newdoc.appendChild(elem);
    }
    OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
    writeXML(writer, newdoc);
  } // writexml()

  /**
   * Gets the document builder factory, which can be used to parse XML
   */
  static private DocumentBuilderFactory builderFactory;

  static private DocumentBuilderFactory builderFactoryWithNameSpaceAwareness;

  /**
   * Description: retreives the initialized DocumentBuilderFactory which can be
   * used for xml parsing
   * 
   * @return
   * @throws javax.xml.parsers.FactoryConfigurationError -
   */
  protected static synchronized DocumentBuilderFactory getBuilderFactory()
      throws FactoryConfigurationError
  {

    if (builderFactory == null)
    {
      builderFactory = createNewInstance();
    }
    return builderFactory;
  }

  /**
   * isNameSpaceAware - transforms to true/false for namespace awareness
   * 
   * @param isNameSpaceAware
   * @return
   * @throws javax.xml.parsers.FactoryConfigurationError -
   */
  protected static synchronized DocumentBuilderFactory getBuilderFactory(
      boolean isNameSpaceAware)
      throws FactoryConfigurationError
  {
    if (!isNameSpaceAware)
    {
      return getBuilderFactory();
    }
    if (builderFactoryWithNameSpaceAwareness == null)
    {
      builderFactoryWithNameSpaceAwareness = createNewInstance();
    }
    // excecute this everytime
    builderFactoryWithNameSpaceAwareness.setNamespaceAware(isNameSpaceAware);
    return builderFactoryWithNameSpaceAwareness;
  }

  private static DocumentBuilderFactory createNewInstance()
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    setFactoryFeature(factory,
        "http://xml.org/sax/features/external-general-entities", false);
    setFactoryFeature(factory,
        "http://xml.org/sax/features/external-parameter-entities", false);
    setFactoryFeature(factory,
        "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    try
    {
      factory.setXIncludeAware(false);
    }
    catch (Throwable e)
    { // ignore any error
    } // try/catch

    try
    {
      String dbfImpl = factory.getClass().getName();
      if (dbfImpl != null
          && dbfImpl.equals("org.apache.xerces.jaxp.DocumentBuilderFactoryImpl"))
      {

        factory.setAttribute(
            "http://apache.org/xml/features/allow-java-encodings",
            Boolean.TRUE);
      } // if
    }
    catch (Throwable e)
    { // ignore any error
    } // try/catch
    return factory;
  }

  private static void setFactoryFeature(DocumentBuilderFactory factory,
      String feature, boolean value)
  {
    try
    {
      factory.setFeature(feature, value);
    }
    catch (Throwable e)
    { // feature not supported by this implementation
    }
  }

  /**
   * Description: Retrieves new documentBuilder, created on new DocumentBuilder
   * 
   * @return -- returns the converted DocumentBuilder
   * @throws javax.xml.parsers.ParserConfigurationException
   */
  protected static DocumentBuilder getDocumentBuilder()
      throws ParserConfigurationException
  {
    return getDocumentBuilder(false);
  }

  /**
   * getDocumentBuilder - retrieves document builder with is namespaceaware
   * appropriately set
   * 
   * @param isNameSpaceAware
   * @return
   * @throws javax.xml.parsers.ParserConfigurationException
   */
  protected static DocumentBuilder getDocumentBuilder(boolean isNameSpaceAware)
      throws ParserConfigurationException
  {
    DocumentBuilder builder = getBuilderFactory(isNameSpaceAware)
        .newDocumentBuilder();
    return builder;
  }

  /**
   * Description: Retrieves the root of xml string, parses and creates new
   * Document object
   * 
   * @param xmlstring
   * @return -- returns new Document object, parsed from the input string
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   * @throws java.io.IOException
   */
  protected static Document getRoot(byte[] xmlstring)
      throws ParserConfigurationException, SAXException,
      IOException
  {
    return getRoot(new ByteArrayInputStream(xmlstring));
  }

  /**
   * Description: parses the passed input stream object, and creates a Document
   * object
   * 
   * @param stream
   * @return -- returns new Document object, parsed from the input string
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   * @throws java.io.IOException
   */
  protected static Document getRoot(InputStream stream)
      throws ParserConfigurationException, SAXException,
      IOException
  {
    DocumentBuilder builder = getDocumentBuilder();
    Document document = builder.parse(stream);

    return document;
  }

  /**
   * Description: parses the passed reader object, and creates a Document
   * object
   * 
   * @param reader
   * @return -- returns new Document object, parsed from the input string
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   * @throws java.io.IOException
   */
  protected static Document getRoot(Reader reader)
      throws ParserConfigurationException,
      IOException, SAXException
  {
    DocumentBuilder builder = getDocumentBuilder();
    InputSource source = new InputSource(reader);
    Document document = builder.parse(source);
    return document;
  }

  /**
   * Description: Retrieves the root of the input xml string.
   * 
   * @param rulesetString
   * @return -- returns the root of the document, from the input string; Returns
   *         null, for a null, or empty string
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  protected static Document getRoot(String rulesetString)
      throws ParserConfigurationException, IOException,
      SAXException
  {
    if (rulesetString == null || rulesetString.equals(""))
    {
      return null;
    }
    DocumentBuilder builder = getDocumentBuilder();
    StringReader sr = new StringReader(rulesetString);
    Document document = builder.parse(new InputSource(sr));

    return document;
  }

  /**
   * Description: creates a document object for the xml, and get an object using
   * its document representation
   * 
   * @param xmlString
   * @return -- the returned object from Document
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  protected static Object loadObject(byte[] xmlString)
      throws ParserConfigurationException,
      IOException, SAXException
  {
    Document doc = getRoot(xmlString);
    return loadObject(doc);
  }

  /**
   * Description: normalizes the doc, and invokes convertDocument on
   * conversionManager class, passing the doc as the argument
   * 
   * @param doc
   * @return -- Object converted converted from doc input
   */
  protected static Object loadObject(Document doc)
  {
    try
    {
      doc.getDocumentElement().normalize();
    }
    catch (Throwable t)
    {
    }
    return ConversionManager.convertDocument(doc);
  }

  /**
   * normalizes element and returns the object converted from it
   * 
   * @param element
   * @return
   */
  protected static Object loadObject(Element element)
  {
    try
    {
      element.normalize();
    }
    catch (Throwable t)
    {
    }
    return ConversionManager.convertElement(element);
  }

  /**
   * Description: converts the input stream to Document representation, and
   * invokes convertDocument on ConversionManager
   * 
   * @param stream
   * @return -- object as obtained when Document is passed into the
   *         Conversion Manager, and take into consideration the mapping into
   *         that class
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  protected static Object loadObject(InputStream stream)
      throws ParserConfigurationException,
      IOException, SAXException
  {
    Document doc = getRoot(stream);
    return loadObject(doc);
  }

  /**
   * Read an XML document using an instance of java.io.Reader and return the
   * generated object
   * 
   * @param reader
   * @return
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  protected static Object loadObject(Reader reader)
      throws ParserConfigurationException,
      IOException,
      SAXException
  {
    Document doc = getRoot(reader);
    return loadObject(doc);
  }

  /**
   * Description: converts the input xmlString to Document representation, and
   * invokes convertDocument on ConversionManager
   * 
   * @param xmlString
   * @return -- object as obtained when Document is passed into the
   *         Conversion Manager, and take into consideration the mapping into
   *         that class
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  protected static Object loadObject(String xmlString)
      throws ParserConfigurationException,
      IOException, SAXException
  {
    Document doc = getRoot(xmlString);
    return loadObject(doc);
  }
} // class BaseParserMain
