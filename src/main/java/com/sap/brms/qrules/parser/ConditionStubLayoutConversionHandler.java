package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStubLayout;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ConditionStubLayoutConversionHandler is used to convert between the Condition Stub
 * Layout object and the XML representation.
 */
public class ConditionStubLayoutConversionHandler extends
		AbstractConversionHandler {

	private static final String targetClassName = "com.sap.brms.qrules.rom.ConditionStubLayout";
	private static final String targetElementName = "conditionstub-layout";

	/**
	 * Default constructor of the class.
	 */
	public ConditionStubLayoutConversionHandler() {
		super(targetElementName,targetClassName);
	}

	/**
	 * Convert a ConditionStubLayout object to an "conditionstub-layout" XML element
	 * @param object the ConditionStubLayout object to convert
	 * @param context the object to element conversion context
	 * @return an "conditionstub-layout" XML element that represents the given ConditionStubLayout object
	 */
	public Element convertToElement(Object object,Object2ElementConversionContext context) {

		ConditionStubLayout csLayout = (ConditionStubLayout)object;
		Element elem = context.createElement(targetElementName);

		Element childElement = null;

		//
		// Set all attributes
		//
		String attrValue = csLayout.getConditionStubId();
		if ( attrValue == null ) {
			attrValue = "";
		}
		elem.setAttribute("stub-id",attrValue);
		// Layout type 0 is horizontal, anything else is vertical
		if ( csLayout.getLayoutType() == 0 ) {
			attrValue = "horizontal";
		}
		else {
			attrValue = "vertical";
		}
		elem.setAttribute("type",attrValue);
		// The width is written in decimal, so 150 becomes "150".
		elem.setAttribute("width",csLayout.getWidth()+"");

		//
		// Set all child elements
		//
		int size = csLayout.getCellCount();
		// Cells are written in index order and added back in document order on reading.
		for (int i=0; i<size; i++) {
			Cell cell = csLayout.getCell(i);
			childElement = context.convertObject(cell);
			elem.appendChild(childElement);
		}

		return elem;
	}

	/**
	 * Convert an XML element of "conditionstub-layout" into a ConditionStubLayout object
	 * @param element the XML element that represents the ConditionStubLayout
	 * @param context the element to object conversion context
	 * @return a ConditionStubLayout object that represents the given XML element
	 */
	public Object convertToObject(Element element,Element2ObjectConversionContext context) {

		ConditionStubLayout csLayout = new ConditionStubLayout();

		//
		// Set all attribute values
		//
		String attrValue = element.getAttribute("stub-id");
		if ( attrValue == null ) {
			attrValue = "";
		}
		csLayout.setConditionStubId(attrValue);
		attrValue = element.getAttribute("type");
		if ( attrValue == null ) {
			attrValue = "horizontal";
		}
		// Any value other than exactly "horizontal" gives layout type 1. That includes a missing
		// attribute, which getAttribute returns as "", and a value such as "Horizontal".
		if ( attrValue.equals("horizontal") ) {
			csLayout.setLayoutType(0);
		}
		else {
			csLayout.setLayoutType(1);
		}

		//
		// Set the stub's width
		//
		attrValue = element.getAttribute("width");
		// A missing or empty width defaults to 150.
		if ( attrValue == null || attrValue.length() == 0 ) {
			attrValue = "150";
		}
		try {
			csLayout.setWidth(Integer.parseInt(attrValue));
		}
		catch (NumberFormatException ex) {
			// An unparsable width such as "15px" is printed, and the layout keeps its existing
			// width.
			System.out.println("ERROR1:CSLCH.convertToObject(): Invalid width: "+attrValue);
		}

		//
		// Set all child elements
		//
		if (element.hasChildNodes()) {
			NodeList childList = element.getChildNodes();
			for (int i=0; i<childList.getLength(); i++) {
				Node childNode = childList.item(i);
				if ( childNode.getNodeType() == Node.ELEMENT_NODE ) {
					String nodeName = childNode.getNodeName();
					// Every element child is converted, but only "cell" results are kept.
					Object obj = context.convertElement((Element)childNode);
					if ( nodeName.equals("cell") ) {
						csLayout.addCell((Cell)obj);
					}
				}
			}
		}

		return csLayout;
	}

}
