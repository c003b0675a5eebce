/*
 * Maps a StartNode to a "startnode" element that carries its id attribute, one child per outgoing
 * connector, and a properties child when any properties are set. Reading rebuilds the node from
 * those children. Connectors and properties are converted by the context, which dispatches to
 * their own handlers; this class only decides the order on writing and where each result goes on
 * reading.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.StartNode;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This converts between the DOM element "startnode" and the java class StartNode
 */
public class StartNodeConversionHandler extends AbstractConversionHandler{

	private static String targetClassname = "com.sap.brms.qrules.rom.StartNode";
    private static String targetElementName = "startnode";

	public StartNodeConversionHandler() {
		super(targetElementName,targetClassname); 
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		StartNode startNode = (StartNode)object;
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute(elem,"id", startNode.getId());
		Connector [] connectors = startNode.getOutgoingConnectors();
		for(int i=0; i<connectors.length; i++) {
			Element childElement = context.convertObject(connectors[i]);
			elem.appendChild(childElement);
		}
		Properties props = startNode.getProperties();
		// An empty properties set produces no child element, so after a round trip the node keeps
		// whatever properties StartNode starts with.
		if (props != null && props.size() > 0) {
			Element childElement = context.convertObject(props);
			elem.appendChild(childElement);
		}
		return elem;
	}


		

	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{
		StartNode startNode = new StartNode();
		String id = DOMHelper.getStringAttribute(element,"id");
		startNode.setId(id);
		Node aNode;
		NodeList domNodeList = element.getChildNodes();
		for(int i=0; i<domNodeList.getLength(); i++){
			aNode = domNodeList.item(i);
			// Text and whitespace nodes between the children are skipped, and only element
			// children are converted.
			if(aNode.getNodeType() == Element.ELEMENT_NODE){
				Object obj = context.convertElement((Element)aNode);
				if (obj instanceof Connector) {
					Connector connector = (Connector)obj;
					// The parent is set back to this start node so that each rebuilt connector
					// refers to its source node, not only the other way round.
					connector.setParent(startNode);
					startNode.addOutGoingConnector(connector);
				} else if (obj instanceof Properties) {
					startNode.setProperties((Properties)obj);
				}
			}
		}
		return startNode;
	}
}
