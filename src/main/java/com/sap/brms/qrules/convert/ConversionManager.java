package com.sap.brms.qrules.convert;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides convenience access to individual converters added to it so access to
 * different (individual) converters via a common point.
 */
public class ConversionManager {

    /**
     * Shared by every caller of this class and keyed by root element name. A later converter with
     * the same root name replaces the earlier one.
     */
    private static Map converters = new HashMap(20);
    
    /**
     * Registers a converter under the name of its root element.
     * @param converter  Converter that will run a conversion 
     * 		whenever an element with the same tag as the root
     * 		tag are passed to this class. For example, the
     * 		Converter added to a ConversionManager that will
     * 		run a conversion when a {@code factdb} tag is 
     * 		passed should have a root tag of {@code factdb}.
     */
    public static void addConverter(Converter converter) {
		converters.put(converter.getRootElementName(), converter);
    }
    
    
    /**
     * Converts the element to the corresponding object. To do this, looks up an appropriate Converter
     * instance and then call the Converter. A clone of the Converter is used if cloning is supported.  
     * @param element   Root element of the XML document; must not be {@code null}.
     * @return Converted object.
     */
    public static Object convertElement(Element element) {
		// The lookup uses the tag of the owner document's root element, not the tag of the passed
		// element. A nested element is therefore handed to the converter registered for its
		// document's root.
		String tag =  element.getOwnerDocument().getDocumentElement().getTagName();
		Converter tmp = (Converter)converters.get(tag);
		// If no converter is registered for that root tag, the result is null rather than an
		// exception.
		if (tmp == null) {
			return null;
		}
		// try to deliver a clone in order to keep the buffers empty; the original is used if cloning fails
		try {
			// Converter.clone always throws. Unless a subclass overrides it, the registered
			// instance itself runs, and its contexts are shared by every caller.
			tmp = (Converter) tmp.clone();
		} catch (CloneNotSupportedException cnse) {}
		
		if (tmp != null) {
			return tmp.convertElement(element);
		} else {
			return null;
		}
    }
    
    
    /**
     * Converts the passed document ultimately to an object. To do this, looks up an 
     * appropriate Converter instance based on name of the 
     * document's root element and then run the Converter.
     * @param doc  Document to convert to an object; must not be {@code null}.
     * @return Converted object.
     */
    public static Object convertDocument(Document doc) {
    		return ConversionManager.convertElement(doc.getDocumentElement());
    }
    
    
    /**
     * Converts the passed Object to an Element. To do this, uses the internal collection to find
     * a suitable Converter instance and then runs this converter.
     * @param object  Object that will be converted; must not be {@code null}.
     * @param owner  Document that must be the owner document of the returned element; must not be {@code null}.
     * @param rootElement  Root element of the desired XML document. In order for an object to be converted
     *   to an element, a converter is found by looking up the specified root element name. 
     * @return Converted Element.
     */
    public static Element convertObject(Object object, Document owner, String rootElement) {
		// if no matching converter for the given root element, then no conversion will happen
   		Converter tmp = (Converter)converters.get(rootElement);
		// The converter is chosen only by the passed root name, not by the object's class. An
		// unknown name yields null.
		if (tmp == null) {
			return null;
		}
		// try to deliver a clone in order to keep the buffers empty; the original is used if cloning fails
		try {
			tmp = (Converter) tmp.clone();		
		} catch (CloneNotSupportedException cnse) {}

		if (tmp != null) {
			return tmp.convertObject(object, owner);
		} else {
			return null;
		}
    }

} // eof
