package com.sap.brms.rom.edit.aliases.impl;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.XSDHelper;

import java.util.Properties;

/**
 * One step of the xpath from a global (root) element of an XSD down to one of its child
 * elements. Segments are chained through their parent segment; a segment without parent is a
 * direct child of the root element.
 * <p>
 * The xpath of a segment has the form used as class name of XML aliases:
 * {@code OrderSchema:ns1:Order/ns1:Item/ns1:Price} (with namespace prefixes) or
 * {@code OrderSchema:Order/Item/Price} (without). The root part is built the same way as
 * XSDAliasService builds the class name of the root element.
 */
public class XPathSegment {

	private static final String SCHEMA_SUFFIX = "Schema";

	private static final String COLON = ":";

	private static final String SLASH = "/";

	private Property property;

	private XPathSegment parentSegment;

	private XSDHelper xsdHelper;

	/**
	 * The sub type named by an xsi:type filter on this step. Segments are made from the declared
	 * element properties, so it stays null.
	 */
	private Type concreteSubtype;

	private Properties nameSpacePrefixMap;

	private String rootElementName;

	private String rootElementNameSpace;

	private int limitOnRecursiveElements;

	/**
	 * @param property
	 *            the element declaration of this step
	 * @param parentSegment
	 *            the segment of the enclosing element, null for a child of the root element
	 * @param xsdHelper
	 *            the helper that knows the namespaces of the properties
	 */
	public XPathSegment(Property property, XPathSegment parentSegment, XSDHelper xsdHelper) {
		this.property = property;
		this.parentSegment = parentSegment;
		this.xsdHelper = xsdHelper;
	}

	public Property getProperty() {
		return property;
	}

	public XPathSegment getParentSegment() {
		return parentSegment;
	}

	public Type getConcreteSubtype() {
		return concreteSubtype;
	}

	public Properties getNameSpacePrefixMap() {
		return nameSpacePrefixMap;
	}

	public void setNameSpacePrefixMap(Properties nameSpacePrefixMap) {
		this.nameSpacePrefixMap = nameSpacePrefixMap;
	}

	public String getRootElementName() {
		return rootElementName;
	}

	public void setRootElementName(String rootElementName) {
		this.rootElementName = rootElementName;
	}

	public String getRootElementNameSpace() {
		return rootElementNameSpace;
	}

	public void setRootElementNameSpace(String rootElementNameSpace) {
		this.rootElementNameSpace = rootElementNameSpace;
	}

	public void setLimitOnRecursiveElements(int limitOnRecursiveElements) {
		this.limitOnRecursiveElements = limitOnRecursiveElements;
	}

	/**
	 * Tells whether a child property may still be expanded below this segment: the type of the
	 * child may occur on the path from the root down to this segment fewer times than the limit,
	 * so a recursive type is expanded only that many levels.
	 *
	 * @param childProperty
	 *            the child element property
	 * @return true if the child can get its own segment
	 */
	public boolean isWithinRecursionLimit(Property childProperty) {
		Type childType = childProperty.getType();
		int occurrences = 0;
		for (XPathSegment seg = this; seg != null; seg = seg.parentSegment) {
			if ((seg.property != null) && seg.property.getType() == childType) {
				occurrences++;
			}
		}
		return occurrences < limitOnRecursiveElements;
	}

	/**
	 * Returns the xpath of this segment: the xpath of the parent followed by this step.
	 *
	 * @param withNameSpacePrefix
	 *            whether the steps carry their namespace prefixes
	 * @return the xpath
	 */
	public String getXPath(boolean withNameSpacePrefix) {
		StringBuilder xpath = new StringBuilder(getParentXPath(withNameSpacePrefix));
		xpath.append(SLASH);
		if (withNameSpacePrefix) {
			String prefix = getPrefix(xsdHelper.getNamespaceURI(property));
			if (prefix != null) {
				xpath.append(prefix).append(COLON);
			}
		}
		xpath.append(property.getName());
		return xpath.toString();
	}

	/**
	 * Returns the xpath of the enclosing element: the xpath of the parent segment, or for a child
	 * of the root element the class name of the root element.
	 *
	 * @param withNameSpacePrefix
	 *            whether the steps carry their namespace prefixes
	 * @return the xpath of the parent
	 */
	public String getParentXPath(boolean withNameSpacePrefix) {
		if (parentSegment != null) {
			return parentSegment.getXPath(withNameSpacePrefix);
		}
		StringBuilder className = new StringBuilder();
		className.append(rootElementName).append(SCHEMA_SUFFIX).append(COLON);
		String prefix = getPrefix(rootElementNameSpace);
		if (withNameSpacePrefix && prefix != null) {
			className.append(prefix).append(COLON);
		}
		className.append(rootElementName);
		return className.toString();
	}

	private String getPrefix(String nameSpace) {
		if ((nameSpacePrefixMap == null) || (nameSpace == null)) {
			return null;
		}
		String prefix = nameSpacePrefixMap.getProperty(nameSpace);
		if ((prefix == null) || "".equals(prefix.trim())) {
			return null;
		}
		return prefix;
	}

	public String toString() {
		return getXPath(true);
	}
}
