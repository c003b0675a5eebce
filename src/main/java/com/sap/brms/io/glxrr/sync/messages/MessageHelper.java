package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;
import com.sap.brms.io.glxrr.sync.impl.Deployment;
import com.sap.brms.io.glxrr.sync.impl.DeploymentInfo;
import com.sap.brms.io.glxrr.sync.impl.DeploymentItem;
import com.sap.brms.io.glxrr.sync.impl.DeploymentItemInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes and reads the XML pieces shared by the request and response messages: start and end
 * tags, deployment infos and deployments, and binary content. Content travels Base64 encoded
 * inside a CDATA section, so any bytes, including "]]>", survive the message.
 */
public class MessageHelper implements Constants {

	public static String getStartXMLFragment(String elementName, boolean emptyElement, int indent) {
		return getStartXMLFragment(elementName, null, emptyElement, indent);
	}

	/**
	 * Attributes are written in name order and null values are left out. An empty element is
	 * closed at once and gets no end fragment.
	 */
	public static String getStartXMLFragment(String elementName, Map<String, String> attributes, boolean emptyElement, int indent) {
		StringBuffer buffer = new StringBuffer();
		appendIndent(buffer, indent);
		buffer.append("<").append(elementName);
		if (attributes != null) {
			Map<String, String> sortedAttributes = new TreeMap<String, String>(attributes);
			for (Iterator<Map.Entry<String, String>> it = sortedAttributes.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> attribute = it.next();
				if (attribute.getValue() != null) {
					buffer.append(" ").append(attribute.getKey()).append("=\"");
					appendEscaped(buffer, attribute.getValue());
					buffer.append("\"");
				}
			}
		}
		buffer.append(emptyElement ? "/>" : ">");
		return buffer.toString();
	}

	public static String getEndXMLFragment(String elementName, int indent) {
		StringBuffer buffer = new StringBuffer();
		appendIndent(buffer, indent);
		buffer.append("</").append(elementName).append(">");
		return buffer.toString();
	}

	/**
	 * A deployinfo element with one deployiteminfo child per item info of the deployment info.
	 */
	public static String getXMLFragment(IDeploymentInfo deployInfo, int indent) {
		return getXMLFragment(deployInfo, deployInfo.getItemsInfos(), indent);
	}

