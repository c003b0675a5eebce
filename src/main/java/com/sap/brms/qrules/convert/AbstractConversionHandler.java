package com.sap.brms.qrules.convert;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Basic implementation of {@link com.sap.brms.qrules.convert.ConversionHandler ConversionHandler}. A subclass need
 * only provide these in an appropriate constructor:
 * <ul>
 * <li>name of element on which it works</li>
 * <li>name of type (ie, a classname) of the object on which it works</li>
 * </ul>
 */

@SuppressWarnings("unchecked")
public abstract class AbstractConversionHandler implements ConversionHandler {
    
    /**
     * Parallel lists: the element name and class name at the same index form one pair. Every add
     * puts one entry into each list, so both stay the same length.
     */
    private List _targetClassnames = new ArrayList(5);
    private List _targetElementNames = new ArrayList(5);
    
    /**
     * Creates an AbstractConversionHandler for a single target element/object combination.
     * @param tagName  Name of element that this AbstractConversionHandler works with. Must not be {@code null}.
     * @param classname  Name of Java class that this AbstractConversionHandler works with. Must not be {@code null}.
     */
    protected AbstractConversionHandler(String tagName, String classname) {
        _targetElementNames.add(tagName);
        _targetClassnames.add(classname);
    }
    
    /**
     * Creates an AbstractConversionHandler for multiple target element/object combinations. The 2 arrays should have the same length,
     * with the array entries in identical index positions describing the matching combination.
     * @param tagNames  Names of elements that this AbstractConversionHandler works with. Must not be {@code null}.
     * @param classnames  Names of (corresponding) Java classes that this AbstractConversionHandler works with. Must not be {@code null}.
     */
    protected AbstractConversionHandler(String[] tagNames, String[] classnames) {
        // The two arrays are copied separately, so the pairs stay aligned only when both arrays
        // have the same length.
        for (int i=0; i < tagNames.length; i++) {
            _targetElementNames.add(tagNames[i]);
        }
        for (int i=0; i < classnames.length; i++) {
            _targetClassnames.add(classnames[i]);
        }
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.sap.brms.qrules.convert.ConversionHandler#getTargetClasses()
     */
    public Class[] getTargetClasses() {
        // One slot per registered class name, in the order they were added. Each name is resolved
        // again with Class.forName on every call.
        Class[] clazzes = new Class[_targetClassnames.size()];
        for (int i=0; i < _targetClassnames.size(); i++) {
            try {
            	clazzes[i] = Class.forName((String)_targetClassnames.get(i));
            } catch (ClassNotFoundException cnfe) {
            	throw new IllegalStateException("Target class cannot be loaded: " + _targetClassnames.get(i), cnfe);
            }
        }
        return clazzes;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.brms.qrules.convert.ConversionHandler#getTargetElementNames()
     */
    public List getTargetElementNames() {
        // The field itself is returned, so a caller that adds to this list changes what the
        // handler reports.
        return _targetElementNames;
    }
    
	/**
	 * Allows for late adding of target elements/classes.
	 * @param tag  Name of element that this AbstractConversionHandler works with. Must not be {@code null}.
	 * @param clazz  Name of Java class that this AbstractConversionHandler works with. Must not be {@code null}.
	 */
	public void addElementAndClassNames(String tag, String clazz) {
        // Converter.addConversionHandler reads both lists once, when the handler is registered, so
        // pairs must be added before that call to take effect.
        _targetElementNames.add(tag);
        _targetClassnames.add(clazz);
    }
    
	/**
	 * Sets passed attribute on passed element. If value is {@code null} then an empty
	 * String will be set.
	 * @param element  Element whose attribute will be set. Must not be {@code null}.
	 * @param attriName  Name of attribute to set. Must not be {@code null}.
	 * @param attriValue  Value of attribute to set. May be {@code null}.
	 */
	public void setAttri(Element element, String attriName, String attriValue) {
        // A null value still creates the attribute, with an empty string as its value, so the
        // element always carries it.
        if (attriValue != null) {
            element.setAttribute(attriName, attriValue);
        } else {
            element.setAttribute(attriName, "");
        }
    }
    
} //eof
