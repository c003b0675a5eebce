/*
 * Converts a Reference to a reference element and back; the Reference holds a class name, a method
 * name, a static flag and an ordered list of Argument objects. The three values become the class,
 * method and static attributes, and each argument becomes a child element converted by the
 * context. Reading creates the Reference through the context, copies the attributes, then adds the
 * argument children in document order.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Reference;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ReferenceConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.Reference";
	private static String targetElementName = "reference";

	public ReferenceConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {

		Reference reference = (Reference) object;

		Element elem = context.createElement(targetElementName);

		setAttributes(reference, context, elem);		
		
		addChildElements(reference, context, elem);
		
		return elem;
	}	
	
	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		// If the context cannot instantiate the class, the InstantiationException is dropped and
		// null is returned without reading attributes or children.
		Reference reference = createNewObject(context);

		if (reference == null)
			return reference;
		
		handleAttributes(element, context, reference);

		enumerateChildren(element, context, reference);

		return reference;
	}

	private void addChildElements(Reference reference, Object2ElementConversionContext context, Element element) {
		// Arguments are written in the order the iterator yields them; reading adds them back in
		// document order.
		Iterator arguments = reference.getArguments();

		while (arguments.hasNext()) {
			Argument argument = (Argument) arguments.next();

			Element argElement = context.convertObject(argument);

			element.appendChild(argElement);
		}
	}

	private Reference createNewObject(Element2ObjectConversionContext context) {
		Reference obj = null;
		try {
			obj = (Reference) context.createNewInstance(targetClassname);
		} catch (InstantiationException ie) {
		}

		return obj;
	}

	private void enumerateChildren(Element element, Element2ObjectConversionContext context, Reference reference) {

		ChildObjectsIterator iterator = context.convertChildren(element);

		// Only children converted under the element name "argument" are used; any others are
		// ignored.
		List arguments = iterator.getObjects("argument");
		for (int i = 0; i < arguments.size(); i++) {
			Argument argument = (Argument) arguments.get(i);

			reference.addArgument(argument);
		}
	}


	private void handleAttributes(Element element, Element2ObjectConversionContext context, Reference reference) {
		// DOM getAttribute returns "" for a missing attribute, so an absent class or method sets
		// "" rather than null.
		String className = element.getAttribute("class");
		reference.setClassName(className);
		
		String methodName = element.getAttribute("method");
		reference.setMethodName(methodName);
	
		String staticValue = element.getAttribute("static");
		// new Boolean(String) is true only for "true" in any letter case. "yes", "1" or a missing
		// attribute gives false.
		Boolean isStatic = new Boolean(staticValue);		
		reference.setIsStatic(isStatic);
	}

	
	
	/**
	 * Set the attributes of the Reference element
	 * 
	 * @param reference the Reference object that represents the information
	 * @param context the context that contains the tools to create new XML Nodes
	 * @param element the element to set attributes on
	 */
	private void setAttributes(Reference reference, Object2ElementConversionContext context, Element element) {
		
		String className = reference.getClassName();
		setOneAttribute(element, "class", className); 

		String methodName = reference.getMethodName();
		setOneAttribute(element, "method", methodName); 
		
		// String.valueOf writes the flag as "true" or "false", which handleAttributes parses back
		// to the same value.
		String staticValue = String.valueOf(reference.isItStatic());
		setOneAttribute(element, "static", staticValue); 
	}
		
	/**
	 * Writes the attribute even when the value is null, using "" instead, so every written element
	 * carries all three attributes.
	 */
	private void setOneAttribute(Element elem, String name, String value) {
		if (value != null) {
			elem.setAttribute(name, value);
		} else {
			elem.setAttribute(name, "");
		}
	}
	
	

}
