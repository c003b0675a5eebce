package com.sap.brms.qrules.parser;

import com.sap.brms.commons.xmlconverter.Object2XMLConverter;
import com.sap.brms.commons.xmlconverter.XMLWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class registers the converters for objects that have the ability to be converted into XML.
 *
 */
public class ObjectConvertersMain {

	/**
	 * Keyed by the exact runtime class name, so an instance of a subclass finds no converter
	 * unless its own name is registered.
	 */
	private static Map/*<String className, Object2XMLConverter converter>*/ fConvertersByClassName;
	
	static {
		// Runs when the class is first used, so the AliasSet converter is always present.
		// Registering another converter for that class name throws.
		fConvertersByClassName= new HashMap(21);

		registerConverter(new AliasSet2XMLConverter());
	}

	/**
	 * Only static methods; instances are never created.
	 */
	private ObjectConvertersMain() {
		
	}

	/**
	 * Convert the given object to XML and write the resultant XML to the given XMLWriter.
	 * Throws an IllegalArgumentException if the object or the writer are null.
	 * Throws an IllegalArgumentException if no converter is registered for the given object type.
	 * @see #registerConverter(Object2XMLConverter)
	 */
	public static void convertObjectToXML(Object object, XMLWriter writer) throws IOException {
		if (object == null) {
			throw new IllegalArgumentException("Cannot convert a null object");
		}
		if (writer == null) {
			throw new IllegalArgumentException("writer cannot be null");
		}
		
		// Lookup uses the object's runtime class, not the declared type of the argument.
		String className= object.getClass().getName();
		Object2XMLConverter converter= getConverterForClassName(className);
		if (converter == null) {
			throw new IllegalArgumentException("No converter registered for class: " + className);
		}
		
		converter.convertToXML(object, writer);
	}
	
	/**
	 * Get the Object2XMLConverter that can convert objects of the given class name to XML.
	 * Throws an IllegalArgumentException if the className is null.
	 * @param className is the class name of the object that the converter should be able to convert.
	 * @return the Object2XMLConverter that can convert objects with the given class name to XML.
	 * <code>null</code> is returned if the <code>className</code> is not registered. 
	 */
	public static Object2XMLConverter getConverterForClassName(String className) {
		if (className == null) {
			throw new IllegalArgumentException("className cannot be null");
		}
		
		return (Object2XMLConverter) fConvertersByClassName.get(className);
	}
	
	/**
	 * Registers the given Object2XMLConverter such that it can convert objects of its type to XML.
	 * Throws an IllegalArgumentException if a Object2XMLConverter has already been registered with
	 * the same object class of the converter that is given.
	 * Throws an IllegalArgumentException if the converter is null.
	 * @param object2XMLconverter is the converter that the caller has written and wishes to
	 * register to convert objects to XML.
	 * @see Object2XMLConverter#getObjectClassName()
	 */
	public synchronized static void registerConverter(Object2XMLConverter object2XMLconverter) {
		if (object2XMLconverter == null) {
			throw new IllegalArgumentException("converter cannot be null");
		}
		
		// A second converter for a class name already in the map is refused, and the first
		// registration stays in place.
		Object2XMLConverter temp= getConverterForClassName(object2XMLconverter.getObjectClassName()); 
		if (temp == null) {
			fConvertersByClassName.put(object2XMLconverter.getObjectClassName(), object2XMLconverter);
		}
		else {
			throw new IllegalArgumentException("a converter is already registered for this class: " + object2XMLconverter.getObjectClassName());
		}
	}
}
