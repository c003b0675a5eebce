package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ElementUIData;
import com.sap.brms.qrules.rom.UIData;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Element UIData Conversion Handler class
 * 
 * 
 */
public class ElementUIDataConversionHandler extends AbstractConversionHandler {
    private static String targetClassName = "com.sap.brms.qrules.rom.ElementUIData";

    private static String targetElementName = "elementuidata";

    /**
     * Constructor
     */
    public ElementUIDataConversionHandler() {
        super(targetElementName, targetClassName);
    }

    /**
     * Converts Element UI Data from Object to DOM Tree.
     * 
     * @param object
     *            -- a POJO to be converted
     * @param context
     *            -- Object2ElementConversionContext instance to be used
     * @return -- Elemnt object
     */
    public Element convertToElement(Object object,
            Object2ElementConversionContext context) {
        // The cast means only ElementUIData may reach this handler; any other type fails with
        // ClassCastException.
        ElementUIData elemUIData = (ElementUIData) object;
        Element elem = context.createElement(targetElementName);

        DOMHelper.setAttribute(elem, "elementid", elemUIData.getElementID());

        // Add the ui data as a child.
        UIData uidata = elemUIData.getLayoutdata();
        // The layout data goes through the context, and its element becomes the single child of
        // elementuidata.
        Element childElement = context.convertObject(uidata);
        elem.appendChild(childElement);

        return elem;

    }

    /**
     * Converts Element UI Data from DOM Tree to Object.
     * 
     * @param element
     *            -- a Element to be converted
     * @param context
     *            -- Element2ObjectConversionContext instance to be used
     * @return -- A converted Object
     */
    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {
        ElementUIData elemUIData = new ElementUIData();

        String elementID = DOMHelper.getStringAttribute(element, "elementid");
        elemUIData.setElementID(elementID);

        // Only element children are converted, so text and whitespace nodes are skipped. If
        // several children yield UIData, the last one wins. Each one gets this object as its
        // parent, so the back link matches the forward one.
        NodeList domNodeList = element.getChildNodes();
        for (int i = 0; i < domNodeList.getLength(); i++) {
            Node aNode = domNodeList.item(i);
            if (aNode.getNodeType() == Element.ELEMENT_NODE) {
                Object obj = context.convertElement((Element) aNode);
                if (obj instanceof UIData) {
                    UIData uidata = (UIData) obj;
                    uidata.setParent(elemUIData);
                    elemUIData.setLayoutdata(uidata);
                }
            }
        }
        return elemUIData;
    }
}
