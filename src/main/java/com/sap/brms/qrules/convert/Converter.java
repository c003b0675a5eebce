package com.sap.brms.qrules.convert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A converter is responsible to translate the passed object (Element) to the 
 * object (Element, respectively). Object contents are not thread-safe.
 */
public class Converter implements Cloneable {
    
    /**
     * A handler registered later for the same class or tag replaces the earlier one.
     */
    private Map classVsHandlers = new HashMap(20);
    private Map elementNamesVsHandlers = new HashMap(20);
    private ObjectCreator creator;
    private ConversionHandler defaultHandler;
    /**
     * Both contexts belong to this converter and are reused across conversions. Their in-progress
     * flag tells an outer call apart from the nested calls made through them.
     */
    private Element2ObjectConversionContext elementContext;
    private Object2ElementConversionContext objectContext;
    private String rootElementName;
    
    /**
     * Creates a Converter for documents with a {@code &lt;rootElementName&gt;} root tag.
     * Objects will be created via 'new Specified-Classtype()'.
     *  
     * @param rootElementName  Name of the root element in XML documents that this Converter will handle; 
     * 		must not be {@code null}.
     */
    public Converter(String rootElementName) { 
    	this(rootElementName, null);
	}
    
    /**
     * Creates a Converter with an optional ObjectCreator for documents with a {@code &lt;rootElementName&gt;} 
     * root tag.
     *  
     * @param rootElementName  Name of the root element in XML documents that this Converter will handle; 
     * 		must not be {@code null}.
     * @param creator Optional ObjectCreator.
     */
   public Converter(String rootElementName, ObjectCreator creator) { 
	   // Each converter created this way gets its own fresh pair of contexts.
	   this(rootElementName, creator, new Object2ElementConversionContext(), new Element2ObjectConversionContext());
   }
    
    
    /**
     * Creates a Converter using the passed conversion contexts.
     * @param rootElementName  Name of root element in document.
     * @param creator  ObjectCreator, may be {@code null}.
     * @param object2ElementConversionContext  Context used for object-to-element conversions.
     * @param element2ObjectConversionContext  Context used for element-to-object conversions.
     */
    public Converter(String rootElementName, ObjectCreator creator, Object2ElementConversionContext object2ElementConversionContext, Element2ObjectConversionContext element2ObjectConversionContext) {
   	this.rootElementName   = rootElementName;
   	this.objectContext	   = object2ElementConversionContext;
   	this.elementContext    = element2ObjectConversionContext;
   	this.creator        =  creator;
    }
    
    /**
     * Adds a handler to which conversions will be delegated.
     * @param handler  Cannot be {@code null}.
     */	
    public final void addConversionHandler(ConversionHandler handler) {
		// Target names and classes are read once, here. Later changes to a handler's lists are not
		// seen.
		List elementNames = handler.getTargetElementNames();
		Iterator iter = elementNames.iterator();
		
		while (iter.hasNext()) {
			elementNamesVsHandlers.put(iter.next(), handler);
		}
		
		Class [] classes = handler.getTargetClasses();
	
		for (int i=0; i<classes.length; i++) {
			classVsHandlers.put(classes[i], handler);
		}
    }
    
    
    /**
     * Cloning is not supported.
     * 
     * @throws CloneNotSupportedException  Always.
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
    		// ConversionManager catches this and falls back to the registered instance.
    		throw new CloneNotSupportedException();
    }
    
    
    /**
     * Converts the document to the corresponding object. To do this, uses the 
     * internal collection to find an appropriate
     * ConversionHandler instance and then run the ConversionHandler.
     * @param element   Root element of the XML document; must not be {@code null}.
     * @return Converted object.
     */
    public Object convertElement(Element element) {
    	String tag = element.getTagName();
    	ConversionHandler handler = getAppropriateHandlerForTag(tag);
		if (handler == null) {
			return null;
		}
	
		Object obj = null;
		
		// Only the outermost call prepares and ends the context. Nested calls arrive through the
		// context while it is in progress and reuse its store, creator and converter.
		if (!elementContext.isConversionInProgress()) {
		    elementContext.prepareForConversion(this, creator);
		    try {
		        obj = handler.convertToObject(element, elementContext);
		    } finally {
		        // Reached whether the handler returns normally or throws.
		        elementContext.endConversion();
		    }
		} else {
		    obj = handler.convertToObject(element, elementContext);
		}
	
		return obj;
    }
    
    
    /**
     * Converts the passed object to an element using an appropriate 
     * ConversionHandler.
     * @param object  Object that will be converted; must not be {@code null}.
     * @param owner  Document that must be the owner document of the returned element; must not be {@code null}.
     * @return Converted element.
     */
    public Element convertObject(Object object, Document owner) {
		ConversionHandler handler = getAppropriateHandlerForObject(object);
		if (handler == null) {
			return null;
		}
	
		Element elem = null;
		
		// Same outer/nested pattern as convertElement. Only the outermost call's owner document is
		// used; a different owner passed to a nested call is ignored.
		if (!objectContext.isConversionInProgress()) {
		    objectContext.prepareForConversion(this, owner);
		    try {
		        elem = handler.convertToElement(object, objectContext);
		    } finally {
		        objectContext.endConversion();
		    }
		} else {
		    elem = handler.convertToElement(object, objectContext);
		}
	
		return elem;
    }
    
