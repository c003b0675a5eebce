package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.NamedCondition;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the handler to marshall and unmarshall Decision object. This contains methods like for
 * marshalling and unmarshalling the Decision object.
 * 
 */
public class DecisionConversionHandler extends AbstractConversionHandler
{

  /**
   * Holds the full class name for Decision.
   * <ul>
   * <li> Type : Class qualifier </li>
   * <li> Optionality : Not Optional </li>
   * <li> Default value : <code>com.sap.brms.qrules.rom.Decision</code> </li>
   * <li> Object range : <code>{@link #targetClassname}</code> </li>
   * <li> Unit : - </li>
   * </ul>
   */
  private static String targetClassname = "com.sap.brms.qrules.rom.Decision";

  /**
   * Holds the element name for Decision.
   * <ul>
   * <li> Type : Element name </li>
   * <li> Optionality : Not Optional </li>
   * <li> Default value : <code> decision </code> </li>
   * <li> Object range : <code> {@link #targetElementName} </code> </li>
   * <li> Unit : - </li>
   * </ul>
   */
  private static String targetElementName = "decision";

  /**
   * This is the handler to marshall and unmarshall comment i18n string for Decision.
   * <ul>
   * <li> Type : object </li>
   * <li> Default value : handler for the <code> comment </code> element </li>
   * <li> Object range : <code> {@link #commentConversionHandler} </code>  </li>
   * <li> Unit : - </li>
   * </ul>
   */
  private I18NStringConversionHandler commentConversionHandler = new I18NStringConversionHandler(
    "comment");

  /**
   * This is the handler to marshall and unmarshall name i18n string for Decision.
   * <ul>
   * <li> Type : object </li>
   * <li> Default value : handler for the <code> name </code> element </li>
   * <li> Object range : <code> {@link #nameConversionHandler} </code>  </li>
   * <li> Unit : - </li>
   * </ul>
   */
  private I18NStringConversionHandler nameConversionHandler = new I18NStringConversionHandler(
    "name");

  /**
   * This is the constructor for Decision. The constructor intialises the conversion handler for
   * Decision by calling the corresponding super class constructor which could be used to marshall
   * and unmarshall the Decision object.
   * 
   */
  public DecisionConversionHandler()
  {
    super(targetElementName, targetClassname);
  }

  /**
   * This method is used for marshalling the Decision object.
   * 
   * @param object This is the object that has to be marshalled.
   * @param context This is the context in which the marshalling has to be done.
   * @return This returns the 'element' after marshalling.
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToElement(java.lang.Object,
   * com.sap.brms.qrules.convert.Object2ElementConversionContext)
   */
  @Override
  public Element convertToElement(Object object, Object2ElementConversionContext context)
  {
    // Child order is name (always), comment (only if set), local variables, task actions, named
    // conditions, then properties (only if not empty). The lists are iterated directly, so their
    // getters must not return null.
    Decision decision = (Decision) object;
    Element elem = context.createElement(targetElementName);

    // Set the attributes like guid
    DOMHelper.setAttribute(elem, "guid", decision.getGuid());

    // Add the child elements. In case of child elements, convert the respective child elements and
    // add them as child elements to the current object.

    // For name.
    //
    // The name element is always written; an empty I18N String is used if no name is set.
    I18NString name = decision.getName();
    if (null == name)
    {
      name = new I18NString();
    }
    // Name and comment are both I18NString, so each goes through its own handler bound to an
    // element name rather than through context.convertObject.
    elem.appendChild(nameConversionHandler.convertToElement(name, context));

    // For comment.
    //
    // If the object contains comment, set the comment as I18N String.
    I18NString comment = decision.getComment();
    if (comment != null)
    {
      elem.appendChild(commentConversionHandler.convertToElement(comment, context));
    }

    // Convert the local variables and add them as child elements.
    List<LocalVariable> variables = decision.getLocalVariables();
    for (LocalVariable localVariable : variables)
    {
      // The result of convertObject is appended without a cast, so it must be a DOM Node.
      elem.appendChild(context.convertObject(localVariable));
    }

    // If this object contains any task actions, convert the corresponding task action and add it
    // as a child element to this object.
    List<TaskAction> taskActions = decision.getTaskActions();
    for (TaskAction taskAction : taskActions)
    {
      elem.appendChild(context.convertObject(taskAction));
    }

    // If this object contains any name condition, convert the corresponding name condition and
    // add it as a child element to it.
    List<NamedCondition> nameConditions = decision.getNamedConditions();
    for (NamedCondition namedCondition : nameConditions)
    {
      elem.appendChild(context.convertObject(namedCondition));
    }

    // An empty property set is not written, so after reading back the decision's properties stay
    // unset.
    Properties props = decision.getProperties();
    if (props != null && props.size() > 0)
    {
      Element childElement = context.convertObject(props);
      elem.appendChild(childElement);
    }

    // return the child element after marshalling is done
    return elem;
  }

