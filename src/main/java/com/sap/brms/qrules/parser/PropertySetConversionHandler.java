/*
 * Maps a java.util.Properties to a propertyset element holding one property child per entry, with
 * name and value attributes, and maps such an element back to a new Properties. The element name
 * and class name are passed to the superclass constructor.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertySetConversionHandler extends AbstractConversionHandler {

	private static final Logger LOGGER = LogManager.getLogger(PropertySetConversionHandler.class);
	
	private static String targetClassName = "java.util.Properties";
	private static String targetElementName = "propertyset";
	
	public PropertySetConversionHandler() {
		super(targetElementName, targetClassName);
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		
		Properties props = (Properties) object;
		Element elem = context.createElement(targetElementName);

		// propertyNames also lists names that come only from the defaults, so those entries are
		// written out too.
		Enumeration enumeration = props.propertyNames();
	    List propsNamesList = new ArrayList(props.size());
		while (enumeration.hasMoreElements()) {
			String name = (String) enumeration.nextElement();
			propsNamesList.add(name);
		}
		// Sorting case-insensitively gives the same child order for the same properties, whatever
		// the hash order. Example: names "b", "A", "c" are written as A, b, c.
		Collections.sort(propsNamesList,String.CASE_INSENSITIVE_ORDER);
		for (Iterator iterator = propsNamesList.iterator(); iterator.hasNext();) {
			String name = (String) iterator.next();
			String value = props.getProperty(name);
			// getProperty gives null for an entry whose value is not a String. Such entries are
			// logged and left out.
			if (value == null){
				LOGGER.errorT("PropertySetConversionHandler.convertToElement:null value for property: " + name);
				continue;
			}
			Element propElement = context.createElement("property");
			propElement.setAttribute("name", name);
			propElement.setAttribute("value", value);
			elem.appendChild(propElement);
		}
		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		
		Properties props = new Properties();
		
		if (!element.hasChildNodes())
			return props;
		NodeList list = element.getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			// Only direct element children named "property" are read; text, comments and other
			// tags are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element propElement = (Element) node;
			if (!propElement.getTagName().equals("property"))
				continue;
			String name = propElement.getAttribute("name");
			String value = propElement.getAttribute("value");
			String type = propElement.getAttribute("type");
			// A non-empty type attribute stands in for an empty or missing value. DOM getAttribute
			// returns "" for a missing attribute, so an element without a name is dropped. A later
			// property with the same name replaces an earlier one.
			if (type != null && type.length() > 0)
				if (value == null || value.length() == 0)
					value = type;
			if (value == null || name == null || name.length() <= 0)
				continue;
			props.setProperty(name, value);
		}

		return props;
	}

}
