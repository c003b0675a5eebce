package com.sap.brms.qrules.util;

import com.sap.brms.xml.XMLUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * {@code XMLFunctionsUtil} utility class provides several functions that facilitate the work with
 * XML documents. This utility class provides functions that could be used to deal with child elements and
 * attributes of an XML element.
 *
 */
public class XMLFunctionsUtil {

	/**
	 * Indicates whether a given element has a child element with the specified local name
	 *
	 * @param fatherElement
	 *            The element in which to look for the given child element
	 * @param childName
	 *            The local name of the child element for which to be searched
	 * @return <CODE>true</CODE> if the father element has a child element with the given local name.
	 *         Otherwise, the function returns <CODE>false</CODE>
	 */
	public static boolean hasChildElement(final Element fatherElement, final String childName) {

		// Stays false when either argument is null.
		boolean doesExist = false;

		if (fatherElement != null && childName != null) {

			final String temp = getLocalName(childName);

			// getElementsByTagName searches all descendants in document order, not only direct
			// children, and compares against the full tag name. A grandchild named "x" therefore
			// counts, while a tag written as "ns:x" is not found by "x".
			final NodeList nodeList = fatherElement.getElementsByTagName(temp);

			if (nodeList.getLength() > 0) {
				doesExist = true;
			}
		}
		return doesExist;
	}

	/**
	 * Indicates whether a given element has a child element with the specified local
	 * name and qualified by the specified namespace
	 *
	 * @param fatherElement
	 *            The element in which to look for the given child element
	 * @param childName
	 *            The local name of the child element for which to be searched
	 * @param nameSpaceURI
	 *            The namespace qualifier for the child element being searched for
	 * @return <CODE>true</CODE> if the father element has a child element with the given local name and namespace qualifier.
	 *         Otherwise, the function returns <CODE>false</CODE>
	 */
	public static boolean hasChildElement(Element fatherElement, String childName, final String nameSpaceURI) {

		boolean doesExist = false;
		if (fatherElement != null && childName != null) {

			final String temp = fatherElement.getNamespaceURI();

			// Falls back to the prefix-stripping, non-namespace lookup when the father element has
			// no namespace URI or no namespace is requested.
			if (temp != null && nameSpaceURI != null) {

				childName = getLocalName(childName);

				// Only direct children are scanned on this path, unlike the descendant search of
				// the two-argument variant.
				final NodeList nodeList = fatherElement.getChildNodes();

				final int noOfChildNodes = nodeList.getLength();

				Node node = null;

				for (int i = 0 ; i < noOfChildNodes ; i++) {
					node = nodeList.item(i);

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						// A child also matches through the local part of its xsi:type value, and
						// its own namespace URI must equal nameSpaceURI.
						if (XMLFunctionsUtil.doesElementMatch((Element)node, childName, nameSpaceURI)) {
							doesExist = true;
							break;
						}
					}
				}
			}
			else {
				doesExist = hasChildElement(fatherElement, childName);
			}
		}

