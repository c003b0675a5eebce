/*
 * Converts an EffectiveDateAndTime object to an effectivedateandtime element and back, carrying
 * only its reference effectivity GUID in a guidRef attribute. Both child steps do nothing, so the
 * element has no children. Reading creates the object through the context rather than with new,
 * and returns null if that creation fails.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;

import org.w3c.dom.Element;

public class EffectiveDateAndTimeConversionHandler extends AbstractConversionHandler
{
  private static String targetClassname = "com.sap.brms.qrules.rom.EffectiveDateAndTime";

  private static String targetElementName = "effectivedateandtime";


  public EffectiveDateAndTimeConversionHandler()
  {
    super(targetElementName, targetClassname);
  }


  public Element convertToElement(Object object, Object2ElementConversionContext context)
  {
    EffectiveDateAndTime dateAndTime = (EffectiveDateAndTime) object;
    Element elem = context.createElement(targetElementName);

    setAttributes(dateAndTime, context, elem);
    addChildElements(dateAndTime, context, elem);

    return elem;
  }


  public Object convertToObject(Element element, Element2ObjectConversionContext context)
  {
    // If createNewInstance throws InstantiationException, createNewObject swallows it and returns
    // null. That null is returned to the caller without reading any attributes.
    EffectiveDateAndTime dateAndTime = createNewObject(context);
    if (dateAndTime == null)
    {
      return dateAndTime;
    }

    handleAttributes(element, context, dateAndTime);
    enumerateChildren(element, context, dateAndTime);

    return dateAndTime;
  }


  private void addChildElements(EffectiveDateAndTime effectiveDateAndTime,
                                Object2ElementConversionContext context,
                                Element element)
  {
    // no child element

    return;
  }


  private EffectiveDateAndTime createNewObject(Element2ObjectConversionContext context)
  {
    EffectiveDateAndTime obj = null;
    try
    {
      obj = (EffectiveDateAndTime) context.createNewInstance(targetClassname);
    }
    catch (InstantiationException ie)
    {
      // nothing to do
    }

    return obj;
  }


  private void enumerateChildren(Element element, Element2ObjectConversionContext context,
                                 EffectiveDateAndTime dateAndTime)
  {
    // no child element

    return;
  }


  private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                EffectiveDateAndTime dateAndTime)
  {
    
    // DOM getAttribute returns an empty string, not null, for a missing attribute. So an element
    // without guidRef yields an empty reference GUID: an object with a null GUID writes no
    // attribute and reads back with "".
    String refGuid = element.getAttribute("guidRef");
    dateAndTime.setReferenceEffectivityGuid(refGuid);

    return;
  }


  private void setAttributes(EffectiveDateAndTime dateAndTime,
                             Object2ElementConversionContext context,
                             Element element)
  {
    String refGuidAttr = dateAndTime.getReferenceEffectivityGuid();
    // When the GUID is null the attribute is left off entirely rather than written as empty.
    if (refGuidAttr != null)
    {
      setOneAttribute(element, "guidRef", refGuidAttr);
    }

    return;
  }


  /**
   * Writes the value, or an empty string in its place for null, so the attribute is always present
   * on the element.
   */
  private void setOneAttribute(Element element, String name, String value)
  {
    if (value != null)
    {
      element.setAttribute(name, value);
    }
    else
    {
      // Set the attribute anyway - it helps in recognizing the attributes
      // while checking against schema.
      element.setAttribute(name, "");
    }
  }
}
