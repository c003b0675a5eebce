/*
 * Converts a ruleset function signature to a "rulesetfunctionsignature" element and back, and
 * leaves the conversion of its parts to the handlers reached through the context. Writing sets the
 * namespaceuri attribute and then appends, in order, one child per parameter, the result and the
 * properties, each built by context.convertObject. Reading has the context convert all child
 * elements and then selects them by element name: every "parameter" in order, the first "result",
 * and the first "propertyset" if there is one.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.RulesetFunctionParameter;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

public class RulesetFunctionSignatureConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.RulesetFunctionSignature";
	private static String targetElementName = "rulesetfunctionsignature";

	public RulesetFunctionSignatureConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object obj, Object2ElementConversionContext context) {
		RulesetFunctionSignature rulesetSignature = (RulesetFunctionSignature) obj;
		Element rulesetSigElem = context.createElement(targetElementName);

		rulesetSigElem.setAttribute("namespaceuri", rulesetSignature.getNamespaceURI());

		// Parameters are written in list order and read back in document order through
		// getObjects("parameter"), so their order survives a round trip.
		Iterator<RulesetFunctionParameter> paramIt = rulesetSignature.getParameters().iterator();
		while (paramIt.hasNext()) {
			Element param = context.convertObject(paramIt.next());
			rulesetSigElem.appendChild(param);
		}

		Element result = context.convertObject(rulesetSignature.getResult());
		rulesetSigElem.appendChild(result);

		Element props = context.convertObject(rulesetSignature.getProperties());
		rulesetSigElem.appendChild(props);

		return rulesetSigElem;
	}

	public Object convertToObject(Element elem, Element2ObjectConversionContext context) {
		RulesetFunctionSignature signature = null;

		try {
			signature = (RulesetFunctionSignature) context.createNewInstance(targetClassname);
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		String namespaceURI = elem.getAttribute("namespaceuri");
		signature.setNamespaceURI(namespaceURI);

		// convertChildren converts the child elements, and getObjects then returns the converted
		// objects for a given child element name.
		ChildObjectsIterator iterator = context.convertChildren(elem);
		List parameters = iterator.getObjects("parameter");
		for (int i = 0; i < parameters.size(); i++) {
			RulesetFunctionParameter parameter = (RulesetFunctionParameter) parameters.get(i);
			signature.addFunctionParameter(parameter);
		}

		List results = iterator.getObjects("result");
		// A signature element must contain at least one result child; with none, get(0) throws
		// IndexOutOfBoundsException. Any further result children are ignored.
		RulesetFunctionResult result = (RulesetFunctionResult) results.get(0);
		signature.setResult(result);

		List props = iterator.getObjects("propertyset");
		// The property set is optional; without a propertyset child, setProperties is not called.
		if (props.size() > 0) {
			signature.setProperties((Properties) props.get(0));
		}

		return signature;
	}
}
