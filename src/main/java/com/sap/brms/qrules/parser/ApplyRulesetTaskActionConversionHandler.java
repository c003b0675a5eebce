/*
 * Converts an apply-ruleset task action to and from an "applyruleset-ta" element. The target
 * ruleset is either a static entity ref or a dynamic name expression. The writer emits at most one
 * of them, preferring the expression, and the reader demands exactly one. Arguments follow the
 * target child, and the abort-full-flow-stack flag travels as an attribute that is written on
 * every call.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.SimpleExp;

import java.util.List;

import org.w3c.dom.Element;

public class ApplyRulesetTaskActionConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.ApplyRulesetTaskAction"; //$NON-NLS-1$
	private static String targetElementName = "applyruleset-ta"; //$NON-NLS-1$

	public ApplyRulesetTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		final ApplyRulesetTaskAction taskAction = (ApplyRulesetTaskAction) object;
		final Element applyRulesetTAElement = context.createElement(targetElementName);
		
		/* either <simpleexp /> or <entityref /> is written, the dynamic expression taking precedence */
		final SimpleExp dynamicRulesetNameExpression = taskAction.getDynamicRulesetNameExpression();
		final EntityRef entityRef = taskAction.getEntityRef();
		
		// If both are set, only the expression is written, so the entity ref is lost on a round
		// trip. If neither is set, no target child is written, and reading that element back
		// throws IllegalArgumentException.
		if(dynamicRulesetNameExpression != null)
		{
		    final Element dynamicRulesetNameChildElement = context.convertObject(dynamicRulesetNameExpression);
			applyRulesetTAElement.appendChild(dynamicRulesetNameChildElement);
		}
		else if(entityRef != null)
		{
			final Element rulesetRefElement = context.convertObject(entityRef);
			applyRulesetTAElement.appendChild(rulesetRefElement);
		}
				
		/* arguments */
		final List arguments = taskAction.getArguments();
		// Arguments are appended after the target child, in list order.
		for (int i = 0; i < arguments.size(); i++) 
		{
			Argument arg = (Argument) arguments.get(i);
			final Element argumentElement = context.convertObject(arg);
			applyRulesetTAElement.appendChild(argumentElement);
		}
		
		setIsAbortFullFlowStackAttribute(applyRulesetTAElement, taskAction.isAbortFullFlowStack());
		
		return applyRulesetTAElement;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		ApplyRulesetTaskAction taskAction = null;		
		
		// Children are converted once and then split by tag name into the two candidate lists.
		final ChildObjectsIterator iterator = context.convertChildren(element);
		final List childEntityRefObjects = iterator.getObjects("entityref");
		final int entityRefsCount = childEntityRefObjects.size();
		
		final List childSimpleExpObjects = iterator.getObjects("simpleexp");
		final int simpExpsCount = childSimpleExpObjects.size();
		
		/* either <simpleexp /> or <entityref /> should be present */
		if(((entityRefsCount == 1) && (simpExpsCount == 0)) || ((entityRefsCount == 0) && (simpExpsCount == 1)))
		{
			if(childEntityRefObjects.size() == 1)
			{
			    final EntityRef entityRef = (EntityRef) childEntityRefObjects.get(0);
			    taskAction = new ApplyRulesetTaskAction();
			    
			    taskAction.setRulesetRef(entityRef);
			}
			else if(childSimpleExpObjects.size() == 1)
			{
			    final SimpleExp dynamicRulesetNameExp = (SimpleExp) childSimpleExpObjects.get(0);
			    taskAction = new ApplyRulesetTaskAction(dynamicRulesetNameExp);
			}
			
			if(taskAction == null)
			{
				throw new IllegalArgumentException("<applyruleset-ta /> must contain exactly one <entityref /> or exactly one <simpleexp />"); //$NON-NLS-1$
			}
			
			final List arguments = iterator.getObjects("argument"); //$NON-NLS-1$
			taskAction.setArguments(arguments);
			
			// DOM getAttribute returns "" for a missing attribute, and Boolean.valueOf("") is
			// false. A missing flag therefore reads as false, and only "true" in any letter case
			// reads as true.
			final String abortAttr = element.getAttribute("isabortfullflowstack");   
			taskAction.setAbortFullFlowStack(Boolean.valueOf(abortAttr));
			
			return taskAction;
		}
		else
		{
			throw new IllegalArgumentException("<applyruleset-ta /> must contain exactly one <entityref /> or exactly one <simpleexp />"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Writes "true" or "false" through Boolean.toString, which the reader's Boolean.valueOf parses
	 * back.
	 */
	private void setIsAbortFullFlowStackAttribute(Element elem, boolean isAbortFullFlowStackAttribute)
	{
		// The attribute is always written, also when false.
		String value = Boolean.toString(isAbortFullFlowStackAttribute);
		elem.setAttribute("isabortfullflowstack", value);
	}
	
}
