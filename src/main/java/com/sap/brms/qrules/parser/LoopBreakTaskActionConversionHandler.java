/*
 * Maps a LoopBreakTaskAction to an empty loop-break-ta element and back. Neither direction reads
 * or writes any attributes or children.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.LoopBreakTaskAction;

import org.w3c.dom.Element;

public class LoopBreakTaskActionConversionHandler extends
		AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.LoopBreakTaskAction";

	private static String targetElementName = "loop-break-ta";

	public LoopBreakTaskActionConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {

		// The cast only checks the runtime type. The element is built without reading anything
		// from the action.
		LoopBreakTaskAction taskAction = (LoopBreakTaskAction) object;

		return context.createElement(targetElementName);
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {

		// Every loop-break-ta element yields a fresh action, whatever its content.
		return new LoopBreakTaskAction();
	}
}
