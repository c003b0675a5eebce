/*
 * Converts between a DOM "sre" element and a SimpleRangeExpression in both directions. Reading
 * creates the object through the context, copies the comparator attribute, then converts the
 * element's own children into the wrapped expression. Writing creates the element, sets the
 * comparator attribute only when it is non-null, and appends the expression as a child only when
 * it is non-null.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleRangeExpression;

import org.w3c.dom.Element;

/**
 * Converts between the "sre" element and SimpleRangeExpression.
 */
public class SimpleRangeExpressionConversionHandler extends AbstractConversionHandler {
	/**
	 * The constructor passes these to the base handler, and convertToElement reuses the element
	 * name when creating the element.
	 */
	private static String targetElementName = "sre";
    private static String targetClassname = "com.sap.brms.qrules.rom.SimpleRangeExpression";
	
    public SimpleRangeExpressionConversionHandler() {
    	super(targetElementName, targetClassname);
    }

    private SimpleRangeExpression createNewObject(Element2ObjectConversionContext context) {
    	SimpleRangeExpression obj = null;
    	try {
			// An InstantiationException is swallowed here, so obj stays null and convertToObject
			// stops before reading anything from the element.
			obj = (SimpleRangeExpression) context.createNewInstance(targetClassname);
		} catch (InstantiationException ie) { }
    	return obj;
    }

    private void handleAttributes(Element elem, Element2ObjectConversionContext context, SimpleRangeExpression exp) {
		// DOM getAttribute returns "" for a missing attribute, so the comparator set here is never
		// null.
		String comparator = elem.getAttribute("comparator");
		exp.setComparator(comparator);
    }
    
    private void enumerateChildren(Element elem, Element2ObjectConversionContext context, SimpleRangeExpression exp){
    	// The wrapped expression is read from this element's own children.
    	Expression expression = ParserUtil.convertToExpression(elem, context);
    	exp.setExpression(expression);
    }

    public Object convertToObject(Element elem, Element2ObjectConversionContext context) {
		SimpleRangeExpression exp = createNewObject(context);
		// If instantiation failed, null is returned as the result.
		if (exp == null) return exp;
		handleAttributes(elem, context, exp);
		enumerateChildren(elem, context, exp);
		return exp;
    }
    
    private void setAttributes(SimpleRangeExpression exp, Object2ElementConversionContext context, Element elem){
    	String comparator = exp.getComparator();
		// A null comparator leaves the attribute absent. Reading that element back yields "" from
		// getAttribute, so a null comparator comes back as "".
		if (comparator != null) {
			elem.setAttribute("comparator", comparator);
		} 
		return;
    }	

	private void addChildElements(SimpleRangeExpression exp, Object2ElementConversionContext context, Element elem) {
		Expression expression = exp.getExpression();
		// A null expression adds no child element.
		if (expression != null) {
			ParserUtil.convertExpressionToElement(expression, context, elem);
		}
	}
    
    public Element convertToElement(Object obj, Object2ElementConversionContext context) {
    	// Any object that is not a SimpleRangeExpression makes this cast throw ClassCastException.
    	SimpleRangeExpression exp = (SimpleRangeExpression) obj;
		Element elem = context.createElement(targetElementName);
    	setAttributes(exp, context, elem);
		addChildElements(exp, context, elem);
		return elem;
    }

}
