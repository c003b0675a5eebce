/*
 * Converts an apply-rule task action to and from an "applyrule-ta" XML element. Writing sets the
 * variable name and an optional guid as attributes, then appends the converted children in a fixed
 * order: entity refs first, then dynamic rule-name expressions, then arguments. Reading converts
 * all children once, groups them by tag name, and keeps either the dynamic expressions or the
 * entity refs, but not both. Each child is converted by whichever handler the context picks for
 * it.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.SimpleExp;

import java.util.List;

import org.w3c.dom.Element;

public class ApplyRuleTaskActionConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.ApplyRuleTaskAction"; //$NON-NLS-1$
	private static String targetElementName = "applyrule-ta"; //$NON-NLS-1$

	public ApplyRuleTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		ApplyRuleTaskAction taskAction = (ApplyRuleTaskAction)object;
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute(elem, "variablename", taskAction.getVariableName()); //$NON-NLS-1$
		String varGuid = taskAction.getVariableGuid();
		// The guid attribute is written only when the guid is non-null, so an element may lack it.
		// The reader passes whatever it finds on to the action.
		if (varGuid != null) {
			DOMHelper.setAttribute(elem, "variableguid", varGuid); //$NON-NLS-1$    
		}    
		List ruleReferences = taskAction.getRuleReferences();
		// Each child goes through the context, which picks the handler for the object's class.
		// Children are appended in list order, so order survives a round trip.
		for (int i = 0; i < ruleReferences.size(); i++) {
			EntityRef entityRef = (EntityRef) ruleReferences.get(i);
			Element childElement = context.convertObject(entityRef);
			elem.appendChild(childElement);
		}
		//Append <simpleexp/> if dynamic rule.
		List dynamicRuleNameExpressions = taskAction.getDynamicRuleNameExpressions();
		for (int i = 0; i < dynamicRuleNameExpressions.size(); i++) {
			SimpleExp exp = (SimpleExp) dynamicRuleNameExpressions.get(i);
			Element childElement = context.convertObject(exp);
			elem.appendChild(childElement);
		}
		List arguments = taskAction.getArguments();
		for (int i = 0; i < arguments.size(); i++) {
			Argument arg = (Argument) arguments.get(i);
			Element childElement = context.convertObject(arg);
			elem.appendChild(childElement);
		}
		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		ApplyRuleTaskAction taskAction = new ApplyRuleTaskAction();
		String variableName = DOMHelper.getStringAttribute(element, "variablename"); //$NON-NLS-1$
		String variableGuid = DOMHelper.getStringAttribute(element, "variableguid");// Get Variable Guid //$NON-NLS-1$
		// The firing-status variable is set only for a non-empty name. A guid present without a
		// name is therefore dropped.
		if (variableName != null && variableName.length() > 0) {
			taskAction.setVariableToUpdateFiringStatus(variableName, variableGuid);
		}
		ChildObjectsIterator iterator = context.convertChildren(element);
		List ruleReferences = iterator.getObjects("entityref"); //$NON-NLS-1$
		List dynamicRuleNames = iterator.getObjects("simpleexp");    //$NON-NLS-1$
		// If any simpleexp child exists, the entityref children are ignored, so dynamic rule names
		// take precedence even when both kinds were written.
		if (dynamicRuleNames.size() > 0)
		{
			taskAction.setDynamicRuleNameExpressions(dynamicRuleNames);
		} 
		else
		{
			taskAction.setRuleReferences(ruleReferences);
		}
		// Arguments are set on every read, even when there are none and the list is empty.
		List arguments = iterator.getObjects("argument"); //$NON-NLS-1$
		taskAction.setArguments(arguments);
		return taskAction;
	}
}
