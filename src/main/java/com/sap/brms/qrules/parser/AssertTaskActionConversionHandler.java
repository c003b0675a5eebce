/*
 * Converts an assert task action to and from an "assert-ta" element. An optional simpleexp child
 * holds the asserted expression, and an addtoreturnlist attribute carries the return-list flag.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;

import java.util.List;

import org.w3c.dom.Element;

public class AssertTaskActionConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.AssertTaskAction"; //$NON-NLS-1$
	private static String targetElementName = "assert-ta"; //$NON-NLS-1$
	
	public AssertTaskActionConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		AssertTaskAction taskAction = (AssertTaskAction) object;		
		Element elem = context.createElement(targetElementName);
		SimpleExp exp = taskAction.getExpression();
		if (exp != null) {
			Element childElement = context.convertObject(exp);
			elem.appendChild(childElement);
		}
		boolean addToReturnList = taskAction.getAddToReturnList();
		// The attribute is written only when the flag is true; an absent attribute reads back as
		// false.
		if (addToReturnList){
			DOMHelper.setAttribute(elem,"addtoreturnlist","true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		AssertTaskAction taskAction = new AssertTaskAction();		
		ChildObjectsIterator iterator = context.convertChildren(element);
		List expList = iterator.getObjects("simpleexp"); //$NON-NLS-1$
		// Only the first simpleexp is used and any extra ones are ignored. With none, the
		// expression stays unset.
		if (expList.size() > 0){
			taskAction.setExpression((SimpleExp)expList.get(0));
		}
		String attrValue = DOMHelper.getStringAttribute(element,"addtoreturnlist"); //$NON-NLS-1$
		// An exact "true" is required; any other value, or a missing attribute, gives false.
		if ("true".equals(attrValue)){ //$NON-NLS-1$
			taskAction.setAddToReturnList(true);
		}else{
			taskAction.setAddToReturnList(false);
		}
		
		return taskAction;
	}
	
	
}
