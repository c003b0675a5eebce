/*
 * Converts XmlReference objects to and from an "xmlreference" element. Writing always emits six
 * attributes, using an empty value for null, and then one converted child per argument in iterator
 * order. Reading creates the reference through the context and returns null if that fails. It then
 * reads the attributes and adds the children filed under "argument" in list order. Only xpath and
 * propname are skipped when empty on reading; the other four are always set.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.XmlReference;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class XmlReferenceConversionHandler extends AbstractConversionHandler {
    private static String targetClassname = "com.sap.brms.qrules.rom.XmlReference";
    private static String targetElementName = "xmlreference";

    public XmlReferenceConversionHandler() {
        super(targetElementName, targetClassname);
    }

    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        XmlReference reference = (XmlReference) object;
        Element elem = context.createElement(targetElementName);
        setAttributes(reference, context, elem);
        addChildElements(reference, context, elem);
        return elem;
    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        XmlReference reference = createNewObject(context);
        if (reference == null) {
            // A null instance means creation failed, and it is returned before any attribute or
            // child is read.
            return reference;
        }
        handleAttributes(element, context, reference);
        enumerateChildren(element, context, reference);
        return reference;
    }

    private void addChildElements(XmlReference xmlReference,
        Object2ElementConversionContext context, Element element) {
        // Argument order is kept: written in iterator order here, and added back in list order by
        // enumerateChildren.
        Iterator arguments = xmlReference.getArguments();
        while (arguments.hasNext()) {
            Argument argument = (Argument) arguments.next();
            Element childElement = context.convertObject(argument);
            element.appendChild(childElement);
        }
    }

    private XmlReference createNewObject(Element2ObjectConversionContext context) {
        XmlReference obj = null;
        try {
            // An InstantiationException is caught and ignored, leaving obj null.
            obj = (XmlReference) context.createNewInstance(targetClassname);
        } catch (InstantiationException ie) {
        }
        return obj;
    }

    private void enumerateChildren(Element elem, Element2ObjectConversionContext context,
        XmlReference reference) {
        // The context converts all children; only objects under the "argument" key become
        // arguments.
        ChildObjectsIterator iterator = context.convertChildren(elem);
        List arguments = iterator.getObjects("argument");
        for (int i = 0; i < arguments.size(); i++) {
            Argument argument = (Argument) arguments.get(i);
            reference.addArgument(argument);
        }
    }

    private void handleAttributes(Element element, Element2ObjectConversionContext context,
        XmlReference xmlReference) {
        String schemaNameAttr = element.getAttribute("schemaname");
        // With a standard DOM a missing schemaname reads as "", which is set as is.
        xmlReference.setSchemaName(schemaNameAttr);
        String xpathAttr = element.getAttribute("xpath");
        // An empty xpath is not set, so a null xpath, written out as xpath="", reads back unset
        // instead of "".
        if ((xpathAttr != null) && (xpathAttr.length() > 0)) {
            xmlReference.setXpath(xpathAttr);
        }
        String elemNameAttr = element.getAttribute("elemname");
        xmlReference.setElemName(elemNameAttr);
        String propNameAttr = element.getAttribute("propname");
        // propname follows the same rule as xpath: an empty value leaves the property unset.
        if ((propNameAttr != null) && (propNameAttr.length() > 0)) {
            xmlReference.setPropName(propNameAttr);
        }
        String returnTypeAttr = element.getAttribute("returntype");
        // returntype and methodname are set unconditionally and become "" when the attribute is
        // absent.
        xmlReference.setReturnType(returnTypeAttr);
        String methodNameAttr = element.getAttribute("methodname");
        xmlReference.setMethodName(methodNameAttr);
    }

    private void setAttributes(XmlReference xmlReference, Object2ElementConversionContext context,
        Element element) {
        String schemaNameValue = xmlReference.getSchemaName();
        setOneAttribute(element, "schemaname", schemaNameValue);
        String xpathValue = xmlReference.getXpath();
        setOneAttribute(element, "xpath", xpathValue);
        String elemNameValue = xmlReference.getElemName();
        setOneAttribute(element, "elemname", elemNameValue);
        String propNameValue = xmlReference.getPropName();
        setOneAttribute(element, "propname", propNameValue);
        String returnTypeValue = xmlReference.getReturnType();
        setOneAttribute(element, "returntype", returnTypeValue);
        String methodNameValue = xmlReference.getMethodName();
        setOneAttribute(element, "methodname", methodNameValue);
    }

    /**
     * Null becomes an empty attribute, so every one of the six names is always present on output.
     */
    private void setOneAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        } else {
            element.setAttribute(name, "");
        }

    }
}
