package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the handler for marshalling and unmarshalling DecisionTable.
 * 
 */
public class DecisionTableConversionHandler extends AbstractConversionHandler
{

  /**
   * Holds the full class name for DecisionTable.
   * <ul>
   * <li>Type : Class qualifier </li>
   * <li>Optionality : Not optional </li>
   * <li>Default value : <code>com.sap.brms.qrules.rom.DecisionTable</code> </li>
   * <li>Object range : <code>{@link #targetClassName}</code> </li>
   * <li>Unit : - </li>
   * </ul>
   */
  private static String targetClassName = "com.sap.brms.qrules.rom.DecisionTable";

  /**
   * Holds the element name for DecisionTable.
   * <ul>
   * <li>Type : Element name </li>
   * <li>Optionality : Not optional </li>
   * <li>Default value : <code>decisiontable </code> </li>
   * <li>Object range : <code>{@link #targetElementName}</code> </li>
   * <li>Unit : - </li>
   * </ul>
   */
  private static String targetElementName = "decisiontable";

  /**
   * Holds the list of attributes that can be present in DecisionTable element.
   * <ul>
   * <li>Type : String[] </li>
   * <li>Optionality : Not optional </li>
   * <li>Default value : <code>guid, name, comments</code> </li>
   * <li>Object range : <code>{@link #attributes}</code> </li>
   * <li>Unit : - </li>
   * </ul>
   */
  private static final String[] attributes = {"guid",  "name",  "comments"};

  /**
   * This is the constructor for DecisionTable. The constructor intialises the conversion handler
   * for decisionTable by calling the corresponding super class constructor which could be used to
   * marshall and unmarshall the DecisionTable object.
   * 
   */
  public DecisionTableConversionHandler()
  {
    super(targetElementName, targetClassName);
  }

  /**
   * This method is used for marshalling the DecisionTable object.
   * 
   * @param object This is the object that has to be marshalled.
   * @param context This is that context in which the marshalling has to be done.
   * @return This returns the 'element' after marshalling.
   */
  @Override
  public Element convertToElement(Object object, Object2ElementConversionContext context)
  {
    // Attributes are written before child elements.
    DecisionTable decisionTable = (DecisionTable) object;
    Element elem = context.createElement(targetElementName);

    // Set the attributes to the current node.
    setAttributes(decisionTable, context, elem);
    // Add the child elements to the current node.
    addChildElements(decisionTable, context, elem);

    // return the current node.
    return elem;
  }

  /**
   * This method converts the element to decisiontable object.
   * 
   * @param element This is the element to be converted.
   * @param context This is the context in which the conversion has to be done.
   * @return This returns the decisiontable object.
   * 
   */
  @Override
  public Object convertToObject(Element element, Element2ObjectConversionContext context)
  {
    // Create a new instance for decisionTable object.
    DecisionTable decisionTable = new DecisionTable();
    // Get the value of attributes available and set it for decisionTable object.
    handleAttributes(element, context, decisionTable);
    // Enumerate among the child elements of the given element.
    enumerateChildren(element, context, decisionTable);

    // returns the decisionTable object.
    return decisionTable;
  }

  /**
   * This method marshalls the child elements belonging to the current node to an element.
   * 
   * @param decisionTable This is the decisionTable object that has to be marshalled.
   * @param context This is that context in which the marshalling has to be done.
   * @param elem This is the current node to which the child elements has to be added.
   * 
   */
  private void addChildElements(DecisionTable decisionTable,
                                Object2ElementConversionContext context,
                                Element elem)
  {
    // Stubs are written by index, with condition stubs before action stubs, then the layout, then
    // the properties. Reading appends them in document order, so index order survives a round
    // trip.
    int size = decisionTable.getConditionStubCount();
    for (int i = 0; i < size; i++)
    {
      ConditionStub cStub = decisionTable.getConditionStubAt(i);
      Element childElement = context.convertObject(cStub);
      elem.appendChild(childElement);
    }

    size = decisionTable.getActionStubCount();
    for (int i = 0; i < size; i++)
    {
      ActionStub aStub = decisionTable.getActionStubAt(i);
      Element childElement = context.convertObject(aStub);
      elem.appendChild(childElement);
    }

    TableLayout tableLayout = decisionTable.getTableLayout();
    if (tableLayout != null)
    {
      Element childElement = context.convertObject(tableLayout);
      elem.appendChild(childElement);
    }

    Properties props = decisionTable.getProperties();
    if (props != null && props.size() > 0)
    {
      Element childElement = context.convertObject(props);
      elem.appendChild(childElement);
    }
  }

