/*
 * Converts Argument objects to and from "argument" elements. Writing does not create the element
 * here: it stores the wanted tag in the context store, lets the value expression's handler build
 * the element, and then adds name, type, isVarArg and isGenericsArg attributes to it. Reading
 * creates the object through the context, reads the attributes and converts every child element. A
 * single child is wrapped as a SimpleExp, and several are wrapped in a SimpleExpList.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArgumentConversionHandler extends AbstractConversionHandler {
	
	
	private static String targetClassname = "com.sap.brms.qrules.rom.Argument"; //$NON-NLS-1$
	
	private static String targetElementName = "argument"; //$NON-NLS-1$

	public ArgumentConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		
		Argument argument = (Argument)object;
		// Tells the expression handler which tag name to generate.
		context.getStore().put("EXPRESSION:TAG_TO_GENERATE", targetElementName); //$NON-NLS-1$
		
		Expression val = argument.getValue();
		
		Element elem = context.convertObject(val);
		// The attributes land on the element returned by the value's handler, beside whatever that
		// handler wrote.
		setAttributes(argument, context, elem);
		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		
		Argument argument = createNewObject(context);
		// When instantiation fails, createNewObject returns null, and null is returned without
		// reading any attributes or children.
		if (argument == null)
			return argument;

		handleAttributes(element, context, argument);
		
		enumerateChildren(element, context, argument);
		
		return argument;
	}
	
	
	/**
	 * Appends the converted value only when the conversion produced an element.
	 */
	private void addChildElements(Argument argument,
			Object2ElementConversionContext context, Element element) {
		
		Expression exp = argument.getValue();
		Element valueElem = context.convertObject(exp);
		if (valueElem != null)
			element.appendChild(valueElem);
		
	}

	private Argument createNewObject(Element2ObjectConversionContext context) {
		Argument obj = null;
		// An InstantiationException leaves obj null, which the caller treats as "no argument".
		try {
			obj = (Argument) context.createNewInstance(targetClassname);
		} catch (InstantiationException ie) {

		}		
		return obj;
	}

	private void enumerateChildren(Element element, Element2ObjectConversionContext context, Argument argument) {
		List simpleexps = new ArrayList();
		
		// Only Element nodes are converted; text and comment nodes between them are skipped.
		if (element.hasChildNodes()) {
			NodeList list = element.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node instanceof Element) {
					simpleexps.add(context.convertElement((Element) node));
				}
			}
		}
		
		int size = simpleexps.size();
		// Every child must convert to a SimpleExp, or the cast throws ClassCastException. With one
		// child the value is that expression; with three, it is a SimpleExpList holding the three
		// in document order; with none, the value is left unset.
		if (size == 1)
		{
			argument.setValue((SimpleExp) simpleexps.get(0));
		}
		else if (size > 1)
		{
			SimpleExpList seList = new SimpleExpList();
			for (int i = 0; i < size; i++)
			{
				seList.addToList((SimpleExp) simpleexps.get(i));
			}
			argument.setValue(seList);
		}
	}

	private void handleAttributes(Element element,
			Element2ObjectConversionContext context, Argument argument) {
		String nameAttr = element.getAttribute("name"); //$NON-NLS-1$
		// setOneAttribute writes a null name as "", so "" reads back as null.
		if (!"".equals(nameAttr)) //$NON-NLS-1$
			argument.setName(nameAttr);
	
		// The type is set even when it is "", which is what getAttribute gives for a missing
		// attribute, unlike the name above.
		String typeAttr = element.getAttribute("type"); //$NON-NLS-1$
		argument.setType(typeAttr);
			
		String varArgAttr = element.getAttribute("isVarArg"); //$NON-NLS-1$
		if (varArgAttr == null)
		    varArgAttr = "false"; //$NON-NLS-1$
		// new Boolean parses ignoring case, so anything other than "true", including the empty
		// string, gives false.
		Boolean isVarArg = new Boolean(varArgAttr);
		argument.setIsVarArg(isVarArg);
		
		String genericsArgAttr = element.getAttribute("isGenericsArg"); //$NON-NLS-1$
		// This is an exact, case-sensitive match on "true", unlike the isVarArg parse above.
		argument.setGenericsArg("true".equals(genericsArgAttr)); //$NON-NLS-1$
	}
		
	private void setAttributes(Argument argument, Object2ElementConversionContext context, Element element) {
		
		String nameValue = argument.getName();
	    setOneAttribute(element, "name", nameValue); //$NON-NLS-1$
	 
		String typeValue = argument.getType();
	    setOneAttribute(element, "type", typeValue); //$NON-NLS-1$
	    	    
	    String varArgAttr = String.valueOf(argument.isVarArg());
	    setOneAttribute(element, "isVarArg", varArgAttr); //$NON-NLS-1$
	    
	    setOneAttribute(element, "isGenericsArg", String.valueOf(argument.isGenericsArg())); //$NON-NLS-1$
	    
	}
	
	/**
	 * A null value is stored as "", so each of the four attributes is always present on the
	 * element.
	 */
	private void setOneAttribute(Element element, String name, String value) {
		
		if (value != null) 
			element.setAttribute(name, value);
		else
			element.setAttribute(name, ""); //$NON-NLS-1$
	}
	
}
