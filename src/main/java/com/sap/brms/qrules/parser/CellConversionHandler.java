/*
 * Converts a table cell to and from a "cell" element that carries a ref-id attribute and an
 * integer span attribute.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Cell;

import org.w3c.dom.Element;

public class CellConversionHandler extends AbstractConversionHandler {

	private static final String targetClassName = "com.sap.brms.qrules.rom.Cell";	 //$NON-NLS-1$
	private static final String targetElementName = "cell";	 //$NON-NLS-1$

	public CellConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		
		Cell cell = (Cell)object;
		Element elem = context.createElement(targetElementName);
		
		String refId = cell.getRefId();
		
		// A null ref id is written as "", so the attribute is always present and reads back as ""
		// rather than null.
		if (refId == null) {
			refId = ""; //$NON-NLS-1$
		}
		
		elem.setAttribute("ref-id", refId); //$NON-NLS-1$
		
		int span = cell.getSpan();
		// String concatenation writes the span in decimal, for example 3 becomes "3".
		elem.setAttribute("span", "" + span); //$NON-NLS-1$ //$NON-NLS-2$
		
		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		
		Cell cell = new Cell();
		
		String strAttr = element.getAttribute("ref-id"); //$NON-NLS-1$
		
		if (strAttr == null) {
			strAttr = ""; //$NON-NLS-1$
		}

		cell.setRefId(strAttr);
		
		// The span starts at 1 and keeps that value when the text is not a valid integer. For
		// example, "" from a missing attribute or "abc" makes parseInt throw
		// NumberFormatException, which is caught, leaving 1.
		int span = 1;
		strAttr = element.getAttribute("span"); //$NON-NLS-1$
		
		if (strAttr == null) {
			strAttr = "1"; //$NON-NLS-1$
		}
		
		try {
			span = Integer.parseInt(strAttr);
		} catch (NumberFormatException ex) {

		}
		
		cell.setSpan(span);
		
		return cell;
	}
}
