/*
 * Converts a ForEachTaskAction to a "foreach-ta" element and back. The element holds the implicit
 * variable type name as an attribute, an optional SimpleFact child, and one child per nested task
 * action in list order. Reading converts each element child through the context and dispatches by
 * type: a SimpleFact becomes the fact, a TaskAction is appended as a nested action, and any other
 * result is dropped.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ForEachTaskActionConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.ForEachTaskAction";

	private static String targetElementName = "foreach-ta";

	/**
	 * Constructor
	 */
	public ForEachTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		ForEachTaskAction taskAction = (ForEachTaskAction) object;

		Element elem = context.createElement(targetElementName);

		DOMHelper.setAttribute(elem, "implicitVariableTypeName", taskAction.getImplicitVariableTypeName());

		SimpleFact fact = taskAction.getFact();
		// Without a fact no child is written, and reading leaves the fact unset.
		if (fact != null) {
			Element childElement = context.convertObject(fact);
			elem.appendChild(childElement);
		}

		// Each nested action is converted through the context, which chooses the handler for it,
		// and appended after the fact child in list order.
		List taskActions = taskAction.getTaskActions();
		for (int i = 0; i < taskActions.size(); i++) {
			Object obj = taskActions.get(i);
			Element childElement = context.convertObject(obj);
			elem.appendChild(childElement);
		}

		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		ForEachTaskAction taskAction = new ForEachTaskAction();

		String varName = DOMHelper.getStringAttribute(element, "implicitVariableTypeName");
		// A null or empty attribute leaves the name as the new ForEachTaskAction starts with it,
		// so an empty string is never set.
		if (varName != null && varName.length() > 0) {
			taskAction.setImplicitVariableTypeName(varName);
		}

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node aNode = nodeList.item(i);
			if (aNode.getNodeType() == Element.ELEMENT_NODE) {
				Element childElement = (Element) aNode;
				Object obj = context.convertElement(childElement);
				// If several children convert to a SimpleFact, the last one is kept.
				if (obj instanceof SimpleFact) {
					taskAction.setFact((SimpleFact) obj);
				} else if (obj instanceof TaskAction) {
					taskAction.addTaskAction((TaskAction) obj);
				}
			}
		}
		return taskAction;
	}
}
