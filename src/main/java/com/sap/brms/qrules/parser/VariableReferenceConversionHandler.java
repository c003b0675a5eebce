/*
 * Converts VariableReference objects to and from a "variablereference" element. Writing sets the
 * varname and method attributes, adds varguid only when it is non-null, and appends one converted
 * child per argument in iterator order. Reading creates the reference through the context and
 * returns null if that fails. It then reads the same attributes and adds the converted children
 * found under "argument", in list order.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.VariableReference;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class VariableReferenceConversionHandler extends AbstractConversionHandler {
    /**
     * Only index 0 is used, as the class name passed to the context when instantiating.
     */
    private static String[] targetClassnames = {"com.sap.brms.qrules.rom.VariableReference"};
    private static String[] targetElementNames = {"variablereference"};
    public VariableReferenceConversionHandler() {
        super(targetElementNames, targetClassnames);
    }

    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        VariableReference varref = (VariableReference) object;
        Element elem = context.createElement(targetElementNames[0]);
        setAttributes(varref, context, elem);
        addChildElements(varref, context, elem);
        return elem;
    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        VariableReference varref = createNewObject(context);
        if (varref == null) {
            // A null instance means creation failed, and it is returned before any attribute or
            // child is read.
            return varref;
        }
        handleAttributes(element, context, varref);
        enumerateChildren(element, context, varref);
        return varref;
    }

    private void addChildElements(VariableReference variableReference,
        Object2ElementConversionContext context, Element element) {
        // Arguments are written in iterator order, and enumerateChildren adds them back in the
        // same order.
        Iterator arguments = variableReference.getArguments();
        while (arguments.hasNext()) {
            Argument argument = (Argument) arguments.next();
            Element childElement = context.convertObject(argument);
            element.appendChild(childElement);
        }
    }

    private VariableReference createNewObject(Element2ObjectConversionContext context) {
        VariableReference obj = null;
        try {
            // An InstantiationException is caught and ignored, leaving obj null so convertToObject
            // returns null.
            obj = (VariableReference) context.createNewInstance(targetClassnames[0]);
        } catch (InstantiationException ie) {
        }
        return obj;
    }

    private void enumerateChildren(Element element, Element2ObjectConversionContext context,
        VariableReference variableReference) {
        // The context converts all children; only the objects it files under "argument" are used
        // here.
        ChildObjectsIterator iterator = context.convertChildren(element);
        List arguments = iterator.getObjects("argument");
        for (int i = 0; i < arguments.size(); i++) {
            Argument argument = (Argument) arguments.get(i);
            variableReference.addArgument(argument);
        }
    }

    private void handleAttributes(Element element, Element2ObjectConversionContext context,
        VariableReference variableReference) {
        String varNameAttr = element.getAttribute("varname");
        variableReference.setVarName(varNameAttr);
        // GUID
        String guidAttr = element.getAttribute("varguid");
        // An empty varguid is not set. A reference whose guid is "" is written as varguid="" but
        // reads back with its guid unset.
        if ((guidAttr != null) && (!guidAttr.equals(""))) {
            variableReference.setVarGuid(guidAttr);
        }
        // A missing method attribute reads as an empty string with a standard DOM, so the method
        // name becomes "".
        String methodAttr = element.getAttribute("method");
        variableReference.setMethodName(methodAttr);
    }

    private void setAttributes(VariableReference varref, Object2ElementConversionContext context,
        Element elem) {
        String varNameValue = varref.getVarName();
        setOneAttribute(elem, "varname", varNameValue);
        // GUID
        String guidValue = varref.getVarGuid();
        // Unlike varname and method, a null guid writes no attribute at all.
        if (guidValue != null) {
            elem.setAttribute("varguid", guidValue);
        }
        String methodValue = varref.getMethodName();
        setOneAttribute(elem, "method", methodValue);
    }

    /**
     * Null values become empty attributes, so varname and method are always present on output.
     */
    private void setOneAttribute(Element elem, String name, String value) {
        if (value != null) {
            elem.setAttribute(name, value);
        } else {
            elem.setAttribute(name, "");
        }
    }
}
