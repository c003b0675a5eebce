package com.sap.brms.qrules.convert;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Provides the ability to conduct transactions related to converting an object
 * to a XML document element. Such information is not readily available from
 * simply accessing the {@link org.w3c.dom w3c DOM} API.
 * <p>Objects of this class are assigned to the corresponding Converter. They
 * are not intended for use by end-users; a context instance
 * will always be passed to ConversionHandlers by the Converter.</p>
 * @see com.sap.brms.qrules.convert.ConversionHandler ConversionHandler
 */
public class Object2ElementConversionContext extends ConversionContext {
	
	/**
	 * Owner document of the outermost conversion; set only while a conversion is in progress.
	 */
	protected Document document;
	
	
    /**
    * Converts the passed Object to an Element. To do this, uses the Converter that initiated
    * this conversion. 
    * @param object  Object that will be converted; must not be {@code null}.
    * @return   Converted element.
    */
	public Element convertObject(Object object) {
	    // Nested conversions always use this context's document, so child elements share the owner
	    // document of the outer call.
	    return converter.convertObject(object, document);
	}
	
	
	/**
	 * Returns a newly-constructed element with passed name.
	 * @param tagName  Name of element to be constructed; must not be {@code null}.
	 * @return Constructed element that still needs to inserted into document.
	 */
	public Element createElement(String tagName) {	
		// Outside a conversion, document is null and this throws NullPointerException. The element
		// belongs to document but is not attached to it.
		return document.createElement(tagName);
	}
	
	
	/**
	 * Returns a newly-constructed CDATA section with the passed content.
	 * @param content  Data to be inserted in CDATA section; may be {@code null}.
	 * @return Constructed CDATA section that still needs to inserted into document.
	 */
	public CDATASection createCDATASection(String content) {		
		return document.createCDATASection(content);
	}
	
	
	/**
	 * Returns a newly-constructed Text node with the passed content.
	 * @param content  Text to add; may be {@code null}.
	 * @return Constructed {@code Text} that still needs to inserted into document.
	 */
	public Text createTextNode(String content) {	
		return document.createTextNode(content);
	}

	
	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.convert.ConversionContext#endConversion()
	 */
	protected void endConversion() {
		super.endConversion();
		// Releases the document between conversions; prepareForConversion sets it again.
		document = null;		
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.convert.ConversionContext#prepareForConversion(com.sap.brms.qrules.convert.Converter)
	 */
	protected void prepareForConversion(Converter converter, Document document) {
		super.prepareForConversion(converter);
		this.document = document;
	}
	
} // eof
