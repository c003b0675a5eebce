/*
 * Converts a ConnectorUIData object to a connectoruidata DOM element and back. Writing hands each
 * part to the context, which turns each child object into an element: start point, end point, bend
 * points, text UI data, then properties. Reading passes each child element back to the context and
 * files the result into a new connector by its runtime type. Child order in the XML therefore
 * matters on read only for bend points.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.BendPoint;
import com.sap.brms.qrules.rom.ConnectorUIData;
import com.sap.brms.qrules.rom.EndPoint;
import com.sap.brms.qrules.rom.StartPoint;
import com.sap.brms.qrules.rom.UIData;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConnectorUIDataConversionHandler extends AbstractConversionHandler
{
  private static String targetClassName = "com.sap.brms.qrules.rom.ConnectorUIData";

  private static String targetElementName = "connectoruidata";

  public ConnectorUIDataConversionHandler()
  {
    super(targetElementName, targetClassName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToElement(java.lang.Object,
   * com.sap.brms.qrules.convert.Object2ElementConversionContext)
   */
  @Override
  public Element convertToElement(Object object, Object2ElementConversionContext context)
  {
    ConnectorUIData connectorUIData = (ConnectorUIData) object;
    Element elem = context.createElement(targetElementName);

    StartPoint startpt = connectorUIData.getStartPoint();
    if (startpt != null)
    {
      Element childElement = context.convertObject(startpt);
      elem.appendChild(childElement);
    }

    EndPoint endpoint = connectorUIData.getEndPoint();
    if (endpoint != null)
    {
      Element childElement = context.convertObject(endpoint);
      elem.appendChild(childElement);
    }

    // Bend points are appended in list order, and reading adds them back with addBendPoint in
    // document order, so their sequence survives a round trip. The list is iterated directly, so
    // it must be non-null.
    List<BendPoint> bendPoints = connectorUIData.getBendPoints();
    for (BendPoint bendPt : bendPoints)
    {
      Element childElement = context.convertObject(bendPt);
      elem.appendChild(childElement);
    }

    UIData textdata = connectorUIData.getTextUIData();
    if (textdata != null)
    {
      Element childElement = context.convertObject(textdata);
      elem.appendChild(childElement);
    }

    Properties props = connectorUIData.getProperties();
    // A null or empty property set writes no child, so reading such an element never calls
    // setProperties.
    if (props != null && props.size() > 0)
    {
      Element childElement = context.convertObject(props);
      elem.appendChild(childElement);
    }

    return elem;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToObject(org.w3c.dom.Element,
   * com.sap.brms.qrules.convert.Element2ObjectConversionContext)
   */
  @Override
  public Object convertToObject(Element element, Element2ObjectConversionContext context)
  {
    ConnectorUIData connectorData = new ConnectorUIData();
    NodeList domNodeList = element.getChildNodes();
    for (int i = 0; i < domNodeList.getLength(); ++i)
    {
      Node aNode = domNodeList.item(i);

      // Whitespace text and other non-element children are skipped; only elements go to the
      // context.
      if (aNode.getNodeType() == Node.ELEMENT_NODE)
      {
        Object obj = context.convertElement((Element) aNode);

        // The instanceof tests run in this order and stop at the first match, so an object
        // matching several types goes to the earliest branch. An object of none of these types is
        // dropped silently, and a repeated start, end, text or property child overwrites the
        // earlier one.
        if (obj instanceof BendPoint)
        {
          connectorData.addBendPoint((BendPoint) obj);
        }
        else if (obj instanceof StartPoint)
        {
          connectorData.setStartPoint((StartPoint) obj);
        }
        else if (obj instanceof EndPoint)
        {
          connectorData.setEndPoint((EndPoint) obj);
        }
        else if (obj instanceof UIData)
        {
          connectorData.setTextUIData((UIData) obj);
        }
        else if (obj instanceof Properties)
        {
          connectorData.setProperties((Properties) obj);
        }
      }
    }
    return connectorData;
  }
}