	/**
	 * Returns the name of the root element, in XML documents, that this Converter handles.
	 * @return Name of root element used in XML documents.
	 */
	public final String getRootElementName() {
		return rootElementName;
	}
    
    
    /**
     * Sets the Default Conversion Handler. If no appropriate conversion handler
     * for the given tag or object can be found, this is the default that will be
     * used.
     * @param handler  Handler to use should one not be found; {@code null} is allowed.
     */
    public final void setDefaultHandler(ConversionHandler handler) {
    	defaultHandler = handler;
    }
    
	
    /**
     * Returns the handler for the passed object, looked up by the object's class, then its
     * superclass, then its directly implemented interfaces. If no handler 
     * specifically handles the passed object type, then the defaultHandler is returned.
     * @param object  Object to handle; must not be {@code null}.
     * @return Handler for handling passed object; may be {@code null}
     * 		if no handler could be found.
     */
    protected ConversionHandler getAppropriateHandlerForObject(Object object) {
		ConversionHandler handler = null;
	
		// Lookup order is: the exact class, then its direct superclass, then the interfaces it
		// declares directly, in getInterfaces order. Interfaces of the superclass and of further
		// ancestors are not searched.
		Class clazz = object.getClass();
		handler = (ConversionHandler)classVsHandlers.get(clazz);
		
		if (handler == null) {
		    handler = (ConversionHandler)classVsHandlers.get(clazz.getSuperclass());		    
		    if (handler == null) {
		        Class[] interfs = clazz.getInterfaces();
		        if (interfs != null && interfs.length>0) {
		            for (int i=0; i<interfs.length; i++) {
		                handler = handler = (ConversionHandler)classVsHandlers.get(interfs[i]);
		                if (handler != null) {
		                    break;
		                }
		            }
		        }
		        // defaultHandler may itself be null, and convertObject then returns null.
		        if (handler == null) {
		            handler = defaultHandler;
		        }
		    }
		}
	
		return handler;
    }
    
    
    /**
     * Returns handler to use for converting passed element. Returns either a specific handler if one
     * handles passed element, else the default handler is returned.
     * @param tag  Name of element whose handler is sought; must not be {@code null}.
     * @return ConversionHandler that be used for handling passed element.
     */
    protected ConversionHandler getAppropriateHandlerForTag(String tag) {
    	ConversionHandler handler = null;
    	// Matched against getTagName exactly, so a prefixed name must be registered with its
    	// prefix.
    	handler = (ConversionHandler)elementNamesVsHandlers.get(tag);
    	
    	if (handler == null) {
    		handler = defaultHandler;
    	}
    	
    	return handler;
    }
    
    /**
     * Return the defaultHandler used to handle documents and objects for which no handler could be found.
     * @return Configured default handler; {@code null} if not set.
     */
    protected ConversionHandler getDefaultHandler() {
		return defaultHandler;
    }

} // eof
