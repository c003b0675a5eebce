package com.sap.brms.qrules.convert;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Instances are responsible for handling conversion of a single 
 * type of object to its corresponding XML document element
 * and vice versa. 
 * <p>For example, an instance might handle {@code Policy} objects to
 * {@code <policy>...</policy>} elements and {@code <policy>...</policy>}
 * elements to {@code Policy} objects.</p> 
 * <p>This interface defines the methods that work in this capacity.</p>
 * <p><b>Implementation Advice:</b> To reduce memory gobbling, instances
 * should be stateless (ie, not contain any data, aside from configuration data)
 * and therefore avoid the need for data cleanup work.</p> 
 */
public interface ConversionHandler {
	
	/**
	 * Converts the passed element, generally by creating an instance of the desired 
	 * object.
	 * @param element   Element to convert; must not be {@code null}. 
	 * @param context   Context via which subsequent conversions/transactions
	 * 		can be made.
	 * @return Converted object.
	 */		
	Object convertToObject (Element element, Element2ObjectConversionContext context);
	
	/**
	 * Converts the passed object to an element.
	 * @param object   Object to be converted; must not be {@code null}. 
	 * @param context  Context via which subsequent conversions/transactions
	 * 		can be made.
	 * @return  Converted element.
	 */
	Element convertToElement (Object object, Object2ElementConversionContext context); 
	
	/**
	 * Returns all target classes of the handler.
	 * @return  Classes handled by this handler.
	 */
	Class[] getTargetClasses();
	
	/**
	 * Returns all element names handled by this handler.
	 * @return  Element names handled by this handler.
	 */
	List getTargetElementNames();

} // eof
