package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Connector;

import org.w3c.dom.Element;

/**
 * ConnectorConversionHandler is used to handle Connector<--->"connector" XML element.
 */
public class ConnectorConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.Connector";
	private static String targetElementName = "connector";
	
	/**
	 * Constructor of the class.  Call super's constructor to initialize
	 * the target object and element name.
	 */
	public ConnectorConversionHandler() {
		super(targetElementName,targetClassName);
	}
	
	/**
	 * Convert a Connector object to a "connector" XML element.
	 * @param object the Connector object to convert
	 * @param context the object to element conversion context
	 * @return a 'connector" XML element.
	 */
	public Element convertToElement(Object object,Object2ElementConversionContext context) {
		
		Connector connector = (Connector)object;
		Element elem = context.createElement(targetElementName);

		//
		// Set the "id" attribute of the connector
		//
		DOMHelper.setAttribute(elem, "id", connector.getId());
		
		//
		// Set the "targetnodeid" attribute
		//
		DOMHelper.setAttribute(elem, "targetnodeid", connector.getTargetNodeId());
		
		//
		// Set the "namedconditionid" attribute if there's one
		//
		if (connector.getNamedCondition() != null) {
			// The attribute is left off when there is no named condition.
			DOMHelper.setAttribute(elem, "namedconditionid", connector.getNamedCondition());
		}
		
		//
		// Set the "isdefaultpath" attribute if it's false
		//
		if (!connector.isDefaultPath()) {
			// Only a false value is written. An absent attribute is read back as the default,
			// which keeps the XML minimal.
			DOMHelper.setAttribute(elem, "isdefaultpath", "false");
		}
		
		return elem;		
	}

	/**
	 * Convert a "connector" XML element to a Connector object
	 * @param element the "connector" XML element to convert
	 * @param context the element to object conversion context
	 * @return a Connector object
	 */
	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		
		Connector connector = new Connector();
		
		//
		// Set id
		//
		String id = DOMHelper.getStringAttribute(element, "id");
		connector.setId(id);
		
		//
		// Set target node id
		//
		String targetNodeId = DOMHelper.getStringAttribute(element, "targetnodeid");
		connector.setTargetNodeId(targetNodeId);
		
		//
		// Set the name of the named condition
		//
		String namedConditionId = DOMHelper.getStringAttribute(element, "namedconditionid");
		// An empty string is treated the same as a missing attribute, so the named condition stays
		// unset.
		if (namedConditionId != null && !namedConditionId.equals("")) {
			connector.setNamedCondition(namedConditionId);
		}
		
		//
		// Set the default value of "isdefaultpath".  It's true by default
		//
		String isDefaultPath = DOMHelper.getStringAttribute(element, "isdefaultpath");
		// Only the exact string "false" clears the default path. Values such as "FALSE" or "no"
		// leave the Connector's own default in place.
		if (isDefaultPath != null && isDefaultPath.equals("false")) {
			connector.setDefaultPath(false);
		}
		
		return connector;
	}

}
