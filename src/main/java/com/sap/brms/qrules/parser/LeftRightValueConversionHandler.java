/*
 * Reads lvalue and rvalue elements into expression objects. Each child element is converted
 * through the context in document order. A single result is returned as it is, several results are
 * wrapped in a SimpleExpList, and an element without child elements yields null.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LeftRightValueConversionHandler extends AbstractConversionHandler {

  /**
   * No class names are given, only the two element names below.
   */
  private static String[] targetClassnames = new String[] { };

  private static String[] targetElementNames = new String[] { "lvalue", "rvalue" };


  public LeftRightValueConversionHandler() {
    super(targetElementNames, targetClassnames);
  }


  /*
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToElement(java.lang.Object,
   * com.sap.brms.qrules.convert.Object2ElementConversionContext)
   */
  public Element convertToElement(Object object, Object2ElementConversionContext context) {
    
    return null;
  }


  /*
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToObject(org.w3c.dom.Element,
   * com.sap.brms.qrules.convert.Element2ObjectConversionContext)
   */
  public Object convertToObject(Element element, Element2ObjectConversionContext context) {

    List simpleexps = new ArrayList();

    if (element.hasChildNodes()) {
      NodeList list = element.getChildNodes();

      for (int i = 0; i < list.getLength(); i++) {
        Node node = list.item(i);

        // The instanceof test skips text, whitespace and comment nodes between child elements.
        if (node instanceof Element) {
          simpleexps.add(context.convertElement((Element) node));
        }
      }
    }

    int size = simpleexps.size();

    // For example, an rvalue with one child returns that converted object directly, whatever its
    // type. With two children, a list holding both is returned.
    if (size == 1) {
      return simpleexps.get(0);
    } else if (size > 1) {
      SimpleExpList seList = new SimpleExpList();

      for (int i = 0; i < size; i++) {
        // When there is more than one child, every converted child must be a SimpleExp, or this
        // cast throws ClassCastException.
        seList.addToList((SimpleExp) simpleexps.get(i));
      }

      return seList;
    }

    return null;
  }


  private void enumerateChildren(Element elem, Element2ObjectConversionContext context,
                                 Expression expression) {

  }


  private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                Expression expression) {

  }
}
