/*
 * Converts a LocalVariable to a "localvariable" element and back. Writing emits, in order: a type
 * attribute, a name child, an optional genericType child, the initial value expression through
 * ParserUtil, and an optional comment child carrying its commenttype. Reading picks out the name,
 * comment and genericType children by element name and leaves the initial value to ParserUtil,
 * which receives the whole element. The integer comment type maps to strings: 1 becomes
 * "MultipleLine" and anything else becomes "SingleLine".
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocalVariableConversionHandler extends AbstractConversionHandler {
	private static String targetClassName = "com.sap.brms.qrules.rom.LocalVariable";

	private static String targetElementName = "localvariable";

	/**
	 * Private handlers are used instead of context lookup, so these children always use the fixed
	 * element names "name" and "comment".
	 */
	private I18NStringConversionHandler nameConversionHandler;

	private I18NStringConversionHandler commentConversionHandler;

	public LocalVariableConversionHandler() {
		super(targetElementName, targetClassName);
		this.nameConversionHandler = new I18NStringConversionHandler("name");
		this.commentConversionHandler = new I18NStringConversionHandler(
				"comment");
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {

		LocalVariable variable = (LocalVariable) object;
		Element elem = context.createElement(targetElementName);

		I18NString comment = variable.getComment();
		int commentType = variable.getCommentType();
		String commentTypeStr = null;

		// Worked example: 1 writes MultipleLine, while 0 or 2 write SingleLine. On reading,
		// SingleLine becomes 0, so a value of 2 comes back as 0.
		if (commentType == 1) {
			commentTypeStr = "MultipleLine";
		} else {
			commentTypeStr = "SingleLine";
		}

		DOMHelper.setAttribute(elem, "type", variable.getType());

		I18NString name = variable.getName();
		// A placeholder guarantees that a name child is always written, even for an unnamed
		// variable.
		if (name == null) {
			name = new I18NString();
		}

		Element childElement = nameConversionHandler.convertToElement(name,
				context);
		elem.appendChild(childElement);

		AbstractGenericType genericReturnType = variable
				.getGenericReturnType();
		if (genericReturnType != null) {
			// The store key makes GenericTypeConversionHandler name the element genericType, which
			// is the name the reading loop looks for.
			context.getStore().put(GenericTypeConversionHandler.TARGET_NAME,
					"genericType");
			Element gReturnTypeElem = context.convertObject(genericReturnType);
			elem.appendChild(gReturnTypeElem);
		}

		Expression exp = variable.getInitialValueExpression();

		if (exp != null) {
			ParserUtil.convertExpressionToElement(exp, context, elem);
		}

		if (comment != null) {
			elem.appendChild(commentConversionHandler.convertToElement(comment,
					context, commentTypeStr));
		}

		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		LocalVariable variable = new LocalVariable();
		I18NString comment = null;
		// Starts as the empty string so the equalsIgnoreCase test at the end works when no comment
		// child exists; that case yields comment type 0.
		String commentTypeStr = "";
		
		String type = DOMHelper.getStringAttribute(element, "type");
		// A missing or empty type attribute leaves the variable's type as the constructor set it.
		if (type != null && type.length() > 0) {
			variable.setType(type);
		}

		NodeList nodeList = element.getChildNodes();
		I18NString name;

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			if (childNode.getNodeType() == Element.ELEMENT_NODE) {
				Element childElement = (Element) childNode;
				String childNodeName = childElement.getNodeName();

				if (childNodeName.equals("name")) {
					name = (I18NString) nameConversionHandler
							.convertToObject(childElement, context);
					variable.setName(name);
				} else if ("comment".equals(childNodeName)) {
					comment = (I18NString) commentConversionHandler
							.convertToObject((Element) childNode, context);
					// The commenttype attribute is read here because the I18NString handler
					// ignores it.
					commentTypeStr = DOMHelper.getStringAttribute(
							(Element) childNode, "commenttype");
				} else if ("genericType".equals(childNodeName)) {
					AbstractGenericType genericReturnType = (AbstractGenericType) context
							.convertElement(childElement);
					if (genericReturnType != null) {
						variable.setGenericReturnType(genericReturnType);
					}
				}
			}
		}

		// The initial value is located by ParserUtil from the whole element, not by the loop
		// above.
		Expression initExp = ParserUtil
				.convertToExpression(element, context);

		variable.setInitialValueExpression(initExp);

		variable.setComment(comment);

		// The match ignores case, so "multipleline" also gives type 1.
		if (commentTypeStr.equalsIgnoreCase("MultipleLine")) {
			variable.setCommentType(1);
		} else {
			variable.setCommentType(0);
		}

		return variable;
	}
}