  /**
   * This method unmarshalls an element and converts it to decisionTable object.
   * 
   * @param elem This is the element to be converted.
   * @param context This is the context in which the conversion has to be done.
   * @param decisionTable This is the newly created instance for decisionTable.
   * 
   */
  private void enumerateChildren(Element elem,
                                 Element2ObjectConversionContext context,
                                 DecisionTable decisionTable)
  {
    if (elem.hasChildNodes())
    {
      NodeList childList = elem.getChildNodes();
      for (int i = 0; i < childList.getLength(); ++i)
      {
        Node childNode = childList.item(i);

        if (childNode.getNodeType() == Node.ELEMENT_NODE)
        {
          String nodeName = childNode.getNodeName();

          // Every element child is converted through the context before its name is checked.
          // Elements whose names do not match below are still converted, and their result is
          // discarded.
          Object obj = context.convertElement((Element) childNode);
          // If the 'conditionstub' node is found, cast it to ConditionStub add it to the decision
          // table.
          if (nodeName.equals("conditionstub"))
          {
            // The cast relies on the context turning "conditionstub" into a ConditionStub. Any
            // other result type throws ClassCastException.
            decisionTable.addConditionStub((ConditionStub) obj);
          }
          // If the 'actionstub' node is found, cast it to ActionStub add it to the decision table.
          else if (nodeName.equals("actionstub"))
          {
            // The same applies here: "actionstub" must convert to an ActionStub or the cast
            // throws.
            decisionTable.addActionStub((ActionStub) obj);
          }
          // If the 'tablelayout' node is found, cast it to TableLayout and set it to the decision
          // table. It does not support mutiple tablelayout element.
          else if (nodeName.equals("tablelayout"))
          {
            // Only one layout is kept; a later tablelayout element replaces an earlier one.
            decisionTable.setTableLayout((TableLayout) obj);
          }
          else if (nodeName.equals("propertyset"))
          {
            // Properties are matched by the element name "propertyset" here, not by type as in the
            // other handlers.
            decisionTable.setProperties((Properties) obj);
          }
        }
      }
    }
  }

  /**
   * This method gets the value of various attributes and set the value for decisionTable. Available
   * attributes are Guid, Name and Comments.
   * 
   * @param elem This is the element from which the attributes have to be read.
   * @param context This is the context in which this method is performed.
   * @param decisionTable This is the newly created instance for decisionTable.
   * 
   */
  private void handleAttributes(Element elem,
                                Element2ObjectConversionContext context,
                                DecisionTable decisionTable)
  {
    boolean mutuallyExclusive = true;
    boolean returnMultipleMatch = false;

    // The array index selects the setter: 0 is guid, 1 is name, 2 is comments. Reordering the
    // attributes array requires reordering the cases.
    for (int i = 0; i < attributes.length; i++)
    {
      String strAttr = elem.getAttribute(attributes[i]);
      // An absent attribute comes back from the DOM as an empty string, so the setters receive ""
      // rather than null.
      if (strAttr != null)
      {
        switch (i)
        {
          case 0:
            decisionTable.setGuid(strAttr);
            break;
          case 1:
            decisionTable.setName(strAttr);
            break;
          case 2:
            decisionTable.setComments(strAttr);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * This method set the value of various attributes for decisionTable.
   * 
   * @param dTable This is the newly created instance for decisionTable.
   * @param context This is the context in which this method is performed.
   * @param elem This is the element on which this attributes have to be set.
   * 
   */
  private void setAttributes(DecisionTable dTable,
                             Object2ElementConversionContext context,
                             Element elem)
  {
    // All three attributes are always written, as an empty string when the value is null.
    setOneAttribute(elem, "guid", dTable.getGuid());
    setOneAttribute(elem, "name", dTable.getName());
    setOneAttribute(elem, "comments", dTable.getComments());
  }

  /**
   * This method set the value of a single attribute value for decisionTable.
   * 
   * @param elem This is the element on which this attributes have to be set.
   * @param attrName This is the name of the attribute.
   * @param attrValue This is the value of the given attribute.
   * 
   */
  private void setOneAttribute(Element elem, String attrName, String attrValue)
  {
    if (attrValue != null)
    {
      elem.setAttribute(attrName, attrValue);
    }
    else
    {
      // Set the attribute anyway - it helps in recognizing the attributes
      // while checking against schema.
      elem.setAttribute(attrName, "");
    }
  }
}
