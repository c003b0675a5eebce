/*
 * Converts a rule-flow Activity to and from an "activity" DOM element. The id is stored as an
 * attribute, and every nested part is a child element converted through the conversion context.
 * When reading, children are sorted out by the runtime type of the object each one converts to,
 * not by element name. Only outgoing connectors are written, and on reading each Connector child
 * is added back as an outgoing connector, so the two directions match for connectors.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.Loop;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityConversionHandler extends AbstractConversionHandler {
	
	private static String targetClassName = "com.sap.brms.qrules.rom.Activity";
	private static String targetElementName = "activity";
	
	public ActivityConversionHandler() {
		super(targetElementName, targetClassName);
	}

    /**
     * @param object java object
     * @param context in which this takes place.
     * @return an Element that can serialized to xml
     * 
     */
	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		Activity ruleActivity = (Activity) object;
		// Child order in the output is fixed: entity reference, loop, input arguments, outgoing
		// connectors, then properties.
		Element elem = context.createElement(targetElementName);
		
		DOMHelper.setAttribute(elem, "id", ruleActivity.getId());
		
		EntityRef entityRef = ruleActivity.getEntityRef();
		if (entityRef != null) {
			Element childElement = context.convertObject(entityRef);
			elem.appendChild(childElement);
		}
		
		Loop loop = ruleActivity.getLoop();
		if (loop != null) {
			Element childElement = context.convertObject(loop);
			elem.appendChild(childElement);
		}
		
		/* Handle input data elements */
		List<Argument> arguments = ruleActivity.getInputData();
		// Each input argument becomes one child element, in list order. The loop expects
		// getInputData to return a list, which may be empty.
		for (Argument arg : arguments) {
			Element childElement = context.convertObject(arg);
			elem.appendChild(childElement);
		}
		
		/* only the outgoing connectors are written */
		Connector connectors[] = ruleActivity.getOutgoingConnectors();
		// Connectors are written in array order after the arguments, each one converted by the
		// context's handler for its type.
		for (int i=0; i<connectors.length;i++){
			Element childElement = context.convertObject(connectors[i]);
			elem.appendChild(childElement);
		}
		
		Properties props = ruleActivity.getProperties();
		// Properties are written only when they hold at least one entry, so null and empty
		// properties both produce no child element.
		if (props != null && props.size() > 0) {
			Element childElement = context.convertObject(props);
			elem.appendChild(childElement);
		}
		return elem;
	}

    /**
     * @param element DOM element
     * @param context in which this takes place
     * 
     * @return the resulting {@link Activity}
     * 
     */
	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		
		Activity ruleActivity = new Activity();
		
		String id = DOMHelper.getStringAttribute(element, "id");
		ruleActivity.setId(id);

		/* handle children */
		NodeList domNodeList = element.getChildNodes();

		// Non-element nodes, such as whitespace text between children, are skipped. The order of
		// child elements does not matter because each one is dispatched by the type of its
		// converted object.
		for (int i = 0; i < domNodeList.getLength(); i++) {
			Node aNode = domNodeList.item(i);
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				// A converted object that matches none of the branches below, including null, is
				// dropped without error.
				Object obj = context.convertElement((Element) aNode);
				if (obj instanceof Connector) {
					Connector connector = (Connector) obj;
					// Connectors, the entity reference and the loop get this activity as parent;
					// arguments and properties are stored without a parent link.
					connector.setParent(ruleActivity);
					ruleActivity.addOutGoingConnector(connector);
				}
				else if (obj instanceof EntityRef) {
					EntityRef entityRef = (EntityRef) obj;
					entityRef.setParent(ruleActivity);
					// A second entityref child would be passed to setEntityRef again after the
					// first; loop and properties children are handled the same way.
					ruleActivity.setEntityRef(entityRef);
				}
				else if (obj instanceof Loop) {
					Loop loop = (Loop) obj;
					loop.setParent(ruleActivity);
					ruleActivity.setLoop(loop);
				}
				else if (obj instanceof Argument) {
					Argument arg = (Argument) obj;
					ruleActivity.addArgToInputData(arg);
				}
				else if (obj instanceof Properties) {
					ruleActivity.setProperties((Properties)obj);
				}
			}
		}
		return ruleActivity;
	}
}
