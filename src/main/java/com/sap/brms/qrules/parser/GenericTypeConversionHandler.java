/*
 * Converts generic type descriptions into nested DOM elements and reads them back. A
 * BaseGenericType names a single class, and a ParameterizedType holds a raw type plus a list of
 * type arguments. One handler serves the element names genericType, rawType and typeArg. The
 * caller therefore chooses the element name by putting it into the context store under TARGET_NAME
 * just before convertObject. On reading, dispatch is on the "type" attribute, and nested children
 * are handled by recursing through createNewObject itself rather than through the context.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.BaseGenericType;
import com.sap.brms.qrules.rom.ParameterizedType;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenericTypeConversionHandler extends AbstractConversionHandler {

	private static String baseGenericTypeClassname = "com.sap.brms.qrules.rom.BaseGenericType";

	private static String parameterizedTypeClassname = "com.sap.brms.qrules.rom.ParameterizedType";

	private static String[] targetElementNames = { "genericType", "rawType",
			"typeArg" };

	private static String[] targetClassNames = { baseGenericTypeClassname,
			parameterizedTypeClassname };
	
	/**
	 * Store key whose value is the element name for the next generic type element written. Because
	 * convertToElement removes the entry, it must be put again before every convertObject call.
	 */
	public static final String TARGET_NAME = "GENERIC_TYPE_ELEMENT_NAME";

	public GenericTypeConversionHandler() {
		super(targetElementNames, targetClassNames);
	}

	/*
	 * @see
	 * com.sap.brms.qrules.convert.AbstractConversionHandler#convertToElement
	 * (java.lang.Object,
	 * com.sap.brms.qrules.convert.Object2ElementConversionContext)
	 */
	public Element convertToElement(Object obj,
			Object2ElementConversionContext context) {

		// The entry is removed rather than read, so each stored name serves exactly one element
		// and cannot leak into a later sibling or outer conversion.
		String targetElemName = (String) context.getStore().remove(TARGET_NAME);

		Element elem = context.createElement(targetElemName);

		// A BaseGenericType becomes a leaf carrying className. A ParameterizedType carries no
		// className, only a rawType child followed by one typeArg child per argument.
		if (obj instanceof BaseGenericType) {
			BaseGenericType baseType = (BaseGenericType) obj;
			String className = baseType.getClassName();
			setAttri(elem, "className", className);
			setAttri(elem, "type", "baseType");
		} else if (obj instanceof ParameterizedType) {
			setAttri(elem, "type", "parameterizedType");
			ParameterizedType pType = (ParameterizedType) obj;
			AbstractGenericType rawType = pType.getRawType();
			// Worked example: List<String> gives a parameterizedType element containing a baseType
			// rawType with className java.util.List and a baseType typeArg with className
			// java.lang.String.
			context.getStore().put(TARGET_NAME, "rawType");
			Element rawTypeElement = context.convertObject(rawType);
			elem.appendChild(rawTypeElement);
			List<AbstractGenericType> typeArgs = pType.getTypeArgs();
			for (AbstractGenericType arg : typeArgs) {
				// The key is set inside the loop because the previous convertObject call removed
				// it, including calls made for nested arguments.
				context.getStore().put(TARGET_NAME, "typeArg");
				Element typeArg = context.convertObject(arg);
				elem.appendChild(typeArg);
			}
		}

		return elem;
	}

	/*
	 * @see
	 * com.sap.brms.qrules.convert.AbstractConversionHandler#convertToObject
	 * (org.w3c.dom.Element,
	 * com.sap.brms.qrules.convert.Element2ObjectConversionContext)
	 */
	public Object convertToObject(Element elem,
			Element2ObjectConversionContext context) {

		AbstractGenericType genericType = createNewObject(elem, context);

		return genericType;
	}
	
	private AbstractGenericType createNewObject(Element elem,
			Element2ObjectConversionContext context) {
		// Only the values baseType and parameterizedType match a branch. Any other value falls
		// through to the null at the end.
		String type = elem.getAttribute("type");
		try {
			if ("baseType".equals(type)) {
				BaseGenericType genericType = (BaseGenericType) context
						.createNewInstance(baseGenericTypeClassname);
				String className = elem.getAttribute("className");
				genericType.setClassName(className);
				return genericType;
			} else if ("parameterizedType".equals(type)) {
				ParameterizedType paramType = (ParameterizedType) context
						.createNewInstance(parameterizedTypeClassname);
				if (elem.hasChildNodes()) {
					NodeList childNodes = elem.getChildNodes();
					for (int i = 0; i < childNodes.getLength(); i++) {
						Node childNode = childNodes.item(i);
						if (childNode.getNodeType() == Element.ELEMENT_NODE) {
							String childNodeName = childNode.getNodeName();
							Element childElem = (Element) childNode;
							// Children are matched by element name, not through context lookup,
							// and other names are skipped. A repeated rawType replaces the earlier
							// one, and typeArgs are added in document order.
							if ("rawType".equals(childNodeName)) {
								AbstractGenericType rawType = createNewObject(
										childElem, context);
								paramType.setRawType(rawType);
							} else if ("typeArg".equals(childNodeName)) {
								AbstractGenericType typeArg = createNewObject(
										childElem, context);
								paramType.addTypeArgs(typeArg);
							}
						}
					}
				}
				return paramType;
			}
		} catch (InstantiationException ie) {

		}
		// Reached for an element whose type attribute matches neither known value.
		return null;
	}

}
