/*
 * Converts an AndFact to and from an "andfact" element whose content is one child element per
 * contained fact. Writing passes each fact to the context for conversion. Reading creates the
 * object through the context's instance factory, then adds each converted child in document order.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;

import java.util.List;

import org.w3c.dom.Element;

public class AndFactConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.AndFact";
	private static String targetElementName = "andfact";
	
	public AndFactConversionHandler() {
		super(targetElementName, targetClassname);
	}
	@Override
	public Element convertToElement(Object object,
			Object2ElementConversionContext context) {
		
		AndFact andfact = (AndFact)object;
		Element elem = context.createElement(targetElementName);
		
		setAttributes(andfact, context, elem);
		
		addChildElements(andfact, context, elem);
		
		return elem;
	}

	@Override
	public Object convertToObject(Element elem,
			Element2ObjectConversionContext context) {
		
		// When the context cannot instantiate the class, null is returned and neither attributes
		// nor children are read.
		AndFact andfact = createNewObject(context);
		
		if(andfact == null) {
			return andfact;
		}
	    
		handleAttributes(elem, context, andfact);
		
		enumerateChildren(elem, context, andfact);
		return andfact;
	}
	
	private void addChildElements(AndFact andfact,
			Object2ElementConversionContext context, Element elem) {
		List facts = andfact.getFactVector();
		// Facts are written in list order, and each list entry is cast to Fact.
		for(int i = 0; i < facts.size(); i++) {
			Fact fact = (Fact)facts.get(i);
			Element factElem = context.convertObject(fact);
			elem.appendChild(factElem);
		}
	}
	
	private AndFact createNewObject(Element2ObjectConversionContext context) {
		
		AndFact obj = null;
		// An InstantiationException is caught here, so the caller only sees a null result.
		try {
		    obj = (AndFact)context.createNewInstance(targetClassname);	
		}
		catch(InstantiationException ie) {
			// no instance; null is returned
		}
		return obj;
	}

	private void enumerateChildren(Element element,
			Element2ObjectConversionContext context, AndFact andfact) {
		ChildObjectsIterator iterator = context.convertChildren(element);
		while(iterator.hasMoreEntries()) {
			ChildObjectsIterator.Entry entry = iterator.getNextEntry();
			// Every converted child is cast to Fact, so a child that converts to another type
			// fails with ClassCastException.
			andfact.addFact((Fact)entry.getObject());
		}
	}

	/**
	 * Reads no attributes; the andfact element carries no values of its own in this handler.
	 */
	private void handleAttributes(Element element,
			Element2ObjectConversionContext context, AndFact andfact) {
	
	}

	/**
	 * Writes no attributes, matching handleAttributes on the reading side.
	 */
	private void setAttributes(AndFact andfact,
			Object2ElementConversionContext context, Element elem) {

	}

}