  /**
   * This method is used for unmarshalling the element. This method takes an element and
   * unmarshalls it to obtain the Decision object. This method sets all the according attribute
   * values and child values to the Decision object and returns it.
   * 
   * @param element This is the element that has to be unmarshalled.
   * @param context This is the context in which the unmarshalling has to be done.
   * @return This returns the Decision object after unmarshalling.
   * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToObject(org.
   * w3c.dom.Element, com.sap.brms.qrules.convert.Element2ObjectConversionContext)
   */
  @Override
  public Object convertToObject(Element element, Element2ObjectConversionContext context)
  {
    // Create a new Decision object. Also, set the according attribute values.
    Decision decision = new Decision();
    // An absent guid attribute yields an empty string, not null.
    String guid = DOMHelper.getStringAttribute(element, "guid");
    decision.setGuid(guid);

    // Unmarshal and set the child elements values.
    NodeList nodeList = element.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); ++i)
    {
      Node aNode = nodeList.item(i);

      if (aNode.getNodeType() == Node.ELEMENT_NODE)
      {
        Element childElement = (Element) aNode;
        // Name and comment are recognised by element name before the generic path, because
        // converting them by type would not tell them apart.
        String nodeName = aNode.getNodeName();

        // Unmarshall the name and comment child elements.
        //
        // For name and comment nodes, get the childI18NString of the node and set it to the
        // current node as child.
        if ("name".equals(nodeName))
        {
          I18NString name = (I18NString) nameConversionHandler.convertToObject(childElement,
              context);
          decision.setName(name);
        }
        else if ("comment".equals(nodeName))
        {
          I18NString comment = (I18NString) commentConversionHandler.convertToObject(childElement,
              context);
          decision.setComment(comment);
        }
        else
        {
          // All other children are converted through the context and sorted by the type of the
          // result. Results of any other type are ignored.
          Object obj = context.convertElement(childElement);
          // If the local variable is added, cast it to LocalVariable and add it to the
          // decision.
          if (obj instanceof LocalVariable)
          {
            LocalVariable localvar = (LocalVariable) obj;
            // The parent is set before the child is added, so every child read here points back to
            // this decision.
            localvar.setParent(decision);
            decision.addLocalVariable(localvar);
          }
          // If the taskAction is added, cast it to TaskAction and add it to the decision.
          else if (obj instanceof TaskAction)
          {
            TaskAction taskAction = (TaskAction) obj;
            taskAction.setParent(decision);
            decision.addTaskAction(taskAction);
          }
          // If namedCondition is added, cast it to NamedCondition and add it to the decision.
          else if (obj instanceof NamedCondition)
          {
            // Set the parent for the namedCondition, and add it as a namedCondition to the decision.
            NamedCondition namedCondition = (NamedCondition) obj;
            namedCondition.setParent(decision);
            decision.addNamedCondition(namedCondition);
          }
          // add properties if it is a property set
          else if (obj instanceof Properties)
          {
            // A second property set replaces the first.
            decision.setProperties((Properties) obj);
          }
        }
      }
    }
    // return the Decision object after unmarshalling.
    return decision;
  }

}
