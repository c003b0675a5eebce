// Stand-in for the runtime repository's exception for a refused call (lock held by another
// session, wrong session id, malformed archive).
package com.sap.glx.repository.exceptions;

public class InvocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvocationException(String message) {
		super(message);
	}

	public InvocationException(String message, Throwable cause) {
		super(message, cause);
	}
}
