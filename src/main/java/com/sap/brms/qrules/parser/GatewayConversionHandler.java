/*
 * Converts a Gateway object into a "gateway" DOM element and back. On writing, id and decisionid
 * become attributes. Each outgoing connector, followed by a non-empty Properties set, is handed to
 * the context for nested conversion and appended as a child in that order. On reading, every child
 * element is converted through the context and sorted by the runtime type of the result.
 * Connectors get the new gateway as their parent and are added in document order, while a
 * Properties result is stored on the gateway.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.Gateway;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GatewayConversionHandler extends AbstractConversionHandler {
	
	/**
	 * Passed to the superclass together with the element name. It is the class this handler is
	 * registered for.
	 */
	private static String targetClassname="com.sap.brms.qrules.rom.Gateway";
	
	private static String targetElementName="gateway";
	
	public GatewayConversionHandler() {
		super(targetElementName, targetClassname);
	}
	
	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		
		Gateway gateway=(Gateway)object;
		
		Element elem=context.createElement(targetElementName);
		
		DOMHelper.setAttribute(elem, "id", gateway.getId());
		
		DOMHelper.setAttribute(elem, "decisionid", gateway.getDecisionId());
		
		Connector[] connectors=gateway.getOutgoingConnectors();
		
		// Connectors are appended in array order, so reading them back restores the same outgoing
		// order.
		for(int i=0;i<connectors.length;i++) {
			Element childElement=context.convertObject(connectors[i]);
			elem.appendChild(childElement);
		}
		
		Properties props=gateway.getProperties();
		
		// A null or empty property set writes no child, so a gateway read back from that element
		// has no properties set at all.
		if(props != null && props.size()>0) {
			Element childElement=context.convertObject(props);
			elem.appendChild(childElement);
		}
		
		return elem;
	}
	
	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		
		Gateway gateway=new Gateway();
		
		String id=DOMHelper.getStringAttribute(element, "id");
		gateway.setId(id);
		
		String decisionId=DOMHelper.getStringAttribute(element, "decisionid");
		gateway.setDecisionId(decisionId);
		
		NodeList domNodeList=element.getChildNodes();
		
		Node aNode;
		Connector connector;
		Object obj;
		
		for(int i=0;i<domNodeList.getLength();i++) {
			aNode=domNodeList.item(i);
			
			if(aNode.getNodeType()==Node.ELEMENT_NODE) {
				obj=context.convertElement((Element)aNode);
				
				if(obj instanceof Connector) {
					connector=(Connector)obj;
					
					// The parent link is set before the connector is added, so each connector
					// refers back to the gateway that owns it.
					connector.setParent(gateway);
					
					gateway.addOutGoingConnector(connector);
				}
				else if(obj instanceof Properties) {
					// If the element holds several Properties children, each call replaces the
					// previous one and the last one wins.
					gateway.setProperties((Properties)obj);
				}
				
			}
		}
		
		return gateway;
	}
}
