package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for parsing qr classes.
 * 
 */
public class ParserUtil {

	/**
	 * Convenience method to convert an expression of any type to an element, for use in parsing
	 * methods.
	 * @param expression is the expression to convert to an element.
	 * @param context is the conversion context.
	 * @param element is the element holding the expression.
	 */
	public static void convertExpressionToElement(Expression expression, Object2ElementConversionContext context,
			Element element) {
		Element childElement = null;

		// A SimpleExp becomes one child element. A SimpleExpList becomes one sibling child per
		// entry, with no wrapper element. Any other Expression, or null, adds nothing.
		if (expression instanceof SimpleExp) {
			childElement = context.convertObject(expression);
			element.appendChild(childElement);
		}
		else if (expression instanceof SimpleExpList) {
			List expList = ((SimpleExpList) expression).getList();
			for (int i = 0; i < expList.size(); i++) {
				childElement = context.convertObject(expList.get(i));
				element.appendChild(childElement);
			}
		}
	}

	/**
	 * Convenience method to convert an element to an expression object.
	 * @param element contains a representation of an Expression object in XML
	 * @param context is the context, which will help translate the XML into an Expression object.
	 * @return the Expression object that represents the given XML element.
	 */
	public static Expression convertToExpression(Element element, Element2ObjectConversionContext context) {

		Expression retVal = null;

		List simpleexps = new ArrayList();
		if (element.hasChildNodes()) {
			NodeList list = element.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node instanceof Element) {
					String nodeName = node.getNodeName();
					// Only children named simpleexp count; other elements and text nodes are
					// ignored.
					if (nodeName.equals("simpleexp")) {
						simpleexps.add(context.convertElement((Element) node));
					}
				}
			}
		}

		// Zero matches give null, one gives that single expression, and two or more are wrapped in
		// a SimpleExpList. A SimpleExpList with one entry therefore reads back as a plain
		// SimpleExp.
		int size = simpleexps.size();
		if (size == 1) {
			retVal = (Expression) simpleexps.get(0);
		}
		else if (size > 1) {
			SimpleExpList seList = new SimpleExpList();
			for (int i = 0; i < size; i++) {
				// Assumes each simpleexp element converts to a SimpleExp; any other result throws
				// ClassCastException here.
				SimpleExp se = (SimpleExp) simpleexps.get(i);
				seList.addToList(se);
			}
			retVal = seList;
		}

		return retVal;
	}

}
