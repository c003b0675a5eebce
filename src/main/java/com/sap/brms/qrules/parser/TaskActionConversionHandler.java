/*
 * Wraps each concrete TaskAction in a "taskaction" element that holds an optional comment child
 * followed by one child written by a concrete handler. The constructor registers twelve concrete
 * handlers in two maps. Writing looks a handler up by the action's runtime class name, and reading
 * looks one up by the tag of the first non-comment child element. The comment type number is
 * written as "MultipleLine" or "SingleLine" alongside the comment and read back from its
 * "commenttype" attribute.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskActionConversionHandler extends AbstractConversionHandler  {

    private static String targetClassName = "com.sap.brms.qrules.rom.TaskAction";
    
    private static String targetElementName = "taskaction";
    
	/**
	 * This comment handler is called directly instead of through the context, so the extra
	 * comment-type argument can be passed on writing.
	 */
	private I18NStringConversionHandler commentConversionHandler = new I18NStringConversionHandler("comment");

	/**
	 * Both maps are filled only in the constructor and are only read afterwards.
	 */
	private Map<String,ConversionHandler> concreteConversionHandlersByClassName = new HashMap<String,ConversionHandler>(51);
	
	private Map<String,ConversionHandler> concreteConversionHandlersByElementName = new HashMap<String,ConversionHandler>(51);
    
	public TaskActionConversionHandler() {
		super(targetElementName, targetClassName); 
		// If two handlers shared a class or element name, the later registration would replace the
		// earlier one in that map, because HashMap.put overwrites existing keys.
		registerConcreteConversionHandler(new ApplyRuleTaskActionConversionHandler());
		registerConcreteConversionHandler(new ApplyRulesetTaskActionConversionHandler());
		registerConcreteConversionHandler(new ExecuteTaskActionConversionHandler());
		registerConcreteConversionHandler(new AssignTaskActionConversionHandler());
		registerConcreteConversionHandler(new AssertTaskActionConversionHandler());
		registerConcreteConversionHandler(new RetractTaskActionConversionHandler());
		registerConcreteConversionHandler(new ConditionalTaskActionConversionHandler());		
		registerConcreteConversionHandler(new ForEachTaskActionConversionHandler());
		registerConcreteConversionHandler(new WhileTaskActionConversionHandler());
		registerConcreteConversionHandler(new EvaluateTableTaskActionConversionHandler());
		registerConcreteConversionHandler(new LoopBreakTaskActionConversionHandler());
		registerConcreteConversionHandler(new LoopContinueTaskActionConversionHandler());
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		TaskAction taskAction = (TaskAction)object;
		Element elem = context.createElement(targetElementName);	
		I18NString comment = taskAction.getComment();
		
		int commentType = taskAction.getCommentType();
		String commentTypeStr = null;
		// comment type 1 is a multiple line comment
		if (commentType == 1)
			commentTypeStr = "MultipleLine";
		else commentTypeStr = "SingleLine";
		// The comment is appended before the concrete child, which matters because the reader
		// stops at the first non-comment element.
		if(comment != null) { elem.appendChild(commentConversionHandler.convertToElement(comment, context, commentTypeStr)); }
		// The lookup matches the exact runtime class name, so a subclass of a registered
		// TaskAction class finds no handler and triggers the exception below.
		ConversionHandler handler = resolveConcreteConversionHandler(taskAction.getClass());
		if(handler == null) {
			throw new IllegalArgumentException("Unsupported TaskAction: " + taskAction.getClass().getName());
		}
		Element childElement = handler.convertToElement(taskAction, context);
		elem.appendChild(childElement);
		return elem;
	}


	/**
	 * @see com.sap.brms.qrules.convert.ConversionHandler#convertToObject(org.w3c.dom.Element, com.sap.brms.qrules.convert.Element2ObjectConversionContext)
	 */
	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{
		// Assuming there is exactly one non-comment child element.
		NodeList nodeList = element.getChildNodes();
		Element  childElement = null;
		I18NString comment = null;
		// Starting from "" means a taskaction without a comment child gets comment type 0. A null
		// attribute value skips the comment-type update altogether.
		String commentTypeStr = "";
		for(int i=0; i<nodeList.getLength(); i++){
			Node aNode = nodeList.item(i);
			if(aNode.getNodeType() == Element.ELEMENT_NODE){
				if("comment".equals(aNode.getNodeName())) {
					comment = (I18NString)commentConversionHandler.convertToObject((Element)aNode, context);
					commentTypeStr = DOMHelper.getStringAttribute((Element)aNode, "commenttype");
				} else {
					childElement = (Element)aNode;
					// Reading stops at the first non-comment element, so any comment placed after
					// it and any further elements are ignored.
					break;
				}
			}
		}
		if(childElement == null) throw new IllegalArgumentException("No child element found in taskaction element");
		// The child's tag must match the single element name that a concrete handler registered;
		// for example, a tag with no registered handler leads to the IllegalArgumentException
		// below.
		ConversionHandler handler = concreteConversionHandlersByElementName.get(childElement.getTagName());
		if(handler == null) {
			final String message =  "Unsupported concrete statement: " + childElement.getTagName();
			throw new IllegalArgumentException(message);
		}
		TaskAction taskAction = (TaskAction)handler.convertToObject(childElement, context);
		taskAction.setComment(comment);
		if (commentTypeStr != null) {
			// The match ignores case, so "multipleline" gives 1. Any other string, including
			// "SingleLine" or "", gives 0.
			if (commentTypeStr.equalsIgnoreCase("MultipleLine")) 
				taskAction.setCommentType(1);
			else 
				taskAction.setCommentType(0);
		}
		return taskAction;
	}

	/**
	 * Register a concrete statement ConversionHandler.
	 */
	private void registerConcreteConversionHandler(ConversionHandler conversionHandler)
	{
		// Exactly one element name and one class are required because each handler is stored under
		// a single key in each map. A handler reporting two element names makes the constructor
		// throw with "...: 2".
		List elementNames = conversionHandler.getTargetElementNames();
		Class[] classes = conversionHandler.getTargetClasses();
		
		if(elementNames.size() != 1) { 
			final String message = "Handler must have one targetElementName: " + elementNames.size();
			throw new IllegalArgumentException(message);
		}
		if(classes.length != 1) { 
			final String message = "Handler must have one targetClass: " + classes.length;
			throw new IllegalArgumentException(message);
		}	
		
		String elemName = (String)elementNames.get(0);
		String className = classes[0].getName();
		
		concreteConversionHandlersByClassName.put(className, conversionHandler);
		concreteConversionHandlersByElementName.put(elemName, conversionHandler);
	}
	
	/**
	 * Find a concrete statement ConversionHandler from a concrete
	 * statement class.
	 */
	private ConversionHandler resolveConcreteConversionHandler(Class clazz)
	{
		String className = clazz.getName();
		// Returns null for classes that were never registered; convertToElement turns that null
		// into an IllegalArgumentException.
		ConversionHandler retVal = concreteConversionHandlersByClassName.get(className);
		return retVal;
	}
	
}
