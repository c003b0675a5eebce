package com.sap.brms.qrules.convert;

/**
 * Thrown during conversion process, generally from within
 * {@link com.sap.brms.qrules.convert.ConversionHandler ConversionHandler}
 * implementations. These are generally thrown from {@link ConversionContext ConversionContext},
 * and methods on that class are recommended (rather than
 * directly manually constructing a new throwable). Identifying
 * string constants are provided in this class.
 */
public class ConversionException extends RuntimeException {
	
	/** The number of child elements is wrong. */
	public static final String WRONG_NUMBER_OF_CHILD_ELEMENTS = "Wrong number of child elements:";
	
	/** A required element is missing. */
	public static final String REQUIRED_ELEMENT_MISSING = "A required element is missing:";
	
	/** A required attribute on an element is missing. */
	public static final String REQUIRED_ATTRIBUTE_MISSING = "A required attribute is missing:";
	
	/**
	 * Creates a ConversionException instance.
	 * @param message  Identfying message; directions for use are covered on
	 * 		this class's javadoc.
	 */
	public ConversionException(String message) {
		// Unchecked, so handlers can throw it without declaring it. Each predefined message
		// constant ends with a colon.
		super(message);
	}
	
} // eof
