/*
 * Converts a RefAction to a refaction element and back. The action either names a target through
 * the refid and refname attributes, or carries exactly one simpleexp child, held as its dynamic
 * expression. Reading rejects an element that has both or neither. The type is stored in the XML
 * as its name from RefAction.RA_TYPES rather than as a number.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.SimpleExp;

import java.util.List;

import org.w3c.dom.Element;

public class RefActionConversionHandler extends AbstractConversionHandler {
	private final static String targetElementName = "refaction";
	private final static String targetClassName = "com.sap.brms.qrules.rom.RefAction";

	public RefActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		RefAction rAction = (RefAction) object;
		Element elem = context.createElement(targetElementName);

		elem.setAttribute("refid", rAction.getRefId());
		elem.setAttribute("refname", rAction.getRefName());
		// The numeric type indexes RA_TYPES, so the attribute holds that entry's text. On reading,
		// setType receives the same text back as a string.
		elem.setAttribute("type", RefAction.RA_TYPES[rAction.getType()]);

		// The expression is converted by the context and appended as the element's only child.
		if (rAction.getDynamicRefActionExpression() != null) {
			SimpleExp dynamicRefActionExpression = (SimpleExp) rAction.getDynamicRefActionExpression();
			Element dynamicRefActionChildElement = context.convertObject(dynamicRefActionExpression);
			elem.appendChild(dynamicRefActionChildElement);
		}

		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		RefAction rAction = new RefAction();

		String type = element.getAttribute("type");
		rAction.setType(type);

		// either simpleexp child or refid are required 
		String refid = element.getAttribute("refid");
		rAction.setRefId(refid);

		String refName = element.getAttribute("refname");
		rAction.setRefName(refName);

		// All children are converted before the checks below, but only those converted under the
		// name simpleexp are used.
		ChildObjectsIterator iterator = context.convertChildren(element);
		List childSimpleExpObjects = iterator.getObjects("simpleexp");

		int numSimpleExpChildren = childSimpleExpObjects.size();
		// Whitespace-only refid counts as blank. Blank refid with zero, or two or more,
		// expressions fails here. A refid such as "R1" together with one expression fails in the
		// next check. "R1" with no expression, or a blank refid with exactly one, passes.
		if ((refid == null || refid.trim().length() == 0) && numSimpleExpChildren != 1) {
			throw new IllegalArgumentException(
				"<refaction /> must contain exactly one ref ID or exactly one expression.");
		}
		if (refid != null && refid.trim().length() > 0 && numSimpleExpChildren > 0) {
			throw new IllegalArgumentException(
				"<refaction /> must contain exactly one ref ID or exactly one expression.");
		}
		// Reached with one expression only when refid is blank. The blank refid has still been set
		// on the action above.
		if (numSimpleExpChildren == 1) {
			SimpleExp dynamicRefActionExp = (SimpleExp) childSimpleExpObjects.get(0);
			rAction.setDynamicRefActionExpression(dynamicRefActionExp);
		}

		return rAction;
	}
}
