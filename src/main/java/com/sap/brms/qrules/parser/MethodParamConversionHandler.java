/*
 * Maps a MethodParam to a "method-param" element holding type and datatype attributes, and reads
 * it back. Both directions skip blank values, so a whitespace-only value is never written, and an
 * absent or blank attribute leaves the new object's default in place. Objects are created through
 * the context from the class name, and null is returned if no instance can be created.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.util.MethodParam;

import org.w3c.dom.Element;

public class MethodParamConversionHandler extends AbstractConversionHandler {

  private static String targetClassname = "com.sap.brms.qrules.util.MethodParam";

  private static String targetElementName = "method-param";


  public MethodParamConversionHandler() {
    super(targetElementName, targetClassname);
  }


  /*
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToElement(java.lang.Object,
   * com.sap.brms.qrules.convert.Object2ElementConversionContext)
   */
  public Element convertToElement(Object object, Object2ElementConversionContext context) {
    MethodParam methodParam = (MethodParam) object;
    Element elem = context.createElement(targetElementName);
    // Attributes are set before child elements are added.
    setAttributes(methodParam, context, elem);
    addChildElements(methodParam, context, elem);
    return elem;
  }


  /*
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToObject(org.w3c.dom.Element,
   * com.sap.brms.qrules.convert.Element2ObjectConversionContext)
   */
  public Object convertToObject(Element element, Element2ObjectConversionContext context) {
    // Instantiated by class name through the context rather than with new.
    MethodParam methodParam = createNewObject(context);

    // If no instance could be created, null is returned without reading the element.
    if (methodParam == null) {
      return methodParam;
    }

    handleAttributes(element, context, methodParam);
    enumerateChildren(element, context, methodParam);

    return methodParam;
  }


  private void addChildElements(MethodParam methodParam, Object2ElementConversionContext context,
                                Element element) {

  }


  /**
   * Returns null when createNewInstance throws InstantiationException.
   */
  private MethodParam createNewObject(Element2ObjectConversionContext context) {
    MethodParam obj = null;

    try {
      obj = (MethodParam) context.createNewInstance(targetClassname);
    } catch (InstantiationException ie) {
    }

    return obj;
  }


  private void enumerateChildren(Element element, Element2ObjectConversionContext context,
                                 MethodParam methodParam) {

  }


  private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                MethodParam methodParam) {
    String paramType = element.getAttribute("type");

    // The trim applies only to the blank test. The value itself is stored untrimmed, so " int" is
    // kept as " int".
    if (paramType != null && !paramType.trim().equals("")) {
      methodParam.setParamType(paramType);
    }

    String dataType = element.getAttribute("datatype");

    if (dataType != null && !dataType.trim().equals("")) {
      methodParam.setDataType(dataType);
    }
  }


  private void setAttributes(MethodParam methodParam, Object2ElementConversionContext context,
                             Element element) {
    String paramType = methodParam.getParamType();

    // This mirrors handleAttributes: a null or blank param type or data type writes no attribute,
    // and reading then leaves the default in place.
    if (paramType != null && !paramType.trim().equals("")) {
      element.setAttribute("type", paramType);
    }

    String dataType = methodParam.getDataType();

    if (dataType != null && !dataType.trim().equals("")) {
      element.setAttribute("datatype", dataType);
    }
  }
}
