package com.sap.brms.qrules.eventdetails;

import java.io.Serializable;

/**
 * This class is the common base of the event details
 * created by the profiling code.
 * 
 */
public abstract class AbstractEventDetails implements Serializable {
	
	/**
	 * Every event detail is Serializable through this class, so the fields of each subclass must
	 * be serializable too.
	 */
	public AbstractEventDetails() {		
	}
}
