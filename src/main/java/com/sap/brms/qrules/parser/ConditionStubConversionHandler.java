package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ConditionStubConversionHandler is used to convert between a Condition Stub object
 * and the XML representation.
 */
public class ConditionStubConversionHandler extends AbstractConversionHandler {

	/**
	 * The array order is the index used by the switch in handleAttributes and by setAttributes.
	 * Reordering it would hand each attribute to the wrong setter.
	 */
	private static final String[] attributes = new String[] {"name","id","type","comments", "conditionstubtype"};
	private static String targetClassName = "com.sap.brms.qrules.rom.ConditionStub";
	private static String targetElementName = "conditionstub";

	public ConditionStubConversionHandler() {
		super(targetElementName,targetClassName);
	}

	/**
	 * Convert a ConditionStub object into an XML element object.
	 * @param object the ConditionStub object to convert
	 * @param context the object to element conversion context
	 * @return an "conditionstub" XML element that represents the given ConditionStub object
	 */
	public Element convertToElement(Object object,Object2ElementConversionContext context) {
		ConditionStub conditionstub = (ConditionStub)object;

		Element elem = context.createElement(targetElementName);

		//
		// Set the attribute values
		//
		setAttributes(conditionstub,context,elem);

		//
		// Add all child elements
		//
		addChildElements(conditionstub,context,elem);

		return elem;
	}

	/**
	 * Convert an XML element into an ConditionStub object.
	 * @param element the XML element that represents the ConditionStub
	 * @param context the element to object conversion context
	 * @return an ConditionStub that represents the given XML element
	 */
	public Object convertToObject(Element element,Element2ObjectConversionContext context) {

		// The object is created directly rather than through the context, so this path never
		// returns null.
		ConditionStub conditionstub = new ConditionStub();

		//
		// Handle all attributes
		//
		handleAttributes(element,context,conditionstub);

		//
		// Handle all child nodes
		// 
		enumerateChildren(element,context,conditionstub);
		

		return conditionstub;
	}

	/**
	 * Add all child elements to the "conditionstub" XML element.
	 * @param conditionstub the ConditionStub object to convert
	 * @param context the object to element conversion context
	 * @param element the "conditionstub" XML element
	 */
	private void addChildElements(ConditionStub conditionstub,	Object2ElementConversionContext context, Element element) {

		// This store key is set before the left value and the condition values are converted, so
		// every nested conversion made through this context sees "lvalue".
		context.getStore().put("EXPRESSION:TAG_TO_GENERATE", "lvalue");

		//
		// Create the left value XML element
		//
		Expression lvalue = conditionstub.getLValue();
		if ( lvalue != null ) {
			Element childElement = context.convertObject(lvalue);
			element.appendChild(childElement);
		}

		//
		// Add all child Condition Value elements
		//
		int size = conditionstub.getConditionValueCount();
		// Condition values are written in index order after the left value, and enumerateChildren
		// reads them back in document order.
		for (int i=0; i<size; i++ ) {
			ConditionValue cValue = conditionstub.getConditionValueAt(i);
			Element childElement = context.convertObject(cValue);
			element.appendChild(childElement);
		}

		// The key is removed so that later conversions through the same context do not pick it up.
		context.getStore().remove("EXPRESSION:TAG_TO_GENERATE");
	}

	/**
	 * Handle all child nodes of the ConditionStub
	 * @param element the XML element
	 * @param context the element to object conversion context
	 * @param conditionstub the ConditionStub object to update
	 */
	private void enumerateChildren(Element element,Element2ObjectConversionContext context,ConditionStub conditionstub) {

		if (element.hasChildNodes()) {
			NodeList childList = element.getChildNodes();
			for (int i=0; i<childList.getLength(); i++) {
				Node childNode = childList.item(i);
				if ( childNode.getNodeType() == Node.ELEMENT_NODE ) {
					String nodeName = childNode.getNodeName();
					// Every element child is converted before its name is checked. Results for
					// names other than "lvalue" and "cv" are discarded. If there are repeated
					// "lvalue" children, the last one wins.
					Object obj = context.convertElement((Element)childNode);
					if ( nodeName.equals("lvalue") ) {
						conditionstub.setLValue((Expression)obj);
					}
					else if ( nodeName.equals("cv") ) {
						conditionstub.addConditionValue((ConditionValue)obj);
					}
				}
			}
		}
	}

	/**
	 * Set the appropriate attributes of the ConditionStub object based on the
	 * representation in XML format.
	 * @param element the XML element
	 * @param context the element to object conversion context
	 * @param conditionstub the ConditionStub object to update
	 */
	private void handleAttributes(Element element,Element2ObjectConversionContext context,ConditionStub conditionstub) {
		for (int i=0; i<attributes.length; i++) {
			String attrValue = element.getAttribute(attributes[i]);
			// Because getAttribute returns "" for a missing attribute, absent attributes reach the
			// setters as "".
			if ( attrValue != null ) {
				switch (i) {
				case 0:
					conditionstub.setName(attrValue);
					break;
					
				case 1:
					conditionstub.setId(attrValue);
					break;
					
				case 2:
					// An empty type is skipped, so the ConditionStub keeps whatever type it
					// already had.
					if ( !attrValue.equals("")  ) {
						conditionstub.setType(attrValue);
					}
					break;
					
				case 3:
					conditionstub.setComment(attrValue);
					break;
					
				case 4:
						conditionstub.setStubType(attrValue);
						break;
						
				default:
					break;
				}
			}
		}
	}

	/**
	 * Set the necessary attribute values of the "conditionstub" XML element
	 * based on the given ConditionStub object.
	 * @param conditionstub the ConditionStub object to convert
	 * @param context the object to element conversion context
	 * @param element the "conditionstub" XML element
	 */
	private void setAttributes(ConditionStub conditionstub,Object2ElementConversionContext context,Element element) {

		setOneAttribute(element, attributes[0], conditionstub.getName());
		setOneAttribute(element, attributes[1], conditionstub.getId());
		setOneAttribute(element, attributes[2], conditionstub.getType());
		setOneAttribute(element, attributes[3], conditionstub.getComment());
		setOneAttribute(element, attributes[4], conditionstub.getStubType());
	}
	
	/**
	 * Set the given attribute to the given XML element, using an empty
	 * string when the value is null.
	 */
	private void setOneAttribute(Element element, String attrName, String attrValue) {
		
		// Null values are written as "", so reading back gives "" and not null. For example, a
		// null comment round-trips to "".
		if (attrValue != null) {
			element.setAttribute(attrName, attrValue);
		} else {
			element.setAttribute(attrName, "");
		}		
	}

}
