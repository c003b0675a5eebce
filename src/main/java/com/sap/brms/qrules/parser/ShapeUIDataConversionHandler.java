/*
 * Converts ShapeUIData to XML and back, using one of two element names: "textuidata" when its Type
 * property is "Text", otherwise "shapeuidata". Height, width, x and y are written as attributes.
 * Attached text UIData is converted through the context as a child, and the remaining properties
 * become a second child. Reading builds a new ShapeUIData, reads the four integers with 0 passed
 * as the default, and assigns each converted child element according to the type of object the
 * context returns.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ShapeUIData;
import com.sap.brms.qrules.rom.UIData;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShapeUIDataConversionHandler extends AbstractConversionHandler {
	private static String[] targetClassName = { "com.sap.brms.qrules.rom.ShapeUIData" };
	private static String[] targetElementNames = { "shapeuidata", "textuidata" };
	private static final String TYPE = "Type";
	private static final String TEXT = "Text";

	public ShapeUIDataConversionHandler() {
		super(targetElementNames, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		ShapeUIData shapeData = (ShapeUIData) object;
		String value = shapeData.getProperty(TYPE);
		Element elem = null;
		// For example, Type="Text" gives a textuidata element, and a missing or different Type
		// gives shapeuidata.
		if (value != null && TEXT.equals(value)) {
			elem = context.createElement(targetElementNames[1]);
		} else {
			elem = context.createElement(targetElementNames[0]);
		}

		DOMHelper.setAttribute(elem, "height", String.valueOf(shapeData.getHeight()));
		DOMHelper.setAttribute(elem, "width", String.valueOf(shapeData.getWidth()));
		DOMHelper.setAttribute(elem, "x", String.valueOf(shapeData.getX()));
		DOMHelper.setAttribute(elem, "y", String.valueOf(shapeData.getY()));

		UIData textdata = shapeData.getTextUIData();
		if (textdata != null) {
			shapeData.setProperty(TYPE, TEXT);
			Element childElement = context.convertObject(textdata);
			elem.appendChild(childElement);
		}
		Properties props = shapeData.getProperties();
		if (props != null) {
			// Type is removed before the properties are written, so it never appears among the
			// child properties and is recorded only by the element name.
			props.remove(TYPE);
			// An empty property set produces no child element.
			if (!props.isEmpty()) {
				Element childElement = context.convertObject(props);
				elem.appendChild(childElement);
			}
		}
		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		ShapeUIData shapeData = new ShapeUIData();

		int height = DOMHelper.getIntAttribute(element, "height", 0);
		shapeData.setHeight(height);
		int width = DOMHelper.getIntAttribute(element, "width", 0);
		shapeData.setWidth(width);
		int x = DOMHelper.getIntAttribute(element, "x", 0);
		shapeData.setX(x);
		int y = DOMHelper.getIntAttribute(element, "y", 0);
		shapeData.setY(y);

		NodeList domNodeList = element.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++) {
			Node aNode = domNodeList.item(i);
			// Only element children are converted; text and whitespace nodes between them are
			// skipped.
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				Object obj = context.convertElement((Element) aNode);
				// A child that converts to neither UIData nor Properties is ignored.
				if (obj instanceof UIData) {
					shapeData.setTextUIData((UIData) obj);
				} else if (obj instanceof Properties) {
					shapeData.setProperties((Properties) obj);
				}
			}
		}
		return shapeData;
	}

}
