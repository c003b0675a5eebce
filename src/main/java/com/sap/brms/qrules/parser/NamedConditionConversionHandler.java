/*
 * Converts a NamedCondition to a namedcondition element with an id attribute, a name child and an
 * optional condition child, and back again. The name is handled by a private
 * I18NStringConversionHandler bound to the name tag. The condition, being any Fact, is dispatched
 * through the conversion context, so whichever handler is registered for its type writes or reads
 * it.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.NamedCondition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is the ConversionHandler for all NamedCondition Objects.
 * 
 */
public class NamedConditionConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.NamedCondition";
	private static String targetElementName = "namedcondition";
	/**
	 * Handles only the name child. It is used in both directions, so written and read names share
	 * the same tag.
	 */
	private I18NStringConversionHandler nameConversionHandler = new I18NStringConversionHandler("name");

	public NamedConditionConversionHandler() {
		super(targetElementName, targetClassname);
	}

	/**
	 * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToElement(java.lang.Object,
	 *      com.sap.brms.qrules.convert.Object2ElementConversionContext)
	 */
	public Element convertToElement(Object object, Object2ElementConversionContext context) {

		NamedCondition namedCondition = (NamedCondition) object;

		// <namedcondition>
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute(elem, "id", namedCondition.getUID());

		// <name>
		I18NString name = namedCondition.getName();
		// An empty I18NString stands in for a missing name, so a name element is always written.
		if (name == null) {
			name = new I18NString();
		}
		elem.appendChild(nameConversionHandler.convertToElement(name, context));

		// <condition>
		Fact condition = namedCondition.getCondition();
		// With no condition, the element holds only its name child.
		if (condition != null) {
			Element childElement = context.convertObject(condition);
			elem.appendChild(childElement);
		}

		return elem;

	}

	/**
	 * @see com.sap.brms.qrules.convert.AbstractConversionHandler#convertToObject(org.w3c.dom.Element,
	 *      com.sap.brms.qrules.convert.Element2ObjectConversionContext)
	 */
	public Object convertToObject(Element element, Element2ObjectConversionContext context) {

		NamedCondition namedCondition = new NamedCondition();
		String id = DOMHelper.getStringAttribute(element, "id");
		namedCondition.setUID(id);

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node aNode = nodeList.item(i);
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) aNode;
				String nodeName = aNode.getNodeName();
				if ("name".equals(nodeName)) {
					I18NString name = (I18NString) nameConversionHandler.convertToObject(childElement,
						context);
					namedCondition.setName(name);

				}
				else {
					// Every other child element goes to the context. Results that are not Facts
					// are dropped, and when several Facts appear, the last one read becomes the
					// condition.
					Object obj = context.convertElement(childElement);
					if (obj instanceof Fact) {
						Fact condition = (Fact) obj;
						namedCondition.setCondition(condition);
					}
				}
			}
		}

		return namedCondition;
	}

}
