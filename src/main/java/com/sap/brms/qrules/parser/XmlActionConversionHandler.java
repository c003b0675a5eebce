/*
 * Converts XmlAction objects to and from an "xmlaction" element carrying seven attributes and one
 * child per argument. The attributes array sets both the attribute names and their index
 * positions. setAttributes writes by index, and handleAttributes switches on the same index. The
 * type attribute is written as a word derived from an int, and on reading that word is passed
 * as-is to setType. Reading creates the object through the context and returns null if that fails.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.XmlAction;

import java.util.List;

import org.w3c.dom.Element;

public class XmlActionConversionHandler extends AbstractConversionHandler {
    /**
     * Positions matter: the switch in handleAttributes and the indexes in setAttributes both
     * depend on this order, so reordering or inserting a name requires changing all three
     * together.
     */
    private final static String[] attributes = {"schemaname", "xpath", "elemname",
                                                "returntype", "propname", "methodname", "type"};
    private final static String targetClassname = "com.sap.brms.qrules.rom.XmlAction";
    private final static String targetElementName = "xmlaction";
    public XmlActionConversionHandler() {
        super(targetElementName, targetClassname);
    }

    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        XmlAction xmlAction = (XmlAction) object;
        Element elem = context.createElement(targetElementName);
        setAttributes(xmlAction, context, elem);
        addChildElements(xmlAction, context, elem);
        return elem;
    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        XmlAction xmlAction = createNewObject(context);
        if (xmlAction == null) {
            // A null instance means creation failed, and it is returned before anything is read.
            return xmlAction;
        }
        handleAttributes(element, context, xmlAction);
        enumerateChildren(element, context, xmlAction);
        return xmlAction;
    }

    private void addChildElements(XmlAction xmlAction, Object2ElementConversionContext context,
        Element element) {
        List argumentsList = xmlAction.getArgumentsList();
        // Arguments are written in list order, and enumerateChildren adds them back in that order.
        for (int i = 0; i < argumentsList.size(); i++) {
            Argument arg = (Argument) argumentsList.get(i);
            Element argumentElem = context.convertObject(arg);
            element.appendChild(argumentElem);
        }
    }

    private XmlAction createNewObject(Element2ObjectConversionContext context) {
        XmlAction obj = null;
        try {
            // An InstantiationException is caught and ignored, so createNewObject returns null and
            // convertToObject stops early.
            obj = (XmlAction) context.createNewInstance(targetClassname);
        } catch (InstantiationException ie) {
        }
        return obj;
    }

    private void enumerateChildren(Element element, Element2ObjectConversionContext context,
        XmlAction xmlAction) {
        // Only the converted children filed under "argument" are added to the action.
        ChildObjectsIterator iterator = context.convertChildren(element);
        List arguments = iterator.getObjects("argument");
        if (arguments.size() > 0) {
            for (int i = 0; i < arguments.size(); i++) {
                Argument argument = (Argument) arguments.get(i);
                xmlAction.addArgument(argument);
            }
        }
    }

    private void handleAttributes(Element element, Element2ObjectConversionContext context,
        XmlAction xmlAction) {
      for (int i = 0; i < attributes.length; i++) {
        String attr = element.getAttribute(attributes[i]);
        // With a standard DOM a missing attribute reads as an empty string, so every setter is
        // still called and receives "" for absent attributes.
        if (attr != null) {
            switch (i) {
            case 0:
                xmlAction.setSchemaName(attr);
                break;
            case 1:
                xmlAction.setXpath(attr);
                break;
            case 2:
                xmlAction.setElementName(attr);
                break;
            case 3:
                xmlAction.setReturnType(attr);
                break;
            case 4:
                xmlAction.setPropertyName(attr);
                break;
            case 5:
                xmlAction.setMethodName(attr);
                break;
            case 6:
                // The word as written, for example "assert", is handed to setType unchanged.
                xmlAction.setType(attr);
                break;
            default:
                break;
            }
        }
      }
    }

    private void setAttributes(XmlAction xmlAction, Object2ElementConversionContext context,
        Element elem) {
        String attr = xmlAction.getSchemaName();
        setOneAttribute(elem, attributes[0], attr);
        attr = xmlAction.getXpath();
        setOneAttribute(elem, attributes[1], attr);
        attr = xmlAction.getElementName();
        setOneAttribute(elem, attributes[2], attr);

        attr = xmlAction.getReturnType();
        setOneAttribute(elem, attributes[3], attr);

        attr = xmlAction.getPropertyName();
        setOneAttribute(elem, attributes[4], attr);

        attr = xmlAction.getMethodName();
        setOneAttribute(elem, attributes[5], attr);

        // 1 maps to "evaluate", 2 to "assert", 3 to "revaluate", 4 to "retract" and 5 to "assign".
        // Any other value, for example 0, also writes "evaluate", so the type attribute is never
        // empty.
        int type = xmlAction.getType();
        switch (type) {
        case 1:
            attr ="evaluate";
            break;
        case 2:
            attr ="assert";
            break;
        case 3:
            attr ="revaluate";
            break;
        case 4:
            attr ="retract";
            break;
        case 5:
            attr ="assign";
            break;
        default:
            attr ="evaluate";
            break;
        }
        
        setOneAttribute(elem, attributes[6], attr);
    }

    /**
     * Null values become empty attributes, so all seven attribute names are always present on
     * output.
     */
    private void setOneAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        } else {
            element.setAttribute(name, "");
        }
    }
}
