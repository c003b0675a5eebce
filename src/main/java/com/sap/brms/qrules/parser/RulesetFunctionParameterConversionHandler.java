/*
 * Converts a ruleset function parameter to a "parameter" XML element and back, with one method for
 * each direction. convertToElement writes the name, javatype, the XSD type's namespace and local
 * part, and the multiple flag as attributes. convertToObject reads the same attributes back into a
 * new instance made by the context. The private setAttribute helper writes an empty string for a
 * null value, so the attribute is still written.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.RulesetFunctionParameter;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class RulesetFunctionParameterConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.RulesetFunctionParameter";
	private static String targetElementName = "parameter";

	public RulesetFunctionParameterConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object obj, Object2ElementConversionContext context) {
		RulesetFunctionParameter parameter = (RulesetFunctionParameter) obj;
		Element paramElement = context.createElement(targetElementName);

		String value = parameter.getParameterName();
		setAttribute(paramElement, "name", value);

		value = parameter.getJavaType();
		setAttribute(paramElement, "javatype", value);

		QName xsdType = parameter.getXsdType();
		// With no XSD type, the namespaceuri and localname attributes are left out. On reading,
		// DOM getAttribute then returns an empty string for both, and those empty strings are what
		// setXsdType receives.
		if (xsdType != null) {
			setAttribute(paramElement, "namespaceuri", xsdType.getNamespaceURI());
			setAttribute(paramElement, "localname", xsdType.getLocalPart());
		}

		// The boolean becomes "true" or "false" through string concatenation. convertToObject
		// treats only the exact text "true" as set.
		setAttribute(paramElement, "multiple", "" + parameter.isMultiple());

		return paramElement;
	}

	public Object convertToObject(Element elem, Element2ObjectConversionContext context) {
		RulesetFunctionParameter parameter = null;
		try {
			parameter = (RulesetFunctionParameter) context.createNewInstance(targetClassname);
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		// DOM returns an empty string, not null, for a missing attribute, so name and javatype
		// read here are never null.
		String name = elem.getAttribute("name");
		parameter.setParameterName(name);
		String javaType = elem.getAttribute("javatype");
		parameter.setJavaType(javaType);

		String namespaceuri = elem.getAttribute("namespaceuri");
		String localName = elem.getAttribute("localname");
		parameter.setXsdType(localName, namespaceuri);

		// Any value other than exactly "true", including a missing attribute, gives false.
		parameter.setMultiple("true".equals(elem.getAttribute("multiple")));

		return parameter;
	}

	private void setAttribute(Element elem, String name, String value) {
		if (value != null) {
			elem.setAttribute(name, value);
		} else {
			elem.setAttribute(name, "");
		}
	}

}
