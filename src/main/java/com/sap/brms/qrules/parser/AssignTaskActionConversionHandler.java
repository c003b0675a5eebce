/*
 * Converts an assign task action to and from an "assign-ta" element. The target variable name is
 * carried as an attribute, and the expression's element form is handled by ParserUtil in both
 * directions.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.Expression;

import org.w3c.dom.Element;

public class AssignTaskActionConversionHandler extends AbstractConversionHandler {
	
	private static String targetClassName = "com.sap.brms.qrules.rom.AssignTaskAction"; //$NON-NLS-1$
	private static String targetElementName = "assign-ta"; //$NON-NLS-1$
	
	public AssignTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		AssignTaskAction taskAction = (AssignTaskAction) object;
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute(elem,"variablename",taskAction.getVariableName()); //$NON-NLS-1$
		Expression exp = taskAction.getExpression();
		// A null expression writes no expression content at all.
		if (exp != null) {
			ParserUtil.convertExpressionToElement(exp, context, elem);
		}

		return elem;
	}

	public Object convertToObject(Element elem, Element2ObjectConversionContext context) {
		AssignTaskAction taskAction = new AssignTaskAction();
		String variableName = DOMHelper.getStringAttribute(elem,"variablename"); //$NON-NLS-1$
		// A missing or empty name leaves the variable name unset on the action.
		if ((variableName!=null) && (variableName.length()>0)){
			taskAction.setVariableName(variableName);
		}		
		Expression exp = ParserUtil.convertToExpression(elem, context);
		// The expression is set whatever ParserUtil returns for this element.
		taskAction.setExpression(exp);
		return taskAction;
	}
	
	
	
	
}
