/*
 * Converts ActionStub objects to and from <actionstub> DOM elements. Writing sets the name, id,
 * comments and stub type attributes, appends the stub's action when it has one, and then appends
 * one child per action value in index order. Reading builds a new ActionStub directly and fills
 * defaults for absent attributes. It then scans the direct element children, converting each
 * through the context and keeping the action, xmlaction and av results.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionValue;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionStubConversionHandler extends AbstractConversionHandler {

    public ActionStubConversionHandler()
    {
        // The static name fields declared at the bottom are initialized when the class loads,
        // before any constructor runs, so their values are ready here.
        super(targetElementName, targetClassName);
    }

    /**
     * @see com.sap.brms.qrules.convert.ElementParser#convertToElement(
     *      java.lang.Object, com.sap.brms.qrules.convert.Object2ElementConversionContext)
     */
    public Element convertToElement(Object aObject, Object2ElementConversionContext aContext)
    {
        // no parameter validation is done here
        ActionStub actionStub = (ActionStub)aObject;
        // create the element object
        Element elem = aContext.createElement(targetElementName);

        // now set the attributes
        elem.setAttribute("name", actionStub.getName());
        elem.setAttribute("id", actionStub.getId());
        elem.setAttribute("comments", actionStub.getComment());
        elem.setAttribute("actionstubtype", actionStub.getStubType());

        // now add child elements, first making a child element for the action object
        Object action = actionStub.getAction();
        if(action != null)
        {
            Element childElement = aContext.convertObject(action);
            elem.appendChild(childElement);
        }

        // create child elements for the action values        
        int size = actionStub.getActionValueCount();
        // Action values are written in index order, after the action child; reading accepts
        // children in any order.
        for(int i = 0; i < size; i++)
        {
            // get the action value
            ActionValue aValue = actionStub.getActionValueAt(i);
            // create the child element
            Element childElement = aContext.convertObject(aValue);
            elem.appendChild(childElement);
        }
        return elem;
    }

    /**
     * @see com.sap.brms.qrules.convert.ElementParser#convertToObject(org.w3c.dom.Element,
     *      com.sap.brms.qrules.convert.Element2ObjectConversionContext)
     */
    public Object convertToObject(Element aElement, Element2ObjectConversionContext aContext)
    {
        // The stub is constructed directly rather than through the context, so no instantiation
        // failure can yield null here.
        ActionStub actionStub = new ActionStub();
     
        // read attributes and set them on the action stub object
        String name = aElement.getAttribute("name");
        if(name == null)
            name = "";
        String id = aElement.getAttribute("id");
        if(id == null)
            id = "";        
        String comment = aElement.getAttribute("comments");
        if(comment == null)
            comment = "";
        String actionStubType = aElement.getAttribute("actionstubtype");
        // An absent or empty stub type defaults to "regular".
        if(actionStubType == null || actionStubType.equals(""))
            actionStubType = "regular";

        actionStub.setName(name);
        actionStub.setId(id);
        actionStub.setComment(comment);
        actionStub.setStubType(actionStubType);

        // iterate over the child nodes and add actions and action values
        if(aElement.hasChildNodes())
        {
            NodeList childList = aElement.getChildNodes();
            Node childNode;
            for(int i = 0; i < childList.getLength(); i++)
            {
                childNode = childList.item(i);
                // Text, comment and other non-element nodes are skipped.
                if(childNode.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                // a child element. Find out its tag
                String nodeName = childNode.getNodeName();
                // Every element child is converted before its name is checked, including names
                // that none of the branches below keep.
                Object obj = aContext.convertElement((Element)childNode);
                if(nodeName.equals("action"))
                {
                    // Both action and xmlaction go to setAction, so with several such children the
                    // last one in document order is kept.
                    actionStub.setAction(obj);
                }
                else if(nodeName.equals("xmlaction"))
                {
                    actionStub.setAction(obj);
                }
                else if(nodeName.equals("av"))
                {
                    // av children are added in document order, which matches the index order
                    // convertToElement writes them in.
                    actionStub.addActionValue((ActionValue)obj);
                }
            }
        }
        return actionStub;
    }

    private static String targetElementName = "actionstub";
    private static String targetClassName = "com.sap.brms.qrules.rom.ActionStub";
}
