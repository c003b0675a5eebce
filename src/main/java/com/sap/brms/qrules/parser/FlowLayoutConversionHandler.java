/*
 * Converts a FlowLayout to a "flowlayout" element and back. The layout type is stored as a decimal
 * "layouttype" attribute, each ElementUIData becomes a child in list order, and a non-empty
 * property set follows them as one more child. Reading rebuilds the layout, dispatches each child
 * by the type the context converts it to, and links each ElementUIData back to the layout as its
 * parent.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ElementUIData;
import com.sap.brms.qrules.rom.FlowLayout;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Flow Layout conversion handler class.
 * 
 * 
 */
public class FlowLayoutConversionHandler extends AbstractConversionHandler {
    private static String targetClassName = "com.sap.brms.qrules.rom.FlowLayout";

    private static String targetElementName = "flowlayout";

    /**
     * Constructor
     */
    public FlowLayoutConversionHandler() {
        super(targetElementName, targetClassName);
    }

    /**
     * Converts Flow Layout from Object Tree to DOM Tree
     */
    public Element convertToElement(Object object,Object2ElementConversionContext context) {
        FlowLayout layout = (FlowLayout) object;

        Element elem = context.createElement(targetElementName);
        
        // Set the attributes of the layout.
        DOMHelper.setAttribute(elem, "layouttype", String.valueOf(layout.getLayoutType()));

        // add the element ui data children
        List<ElementUIData> elementuidatas = layout.getElementUIDatas();

        // getElementUIDatas must return a non-null list; children are appended in list order and
        // read back in document order, so the order survives a round trip.
        for (ElementUIData uidatamap : elementuidatas) {
            Element childElement;
            childElement = context.convertObject(uidatamap);
            elem.appendChild(childElement);
        }
        
        Properties props = layout.getProperties();
        // Null or empty property sets are not written, leaving the properties unset after reading.
        if (props != null && props.size() > 0) {
            Element childElement = context.convertObject(props);
            elem.appendChild(childElement);
        }

        return elem;
    }

    /**
     * Converts Flow Layout from DOM Tree to Object Tree
     */
    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {
        FlowLayout flowLayout = new FlowLayout();

        // 0 is the default passed to DOMHelper for this attribute.
        int layoutType = DOMHelper.getIntAttribute(element, "layouttype", 0);
        flowLayout.setLayoutType(layoutType);

        NodeList domNodeList = element.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node aNode = domNodeList.item(i);
            if (aNode.getNodeType() == Element.ELEMENT_NODE) {
                Object obj = context.convertElement((Element) aNode);
                // Results of any other type are dropped; with several property sets the last one
                // wins.
                if (obj instanceof ElementUIData) {
                    ElementUIData uidatamap = (ElementUIData) obj;
                    // The element form carries no parent reference, so the link from each
                    // ElementUIData to its layout is rebuilt here.
                    uidatamap.setParent(flowLayout);
                    flowLayout.addElementUIData(uidatamap);
                } else if (obj instanceof Properties) {
                    flowLayout.setProperties((Properties) obj);
                }
            }
        }

        return flowLayout;
    }
}
