package com.sap.brms.qrules.convert;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides the ability to conduct transactions related to converting passed element to an object.
 * Such information is not readily available from
 * simply accessing the {@link org.w3c.dom w3c DOM} API.
 * <p>Objects of this class are assigned to the corresponding Converter. They
 * are not intended for use by end-users; a context instance
 * will always be passed to ConversionHandlers by the Converter.</p>
 * @see com.sap.brms.qrules.convert.ConversionHandler ConversionHandler
 */
public class Element2ObjectConversionContext extends ConversionContext {
		
	/**
	 * Set only between prepareForConversion and endConversion; null otherwise.
	 */
	protected ObjectCreator creator;
	
	/**
	 * Converts all sub-elements of the current element to objects.
	 * @param el  {@code Element} whose child elements will be converted.
	 * @return {@code ChildObjectsIterator} containing one entry for each
	 * 		child element; never {@code null}.
	 */
	public ChildObjectsIterator convertChildren(Element el) {
		ChildObjectsIterator it = new ChildObjectsIterator();
		
		if (el.hasChildNodes()) {
			NodeList childNodes = el.getChildNodes();
			Object obj = null;
			Node node = null; 
			
			for (int i=0; i<childNodes.getLength(); i++) {
				node = childNodes.item(i);
				// Only Element children are converted. Text, comments and other nodes are skipped,
				// so whitespace between tags adds no entries.
				if (node instanceof Element) {
					// Uses the converter set for the current conversion, so this must run during a
					// conversion. A child with no handler is added with a null object.
					obj = converter.convertElement((Element)node);
					it.add(((Element)node).getTagName(), obj);
				}
			} // for			
		} 
		
		return it;
	}
	
    
    /**
    * Converts the specified element using the Converter that initiated
    * this conversion.
    * @param el  Element that will be converted; must not be {@code null}.
    * @return Converted object.
    */
	public Object convertElement(Element el) {
		return converter.convertElement(el);
	}
	
	/**
	 * Creates an object of the specified type, using the configured ObjectCreator or 'new type()' if no ObjectCreator
	 * is configured.
	 * @param classType Name of the class to instantiate.
	 * @return Newly instantiated object
	 * @throws InstantiationException If creation of the passed classname fails.
	 */
	public Object createNewInstance(String classType) throws InstantiationException {
		// Outside a conversion, creator is null, so the class's no-arg constructor is used through
		// Class.forName.
		if (creator != null) {
		  return creator.createNewInstance(classType);
		} else {
			try {
				return Class.forName(classType).newInstance();
			} catch (Exception anye) {
				throw new InstantiationException(anye.getMessage());
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.convert.ConversionContext#endConversion()
	 */
	protected void endConversion() {
		super.endConversion();
		// Drops the creator between conversions. prepareForConversion sets it again, possibly to
		// null.
		creator = null;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.convert.ConversionContext#prepareForConversion(com.sap.brms.qrules.convert.Converter)
	 */
	protected void prepareForConversion(Converter converter, ObjectCreator creator) {
		super.prepareForConversion(converter);
		this.creator = creator;
	}
	
} // eof
