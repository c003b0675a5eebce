package com.sap.brms.qrules.convert;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking and bookkeeping details of an object-to-element or element-to-object
 * conversion activity. Note that this class is not of interest to end-users; it is meant to be used
 * only during conversion processing.
 * <p>Class contents are not thread-safe.</p>
 * @see com.sap.brms.qrules.convert.ConversionHandler ConversionHandler
 */

public abstract class ConversionContext {
	
	/** Default timeout of 1 hour. */
	protected static long TIMEOUT = 1 * 60 * 60 * 1000; 
	
	/** The Converter that set up this ConversionContext for the
	* currently-running conversion. It will be {@code null} when
	* no conversion is running for this object; it is set to this
	* only for the duration of the conversion.
	*/
	protected Converter converter;
	
	// flag to indicate whether a conversion is in progress
	private boolean inProgress;
	
	/**
	 * Milliseconds from System.currentTimeMillis, set in prepareForConversion. It is compared
	 * against TIMEOUT, which is 1 * 60 * 60 * 1000 = 3,600,000 ms.
	 */
	private long startingTime = 0;
	
	/**
	 * Storage used by the ConversionHandler during conversion.
	 * Cleared by the framework whenever a new conversion is prepared. 
	 */
	protected HashMap store = new HashMap(20);
	
	/**
	 * This class will be subclassed and instantiated only internally.
	 */
	protected ConversionContext() { }
	
	/**
	 * Returns the store used by the corresponding ConversionHandler. 
	 * @return  Handler storage associated with this context;
	 *  		never {@code null}.
	 */
	public Map getStore() {
		return store;		
	}
	
	/**
	 * Though this method accepts any message, only the predefined message
	 * types should be used.
	 * @param msg  Details about the exception; must not be {@code null}.
	 * @see com.sap.brms.qrules.convert.ConversionException
	 * @throws ConversionException  Throws back a ConversionException
	 * 		to the {@link com.sap.brms.qrules.convert.Converter Converter}.
	 */
	public void throwCE(String msg) {
		 // Always throws. ConversionException is unchecked, so callers need not declare it.
		 throw new ConversionException(msg);
	}
	
	
	/**
	 * Returns {@code true} if a conversion is in progress with this context.
	 * A conversion running longer than {@link #TIMEOUT} is no longer considered in progress.
	 * @return  Conversion state;  {@code true} if in progress.
	 */
	public boolean isConversionInProgress() {
		// A context that was prepared but never ended counts as free again once more than TIMEOUT
		// ms have passed since prepareForConversion.
		if (inProgress && (System.currentTimeMillis() > (startingTime+TIMEOUT))) {
			inProgress = false;
		}
		
		return inProgress;
	}
	
	/**
	 * Clears this context so it may be reused for subsequent conversions.
	 */
	protected void endConversion() {
		// The store is not cleared here; its contents remain until the next prepareForConversion.
		converter = null;
		inProgress = false;		
	}
	
	/**
	 * Correctly initializes and associates this context with a running conversion on a Converter.
	 * @param converter  Converter about to run a conversion.
	 */
	protected void prepareForConversion(Converter converter) {
		// The flag and starting time are set before the store is cleared, so a handler always
		// starts with an empty store.
		this.converter = converter;
		inProgress = true;
		startingTime = System.currentTimeMillis();
		
		// and now drop any leftovers from previous conversions
		getStore().clear();
	}
	
} // eof
