/*
 * Converts an ErrorNode to an "errornode" element and back. The element carries the node id, a
 * "message" child produced by a dedicated I18NStringConversionHandler held by this handler, and an
 * optional property-set child. Reading dispatches by child name: "message" goes straight to that
 * dedicated handler, while every other element child goes through the context and is kept only
 * when it yields Properties.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.I18NString;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Error Node Conversion Handler class
 * 
 * 
 */
public class ErrorNodeConversionHandler extends AbstractConversionHandler {

    /**
     * Called directly in both directions, not through the context, so the message child is always
     * written and read under the element name "message".
     */
    private I18NStringConversionHandler messageConversionHandler;

    private static String targetClassName = "com.sap.brms.qrules.rom.ErrorNode";

    private static String targetElementName = "errornode";

    /**
     * Constructor
     */
    public ErrorNodeConversionHandler() {
        super(targetElementName, targetClassName);
        messageConversionHandler = new I18NStringConversionHandler("message");
    }

    /**
     * Convert an object to Element object
     */
    public Element convertToElement(Object object,
            Object2ElementConversionContext context) {

        ErrorNode abortNode = (ErrorNode) object;

        Element elem = context.createElement(targetElementName);

        DOMHelper.setAttribute(elem, "id", abortNode.getId());

        I18NString i18nmessage = abortNode.getMessage();
        // A missing message is replaced by an empty I18NString, so a "message" child is written in
        // every case and reads back as that empty value rather than null.
        if (i18nmessage == null) {
        	i18nmessage = new I18NString();
        }
        Element childElement = messageConversionHandler.convertToElement(
                i18nmessage, context);

        elem.appendChild(childElement);

        // Add the properties if available
        Properties props = abortNode.getProperties();
        // The property set follows the message child and is written only when non-empty.
        if (props != null && props.size() > 0) {
            childElement = context.convertObject(props);
            elem.appendChild(childElement);
        }


        return elem;
    }

    /**
     * Convert Element to Object
     */
    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {

        ErrorNode abortNode = new ErrorNode();

        String id = DOMHelper.getStringAttribute(element, "id");
        abortNode.setId(id);

        NodeList domNodeList = element.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node aNode = domNodeList.item(i);
            if (aNode.getNodeType() == Element.ELEMENT_NODE) {
                String nodeName = aNode.getNodeName();
                // The child's name, not its converted type, selects the message path, so the order
                // of children does not matter.
                if ("message".equals(nodeName)) {
                    I18NString i18nmessage = (I18NString) messageConversionHandler
                            .convertToObject((Element) aNode, context);
                    abortNode.setMessage(i18nmessage);
                } else {
                    // Non-Properties results are dropped; with several property sets the last one
                    // wins.
                    Object obj = context.convertElement((Element) aNode);
                    if (obj instanceof Properties) {
                        abortNode.setProperties((Properties) obj);
                    }
                }    
            }
        }
        return abortNode;
    }

}
