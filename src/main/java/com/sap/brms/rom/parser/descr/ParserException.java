package com.sap.brms.rom.parser.descr;

/**
 * Generic ParseException class
 * 
 *
 */
public class ParserException extends Exception {
	
	/**
	 * default generated serial version uid
	 */
	private static final long serialVersionUID = 1429284422500552432L;
	
	/**
	 * Constructs the exception with an error message.
	 * The cause is stored.
	 * @param message - default message.
	 * @param cause - Error cause.
	 */
	public ParserException(String message, Throwable cause) {
		// The message and cause reach Exception, so getCause() returns the cause for exceptions built
		// here.
		super(message, cause);
	}

	/**
	 * Returns the parser error message  
	 */
	@Override
	public String getMessage() {
		return  super.getMessage();
	}
}
