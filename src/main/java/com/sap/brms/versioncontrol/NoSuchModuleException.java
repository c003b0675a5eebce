package com.sap.brms.versioncontrol;

/**
 * This exception will be thrown when no version of module is available in the 
 * version store for the given module in the given package
 * 
 */
public class NoSuchModuleException extends Exception {

	/**
	 * Leaves the detail message null.
	 */
	public NoSuchModuleException() {}

	public NoSuchModuleException(String message) {
		super(message);
	}

}
