/*
 * Checked exception for service-lookup failures, built from a message, a cause, or both.
 */
package com.sap.brms.qrules.io;

public class ServiceLocatorException extends Exception{
	public  ServiceLocatorException(String message,Exception exception){
		super(message,exception);
	}
	public ServiceLocatorException(String msg) {
		super(msg);
	}
	public ServiceLocatorException(Exception e) {
		super(e);
	}
}
