/*
 * Converts an OrFact to an orfact element whose children are its facts, and back again. Each fact
 * is converted by whichever handler the context selects for its type. The element carries no
 * attributes, and both attribute methods are empty.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;

import java.util.List;

import org.w3c.dom.Element;

public class OrFactConversionHandler extends AbstractConversionHandler {
	
	private static String targetClassname = "com.sap.brms.qrules.rom.OrFact";
	private static String targetElementName = "orfact";
	
	public OrFactConversionHandler() {
		super(targetElementName, targetClassname);
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context) {

		OrFact orfact = (OrFact) object;
		
		Element elem = context.createElement(targetElementName);
		setAttributes(orfact, context, elem);		

		addChildElements(orfact, context, elem);
		
		return elem;
	}
	
	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		
		OrFact orfact = createNewObject(context);
		// When instantiation fails, createNewObject yields null and the caller receives null
		// rather than an exception.
		if (orfact == null) {
			return orfact;
		}
		
		handleAttributes(element, context, orfact);

		enumerateChildren(element, context, orfact);
		
		return orfact;
	}

    private void addChildElements(OrFact orfact, Object2ElementConversionContext context, Element element) {
		List facts = orfact.getFactVector();
		// Children are appended in list order, and an empty fact list yields an empty orfact
		// element.
		for (int i = 0; i < facts.size(); i++) {
			Fact fact = (Fact) facts.get(i);
			Element factElem = context.convertObject(fact);
			element.appendChild(factElem);
		}			
    }

	private OrFact createNewObject(Element2ObjectConversionContext context) {
		OrFact obj = null;
		try {
			obj = (OrFact) context.createNewInstance(targetClassname);
		}
		catch (InstantiationException ie) {
		}
		return obj;
	}

	private void enumerateChildren(Element element, Element2ObjectConversionContext context, OrFact orFact) {
		// Every converted child is cast to Fact, so a child element that converts to any other
		// type raises ClassCastException.
		ChildObjectsIterator iterator = context.convertChildren(element);
		while (iterator.hasMoreEntries()) {
			ChildObjectsIterator.Entry entry = iterator.getNextEntry();
			orFact.addFact((Fact) entry.getObject());
		}
	}

	private void handleAttributes(Element element, Element2ObjectConversionContext context, OrFact orFact) {
	}

	private void setAttributes(OrFact orFact, Object2ElementConversionContext context, Element element) {
	}
}
