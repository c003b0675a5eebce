/*
 * Converts a RetractTaskAction to and from a "retract-ta" XML element, carrying only the action's
 * type name in the "typename" attribute; no child elements are written or read.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.RetractTaskAction;

import org.w3c.dom.Element;

public class RetractTaskActionConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.RetractTaskAction";
	/**
	 * The same name goes to the superclass constructor and to createElement, so the tag this
	 * handler writes is the one it is registered under for reading.
	 */
	private static String targetElementName = "retract-ta";
	
	public RetractTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		RetractTaskAction taskAction = (RetractTaskAction)object;
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute(elem, "typename", taskAction.getTypeName());
		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		RetractTaskAction taskAction = new RetractTaskAction();
		String typeName = DOMHelper.getStringAttribute(element, "typename");
		// A missing or empty attribute skips setTypeName, so the new action keeps whatever type
		// name its constructor gives it.
		if (typeName != null && typeName.length() > 0) {
			taskAction.setTypeName(typeName);
		}
		return taskAction;
	}

}
