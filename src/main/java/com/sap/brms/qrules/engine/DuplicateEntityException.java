package com.sap.brms.qrules.engine;

/**
 * Thrown when an entity (a ruleset, a decision table ...) is added where one with the same name
 * or GUID already exists.
 */
public class DuplicateEntityException extends Exception {

	public DuplicateEntityException(String message) {
		super(message);
	}
}
