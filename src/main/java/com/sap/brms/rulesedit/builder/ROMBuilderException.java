/*
 * Checked exception that the rule builders throw when alias resolution, argument matching or
 * condition-value parsing fails.
 */
package com.sap.brms.rulesedit.builder;

public class ROMBuilderException extends Exception {
	
	private static final long serialVersionUID = -7064719277198301156L;

	public ROMBuilderException(){
		super();
	}
	public ROMBuilderException(String message) {
		super(message);
	}
	
	public ROMBuilderException(Throwable cause){
		super(cause);
	}
	
	public ROMBuilderException(String message, Throwable cause){
		super(message, cause);
	}

}
