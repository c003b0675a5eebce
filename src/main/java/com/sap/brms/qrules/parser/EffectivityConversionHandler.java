/*
 * Converts an Effectivity object to an effectivity element and back. The guid and name go in
 * attributes. The description, a date range, a time range, discrete dates each with an effective
 * flag, and week-day numbers go in child elements. Writing and reading each handle attributes
 * first and children second, and both child steps do nothing unless the element is named
 * effectivity. Reading gets the object from the context, then adds to the discrete-date map and
 * week-day list returned by its getters.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Effectivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class EffectivityConversionHandler extends AbstractConversionHandler
{
  private static String targetClassname = "com.sap.brms.qrules.rom.Effectivity";

  private static String targetElementName = "effectivity";


  public EffectivityConversionHandler()
  {
    super(targetElementName, targetClassname);
  }


  public Element convertToElement(Object object, Object2ElementConversionContext context)
  {
    Effectivity effectivity = (Effectivity) object;
    Element elem = context.createElement(targetElementName);

    setAttributes(effectivity, context, elem);
    addChildElements(effectivity, context, elem);

    return elem;
  }


  public Object convertToObject(Element element, Element2ObjectConversionContext context)
  {
    // A failed instantiation yields null from createNewObject, which is returned at once.
    Effectivity eff = createNewObject(context);
    if (eff == null)
    {
      return eff;
    }

    handleAttributes(element, context, eff);
    enumerateChildren(element, context, eff);

    return eff;
  }


  private void addChildElements(Effectivity effectivity, Object2ElementConversionContext context,
                                Element element)
  {
    if (effectivity == null)
    {
      return;
    }

    // Children are added only to an element named effectivity; with any other name the element
    // keeps just its attributes.
    if (!"effectivity".equals(element.getNodeName()))
    {
      return;
    }

    // Description

    String desc = effectivity.getDescription();

    // The description element is always written, empty when the description is null. The reader
    // turns an element with no children back into null.
    Element descElem = context.createElement("description");
    if (desc != null)
    {
      descElem.appendChild(context.createTextNode(desc));
    }

    element.appendChild(descElem);

    // StartDate-EndDate

    String startDate = effectivity.getStartDate();
    // A date range is written only when a start date exists, and its end attribute only when an
    // end date exists too. An end date without a start date is therefore not written.
    if (startDate != null)
    {
      Element dateRangeElem = context.createElement("dateRange");
      setOneAttribute(dateRangeElem, "start", effectivity.getStartDate().toString());

      String tillDate = effectivity.getEndDate();
      if (tillDate != null)
      {
        setOneAttribute(dateRangeElem, "end", tillDate.toString());
      }

      element.appendChild(dateRangeElem);
    }

    // StartTime-EndTime

    String startTime = effectivity.getStartTime();
    String endTime = effectivity.getEndTime();
    // The time range needs both ends: a start time with a null end time writes no timeRange
    // element.
    if (startTime != null && endTime != null)
    {
      Element timeRangeElem = context.createElement("timeRange");
      setOneAttribute(timeRangeElem, "start", startTime);
      setOneAttribute(timeRangeElem, "end", endTime);

      element.appendChild(timeRangeElem);
    }

    // Discrete dates

    LinkedHashMap<String, Boolean> datesVsIsEffMap = effectivity.getDiscreteDatesMap();
    // Entries are written in LinkedHashMap insertion order, each as a discreteDate with its key as
    // date and its flag as isEffective; a false flag writes isEffective="false".
    if (datesVsIsEffMap.size() > 0)
    {
      Element ddtElem = context.createElement("discreteDates");

      Set<String> datesSet = datesVsIsEffMap.keySet();
      Iterator<String> calItr = datesSet.iterator();
      while (calItr.hasNext())
      {
        Element ddElem = context.createElement("discreteDate");

        String calDate = calItr.next();
        setOneAttribute(ddElem, "date", calDate);

        Boolean bool = datesVsIsEffMap.get(calDate);
        setOneAttribute(ddElem, "isEffective", bool.toString());

        ddtElem.appendChild(ddElem);
      }

      element.appendChild(ddtElem);
    }

    // Effective days

    List<Integer> daysInt = effectivity.getEffectiveWeekDays();
    // Each week-day number becomes a day element holding its decimal text; for example, the list
    // 1, 5 writes a weekDays element with two day children holding 1 and 5.
    if (daysInt.size() > 0)
    {
      Element edtElem = context.createElement("weekDays");
      for (Integer dayInt : daysInt)
      {
        Element ddElem = context.createElement("day");
        Text txtNode = context.createTextNode(dayInt.intValue() + "");
        ddElem.appendChild(txtNode);

        edtElem.appendChild(ddElem);
      }

      element.appendChild(edtElem);
    }

    return;
  }


  private Effectivity createNewObject(Element2ObjectConversionContext context)
  {
    Effectivity obj = null;
    try
    {
      obj = (Effectivity) context.createNewInstance(targetClassname);
    }
    catch (InstantiationException ie)
    {
      // nothing to do
    }

    return obj;
  }


  private void enumerateChildren(Element element, Element2ObjectConversionContext context,
                                 Effectivity effectivity)
  {
    if (effectivity == null)
    {
      return;
    }

    if (!"effectivity".equals(element.getNodeName()))
    {
      return;
    }

    NodeList effNodesList = element.getChildNodes();

    for (int i = 0; i < effNodesList.getLength(); i++)
    {
      Node effChildNode = effNodesList.item(i);
      if (effChildNode.getNodeType() == Node.ELEMENT_NODE)
      {
        String effChildNodeName = effChildNode.getNodeName();

        if (effChildNodeName.equals("description"))
        {
          // An element with no child nodes gives null, matching what is written for a null
          // description. Otherwise all text beneath the element is taken.
          String desc = effChildNode.hasChildNodes() ? effChildNode.getTextContent() : null;

          effectivity.setDescription(desc);
        }
        else if (effChildNodeName.equals("dateRange"))
        {
          NamedNodeMap nodeMap = effChildNode.getAttributes();

          if (nodeMap != null)
          {
            Node fromNode = nodeMap.getNamedItem("start");
            if (fromNode != null)
            {
              String fromDateStr = fromNode.getNodeValue();

              effectivity.setStartDate(fromDateStr);
            }

            Node endNode = nodeMap.getNamedItem("end");
            if (endNode != null)
            {
              String endDateStr = endNode.getNodeValue();

              effectivity.setEndDate(endDateStr);
            }
            else
            {
              // A dateRange without an end attribute clears the end date explicitly, while a
              // missing start attribute leaves the start date untouched.
              effectivity.setEndDate(null);
            }
          }
        }
        else if (effChildNodeName.equals("timeRange"))
        {
          NamedNodeMap nodeMap = effChildNode.getAttributes();

          if (nodeMap != null)
          {
            Node fromNode = nodeMap.getNamedItem("start");
            if (fromNode != null)
            {
              String fromTimeStr = fromNode.getNodeValue();

              effectivity.setStartTime(fromTimeStr);
            }

            // Unlike dateRange, a missing end attribute here leaves the end time unchanged.
            Node endNode = nodeMap.getNamedItem("end");
            if (endNode != null)
            {
              String endTimeStr = endNode.getNodeValue();

              effectivity.setEndTime(endTimeStr);
            }
          }
        }
        else if (effChildNodeName.equals("weekDays"))
        {
          NodeList edaysList = effChildNode.getChildNodes();

          for (int j = 0; j < edaysList.getLength(); j++)
          {
            Node eDayNode = edaysList.item(j);
            if (eDayNode.getNodeType() == Node.ELEMENT_NODE)
            {
              Element txtNode = (Element) eDayNode;
              String eDayValue = getElementValue(txtNode);

              // Empty or whitespace-only day text is skipped. Other text is parsed as a decimal
              // integer, so non-numeric text throws NumberFormatException out of the conversion.
              // Days are appended, so duplicates are kept.
              if (eDayValue != null && eDayValue.length() > 0)
              {
                effectivity.getEffectiveWeekDays().add(new Integer(eDayValue));
              }
            }
          }
        }
        else if (effChildNodeName.equals("discreteDates"))
        {
          NodeList edaysList = effChildNode.getChildNodes();

          for (int j = 0; j < edaysList.getLength(); j++)
          {
            Node eDayNode = edaysList.item(j);
            String nodeName = eDayNode.getNodeName();

            // Matching by node name also skips text nodes, whose name is #text.
            if (nodeName.equals("discreteDate"))
            {
              LinkedHashMap<String, Boolean> map = effectivity.getDiscreteDatesMap();

              NamedNodeMap nodeMap2 = eDayNode.getAttributes();

              if (nodeMap2 != null)
              {
                Node dateNode = nodeMap2.getNamedItem("date");
                Node isEffNode = nodeMap2.getNamedItem("isEffective");

                // Both attributes are required. The Boolean constructor gives true only for the
                // text true in any letter case, and false for anything else. A repeated date
                // replaces the earlier flag but keeps its first position in the map.
                if (dateNode != null && isEffNode != null)
                {
                  String dateStr = dateNode.getNodeValue();
                  String isEffStr = isEffNode.getNodeValue();
                  Boolean isEffBool = new Boolean(isEffStr);

                  map.put(dateStr, isEffBool);
                }
              }
            }
          }
        }
      }
    }

    return;
  }


  private String getElementValue(Element element)
  {
    // Only the first child's value is read and trimmed, so " 3 " gives "3"; an element with no
    // children gives null.
    Node firstChild = element.getFirstChild();
    if (firstChild == null)
    {
      return null;
    }

    String value = firstChild.getNodeValue();

    return value.trim();
  }


  private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                Effectivity effectivity)
  {
    // A missing guid or name comes back from getAttribute as an empty string, so a null written as
    // an empty attribute reads back as "".
    String guidAttr = element.getAttribute("guid");
    effectivity.setGuid(guidAttr);

    String nameAttr = element.getAttribute("name");
    effectivity.setName(nameAttr);

    return;
  }


  private void setAttributes(Effectivity effectivity, Object2ElementConversionContext context,
                             Element element)
  {
    String guid = effectivity.getGuid();
    setOneAttribute(element, "guid", guid);

    String name = effectivity.getName();
    setOneAttribute(element, "name", name);

    return;
  }


  /**
   * Null becomes an empty string, so every attribute passed here is present on its element.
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