		return doesExist;
	}

	/**
	 * Returns the first child DOM element of the given element which has the specified local name
	 *
	 * @param fatherElement
	 *            The element in which to look for the given child element
	 * @param childName
	 *            The local name of the child element for which to be searched
	 * @return The first child of the father element with the given local name.
	 *         If not found, the function returns <CODE>null</CODE>
	 */
	public static Element getChildElement(final Element fatherElement, String childName) {
		return getChildElementAt(fatherElement, childName, 0);
	}

	/**
	 * Returns the first child DOM element of the given element which has the specified local
	 * name and qualified by the specified namespace
	 *
	 * @param fatherElement
	 *            The element in which to look for the given child element
	 * @param childName
	 *            The local name of the child element for which to be searched
	 * @param childNamespaceURI
	 *            The namespace qualifier for the child element being searched for
	 * @return The first child of the father element with the given local name and namespace qualifier.
	 *         If not found, the function returns <CODE>null</CODE>
	 */
	public static Element getChildElement(final Element fatherElement, final String childName, final String childNamespaceURI) {
		return getChildElementAt(fatherElement, childName, 0, childNamespaceURI);
	}

	/**
	 * Returns a particular child DOM element of the given element which has the specified local name and lies at
	 * the specified position relative to other children of the same name
	 *
	 * @param fatherElement
	 *            The element in which to look for the given child element
	 * @param childName
	 *            The local name of the child element for which to be searched
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @return The child at the given index within the father element with the given local name.
	 *         If not found, the function returns <CODE>null</CODE>
	 */
	public static Element getChildElementAt(final Element fatherElement, String childName, final int index) {

		Element child = null;

		// A null argument or a negative index yields null.
		if (fatherElement != null && childName != null && index >= 0) {

			childName = getLocalName(childName);

			// The index counts matches across all descendant depths in document order, not only
			// among direct children.
			final NodeList nodeList = fatherElement.getElementsByTagName(childName);

			if (nodeList.getLength() > index) {
				child = (Element)nodeList.item(index);
			}
		}
		return child;
	}

	/**
	 * Returns a particular child DOM element of the given element which has the specified local
	 * name and qualified by the specified namespace, and lies at the specified position relative to other
	 * children of the same name
	 *
	 * @param fatherElement
	 *            The element in which to look for the given child element
	 * @param childName
	 *            The local name of the child element for which to be searched
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @param childNamespaceURI
	 *            The namespace qualifier for the child element being searched for
	 * @return The child at the given index within the father element with the given local name and namespace qualifier.
	 *         If not found, the function returns <CODE>null</CODE>
	 */
	public static Element getChildElementAt(final Element fatherElement, String childName, final int index, final String childNamespaceURI) {

		Element child = null;
		if (fatherElement != null && childName != null && index >= 0) {

			final String temp = fatherElement.getNamespaceURI();

			// Without a namespace on either side, this uses the non-namespace lookup, which strips
			// the prefix from childName.
			if (temp != null && childNamespaceURI != null) {

				final NodeList nodeList = fatherElement.getChildNodes();

				final int noOfChildNodes = nodeList.getLength();

				Node node = null;
				int currentIndex = -1;

				for (int i = 0 ; i < noOfChildNodes ; i++) {
					node = nodeList.item(i);

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						// childName is not stripped of a prefix here, while doesElementMatch
						// compares local parts, so it must already be a local name.
						if (XMLFunctionsUtil.doesElementMatch((Element)node, childName, childNamespaceURI)) {
							// currentIndex starts at -1, so the pre-increment numbers the first
							// match 0, the second 1, and so on.
							if (index == ++currentIndex) {
								child = (Element)node;
								break;
							}
						}
					}
				}
			}
			else {
				child = getChildElementAt(fatherElement, childName, index);
			}
		}

		return child;
	}

	/**
	 * Returns the number of DOM child elements of the given element which have the specified local name
	 *
	 * @param fatherElement
	 *            The element in which to search for child element(s)
	 * @param childName
	 *            The local name of the child element(s) to look for
	 * @return the number of children of the father element with the given local name.
	 *         Otherwise, it returns -1
	 */
	public static int getChildElementCount(final Element fatherElement, String childName) {

		// -1 marks a null argument and is distinct from 0, which means no child was found.
		int childCount = -1;

		if (fatherElement != null && childName != null) {

			childName = getLocalName(childName);

			final NodeList nodeList = fatherElement.getElementsByTagName(childName);
			childCount = nodeList.getLength();
		}
		return childCount;
	}

	/**
	 * Returns the number of DOM child elements of the given element which have the specified local
	 * name and qualified by the specified namespace
	 *
	 * @param fatherElement
	 *            The element in which to search for child element(s)
	 * @param childName
	 *            The local name of the child element(s) to look for
	 * @param childNamespaceURI
	 *            The namespace qualifier of the child element(s) to look for
	 * @return the number of children of the father element with the given local name and namespace qualifier.
	 *         Otherwise, it returns -1
	 */
	public static int getChildElementCount(Element fatherElement, String childName, final String childNamespaceURI) {

		int childCount = -1;

		if (fatherElement != null && childName != null) {

			final String temp = fatherElement.getNamespaceURI();

			if (temp != null && childNamespaceURI != null) {

				final NodeList nodeList = fatherElement.getChildNodes();

				final int noOfChildNodes = nodeList.getLength();

				Node node = null;
				// Once the arguments are usable the count starts at 0, so "none found" returns 0,
				// not -1.
				childCount = 0;

				for (int i = 0 ; i < noOfChildNodes ; i++) {
					node = nodeList.item(i);

					if (node.getNodeType() == Node.ELEMENT_NODE) {

						// As in getChildElementAt, childName is compared unstripped and must be a
						// local name.
						if (XMLFunctionsUtil.doesElementMatch((Element)node, childName, childNamespaceURI)) {
							childCount++;
						}
					}
				}
			}
			else {
				return getChildElementCount(fatherElement, childName);
			}
		}
		return childCount;
	}

	/**
	 * Returns the value of the first DOM child element of the given element
	 * which has the specified local name
	 *
	 * @param fatherElement
	 *            The element in which to search for child element
	 * @param childName
	 *            The local name of the first child element to be searched for
	 * @return The value of the first child of the father element
	 *         with the given local name. If not found, return <CODE>null</CODE>
	 */
	public static String getChildElementValue(final Element fatherElement, final String childName) {
		return getChildElementValueAt(fatherElement, childName, 0);
	}

	/**
	 * Returns the value of the first DOM child element of the given element
	 * which has the specified local name and qualified by the specified namespace
	 *
	 * @param fatherElement
	 *            The element in which to search for child element
	 * @param childName
	 *            The local name of the first child element to be searched for
	 * @param childNamespaceURI
	 *            The namespace qualifier for the first child element being searched for
	 * @return The value of the first child of the father element with the given local name and namespace qualifier.
	 *         If not found, return <CODE>null</CODE>
	 */
	public static String getChildElementValue(final Element fatherElement, final String childName, final String childNamespaceURI) {
		return getChildElementValueAt(fatherElement, childName, 0, childNamespaceURI);
	}

	/**
	 * Returns the value of a particular child DOM element of the given element which has the specified local name,
	 * and lies at the specified position relative to other children of the same name
	 *
	 * @param fatherElement
	 *            The element in which to search for child element
	 * @param childName
	 *            The local name of the child element to be searched for
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @return The value of the child at the given index within the father element with the given local name.
	 *         If not found, return <CODE>null</CODE>
	 */
	public static String getChildElementValueAt(final Element fatherElement, String childName, final int index) {
		// A null namespace always routes to the non-namespace getChildElementAt, which strips any
		// prefix from childName.
		return getChildElementValueAt(fatherElement, childName, index, null);
	}

	/**
	 * Returns the value of a particular child DOM element of the given element which has the specified local
	 * name and qualified by the specified namespace, and lies at the specified position relative to other
	 * children of the same name
	 *
	 * @param fatherElement
	 *            The element in which to search for child element
	 * @param childName
	 *            The local name of the child element to be searched for
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @param childNamespaceURI
	 *            The namespace qualifier for the child element being searched for
	 * @return The value of the child at the given index within the father element with the given local name and namespace qualifier.
	 *         If not found, return <CODE>null</CODE>
	 */
	public static String getChildElementValueAt(final Element fatherElement, final String childName, final int index, final String childNamespaceURI) {

		String value = null;
		final Element child = getChildElementAt(fatherElement, childName, index, childNamespaceURI);

		if (child != null) {
			// Only the first child node is read. If the text is followed by a CDATA section, only
			// the leading text is returned. If the first child is an element, the DOM gives a null
			// value.
			final Node childNode = child.getFirstChild();
			if (childNode != null) {
				// An empty element has no first child and yields null, not an empty string.
				value = childNode.getNodeValue();
			}
		}

		return value;
	}

	/**
	 * Sets the value of a particular child DOM element of the given element which has the specified local name,
	 * and lies at the specified position relative to other children of the same name
	 *
	 * @param fatherElement
	 *            The element in which to search for child element
	 * @param childName
	 *            The local name of the child element for which to set the value
	 * @param valueToSet
	 *            The value to set at the specified position
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 *
	 */
	public static void setChildElementValueAt(final Element fatherElement, String childName, final String valueToSet, final int index) {

		if (fatherElement != null && childName != null && index >= 0) {

			childName = getLocalName(childName);

			boolean isElementAndValueSet = false;
			final NodeList nl = fatherElement.getChildNodes();
			final int length = nl.getLength();

			Node node = null;
			int currentIndex = -1;

			for (int i = 0 ; i < length ; i++) {
				node = nl.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					// The full tag name is compared with the stripped name, so only unprefixed
					// children are found.
					if (childName.equals(((Element)node).getTagName())) {
						if (index == ++currentIndex) {
							XMLFunctionsUtil.setElementValue((Element)node, valueToSet);
							isElementAndValueSet = true;
							break;
						}
					}
				}
			}
			// When fewer than index + 1 matching children exist, exactly one new child is appended
			// at the end. With two matches and index 5, the new child ends up at position 2.
			if (!isElementAndValueSet) {
				final Document doc = fatherElement.getOwnerDocument();
				// Created without a namespace, using the stripped name.
				final Element childElem = doc.createElement(childName);
				XMLFunctionsUtil.setElementValue(childElem, valueToSet);
				fatherElement.appendChild(childElem);
			}
		}
	}

	/**
	 * Sets the value of a particular child DOM element of the given element which has the specified local name and qualified by the specified namespace,
	 * and lies at the specified position relative to other children of the same name
	 *
	 * @param fatherElement
	 *            The element in which to search for child element
	 * @param childName
	 *            The local name of the child element for which to set the value
	 * @param valueToSet
	 *            The value to set at the specified position
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @param childNamespaceURI
	 *            The namespace qualifier for the child element being searched for
	 * @see #setElementValue(Element, String)
	 */
	public static void setChildElementValueAt(final Element fatherElement, String childName, final String valueToSet, final int index, final String childNamespaceURI) {

		if (fatherElement != null && childName != null && index >= 0) {

			final String temp = fatherElement.getNamespaceURI();

			if (temp != null && childNamespaceURI != null) {

				childName = getLocalName(childName);

				boolean isElementAndValueSet = false;
				final NodeList nl = fatherElement.getChildNodes();
				final int length = nl.getLength();
				Node node = null;
				int currentIndex = -1;

				for (int i = 0 ; i < length ; i++) {
					node = nl.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						if (XMLFunctionsUtil.doesElementMatch((Element)node, childName, childNamespaceURI)) {
							if (index == ++currentIndex) {
								XMLFunctionsUtil.setElementValue((Element)node, valueToSet);
								isElementAndValueSet = true;
								break;
							}
						}
					}
				}
				if (!isElementAndValueSet) {
					final Document doc = fatherElement.getOwnerDocument();
					Attr attr = null;
					String prefix = null;
					final NamedNodeMap nodeMap = fatherElement.getAttributes();

					// look up the prefix declared for the namespace on the father element
					for (int i = 0 ; i < nodeMap.getLength() ; i++) {
						attr = (Attr)nodeMap.item(i);
						// The prefix comes from the first attribute of the father element whose
						// value equals the namespace URI. For xmlns:ns="urn:a" and "urn:a", the
						// prefix is "ns". Declarations on ancestors are not consulted, so the
						// child then gets an unprefixed name.
						final String attNameSpace = attr.getValue();
						if (childNamespaceURI.equals(attNameSpace)) {
							final String attName = attr.getName();
							final int colon_Index = attName.indexOf(XMLUtil.COLON);
							// A default declaration (xmlns="urn:a") has no colon, so the prefix
							// stays null and the name stays unprefixed.
							if (colon_Index != -1) {
								prefix = attName.substring(colon_Index + 1);
							}
							break;
						}
					}

					if (prefix != null) {
						childName = prefix + XMLUtil.COLON + childName;
					}
					// The qualified name "prefix:local" is bound to childNamespaceURI here.
					final Element childElem = doc.createElementNS(childNamespaceURI, childName);
					XMLFunctionsUtil.setElementValue(childElem, valueToSet);
					fatherElement.appendChild(childElem);
				}
			}
			else {
				setChildElementValueAt(fatherElement, childName, valueToSet, index);
			}
		}
	}

	/**
	 * Indicates whether an attribute exists or not. If the attribute exists,
	 * the function return <CODE>true</CODE> even if the value is empty.
	 *
	 * @param element
	 *            The element in which to search for attribute
	 * @param attributeName
	 *            The local name of the attribute to be searched for
	 * @return <CODE>true</CODE> if the specified attribute exists in the given element. Otherwise
	 *         the function returns <CODE>false</CODE>
	 */
	public static boolean hasAttribute(final Element element, String attributeName) {

		boolean doesAttrExist = false;

		if (element != null && attributeName != null) {
			attributeName = getLocalName(attributeName);
			// getAttributeNode matches the full attribute name. After the prefix is stripped, only
			// unprefixed attributes are found.
			final Attr currentAttr = element.getAttributeNode(attributeName);
			if (currentAttr != null) {
				doesAttrExist = true;
			}
		}
		return doesAttrExist;
	}

	/**
	 * Returns the attribute value of a specific attribute in a given element
	 *
	 * @param element
	 *            The element in which to search for the attribute value
	 * @param attributeName
	 *            The local name of the attribute to be searched for
	 * @return The value of the specified attribute in the element.
	 *         If the attribute is not found or has no value, return <CODE>null</CODE>
	 */
	public static String getAttributeValue(final Element element, String attributeName) {

		if (element != null && attributeName != null) {

			String value = null;
			attributeName = getLocalName(attributeName);

			final Attr attValue = element.getAttributeNode(attributeName);
			if (attValue != null) {
				// An attribute present with an empty value returns "", not null.
				value = attValue.getValue();
			}
			return value;

		}
		return null;
	}

	/**
	 * Sets the given value for a specific attribute in a given element
	 *
	 * @param element
	 *            The element in which to look for the attribute
	 * @param attributeName
	 *            The local name of the attribute
	 * @param valueToSet
	 *            The value to set
	 */
	public static void setAttributeValue(final Element element, final String attributeName, final String valueToSet) {

		if (element != null && attributeName != null) {

			String temp = valueToSet;
			if (temp == null) {
				// A null value is stored as "", so a later getAttributeValue returns "" rather
				// than null.
				temp = "";
			}
			// The name is used as given, not stripped. "ns:id" sets an attribute literally named
			// "ns:id".
			element.setAttribute(attributeName, temp);
		}
	}

	/**
	 * Indicates whether an attribute exists or not. This function looks for an attribute with the given local name and
	 * namespace qualifier.
	 *
	 * @param element
	 *            The element in which to search for attribute
	 * @param attributeName
	 *            The local name of the attribute to be searched for
	 * @param nameSpaceURI
	 *            The namespace qualifier for the attribute
	 * @return <CODE>true</CODE>, if the specified attribute exists in the given element. Otherwise
	 *         the function return <CODE>false</CODE>
	 */
	public static boolean hasAttribute(final Element element, final String attributeName, final String nameSpaceURI) {

		boolean doesAttrExist = false;
		if (element != null && attributeName != null) {
			final String temp = element.getNamespaceURI();

			// Without a namespace on either side, this uses the prefix-stripping name lookup.
			if (temp != null && nameSpaceURI != null) {

				final NamedNodeMap attrsMap = element.getAttributes();
				Attr currentAttr = null;

				for (int i = 0 ; i < attrsMap.getLength() ; i++) {
					currentAttr = (Attr)attrsMap.item(i);
					// An attribute with no namespace URI never matches here.
					if (XMLFunctionsUtil.doesAttributeMatch(currentAttr, attributeName, nameSpaceURI)) {
						doesAttrExist = true;
						break;
					}
				}
			}
			else {
				doesAttrExist = hasAttribute(element, attributeName);
			}
		}
		return doesAttrExist;
	}

	/**
	 * Returns the attribute value of a specific attribute in a given element.
	 * This function looks for an attribute with the given local name and namespace qualifier.
	 *
	 * @param element
	 *            The element in which to search for the attribute value
	 * @param attributeName
	 *            The local name of the attribute to be searched for
	 * @param nameSpaceURI
	 *            The namespace qualifier for the attribute
	 * @return the value of the specified attribute in the element.
	 *         If the attribute is not found or has no value, return <CODE>null</CODE>
	 */
	public static String getAttributeValue(final Element element, final String attributeName, final String nameSpaceURI) {

		if (element != null && attributeName != null) {

			String value = null;

			final String temp = element.getNamespaceURI();

			if (temp != null && nameSpaceURI != null) {

				final NamedNodeMap attrsMap = element.getAttributes();
				Attr currentAttr = null;

				for (int i = 0 ; i < attrsMap.getLength() ; i++) {
					currentAttr = (Attr)attrsMap.item(i);

					if (XMLFunctionsUtil.doesAttributeMatch(currentAttr, attributeName, nameSpaceURI)) {
						value = currentAttr.getValue();
						break;
					}
				}
			}
			else {
				// Fallback to the non-namespace lookup, which strips the prefix.
				value = getAttributeValue(element, attributeName);
			}
			return value;
		}

		return null;
	}

	/**
	 * Sets the value of an attribute in a given element.
	 * This function associates the attribute with the given local name and namespace qualifier.
	 *
	 * @param element
	 *            The element in which to search for the attribute value
	 * @param attributeName
	 *            The local name of the attribute to be searched for
	 * @param valueToSet
	 *            The value to set for the specified attribute
	 * @param nameSpaceURI
	 *            The namespace qualifier for the attribute
	 */
	public static void setAttributeValue(final Element element, String attributeName, final String valueToSet, final String nameSpaceURI) {

		if (element != null && attributeName != null) {

			final String temp = element.getNamespaceURI();

			if (temp != null && nameSpaceURI != null) {

				boolean isAttrSet = false;
				String temp1 = valueToSet;
				if (temp1 == null) {
					// A null value is stored as "", as in the three-argument overload.
					temp1 = "";
				}

				attributeName = getLocalName(attributeName);

				final NamedNodeMap nodeMap = element.getAttributes();
				Attr attr = null;

				for (int i = 0 ; i < nodeMap.getLength() ; i++) {
					attr = (Attr)nodeMap.item(i);
					if (XMLFunctionsUtil.doesAttributeMatch(attr, attributeName, nameSpaceURI)) {
						final String prefix = attr.getPrefix();
						if (prefix != null) {
							attributeName = prefix + XMLUtil.COLON + attributeName;
						}
						// The existing attribute keeps its own name and prefix; only its value is
						// replaced.
						attr.setValue(temp1);
						isAttrSet = true;
						break;
					}
				}

				if (!isAttrSet) {
					final Document doc = element.getOwnerDocument();
					String prefix = null;
					// look up the prefix declared for the namespace on the element
					for (int i = 0 ; i < nodeMap.getLength() ; i++) {
						// Same prefix lookup as for child elements: the first attribute whose
						// value equals the URI, with the part of its name after the colon taken as
						// the prefix.
						attr = (Attr)nodeMap.item(i);
						final String attNameSpace = attr.getValue();
						if (nameSpaceURI.equals(attNameSpace)) {
							final String attName = attr.getName();
							final int colon_Index = attName.indexOf(XMLUtil.COLON);
							if (colon_Index != -1) {
								prefix = attName.substring(colon_Index + 1);
							}
							break;
						}
					}

					if (prefix != null) {
						attributeName = prefix + XMLUtil.COLON + attributeName;
					}

					// setAttributeNodeNS replaces any attribute with the same namespace URI and
					// local name.
					final Attr newAttribute = doc.createAttributeNS(nameSpaceURI, attributeName);
					newAttribute.setValue(temp1);
					element.setAttributeNodeNS(newAttribute);
				}
			}
			else {
				setAttributeValue(element, attributeName, valueToSet);
			}
		}
	}

	/**
	 * Removes a given child element from the father element or does nothing if the child element not found
	 *
	 * @param fatherElement
	 *            The element from which to remove the given child element
	 * @param element
	 *            The child element to be removed
	 * @return <CODE>true</CODE> if the child element exists and successfully removed, and <CODE>false</CODE> if the
	 *         child element does not exist
	 */
	public static boolean removeChildElement(final Element fatherElement, final Element element) {

		boolean childRemoved = false;
		if (fatherElement != null && element != null) {

			try {
				// A DOMException, for example when element is not a child of fatherElement, is
				// swallowed and reported as false. Other exceptions propagate.
				fatherElement.removeChild(element);
				childRemoved = true;
			}
			catch (final DOMException ex) {
				// do nothing
			}
		}

		return childRemoved;
	}

	/**
	 * Removes a particular child from the father element based on lookup within the list of children with the
	 * same local name.
	 *
	 * @param fatherElement
	 *            The element from which to remove the given child element
	 * @param childName
	 *            The local name of the child element to be removed
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @return <CODE>true</CODE> if the child was found and removed. Return <CODE>false</CODE> otherwise
	 */
	public static boolean removeChildElementAt(final Element fatherElement, String childName, final int index) {
		// There is no null check on this path: a null fatherElement or childName throws
		// NullPointerException. A negative index never equals the counter, so the method returns
		// false.
		final NodeList nodeList = fatherElement.getChildNodes();
		int currentIndex = -1;

		childName = getLocalName(childName);
		for (int i = 0 ; i < nodeList.getLength() ; i++) {
			if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				if (((Element)nodeList.item(i)).getTagName().equals(childName)) {
					if (index == ++currentIndex) {
						// Returning right after the removal avoids walking the live NodeList after
						// its positions have shifted.
						fatherElement.removeChild(nodeList.item(i));
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns the local name of the type. Namespace qualifiers are removed and prefixes are stripped
	 *
	 * @param type
	 *            The type whose local name is to be returned
	 * @return the local name of the type with namespace qualifiers removed
	 */
	private static String getLocalName(final String type) {
		String localName = type;
		// Cuts at the first colon: "xsd:string" becomes "string", and "a:b:c" becomes "b:c". A
		// null type throws NullPointerException, so callers check for null first.
		final int index = type.indexOf(XMLUtil.COLON);
		if (index > -1) {
			localName = type.substring(index + 1);
		}

		return localName;
	}

	/**
	 * Removes all the child elements of the father element based on lookup within the list of children with the
	 * same local name
	 *
	 * @param fatherElement
	 *            The element from which to remove all the given child element
	 * @param childName
	 *            The local name of the child element that have to be removed
	 */
	public static void removeAllChildElements(final Element fatherElement, final String childName) {

		// Blank or whitespace-only names leave the children untouched.
		if (fatherElement != null && childName != null && (!childName.trim().equals(""))) {

			final NodeList nodeList = fatherElement.getChildNodes();
			final String temp = getLocalName(childName);

			for (int i = 0 ; i < nodeList.getLength() ; i++) {

				if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if (((Element)nodeList.item(i)).getTagName().equals(temp)) {
						fatherElement.removeChild(nodeList.item(i));
						// getChildNodes is live, so removing slot i shifts the next sibling into
						// slot i. The decrement re-examines that slot. For [a, a, b] and "a", both
						// a's are removed and b stays.
						i--;
					}
				}

			}
		}
	}

	/**
	 * Removes a particular child from the father element based on lookup within the list of children with the
	 * same local name and an explicitly specified namespace
	 *
	 * @param fatherElement
	 *            The element from which to remove the given child element
	 * @param childName
	 *            The local name of the child element to be removed
	 * @param index
	 *            The position of the child element relative to other children of the same name. Index starts from 0
	 * @param childNamespaceURI
	 *            The namespace qualifier for the child element which have to be searched for
	 * @return <CODE>true</CODE> if the child was found and removed. Return <CODE>false</CODE> otherwise
	 */
	public static boolean removeChildElementAt(final Element fatherElement, String childName, final int index, final String childNamespaceURI) {

		if (fatherElement != null && childName != null && (!childName.trim().equals(""))) {

			// This is checked only after the null and blank checks pass. A null or blank name
			// returns false even for a negative index.
			if (index < 0) {
				throw new IllegalArgumentException("The index of the child element to be removed can not be less than 0");
			}

			if (childNamespaceURI == null) {
				// Falls back to the non-namespace removal when no namespace is requested.
				return removeChildElementAt(fatherElement, childName, index);
			}

			final String temp = fatherElement.getNamespaceURI();

			if (temp == null) {
				// A father element without a namespace also uses the non-namespace removal.
				return removeChildElementAt(fatherElement, childName, index);
			}

			childName = getLocalName(childName);

			final NodeList nodeList = fatherElement.getChildNodes();
			final int length = nodeList.getLength();

			Element element = null;
			int currentIndex = -1;
			boolean doesElementmatch = false;

			for (int i = 0 ; i < length ; i++) {

				if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					element = (Element)nodeList.item(i);
					doesElementmatch = XMLFunctionsUtil.doesElementMatch(element, childName, childNamespaceURI);
					if (doesElementmatch) {
						if (index == ++currentIndex) {
							// Returning right away keeps the cached length from outliving the
							// removal.
							fatherElement.removeChild(element);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Removes all the child elements of the father element based on lookup within the list of children with the
	 * same local name and an explicitly specified namespace
	 *
	 * @param fatherElement
	 *            The element from which to remove the given child element
	 * @param childName
	 *            The local name of the child element to be removed
	 * @param childNamespaceURI
	 *            The namespace qualifier for the child element which have to be searched for
	 */
	public static void removeAllChildElements(final Element fatherElement, String childName, final String childNamespaceURI) {

		if (fatherElement != null && childName != null && (!childName.trim().equals(""))) {

			if (childNamespaceURI == null) {
				removeAllChildElements(fatherElement, childName);
				return;
			}

			final String temp = fatherElement.getNamespaceURI();

			if (temp == null) {
				removeAllChildElements(fatherElement, childName);
				return;
			}

			childName = getLocalName(childName);

			final NodeList nodeList = fatherElement.getChildNodes();

			Element element = null;
			boolean doesElementmatch = false;

			for (int i = 0 ; i < nodeList.getLength() ; i++) {
				if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					element = (Element)nodeList.item(i);
					doesElementmatch = XMLFunctionsUtil.doesElementMatch(element, childName, childNamespaceURI);
					if (doesElementmatch) {
						// Same live-list reason as above: the following sibling moves into slot i
						// and must be checked again.
						i--;
						fatherElement.removeChild(element);
					}
				}
			}

		}
	}

	/**
	 * Indicates whether the given element has the specified local name and qualified by the specified namespace
	 *
	 * @param element
	 *            The element that needs to be compared
	 * @param targetLocalName
	 *            The local name of the element that needs to be compared
	 * @param targetNamespaceURI
	 *            The namespace qualifier of the element that needs to be compared
	 * @return <CODE>true</CODE> if the element has the specified local name qualified by the given namespace URI.
	 *         Otherwise, the function returns <CODE>false</CODE>
	 */

	private static boolean doesElementMatch(final Element element, final String targetLocalName, final String targetNamespaceURI) {

		boolean doesElementMatch = false;

		String temp = element.getTagName();

		String localName = XMLFunctionsUtil.getLocalName(temp);

		doesElementMatch = localName.equals(targetLocalName);

		if (!doesElementMatch) {
			// The attribute is looked up by the literal qualified name "xsi:type". An element
			// <item xsi:type="ns:Order"> matches the local name "Order" even though its tag is
			// "item".
			if (element.hasAttribute("xsi:type")) {
				temp = element.getAttribute("xsi:type");

				localName = XMLFunctionsUtil.getLocalName(temp);

				doesElementMatch = localName.equals(targetLocalName);
			}
		}

		if (doesElementMatch) {

			// The namespace is always taken from the element itself, even when the match came
			// through xsi:type. A null namespace URI never matches.
			final String currentNameSpace = element.getNamespaceURI();

			if (currentNameSpace != null && currentNameSpace.equals(targetNamespaceURI)) {
				doesElementMatch = true;
			}
			else {
				doesElementMatch = false;
			}
		}

		return doesElementMatch;
	}

	/**
	 * Indicates whether the given attribute has the specified local name and qualified by the specified namespace
	 *
	 * @param attr
	 *            The attribute that needs to be compared
	 * @param targetLocalName
	 *            The local name of the attribute that needs to be compared
	 * @param targetNamespaceURI
	 *            The namespace qualifier of the attribute that needs to be compared
	 * @return <CODE>true</CODE> if the attribute has the specified local name qualified by the given namespace URI.
	 *         Otherwise, the function returns <CODE>false</CODE>
	 */

	private static boolean doesAttributeMatch(final Attr attr, final String targetLocalName, final String targetNamespaceURI) {

		boolean doesAttributeMatch = false;
		final String temp = attr.getName();
		final String localName = XMLFunctionsUtil.getLocalName(temp);

		doesAttributeMatch = localName.equals(targetLocalName);

		if (doesAttributeMatch) {

			// The attribute's own namespace URI must equal the target. A null URI never matches.
			final String currentNameSpace = attr.getNamespaceURI();

			if (currentNameSpace != null && currentNameSpace.equals(targetNamespaceURI)) {
				doesAttributeMatch = true;
			}
			else {
				doesAttributeMatch = false;
			}
		}

		return doesAttributeMatch;
	}

	/**
	 * Sets the given value as the element value. If the element has no child, a new text node is appended;
	 * if the first child is a text node, its value is replaced. Otherwise nothing is changed
	 *
	 * @param elem
	 *            The element to which we need to set the value.
	 * @param value
	 *            The value to be set in the element
	 */
	private static void setElementValue(final Element elem, final String value) {

		Node currChild = elem.getFirstChild();

		// An empty element gets a new text node holding the value.
		if (currChild == null) {
			final Document doc = elem.getOwnerDocument();
			currChild = doc.createTextNode(value);
			elem.appendChild(currChild);
		}
		else {
			// If the first child is not a text node, for example a CDATA section or an element,
			// nothing is changed and the value is not stored.
			if (currChild.getNodeType() == Node.TEXT_NODE) {
				currChild.setNodeValue(value);
			}
		}
	}
}
