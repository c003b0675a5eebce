package com.sap.brms.qrules.convert;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers for the conversion handlers.
 */
public class ConversionUtil
{

  private ConversionUtil()
  {
  }

  /**
   * Returns the first child of the element that is an element itself, skipping text, comments
   * and other nodes; null when there is none.
   */
  public static Element getFirstChildElement(Element element)
  {
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        return (Element) child;
      }
    }
    return null;
  }
}
