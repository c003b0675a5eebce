/*
 * Converts an Annotation to an "annotation" element and back. The guid is stored in the id
 * attribute, the description in a "comment" child, and outgoing connectors and non-empty
 * properties as child elements converted by the context. On reading, the comment is recognized by
 * its element name and handled by this class's own I18NString handler. Other children are
 * dispatched by the type of object the context returns.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Annotation;
import com.sap.brms.qrules.rom.AnnotationConnector;
import com.sap.brms.qrules.rom.I18NString;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AnnotationConversionHandler extends AbstractConversionHandler {
	
	private static String targetClassName = "com.sap.brms.qrules.rom.Annotation";
	private static String targetElementName = "annotation";
	
	private I18NStringConversionHandler commentConversionHandler = null;
	
	public AnnotationConversionHandler(){
		super(targetElementName, targetClassName);
		// A handler created with the element name "comment"; the description uses it in both
		// directions rather than going through the context.
		commentConversionHandler = new I18NStringConversionHandler("comment");
	}
	
	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		
		Annotation annotation = (Annotation)object;
		Element elem = context.createElement(targetElementName);
		
		DOMHelper.setAttribute(elem, "id", annotation.getGuid());
		I18NString comment = annotation.getDescription();
		if (comment != null) {
			// A null description writes no comment element, and reading then leaves the
			// description unset.
			elem.appendChild(commentConversionHandler.convertToElement(comment, context));
		}

		/* only the outgoing connectors are written */
		AnnotationConnector connectors[] = annotation.getOutgoingConnectors();
		for (int i=0; i<connectors.length;i++){
			Element childElement = context.convertObject(connectors[i]);
			elem.appendChild(childElement);
		}
		
		Properties props = annotation.getProperties();
		// Properties are written only when non-empty, so null and empty properties produce the
		// same output.
		if (props != null && props.size() > 0) {
			Element childElement = context.convertObject(props);
			elem.appendChild(childElement);
		}
		
		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {

		Annotation annotation = new Annotation();
		
		String id = DOMHelper.getStringAttribute(element, "id");
		annotation.setGuid(id);
		
		/* handle children */
		NodeList domNodeList = element.getChildNodes();

		for (int i = 0; i < domNodeList.getLength(); i++) {
			Node aNode = domNodeList.item(i);
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = aNode.getNodeName();
				// The comment is matched by name before any context conversion, so it is handled
				// by commentConversionHandler in both directions.
				if ("comment".equals(nodeName)) {
					I18NString comment = (I18NString) commentConversionHandler.convertToObject(
							(Element) aNode, context);
					annotation.setDescription(comment);
				} else {
					Object obj = context.convertElement((Element) aNode);
					if (obj instanceof AnnotationConnector) {
						AnnotationConnector connector = (AnnotationConnector) obj;
						// Each connector gets this annotation as parent before it is added.
						// Children converting to any type other than a connector or properties are
						// dropped.
						connector.setParent(annotation);
						annotation.addConnector(connector);
					}
					else if (obj instanceof Properties) {
						annotation.setProperties((Properties)obj);
					}
				}
			}
		}
		return annotation;
	}


}
