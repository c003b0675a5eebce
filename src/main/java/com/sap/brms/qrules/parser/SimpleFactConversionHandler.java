/*
 * Converts a SimpleFact to a "simplefact" DOM element and back. Writing stores the comparator as
 * an attribute and converts the left and right expressions through the context; before each
 * expression is converted, a store entry names the tag the expression should be emitted as.
 * Reading creates the instance through the context, copies the comparator back, and then takes the
 * "lvalue" and "rvalue" objects from the converted children. A failed instantiation ends the read
 * early with null.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleFact;

import java.util.List;

import org.w3c.dom.Element;

public class SimpleFactConversionHandler extends AbstractConversionHandler 
{
    private static String targetClassname = "com.sap.brms.qrules.rom.SimpleFact";
    private static String targetElementName = "simplefact";

	public	SimpleFactConversionHandler()
	{
		super(targetElementName, targetClassname); 
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		SimpleFact simplefact = (SimpleFact) object;

		Element elem = context.createElement(targetElementName);

		setAttributes(simplefact, context, elem);
		addChildElements(simplefact, context, elem);

		return elem;
	}
	
	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{
		SimpleFact simplefact = createNewObject(context);
		// When the context cannot create the instance, null is returned before any attribute or
		// child is read, so callers of convertToObject must allow for a null result.
		if (simplefact == null) return simplefact;

		handleAttributes(element, context, simplefact);
		
		enumerateChildren(element, context, simplefact);

		return simplefact;
	}

	private void addChildElements(SimpleFact simplefact, Object2ElementConversionContext context, Element elem)
	{
	    Expression lvalue = simplefact.getLValue();
	    Expression rvalue = simplefact.getRValue();
	    if(lvalue != null){
	    	// The "EXPRESSION:TAG_TO_GENERATE" entry is set immediately before each convertObject
	    	// call so that the expression is emitted as "lvalue" here and "rvalue" below. The
	    	// store keeps whichever value was written last after this method returns.
	    	context.getStore().put("EXPRESSION:TAG_TO_GENERATE", "lvalue");
	    	Element lvalueElement = context.convertObject(lvalue);
			elem.appendChild(lvalueElement);
	    }
	    if(rvalue != null){
	    	context.getStore().put("EXPRESSION:TAG_TO_GENERATE", "rvalue");
	    	Element rvalueElement = context.convertObject(rvalue);
			elem.appendChild(rvalueElement);
	    }
	}

	private SimpleFact createNewObject(Element2ObjectConversionContext context) 
	{
        SimpleFact obj = null;
        try {
            obj = (SimpleFact) context.createNewInstance(targetClassname);
        } catch (InstantiationException instaniationException) {
        }
        return obj;
    }

    private void enumerateChildren(Element element, Element2ObjectConversionContext context, SimpleFact simplefact) {
    	ChildObjectsIterator iterator = context.convertChildren(element);
	    List lvalues = iterator.getObjects("lvalue");
	    List rvalues = iterator.getObjects("rvalue");
	    // A side is set only when exactly one converted object carries that tag. Zero objects, or
	    // two or more, leave that side of the fact untouched.
	    if(lvalues.size() == 1){
	    	Expression lvalue = (Expression) lvalues.get(0);
	    	simplefact.setLValue(lvalue);
	    }
    	if(rvalues.size() == 1){
    		Expression rvalue = (Expression) rvalues.get(0);
    		simplefact.setRValue(rvalue);
    	}
	}

	private void handleAttributes(Element element, Element2ObjectConversionContext context, SimpleFact simplefact) {
		// Under the DOM standard, getAttribute returns an empty string for a missing attribute, so
		// the comparator becomes "" rather than null.
		String comparator = element.getAttribute("comparator");
		simplefact.setComparator(comparator);
	}

	private void setAttributes(SimpleFact simplefact, Object2ElementConversionContext context, Element elem) {
		String comparator = simplefact.getComparator();
		if (comparator != null) {
			elem.setAttribute("comparator", comparator);
		} else {
			// A null comparator is written as an empty attribute, so a null comparator reads back
			// as "".
			elem.setAttribute("comparator", "");
		}
	}
}
