package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.RuleEditorException;

/**
 * The Exception Class signifying a problem while running a search query.
 *
 */
public class SearchException extends RuleEditorException {
	/**
	 * Fixed serialization id; keep it unchanged so serialized instances stay readable across
	 * builds.
	 */
	private static final long serialVersionUID = 7396055585083752087L;

	/**
	 * Constructs the exception with the specified message.
	 * 
	 * @param message -
	 *            the message to be displayed
	 */
	public SearchException(String message) {
		super(message);
	}

}
