/*
 * Maps an AnnotationConnector to an "annotationconnector" element and back. The element holds the
 * connector's id and the id of the flow element it points to, stored as targetnodeid. The parent
 * annotation is not recorded here; AnnotationConversionHandler sets it when it reads the enclosing
 * annotation.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AnnotationConnector;

import org.w3c.dom.Element;

public class AnnotationConnectorConversionHandler extends
		AbstractConversionHandler {
	
	private static String targetClassName = "com.sap.brms.qrules.rom.AnnotationConnector"; 
	private static String targetElementName = "annotationconnector";
	
	public AnnotationConnectorConversionHandler(){
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		
		AnnotationConnector connector = (AnnotationConnector) object;
		Element elem = context.createElement(targetElementName);
		
		DOMHelper.setAttribute(elem,"id", connector.getId());
		// The targetnodeid attribute stores flowElementId, and convertToObject reads it back into
		// the same property.
		DOMHelper.setAttribute(elem, "targetnodeid", connector.getFlowElementId());
		
		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {

		AnnotationConnector connector = new AnnotationConnector();
		
		String id = DOMHelper.getStringAttribute(element, "id");
		connector.setId(id);
		
		String targetNodeId = DOMHelper.getStringAttribute(element, "targetnodeid");
		connector.setFlowElementId(targetNodeId);
		
		return connector;
	}

}
