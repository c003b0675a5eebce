/*
 * Converts a SimpleExp to a "simpleexp" element and back. Writing stores operator, javatype, the
 * bracket counts and an optional datatype as attributes. It then converts, through the context,
 * the single operand selected by the expression's type (primitive, reference, variable reference
 * or XML reference) and appends it as the only child. A caller can ask for a wrapping element by
 * putting its name in the context store under "EXPRESSION:TAG_TO_GENERATE"; the key is removed
 * when read, so it applies to one conversion only. Reading parses the attributes and then gives
 * the converted first child element to the matching operand setter.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ConversionUtil;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;

import org.w3c.dom.Element;

public class SimpleExpConversionHandler extends AbstractConversionHandler {

    private static String targetClassname = "com.sap.brms.qrules.rom.SimpleExp";

    private static String targetElementName = "simpleexp";

    public SimpleExpConversionHandler() {
        super(targetElementName, targetClassname);
    }

    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        SimpleExp simpleexp = (SimpleExp)object;

        Element elem = context.createElement(targetElementName);

        setAttributes(simpleexp,context,elem);

        // The key is removed before addChildElements runs, so nested conversions of the operand
        // never see this element's wrapper name.
        String parentElemName = (String)context.getStore().remove("EXPRESSION:TAG_TO_GENERATE");

        addChildElements(simpleexp,context,elem);

        // For example, a stored name "left" gives <left><simpleexp .../></left>, and the caller
        // receives the wrapper rather than the simpleexp element.
        if (parentElemName != null) {
            Element parent = context.createElement(parentElemName);
            parent.appendChild(elem);
            return parent;
        } else {
            return elem;
        }

    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {

        SimpleExp simpleexp = createNewObject(context);

        // createNewObject yields null when instantiation fails, and the element is then not read
        // at all.
        if (simpleexp == null) {
        	return simpleexp;
        }
        handleAttributes(element, context, simpleexp);

        enumerateChildren(element, context, simpleexp);

        return simpleexp;

    }

    // type codes: 0 primitive, 1 reference, 2 variable reference, 3 XML reference
    private void addChildElements(SimpleExp simpleExp,Object2ElementConversionContext context, Element element) {

        // At most one branch runs; a type that matches none of the four constants produces a
        // simpleexp element with no child.
        if (simpleExp.getType() == SimpleExp.PRIMITIVE) {
            Primitive prim = simpleExp.getPrimitiveValue();
            Element childElement = context.convertObject(prim);
            element.appendChild(childElement);
        } else if (simpleExp.getType() == SimpleExp.REFERENCE) {
            Reference ref = simpleExp.getReferenceValue();
            Element childElement = context.convertObject(ref);
            element.appendChild(childElement);
        } else if (simpleExp.getType() == SimpleExp.VARIABLE_REFERENCE) {
            VariableReference varref = simpleExp.getVariableReferenceValue();
            Element childElement = context.convertObject(varref);
            element.appendChild(childElement);
        } else if (simpleExp.getType() == SimpleExp.XML_REFERENCE) {
        	XmlReference ref = simpleExp.getXmlReferenceValue();
        	Element childElement = context.convertObject(ref);
            element.appendChild(childElement);
        }
    }

    /**
     * An InstantiationException is caught here and null is returned, which convertToObject checks
     * for.
     */
    private SimpleExp createNewObject(Element2ObjectConversionContext context) {

        SimpleExp obj = null;

        try {
            obj = (SimpleExp)context.createNewInstance(targetClassname);
        } catch (InstantiationException ie) {

        }

        return obj;
    }

    private void enumerateChildren(Element element,
                            Element2ObjectConversionContext context,SimpleExp simpleExp) {
        // Only the first child element is read and any later ones are ignored, which matches the
        // single child written by addChildElements.
        Element child = ConversionUtil.getFirstChildElement(element);
        if (child != null) {
            Object obj = context.convertElement(child);
            // The object's runtime type picks the setter; an object of none of the four types
            // leaves the expression without an operand.
            if (obj instanceof Primitive) {
                Primitive prim = (Primitive)obj;
                simpleExp.setPrimitiveValue(prim);
            } else if (obj instanceof Reference) {
                Reference ref = (Reference)obj;
                simpleExp.setReferenceValue(ref);
            } else if (obj instanceof VariableReference) {
                VariableReference varref = (VariableReference)obj;
                simpleExp.setVariableReferenceValue(varref);
            } else if (obj instanceof XmlReference) {
				XmlReference xmlref = (XmlReference) obj;
				simpleExp.setXmlReferenceValue(xmlref);
			}
        }
    }

    private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                                        SimpleExp simpleExp) {

        // A missing attribute reads as an empty string, so operator and javatype become "" rather
        // than null.
        String operator = element.getAttribute("operator");
        simpleExp.setOperator(operator);

        String javaType = element.getAttribute("javatype");
        simpleExp.setJavaType(javaType);

        String openBracket = element.getAttribute("openbracket");
        // Bracket counts are parsed only when not blank; "2" sets a count of 2, and non-numeric
        // text makes parseInt throw NumberFormatException.
        if (openBracket != null && !openBracket.trim().equals("")) {
            simpleExp.setOpenBracketCount(Integer.parseInt(openBracket));
        }

        String closeBracket = element.getAttribute("closebracket");
        if (closeBracket != null && !closeBracket.trim().equals("")) {
            simpleExp.setCloseBracketCount(Integer.parseInt(closeBracket));
        }

        String dataType = element.getAttribute("datatype");
        // datatype is optional in both directions: it is written only when not blank and set only
        // when not blank.
        if (dataType != null && !dataType.trim().equals("")) {
            simpleExp.setDataTypeId(dataType);
        }

    }

    private void setAttributes(SimpleExp simpleExp, Object2ElementConversionContext context,
                                                    Element element) {

        String operator = simpleExp.getOperator();
        if (operator != null) {
            element.setAttribute("operator", operator);
        } else {
            // Null operator and javatype values are written as empty attributes and read back as
            // "", so a null does not survive a round trip.
            element.setAttribute("operator", "");
        }

        String javaType = simpleExp.getJavaType();
        if (javaType != null) {
            element.setAttribute("javatype", javaType);
        } else {
            element.setAttribute("javatype", "");
        }

        int openBracket = simpleExp.getOpenBracketCount();
        // Bracket counts are always written, so "0" appears even when there are no brackets and
        // reads back as 0.
        element.setAttribute("openbracket", "" + openBracket);

        int closeBracket = simpleExp.getCloseBracketCount();
        element.setAttribute("closebracket", "" + closeBracket);

        String dataType = simpleExp.getDataTypeId();
        if (dataType != null && !dataType.trim().equals("")) {
            element.setAttribute("datatype", dataType);
        }
    }

}
