package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.CompoundRangeExpression;
import com.sap.brms.qrules.rom.SimpleRangeExpression;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CompoundRangeExpressionConversionHandler is used to convert between
 * CompoundRangeExpression object and "cre" XML element.
 */
public class CompoundRangeExpressionConversionHandler
		extends AbstractConversionHandler {

	private static String targetElementName = "cre";
	private static String targetClassname = "com.sap.brms.qrules.rom.CompoundRangeExpression";

	/**
	 * Default constructor of the class.
	 */
	public CompoundRangeExpressionConversionHandler() {
		// Registers this handler for the "cre" element and the CompoundRangeExpression class name;
		// both strings must match what the conversion context looks up.
		super(targetElementName,targetClassname);
	}
	
	/**
	 * Create a new CompoundRangeExpression object.
	 * @param context the element to object conversion context.
	 * @return a new CompoundRangeExpression object
	 */
	private CompoundRangeExpression createNewObject(Element2ObjectConversionContext context)
	{
		CompoundRangeExpression obj = null;
		
		try {
			// The instance is created by the context from the class name. On
			// InstantiationException this returns null, and convertToObject then returns null
			// without reading the element.
			obj = (CompoundRangeExpression)context.createNewInstance(targetClassname);
		}
		catch (InstantiationException ie) {
		}
		
		return obj;
	}
	
	/**
	 * Set the appropriate attributes of the CompoundRangeExpression object based on the
	 * representation in XML format.
	 * @param elem the XML element
	 * @param context the element to object conversion context
	 * @param compoundExp the CompoundRangeExpression object to update
	 */
	private void handleAttributes(Element elem,Element2ObjectConversionContext context,CompoundRangeExpression compoundExp)
	{
		// DOM getAttribute returns an empty string when the attribute is absent, so a missing
		// operator is stored as "" rather than null.
		String operator = elem.getAttribute("operator");
		compoundExp.setOperator(operator);
	}
	
	/**
	 * Handle all child nodes of the cre element
	 * @param elem the XML element
	 * @param context the element to object conversion context
	 * @param compoundExp the CompoundRangeExpression object to update
	 */
	private void enumerateChildren(Element elem,Element2ObjectConversionContext context,CompoundRangeExpression compoundExp)
	{
		List simpleValidExps = new ArrayList();
		// Children are gathered into the object's own expression list when it has one; the fresh
		// list from the line above is only kept when that is null.
		simpleValidExps = compoundExp.getExpressionList();
		if ( simpleValidExps == null ) {
			simpleValidExps = new ArrayList();
		}

		if ( elem.hasChildNodes() )	{
			NodeList list = elem.getChildNodes();
			for (int i=0; i<list.getLength(); i++) {
				Node node = list.item(i);
				if ( node instanceof Element ) {
					String nodeName = node.getNodeName();
					// Only "cre" and "sre" children are converted. A nested "cre" recurses back
					// into this handler through the context; other elements and text nodes are
					// ignored.
					if ( nodeName.equals("cre") ) {
						simpleValidExps.add(context.convertElement((Element)node));
					}
					else if ( nodeName.equals("sre") ) {
						simpleValidExps.add(context.convertElement((Element)node));
					}
				}
			}
		}

		int size = simpleValidExps.size();
		for (int i=0; i<size; i++) {
			// Only SimpleRangeExpression and CompoundRangeExpression results are added; any other
			// converted object, including null, is dropped.
			Object exp = simpleValidExps.get(i);
			if ( exp instanceof SimpleRangeExpression )
				compoundExp.addExpression((SimpleRangeExpression)exp);
			else if ( exp instanceof CompoundRangeExpression )
				compoundExp.addExpression((CompoundRangeExpression)exp);
		}
	}

	/**
	 * Convert an XML element into a CompoundRangeExpression object.
	 * @param elem the XML element that represents the CompoundRangeExpression object
	 * @param context the element to object conversion context
	 * @return a CompoundRangeExpression object
	 */
	public Object convertToObject(Element elem,Element2ObjectConversionContext context) {

		CompoundRangeExpression compoundExp = createNewObject(context);

		// A null here means instantiation failed, and it is passed straight back to the caller.
		if ( compoundExp == null )
			return compoundExp;

		//
		// Handle all attributes
		//
		handleAttributes(elem,context,compoundExp);

		//
		// Handle all child nodes
		// 
		enumerateChildren(elem,context,compoundExp);

		return compoundExp;
	}

	/**
	 * Set the appropriate attributes of the "cre" XML element based on the
	 * given CompoundRangeExpression object.
	 * @param compoundExp the CompoundRangeExpression object to convert
	 * @param context the object to element conversion context
	 * @param elem the empty "cre" XML element to be updated
	 */
	private void setAttributes(CompoundRangeExpression compoundExp,Object2ElementConversionContext context,Element elem)
	{
		String operator = compoundExp.getOperator();
		// A null operator leaves the attribute off the element entirely.
		if ( operator != null ) {
			elem.setAttribute("operator",operator);
		}
	}

	/**
	 * Add all child elements to the "cre" XML element based on the
	 * given CompoundRangeExpression object.
	 * @param compoundExp the CompoundRangeExpression object to convert
	 * @param context the object to element conversion context
	 * @param elem the "cre" XML element
	 */
	private void addChildElements(CompoundRangeExpression compoundExp,Object2ElementConversionContext context,Element elem)
	{
		Element childElement = null;
		List expList = compoundExp.getExpressionList();
		// A null expression list yields a "cre" element with no children. Children are written in
		// list order.
		for (int i=0; expList!=null&&i<expList.size(); i++) {
			childElement = context.convertObject(expList.get(i));
			elem.appendChild(childElement);
		}
	}

	/**
	 * Convert an CompoundRangeExpression object to an "cre" XML element
	 * @param obj the CompoundRangeExpression object to convert
	 * @param context the object to element conversion context
	 * @return an "cre" XML element
	 */
	public Element convertToElement(Object obj,Object2ElementConversionContext context) {

		// Throws ClassCastException if obj is not a CompoundRangeExpression.
		CompoundRangeExpression compoundExp = (CompoundRangeExpression)obj;
		Element elem = context.createElement(targetElementName);
		setAttributes(compoundExp,context,elem);

		//
		// Add all child elements
		//
		addChildElements(compoundExp,context,elem);

		return elem;
	}
}
