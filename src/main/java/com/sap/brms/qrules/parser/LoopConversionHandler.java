/*
 * Maps a Loop to a "loop" element with a type attribute and an optional condition child, and reads
 * it back. The condition is converted through the context in both directions. On reading, every
 * child element is converted and only Fact results are kept.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.Loop;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoopConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.Loop";

	private static String targetElementName = "loop";

	public LoopConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {

		Loop loop = (Loop) object;

		Element elem = context.createElement(targetElementName);

		DOMHelper.setAttribute(elem, "type", loop.getLoopType());
		
		Fact condition = loop.getLoopCondition();
		
		// Without a condition no child is written, and reading such an element leaves the loop
		// condition unset.
		if (condition != null) {

			Element childElement = context.convertObject(condition);

			elem.appendChild(childElement);
		}

		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		
		Loop loop = new Loop();
		
		String loopType = DOMHelper.getStringAttribute(element, "type");
		
		// The type attribute is copied as read, with no check against known loop types.
		loop.setLoopType(loopType);
		
		NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node aNode = nodeList.item(i);

			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) aNode;

				Object obj = context.convertElement(childElement);

				// Non-Fact results are dropped. If several Fact children exist, the last one wins.
				if (obj instanceof Fact) {
					Fact condition = (Fact) obj;
					loop.setLoopCondition(condition);
				}
			}
		}

		return loop;
	}
}
