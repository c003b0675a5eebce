package com.sap.brms.versioncontrol;

/**
 *
 *This class is an exception class that is thrown when
 *a duplicate tag name is provided for a module
 */

public class DuplicateTagNameException extends Exception {
	
	
	/**
	 * This is a checked exception, so every caller must catch or declare it.
	 */
	public DuplicateTagNameException(){
		super();
	}
	
	public DuplicateTagNameException(String msg){
		super(msg);
	}
}
