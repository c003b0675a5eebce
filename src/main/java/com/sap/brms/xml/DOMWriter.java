package com.sap.brms.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

/**
 * Writes DOM documents as indented XML text. The parser mains extend it.
 */
public class DOMWriter
{

  /**
   * Writes the document, with an XML declaration naming UTF-8, to the writer and flushes it; the
   * writer is left open. The writer must encode as UTF-8, as BaseParserMain's writers do.
   * 
   * @throws DOMException if the document can not be written
   */
  public static void writeXML(Writer writer, Document document)
  {
    try
    {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      // Indented, so an element holding child elements starts with a text node: the readers of
      // the handlers take the first child node of such elements (e.g. <ruleset> of a project).
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(document), new StreamResult(writer));
      writer.flush();
    }
    catch (TransformerException e)
    {
      throw new DOMException(DOMException.INVALID_STATE_ERR, e.getMessage());
    }
    catch (IOException e)
    {
      throw new DOMException(DOMException.INVALID_STATE_ERR, e.getMessage());
    }
  }
}
