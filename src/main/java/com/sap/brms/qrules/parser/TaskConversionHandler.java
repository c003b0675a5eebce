/*
 * Converts a Task to a "task" element and back. The element carries a guid attribute, an
 * always-present name child, an optional comment, optional properties, and then the local
 * variables and task actions in list order. Name and comment use this class's own I18NString
 * handlers, while properties, variables and actions go through the context. Reading dispatches on
 * each child's tag name and appends variables and actions in document order, so list order
 * survives a round trip.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskConversionHandler extends AbstractConversionHandler {

    private static String targetClassname = "com.sap.brms.qrules.rom.Task";
    
    private static String targetElementName = "task";

	private I18NStringConversionHandler commentConversionHandler = new I18NStringConversionHandler("comment");     
	
	private I18NStringConversionHandler nameConversionHandler = new I18NStringConversionHandler("name");

    public TaskConversionHandler(){
		super(targetElementName, targetClassname); 
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		Task task = (Task)object;
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute(elem, "guid", task.getGuid());
		I18NString name = task.getName();
		// A null name is replaced by an empty I18NString so that every written task has a name
		// element; after reading it back, the task has an empty name rather than null.
		if(name == null) name = new I18NString();
		elem.appendChild(nameConversionHandler.convertToElement(name, context));

		I18NString comment = task.getComment();
		// Unlike the name, a missing comment writes no element, so the comment stays null after a
		// round trip.
		if(comment != null) { elem.appendChild(commentConversionHandler.convertToElement(comment, context)); }

		//Properties
		Properties props = task.getProperties();
		// Empty properties are omitted, just as in the other node handlers.
		if (props != null && props.size() > 0) {
			elem.appendChild( context.convertObject(props) );
		}
		List variables = task.getLocalVariables();
		// Local variables are written before task actions, but reading does not depend on this
		// order, because each child is routed by tag.
		for (int i=0; i<variables.size(); i++) {
			LocalVariable localVariable = (LocalVariable) variables.get(i);
			elem.appendChild( context.convertObject(localVariable) );
		}
		List taskActions = task.getTaskActions();
		for (int i=0; i<taskActions.size(); i++) {
			TaskAction taskAction = (TaskAction) taskActions.get(i);
			elem.appendChild( context.convertObject(taskAction) );
		}
		return elem;
	}

	/**
	 * @see com.sap.brms.qrules.convert.ConversionHandler#convertToObject(org.w3c.dom.Element, com.sap.brms.qrules.convert.Element2ObjectConversionContext)
	 */
	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{
		Task task = new Task();
		String guid = DOMHelper.getStringAttribute(element, "guid");
		task.setGuid(guid);
		NodeList nodeList = element.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++)
		{
			Node aNode = nodeList.item(i);
			if(aNode.getNodeType() == Element.ELEMENT_NODE)
			{
				Element childElement = (Element)aNode;
				String nodeName = aNode.getNodeName();
				// Repeated "name", "comment" or "propertyset" children each overwrite the previous
				// value, so the last one in the document wins.
				if("name".equals(nodeName)) {
					I18NString name = (I18NString)nameConversionHandler.convertToObject(childElement, context);
					task.setName(name);
				} else if("comment".equals(nodeName)) {
					I18NString comment = (I18NString)commentConversionHandler.convertToObject(childElement, context);
					task.setComment(comment);
				} else if("propertyset".equals(nodeName)) {
					Properties props = (Properties)context.convertElement(childElement);
					task.setProperties(props);
				} else if("localvariable".equals(nodeName)) {
					LocalVariable variable = (LocalVariable)context.convertElement(childElement);
					task.addLocalVariable(variable);
				} else if("taskaction".equals(nodeName)) {
					// The cast relies on the context converting a "taskaction" element into a
					// TaskAction; any other result fails with a ClassCastException.
					TaskAction taskAction = (TaskAction)context.convertElement(childElement);
					// Child elements with any other tag are skipped without being converted.
					task.addTaskAction(taskAction);
				}
			}
		}
		return task;
	}
}
