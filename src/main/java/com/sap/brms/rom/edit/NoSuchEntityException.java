/*
 * A RuleEditorException subtype whose constructors each pass their message, cause or both straight
 * to the matching superclass constructor, with a fixed serialVersionUID for serialization.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public class NoSuchEntityException extends RuleEditorException implements
		Serializable{
	
	private static final long serialVersionUID = -2859506970476021324L;

	public NoSuchEntityException() {
		super();
	}

	/**
	 * @param message
	 */
	public NoSuchEntityException(String message) {
		super(message);
	}

	/**
	 * @param ex
	 * @param message
	 */
	public NoSuchEntityException(Exception ex, String message) {
		super(ex, message);
	}

	/**
	 * @param ex
	 */
	public NoSuchEntityException(Exception ex) {
		super(ex);
	}
}
