/*
 * Maps an EntityRef to an "entityref" element with name, type and guid attributes plus an optional
 * property-set child, and back. convertToElement writes the three attributes and then calls
 * addProperties, which appends a child only for a non-empty property set. convertToObject copies
 * the three attributes into a new EntityRef, then enumerateChildren walks the element children,
 * converts each through the context and keeps only the result of a child named "propertyset".
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EntityRef;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Entity Ref Conversion handler class.
 * 
 * 
 */
public class EntityRefConversionHandler extends AbstractConversionHandler {
    private static String targetClassName = "com.sap.brms.qrules.rom.EntityRef";

    private static String targetElementName = "entityref";

    /**
     * Constructor
     */
    public EntityRefConversionHandler() {
        super(targetElementName, targetClassName);
    }

    public Element convertToElement(Object object,
            Object2ElementConversionContext context) {
        Element elem = context.createElement(targetElementName);

        EntityRef entityRef = (EntityRef) object;

        DOMHelper.setAttribute(elem, "name", entityRef.getName());

        DOMHelper.setAttribute(elem, "type", entityRef.getType());

        DOMHelper.setAttribute(elem, "guid", entityRef.getGuid());

        addProperties(entityRef, context, elem);

        return elem;
    }

    private void addProperties(EntityRef entityRef,
            Object2ElementConversionContext context, Element elem) {
        Properties props = entityRef.getProperties();

        // Skipping null or empty sets means no property child is written, and on reading the
        // properties stay as the EntityRef constructor leaves them.
        if (props != null && props.size() > 0) {
            Element properties = context.convertObject(props);
            elem.appendChild(properties);
        }
    }

    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {
        EntityRef retVal = new EntityRef();

        String guid = DOMHelper.getStringAttribute(element, "guid");
        retVal.setGuid(guid);

        String name = DOMHelper.getStringAttribute(element, "name");
        retVal.setName(name);

        String type = DOMHelper.getStringAttribute(element, "type");
        retVal.setType(type);

        enumerateChildren(element, context, retVal);

        return retVal;
    }

    private void enumerateChildren(Element elem,
            Element2ObjectConversionContext context, EntityRef entityRef) {

        if (elem.hasChildNodes() == true) {
            NodeList childList = elem.getChildNodes();
            for (int i = 0; i < childList.getLength(); i++) {
                Node childNode = childList.item(i);
                if (childNode.getNodeType() == Element.ELEMENT_NODE) {
                    String nodeName = childNode.getNodeName();
                    // Every element child is converted through the context, even when its name is
                    // not "propertyset"; those results are discarded.
                    Object obj = context
                            .convertElement((Element) childNode);
                    // The cast relies on the context turning a "propertyset" element into a
                    // Properties; with several such children the last one is kept.
                    if (nodeName.equals("propertyset")) {
                        entityRef.setProperties((Properties) obj);
                    }
                }
            }
        }
    }
}
