/*
 * Maps a LoopContinueTaskAction to an empty loop-continue-ta element and back. Neither direction
 * reads or writes any attributes or children.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.LoopContinueTaskAction;

import org.w3c.dom.Element;

public class LoopContinueTaskActionConversionHandler extends
		AbstractConversionHandler {

	private static String targetElementName = "loop-continue-ta";
	
	private static String targetClassname = "com.sap.brms.qrules.rom.LoopContinueTaskAction";
	
	public LoopContinueTaskActionConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		
		// Every loop-continue-ta element yields a fresh action, whatever its content.
		return new LoopContinueTaskAction();
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		// The cast only checks the runtime type. The action's state is never read.
		LoopContinueTaskAction taskAction = (LoopContinueTaskAction)object;
		return context.createElement(targetElementName);
	}

}
