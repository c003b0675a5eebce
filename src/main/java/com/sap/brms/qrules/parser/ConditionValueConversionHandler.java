package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.SimpleRangeExpression;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ConditionValueConversionHandler is used to convert between a Condition Value object
 * and the XML representation.
 */
public class ConditionValueConversionHandler extends AbstractConversionHandler {
	private static final String targetClassName = "com.sap.brms.qrules.rom.ConditionValue";
	private static final String targetElementName = "cv";

	/**
	 * Default constructor of the class.
	 */
	public ConditionValueConversionHandler() {
		super(targetElementName,targetClassName);
	}

	/**
	 * Convert a ConditionValue object into an XML element object.
	 * @param object the ConditionValue object to convert
	 * @param context the object to element conversion context
	 * @return an "cv" XML element that represents the given ConditionValue object
	 */
	public Element convertToElement(Object object,Object2ElementConversionContext context) {
		ConditionValue cValue = (ConditionValue)object;
		Element elem = context.createElement(targetElementName);

		String id = cValue.getId();
		if ( id == null ) {
			id = "";
		}
		// A null id is written as "", so it reads back as "" rather than null.
		elem.setAttribute("id",id);

		//
		// Add all child elements
		//
		addChildElements(cValue,context,elem);

		return elem;
	}

	/**
	 * Convert an XML element into an ConditionValue object.
	 * @param element the XML element that represents the ConditionValue
	 * @param context the element to object conversion context
	 * @return an ConditionValue that represents the given XML element
	 */
	public Object convertToObject(Element element,Element2ObjectConversionContext context) {

		ConditionValue cValue = new ConditionValue();

		//
		// Handle all attributes
		//
		handleAttributes(element,context,cValue);

		//
		// Handle all child nodes
		// 
		enumerateChildren(element,context,cValue);

		return cValue;
	}

	/**
	 * Add all child elements to the "cv" XML element.
	 * @param conditionValue the ConditionValue object to convert
	 * @param context the object to element conversion context
	 * @param element the "cv" XML element
	 */
	private void addChildElements(ConditionValue conditionValue,	Object2ElementConversionContext context, Element element) {

		Element childElement = null;
		RangeExpression re = conditionValue.getRangeExpression();
		// A range expression takes priority. The fact is written only when there is no range
		// expression, so an object holding both loses its fact in XML.
		if ( re != null ) {
			childElement = context.convertObject(re);
			element.appendChild(childElement);
		}
		else if ( conditionValue.getFact() != null ) {
			childElement = context.convertObject(conditionValue.getFact());
			element.appendChild(childElement);
		}
	}

	/**
	 * Handle all child nodes of the ConditionValue
	 * @param element the XML element
	 * @param context the element to object conversion context
	 * @param conditionValue the ConditionValue object to update
	 */
	private void enumerateChildren(Element element,	Element2ObjectConversionContext context, ConditionValue conditionValue) {

		//
		// Get the comparator before anything else.  If we find a one or more children,
		// the comparator will be available to those.  On the other hand, if there's no children,
		// the comparator will be available for expression below.
		//
		String comparator = element.getAttribute("comparator");

		//
		// The comparator may be defined on the ConditionValue itself, with the
		// condition value being an expression.
		//
		Expression exp = ParserUtil.convertToExpression(element, context);
		// When the element itself converts to an expression, it is wrapped with the element's
		// comparator and the children are not scanned. The comparator is "" when the attribute is
		// absent.
		if ( exp != null ) {
				SimpleRangeExpression simpleRExp = new SimpleRangeExpression(exp, comparator);
				conditionValue.setRangeExpression(simpleRExp);
		}
		else if (element.hasChildNodes()) {
			NodeList list = element.getChildNodes();
			for (int i=0; i<list.getLength(); i++) {
				Node node = list.item(i);
				if ( node instanceof Element ) {
					String nodeName = node.getNodeName();
					// Each matching child overwrites the earlier one. Among "sre", "cre" and
					// "simpleexp" the last wins the range expression, and among the fact elements
					// the last wins the fact.
					if ( nodeName.equals("sre") ) {
						conditionValue.setRangeExpression((RangeExpression)context.convertElement((Element)node));
					}
					else if ( nodeName.equals("cre") ) {
						conditionValue.setRangeExpression((RangeExpression)context.convertElement((Element)node));
					}
					else if ( nodeName.equals("simpleexp") ) {
						// A bare "simpleexp" takes its comparator from the "cv" element, not from
						// the child.
						SimpleRangeExpression simpleRExp = new SimpleRangeExpression();
						simpleRExp.setComparator(comparator);
						simpleRExp.setExpression((Expression)context.convertElement((Element)node));
						conditionValue.setRangeExpression(simpleRExp);
					}
					else if ( nodeName.equals("simplefact") ) {
						conditionValue.setFact((SimpleFact)context.convertElement((Element)node));
					}
					else if ( nodeName.equals("orfact") || nodeName.equals("andfact") ) {
						conditionValue.setFact((Fact)context.convertElement((Element)node));
					}
				}
			}
		}
	}

	/**
	 * Set the appropriate attributes of the ConditionValue object based on the
	 * representation in XML format.
	 * @param element the XML element
	 * @param context the element to object conversion context
	 * @param conditionValue the ConditionValue object to update
	 */
	private void handleAttributes(Element element,Element2ObjectConversionContext context, ConditionValue conditionValue) {
		String attrValue = element.getAttribute("id");
		// getAttribute returns "" rather than null for a missing "id", so the id is set to "" in
		// that case.
		if ( attrValue != null ) {
			conditionValue.setId(attrValue);
		}
	}
}