	/**
	 * A deployinfo element for the deployment info, with one deployiteminfo child per given item
	 * info instead of the deployment info's own.
	 */
	public static String getXMLFragment(IDeploymentInfo deployInfo, IDeploymentItemInfo[] itemInfos, int indent) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getStartXMLFragment(DEPLOYMENT_INFO_ELEM_NAME, getDeploymentAttributes(deployInfo), false, indent));
		buffer.append(NEWLINE);
		for (IDeploymentItemInfo itemInfo : itemInfos) {
			buffer.append(getStartXMLFragment(DEPLOYMENT_ITEM_INFO_ELEM_NAME, getItemAttributes(itemInfo), true, indent + 2));
			buffer.append(NEWLINE);
		}
		buffer.append(getEndXMLFragment(DEPLOYMENT_INFO_ELEM_NAME, indent));
		buffer.append(NEWLINE);
		return buffer.toString();
	}

	/**
	 * A deployment element with one deployitem child per item, each holding its content.
	 */
	public static String getXMLFragment(IDeployment deployment, int indent) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getStartXMLFragment(DEPLOYMENT_ELEM_NAME, getDeploymentAttributes(deployment), false, indent));
		buffer.append(NEWLINE);
		for (IDeploymentItem item : deployment.getItems()) {
			buffer.append(getStartXMLFragment(DEPLOYMENT_ITEM_ELEM_NAME, getItemAttributes(item), false, indent + 2));
			buffer.append(NEWLINE);
			buffer.append(getStartXMLFragment(DEPLOYMENT_ITME_CONTENT_ELEM_NAME, false, indent + 4));
			addBytesAsCDataSection(buffer, item.getContentAsBytes());
			buffer.append(getEndXMLFragment(DEPLOYMENT_ITME_CONTENT_ELEM_NAME, 0));
			buffer.append(NEWLINE);
			buffer.append(getEndXMLFragment(DEPLOYMENT_ITEM_ELEM_NAME, indent + 2));
			buffer.append(NEWLINE);
		}
		buffer.append(getEndXMLFragment(DEPLOYMENT_ELEM_NAME, indent));
		return buffer.toString();
	}

	/**
	 * A null text adds nothing, and getDataFromCDataSection then gives null back.
	 */
	public static void addBytesAsCDataSection(StringBuffer buffer, String data) {
		if (data != null) {
			addBytesAsCDataSection(buffer, getBytes(data));
		}
	}

	public static void addBytesAsCDataSection(StringBuffer buffer, byte[] data) {
		if (data != null) {
			buffer.append("<![CDATA[");
			buffer.append(Base64.getEncoder().encodeToString(data));
			buffer.append("]]>");
		}
	}

	/**
	 * The bytes written by addBytesAsCDataSection into the element, or null when it holds no CDATA
	 * section.
	 */
	public static byte[] getBytesFromCDataSection(Element element) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof CDATASection) {
				return Base64.getDecoder().decode(((CDATASection) child).getData());
			}
		}
		return null;
	}

	public static String getDataFromCDataSection(Element element) {
		byte[] bytes = getBytesFromCDataSection(element);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Messages are always UTF-8, the XML parser's default encoding.
	 */
	public static byte[] getBytes(String message) {
		return message.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Text and other non-element children are skipped. Null when the element has no element child.
	 */
	public static Element getFirstElementInChildren(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	/**
	 * Reads a deployinfo element written by getXMLFragment(IDeploymentInfo, ...), with its item
	 * infos.
	 */
	public static DeploymentInfo getDeploymentInfo(Element deployInfoElement) {
		DeploymentInfo deployInfo = new DeploymentInfo(getAttribute(deployInfoElement, DC_NAME_ATTR_NAME),
				getAttribute(deployInfoElement, DEPLOYMENT_ID_ATTR_NAME),
				Long.parseLong(getAttribute(deployInfoElement, DEPLOYMENT_TIME_ATTR_NAME)),
				getAttribute(deployInfoElement, DEPLOYMENT_USER_ATTR_NAME),
				getAttribute(deployInfoElement, DEPLOYMENT_COMMENTS_ATTR_NAME),
				Boolean.parseBoolean(getAttribute(deployInfoElement, DEPLOYMENT_ACTIVE_ATTR_NAME)));
		NodeList children = deployInfoElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && child.getNodeName().equals(DEPLOYMENT_ITEM_INFO_ELEM_NAME)) {
				Element itemInfoElement = (Element) child;
				deployInfo.addDeploymentItemInfo(new DeploymentItemInfo(getAttribute(itemInfoElement, DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME),
						getAttribute(itemInfoElement, DEPLOYMENT_ITEM_MD5HASH_ATTR_NAME), deployInfo));
			}
		}
		return deployInfo;
	}

	/**
	 * Reads a deployment element written by getXMLFragment(IDeployment, int), with its items and
	 * their content.
	 */
	public static IDeployment getDeployment(Element deployElement) {
		Deployment deployment = new Deployment(getAttribute(deployElement, DC_NAME_ATTR_NAME),
				getAttribute(deployElement, DEPLOYMENT_ID_ATTR_NAME),
				Long.parseLong(getAttribute(deployElement, DEPLOYMENT_TIME_ATTR_NAME)),
				getAttribute(deployElement, DEPLOYMENT_USER_ATTR_NAME),
				getAttribute(deployElement, DEPLOYMENT_COMMENTS_ATTR_NAME),
				Boolean.parseBoolean(getAttribute(deployElement, DEPLOYMENT_ACTIVE_ATTR_NAME)));
		NodeList children = deployElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && child.getNodeName().equals(DEPLOYMENT_ITEM_ELEM_NAME)) {
				Element itemElement = (Element) child;
				byte[] content = getBytesFromCDataSection(getFirstElementInChildren(itemElement));
				deployment.addDeploymentItem(new DeploymentItem(getAttribute(itemElement, DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME),
						getAttribute(itemElement, DEPLOYMENT_ITEM_MD5HASH_ATTR_NAME), deployment, content == null ? new byte[0] : content));
			}
		}
		return deployment;
	}

	private static Map<String, String> getDeploymentAttributes(IDeploymentInfo deployInfo) {
		Map<String, String> attributes = new TreeMap<String, String>();
		attributes.put(DC_NAME_ATTR_NAME, deployInfo.getDcName());
		attributes.put(DEPLOYMENT_ID_ATTR_NAME, deployInfo.getId());
		attributes.put(DEPLOYMENT_TIME_ATTR_NAME, String.valueOf(deployInfo.getTime()));
		attributes.put(DEPLOYMENT_USER_ATTR_NAME, deployInfo.getUser());
		attributes.put(DEPLOYMENT_COMMENTS_ATTR_NAME, deployInfo.getComments());
		attributes.put(DEPLOYMENT_ACTIVE_ATTR_NAME, String.valueOf(deployInfo.isActive()));
		return attributes;
	}

	private static Map<String, String> getItemAttributes(IDeploymentItemInfo itemInfo) {
		Map<String, String> attributes = new TreeMap<String, String>();
		attributes.put(DEPLOYMENT_ITEM_OBJPATH_ATTR_NAME, itemInfo.getObjectPath());
		attributes.put(DEPLOYMENT_ITEM_MD5HASH_ATTR_NAME, itemInfo.getVersionId());
		return attributes;
	}

	/**
	 * Null for a missing attribute, where Element.getAttribute would give "".
	 */
	private static String getAttribute(Element element, String name) {
		Attr attribute = element.getAttributeNode(name);
		return attribute == null ? null : attribute.getValue();
	}

	private static void appendIndent(StringBuffer buffer, int indent) {
		for (int i = 0; i < indent; i++) {
			buffer.append(' ');
		}
	}

	/**
	 * Line breaks and tabs are written as character references, so the parser's attribute
	 * normalisation leaves them as they were.
	 */
	private static void appendEscaped(StringBuffer buffer, String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				buffer.append("&amp;");
				break;
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			case '\n':
				buffer.append("&#10;");
				break;
			case '\r':
				buffer.append("&#13;");
				break;
			case '\t':
				buffer.append("&#9;");
				break;
			default:
				buffer.append(c);
			}
		}
	}
}
