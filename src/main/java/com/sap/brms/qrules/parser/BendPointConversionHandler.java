/*
 * Converts a bend point to and from a "bendpoint" element that carries three integer attributes:
 * x, y and radius.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.BendPoint;

import org.w3c.dom.Element;

public class BendPointConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.BendPoint"; //$NON-NLS-1$
	private static String targetElementName = "bendpoint"; //$NON-NLS-1$
	
	public BendPointConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		
		BendPoint bendpoint = (BendPoint)object;
		Element elem = context.createElement(targetElementName);		
		// Each integer is written in decimal by String.valueOf, for example -5 becomes "-5".
		DOMHelper.setAttribute(elem, "x", String.valueOf(bendpoint.getX())); //$NON-NLS-1$
		DOMHelper.setAttribute(elem, "y", String.valueOf(bendpoint.getY())); //$NON-NLS-1$
		DOMHelper.setAttribute(elem, "radius", String.valueOf(bendpoint.getRadius())); //$NON-NLS-1$
		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		BendPoint bendPoint = new BendPoint();
		// The 0 is the fallback passed to DOMHelper for each attribute, so that value is what the
		// point gets when the attribute is absent.
		int x = DOMHelper.getIntAttribute(element,"x",0); //$NON-NLS-1$
		bendPoint.setX(x);
		int y = DOMHelper.getIntAttribute(element,"y",0); //$NON-NLS-1$
		bendPoint.setY(y);
		int radius = DOMHelper.getIntAttribute(element,"radius",0); //$NON-NLS-1$
		bendPoint.setRadius(radius);
		return bendPoint;
	}

}
