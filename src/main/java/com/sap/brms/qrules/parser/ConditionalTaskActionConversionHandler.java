package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ConditionalTaskActionConversionHandler is used to handle XML <--> Object conversion for
 * the ConditionalTaskAction object
 */
public class ConditionalTaskActionConversionHandler extends AbstractConversionHandler {
	
	private static String targetClassName = "com.sap.brms.qrules.rom.ConditionalTaskAction";
	private static String targetElementName = "conditional-ta";	
	
	/**
	 * Constructor of the class.  Initialize configuration parameters of the handler.
	 */
	public ConditionalTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	/**
	 * Convert an ConditionalTaskAction object to an "conditional-ta" XML element
	 * @param object the ConditionalTaskAction object to convert from
	 * @param context the object to element conversion context
	 * @return a 'conditional-ta" XML element
	 */
	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		
		ConditionalTaskAction taskAction = (ConditionalTaskAction) object;
		Element elem = context.createElement(targetElementName);
		
		IfThenBlockTA block = taskAction.getIfThenBlock();
		// Without an if-then block no "if-block-ta" element is written, even when else-if blocks
		// exist.
		if (block != null) {
			// Create an element for the if-block
			Element childElement = context.createElement("if-block-ta");
			elem.appendChild(childElement);
			
			// Create and append an element for the logical expression
			//
			if (block.getFact() != null) {
				Element tempElement = context.convertObject(block.getFact());
				childElement.appendChild(tempElement);
			}
			
			// Create and append elements for the task actions
			//
			List taskActions = block.getTaskActions();
			// The block's task action list must be non-null, because size() is called without a
			// check.
			for (int i = 0; i < taskActions.size(); i++) {
				Element tempElement = context.convertObject(taskActions.get(i));
				childElement.appendChild(tempElement);
			}
		}
		
		List elseIfList = taskAction.getElseIfThenBlocks();
		// Else-if blocks follow the if-block in list order; reading appends them in document
		// order, which preserves the sequence.
		for (int i = 0; i < elseIfList.size(); i++) {
			block = (IfThenBlockTA)elseIfList.get(i);
			
			// Create an element for the elseif-then block
			//
			Element childElement = context.createElement("elseif-block-ta");
			elem.appendChild(childElement);
			
			// Create and append an element for the logical expression
			//
			if (block.getFact() != null) {
				Element tempElement = context.convertObject(block.getFact());
				childElement.appendChild(tempElement);
			}
			
			// Create and append elements for the task actions
			//
			List taskActions = block.getTaskActions();
			for (int j = 0; j < taskActions.size(); j++) {
				Element tempElement = context.convertObject(taskActions.get(j));
				childElement.appendChild(tempElement);
			}			
		}
		
		
		List elseTaskActions = taskAction.getElseTaskActions();
		// An "else-block-ta" element is written only when there is at least one else action, so an
		// empty list reads back through the object's default.
		if (elseTaskActions.size() > 0) {
			Element childElement = context.createElement("else-block-ta");
			elem.appendChild(childElement);
			for (int i = 0; i < elseTaskActions.size(); i++) {
				Element tempElement = context.convertObject(elseTaskActions.get(i));
				childElement.appendChild(tempElement);
			} 			
		}
		
		return elem;
	}

	/**
	 * Convert an "conditional-ta" XML element to an ConditionalTaskAction object.
	 * @param element the "conditional-ta" XML element to convert from
	 * @param context the element to object conversion context
	 * @return a ConditionalTaskAction object
	 */
	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		
		ConditionalTaskAction taskAction = new ConditionalTaskAction();
		
		// Children are handled in document order. A repeated "if-block-ta" or "else-block-ta"
		// replaces the earlier one, while every "elseif-block-ta" is appended.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node aNode = nodeList.item(i);
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element)aNode;
				String tagName = childNode.getTagName();
				
				if ("if-block-ta".equals(tagName)) {
					// Create and set the if-then block
					IfThenBlockTA block = convertToIfThenBlockTA(childNode, context);
					taskAction.setIfThenBlock(block);
				} else if ("elseif-block-ta".equals(tagName)) {
					// Create and append a new elseif-then block
					IfThenBlockTA block = convertToIfThenBlockTA(childNode, context);
					taskAction.addElseIfThenBlock(block);
				} else if ("else-block-ta".equals(tagName)) {
					// Set the else task actions
					List elseTaskActions = convertChildTaskActionElements(childNode, context);
					taskAction.setElseTaskActions(elseTaskActions);
				}
			}
		}
		
		return taskAction;
	}
	
	/**
	 * Convert all child "taskaction" elements to TaskAction objects
	 */
	private List convertChildTaskActionElements(Element element, Element2ObjectConversionContext context) {
		
		// The result is an empty list, never null, when there are no "taskaction" children.
		List retVal = new ArrayList();
		NodeList nodeList = element.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node aNode = nodeList.item(i);
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element)aNode;
				// Only "taskaction" children are converted; other tags are ignored.
				if ("taskaction".equals(childElement.getTagName())) {
					retVal.add(context.convertElement(childElement));
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Convert an if-block-ta or elseif-block-ta XML element into an
	 * IfThenBlockTA object.
	 */
	private IfThenBlockTA convertToIfThenBlockTA(Element element, Element2ObjectConversionContext context) {
		IfThenBlockTA block = new IfThenBlockTA();
		NodeList nodeList = element.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node aNode = nodeList.item(i);
			if (aNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element)aNode;
				// The kind of child is decided by the class of the converted object, not by its
				// tag. A later Fact replaces an earlier one, and task actions are appended in
				// order.
				Object obj = context.convertElement(childElement);
				if (obj instanceof Fact) {
					block.setFact((Fact)obj);
				} else if (obj instanceof TaskAction) {
					block.addTaskAction((TaskAction)obj);
				}
			}
		}
		
		return block;
	}

}
