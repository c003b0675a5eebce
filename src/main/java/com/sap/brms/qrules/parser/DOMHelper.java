package com.sap.brms.qrules.parser;

import com.sap.brms.commons.logging.InternalLogger;

import java.util.logging.Level;

import org.w3c.dom.Element;

/**
 * This class contains the helper methods that are useful for marshalling and unmarshalling the
 * objects from DOM. This contains methods like, getting the attribute value as an int or String
 * and setting the attribute value.
 * 
 */
public class DOMHelper
{
  /**
   * Private constructor.
   * 
   */
  private DOMHelper()
  {
    // Do nothing.
  }

  /**
   * This method takes an element and attribute name and returns the Integer value of that
   * attribute. If the attribute value does not exist or is not a number, it returns the given
   * default value.
   * 
   * @param element This is the element from which the attribute value has to be fetched.
   * @param attributeName This is the name of the attribute whose value has to be fetched.
   * @param defaultValue This is the default value.
   * @return This returns a Integer that represents the value of the attribute.
   */
  public static int getIntAttribute(Element element, String attributeName, int defaultValue)
  {
    // The DOM returns an empty string for an absent attribute, so the default is returned.
    String attrValue = element.getAttribute(attributeName);
    int retVal = defaultValue;
    try
    {
      if (attrValue != null && attrValue.length() > 0)
      {
        // Text that is not a valid int, such as "abc" or "2147483648", throws here. Any partial
        // result is discarded and retVal keeps the default.
        retVal = Integer.parseInt(attrValue);
      }
    }
    catch (NumberFormatException ex)
    {
      // A parse failure is only logged, at INFO level, and is never rethrown to the caller.
      InternalLogger.log(DOMHelper.class, ex.getLocalizedMessage(), ex, Level.INFO,
          new String[] {"getIntAttribute"}); 
    }
    return retVal;
  }

  /**
   * This method takes an element and attribute name and returns the value of that attribute. If
   * the attribute value does not exist, it returns null.
   * 
   * @param element This is the element from which the attribute value has to be fetched.
   * @param attributeName This is the name of the attribute whose value has to be fetched.
   * @return This returns a String that represents the value of the attribute.
   */
  public static String getStringAttribute(Element element, String attributeName)
  {
    // Per the DOM API an absent attribute comes back as an empty string, and that string is
    // returned as is.
    String attrValue = element.getAttribute(attributeName);
    if (attrValue != null)
    {
      return attrValue;
    }
    return null;
  }

  /**
   * This method takes an element, an attribute name and an attribute value. This method sets the
   * attribute to the given element. If the attribute value is null, it sets the attribute value as
   * empty string.
   * 
   * @param element This is the element to which the attribute has to be set.
   * @param attributeName This is the name of the attribute that has to be set to the element.
   * @param attributeValue This is the value of the attribute that has to be set.
   */
  public static void setAttribute(Element element, String attributeName, String attributeValue)
  {
    // A null value is written as an empty string, so the attribute is always present on the
    // element.
    if (attributeValue == null)
    {
      attributeValue = "";
    }
    element.setAttribute(attributeName, attributeValue);
  }
}
