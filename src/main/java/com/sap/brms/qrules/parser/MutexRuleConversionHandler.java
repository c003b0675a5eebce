/*
 * Converts a MutexRule to and from a mutexrule DOM element using ten flat string attributes and no
 * child content of its own. Writing copies each getter into an attribute. Reading creates the rule
 * through the conversion context, copies each attribute back through its setter, and then asks the
 * context to convert the element's children, without reading what that returns. The two attribute
 * methods must list the same ten names for a round trip to keep every field.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.MutexRule;

import org.w3c.dom.Element;

public class MutexRuleConversionHandler extends AbstractConversionHandler {
	
	/**
	 * Passed to the base constructor and to context.createNewInstance; it must name MutexRule, or
	 * the cast in createNewObject fails.
	 */
	private static String targetClassname = "com.sap.brms.qrules.rom.MutexRule";
	private static String targetElementName = "mutexrule";
	
	public MutexRuleConversionHandler() {
		super(targetElementName, targetClassname);
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context) {

		MutexRule mutexrule = (MutexRule) object;
		
		Element elem = context.createElement(targetElementName);
		setAttributes(mutexrule, context, elem);		

		addChildElements(mutexrule, context, elem);
		
		return elem;
	}
	
	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		
		MutexRule mutexrule = createNewObject(context);
		// When instantiation fails, createNewObject yields null and that null goes back to the
		// caller instead of an exception.
		if (mutexrule == null) {
			return mutexrule;
		}
		
		handleAttributes(element, context, mutexrule);

		enumerateChildren(element, context, mutexrule);
		
		return mutexrule;
	}

    /**
     * Writes nothing, because a mutexrule element carries all its data in attributes.
     */
    private void addChildElements(MutexRule mutexrule, Object2ElementConversionContext context, Element element) {
    		
    }

	private MutexRule createNewObject(Element2ObjectConversionContext context) {
		MutexRule obj = null;
		try {
			obj = (MutexRule) context.createNewInstance(targetClassname);
		}
		catch (InstantiationException ie) {
		}
		return obj;
	}

	private void enumerateChildren(Element element, Element2ObjectConversionContext context, MutexRule mutexRule) {

		// The children are converted through the context, but the returned iterator is not read,
		// so nothing from them is attached to the rule.
		context.convertChildren(element);
		
	}

	private void handleAttributes(Element element, Element2ObjectConversionContext context, MutexRule mutexRule) {
		
	    // DOM getAttribute returns an empty string for a missing attribute, so every field set
	    // here is non-null. A status that was null when written comes back as "" rather than null.
	    String name = element.getAttribute("name");
	    mutexRule.setName(name);
	    
	    String status = element.getAttribute("status");
	    mutexRule.setStatus(status);
	    
	    String creationdate = element.getAttribute("creationdate");
	    mutexRule.setCreationdate(creationdate);
		
	    String effectivedate = element.getAttribute("effectivedate");
		mutexRule.setEffectivedate(effectivedate);
		
		String expirationdate = element.getAttribute("expirationdate");
		mutexRule.setExpirationdate(expirationdate);
		
		String updatedate = element.getAttribute("updatedate");
		mutexRule.setUpdatedate(updatedate);
		
		String history = element.getAttribute("history");
		mutexRule.setHistory(history);
		
		String rulehigher = element.getAttribute("rulehigher");
		mutexRule.setRulehigher(rulehigher);
		
		String rulelower = element.getAttribute("rulelower");
		mutexRule.setRulelower(rulelower);
		
		String guid = element.getAttribute("guid");
		mutexRule.setGUID(guid);		
	}

	private void setAttributes(MutexRule mutexRule, Object2ElementConversionContext context, Element element) {
		
		String name = mutexRule.getName();
		setOneAttribute(element, "name", name);
		
		String status = mutexRule.getStatus();
		setOneAttribute(element, "status", status);
		
		String creationdate = mutexRule.getCreationdate();
		setOneAttribute(element, "creationdate", creationdate);
		
		String effectivedate = mutexRule.getEffectivedate();
		setOneAttribute(element, "effectivedate", effectivedate);
		
		String expirationdate = mutexRule.getExpirationdate();
		setOneAttribute(element, "expirationdate", expirationdate);
		
		String updatedate = mutexRule.getUpdatedate();
		setOneAttribute(element, "updatedate", updatedate);
		
		String history = mutexRule.getHistory();
		setOneAttribute(element, "history", history);
		
		String rulehigher = mutexRule.getRulehigher();
		setOneAttribute(element, "rulehigher", rulehigher);
		
		String rulelower = mutexRule.getRulelower();
		setOneAttribute(element, "rulelower", rulelower);
		
		String guid = mutexRule.getGUID();
		setOneAttribute(element, "guid", guid);			
	}
	
	private void setOneAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
		else {
			// A null value is written as an empty attribute, so all ten attributes are always
			// present; for example, a rule with no guid is written as guid="".
			element.setAttribute(name, "");
		}
	}	
}
