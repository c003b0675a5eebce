/*
 * Builds a DOM Document from SAX1 DocumentHandler events. startDocument creates an empty document
 * and makes it the current node; startElement appends a new element under the current node and
 * descends into it, characters appends text there, and endElement climbs back to the parent.
 * Events must arrive in parser order, since startElement or characters before startDocument have
 * no document to work on.
 */
package com.sap.brms.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class DefaultDocumentBuilder implements DocumentHandler
{
  private Node currentNode;

  protected Document document;

  private Locator locator;

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    String text = new String(ch, start, length);
    Text textNode = document.createTextNode(text);
    // Each callback adds its own text node; adjacent ones are not merged.
    currentNode.appendChild(textNode);
  }

  public void endDocument()
  {
  }

  public void endElement(String name) throws SAXException
  {
    // Once the root element ends, the current node is the document again.
    setCurrentNode(getCurrentNode().getParentNode());
  }

  public Node getCurrentNode()
  {
    return currentNode;
  }

  public Document getDocument()
  {
    return document;
  }

  /**
   * Ignorable whitespace and processing instructions are dropped from the tree.
   */
  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException
  {
  }

  public void processingInstruction(String target, String data)
      throws SAXException
  {
  }

  public void setDocumentLocator(Locator locator)
  {
    this.locator = locator;
  }

  public void startDocument()
  {
    // cleanUp also clears the locator, so the one given by setDocumentLocator before startDocument
    // is kept and restored.
    Locator current = locator;
    cleanUp();
    locator = current;
    try
    {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
    setCurrentNode(document);
  }

  public void startElement(String name, AttributeList attributes)
      throws SAXException
  {
    Element elem = document.createElement(name);
    // Attribute names are set exactly as given, with no namespace handling.
    for (int i = 0; i < attributes.getLength(); i++)
    {
      String attname = attributes.getName(i);
      String attvalue = attributes.getValue(i);
      elem.setAttribute(attname, attvalue);
    }
    Node node = currentNode.appendChild(elem);
    setCurrentNode(node);
  }

  protected void cleanUp()
  {
    document = null;
    currentNode = null;
    locator = null;
  }

  protected Locator getDocumentLocator()
  {
    return locator;
  }

  protected void setCurrentNode(Node node)
  {
    currentNode = node;
  }
}
