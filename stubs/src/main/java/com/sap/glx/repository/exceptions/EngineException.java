// Stand-in for the runtime repository's exception for failures inside the repository engine
// (unknown component, object or version, missing active artifact).
package com.sap.glx.repository.exceptions;

public class EngineException extends Exception {

	private static final long serialVersionUID = 1L;

	public EngineException(String message) {
		super(message);
	}

	public EngineException(String message, Throwable cause) {
		super(message, cause);
	}
}
