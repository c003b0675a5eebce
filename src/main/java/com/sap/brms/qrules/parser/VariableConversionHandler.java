/*
 * Converts rule-model Variable objects to and from DOM elements. On output it creates no element
 * of its own. It records a tag name in the context store, has the context convert the variable's
 * value expression, and then adds the variable's attributes and its property-set and generic-type
 * children to that returned element. On input it builds a Variable through the context and reads
 * the same attributes. It then converts every element child through the context and sorts the
 * results by tag name, where "simpleexp" results together form the variable's value.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VariableConversionHandler extends AbstractConversionHandler {
    /**
     * Only index 0 is used; createNewObject passes it to the context to instantiate the Variable.
     */
    private static String[] targetClassnames = {"com.sap.brms.qrules.rom.Variable"};
    private static String[] targetElementNames = {"variable"};
    public VariableConversionHandler() {
        super(targetElementNames, targetClassnames);
    }
    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        Variable variable = (Variable) object;
        // 生成子元素。使子元素的标记名称为“variable”
        context.getStore().put("EXPRESSION:TAG_TO_GENERATE", "variable");
        Expression val = variable.getValue();
        // The element returned for the whole variable is the one produced for its value, so the
        // value's own tag and content form the base that the later steps extend.
        Element elem = context.convertObject(val);
        // Attributes are set before children are appended, so the property set and generic type
        // follow any content the value conversion already placed in the element.
        setAttributes(variable, context, elem);
        addChildElements(variable, context, elem);
        return elem;
    }

    private void addChildElements(Variable variable, Object2ElementConversionContext context,
        Element elem) {
        Properties props = variable.getPropertySet();
        // A null or empty property set writes no child, and reading such an element back leaves
        // the variable's property set unset.
        if ((props != null) && (props.size() > 0)) {
            Element childElement = context.convertObject(props);
            elem.appendChild(childElement);
        }
        AbstractGenericType genericReturnType = variable.getGenericReturnType();
        if (genericReturnType != null) {
            // 生成子元素。使子元素的标记名称为“genericType"
            context.getStore().put("GENERIC_TYPE_ELEMENT_NAME", "genericType");
            Element childElement = context.convertObject(genericReturnType);
            // Only the generic-type result is checked for null before it is appended.
            if (childElement != null) {
                elem.appendChild(childElement);
            }
        }
    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        // The instance may be null if instantiation failed, since createNewObject swallows the
        // exception.
        Variable variable = createNewObject(context);
        handleAttributes(element, context, variable);
        enumerateChildren(element, context, variable);
        return variable;
    }

    private Variable createNewObject(Element2ObjectConversionContext context) {
        Variable obj = null;
        try {
            // An InstantiationException is caught and ignored, so the method returns null in that
            // case.
            obj = (Variable) context.createNewInstance(targetClassnames[0]);
        } catch (InstantiationException ie) {

        }
        return obj;
    }

    private void enumerateChildren(Element element, Element2ObjectConversionContext context,
        Variable variable) {
        // Results are collected in document order so a multi-part value keeps its sequence.
        List simpleExps = new ArrayList();
        if (element.hasChildNodes()) {
            NodeList childList = element.getChildNodes();
            for (int i = 0; i < childList.getLength(); i++) {
                Node childNode = childList.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = childNode.getNodeName();
                    // Every element child is converted, including ones whose tag matches none of
                    // the three names below; those results are discarded.
                    Object obj = context.convertElement((Element) childNode);
                    if (nodeName.equals("simpleexp")) {
                        simpleExps.add(obj);
                    } else if (nodeName.equals("propertyset")) {
                        variable.setPropertySet((Properties) obj);
                    } else if (nodeName.equals("genericType")) { // 泛型
                        variable.setGenericReturnType((AbstractGenericType) obj);
                    }
                }
            }
        }
        // With no "simpleexp" children the value stays unset. One child becomes the value
        // directly, and three children become a SimpleExpList holding the three in document order.
        int size = simpleExps.size();
        if (size == 1) {
            variable.setValue((SimpleExp) simpleExps.get(0));
        } else if (size > 1) {
            SimpleExpList simpleExpList = new SimpleExpList();
            for (int i = 0; i < size; i++) {
                simpleExpList.addToList((SimpleExp) simpleExps.get(i));
            }
            variable.setValue(simpleExpList);
        }
    }

    private void handleAttributes(Element element, Element2ObjectConversionContext context,
        Variable variable) {
        // With a standard DOM a missing attribute reads as an empty string, so name and type
        // become "" rather than null.
        String nameValue = element.getAttribute("name");
        variable.setName(nameValue);
        String typeValue = element.getAttribute("type");
        variable.setType(typeValue);
        String assignableValue = element.getAttribute("assignable");
        // The Boolean string constructor yields true only for "true" in any letter case, so an
        // absent or empty attribute gives false.
        Boolean assignable = new Boolean(assignableValue);
        variable.setAssignable(assignable);
        String guidValue = element.getAttribute("guid");
        // A blank or whitespace-only guid is stored as null, matching setAttributes, which writes
        // no guid attribute in that case.
        if ((guidValue != null) && (!guidValue.trim().equals(""))) {
            variable.setGuid(guidValue);
        } else {
            variable.setGuid(null);
        }
        String sharedResValue = element.getAttribute("issharedres");
        // The comparison is case-sensitive, and a false result leaves the variable's existing
        // shared-resource flag untouched.
        if (sharedResValue != null && "true".equals(sharedResValue)) {
            variable.setSharedResource(true);
        }
    }

    private void setAttributes(Variable variable, Object2ElementConversionContext context,
        Element element) {
        String nameValue = variable.getName();
        setOneAttribute(element, "name", nameValue);
        String typeValue = variable.getType();
        setOneAttribute(element, "type", typeValue);
        // Assignable is always written, as "true" or "false".
        String assignableValue = String.valueOf(variable.isAssignable());
        setOneAttribute(element, "assignable", assignableValue);
        String guidValue = variable.getGuid();
        if ((guidValue != null) && (guidValue.trim().length() > 0)) {
            setOneAttribute(element, "guid", guidValue);
        }
        boolean isSharedRes = variable.isSharedResource();
        // The attribute is written only when true, and reading treats its absence as not setting
        // the flag.
        if (isSharedRes) {
            setOneAttribute(element, "issharedres", "true");
        }
    }

    /**
     * A null value is written as an empty attribute, so the attribute is always present and reads
     * back as "" rather than null.
     */
    private void setOneAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        } else {
            element.setAttribute(name, "");
        }
    }
}
