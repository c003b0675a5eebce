/*
 * Converts a ruleset function result to a "result" XML element and back. Writing stores javatype,
 * the XSD type split into namespaceuri and localname, inputparametername and multiple as
 * attributes. It then passes any result-value expression to ParserUtil together with the result
 * element. Reading reverses each step and rebuilds the expression from the same element through
 * ParserUtil. Null strings are written as empty attributes by the private setAttribute helper.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RulesetFunctionResult;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class RulesetFunctionResultConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.RulesetFunctionResult";
	private static String targetElementName = "result";

	public RulesetFunctionResultConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object obj, Object2ElementConversionContext context) {
		RulesetFunctionResult result = (RulesetFunctionResult) obj;
		Element resultElement = context.createElement(targetElementName);

		String value = result.getJavaType();
		setAttribute(resultElement, "javatype", value);

		QName xsdType = result.getXsdType();
		if (xsdType != null) {
			setAttribute(resultElement, "namespaceuri", xsdType.getNamespaceURI());
			setAttribute(resultElement, "localname", xsdType.getLocalPart());
		} else {
			setAttribute(resultElement, "namespaceuri", "");
			setAttribute(resultElement, "localname", "");
		}

		String inputParamName = result.getInputParameterName();
		setAttribute(resultElement, "inputparametername", inputParamName);

		setAttribute(resultElement, "multiple", "" + result.isMultiple());

		Expression expMapping = result.getResultValue();
		if (expMapping != null) {
			ParserUtil.convertExpressionToElement(expMapping, context, resultElement);
		}

		return resultElement;
	}

	public Object convertToObject(Element elem, Element2ObjectConversionContext context) {
		String javaType = elem.getAttribute("javatype");
		String namespaceuri = elem.getAttribute("namespaceuri");
		String localname = elem.getAttribute("localname");
		String inputParamName = elem.getAttribute("inputparametername");

		RulesetFunctionResult result = null;
		try {
			result = (RulesetFunctionResult) context.createNewInstance(targetClassname);
			result.setJavaType(javaType);
			result.setInputParameterName(inputParamName);
			// An empty or whitespace-only localname means no XSD type was recorded, so setXsdType
			// is not called. For example, localname="" with namespaceuri="" builds no QName.
			if (localname != null && !"".equals(localname.trim())) {
				result.setXsdType(new QName(namespaceuri, localname));
			}
			// Only the exact text "true" sets multiple; a missing attribute reads as "" and gives
			// false.
			result.setMultiple("true".equals(elem.getAttribute("multiple")));

			// The expression is rebuilt from this same element, which mirrors how convertToElement
			// passed resultElement to ParserUtil.
			Expression exp = ParserUtil.convertToExpression(elem, context);
			result.setResultValue(exp);
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void setAttribute(Element elem, String name, String value) {
		if (value != null) {
			elem.setAttribute(name, value);
		} else {
			elem.setAttribute(name, "");
		}
	}
}
