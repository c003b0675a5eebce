/*
 * Maps an I18NString to an element carrying value and luid attributes, and reads it back. The
 * element name is fixed per instance by the constructor, so one class serves several roles, such
 * as name and comment elements. An overload also writes a commenttype attribute. convertToObject
 * never reads that attribute, so callers needing it read it from the element themselves.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.I18NString;

import org.w3c.dom.Element;

public class I18NStringConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.I18NString";

	/**
	 * Kept per instance, unlike the class name, because different instances write under different
	 * element names.
	 */
	private String targetElementName;

	public I18NStringConversionHandler(String targetElementName) {
		super(targetElementName, targetClassName);

		this.targetElementName = targetElementName;
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {

		Element elem = context.createElement(targetElementName);

		I18NString string = (I18NString) object;

		DOMHelper.setAttribute(elem, "value", string.getValue());

		DOMHelper.setAttribute(elem, "luid", string.getLuid());

		return elem;
	}

	/**
	 * Identical to the two-argument form except that it also writes the given commentType string
	 * as the commenttype attribute.
	 */
	public Element convertToElement(Object object,
			Object2ElementConversionContext context, String commentType) {

		Element elem = context.createElement(targetElementName);

		I18NString string = (I18NString) object;

		DOMHelper.setAttribute(elem, "value", string.getValue());

		DOMHelper.setAttribute(elem, "luid", string.getLuid());

		DOMHelper.setAttribute(elem, "commenttype", commentType);

		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {

		I18NString string = new I18NString();

		String value = DOMHelper.getStringAttribute(element, "value");
		string.setValue(value);

		String luid = DOMHelper.getStringAttribute(element, "luid");
		string.setLuid(luid);

		return string;

	}
}
