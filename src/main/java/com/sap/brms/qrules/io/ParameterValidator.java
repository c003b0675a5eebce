package com.sap.brms.qrules.io;

/**
 * This is a validation utility class to check contents of  
 * an object passed as a parameter.
 * 
 */
public class ParameterValidator {
	
	public static void nullCheck(Object parameter, String parameterName) throws IllegalArgumentException{
		if(parameter==null){
			throw new IllegalArgumentException(parameterName+" is null");
		}
	}
	
	/**
	 * Calls trim() on the parameter, so a null throws NullPointerException; run nullCheck first.
	 * Whitespace-only strings count as empty.
	 */
	public static void emptyCheck(String parameter, String parameterName) throws IllegalArgumentException{
		if(parameter.trim().isEmpty()){
			throw new IllegalArgumentException(parameterName+" is empty string");
		}
	}
	
	public static void nullAndEmptyCheck(String parameter, String parameterName) throws IllegalArgumentException{
		// The null check must come first, since emptyCheck dereferences the parameter.
		nullCheck(parameter, parameterName);
		emptyCheck(parameter, parameterName);
		 
	}

}
