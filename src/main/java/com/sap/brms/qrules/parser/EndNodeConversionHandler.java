/*
 * Converts an EndNode to and from an "endnode" DOM element. Writing stores the node id as the "id"
 * attribute and, when the node has at least one property, appends the element the context produces
 * for its Properties. Reading builds a fresh EndNode, copies the id back and passes each child
 * element to the context, keeping any result that is a Properties. Both directions leave the
 * property-set format to the handler the context picks for Properties.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EndNode;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * END node conversion handler -- takes an EndNode object and converts it into
 * Element object and vice-versa
 * 
 * 
 */
public class EndNodeConversionHandler extends AbstractConversionHandler {
    private static String targetClassName = "com.sap.brms.qrules.rom.EndNode";

    private static String targetElementName = "endnode";

    /**
     * The constructor
     */
    public EndNodeConversionHandler() {
        super(targetElementName, targetClassName);
    }

    /**
     * Convert to Element
     */
    public Element convertToElement(Object object,
            Object2ElementConversionContext context) {

        EndNode endNode = (EndNode) object;

        Element elem = context.createElement(targetElementName);

        DOMHelper.setAttribute(elem, "id", endNode.getId());
        Properties props = endNode.getProperties();
        // A null or empty property set produces no child element, so reading such an element
        // leaves the properties as the new EndNode starts with them.
        if (props != null && props.size() > 0) {
            Element childElement = context.convertObject(props);
            elem.appendChild(childElement);
        }

        return elem;
    }

    /**
     * Convert to Object
     */
    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {

        EndNode endNode = new EndNode();

        String id = DOMHelper.getStringAttribute(element, "id");
        endNode.setId(id);

        // Text and comment children are skipped by the node-type test; if several children convert
        // to Properties, each call overwrites the last, so the final one wins.
        NodeList domNodeList = element.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node aNode = domNodeList.item(i);
            if (aNode.getNodeType() == Element.ELEMENT_NODE) {
                Object obj = context.convertElement((Element) aNode);
                if (obj instanceof Properties) {
                    endNode.setProperties((Properties) obj);
                }
            }
        }

        return endNode;
    }

}
